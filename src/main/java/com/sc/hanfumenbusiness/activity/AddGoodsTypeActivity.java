/*
 * Shows a screen that either creates a goods category or edits one passed in as a parcelable
 * "bean" extra. The bean is the shared state: the text watcher copies the title into it on every
 * edit, and the status icon flips its status between 1 and 0. Because of this, saving reads only
 * the bean and not the views. Save sends a bean with a non-zero id to up() and any other bean to
 * add(). On success either request posts a REFRESH event, shows the server's message and closes
 * the screen. initView uses the bound views, so ButterKnife.bind in onActivityCreate must have run
 * first.
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.bean.GoodsTypeListBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SafeUtil;

public class AddGoodsTypeActivity extends BaseActivity {

    @Bind(R.id.ed_title)
    EditText edTitle;
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    /**
     * After initView this is never null. When no extra arrives a blank bean is created, and an id
     * of 0 marks it as not yet stored.
     */
    private GoodsTypeListBean bean;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_goods_type);
        ButterKnife.bind(this);
    }

    @Override
    protected void  initView() {

        // A missing extra yields null. That null both picks the screen title and triggers creation
        // of a blank bean below.
        bean = getIntent().getParcelableExtra("bean");

        setBack();

        // The title is chosen before null is replaced. After the next step the bean alone can no
        // longer tell add from edit, apart from its id.
        setTitle(bean==null?"添加分类":"编辑分类");

        if (bean == null) {
            bean = new GoodsTypeListBean();
        }

        tv_right.setText("保存");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.green));

        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
               // Example: an edited category with id 12 goes to up(), while a freshly created bean
               // reporting id 0 goes to add().
               if (bean.getId()!=0){
                   up();
               }else {
                   add();
               }
            }
        });


        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));


        edTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the bean's title in step with each keystroke, so the save handler never
                // has to read the view.
                bean.setTitle(edTitle.getText().toString());
            }
        });


        if (bean != null) {
            if (SafeUtil.isStrSafe(bean.getTitle())) {
                // The watcher is already attached, so filling the field here also writes the same
                // title back into the bean.
                edTitle.setText(""+ bean.getTitle());
            }

            // Only a status of exactly 1 counts as enabled. Any other value is shown as disabled.
            if (bean.getStatus() == 1) {
                tvStatus.setText("（启用）");
                ivStatus.setBackgroundResource(R.mipmap.icon_onselect);
            } else {
                tvStatus.setText("（停用）");
                ivStatus.setBackgroundResource(R.mipmap.icon_offselct);
            }
            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles in place: 1 becomes 0, and any other value becomes 1. For example, a
                    // status of 2 flips to 1 and then to 0.
                    if (bean.getStatus() == 1) {
                        bean.setStatus(0);
                        tvStatus.setText("（停用）");
                        ivStatus.setBackgroundResource(R.mipmap.icon_offselct);
                    } else {
                        bean.setStatus(1);
                        tvStatus.setText("（启用）");
                        ivStatus.setBackgroundResource(R.mipmap.icon_onselect);
                    }
                }
            });
        }



    }



    private void add() {
        showProgress();
        // Only status and title are sent, because a new category has no id yet.
        ApiManager.addGoodsType(bean.getStatus(),bean.getTitle(), new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // Listeners such as AddressActivity, which reloads its list on REFRESH, pick up
                // the change before this screen closes.
                EventBusUtil.sendEvent(new Event(EventCode.REFRESH));
                NToast.show(data.getMessage());
                finish();
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Hides the progress indicator that add() showed before the request.
                dismissProgress();
            }
        });
    }


    private void up() {
        showProgress();
        // Unlike add(), the bean's id is sent so the server knows which category to change.
        ApiManager.upGoodsType(bean.getId(), bean.getStatus(),bean.getTitle(), new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                EventBusUtil.sendEvent(new Event(EventCode.REFRESH));
                NToast.show(data.getMessage());
                finish();
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

}
