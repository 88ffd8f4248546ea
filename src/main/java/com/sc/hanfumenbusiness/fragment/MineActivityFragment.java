/*
 * Shows a paged list of activity items for one status, which comes from the fragment's "type"
 * argument, inside a pull-to-refresh layout. Lazy loading, pull-to-refresh, load-more, the error
 * row's retry and incoming EventBus events all lead to getData. getData fills itemList and passes
 * it to the item delegate of a shared BaseAdapter, or swaps in the empty or error placeholder.
 * Buttons on each row call dealActivity or open another screen; a successful dealActivity drops
 * the row locally and posts a REFRESHACTIVITY event carrying this status. initData and initView
 * must run before any getData call, because getData uses the list, delegates and refreshLayout
 * they create.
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
import com.sc.hanfumenbusiness.bean.MineActivityListBean;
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

/**
 * EventBus registration is tied to the view's lifetime: initLayoutRes registers and onDestroyView
 * unregisters.
 */
public class MineActivityFragment extends LazyLoadFragment {

    /**
     * MineActivityFragment$$ViewBinder assigns these three fields from the layout. They are
     * package-visible so that binder can reach them.
     */
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * The page number is 1-based. getData sets it to the requested page once that page's answer
     * arrives.
     */
    private int p = 1;
    /**
     * Page size sent with every list request.
     */
    private int rows = 20;

    private BaseAdapter baseAdapter;
    /**
     * The item delegate owns the visible rows, while erroDel and nodata each hold at most one
     * placeholder row; every successful load clears both placeholders first.
     */
    private CreateHolderDelegate<MineActivityListBean> itemDel;
    private CreateHolderDelegate<String> erroDel, nodata;
    /**
     * Holds the rows of all pages loaded so far. A refresh replaces it, load-more appends to it,
     * and dealActivity removes from it. receiveEvent reads its size, so initData must create it
     * before any event arrives.
     */
    private List<MineActivityListBean> itemList;
    /**
     * Stays true until the first successful load. While it is true, a failed request shows the
     * error row; after that, failures only go to NToast.parsingException and the list stays on
     * screen.
     */
    private boolean isFrist;
    /**
     * Status filter sent to getMineActivityList and carried in REFRESHACTIVITY events. It starts
     * at 1, but initData overwrites it with the "type" argument, or with -1 when arguments exist
     * without that key.
     */
    private int status = 1;
    /**
     * The most recently shown dialog. showDialog replaces it, and the dialog click listeners
     * dismiss it through this field.
     */
    public AskDialog askDialog;

    /**
     * Stores type in the arguments bundle, which Android keeps across fragment recreation;
     * initData reads it back into status.
     */
    public static Fragment create(int type) {
        MineActivityFragment fragment = new MineActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        // Loads page 1 through the same path a pull-to-refresh uses.
        getData(true);
    }

    @Override
    protected int initLayoutRes() {
        // Registers here, so receiveEvent can run from the moment the layout is requested.
        EventBusUtil.register(this);
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            status = getArguments().getInt("type", -1);
        }
        // Resetting isFrist and the list lets the first load after initData show the error row
        // again on failure.
        isFrist = true;
        itemList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        showView.setVisibility(View.GONE);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // Load-more starts disabled; getData enables it only after a page comes back non-empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // finishRefresh runs right after the request is sent, not when it answers; the
                // list changes later, in getData's callbacks.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for page p + 1. p itself only advances in onSuccess.
                getData(false);
                refreshLayout.finishLoadMore();
            }
        });
        initAdapter();
    }


    private void initAdapter() {
        // Tapping retry on the error row shows the loading dialog and calls autoRefresh, which
        // reaches onRefresh and therefore getData(true).
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                LoadDialog.showDialog(getActivity());
                refreshLayout.autoRefresh();
            }
        });
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_data, "暂无活动呢~");
        itemDel = new CreateHolderDelegate<MineActivityListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_mine_activity_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MineActivityListBean>(itemView) {
                    @Override
                    protected void bindView(final MineActivityListBean bean) {
                        // The holder keeps no view references, so every bind looks the views up
                        // again.
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        TextView tv_price = itemView.findViewById(R.id.tv_price);
                        TextView tv_number = itemView.findViewById(R.id.tv_number);
                        TextView tv_type = itemView.findViewById(R.id.tv_type);
                        LinearLayout ll_btn = itemView.findViewById(R.id.ll_btn);
                        View line = itemView.findViewById(R.id.line);
                        GlideLoad.GlideLoadImgRadius(bean.getImg_one(), iv_img);
                        tv_name.setText(bean.getTitle() + "");
                        tv_price.setText(bean.getPrice() + "");
                        tv_number.setText("销量：" + bean.getSold_num());
                        if(bean.getItems() != null && bean.getItems().size() > 0){
                            line.setVisibility(View.VISIBLE);
                            ll_btn.setVisibility(View.VISIBLE);
                            // Buttons are rebuilt from bean.getItems on every bind. Clearing first
                            // keeps a recycled row from showing the previous bean's buttons.
                            ll_btn.removeAllViews();
                            for(int i =0;i<bean.getItems().size(); i++){
                                final int id = bean.getId();
                                TextView textView = new TextView(getContext());
                                textView.setText(bean.getItems().get(i).getTitle() + "");
                                textView.setTextSize(13);
                                // A button whose title equals "编辑" gets the green color and green
                                // stroke background; every other title gets black_333 and the gray
                                // stroke background.
                                textView.setTextColor(bean.getItems().get(i).getTitle().equals("编辑")?getResources().getColor(R.color.green):getResources().getColor(R.color.black_333));
                                textView.setBackgroundResource(bean.getItems().get(i).getTitle().equals("编辑")?R.drawable.bg_stroke_green_radius20:R.drawable.bg_stroke_gray_radius20);
                                textView.setGravity(Gravity.CENTER);
                                // Each button is 60 by 28 dp with 8 dp margins on both sides,
                                // converted to pixels by ScreenUtil.dp2px.
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(getActivity(), 60), ScreenUtil.dp2px(getActivity(), 28));
                                layoutParams.setMargins(ScreenUtil.dp2px(getActivity(),8),0,ScreenUtil.dp2px(getActivity(),8),0);
                                textView.setLayoutParams(layoutParams);
                                ll_btn.addView(textView);
                                //增加TextView的点击事件
                                textView.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // The tapped button is matched to its item by comparing
                                        // the button text with each item title. Every item with
                                        // that title runs its action.
                                        for(MineActivityListBean.ItemsBean itemsBean : bean.getItems()){
                                            if(itemsBean.getTitle().equals(((TextView)v).getText().toString())){
                                                // The item id picks the action. 0 asks for
                                                // confirmation and then sends dealActivity(0, id). 1
                                                // sends dealActivity(2, id). 2 opens
                                                // IntentManager.startAddActivityActivity with 2 and
                                                // the row id. 3 sends dealActivity(1, id).
                                                if(Integer.parseInt(itemsBean.getId()) == 0){
                                                    showDialog("请注意", "确认", "确定要删除该活动？", new OnMyClickListener() {
                                                        @Override
                                                        public void singleClick(View v) {
                                                            dealActivity(0,id+"");
                                                            askDialog.dismiss();
                                                        }
                                                    });
                                                }else if(Integer.parseInt(itemsBean.getId()) == 1){
                                                    dealActivity(2,id+"");
                                                }else if(Integer.parseInt(itemsBean.getId()) == 2){
                                                    IntentManager.startAddActivityActivity(getActivity(),2,bean.getId());
                                                }else if(Integer.parseInt(itemsBean.getId()) == 3){
                                                    dealActivity(1,id+"");
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }else{
                            line.setVisibility(View.GONE);
                            ll_btn.setVisibility(View.GONE);
                        }
                        // tv_type is visible only when cause_status is 1 and shows cn_str. Tapping
                        // it opens a dialog whose content is cn_reason.
                        tv_type.setVisibility(bean.getCause_status() == 1?View.VISIBLE:View.GONE);
                        tv_type.setText(bean.getCn_str() + "");
                        tv_type.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                showDialog("提示", "确定", bean.getCn_reason(), new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        if(askDialog != null)
                                            askDialog.dismiss();
                                    }
                                });
                            }
                        });
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startH5Activity(getActivity(), bean.getAct_url(), bean.getTitle(), false);
                            }
                        });

                        // The status-3 list overrides the rule above: tv_type is always shown with
                        // the fixed text "审核中" and no icon. Other lists put the icon on the right
                        // of the text. setBounds is required because setCompoundDrawables draws
                        // nothing for a drawable without bounds.
                        if (status == 3) {
                            tv_type.setVisibility(View.VISIBLE);
                            tv_type.setText("审核中");
                            tv_type.setCompoundDrawables(null, null, null, null);
                        } else {
                            Drawable drawable = getResources().getDrawable(R.mipmap.icon_green_reason);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_type.setCompoundDrawables(null, null, drawable, null);
                        }
                    }
                };
            }
        };

        // All three delegates share one adapter. getData switches what is shown by clearing or
        // filling each delegate and then calling notifyDataSetChanged once.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }


    /**
     * A refresh asks for page 1 and load-more for the page after p. p becomes that page only when
     * its answer arrives, so a failed page can be retried.
     */
    public void getData(final boolean isRefresh) {
        // Example: with p = 3, load-more asks for page 4 and a refresh asks for page 1. If page 4
        // fails, p stays 3, so the next load-more asks for page 4 again.
        final int page = isRefresh ? 1 : p + 1;
        ApiManager.getMineActivityList(status, page, rows, new OnRequestSubscribe<BaseBean<List<MineActivityListBean>>>() {

            @Override
            public void onSuccess(BaseBean<List<MineActivityListBean>> data) {
                // p advances even when the page is empty. Example: an empty page 4 sets p to 4 and
                // turns load-more off.
                p = page;
                isFrist = false;
                erroDel.clearAll();
                nodata.clearAll();

                List<MineActivityListBean> mineActivityListBean = data.getData();
                // A null list on refresh clears the rows and shows the empty placeholder. During
                // load-more it only turns load-more off.
                if (mineActivityListBean != null) {
                    if (isRefresh) {
                        if (mineActivityListBean != null && mineActivityListBean.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // The returned list itself becomes itemList, so later load-more pages
                            // are appended to it.
                            itemList = mineActivityListBean;
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            // An empty first page clears the rows, turns load-more off and adds
                            // one entry to nodata, which shows the empty placeholder.
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        if (mineActivityListBean != null && mineActivityListBean.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // The whole accumulated list is handed to the delegate again, so the
                            // delegate always mirrors itemList.
                            itemList.addAll(mineActivityListBean);
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else if (isRefresh) {
                    itemDel.clearAll();
                    nodata.cleanAfterAddData("");
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
                // This one notify covers every branch above, including the placeholder changes.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
                // Once any load has succeeded, a failure leaves the current rows untouched; it
                // only reports through NToast.parsingException.
                if (isFrist) {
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
     * Sends value and the id string to ApiManager.dealActivity while showing the loading dialog.
     * On success it removes the matching rows from itemList, refreshes the delegate and adapter,
     * and posts REFRESHACTIVITY with this status.
     */
    private void dealActivity(int value, final String id) {
        LoadDialog.showDialog(getContext());
        ApiManager.dealActivity(id, value, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                NToast.show(data.getMessage());
                // id may hold several comma-separated ids. Example: "12,15" becomes {12, 15}, and
                // rows with either id are removed. A part that is not an integer makes parseInt
                // throw.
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
                itemDel.cleanAfterAddAllData(itemList);
                baseAdapter.notifyDataSetChanged();
                // receiveEvent uses the status stored here to decide which list reloads.
                Event event = new Event(EventCode.REFRESHACTIVITY);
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

    public void refresh() {
    }

    /**
     * 询问弹窗
     */
    public void showDialog(String title, String sureStr, String content, View.OnClickListener clickListener) {
        // Each call builds a new AskDialog, so dismiss calls made from the listeners act on the
        // dialog shown last.
        askDialog = null;
        askDialog = new AskDialog(getActivity());
        askDialog.setSubmitListener(sureStr, content, clickListener);
        askDialog.setMessage(title);
        askDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initLayoutRes, so no events reach this fragment after
        // its view is gone.
        EventBusUtil.unregister(this);
        askDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event entity) {
        // A null event is ignored.
        if (entity == null) {
            return;
        }
        // Any exception thrown while handling the event is caught and dropped. For example,
        // REFRESHACTIVITY data that is not an Integer fails the cast below.
        try {
            int code = entity.getCode();
            switch (code) {
                case EventCode.REFRESH:
                    // REFRESH always reloads page 1, whatever the status.
                    getData(true);
                    break;
                case EventCode.REFRESHACTIVITY:
                    int index = (int) entity.getData();
                    // Example: an event from a status-2 list reloads a status-3 fragment, while
                    // the status-2 fragment reloads only if its own itemList has become empty.
                    if (index != status) {
                        getData(true);
                    } else {
                        if (itemList.size() == 0) {
                            getData(true);
                        }
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }
}
