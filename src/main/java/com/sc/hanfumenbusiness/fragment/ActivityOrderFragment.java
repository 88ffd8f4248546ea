/*
 * Shows one status tab of activity orders as a paged list with pull-to-refresh and load-more.
 * initData turns the tab index from the arguments into a server status, and initView sets up the
 * refresh layout and builds the adapter. loadData then asks for the first page. getData requests a
 * page from ApiManager and, when the answer arrives, fills one of the adapter's three delegates
 * (error row, empty placeholder, order rows), clears the others, and notifies the adapter once.
 * The page counter p, the accumulated itemList and the isFrist flag are shared between the
 * listeners and the request callbacks.
 */
package com.sc.hanfumenbusiness.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.LazyLoadFragment;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.ActivityOrderListBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.del.LoadErroDel;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityOrderFragment extends LazyLoadFragment {

    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Status code sent with every request. initData sets it from the "type" argument: a missing
     * argument gives -1, and a tab index equal to fragmentSize (4) becomes 8.
     */
    private int status = 1;
    private BaseAdapter baseAdapter;
    /**
     * The three delegates are injected into baseAdapter in initAdapter. getData and the retry
     * click decide which of them holds rows.
     */
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<String> nodata;
    private CreateHolderDelegate<ActivityOrderListBean.ListBean> itemDel;

    /**
     * Rows accumulated across pages. A refresh replaces it with the server's own list object, so a
     * later load-more appends into that same list.
     */
    private List<ActivityOrderListBean.ListBean> itemList;
    /**
     * Page numbers start at 1. getData sets it to the requested page only when that page's answer
     * arrives, so a failed load-more leaves it unchanged.
     */
    private int p = 1;
    /**
     * Page size sent with every request.
     */
    private int rows = 20;
    /**
     * True until the first successful answer. Only while it is true does an error replace the list
     * with the retry row; later failures keep the rows already loaded.
     */
    private boolean isFrist;
    private int fragmentSize = 4;
    /**
     * Latest non-null answer; after a load-more its list is pointed at the accumulated itemList.
     */
    private ActivityOrderListBean bean;

    /**
     * Stores the tab index under "type", which initData reads back. Example: create(4) ends with
     * status 8, and create(2) with status 2.
     */
    public static Fragment create(int param1) {
        ActivityOrderFragment fragment = new ActivityOrderFragment();
        Bundle args = new Bundle();
        args.putInt("type", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        // Always a refresh, so the first load requests page 1.
        getData(true);
    }

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        // 最后一个页签对应状态 8
        if (getArguments() != null) {
            // -1 when "type" is absent, and that value is sent to the server unchanged.
            status = getArguments().getInt("type", -1);
            if (status == fragmentSize) {
                status = 8;
            }
        }
        isFrist = true;
        itemList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        showView.setVisibility(View.GONE);
        // 初始化刷新控件
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // 设置是否可以加载更多
        refreshLayout.setEnableLoadMore(false);
        // 准备刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // finishRefresh is called as soon as getData returns, without waiting for
                // onSuccess or onError.
                refreshLayout.finishRefresh();
            }
        });

        // 加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
                // Likewise closes the footer as soon as the request is started.
                refreshLayout.finishLoadMore();
            }
        });

        initAdapter();
    }

    // 初始化Adapter
    private void initAdapter() {
        // Retry row: a click shows the loading dialog and starts an automatic refresh, whose
        // listener calls getData(true); onFinished later calls LoadDialog.checkDialog.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                LoadDialog.showDialog(getActivity());
                refreshLayout.autoRefresh();
            }
        });
        //noinspection ConstantConditions
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_data, "暂无订单呢~");
        itemDel = new CreateHolderDelegate<ActivityOrderListBean.ListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_class_order;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ActivityOrderListBean.ListBean>(itemView) {
                    @Override
                    protected void bindView(final ActivityOrderListBean.ListBean bean) {
                        // Views are looked up on every bind rather than kept in the holder.
                        ImageView iv_img = ((ImageView) itemView.findViewById(R.id.iv_img));
                        TextView tv_name = ((TextView) itemView.findViewById(R.id.tv_name));
                        TextView tv_status = ((TextView) itemView.findViewById(R.id.tv_status));
                        TextView tv_number = ((TextView) itemView.findViewById(R.id.tv_number));
                        TextView tv_price = ((TextView) itemView.findViewById(R.id.tv_price));

                        GlideLoad.GlideLoadImgRadius(bean.getGoods_cover(), iv_img);
                        tv_name.setText("" + bean.getGoods_name());

                        // Maps order status codes 0 to 7 to their labels; any other code leaves
                        // the status text empty.
                        switch (bean.getStatus()) {
                            case 0:
                                tv_status.setText("待付款");
                                break;
                            case 1:
                                tv_status.setText("待使用");
                                break;
                            case 2:
                                tv_status.setText("待评价");
                                break;
                            case 3:
                                tv_status.setText("交易成功");
                                break;
                            case 4:
                                tv_status.setText("交易关闭");
                                break;
                            case 5:
                                tv_status.setText("退款中");
                                break;
                            case 6:
                                tv_status.setText("已退款");
                                break;
                            case 7:
                                tv_status.setText("退款失败");
                                break;
                            default:
                                tv_status.setText("");
                                break;
                        }

                        SpannableStringBuilder builder = new SpannableStringBuilder("数量：" + bean.getNum());
                        // ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#737373"));
                        // The span 0..3 covers only the three-character label "数量：", so the label
                        // is gray and the number keeps the view's own color.
                        builder.setSpan(foregroundColorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_number.setText(builder);

                        SpannableStringBuilder builder2 = new SpannableStringBuilder("总价：￥" + bean.getPrice());
                        // Same span on "总价：￥": for price 99 the text is "总价：￥99", and only "总价："
                        // is gray, not the "￥" or the amount.
                        builder2.setSpan(new ForegroundColorSpan(Color.parseColor("#737373")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_price.setText(builder2);

                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Opens the detail screen for this row's order id.
                                IntentManager.startActivityOrderDetailsActivity(getContext(),bean.getId());
                            }
                        });
                    }
                };
            }
        };
        // 初始化适配器
        baseAdapter = BaseAdapter.createBaseAdapter();
        // All three delegates share one adapter; getData keeps only the ones needed filled and
        // notifies once.
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * A refresh asks for page 1, and a load-more asks for page p + 1. Example: with p = 2 a
     * load-more requests page 3 and, on success, sets p to 3. If the request fails, p does not
     * change, so the next load-more asks for page 3 again.
     */
    public void getData(final boolean isRefresh) {
        final int page = isRefresh ? 1 : p + 1;

        ApiManager.getActivityOrderList(status, page, rows, new OnRequestSubscribe<BaseBean<ActivityOrderListBean>>() {
            @Override
            public void onSuccess(BaseBean<ActivityOrderListBean> data) {
                // p and isFrist change on every successful answer, even an empty one.
                p = page;
                isFrist = false;
                // Error and empty rows are cleared first, so only the branch below decides what is
                // shown.
                erroDel.clearAll();
                nodata.clearAll();

                ActivityOrderListBean activityOrderListBean = data.getData();
                if (activityOrderListBean != null) {
                    bean = activityOrderListBean;
                    if (isRefresh) {
                        if (activityOrderListBean.getList() != null && activityOrderListBean.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // On a refresh the accumulated list is replaced, not appended to.
                            itemList = activityOrderListBean.getList();
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        if (activityOrderListBean.getList() != null && activityOrderListBean.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // The new page is appended, and then all rows are re-set from the full
                            // list.
                            itemList.addAll(activityOrderListBean.getList());
                            itemDel.cleanAfterAddAllData(itemList);
                            bean.setList(itemList);
                        } else {
                            // An empty next page stops paging. p stays on that page.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else if (isRefresh) {
                    // Null data on a refresh clears every row. On load-more it keeps the rows and
                    // only turns load-more off.
                    itemDel.clearAll();
                    // Shows the empty placeholder in place of the cleared rows.
                    nodata.cleanAfterAddData("");
                } else {
                    // A null answer on load-more keeps the existing rows and only stops paging.
                    refreshLayout.setEnableLoadMore(false);
                }
                // A single notify covers every delegate change made above.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // Every failure is shown as a toast. The list changes only if nothing has loaded
                // yet.
                NToast.parsingException(ex);
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
                // Pairs with LoadDialog.showDialog in the retry click.
                LoadDialog.checkDialog();
            }
        });
    }

    public void refresh() {

    }
}
