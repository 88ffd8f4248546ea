/*
 * Builds a merchant home screen as a RecyclerView with two fixed rows: a header with four entries
 * (verification input, scan, verification history, comment management) and an order row with three
 * entries that open order lists. Every entry first asks VerifyUtil whether the account is
 * verified; if it is not, a dialog offering the shop qualification screen appears instead of
 * navigation. The scan entry also requests the camera permission through AndPermission, and
 * permissionlistener opens the capture screen on success or offers system settings when the
 * permission is always denied. Refresh and load more are switched off and loadData does nothing,
 * so the rows never change after initView.
 */
package com.sc.hanfumenbusiness.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.LazyLoadFragment;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.util.VerifyUtil;
import com.sc.hanfumenbusiness.util.WindowUtil;
import com.sc.hanfumenbusiness.widget.dialog.AskDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class OrderFragment extends LazyLoadFragment {

    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Created in initAdapter and set on recycle there; it holds both row delegates.
     */
    private BaseAdapter baseAdapter;
    /**
     * Header row delegate; it is given one empty string, which its view holder ignores.
     */
    private CreateHolderDelegate<String> headDel;
    private CreateHolderDelegate<String> orderDel;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
        }
    }

    /**
     * Uses the bound showView, refreshLayout and recycle directly, so view binding must already
     * have run. initAdapter comes last because it attaches the adapter to recycle.
     */
    @Override
    protected void initView() {
        // With showView hidden and both refresh gestures disabled, the list cannot be pulled to
        // refresh or to load more.
        showView.setVisibility(View.GONE);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        initAdapter();
    }

    @Override
    protected void loadData() {

    }

    private void initAdapter() {

        headDel = new CreateHolderDelegate<String>() {

            @Override
            protected int getLayoutRes() {
                return R.layout.del_order_header;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<String>(itemView) {
                    @Override
                    protected void bindView(String bean) {
                        // The four entries are looked up on every bind and their listeners
                        // replaced; with a single data item this happens once per bind of the
                        // header row.
                        RelativeLayout rl_input = (RelativeLayout) itemView.findViewById(R.id.rl_input);
                        RelativeLayout rl_scan = (RelativeLayout) itemView.findViewById(R.id.rl_scan);
                        RelativeLayout rl_history = (RelativeLayout) itemView.findViewById(R.id.rl_history);
                        RelativeLayout rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
                        LinearLayout ll_bar_fra = (LinearLayout) itemView.findViewById(R.id.ll_bar_fra);
                        // addStatusBarHeight receives the header's ll_bar_fra container and runs
                        // on every bind of the header.
                        WindowUtil.addStatusBarHeight(getActivity(), ll_bar_fra);
                        rl_input.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // All seven entries use the same gate: unverified accounts get
                                // showVerifyPop, and verified ones go to the target screen.
                                if (!VerifyUtil.isVerify()) {
                                    showVerifyPop();
                                } else {
                                    IntentManager.startInputVerifyActivity(getContext());
                                }
                            }
                        });
                        rl_scan.setOnClickListener(new OnMyClickListener() {

                            @Override
                            public void singleClick(View view) {
                                if (!VerifyUtil.isVerify()) {
                                    showVerifyPop();
                                } else {
                                    // Scan does not open the capture screen directly; it requests
                                    // the camera permission, and permissionlistener handles the
                                    // result.
                                    getPermission();
                                }
                            }
                        });
                        rl_history.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (!VerifyUtil.isVerify()) {
                                    showVerifyPop();
                                } else {
                                    IntentManager.startVerifyHistoryAcitivity(getContext());
                                }
                            }
                        });
                        rl_comment.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (!VerifyUtil.isVerify()) {
                                    showVerifyPop();
                                } else {
                                    IntentManager.startCommentManagerActivity(getContext());
                                }
                            }
                        });
                    }
                };
            }
        };
        orderDel = new CreateHolderDelegate<String>() {

            @Override
            protected int getLayoutRes() {
                return R.layout.del_index_order;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<String>(itemView) {

                    @Override
                    protected void bindView(String o) {
                        RelativeLayout rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
                        RelativeLayout rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
                        RelativeLayout rl_3 = (RelativeLayout) itemView.findViewById(R.id.rl_3);
                        // Unlike the header entries, these use plain View.OnClickListener rather
                        // than OnMyClickListener.
                        rl_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!VerifyUtil.isVerify()) {
                                    showVerifyPop();
                                } else {
                                    // The 0 passed here and in the two calls below is forwarded
                                    // unchanged to IntentManager.
                                    IntentManager.startActivityOrderListActivity(getContext(), 0);
                                }
                            }
                        });
                        rl_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!VerifyUtil.isVerify()) {
                                    showVerifyPop();
                                } else {
                                    IntentManager.startClassOrderListActivity(getContext(), 0);
                                }
                            }
                        });
                        rl_3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!VerifyUtil.isVerify()) {
                                    showVerifyPop();
                                } else {
                                    IntentManager.startMarketOrderListActivity(getContext(), 0);
                                }
                            }
                        });
                    }
                };
            }
        };
        // Each delegate gets exactly one empty string, so the adapter renders one header row
        // followed by one order row. The injection order sets the row order.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(headDel.addData(""));
        baseAdapter.injectHolderDelegate(orderDel.addData(""));
        // baseAdapter configures the layout manager on recycle before it is attached as that
        // list's adapter.
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Request code 102 tags the camera request. permissionlistener checks for it, and the settings
     * dialog reuses it.
     */
    private int REQUEST_CAMERA = 102;
    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // Only a grant for code 102 opens the capture screen, passing true; grants for any
            // other code do nothing.
            if (requestCode == REQUEST_CAMERA) {
                IntentManager.startCustomCaptureActivity(getContext(), true);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // The settings dialog appears only when a denied permission is marked as always
            // denied. An ordinary denial ends without any message.
            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                AndPermission.defaultSettingDialog(getActivity(), REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置").
                        show();
            }
        }
    };

    /**
     * Requests android.permission.CAMERA under code 102 and sends the outcome to
     * permissionlistener.
     */
    private void getPermission() {
        AndPermission.with(this)
                .requestCode(REQUEST_CAMERA)
                .permission("android.permission.CAMERA")
                .callback(permissionlistener)
                .start();
    }

    private void showVerifyPop() {
        // Each call builds a new AskDialog, which the submit listener below captures so it can
        // close that same dialog.
        AskDialog askDialog = new AskDialog(getContext());
        askDialog.setSubmitListener("立即认证", "你尚未完成身份认证无法使用此功能", new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // The qualification screen is started on the host activity first, and the dialog
                // is dismissed afterwards.
                IntentManager.startShopQualificationActivity(getActivity());
                askDialog.dismiss();
            }
        });
        askDialog.show();
    }

}
