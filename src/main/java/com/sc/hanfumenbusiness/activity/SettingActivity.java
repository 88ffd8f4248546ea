/*
 * Builds a settings screen as a RecyclerView holding one row, whose sections open other screens
 * through IntentManager. The logout section shows progress and calls LoginUtil.loginOut. The
 * screen then waits for an EventBus event with code LOGINOUT, which closes the progress and opens
 * the login screen. Registration on the bus happens in onActivityCreate and is undone in
 * onDestroy, so events arrive only between those two calls.
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.LoginUtil;
import com.sc.hanfumenbusiness.util.SPUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.parent)
    LinearLayout parent;

    /**
     * Its single data entry is an empty string that bindView never reads; the entry exists only so
     * the adapter draws exactly one settings row.
     */
    private CreateHolderDelegate<String> itemDel;
    private BaseAdapter baseAdapter;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // The layout must contain the recycle and parent ids, because the binder requires both
        // views.
        setContentView(R.layout.activity_general_nofreshlayout);
        ButterKnife.bind(this);
        // Needed for receiveEvent to get the LOGINOUT event that ends the logout flow.
        EventBusUtil.register(this);
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("设置");

        title_bar.setBackgroundColor(getResources().getColor(R.color.white));

        // initAdapter reads recycle, so it depends on ButterKnife.bind having already run in
        // onActivityCreate.
        initAdapter();

        // Gives the delegate one entry, which draws the one row that holds every section.
        // notifyDataSetChanged then makes the list show it.
        itemDel.cleanAfterAddData("");

        baseAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        itemDel = new CreateHolderDelegate<String>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_setting_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<String>(itemView) {
                    @Override
                    protected void bindView(String bean) {

                        // Views are found and listeners set on every bind, so a rebind replaces
                        // the earlier listeners rather than adding more.
                        RelativeLayout rl_address = itemView.findViewById(R.id.rl_address);
                        RelativeLayout rl_persnol_data = itemView.findViewById(R.id.rl_persnol_data);
                        RelativeLayout rl_bind_account = itemView.findViewById(R.id.rl_bind_account);
                        RelativeLayout rl_safe_setting = itemView.findViewById(R.id.rl_safe_setting);
                        RelativeLayout rl_about = itemView.findViewById(R.id.rl_about);
                        RelativeLayout rl_loginout = itemView.findViewById(R.id.rl_loginout);

                        //用户类型为4时隐藏绑定账号
                        if((int)SPUtil.get("user_type", SPUtil.Type.INT) != 4){
                            // Both branches set visibility explicitly, so a rebound row never
                            // keeps a state left over from an earlier user_type value.
                            rl_bind_account.setVisibility(View.VISIBLE);
                        }else {
                            rl_bind_account.setVisibility(View.GONE);
                        }


                        rl_address.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                IntentManager.startAddressActivity(SettingActivity.this);
                            }
                        });

                        rl_persnol_data.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                IntentManager.startPersonalDataActivity(SettingActivity.this);
                            }
                        });

                        rl_bind_account.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                IntentManager.startAccountBindingActivity(SettingActivity.this);
                            }
                        });

                        rl_safe_setting.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                IntentManager.startSecuritySettingsActivity(SettingActivity.this);
                            }
                        });

                        rl_about.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                IntentManager.startAboutUsActivity(SettingActivity.this);
                            }
                        });

                        rl_loginout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // The progress stays visible until receiveEvent gets LOGINOUT. If
                                // that event never arrives, nothing in this class dismisses it.
                                showProgress();
                                LoginUtil.loginOut();
                            }
                        });
                    }
                };
            }
        };

        // The delegate is injected before the layout manager and adapter are attached, so the
        // first layout already knows the row type.
        baseAdapter = BaseAdapter.createBaseAdapter();

        baseAdapter.injectHolderDelegate(itemDel);

        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreate, so this destroyed activity gets no
        // further events.
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event entity) {
        if (entity == null) return;
        try {
            int code = entity.getCode();
            switch (code) {
                case EventCode.LOGINOUT: {
                    dismissProgress();
                    IntentManager.startLoginActivity(this, 1);
                    break;
                }
            }
        }catch (Exception e){

        }
    }
}
