/*
 * Lets the user pick one of two registration identities, personal or merchant, and then moves on
 * to the verification input screen. Tapping a row toggles that row's flag and clears the other
 * flag, so at most one identity is chosen at any time. ctrl then redraws the check icon on both
 * labels from the two flags. The next button does nothing until an identity is chosen; it then
 * opens the input screen with 1 for personal or 2 for merchant and closes this screen.
 */
package com.sc.hanfumenbusiness.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.manager.IntentManager;

/**
 * 注册 选择身份 类型
 */

public class ChooseIdVerifyActivity extends BaseActivity {
    /**
     * 个人
     */
    @Bind(R.id.tv_personal)
    TextView tvPersonal;
    @Bind(R.id.rl_persnoal)
    RelativeLayout rlPersnoal;
    /**
     * 商户
     */
    @Bind(R.id.tv_shop)
    TextView tvShop;
    @Bind(R.id.rl_shop)
    RelativeLayout rlShop;

    @Bind(R.id.tv_next)
    TextView tvNext;


    /**
     * Each click handler clears the other flag before toggling its own, so these two are never
     * both true.
     */
    private boolean isShop;
    private boolean isPresonal;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_choose_id_verify);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("选择商家类型");
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        rlPersnoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShop = false;
                // Tapping a row that is already selected unselects it, which leaves neither
                // identity chosen.
                isPresonal = !isPresonal;
                ctrl();
            }
        });
        rlShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPresonal = false;
                isShop = !isShop;
                ctrl();
            }
        });
        tvNext.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Nothing is selected, so the tap is ignored and the screen stays open.
                if (!isPresonal && !isShop) return;
                if (isPresonal) {
                    //个人
                    IntentManager.startInputVerifyInfoActivity(ChooseIdVerifyActivity.this, 1, 1);
                    finish();
                } else {
                    //商家
                    IntentManager.startInputVerifyInfoActivity(ChooseIdVerifyActivity.this, 2, 1);
                    finish();
                }
            }
        });
    }

    /**
     * Both icons are reloaded on every call, and each label gets the selected or unselected icon
     * from its own flag.
     */
    private void ctrl() {
        Drawable drawableLeft1 = getResources().getDrawable(R.mipmap.icon_select);
        //这一步必须要做,否则不会显示.
        drawableLeft1.setBounds(0, 0, drawableLeft1.getMinimumWidth(), drawableLeft1.getMinimumHeight());
        Drawable drawableLeft2 = getResources().getDrawable(R.mipmap.icon_unselect);
        drawableLeft2.setBounds(0, 0, drawableLeft2.getMinimumWidth(), drawableLeft2.getMinimumHeight());
        tvShop.setCompoundDrawables(isShop ? drawableLeft1 : drawableLeft2, null, null, null);
        tvPersonal.setCompoundDrawables(isPresonal ? drawableLeft1 : drawableLeft2, null, null, null);
    }
}
