/*
 * Gives every screen a common shell: onCreate inflates a base layout holding the title bar and a
 * content container, then hands control to the subclass. Subclasses implement onActivityCreate and
 * initView, and their own setContentView calls go through the override here, which places their
 * layout inside ll_parent and binds ButterKnife fields. Each instance registers with
 * ActivityManagement after onActivityCreate and before initView, and unregisters in onDestroy. The
 * class also provides helpers for toasts, a loading dialog, a confirm dialog, and the back arrow.
 */
package com.sc.hanfumenbusiness.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.manager.ActivityManagement;
import com.sc.hanfumenbusiness.util.WindowUtil;
import com.sc.hanfumenbusiness.widget.dialog.AskDialog;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;

/**
 * 基类Activiity
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Looked up from activity_base_layout in onCreate, so they are null until then; subclasses use
     * them to configure the shared title bar.
     */
    public ImageView iv_back, iv_right, iv_right_sec;
    public TextView tv_title, tv_right, tv_left;
    public LinearLayout title_bar, ll_bar;
    public LinearLayout ll_parent;
    public View bar_line;
    protected Intent mIntent;//当前意图
    public AskDialog askDialog;
    protected LoadDialog mLoadDialog;
    /**
     * 由子类实现的初始化方法
     */
    protected abstract void onActivityCreate(@Nullable Bundle savedInstanceState);

    protected abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setWindow(this, R.color.trans, R.color.white);
        // Calls the superclass method directly because the override below needs ll_parent, which
        // does not exist until this base layout is set.
        super.setContentView(R.layout.activity_base_layout);
        title_bar = (LinearLayout) findViewById(R.id.title_bar);
        ll_bar = (LinearLayout) findViewById(R.id.ll_bar);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right_sec = (ImageView) findViewById(R.id.iv_right_sec);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_left = (TextView) findViewById(R.id.tv_left);
        bar_line = findViewById(R.id.bar_line);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);

        // Pads the bar by the status bar height, which pairs with the window setup on the earlier
        // line.
        WindowUtil.addStatusBarHeight(this, ll_bar);

        mIntent = new Intent();
        // Runs after ll_parent is found, so a setContentView call in the subclass here lands in
        // the container.
        onActivityCreate(savedInstanceState);
        ActivityManagement.getInstance().addActivity(this);
        initView();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Passes ll_parent as the parent so the root's layout params resolve, but with
        // attachToRoot false, so the view is added only once, by addView below.
        View view = LayoutInflater.from(this).inflate(layoutResID, ll_parent, false);
        // Clears any earlier content, so a second call replaces the layout instead of stacking a
        // new one under it.
        ll_parent.removeAllViews();
        ButterKnife.bind(this, view);
        ll_parent.addView(view);

    }


    public void showProgress() {
        // Creates the instance lazily on the first call; the static LoadDialog.showDialog then
        // shows the dialog.
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(BaseActivity.this);
        }
        if (!mLoadDialog.isShowing()) {
            LoadDialog.showDialog(BaseActivity.this);
        }
    }

    public void dismissProgress() {
        // Does nothing unless showProgress has run at least once, because only that call creates
        // mLoadDialog.
        if (mLoadDialog != null) {
            LoadDialog.checkDialog();
        }
    }

    public void toast(String msg) {
        // A null message is skipped silently instead of being passed to Toast.
        if (msg != null)
            Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    public void setBack() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setTitle(String titile) {
        tv_title.setText(titile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoadDialog != null) {
            mLoadDialog = null;
        }
        if (mIntent != null) {
            mIntent = null;
        }
        // Dismissing here keeps a visible dialog from outliving its window when the activity is
        // destroyed.
        if (askDialog != null) {
            askDialog.dismiss();
            askDialog = null;
        }

        ActivityManagement.getInstance().removeActivity(this);
    }

    public void showDialog(String msg, String str, String content, View.OnClickListener listener) {
        // Each call builds a new AskDialog and drops the previous reference without dismissing it,
        // so onDestroy dismisses only the latest one.
        askDialog = null;
        askDialog = new AskDialog(this);
        askDialog.setSubmitListener(str, content, listener);
        askDialog.setMessage(msg);
        askDialog.show();
    }
}
