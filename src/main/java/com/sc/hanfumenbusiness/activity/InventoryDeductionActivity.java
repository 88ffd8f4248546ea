/*
 * Shows a pull-to-refresh list of goods types loaded from the server and hands the tapped one back
 * to the calling screen as a result. initView sets up the title bar and refresh layout, builds the
 * adapter through initAdapter, then calls getData. getData's callbacks fill one of four row
 * delegates (error, empty, items, trailing text row) and notify the adapter. isFrist makes the
 * error row appear only while no load has succeeded. Tapping an item marks only that item chosen,
 * returns its id and title with RESULT_OK, and finishes.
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

public class InventoryDeductionActivity extends BaseActivity {
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<String> nodata, erroDel, stringDel;
    private CreateHolderDelegate<GoodsManagerInfoBean> itemDel;
    /**
     * List from the last successful load. The item click handler loops over it to clear every
     * selection, and item rows are only ever added from this list, so it is set whenever a row can
     * be tapped.
     */
    ArrayList<GoodsManagerInfoBean> goodsManagerInfoBeans;
    /**
     * True until the first successful response. onError checks it, so a failed refresh after data
     * has loaded keeps the current rows and only shows the toast.
     */
    private boolean isFrist;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        showProgress();
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        isFrist = true;
        setBack();
        setTitle("库存扣减");
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Load-more is off because getData always fetches the whole list in one request.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                // finishRefresh runs right after the request starts, so the header closes without
                // waiting for the response, which arrives later through the callbacks.
                refreshLayout.finishRefresh();
            }
        });
        // initAdapter must run before getData, because the request callbacks call clearAll on the
        // delegates and notifyDataSetChanged on baseAdapter.
        initAdapter();
        getData();
    }

    private void initAdapter() {
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                showProgress();
                // autoRefresh fires the OnRefreshListener set above, which calls getData again.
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
            protected BaseViewHolder onCreateHolder(View inflate) {
                return new BaseViewHolder<GoodsManagerInfoBean>(inflate) {
                    @Override
                    protected void bindView(GoodsManagerInfoBean bean) {
                        ImageView iv_yes = (ImageView) itemView.findViewById(R.id.iv_yes);
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        RelativeLayout rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
                        iv_yes.setVisibility(bean.isChoose() ? View.VISIBLE : View.GONE);
                        tv_name.setText(bean.getTitle());
                        rl_item.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Clearing every bean before marking the tapped one keeps at most
                                // one row showing iv_yes. The bean set to true below is the row's
                                // own bean, because the loop variable is out of scope there.
                                for (GoodsManagerInfoBean bean : goodsManagerInfoBeans) {
                                    bean.setChoose(false);
                                }
                                bean.setChoose(true);
                                baseAdapter.notifyDataSetChanged();
                                Intent intent = new Intent();
                                intent.putExtra("type_id", bean.getId());
                                intent.putExtra("type_name", bean.getTitle());
                                // The caller reads the choice from the extras type_id and
                                // type_name. finish follows at once, so the redrawn check mark is
                                // visible only briefly.
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                };
            }
        };
        // This holder binds nothing. It only renders del_text as a single extra row after the
        // items when the list is non-empty.
        stringDel = new CreateHolderDelegate<String>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_text;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View inflate) {
                return new BaseViewHolder<String>(inflate) {
                    @Override
                    protected void bindView(String bean) {
                    }
                };
            }
        };
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(stringDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    public void getData() {
        ApiManager.getGoodsManagerInfo(3, new OnRequestSubscribe<BaseBean<List<GoodsManagerInfoBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<GoodsManagerInfoBean>> data) {
                // Every successful response clears all four delegates first. The list then holds
                // exactly one state: items plus the text row, or the empty placeholder.
                nodata.clearAll();
                itemDel.clearAll();
                erroDel.clearAll();
                stringDel.clearAll();
                isFrist = false;
                // The cast requires the server data to be an ArrayList instance.
                goodsManagerInfoBeans = (ArrayList<GoodsManagerInfoBean>) data.getData();
                // Example: 0 beans or a null list gives one placeholder row with the no-data icon.
                // 5 beans gives 5 item rows plus 1 text row.
                if (goodsManagerInfoBeans == null || goodsManagerInfoBeans.size() <= 0) {
                    nodata.cleanAfterAddData("");
                } else {
                    itemDel.cleanAfterAddAllData(goodsManagerInfoBeans);
                    stringDel.cleanAfterAddData("");
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // After any successful load, the delegates are left untouched here, so the
                // previous list stays on screen.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the dialog check happens on every outcome.
                LoadDialog.checkDialog();
            }
        });
    }
}
