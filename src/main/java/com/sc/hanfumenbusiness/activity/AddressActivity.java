/*
 * Lists the user's delivery addresses in pages of 20, with pull-to-refresh and load-more, and lets
 * the user set a default, edit, delete or add an address. getData fetches page 1 on refresh or
 * page p+1 on load-more, replacing or extending the shared bean list and feeding it to the row
 * delegate. When the first page is empty or the first load fails, placeholder delegates take the
 * rows' place. The "manage" button toggles isUp, which every row reads when bound to show or hide
 * its edit and delete controls. Setting a default and deleting both call the server and then
 * reload from page 1. Launched with isRefund, the screen becomes a picker that returns a tapped
 * row's address id; otherwise leaving it posts REFRESHADD carrying the default address.
 */
package com.sc.hanfumenbusiness.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.sc.hanfumenbusiness.bean.AddressListBean;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressActivity extends BaseActivity {

    // 地址管理列表加载


    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Error placeholder with a retry tap. noData2 below is the empty-list placeholder.
     */
    private CreateHolderDelegate<String> noData;
    private CreateHolderDelegate<String> noData2;
    private BaseAdapter baseAdapter;
    /**
     * 1-based page number of the last page loaded. It is set only when a page's answer arrives,
     * so a failed request leaves it as it was.
     */
    private int p = 1;
    /**
     * Page size sent with every request.
     */
    private int rows = 20;
    /**
     * Accumulated list of loaded rows: a refresh replaces it and load-more appends to its list. It
     * stays null until the first successful response.
     */
    private AddressListBean bean;
    private CreateHolderDelegate<AddressListBean.ListBean> itemDel;
    /**
     * Manage mode. While true, every bound row shows its edit and delete bar.
     */
    private boolean isUp;
    @Bind(R.id.ll_new)
    RelativeLayout llNew;
    /**
     * Stays true until the first successful load. Only then does a failure show the retry
     * placeholder; later failures keep the rows and just show a toast.
     */
    private boolean isLoadFrist;
    private int type;
    private boolean isRefund;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_list);
        ButterKnife.bind(this);
        // Registration is paired with unregister in onDestroy and lets receiveEvent get REFRESH
        // posts.
        EventBusUtil.register(this);
    }

    @Override
    protected void initView() {
        isLoadFrist = true;
        setTitle("收货地址");
        type = getIntent().getIntExtra("type", -1);
        isRefund= getIntent().getBooleanExtra("isRefund", false);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        tv_right.setText("管理");
        // In refund mode the manage button is hidden and the "add new" row is shown permanently
        // instead of only in manage mode.
        tv_right.setVisibility(isRefund?View.GONE:View.VISIBLE);
        if (isRefund) {
            llNew.setVisibility(View.VISIBLE);
        }
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isUp = !isUp;
                // Rebinding every row is what shows or hides each row's setting bar, since
                // bindView reads isUp.
                baseAdapter.notifyDataSetChanged();
                if (isUp) {
                    llNew.setVisibility(View.VISIBLE);
                } else {
                    llNew.setVisibility(View.GONE);
                }

            }
        });


        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Load-more stays off until a non-empty page arrives, which guarantees bean is set before
        // any append.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
                // The spinner is stopped right after the request starts. The rows change later,
                // when onSuccess runs.
                refreshLayout.finishLoadMore();
            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                refreshLayout.finishRefresh();
            }
        });

        llNew.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                startActivity(new Intent(AddressActivity.this, AddAddressActivity.class));
            }
        });

        initAdapter();

        getData(true);

    }


    private void initAdapter() {
        // Retry shows progress and reloads page 1. The progress is hidden again in getData's
        // onFinished.
        noData = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                showProgress();
                getData(true);
            }
        });

        noData2 = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无收货地址哦~");


        itemDel = new CreateHolderDelegate<AddressListBean.ListBean>() {
            @Override
            protected int onSpanSize() {
                return 1;
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_address_list;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<AddressListBean.ListBean>(itemView) {
                    @Override
                    protected void bindView(final AddressListBean.ListBean bean) {

                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        TextView tv_phone = itemView.findViewById(R.id.tv_phone);
                        TextView tv_address_type = itemView.findViewById(R.id.tv_address_type);
                        TextView tv_address = itemView.findViewById(R.id.tv_address);
                        RelativeLayout rl_setting = itemView.findViewById(R.id.rl_setting);
                        TextView tv_set_moren = itemView.findViewById(R.id.tv_set_moren);
                        TextView tv_up = itemView.findViewById(R.id.tv_up);
                        TextView tv_del = itemView.findViewById(R.id.tv_del);

                        tv_name.setText(""+bean.getName());
                        tv_address.setText(""+bean.getAddress());
                        // 隐藏手机号中间四位
                        tv_phone.setText(""+bean.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));

                        if (bean.getDefaultX() == 1) {
                            tv_address_type.setVisibility(View.VISIBLE);
                            // Row views are reused, so a default row must drop any click listener
                            // left over from a non-default row bound earlier.
                            tv_set_moren.setOnClickListener(null);
                            Drawable drawable = getResources().getDrawable(R.mipmap.icon_select);
                            // setCompoundDrawables draws using the drawable's own bounds, so they
                            // must be set first or the icon has no size.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_set_moren.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            tv_address_type.setVisibility(View.GONE);
                            Drawable drawable = getResources().getDrawable(R.mipmap.icon_unselect);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_set_moren.setCompoundDrawables(drawable, null, null, null);
                            tv_set_moren.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only non-default rows get this listener, so ctrlButton finds
                                    // a defaultX other than 1 here and asks the server to make
                                    // this address the default.
                                    ctrlButton(bean.getId());
                                }
                            });
                        }

                        if (isUp) {
                            rl_setting.setVisibility(View.VISIBLE);
                        } else {
                            rl_setting.setVisibility(View.GONE);
                        }

                        tv_up.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
                                // AddAddressActivity receives the row's id under "address_id". The
                                // "add new" row starts the same screen without it.
                                intent.putExtra("address_id", bean.getId());
                                startActivity(intent);
                            }
                        });


                        tv_del.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                isDel(bean.getId());
                            }
                        });


                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {

                                // In refund mode a row tap returns the tapped row's address id.
                                if (isRefund){
                                    int address_id = bean.getId();

                                    Intent intent = new Intent();
                                    intent.putExtra("address_id",address_id);
                                    setResult(778,intent);
                                    finish();
                                }

                            }
                        });
                    }
                };
            }
        };


        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(noData);
        baseAdapter.injectHolderDelegate(noData2);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);

    }


    private void getData(final boolean isRefresh) {
        // Example: with p = 3, load-more requests page 4 and a refresh requests page 1.
        final int page = isRefresh ? 1 : p + 1;
        ApiManager.getAddressList(page, rows, new OnRequestSubscribe<BaseBean<AddressListBean>>() {
            @Override
            public void onSuccess(BaseBean<AddressListBean> data) {
                // ButterKnife.unbind in onDestroy nulls this field, so a response that arrives
                // after the screen is gone is ignored here.
                if (refreshLayout == null) {
                    return;
                }
                p = page;
                isLoadFrist = false;
                // Both placeholders are cleared first, and exactly the case below decides what
                // gets shown again.
                noData.clearAll();
                noData2.clearAll();
                AddressListBean addressListBean = data.getData();
                if (isRefresh) {
                    bean = addressListBean;
                    // An empty first page clears all rows, shows the empty placeholder and turns
                    // off load-more.
                    if (bean == null || bean.getList() == null || bean.getList().size() <= 0) {
                        refreshLayout.setEnableLoadMore(false);
                        noData2.cleanAfterAddData("");
                        itemDel.clearAll();
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                        itemDel.cleanAfterAddAllData(bean.getList());
                    }
                } else {
                    // An empty later page only stops load-more. The rows already loaded stay.
                    if (addressListBean == null || addressListBean.getList() == null || addressListBean.getList().size() <= 0) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                        // The new page is appended to the accumulated list, and the delegate is
                        // then handed the whole list again.
                        bean.getList().addAll(addressListBean.getList());
                        itemDel.cleanAfterAddAllData(bean.getList());
                    }
                }
                baseAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Exception ex) {
                // Only a failure before any success replaces the list with the retry placeholder.
                if (isLoadFrist) {
                    noData.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }

                NToast.parsingException(ex);


            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }


    private void defaultAddress(int id, int defaut) {
        showProgress();
        ApiManager.defaultAddress(id, defaut, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // A full reload shows the server's flags on every row, including the address that
                // lost its default status.
                getData(true);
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


    private void ctrlButton(int id) {
        // Looks up the row with this id and requests the opposite default flag: 1 becomes 0,
        // anything else becomes 1. The redraw here happens before the server answers.
        for (int i = 0; i < bean.getList().size(); i++) {
            if (bean.getList().get(i).getId() == id) {
                if (bean.getList().get(i).getDefaultX() == 1) {
                    defaultAddress(id, 0);
                } else {
                    defaultAddress(id, 1);
                }
            }
        }
        baseAdapter.notifyDataSetChanged();
    }


    private void delAddress(int id) {
        showProgress();
        ApiManager.delAddress(id, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                getData(true);
                // Along with the reload, REFRESHADD is posted so other screens learn an address
                // was removed.
                EventBusUtil.sendEvent(new Event(EventCode.REFRESHADD));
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


    private void isDel(final int id) {
        // Deletion runs only after confirmation. The cancel button just closes the dialog.
        new AlertDialog.Builder(this).setTitle("请注意").setMessage("是否确认删除该收货地址？").setNegativeButton("取消", null).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                delAddress(id);
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls refreshLayout, which is what getData's late-response check relies on.
        EventBusUtil.unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        // The event's data is the last row flagged default in the loaded pages. If no row is
        // flagged, the event is sent without data. In refund mode no event is sent.
        if (!isRefund){
            Event event = new Event(EventCode.REFRESHADD);
            if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                for (int i = 0; i < bean.getList().size(); i++) {
                    if (bean.getList().get(i).getDefaultX() == 1) {
                        event.setData(bean.getList().get(i));
                    }
                }
            }
            EventBusUtil.sendEvent(event);
        }
        super.onBackPressed();
    }

    /**
     * Handled on the main thread. Only REFRESH, as posted by AddGoodsTypeActivity, triggers a
     * reload from page 1; other codes are ignored and any exception is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event entity) {
        if (null != entity) {
            try {
                int code = entity.getCode();
                switch (code) {
                    case EventCode.REFRESH:
                        getData(true);
                        break;
                }
            } catch (Exception localException) {
            }
        }
    }

}
