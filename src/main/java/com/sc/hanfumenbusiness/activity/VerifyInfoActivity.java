/*
 * Shows the result of a verification submission carried in the starting intent's "bean" extra and
 * lets the user resubmit. initView reads that extra once, closes the screen with a toast when it
 * is absent, and otherwise chooses among three looks by bean.getType(): types 1 and 5 show
 * success, types 2 and 6 show failure with a tappable reason icon, and any other value shows the
 * under-review state. Both success and failure offer a resubmit button that opens
 * InputVerifyInfoActivity with the same bean and closes this screen. The identity name and number
 * are shown whenever a bean is present.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.TureNameInfoBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.widget.dialog.WaringDialog;

public class VerifyInfoActivity extends BaseActivity {
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_up)
    TextView tvUp;
    @Bind(R.id.iv_reason)
    ImageView ivReason;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_number)
    TextView tvNumber;

    /**
     * Set once in initView from the intent; every click listener reads it later, so it must be
     * non-null from then on.
     */
    private TureNameInfoBean bean;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Views are null until ButterKnife.bind runs; the layout must contain every id the binder
        // requires.
        setContentView(R.layout.activity_verify_info);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        bean = getIntent().getParcelableExtra("bean");
        setBack();
        setTitle("认证信息");

        // A missing extra leaves nothing to show; finish only schedules closing, so the else
        // branch is what keeps the later getInfo calls from running on null.
        if (bean == null) {
            NToast.show("获取认证信息出错啦~");
            finish();
        } else {
            // Types 1 and 5 lead to identical screens and listeners, as do types 2 and 6 apart
            // from the dialog title.
            if (bean.getType() == 1) {
                ivStatus.setBackgroundResource(R.mipmap.icon_pay_success);
                ivReason.setVisibility(View.GONE);
                tvUp.setVisibility(View.VISIBLE);

                tvStatus.setText("恭喜您！认证成功");
                tvUp.setOnClickListener(new OnMyClickListener() {
                    @Override
                    public void singleClick(View v) {
                        Intent intent = new Intent(VerifyInfoActivity.this, InputVerifyInfoActivity.class);
                        // type is 2 when both the license name and license number pass
                        // SafeUtil.isStrSafe, otherwise 1; type_s is always 2 from this screen.
                        if (SafeUtil.isStrSafe(bean.getInfo().getLicense_name()) && SafeUtil.isStrSafe(bean.getInfo().getLicense_num())) {
                            intent.putExtra("type", 2);
                        } else {
                            intent.putExtra("type", 1);
                        }
                        intent.putExtra("type_s", 2);
                        intent.putExtra("bean", bean);
                        startActivity(intent);
                        // Closing here takes this status page off the back stack, so going back
                        // from the input screen does not return to it.
                        finish();
                    }
                });
            } else if (bean.getType() == 2) {
                ivStatus.setBackgroundResource(R.mipmap.icon_erro);
                // The reason icon is visible only for the two failure types, the only ones that
                // give it a click listener.
                ivReason.setVisibility(View.VISIBLE);
                tvUp.setVisibility(View.VISIBLE);

                tvStatus.setText("对不起，认证未通过");
                tvUp.setOnClickListener(new OnMyClickListener() {
                    @Override
                    public void singleClick(View v) {
                        Intent intent = new Intent(VerifyInfoActivity.this, InputVerifyInfoActivity.class);
                        if (SafeUtil.isStrSafe(bean.getInfo().getLicense_name()) && SafeUtil.isStrSafe(bean.getInfo().getLicense_num())) {
                            intent.putExtra("type", 2);
                        } else {
                            intent.putExtra("type", 1);
                        }
                        intent.putExtra("type_s", 2);
                        intent.putExtra("bean", bean);
                        startActivity(intent);
                        finish();
                    }
                });
                ivReason.setOnClickListener(new OnMyClickListener() {
                    @Override
                    public void singleClick(View v) {
                        WaringDialog waringDialog = new WaringDialog(VerifyInfoActivity.this);
                        waringDialog.setTitle("很抱歉，实名认证未通过！");
                        // The dialog text is the examine details carried in the bean; the title
                        // here uses the real-name wording, while type 6 uses the enterprise
                        // wording.
                        waringDialog.setMessage(bean.getInfo().getExamine_details());
                        waringDialog.setSubmitListener("我知道了", new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // waringDialog is effectively final, so the inner listener can
                                // dismiss this same dialog instance.
                                waringDialog.dismiss();
                            }
                        });
                        waringDialog.show();
                    }
                });
            } else if (bean.getType() == 5) {
                ivStatus.setBackgroundResource(R.mipmap.icon_pay_success);
                ivReason.setVisibility(View.GONE);
                tvUp.setVisibility(View.VISIBLE);

                tvStatus.setText("恭喜您！认证成功");
                tvUp.setOnClickListener(new OnMyClickListener() {
                    @Override
                    public void singleClick(View v) {
                        Intent intent = new Intent(VerifyInfoActivity.this, InputVerifyInfoActivity.class);
                        if (SafeUtil.isStrSafe(bean.getInfo().getLicense_name()) && SafeUtil.isStrSafe(bean.getInfo().getLicense_num())) {
                            intent.putExtra("type", 2);
                        } else {
                            intent.putExtra("type", 1);
                        }
                        intent.putExtra("type_s", 2);
                        intent.putExtra("bean", bean);
                        startActivity(intent);
                        finish();
                    }
                });
            } else if (bean.getType() == 6) {
                ivStatus.setBackgroundResource(R.mipmap.icon_erro);
                ivReason.setVisibility(View.VISIBLE);
                tvUp.setVisibility(View.VISIBLE);

                tvStatus.setText("对不起，认证未通过");
                tvUp.setOnClickListener(new OnMyClickListener() {
                    @Override
                    public void singleClick(View v) {
                        Intent intent = new Intent(VerifyInfoActivity.this, InputVerifyInfoActivity.class);
                        if (SafeUtil.isStrSafe(bean.getInfo().getLicense_name()) && SafeUtil.isStrSafe(bean.getInfo().getLicense_num())) {
                            intent.putExtra("type", 2);
                        } else {
                            intent.putExtra("type", 1);
                        }
                        intent.putExtra("type_s", 2);
                        intent.putExtra("bean", bean);
                        startActivity(intent);
                        finish();
                    }
                });
                ivReason.setOnClickListener(new OnMyClickListener() {
                    @Override
                    public void singleClick(View v) {
                        WaringDialog waringDialog = new WaringDialog(VerifyInfoActivity.this);
                        waringDialog.setTitle("很抱歉，企业认证未通过！");
                        waringDialog.setMessage(bean.getInfo().getExamine_details());
                        waringDialog.setSubmitListener("我知道了", new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                waringDialog.dismiss();
                            }
                        });
                        waringDialog.show();
                    }
                });
            } else {
                //正在审核中
                ivStatus.setBackgroundResource(R.mipmap.icon_ing);
                ivReason.setVisibility(View.GONE);
                tvUp.setVisibility(View.GONE);
                tvStatus.setText("正在审核中");
            }

            // String concatenation turns a null name or number into the text null rather than
            // failing; getInfo itself must not be null here.
            tvName.setText("" + bean.getInfo().getIdentity_name());
            tvNumber.setText("" + bean.getInfo().getIdentity_num());
        }
    }
}
