/*
 * Shows one of three kinds of type list, chosen by the integer "type" extra (1, 2 or 3), and loads
 * each kind through its own ApiManager request into a single RecyclerView adapter. The adapter
 * holds an error row, a no-data row and one row delegate per kind, and each answer decides which
 * of them have data. Every list pre-marks the row whose id equals the "type_id" extra. A row tap
 * marks it and returns its id and title as the activity result, except for goods types outside
 * pick mode ("isResult" false), where rows open an editor and swipe to edit or delete. Goods types
 * alone page with load-more and reload page 1 on an EventBus REFRESH event, and isFrist is shared
 * by all requests to decide whether a failure shows the error row.
 */
package com.sc.hanfumenbusiness.activity;

import android.app.Activity;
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

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.ActivityTypeListBean;
import com.sc.hanfumenbusiness.bean.ClassTypeListBean;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.bean.GoodsTypeListBean;
import com.sc.hanfumenbusiness.bean.SkillGoodsTypeListBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.del.LoadErroDel;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.util.ScreenUtil;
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
 * 选则 或  添加 类型 页面
 * 　可复用　选中后返回　类型　id　和　名称
 *    活动类型　　　　　分类　　　商品类别
 */
public class ChooseAddTypeActivity extends BaseActivity {

    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;

    /**
     * The layout must be set before ButterKnife.bind, because binding looks up show_view, recycle
     * and refresh_layout in the inflated views.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        showProgress();
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy. While registered, receiveEvent can reload the
        // goods list.
        EventBusUtil.register(this);
    }

    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;


    /**
     * isFrist stays true until any list request succeeds. Until then, a failure replaces the list
     * with the error row, and after it a failure only shows a toast. isResult comes from the
     * intent and selects pick mode.
     */
    private boolean isFrist = true, isResult;
    /**
     * The value is 1 for activity types, 2 for classes and 3 for goods types. It is -1 when the
     * extra is missing, and then the screen closes.
     */
    private int type;//类型
    /**
     * p is the 1-based number of the last page loaded and rows the page size, used only for goods
     * types. Example: a refreshed answer sets p=1 and two load-mores then ask for p=2 and p=3.
     */
    private int p = 1, rows = 20;
    /**
     * These lists are replaced by each successful non-empty answer, and the row click handlers
     * clear the choose flag across them. They start empty so those loops work before any answer.
     */
    private List<ActivityTypeListBean.ListBean> activityItemList;
    private List<ClassTypeListBean> classItemList;
    private List<GoodsTypeListBean> goodsItemList;
    private List<SkillGoodsTypeListBean> skillGoodsItemList;

    /**
     * All five delegates go into the one baseAdapter. The list shown depends on which delegates
     * the request callbacks fill or clear.
     */
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<String> nodata;
    private CreateHolderDelegate<ActivityTypeListBean.ListBean> activityItemDel;
    private CreateHolderDelegate<ClassTypeListBean> classItemDel;
    private CreateHolderDelegate<GoodsTypeListBean> goodsItemDel;
    private BaseAdapter baseAdapter;

    /**
     * Runs after onActivityCreate, since it uses the bound recycle and refreshLayout fields.
     */
    @Override
    protected void initView() {
        recycle.setPadding(0, ScreenUtil.dp2px(this, 8), 0, 0);
        activityItemList = new ArrayList<>();
        classItemList = new ArrayList<>();
        goodsItemList = new ArrayList<>();
        skillGoodsItemList = new ArrayList<>();
        type = getIntent().getIntExtra("type", -1);
        isResult = getIntent().getBooleanExtra("isResult", false);
        // An intent without "type" gets a toast and finish, and no adapter or request is set up.
        if (type == -1) {
            NToast.show("参数错误");
            finish();
        } else {
            setBack();
            setTitle(isResult == true ? "选择类型" : "商品分类");
            title_bar.setBackgroundColor(getResources().getColor(R.color.white));
            RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
            // Load-more starts off. Only a successful non-empty goods answer turns it on, so types
            // 1 and 2 never page.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    if (type == 1) {
                        getActivityType();
                    } else if (type == 2) {
                        getClassType();
                    } else if (type == 3) {
                        getGoodsType(true);
                    }
                    // finishRefresh is called right after the request is started, not when its
                    // answer arrives. The list is updated later by the callback.
                    refreshlayout.finishRefresh();
                }
            });
            // initAdapter must run before the first request, because every callback uses erroDel,
            // nodata and baseAdapter.
            initAdapter();
            if (type == 1) {
                getActivityType();
            } else if (type == 2) {
                getClassType();
            } else if (type == 3) {
                getGoodsType(true);
                // The load-more listener is attached only for goods types, since only getGoodsType
                // takes a page.
                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                        getGoodsType(false);
                        refreshlayout.finishLoadMore();
                    }
                });
                // The add button appears only for goods types and opens the add-goods-type screen
                // without a bean.
                iv_right.setImageResource(R.mipmap.icon_add_white);
                iv_right.setVisibility(View.VISIBLE);
                iv_right_sec.setVisibility(View.VISIBLE);
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setText("");
                iv_right.setOnClickListener(new OnMyClickListener() {
                    @Override
                    public void singleClick(View v) {
                        IntentManager.startAddGoodsTypeActivity(ChooseAddTypeActivity.this);
                    }
                });
            }

        }
    }

    private void initAdapter() {

        // Tapping the error row shows progress and calls autoRefresh, which fires the refresh
        // listener above and so reloads the current type from the start.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {

            @Override
            public void singleClick(View v) {
                showProgress();
                refreshLayout.autoRefresh();
            }
        });
        // Each callback fills this with a single empty string when an answer has no rows, which
        // shows the no-data row.
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无数据");
        // All three row delegates inflate the same item_choose_type layout. The check icon is
        // visible only for the bean flagged as chosen.
        activityItemDel = new CreateHolderDelegate<ActivityTypeListBean.ListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_choose_type;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ActivityTypeListBean.ListBean>(itemView) {
                    @Override
                    protected void bindView(final ActivityTypeListBean.ListBean b) {
                        ImageView iv_yes = (ImageView) itemView.findViewById(R.id.iv_yes);
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        RelativeLayout rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
                        iv_yes.setVisibility(b.isChoose() ? View.VISIBLE : View.GONE);
                        tv_name.setText(b.getTitle());
                        rl_item.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Clearing every flag before setting this one keeps at most one
                                // row marked. The id and title are then returned with RESULT_OK
                                // and the screen closes, whatever isResult is.
                                for (ActivityTypeListBean.ListBean bean : activityItemList) {
                                    bean.setChoose(false);
                                }
                                b.setChoose(true);
                                baseAdapter.notifyDataSetChanged();
                                Intent intent = new Intent();
                                intent.putExtra("type_id", b.getId());
                                intent.putExtra("type_name", b.getTitle());
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                };
            }

        };
        classItemDel = new CreateHolderDelegate<ClassTypeListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_choose_type;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassTypeListBean>(itemView) {
                    @Override
                    protected void bindView(final ClassTypeListBean b) {
                        ImageView iv_yes = (ImageView) itemView.findViewById(R.id.iv_yes);
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        RelativeLayout rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
                        iv_yes.setVisibility(b.isChoose() ? View.VISIBLE : View.GONE);
                        tv_name.setText(b.getTitle());
                        rl_item.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Same single-choice return as the activity rows, applied over
                                // classItemList.
                                for (ClassTypeListBean bean : classItemList) {
                                    bean.setChoose(false);
                                }
                                b.setChoose(true);
                                baseAdapter.notifyDataSetChanged();
                                Intent intent = new Intent();
                                intent.putExtra("type_id", b.getId());
                                intent.putExtra("type_name", b.getTitle());
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                };

            }

        };
        goodsItemDel = new CreateHolderDelegate<GoodsTypeListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_choose_type;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<GoodsTypeListBean>(itemView) {
                    @Override
                    protected void bindView(final GoodsTypeListBean b) {
                        ImageView iv_yes = (ImageView) itemView.findViewById(R.id.iv_yes);
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_del = (TextView) itemView.findViewById(R.id.tv_del);
                        TextView tv_edt = (TextView) itemView.findViewById(R.id.tv_edt);
                        SwipeMenuLayout swipemenu = (SwipeMenuLayout) itemView.findViewById(R.id.swipemenu);
                        RelativeLayout rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
                        iv_yes.setVisibility(b.isChoose() ? View.VISIBLE : View.GONE);
                        tv_name.setText(b.getTitle());
                        // In pick mode, swiping is off, so edit and delete cannot be reached.
                        // Otherwise delete asks for confirmation first, and edit opens the editor
                        // with this bean.
                        if (isResult) {
                            swipemenu.setSwipeEnable(false);
                        } else {
                            swipemenu.setSwipeEnable(true);
                            tv_del.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View v) {
                                    showDialog("请注意", "确认", "是否要删除当前分类?", new OnMyClickListener() {
                                        @Override
                                        public void singleClick(View v) {
                                            // delType reloads page 1 on success, so the deleted
                                            // row disappears only after the server confirms.
                                            delType(b.getId());
                                            askDialog.dismiss();
                                        }
                                    });
                                }

                            });
                            tv_edt.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View v) {
                                    IntentManager.startAddGoodsTypeActivity(ChooseAddTypeActivity.this, b);
                                }
                            });
                        }
                        rl_item.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Pick mode returns the chosen goods type as the other kinds do.
                                // Otherwise a tap opens the same editor as the edit button.
                                if (isResult) {
                                    for (GoodsTypeListBean bean : goodsItemList) {
                                        bean.setChoose(false);
                                    }
                                    b.setChoose(true);
                                    baseAdapter.notifyDataSetChanged();
                                    Intent intent = new Intent();
                                    intent.putExtra("type_id", b.getId());
                                    intent.putExtra("type_name", b.getTitle());
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                } else {
                                    IntentManager.startAddGoodsTypeActivity(ChooseAddTypeActivity.this, b);
                                }
                            }
                        });

                    }
                };
            }

        };
        // The delegates are injected in this order. setLayoutManager runs before setAdapter so the
        // RecyclerView has both when it first lays out.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(activityItemDel);
        baseAdapter.injectHolderDelegate(classItemDel);
        baseAdapter.injectHolderDelegate(goodsItemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * 获取活动类型列表
     */
    private void getActivityType() {
        ApiManager.getActivityTypeList(new OnRequestSubscribe<BaseBean<ActivityTypeListBean>>() {

            @Override
            public void onSuccess(BaseBean<ActivityTypeListBean> data) {
                // Any success, even an empty one, ends the first-load phase, so later failures
                // keep the current rows and only show a toast.
                isFrist = false;
                // The error and no-data rows are cleared before the answer is checked, so at most
                // one of them is refilled below.
                erroDel.clearAll();
                nodata.clearAll();
                ActivityTypeListBean activityTypeListBean = data.getData();
                // A null data object and an empty list are handled the same way: the rows are
                // cleared and the no-data row is shown.
                if (activityTypeListBean != null) {
                    if (activityTypeListBean.getList() != null && activityTypeListBean.getList().size() > 0) {
                        // The answer's list replaces the old one, so the click handlers then clear
                        // flags on the current beans.
                        activityItemList = activityTypeListBean.getList();
                        for (ActivityTypeListBean.ListBean bean : activityItemList) {
                            // Example: with type_id 7 in the intent, only the bean with id 7 is
                            // flagged and shows the check icon. A missing extra gives -1, which
                            // matches no row unless an id is -1.
                            if (bean.getId() == getIntent().getIntExtra("type_id", -1)) {
                                bean.setChoose(true);
                            }
                        }
                        activityItemDel.cleanAfterAddAllData(activityItemList);
                    } else {
                        activityItemDel.clearAll();
                        nodata.cleanAfterAddData("");
                    }
                } else {
                    activityItemDel.clearAll();
                    nodata.cleanAfterAddData("");
                }
                baseAdapter.notifyDataSetChanged();
            }

            // The toast is always shown. The error row replaces the list only before the first
            // success.
            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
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
     * 获取分类列表
     */
    private void getClassType() {
        // Unlike the activity answer, this one's data is the list itself, so only a null or empty
        // list leads to the no-data row.
        ApiManager.getClassTypeList(2, new OnRequestSubscribe<BaseBean<List<ClassTypeListBean>>>() {

            @Override
            public void onSuccess(BaseBean<List<ClassTypeListBean>> data) {
                isFrist = false;
                erroDel.clearAll();
                nodata.clearAll();
                List<ClassTypeListBean> classTypeListBeanList = data.getData();
                if (classTypeListBeanList != null && classTypeListBeanList.size() > 0) {
                    classItemList = classTypeListBeanList;
                    for (ClassTypeListBean bean : classItemList) {
                        if (bean.getId() == getIntent().getIntExtra("type_id", -1)) {
                            bean.setChoose(true);
                        }
                    }
                    classItemDel.cleanAfterAddAllData(classItemList);
                } else {
                    classItemDel.clearAll();
                    nodata.cleanAfterAddData("");
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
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
     * 获取商品类型列表
     */
    private void getGoodsType(final boolean isRefresh) {
        // A refresh asks for page 1 and a load-more for the page after p. p becomes the asked
        // page only when its answer arrives, so a failed request leaves it as it was.
        final int page = isRefresh ? 1 : p + 1;
        // page is final so the callback can store it in p on success. rows stays at 20.
        ApiManager.getGoodsTypeList(-1, page, rows, new OnRequestSubscribe<BaseBean<List<GoodsTypeListBean>>>() {

            @Override
            public void onSuccess(BaseBean<List<GoodsTypeListBean>> data) {
                // p is updated before the list is processed. An empty later page still advances p
                // even though load-more is then turned off.
                p = page;
                isFrist = false;
                erroDel.clearAll();
                nodata.clearAll();
                List<GoodsTypeListBean> goodsTypeListBeans = data.getData();
                // A refresh replaces goodsItemList, and a load-more appends to it.
                if (isRefresh) {
                    if (goodsTypeListBeans != null && goodsTypeListBeans.size() > 0) {
                        goodsItemList = goodsTypeListBeans;
                        for (GoodsTypeListBean bean : goodsItemList) {
                            if (bean.getId() == getIntent().getIntExtra("type_id", -1)) {
                                bean.setChoose(true);
                            }
                        }
                        // In pick mode, status-0 entries are removed. The index steps back after
                        // each removal so the item shifted into slot i is checked. Example:
                        // statuses [0, 0, 1]: i=0 removes, i returns to 0 and removes again, and
                        // [1] is left.
                        if (isResult) {
                            for (int i = 0; i < goodsItemList.size(); i++) {
                                if (goodsItemList.get(i).getStatus() == 0) {
                                    goodsItemList.remove(i);
                                    i--;
                                }
                            }
                        }
                        goodsItemDel.cleanAfterAddAllData(goodsItemList);
                        // Any non-empty page re-enables load-more; an empty first page disables it
                        // and shows "no data". A page left empty by the filter shows "no data" too,
                        // and later pages can still be loaded.
                        refreshLayout.setEnableLoadMore(true);
                        if (goodsItemList.isEmpty()) {
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        // An empty or null first page also clears the rows, so a refresh after
                        // every type was deleted shows the no-data row.
                        refreshLayout.setEnableLoadMore(false);
                        goodsItemDel.clearAll();
                        nodata.cleanAfterAddData("");
                    }
                } else {
                    if (goodsTypeListBeans != null && goodsTypeListBeans.size() > 0) {
                        // Later pages are appended. The pre-selection is then re-applied over the
                        // whole list, and the full list is rebound. In pick mode, status-0
                        // entries are dropped here as well.
                        goodsItemList.addAll(goodsTypeListBeans);
                        // The filter runs over the whole list. Earlier pages were filtered
                        // already, so only the new entries can still be removed.
                        if (isResult) {
                            for (int i = 0; i < goodsItemList.size(); i++) {
                                if (goodsItemList.get(i).getStatus() == 0) {
                                    goodsItemList.remove(i);
                                    i--;
                                }
                            }
                        }
                        // Pre-selection is applied after filtering, so a removed status-0 entry
                        // can never be the marked one.
                        for (GoodsTypeListBean bean : goodsItemList) {
                            if (bean.getId() == getIntent().getIntExtra("type_id", -1)) {
                                bean.setChoose(true);
                            }
                        }
                        goodsItemDel.cleanAfterAddAllData(goodsItemList);
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        // An empty later page only turns load-more off. The rows already shown
                        // stay as they are.
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
                // One notify covers every branch. The delegates were changed above without
                // notifying the adapter.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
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
     * 删除分类
     */
    private void delType(int id) {
        // This progress dialog is closed in onFinished, which runs whether the delete succeeds or
        // fails.
        showProgress();
        ApiManager.delSkillGoodsType(id, new OnRequestSubscribe<BaseBean>() {

            @Override
            public void onSuccess(BaseBean data) {
                // The toast shows the server's message, and only a success triggers the page-1
                // reload.
                NToast.show(data.getMessage());
                getGoodsType(true);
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
        // Unregistering here pairs with the registration in onActivityCreate.
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    /**
     * Runs on the main thread, so it may touch the adapter. Only REFRESH is handled, and only for
     * goods types, by reloading page 1. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event entity) {
        if (entity != null) {
            try {
                switch (entity.getCode()) {
                    case EventCode.REFRESH:
                        if (type == 3) {
                            getGoodsType(true);
                        }
                        break;
                }
            } catch (Exception e) {

            }
        }
    }
}
