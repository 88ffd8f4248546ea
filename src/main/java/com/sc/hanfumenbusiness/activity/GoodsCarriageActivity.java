/*
 * Shows a list of options fetched from the server and returns the one the user taps to the calling
 * activity as type_id and type_name with RESULT_OK. initView sets up a pull-to-refresh layout and
 * the adapter, then calls getData. getData fills one of three delegates (items, an empty-state row
 * or an error row) and redraws the adapter. The list last loaded is kept in goodsManagerInfoBeans,
 * which the item click also walks to move the check mark, and isFrist decides whether a failed
 * request replaces the screen with the error row.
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

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.GoodsManagerInfoBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.del.LoadErroDel;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GoodsCarriageActivity extends BaseActivity {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private CreateHolderDelegate<String> nodata;                    //无数据
    private CreateHolderDelegate<String> erroDel;                   //错误

    private BaseAdapter baseAdapter;

    private CreateHolderDelegate<GoodsManagerInfoBean> itemDel;
    /**
     * Last list received in getData, null until the first success; the item click walks it to
     * clear every other choice.
     */
    ArrayList<GoodsManagerInfoBean> goodsManagerInfoBeans;
    private boolean isFrist;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        showProgress();
        // Binding has to follow setContentView, because the annotated views are looked up in the
        // layout it inflates.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        isFrist = true;
        setBack();
        setTitle("运费");
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));

        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Only pull-down refresh is used; getData fetches the whole list in one request with no
        // page argument, so there is nothing more to load.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                // finishRefresh runs right after the request is started rather than in its
                // callbacks, so the header closes without waiting for the data.
                refreshLayout.finishRefresh();
            }
        });

        initAdapter();
        getData();
    }

    private void initAdapter() {
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                showProgress();
                // autoRefresh fires the refresh listener set in initView, so a tap on the error
                // row reloads through getData.
                refreshLayout.autoRefresh();
            }
        });
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无数据");

        itemDel = new CreateHolderDelegate<GoodsManagerInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_choose_type;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<GoodsManagerInfoBean>(itemView) {

                    @Override
                    protected void bindView(final GoodsManagerInfoBean bean) {
                        ImageView iv_yes = (ImageView) itemView.findViewById(R.id.iv_yes);
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        RelativeLayout rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);

                        iv_yes.setVisibility(bean.isChoose() ? View.VISIBLE : View.GONE);
                        tv_name.setText(bean.getTitle());

                        rl_item.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // The loop variable shadows the bound bean; after the loop, bean
                                // again means the tapped item, which alone gets the check mark.
                                for (GoodsManagerInfoBean bean : goodsManagerInfoBeans) {
                                    bean.setChoose(false);
                                }
                                bean.setChoose(true);
                                baseAdapter.notifyDataSetChanged();
                                Intent intent = new Intent();
                                intent.putExtra("type_id", bean.getId());
                                intent.putExtra("type_name", bean.getTitle());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                };
            }
        };


        baseAdapter = BaseAdapter.createBaseAdapter();                         //适配器
        // All three delegates share one adapter; getData decides which of them gets rows.
        baseAdapter.injectHolderDelegate(erroDel);                        //错误页面
        baseAdapter.injectHolderDelegate(nodata);                         //无数据页面
        baseAdapter.injectHolderDelegate(itemDel);

        baseAdapter.setLayoutManager(recycle);                              //盛放容器
        recycle.setAdapter(baseAdapter);                                    //设置适配器
    }

    public void getData() {
        ApiManager.getGoodsManagerInfo(4, new OnRequestSubscribe<BaseBean<List<GoodsManagerInfoBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<GoodsManagerInfoBean>> data) {
                // After the first success, later failures keep the list already on screen and only
                // show a toast; before it, a failure shows the error row.
                isFrist = false;
                // All three are cleared first so rows left from an earlier empty, error or list
                // state do not stay next to the new ones.
                nodata.clearAll();
                itemDel.clearAll();
                erroDel.clearAll();
                goodsManagerInfoBeans = (ArrayList<GoodsManagerInfoBean>) data.getData();
                // A null list and an empty list both fall to the empty-state row; for example a
                // response with zero items shows the 暂无数据 placeholder.
                if (goodsManagerInfoBeans != null && goodsManagerInfoBeans.size() > 0) {
                    itemDel.cleanAfterAddAllData(goodsManagerInfoBeans);
                } else {
                    nodata.cleanAfterAddData("");
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // The toast below is shown in both cases, whether or not the error row is added.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Called from onFinished rather than from each branch; this is the only follow-up
                // in the class to the progress started by showProgress.
                LoadDialog.checkDialog();
            }
        });
    }
}
