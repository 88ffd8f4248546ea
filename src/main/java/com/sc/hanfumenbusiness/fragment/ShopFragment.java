/*
 * Shows a shop dashboard as a refreshable list holding a header row and three summary rows, each
 * with three counts and an add action. initAdapter builds one delegate per row kind and injects
 * them all into one adapter. getData fetches the goods index, which fills both the goods and the
 * activity rows from the same bean, and its onFinished then calls getData2 to fetch the class
 * index. The first fetch comes from loadData, and later ones come from pull-to-refresh or a
 * REFRESH event on the bus. Every action in a row first checks platform verification and otherwise
 * shows a dialog that leads to the qualification screen.
 */
package com.sc.hanfumenbusiness.fragment;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.sc.hanfumenbusiness.bean.ShopClassInfoBean;
import com.sc.hanfumenbusiness.bean.ShopGoodsInfoBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.VerifyUtil;
import com.sc.hanfumenbusiness.util.WindowUtil;
import com.sc.hanfumenbusiness.widget.MyBottomRefreshFooter;
import com.sc.hanfumenbusiness.widget.MyTopRefreshHeader;
import com.sc.hanfumenbusiness.widget.dialog.AskDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopFragment extends LazyLoadFragment {
    private BaseAdapter baseAdapter;
    /**
     * Each delegate holds the data and view holder for one row kind, and the adapter only lists
     * the delegates. Rows therefore change by filling or clearing a delegate and then calling
     * notifyDataSetChanged on baseAdapter.
     */
    private CreateHolderDelegate<String> headDel;
    private CreateHolderDelegate<ShopClassInfoBean> classDel;
    /**
     * goodsDel and activityDel take the same ShopGoodsInfoBean, and each reads a different section
     * of it.
     */
    private CreateHolderDelegate<ShopGoodsInfoBean>goodsDel;
    private CreateHolderDelegate<ShopGoodsInfoBean>activityDel;
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Override
    protected int initLayoutRes() {
        // Registration for bus events happens when the layout is requested, and onDestroyView
        // undoes it, so the pair follows the view's lifetime.
        EventBusUtil.register(this);
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        if (getArguments()!=null){
        }
    }

    @Override
    protected void initView() {
        // The shared layout's show_view is hidden, so only the refresh layout and its list are
        // visible on this screen.
        showView.setVisibility(View.GONE);
        refreshLayout.setRefreshHeader(new MyTopRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new MyBottomRefreshFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
            }
        });
        initAdapter();

    }

    private void initAdapter(){
        /**头部*/
        headDel =new CreateHolderDelegate<String>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_shop_goods_header;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<String>(itemView) {
                    @Override
                    protected void bindView(String bean) {
                        TextView tv_title2 = this.itemView.findViewById(R.id.tv_title2);
                        LinearLayout ll_bar_fra = this.itemView.findViewById(R.id.ll_bar_fra);
                        // Pads ll_bar_fra by the status bar height so the header's content sits
                        // below the status bar.
                        WindowUtil.addStatusBarHeight(getActivity(), ll_bar_fra);
                        tv_title2.setText("商品分类");
                        Drawable drawable= getResources().getDrawable(R.mipmap.icon_show_goods_type);
                        // setCompoundDrawables draws a drawable with the bounds it already has, so
                        // they are set to the intrinsic size first. Without this step the icon
                        // would have empty bounds and would not show.
                        drawable.setBounds(0, 0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                        tv_title2.setCompoundDrawables(null,drawable,null,null);
                        tv_title2.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Verification is read on each click, not at bind time, so a
                                // change in status applies without rebinding the row.
                                if(!VerifyUtil.isVerifyPlatform()){
                                    showVerifyPop();
                                }else {
                                    IntentManager.startChooseAddTypeActivity(getActivity(),false,-1,3,-1);
                                }
                            }
                        });
                    }
                };
            }
        };


        /**汉礼管理*/
        classDel   =new CreateHolderDelegate<ShopClassInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_shop_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ShopClassInfoBean>(itemView) {
                    @Override
                    protected void bindView(ShopClassInfoBean bean) {
                        TextView tv_order_type = this.itemView.findViewById(R.id.tv_order_type);
                        TextView tv_num1 = this.itemView.findViewById(R.id.tv_num1);
                        TextView tv_num2 = this.itemView.findViewById(R.id.tv_num2);
                        TextView tv_num3 = this.itemView.findViewById(R.id.tv_num3);
                        LinearLayout ll_1 = this.itemView.findViewById(R.id.ll_1);
                        LinearLayout ll_2 = this.itemView.findViewById(R.id.ll_2);
                        LinearLayout ll_3 = this.itemView.findViewById(R.id.ll_3);
                        LinearLayout ll_4 = this.itemView.findViewById(R.id.ll_4);
                        tv_order_type.setText("汉礼管理");
                        // Appending an empty string turns the count into text; if the getter
                        // returns an int, setText(int) would instead look the number up as a
                        // string resource id.
                        tv_num1.setText(bean.getCurriculum().getTutor_upper_shelf()+"");
                        tv_num2.setText(bean.getCurriculum().getTutor_lower_shelf()+"");
                        tv_num3.setText(bean.getCurriculum().getTutor_in_audit()+"");
                        ll_1.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if(!VerifyUtil.isVerifyPlatform()){
                                    showVerifyPop();
                                }else {
                                    IntentManager.startMineClassActivity(getActivity(),0);
                                }
                            }
                        });
                        ll_2.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if(!VerifyUtil.isVerifyPlatform()){
                                    showVerifyPop();
                                }else {
                                    IntentManager.startMineClassActivity(getActivity(),1);
                                }
                            }
                        });
                        ll_3.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if(!VerifyUtil.isVerifyPlatform()){
                                    showVerifyPop();
                                }else {
                                    IntentManager.startMineClassActivity(getActivity(),2);
                                }
                            }
                        });
                        // ll_4 opens the add screen instead of a list. This row leaves tv_name4
                        // with its layout text, while the goods and activity rows relabel it.
                        ll_4.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if(!VerifyUtil.isVerifyPlatform()){
                                    showVerifyPop();
                                }else {
                                    IntentManager.startAddClassActivity(getActivity(),1,-1);
                                }
                            }
                        });
                    }
                };
            }
        };


        /**商品管理*/
        goodsDel   =new CreateHolderDelegate<ShopGoodsInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_shop_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ShopGoodsInfoBean>(itemView) {
                    @Override
                    protected void bindView(ShopGoodsInfoBean bean) {
                        TextView tv_order_type = this.itemView.findViewById(R.id.tv_order_type);
                        TextView tv_num1 = this.itemView.findViewById(R.id.tv_num1);
                        TextView tv_num2 = this.itemView.findViewById(R.id.tv_num2);
                        TextView tv_num3 = this.itemView.findViewById(R.id.tv_num3);
                        TextView tv_name4 = this.itemView.findViewById(R.id.tv_name4);
                        LinearLayout ll_1 = this.itemView.findViewById(R.id.ll_1);
                        LinearLayout ll_2 = this.itemView.findViewById(R.id.ll_2);
                        LinearLayout ll_3 = this.itemView.findViewById(R.id.ll_3);
                        LinearLayout ll_4 = this.itemView.findViewById(R.id.ll_4);
                        tv_order_type.setText("商品管理");
                        tv_name4.setText("添加商品");
                        // Counts come from the bean's commodity section; activityDel reads the
                        // activity section of the same bean.
                        tv_num1.setText(bean.getCommodity().getCommodity_upper_shelf()+"");
                        tv_num2.setText(bean.getCommodity().getCommodity_lower_shelf()+"");
                        tv_num3.setText(bean.getCommodity().getCommodity_in_audit()+"");
                        ll_1.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if(!VerifyUtil.isVerifyPlatform()){
                                    showVerifyPop();
                                }else {
                                    IntentManager.startMineGoodsActivity(getActivity(),0);
                                }
                            }
                        });
                        ll_2.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if(!VerifyUtil.isVerifyPlatform()){
                                    showVerifyPop();
                                }else {
                                    IntentManager.startMineGoodsActivity(getActivity(),1);
                                }
                            }
                        });
                        ll_3.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if(!VerifyUtil.isVerifyPlatform()){
                                    showVerifyPop();
                                }else {
                                    IntentManager.startMineGoodsActivity(getActivity(),2);
                                }
                            }
                        });
                        ll_4.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if(!VerifyUtil.isVerifyPlatform()){
                                    showVerifyPop();
                                }else {
                                    IntentManager.startAddGoodsActivity(getActivity(),1,-1);
                                }
                            }
                        });
                    }
                };
            }
        };

        /**我的活动*/
        activityDel   =new CreateHolderDelegate<ShopGoodsInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_shop_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ShopGoodsInfoBean>(itemView) {
                    @Override
                    protected void bindView(ShopGoodsInfoBean bean) {
                        TextView tv_order_type = this.itemView.findViewById(R.id.tv_order_type);
                        TextView tv_num1 = this.itemView.findViewById(R.id.tv_num1);
                        TextView tv_num2 = this.itemView.findViewById(R.id.tv_num2);
                        TextView tv_num3 = this.itemView.findViewById(R.id.tv_num3);
                        TextView tv_name4 = this.itemView.findViewById(R.id.tv_name4);
                        TextView tv_name1 = this.itemView.findViewById(R.id.tv_name1);
                        LinearLayout ll_1 = this.itemView.findViewById(R.id.ll_1);
                        LinearLayout ll_2 = this.itemView.findViewById(R.id.ll_2);
                        LinearLayout ll_3 = this.itemView.findViewById(R.id.ll_3);
                        LinearLayout ll_4 = this.itemView.findViewById(R.id.ll_4);
                        tv_order_type.setText("我的活动");
                        tv_name1.setText("进行中");
                        tv_name4.setText("发布活动");
                        // bean.getActivity() is the bean's activity section, not the fragment's
                        // host Activity that the IntentManager calls receive.
                        tv_num1.setText(bean.getActivity().getActivity_upper_shelf()+"");
                        tv_num2.setText(bean.getActivity().getActivity_lower_shelf()+"");
                        tv_num3.setText(bean.getActivity().getActivity_in_audit()+"");
                        ll_1.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if(!VerifyUtil.isVerifyPlatform()){
                                    showVerifyPop();
                                }else {
                                    IntentManager.startMineActivityActivity(getActivity(),0);

                                }
                            }
                        });
                        ll_2.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if(!VerifyUtil.isVerifyPlatform()){
                                    showVerifyPop();
                                }else {
                                    IntentManager.startMineActivityActivity(getActivity(),1);

                                }

                            }
                        });
                        ll_3.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if(!VerifyUtil.isVerifyPlatform()){
                                    showVerifyPop();
                                }else {
                                    IntentManager.startMineActivityActivity(getActivity(),2);

                                }
                            }
                        });
                        ll_4.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if(!VerifyUtil.isVerifyPlatform()){
                                    showVerifyPop();
                                }else {
                                    IntentManager.startAddActivityActivity(getActivity(),1,-1);
                                }
                            }
                        });
                    }
                };
            }
        };


        // headDel gets a single placeholder item right away, so the header row exists before any
        // request completes. The other delegates start empty and are filled by getData and
        // getData2.
        baseAdapter = BaseAdapter.createBaseAdapter();
        // cleanAfterAddData hands back the delegate it filled, which lets it be injected in the
        // same statement.
        baseAdapter.injectHolderDelegate(headDel.cleanAfterAddData(""));
        baseAdapter.injectHolderDelegate(classDel);
        baseAdapter.injectHolderDelegate(goodsDel);
        baseAdapter.injectHolderDelegate(activityDel);
        // The adapter configures the RecyclerView's layout manager before it is attached as the
        // adapter.
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);

    }


    /**
     * One call refreshes every data row: the goods index fills goodsDel and activityDel, and
     * onFinished then starts getData2 for classDel.
     */
    private void getData(){
        ApiManager.getShopGoodsIndex(new OnRequestSubscribe<BaseBean<ShopGoodsInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<ShopGoodsInfoBean> data) {
                // A non-null payload replaces the data in both rows, and a null payload empties
                // both, so counts from an earlier load never remain next to a new response.
                if (data.getData()!=null){
                    goodsDel.cleanAfterAddData(data.getData());
                    activityDel.cleanAfterAddData(data.getData());
                }else {
                    goodsDel.clearAll();
                    activityDel.clearAll();
                }
                // The delegates were changed outside the adapter, so the adapter must be told
                // before the list redraws.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
                // These rows are cleared and the adapter is notified here, so the list matches
                // even when getData2 fails as well.
                goodsDel.clearAll();
                activityDel.clearAll();
                baseAdapter.notifyDataSetChanged();
            }

            // Starting getData2 here keeps the two requests in sequence: the class index is
            // requested only after the goods request has finished, whatever its outcome.
            @Override
            public void onFinished() {
                getData2();
            }
        });
    }

    /**
     * Fills classDel from the class index in the same way getData fills the goods and activity
     * rows. It is reached through getData's onFinished callback.
     */
    private void getData2(){
        ApiManager.getShopClassIndex(new OnRequestSubscribe<BaseBean<ShopClassInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<ShopClassInfoBean> data) {
                // Same rule as in getData: null data clears the row instead of keeping old counts.
                if (data.getData()!=null){
                    classDel.cleanAfterAddData(data.getData());
                }else {
                    classDel.clearAll();
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
                classDel.clearAll();
                baseAdapter.notifyDataSetChanged();
            }

            // The chain ends here, so nothing follows the class request.
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * A new dialog is built on each call. Its button opens the qualification screen and then
     * dismisses the dialog, which the listener reaches through the captured local.
     */
    private void showVerifyPop() {
        AskDialog askDialog =new AskDialog(getContext());
        askDialog.setSubmitListener("立即认证", "你尚未完成身份认证无法使用此功能", new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                IntentManager.startShopQualificationActivity(getActivity());
                askDialog.dismiss();
            }
        });
        askDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initLayoutRes, so no events reach this fragment once its
        // view is destroyed.
        EventBusUtil.unregister(this);
    }
    /**
     * Events are delivered on the main thread. Only EventCode.REFRESH is handled, and it runs the
     * same fetch chain as pull-to-refresh. Other codes, a null event and any exception thrown
     * while handling are all ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event entity) {
        try{
            if(entity != null) {
                int code = entity.getCode();
                switch (code) {
                    // refresh request for the shop index
                    case EventCode.REFRESH:
                        getData();
                        break;
                }
            }
        }catch (Exception ex){
        }
    }



    /**
     * Hook of the LazyLoadFragment base that starts the first fetch chain; a refresh later repeats
     * the same chain.
     */
    @Override
    protected void loadData() {
        getData();
    }
}
