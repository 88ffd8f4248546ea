/*
 * Shows the merchant's "mine" page: a header row with avatar, name and account, then a row of menu
 * entries, both drawn by one RecyclerView adapter from a single MineDataBean. initData builds a
 * first bean from values cached in SPUtil so the page has content before any response. initAdapter
 * hands whatever bean holds at that moment to both delegates. getData runs on lazy load, on every
 * onResume and on pull-to-refresh; each success writes the user fields back to SPUtil and pushes
 * the new bean into both delegates through refresh. The customer-service entry makes its own
 * request and opens a web page with the URL it returns.
 */
package com.sc.hanfumenbusiness.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.LazyLoadFragment;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.BackBean;
import com.sc.hanfumenbusiness.bean.MineDataBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SPUtil;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.widget.MyBottomRefreshFooter;
import com.sc.hanfumenbusiness.widget.MyTopRefreshHeader;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MineFragment extends LazyLoadFragment {
    /**
     * Holds both delegates; refresh calls notifyDataSetChanged on it after new data arrives.
     */
    private BaseAdapter baseAdapter;
    /**
     * The delegates are kept as fields so that refresh can give them a new bean without rebuilding
     * the adapter.
     */
    private CreateHolderDelegate<MineDataBean> headDel;
    private CreateHolderDelegate<MineDataBean> itemDel;

    /**
     * Filled by MineFragment$$ViewBinder and set back to null when it unbinds.
     */
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Starts as the bean built from cached values and is replaced by each successful getData.
     */
    private MineDataBean bean;

    @Override
    protected int initLayoutRes() {
        // This layout must contain show_view, recycle and refresh_layout, because the binder
        // requires all three ids.
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        bean = new MineDataBean();
        String s;
        // When SafeUtil rejects the cached account number, the cached mobile number fills the
        // account slot instead.
        if (SafeUtil.isStrSafe((String) SPUtil.get("account_number", SPUtil.Type.STR))) {
            s = (String) SPUtil.get("account_number", SPUtil.Type.STR);
        } else {
            s = (String) SPUtil.get("mobile", SPUtil.Type.STR);
        }
        // The header reads only head, nickname and account number from this object. The four
        // trailing "0" arguments fill the remaining UserinfoBean constructor fields.
        bean.setUserinfo(new MineDataBean.UserinfoBean((String) SPUtil.get("userhead", SPUtil.Type.STR),
                (String) SPUtil.get("username", SPUtil.Type.STR), s, "0", "0", "0", "0"));
    }


    @Override
    protected void initView() {
        showView.setVisibility(View.GONE);
        refreshLayout.setRefreshHeader(new MyTopRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new MyBottomRefreshFooter(getActivity()));
        // finishRefresh runs right after the request is started, so the spinner stops before the
        // response arrives. The list changes later, in getData's onSuccess.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                refreshLayout.finishRefresh();
            }
        });
        // There is no paging, so load-more only closes the footer.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
            }
        });
        initAdapter();
    }

    @Override
    protected void loadData() {
        getData();
    }

    @Override
    protected boolean isNeedReload() {
        return true;
    }

    /**
     * Fetching on every resume means edits made in the personal-data or settings screens show up
     * when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    private void initAdapter() {
        // The header delegate binds the avatar as a circle, the nickname and the account number. A
        // tap on the head area opens the personal-data screen.
        headDel = new CreateHolderDelegate<MineDataBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_mine_header;

            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MineDataBean>(itemView) {
                    @Override
                    protected void bindView(MineDataBean bean) {
                        RelativeLayout rl_head = (RelativeLayout) itemView.findViewById(R.id.rl_head);
                        ImageView iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_account = (TextView) itemView.findViewById(R.id.tv_account);

                        GlideLoad.GlideLoadCircle(bean.getUserinfo().getHead(), iv_head);
                        tv_name.setText(bean.getUserinfo().getNickname());
                        // The label prefix is followed by whatever the bean's account_number
                        // holds, which may be the mobile number on the first bean.
                        tv_account.setText("账号：" + bean.getUserinfo().getAccount_number());

                        rl_head.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                IntentManager.startPersonalDataActivity(MineFragment.this.getContext());
                            }
                        });

                    }


                };
            }
        };

        // The item delegate wires each menu entry to its screen. The handlers use the bean passed
        // to bindView, so they see new data only after refresh rebinds the row.
        itemDel = new CreateHolderDelegate<MineDataBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_mine_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MineDataBean>(itemView) {
                    @Override
                    protected void bindView(MineDataBean bean) {
                        RelativeLayout rl_walte = (RelativeLayout) itemView.findViewById(R.id.rl_walte);
                        RelativeLayout rl_team = (RelativeLayout) itemView.findViewById(R.id.rl_team);
                        RelativeLayout rl_shop = (RelativeLayout) itemView.findViewById(R.id.rl_shop);
                        RelativeLayout rl_together = (RelativeLayout) itemView.findViewById(R.id.rl_together);
                        RelativeLayout rl_back = (RelativeLayout) itemView.findViewById(R.id.rl_back);
                        RelativeLayout rl_setting = (RelativeLayout) itemView.findViewById(R.id.rl_setting);
                        RelativeLayout rl_activity = (RelativeLayout) itemView.findViewById(R.id.rl_activity);

                        rl_walte.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                IntentManager.startMyWalletActivity(MineFragment.this.getContext());
                            }
                        });
                        rl_team.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                            }
                        });
                        rl_shop.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                IntentManager.startShopQualificationActivity(MineFragment.this.getContext());
                            }
                        });
                        //合伙人招募
                        rl_together.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // The partnership URL comes only from a bean returned by getData.
                                // If SafeUtil rejects it, a toast asks the user to refresh the
                                // page instead of opening an empty web page.
                                if (SafeUtil.isStrSafe(bean.getPartnership())) {
                                    IntentManager.startH5Activity(MineFragment.this.getContext(), bean.getPartnership(),
                                            "合伙人招募", true);
                                } else {
                                    NToast.show("获取页面失败，请尝试刷新当前页面");
                                }
                            }
                        });

                        //联系客服
                        rl_back.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                               // The customer-service URL is requested anew on every tap rather
                               // than taken from the bean.
                               getContactServiceUrl();
                            }
                        });

                        rl_setting.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                IntentManager.startSettingActivity(MineFragment.this.getContext());
                            }
                        });

                        rl_activity.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                            }
                        });
                    }
                };
            }
        };


        // refresh later reuses these two delegate instances and this adapter, so they must exist
        // before any getData success reaches refresh.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(headDel.cleanAfterAddData(bean));
        baseAdapter.injectHolderDelegate(itemDel.cleanAfterAddData(bean));
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }


    /**
     * 获取我的数据
     */
    private void getData() {
        // The response's data object becomes the new bean. Its user fields are cached under the
        // keys that initData reads, so the next start shows the last known profile.
        ApiManager.getMineData(new OnRequestSubscribe<BaseBean<MineDataBean>>() {
            @Override
            public void onSuccess(BaseBean<MineDataBean> data) {
                bean = data.getData();
                SPUtil.put("userid", bean.getUserinfo().getUserid());
                SPUtil.put("account_number", bean.getUserinfo().getAccount_number());
                SPUtil.put("mobile", bean.getUserinfo().getMobiles());
                SPUtil.put("username", bean.getUserinfo().getNickname());
                SPUtil.put("userhead", bean.getUserinfo().getHead());
                // The two authentication values are only cached here; this class never reads them
                // back.
                SPUtil.put("authentication", bean.getUserinfo().getAuthentication());
                SPUtil.put("authenticationplatform", bean.getUserinfo().getNot_platform_auth());
                refresh(bean);

            }

            @Override
            public void onError(Exception ex) {
                // On failure the old bean stays on screen, and only the exception message is
                // shown. onFinished has nothing to close because the refresh header was already
                // finished.
                NToast.show(ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取联系客服  反馈
     */
    private void getContactServiceUrl() {
        // The loading dialog opens before the request and is closed in onFinished, which covers
        // both success and error.
        LoadDialog.showDialog(getActivity());
        ApiManager.contactService(new OnRequestSubscribe<BaseBean<BackBean>>() {
            @Override
            public void onSuccess(BaseBean<BackBean> data) {
                // The whole feedback object is passed along with its URL, so the web screen gets
                // more than the address.
                IntentManager.startH5ActivityByContactService(MineFragment.this.getContext(), data.getData().getFeedback().getUrl(), "联系客服", true, data.getData().getFeedback());
            }

            @Override
            public void onError(Exception ex) {
                // Unlike getData, errors here go through NToast.parsingException rather than
                // showing the raw message.
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }

    /**
     * Hands the new bean to both delegates through cleanAfterAddData, the same call used at setup.
     * notifyDataSetChanged then rebinds every row, so the texts and click handlers pick up the new
     * values.
     */
    private void refresh(MineDataBean bean) {
        headDel.cleanAfterAddData(bean);
        itemDel.cleanAfterAddData(bean);
        baseAdapter.notifyDataSetChanged();
    }
}
