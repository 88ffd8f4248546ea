/*
 * Shows a paged, pull-to-refresh list of MineClassListBean entries filtered by the status passed
 * to create, loaded lazily through getData. initData reads that status, and initView wires the
 * refresh layout and builds one adapter from error, empty and item delegates, which getData then
 * fills from ApiManager responses. Each row builds action buttons from its items; they call
 * dealClass, open an AskDialog or start another screen. dealClass drops the affected rows locally
 * and posts a REFRESHCLASS event, which receiveEvent in every registered instance uses to decide
 * whether to reload page 1.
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
import com.sc.hanfumenbusiness.bean.MineClassListBean;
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

public class MineClassFragment extends LazyLoadFragment {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Error and empty rows are separate delegates in the same adapter as the items, so getData
     * switches what is shown by clearing or filling each delegate rather than by swapping views.
     */
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<String> nodata;
    private CreateHolderDelegate<MineClassListBean> itemDel;
    private BaseAdapter baseAdapter;
    /**
     * Holds every loaded row across pages; load-more appends here and the item delegate is
     * refilled from the whole list each time.
     */
    private List<MineClassListBean> itemList;

    /**
     * Sent as the list filter to getMineClassList and as the payload of REFRESHCLASS events; it
     * stays 1 when the fragment has no arguments and becomes -1 when the arguments lack "type".
     */
    private int status = 1;//2 审核中

    /**
     * Stays true until the first successful response, and onError shows the error row only while
     * it is true, so a failed reload never hides rows that are already on screen.
     */
    private boolean isFrist;
    public AskDialog askDialog;

    /**
     * p is the last page that actually arrived, and rows is the page size sent with every request.
     */
    private int p = 1;
    private int rows = 20;

    /**
     * The type stored here is read back by initData into status.
     */
    public static Fragment create(int type) {
        MineClassFragment fragment = new MineClassFragment();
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
        // Registration happens here and is undone in onDestroyView, so events are received only
        // while the fragment has a view.
        EventBusUtil.register(this);
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            status = getArguments().getInt("type", -1);
        }
        isFrist = true;
        itemList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        // Goes by the bound fields, so it must run after the ButterKnife binding has filled
        // showView, recycle and refreshLayout.
        showView.setVisibility(View.GONE);

        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // Load-more stays off until a response carries a non-empty page, so the footer cannot ask
        // for page 2 before page 1 has loaded.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // The header is closed straight away instead of waiting for the response; getData
                // updates the list later, from its callback.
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
        // Retrying from the error row shows the loading dialog and starts an auto refresh, which
        // reaches getData(true) through the refresh listener; onFinished closes the dialog again.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                LoadDialog.showDialog(getActivity());
                refreshLayout.autoRefresh();
            }
        });
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_data, "暂无汉礼呢~");
        itemDel = new CreateHolderDelegate<MineClassListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_mine_activity_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MineClassListBean>(itemView) {
                    @Override
                    protected void bindView(final MineClassListBean bean) {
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
                            //显示底下按钮
                            line.setVisibility(View.VISIBLE);
                            ll_btn.setVisibility(View.VISIBLE);
                            // Holders are reused for other rows, so the buttons from the previous
                            // bind are removed first; otherwise they would pile up.
                            ll_btn.removeAllViews();

                            for (int i = 0; i < bean.getItems().size(); i++) {
                                // The row id is captured once and used by each button's dealClass
                                // call, so those actions always act on this bean.
                                final int id = bean.getId();
                                TextView textView = new TextView(getContext());
                                textView.setText("" + bean.getItems().get(i).getTitle());
                                textView.setTextSize(13);
                                // Only the item whose title equals that one fixed literal gets the
                                // green text and outline; every other title gets the gray style.
                                textView.setTextColor(bean.getItems().get(i).getTitle().equals("编辑") ? getResources().getColor(R.color.green)
                                        : getResources().getColor(R.color.black_333));
                                textView.setBackgroundResource(bean.getItems().get(i).getTitle().equals("编辑") ? R.drawable.bg_stroke_green_radius20
                                        : R.drawable.bg_stroke_gray_radius20);
                                textView.setGravity(Gravity.CENTER);
                                // Each button is a fixed 60 by 28 dp with 8 dp margins on the left
                                // and right, converted to pixels for the current screen.
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(getActivity(), 60), ScreenUtil.dp2px(getActivity(), 28));
                                layoutParams.setMargins(ScreenUtil.dp2px(getActivity(), 8), 0,
                                        ScreenUtil.dp2px(getActivity(), 8), 0);
                                textView.setLayoutParams(layoutParams);
                                ll_btn.addView(textView);
                                textView.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        // The action is found again by comparing titles with the
                                        // tapped view's text, so if two items share a title, each
                                        // matching one runs its action. Integer.parseInt throws on
                                        // an id that is not a number.
                                        for (MineClassListBean.ItemsBean itemsBean : bean.getItems()) {
                                            if (itemsBean.getTitle().equals(((TextView) view).getText().toString())) {
                                                // Id 0 asks for confirmation before calling
                                                // dealClass with type 0; ids 1 and 3 call dealClass
                                                // with types 2 and 1 at once; id 2 opens the add
                                                // screen with type 2 and the row id.
                                                if (Integer.parseInt(itemsBean.getId()) == 0) {
                                                    //删除
                                                    showDialog("请注意", "确认", "确定要删除该汉礼？", new OnMyClickListener() {
                                                        @Override
                                                        public void singleClick(View view) {
                                                            dealClass(0, id + "");
                                                            askDialog.dismiss();
                                                        }
                                                    });
                                                } else if (Integer.parseInt(itemsBean.getId()) == 1) {
                                                    dealClass(2, id + "");
                                                } else if (Integer.parseInt(itemsBean.getId()) == 2) {
                                                    //跳转至发布汉礼页面 type=2
                                                    IntentManager.startAddClassActivity(getActivity(), 2, bean.getId());
                                                } else if (Integer.parseInt(itemsBean.getId()) == 3) {
                                                    dealClass(1, id + "");
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            //隐藏底下按钮
                            line.setVisibility(View.GONE);
                            ll_btn.setVisibility(View.GONE);
                        }

                        // This visibility comes from cause_status, but the status check further
                        // down overrides it when status is 2.
                        tv_type.setVisibility(bean.getCause_status() == 1 ? View.VISIBLE : View.GONE);
                        tv_type.setText("" + bean.getCn_str());
                        tv_type.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                //弹出原因
                                showDialog("提示", "确定", bean.getCn_reason(), new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        if (askDialog != null)
                                            askDialog.dismiss();
                                    }
                                });
                            }
                        });

                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                IntentManager.startH5Activity(getActivity(), bean.getAct_url(), bean.getTitle(), false);
                            }
                        });

                        // With status 2 the tag is always shown with a fixed label and no icon.
                        // Otherwise it keeps the bean's text and gets the reason icon on its
                        // right.
                        if (status == 2) {
                            tv_type.setVisibility(View.VISIBLE);
                            tv_type.setText("审核中");
                            tv_type.setCompoundDrawables(null, null, null, null);
                        } else {
                            Drawable drawable = getResources().getDrawable(R.mipmap.icon_green_reason);
                            // setCompoundDrawables draws only within bounds that are already set,
                            // so the bounds are set from the drawable's minimum size first.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_type.setCompoundDrawables(null, null, drawable, null);
                        }

                    }
                };
            }
        };

        // The adapter draws its rows from these three delegates, and setLayoutManager is given the
        // RecyclerView before the adapter is attached to it.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * A refresh asks for page 1 and load-more for the page after p. p becomes that page only when
     * its answer arrives, so a retry asks for the same page: with p at 3, a load-more requests 4
     * and on failure p stays 3.
     */
    public void getData(final boolean isRefresh) {
        final int page = isRefresh ? 1 : p + 1;
        ApiManager.getMineClassList(status, page, rows, new OnRequestSubscribe<BaseBean<List<MineClassListBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MineClassListBean>> data) {
                p = page;
                isFrist = false;
                // Both state rows are cleared before new data is applied, so a success never
                // leaves an old error or empty row on screen.
                erroDel.clearAll();
                nodata.clearAll();
                List<MineClassListBean> mineClassListBeans = data.getData();
                // A null list on refresh is treated like an empty refresh: the items are cleared
                // and the empty row is shown. On load-more it keeps the items and only turns
                // load-more off.
                if (mineClassListBeans != null) {
                    if (isRefresh) {
                        if (mineClassListBeans != null && mineClassListBeans.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // On refresh the response list replaces itemList, so later load-more
                            // pages and dealClass removals act on that list.
                            itemList = mineClassListBeans;
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        if (mineClassListBeans != null && mineClassListBeans.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // With 20 rows already loaded and a second page of 20 arriving,
                            // itemList holds 40, and the delegate is refilled with all 40.
                            itemList.addAll(mineClassListBeans);
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            // An empty page means there is nothing further to load, so the footer
                            // is turned off while the rows already shown stay.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else if (isRefresh) {
                    itemDel.clearAll();
                    nodata.cleanAfterAddData("");
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
                // A failed request still runs onFinished, so the loading dialog is closed either
                // way.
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
     * type is the action code sent to the server, and id may hold several comma-separated ids;
     * each one must parse as an int, or onSuccess throws.
     */
    private void dealClass(final int type, final String id) {
        LoadDialog.showDialog(getContext());
        ApiManager.dealClass(id, type, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                NToast.show(data.getMessage());
                // With id "3,7" the loop gives ids {3, 7}, and rows with those ids are then
                // removed from itemList.
                int ids[] = new int[id.split(",").length];
                for (int i = 0; i < id.split(",").length; i++) {
                    ids[i] = Integer.parseInt(id.split(",")[i]);
                }
                for (int j = 0; j < ids.length; j++) {
                    for (int i = 0; i < itemList.size(); i++) {
                        if (itemList.get(i).getId() == ids[j]) {
                            itemList.remove(i);
                        }
                    }
                }
                itemDel.cleanAfterAddAllData(itemList);
                baseAdapter.notifyDataSetChanged();
                // The event carries this fragment's status: instances with another status reload
                // page 1, and this one reloads only if its list is now empty.
                Event receiveEvent = new Event(EventCode.REFRESHCLASS);
                receiveEvent.setData(status);
                EventBusUtil.sendEvent(receiveEvent);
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
     * A new AskDialog is created on every call and stored in askDialog, which is what the confirm
     * listeners dismiss.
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
        EventBusUtil.unregister(this);
        // Dropping the reference lets listeners that check for null skip the dismiss once the view
        // is gone.
        askDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event entity) {
        if (entity != null) {
            try {
                int code = entity.getCode();
                switch (code) {
                    case EventCode.REFRESH:
                        getData(true);
                        break;
                    case EventCode.REFRESHCLASS:
                        // The payload is cast to int here; a payload of another type throws, and
                        // the empty catch below swallows it, so such an event does nothing.
                        int index = (int) entity.getData();
                        if (index != status) {
                            getData(true);
                        } else {
                            // For a REFRESHCLASS event carrying this fragment's own status, the
                            // rows were already removed locally by dealClass, so a reload happens
                            // only when nothing is left.
                            if (itemList.size() == 0) {
                                getData(true);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {

            }
        }
    }
}
