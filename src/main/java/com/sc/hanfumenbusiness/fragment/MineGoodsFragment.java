/*
 * Lists the user's goods for one status, taken from the "type" argument, in a pull-to-refresh
 * RecyclerView that getMineGoodsList fills 20 rows per page. One adapter holds three delegates (an
 * error row, an empty-state row and the goods rows), and getData's callback switches between them
 * before one notifyDataSetChanged. Each row builds buttons from its items, and tapping one opens
 * the edit screen or runs dealClass, which posts the action, drops the row from itemList and
 * broadcasts REFRESHCLASS with this status. receiveEvent uses that event to decide whether to
 * reload page one.
 */
package com.sc.hanfumenbusiness.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.LazyLoadFragment;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.bean.MineGoodsListBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.del.LoadErroDel;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.util.ScreenUtil;
import com.sc.hanfumenbusiness.widget.dialog.AskDialog;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineGoodsFragment extends LazyLoadFragment {
    /**
     * Holds the dialog opened most recently by showDialog; confirm listeners dismiss it through
     * this field, so they always act on the latest dialog.
     */
    public AskDialog askDialog;
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * The error delegate shows a tappable retry row and the nodata delegate an empty-state row.
     * Both share baseAdapter with itemDel, so clearing one delegate and filling another changes
     * what the list shows.
     */
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<String> nodata;
    private CreateHolderDelegate<MineGoodsListBean> itemDel;
    private BaseAdapter baseAdapter;
    /**
     * The rows on screen. A refresh replaces this list, a load-more appends to it, and dealClass
     * removes entries from it.
     */
    private List<MineGoodsListBean> itemList;
    /**
     * Sent to getMineGoodsList as the list filter and compared with the data of REFRESHCLASS
     * events. A value of 2 makes every row show the fixed review label.
     */
    private int status = 1;
    /**
     * One-based page number. It becomes the requested page only when that page's answer arrives,
     * so a failed load-more leaves it unchanged.
     */
    private int p = 1;
    /**
     * Page size sent with every request.
     */
    private int rows = 20;
    /**
     * True until the first successful response. Only while it is true does onError show the error
     * row, so a later failure keeps the rows already shown and only shows a toast.
     */
    private boolean isFrist;

    /**
     * The type stored here is read back by initData into status.
     */
    public static Fragment create(int type) {
        MineGoodsFragment fragment = new MineGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        getData(true);
    }

    @Override
    protected int initLayoutRes() {
        // Registration happens here, when the layout is requested, and is paired with the
        // unregister in onDestroyView.
        EventBusUtil.register(this);
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // With arguments present but no "type" key, status becomes -1.
            status = getArguments().getInt("type", -1);
        }
        isFrist = true;
        itemList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        showView.setVisibility(View.GONE);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // Load-more stays off until a response returns at least one item.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // The spinner is finished right after the request starts. The rows change later,
                // when getData's callback runs.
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
        // Tapping the error row shows the loading dialog and calls autoRefresh, which goes through
        // onRefresh to getData(true); onFinished later calls LoadDialog.checkDialog.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                LoadDialog.showDialog(getActivity());
                refreshLayout.autoRefresh();
            }
        });
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_data, "暂无商品呢~");
        itemDel = new CreateHolderDelegate<MineGoodsListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_mine_activity_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MineGoodsListBean>(itemView) {
                    @Override
                    protected void bindView(MineGoodsListBean bean) {
                        // The child views are looked up again on every bind, because the holder
                        // keeps no references to them.
                        ImageView iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                        TextView tv_number = (TextView) itemView.findViewById(R.id.tv_number);
                        TextView tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                        LinearLayout ll_btn = (LinearLayout) itemView.findViewById(R.id.ll_btn);
                        View line = itemView.findViewById(R.id.line);
                        GlideLoad.GlideLoadImgRadius(bean.getImg_one(), iv_img);
                        tv_name.setText("" + bean.getTitle());
                        tv_price.setText("" + bean.getPrice());
                        tv_number.setText("销量：" + bean.getSold_num());
                        if (bean.getItems() != null && bean.getItems().size() > 0) {
                            line.setVisibility(View.VISIBLE);
                            ll_btn.setVisibility(View.VISIBLE);
                            // The buttons are rebuilt on every bind, and removing the old ones
                            // first stops a recycled row from keeping the previous item's buttons.
                            ll_btn.removeAllViews();
                            for (int i = 0; i < bean.getItems().size(); i++) {
                                // Copied into a final local so the click and confirm listeners
                                // below can use it.
                                final int id = bean.getId();
                                TextView textView = new TextView(getContext());
                                textView.setText("" + bean.getItems().get(i).getTitle());
                                textView.setTextSize(13);
                                // The button titled "编辑" gets the green text and green outline,
                                // and every other title gets the gray style.
                                textView.setTextColor(bean.getItems().get(i).getTitle().equals("编辑") ? getResources().getColor(R.color.green) : getResources().getColor(R.color.black_333));
                                textView.setBackgroundResource(bean.getItems().get(i).getTitle().equals("编辑") ? R.drawable.bg_stroke_green_radius20 : R.drawable.bg_stroke_gray_radius20);
                                textView.setGravity(Gravity.CENTER);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(getActivity(), 60), ScreenUtil.dp2px(getActivity(), 28));
                                layoutParams.setMargins(ScreenUtil.dp2px(getActivity(), 8), 0, ScreenUtil.dp2px(getActivity(), 8), 0);
                                textView.setLayoutParams(layoutParams);
                                ll_btn.addView(textView);
                                textView.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        // The tapped action is found by matching the button's text
                                        // against the item titles, so every item with that title
                                        // runs.
                                        for (MineGoodsListBean.ItemsBean itemsBean : bean.getItems()) {
                                            if (itemsBean.getTitle().equals(((TextView) view).getText().toString())) {
                                                // 0 删除 1上架 2编辑 3下架
                                                if (Integer.parseInt(itemsBean.getId()) == 0) {
                                                    showDialog("请注意", "确认", "确定要删除该商品？", new OnMyClickListener() {
                                                        @Override
                                                        public void singleClick(View view) {
                                                            dealClass(0, id + "");
                                                            askDialog.dismiss();
                                                        }
                                                    });
                                                } else if (Integer.parseInt(itemsBean.getId()) == 1) {
                                                    dealClass(2, id + "");
                                                } else if (Integer.parseInt(itemsBean.getId()) == 2) {
                                                    IntentManager.startAddGoodsActivity(getActivity(), 2, bean.getId());
                                                } else if (Integer.parseInt(itemsBean.getId()) == 3) {
                                                    dealClass(1, id + "");
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            line.setVisibility(View.GONE);
                            ll_btn.setVisibility(View.GONE);
                        }
                        // The cause label appears only when cause_status is 1, and tapping it
                        // shows cn_reason in a dialog.
                        tv_type.setVisibility(bean.getCause_status() == 1 ? View.VISIBLE : View.GONE);
                        tv_type.setText("" + bean.getCn_str());
                        tv_type.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                showDialog("提示", "确定", bean.getCn_reason(), new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        if (askDialog != null) {
                                            askDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        });
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                IntentManager.startH5Activity(getActivity(), bean.getCourse_url(), bean.getTitle(), false);
                            }
                        });
                        // This runs after the cause-label setup above and overrides it: in status
                        // 2 the label is always visible, reads "审核中" and has no icon. In other
                        // statuses it keeps the earlier visibility and gets the icon on its right.
                        if (status == 2) {
                            tv_type.setVisibility(View.VISIBLE);
                            tv_type.setText("审核中");
                            tv_type.setCompoundDrawables(null, null, null, null);
                        } else {
                            Drawable drawable = getResources().getDrawable(R.mipmap.icon_green_reason);
                            // setCompoundDrawables uses the drawable's own bounds, so without this
                            // call the icon would have zero size and not show.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_type.setCompoundDrawables(null, null, drawable, null);
                        }
                    }
                };
            }
        };
        // All three delegates go into one adapter. The adapter also sets up the RecyclerView's
        // layout manager before it is attached.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    public void getData(final boolean isRefresh) {
        // A refresh always asks for page 1, and a load-more asks for the page after p. For
        // example, with p = 2 a load-more requests page 3, and p becomes 3 only when that page's
        // answer arrives.
        final int page = isRefresh ? 1 : p + 1;
        ApiManager.getMineGoodsList(status, page, rows, new OnRequestSubscribe<BaseBean<List<MineGoodsListBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MineGoodsListBean>> data) {
                p = page;
                isFrist = false;
                // Both placeholder rows are cleared first, so a success never leaves the error or
                // empty row next to goods.
                erroDel.clearAll();
                nodata.clearAll();
                List<MineGoodsListBean> mineGoodsListBeans = data.getData();
                if (mineGoodsListBeans != null) {
                    if (isRefresh) {
                        if (mineGoodsListBeans != null && mineGoodsListBeans.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // A non-empty refresh keeps the returned list itself as itemList, and
                            // later load-more pages are appended to that list.
                            itemList = mineGoodsListBeans;
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            // An empty refresh clears the rows, turns load-more off and shows the
                            // no-data row.
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        if (mineGoodsListBeans != null && mineGoodsListBeans.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // The new page is appended, and the delegate is reset with the whole
                            // list, not only the new rows.
                            itemList.addAll(mineGoodsListBeans);
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            // An empty page turns load-more off until the next refresh that has
                            // data.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else if (isRefresh) {
                    // When the data of a refresh is null, the rows are cleared and the no-data row
                    // is shown, but load-more keeps its previous state.
                    itemDel.clearAll();
                    nodata.cleanAfterAddData("");
                } else {
                    // When the data of a load-more is null, the rows stay and load-more is turned
                    // off.
                    refreshLayout.setEnableLoadMore(false);
                }
                // One notify covers every delegate change made above.
                baseAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
                if (isFrist) {
                    // Before any success the error row is shown. It is not cleared here, so it
                    // stays until a later success clears it.
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }

    /**
     * type is 0 for delete, 1 from the 下架 button and 2 from the 上架 button. id may hold several ids
     * separated by commas.
     */
    private void dealClass(int type, final String id) {
        LoadDialog.showDialog(getContext());
        ApiManager.dealGoods(id, type, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                NToast.show(data.getMessage());
                // For example, "12,15" gives ids {12, 15}, and a single "12" gives {12}; each id
                // is parsed with Integer.parseInt.
                int[] ids = new int[id.split(",").length];
                for (int i = 0; i < id.split(",").length; i++) {
                    ids[i] = Integer.parseInt(id.split(",")[i]);
                }
                for (int id : ids) {
                    for (int i = 0; i < itemList.size(); i++) {
                        if (itemList.get(i).getId() == id) {
                            itemList.remove(i);
                        }
                    }
                }

                // The delegate is reset from the trimmed itemList, so the affected rows disappear
                // without a new request.
                itemDel.cleanAfterAddAllData(itemList);
                baseAdapter.notifyDataSetChanged();

                // The event carries this fragment's status. Every registered fragment, this one
                // included, gets it in receiveEvent and compares it with its own status.
                Event event = new Event(EventCode.REFRESHCLASS);
                event.setData(status);
                EventBusUtil.sendEvent(event);
            }

            @Override
            public void onError(Exception ex) {
                NToast.show(ex.getMessage());
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }

    /**
     * Each call replaces askDialog with a new dialog. The title goes to setMessage, and the button
     * text, content and listener go to setSubmitListener.
     */
    public void showDialog(String title, String sureStr, String content, View.OnClickListener clickListener) {
        askDialog = null;
        askDialog = new AskDialog(getActivity());
        askDialog.setSubmitListener(sureStr, content, clickListener);
        askDialog.setMessage(title);
        askDialog.show();
    }

    public void refresh() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This matches the register in initLayoutRes, so the fragment gets no more events after
        // its view is destroyed.
        EventBusUtil.unregister(this);
        askDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event entity) {
        if (null == entity) {
            return;
        }
        try {
            int code = entity.getCode();
            switch (code) {
                case EventCode.REFRESHCLASS:
                    // For example, after a delete in the status-1 list sends 1, the status-1
                    // fragment reloads only if the delete emptied its list, while fragments with
                    // any other status reload page one. REFRESH reloads every time.
                    int index = (int) entity.getData();
                    if (index == status) {
                        if (itemList.size() == 0){
                            getData(true);
                        }
                    } else {
                        getData(true);
                    }
                    break;
                case EventCode.REFRESH:
                    getData(true);
                    break;
            }
        } catch (Exception e) {

        }
    }
}
