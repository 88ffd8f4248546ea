/*
 * Shows a pull-to-refresh, paged list of the user's Alipay accounts fetched through
 * ApiManager.getAliAccountList. It returns the tapped account to the caller with RESULT_OK. The
 * account whose id equals the "yid" extra carries a check mark. One adapter holds three row kinds:
 * a load-error row with retry, the account rows and an empty-list row. getData swaps between them
 * on each answer. Deleting an account refreshes the list and posts a REFRESHBANKCARD event. An
 * incoming REFRESH event also reloads the list, so the activity stays registered on EventBus until
 * onDestroy.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.AliAccountBean;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.del.LoadErroDel;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择支付宝账户
 */

public class ChooseAliAccountActivity extends BaseActivity {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * noData is the load-error row, whose tap retries page 1. noData2 is the "no accounts yet"
     * row.
     */
    private CreateHolderDelegate<String> noData;
    private CreateHolderDelegate<String> noData2;
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<AliAccountBean.InfoBean> itemDel;
    /**
     * Holds every account row loaded so far. A refresh replaces it with the response's own list,
     * and load-more appends to it.
     */
    private List<AliAccountBean.InfoBean> itemList;
    private AliAccountBean bean;

    /**
     * p is the last page that arrived successfully, and rows is the page size sent with each
     * request.
     */
    private int p = 1;
    private int rows = 20;
    /**
     * Id of the account already chosen by the caller. It is -1 when the extra is missing, so then
     * no row is checked unless an account has id -1.
     */
    private int yid;
    /**
     * Stays true until the first successful answer. Only while it is true does a failed request
     * replace the list with the error row.
     */
    private boolean isFristLoad;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        ButterKnife.bind(this);
        // Registration here is undone in onDestroy. The progress shown here is closed by the first
        // request's onFinished.
        EventBusUtil.register(this);
        showProgress();
    }

    @Override
    protected void initView() {
        yid = getIntent().getIntExtra("yid", -1);
        itemList = new ArrayList<>();
        isFristLoad = true;
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        iv_right_sec.setVisibility(View.VISIBLE);
        iv_right_sec.setImageResource(R.mipmap.icon_add_white);
        // The plus icon opens the add-account flow. This list reloads only when a REFRESH event
        // reaches receiveEvent or the user pulls to refresh.
        iv_right_sec.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                startActivity(new Intent(ChooseAliAccountActivity.this, AddAliAccountStepOneActivity.class));
            }
        });
        setTitle("选择账户");
        setBack();
        //设置刷新
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Load-more starts off and is switched on only after a non-empty page arrives, so an empty
        // list never asks for page 2.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // The header closes right after the request is sent, not when it answers. The rows
                // change later, in onSuccess.
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
                refreshLayout.finishLoadMore();
            }
        });
        initAdapter();
        getData(true);
    }

    private void initAdapter() {
        // Retry shows the progress dialog again because the reload's onFinished dismisses it.
        noData = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                showProgress();
                getData(true);
            }
        });
        noData2 = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无已添加的支付宝账户哦~");
        // Account rows span one column and reuse the bank-card item layout.
        itemDel = new CreateHolderDelegate<AliAccountBean.InfoBean>() {

            @Override
            protected int onSpanSize() {
                return 1;
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_bank_card_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View convertView) {
                return new BaseViewHolder<AliAccountBean.InfoBean>(convertView) {
                    @Override
                    protected void bindView(AliAccountBean.InfoBean bean) {
                        ImageView iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                        TextView tv_bank = (TextView) itemView.findViewById(R.id.tv_bank);
                        TextView tv_bank_card = (TextView) itemView.findViewById(R.id.tv_bank_card);
                        TextView tv_del = (TextView) itemView.findViewById(R.id.tv_del);
                        RelativeLayout rl_choose = (RelativeLayout) itemView.findViewById(R.id.rl_choose);

                        tv_bank.setText("" + bean.getAli_name());
                        tv_bank_card.setText("" + bean.getName());
                        // The checked flag is recomputed from yid on every bind, so the mark
                        // always follows the caller's chosen account.
                        if (yid == bean.getId()) {
                            bean.setChecked(true);
                        } else {
                            bean.setChecked(false);
                        }
                        if (bean.isChecked()) {
                            iv_img.setVisibility(View.VISIBLE);
                        } else {
                            iv_img.setVisibility(View.GONE);
                        }
                        tv_del.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                delCard(bean.getId());
                            }
                        });
                        // Tapping a row hands the account back under "bean" and closes the screen.
                        // putExtra accepts it only because InfoBean is Serializable or Parcelable.
                        rl_choose.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                bean.setChecked(!bean.isChecked());
                                baseAdapter.notifyDataSetChanged();
                                Intent intent = new Intent();
                                intent.putExtra("bean", bean);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                };
            }
        };

        //adapter加載
        baseAdapter = BaseAdapter.createBaseAdapter();
        // After any successful answer the error row is cleared. Then either account rows or the
        // empty row are filled, so both never show together on a refresh.
        baseAdapter.injectHolderDelegate(noData);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(noData2);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Page numbers start at 1. A refresh asks for page 1 and load-more for the page after p. p
     * becomes the asked page only when its answer arrives, so a failed request leaves it as it was.
     */
    private void getData(final boolean isRefresh) {
        // For example, with p = 2 a load-more asks for page 3, and a refresh always asks for page
        // 1 whatever p is.
        final int page = isRefresh ? 1 : p + 1;
        ApiManager.getAliAccountList(-1, page, rows, new OnRequestSubscribe<BaseBean<AliAccountBean>>() {
            @Override
            public void onSuccess(BaseBean<AliAccountBean> data) {
                // Views are nulled by ButterKnife.unbind in onDestroy, so an answer that arrives
                // after the screen closed is dropped here.
                if (refreshLayout == null) {
                    return;
                }
                // p moves to the page asked for even if that page is empty. For example, an empty
                // page 3 sets p to 3 and then disables load-more.
                p = page;
                isFristLoad = false;
                noData2.clearAll();
                noData.clearAll();
                AliAccountBean aliAccountBean = data.getData();
                if (aliAccountBean != null) {
                    bean = aliAccountBean;
                    if (isRefresh) {
                        if (aliAccountBean.getInfo() != null && aliAccountBean.getInfo().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // On a refresh with accounts, the list is replaced outright, and later
                            // pages append into this same list object.
                            itemList = aliAccountBean.getInfo();
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                            itemDel.clearAll();
                            noData2.cleanAfterAddData("");
                        }
                    } else {
                        if (aliAccountBean.getInfo() != null && aliAccountBean.getInfo().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // The whole accumulated list is re-posted to the delegate, and bean's
                            // info is set to it, so bean describes every loaded row and not just
                            // the last page.
                            itemList.addAll(aliAccountBean.getInfo());
                            itemDel.cleanAfterAddAllData(itemList);
                            bean.setInfo(itemList);
                        } else {
                            // An empty page ends paging but keeps the rows already shown.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // A response without a data body ends load-more. On a refresh it is shown as
                    // the empty-list row; on a load-more the rows already shown are kept.
                    refreshLayout.setEnableLoadMore(false);
                    if (isRefresh) {
                        itemDel.clearAll();
                        noData2.cleanAfterAddData("");
                    }
                }
                // A single notify covers every delegate change made above.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // Once any page has loaded, a failure keeps the current rows and only shows the
                // toast.
                if (isFristLoad == true) {
                    noData.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Runs after success or error, closing the progress shown in onActivityCreate or
                // by the retry row.
                dismissProgress();
            }
        });
    }

    //删除账户
    private void delCard(int id) {
        // Progress is shown here and closed in this request's onFinished.
        showProgress();
        ApiManager.delAliAccount(id, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                NToast.show(data.getMessage());
                if (refreshLayout != null) {
                    // autoRefresh starts the header refresh, which calls getData(true) through the
                    // listener set in initView. The null check skips this when the screen has
                    // already closed.
                    refreshLayout.autoRefresh();
                }
                // Other screens are told to reload their card lists. This activity's receiveEvent
                // acts only on the REFRESH code.
                EventBusUtil.sendEvent(new Event<Integer>(EventCode.REFRESHBANKCARD));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering before unbinding keeps receiveEvent from being delivered after
        // refreshLayout has been nulled.
        EventBusUtil.unregister(this);
        ButterKnife.unbind(this);
    }

    /**
     * Delivered on the main thread. A REFRESH event reloads page 1 through the same path as a
     * pull-to-refresh. Any exception from handling is caught and dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event entity) {
        if (entity != null) {
            try {
                int code = entity.getCode();
                switch (code) {
                    case EventCode.REFRESH:
                        refreshLayout.autoRefresh();
                        break;
                }
            } catch (Exception e) {

            }
        }
    }
}
