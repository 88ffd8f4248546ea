/*
 * Shows one status tab of class orders as a paged list inside a pull-to-refresh layout, with an
 * error row and an empty row as alternative contents. The tab number passed to create is read in
 * initData and becomes the status sent to the server. initView must run before any load because it
 * builds the adapter and row delegates that getData fills. Loads start from the lazy loadData hook
 * or from pull-to-refresh. Load-more gestures and the error row's retry also start them. Every
 * answer lands in getData's callback, which updates the shared page counter, the accumulated order
 * list and the load-more switch before redrawing the adapter once.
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
import com.sc.hanfumenbusiness.bean.ClassOrderListBean;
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

public class ClassOrderFragment extends LazyLoadFragment {

    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Stays 1 when the fragment has no arguments; otherwise initData overwrites it.
     */
    private int status = 1;
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<String> erroDel;          //错误加载
    private CreateHolderDelegate<String> nodata;            //没有数据
    private CreateHolderDelegate<ClassOrderListBean.ListBean> itemDel;
    /**
     * Holds every order shown so far; load-more pages are appended to it.
     */
    private List<ClassOrderListBean.ListBean> itemList;
    private ClassOrderListBean bean;
    /**
     * Number of the last page the server answered; getData asks for p + 1 on load more.
     */
    private int p = 1;
    /**
     * Page size sent with every request, so page 2 covers items 21 to 40.
     */
    private int rows = 20;
    /**
     * True until the first successful answer; only while it is true does a failed request replace
     * the list with the error row.
     */
    private boolean isFrist;
    private int fragmentSize = 4;

    /**
     * The tab number is stored under "type" so initData can read it back after the fragment is
     * recreated from its arguments.
     */
    public static Fragment create(int type) {
        ClassOrderFragment fragment = new ClassOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The first load of this tab counts as a refresh, so it always asks for page 1.
     */
    @Override
    protected void loadData() {
        getData(true);
    }

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // Arguments without the "type" key give -1.
            status = getArguments().getInt("type", -1);
            // the tab at index fragmentSize queries status 8
            if (status == fragmentSize) {
                status = 8;
            }
        }
        isFrist = true;
        itemList = new ArrayList<>();
    }

    public void refresh() {
    }

    @Override
    protected void initView() {

        showView.setVisibility(View.GONE);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // Load more stays off until a refresh returns at least one order.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // The refresh indicator is closed as soon as the request is sent, not when its
                // answer arrives.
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
    }


    private void initAdapter() {

        // Tapping the error row shows the loading dialog and triggers a refresh, which reaches
        // getData(true) through the refresh listener; onFinished later checks the dialog.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                LoadDialog.showDialog(getActivity());
                refreshLayout.autoRefresh();
            }
        });
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_data, "暂无订单呢~");

        itemDel = new CreateHolderDelegate<ClassOrderListBean.ListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_class_order;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassOrderListBean.ListBean>(itemView) {
                    @Override
                    protected void bindView(final ClassOrderListBean.ListBean bean) {

                        // Views are looked up again on every bind, because the holder keeps no
                        // references to them.
                        ImageView iv_img = (ImageView) this.itemView.findViewById(R.id.iv_img);
                        TextView tv_name = (TextView) this.itemView.findViewById(R.id.tv_name);
                        TextView tv_status = (TextView) this.itemView.findViewById(R.id.tv_status);
                        TextView tv_number = (TextView) this.itemView.findViewById(R.id.tv_number);
                        TextView tv_price = (TextView) this.itemView.findViewById(R.id.tv_price);
                        GlideLoad.GlideLoadImgRadius(bean.getGoods_cover(), iv_img);
                        // Concatenating with "" turns a null name into the text "null" instead of
                        // passing null to setText.
                        tv_name.setText("" + bean.getGoods_name());

                        // Maps the order's status code to a label. For example, 0 shows awaiting
                        // payment and 3 shows a completed trade; codes outside 0 to 7 leave the
                        // label blank.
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
                        ForegroundColorSpan foreColor = new ForegroundColorSpan(Color.parseColor("#737373"));
                        // The span covers characters 0 to 3, exactly the label "数量：", so only the
                        // label is grey and the count keeps the view's own color.
                        builder.setSpan(foreColor, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_number.setText(builder);

                        SpannableStringBuilder builder2 = new SpannableStringBuilder("总价：￥" + bean.getPrice());
                        ForegroundColorSpan foreColor2 = new ForegroundColorSpan(Color.parseColor("#737373"));
                        // Here too the span covers only the first three characters, "总价：", so the
                        // "￥" sign and the price keep the view's default color.
                        builder2.setSpan(foreColor2, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_price.setText(builder2);

                        this.itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Opens the detail screen for the tapped order's id; the listener
                                // captures this row's bean, so each bind installs a fresh
                                // listener.
                                IntentManager.startClassOrderDetailsActivity(getContext(), bean.getId());
                            }
                        });

                    }
                };
            }
        };

        // All three delegates are registered with one adapter, and getData switches between them
        // by filling one delegate and clearing the others.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        // The adapter supplies the layout manager, and it is set before the adapter is attached to
        // the list.
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);

    }


    /**
     * Pages are 1-based with rows items each. A refresh asks for page 1 and each load more for the
     * page after p. p becomes that page only when its answer arrives. For example, after a refresh
     * and two more loaded pages, load more requests page 4, items 61 to 80, and if that fails p
     * stays 3.
     */
    public void getData(final boolean isRefresh) {
        final int page = isRefresh ? 1 : p + 1;
        ApiManager.getClassOrderList(status, page, rows, new OnRequestSubscribe<BaseBean<ClassOrderListBean>>() {
            @Override
            public void onSuccess(BaseBean<ClassOrderListBean> data) {
                p = page;
                isFrist = false;
                // Any successful answer removes the error and empty rows first, so the branches
                // below only decide which rows are added.
                erroDel.clearAll();
                nodata.clearAll();
                ClassOrderListBean classOrderListBean = data.getData();
                if (classOrderListBean != null) {
                    bean = classOrderListBean;
                    if (isRefresh) {
                        if (classOrderListBean.getList() != null && classOrderListBean.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // The list from the refresh becomes the accumulator itself, so later
                            // pages are appended onto the server's own list object.
                            itemList = classOrderListBean.getList();
                            // Replaces the rows shown with this first page, discarding whatever
                            // earlier pages had been loaded.
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            // An empty first page clears the orders and shows one empty row; the
                            // empty string is only a placeholder item for that row.
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        if (classOrderListBean.getList() != null && classOrderListBean.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList.addAll(classOrderListBean.getList());
                            // The delegate is refilled with the whole accumulated list, not just
                            // the new page, so the rows stay in server order.
                            itemDel.cleanAfterAddAllData(itemList);
                            // Keeps the cached bean's list pointing at the accumulated orders
                            // rather than at the last page alone.
                            bean.setList(itemList);
                        } else {
                            // An empty later page keeps the rows already shown and stops further
                            // load-more requests.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else if (isRefresh) {
                    // A null payload on a refresh shows the empty row but leaves the load-more
                    // switch as it was.
                    itemDel.clearAll();
                    nodata.cleanAfterAddData("");
                } else {
                    // A null payload on load more keeps the rows and ends paging.
                    refreshLayout.setEnableLoadMore(false);
                }
                // One notify covers every branch, including the cases where only the error or
                // empty rows were removed.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // Every failure is reported through a toast, whether or not the error row is
                // shown.
                NToast.parsingException(ex);
                if (isFrist) {
                    // Once any page has loaded, a failed request keeps the current rows instead of
                    // replacing them with the error row.
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
                // Runs after success or failure, so the dialog opened by the error row's retry is
                // checked however the request ends.
                LoadDialog.checkDialog();
            }
        });
    }

}
