/*
 * Two delegates share one adapter: nodata shows a single empty-state row and itemDel shows the
 * history rows. getData clears both before filling exactly one, so the list never shows both at
 * once. The progress shown in onActivityCreate is dismissed by the first request's onFinished.
 * Pull-to-refresh calls getData again without showing progress.
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.NegotiationHistoryBean;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Negotiation history of one market refund (the "rid" extra). The server returns the whole
 * history at once, so the list only refreshes and never loads more.
 */
public class NegotiationHistoryActivity extends BaseActivity {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private CreateHolderDelegate<String> nodata;
    private CreateHolderDelegate<NegotiationHistoryBean> itemDel;
    private BaseAdapter baseAdapter;
    /**
     * -1 when the extra is missing; the value is sent to the server as it is.
     */
    private int rid;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        ButterKnife.bind(this);
        // Dismissed in the onFinished of the first getData call, whether that call succeeds or
        // fails.
        showProgress();
    }

    @Override
    protected void initView() {
        rid = getIntent().getIntExtra("rid", -1);
        setTitle("协商历史");
        setBack();
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                // finishRefresh runs right after the request starts, not when it returns, so the
                // header closes before the new data arrives.
                refreshLayout.finishRefresh();
            }
        });
        initAdapter();
        getData();
    }

    private void initAdapter() {
        // Placeholder delegate that carries the empty-state icon and text.
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无协商记录");
        itemDel = new CreateHolderDelegate<NegotiationHistoryBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_negotiation_history;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                // Each bind looks its views up again; the holder caches none of them.
                return new BaseViewHolder<NegotiationHistoryBean>(view) {
                    @Override
                    protected void bindView(NegotiationHistoryBean bean) {
                        ImageView iv_head = itemView.findViewById(R.id.iv_head);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);
                        TextView tv_title = itemView.findViewById(R.id.tv_title);
                        TextView tv_content = itemView.findViewById(R.id.tv_content);
                        GlideLoad.GlideLoadCircleHead(bean.getHead(), iv_head);
                        tv_name.setText(bean.getName());
                        tv_time.setText(bean.getCreate_ti());
                        tv_title.setText(bean.getTitle());
                        tv_content.setText(bean.getContent());
                    }
                };
            }
        };
        baseAdapter = BaseAdapter.createBaseAdapter();
        // Both delegates feed the same adapter; after getData only one of them holds data.
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    private void getData() {
        ApiManager.getNegotiationHistory(rid, new OnRequestSubscribe<BaseBean<List<NegotiationHistoryBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<NegotiationHistoryBean>> data) {
                // Both delegates are cleared on every success, so a reply that goes from empty to
                // filled, or back, leaves no stale rows.
                nodata.clearAll();
                itemDel.clearAll();
                // A null or empty list shows the placeholder. Adding one element to nodata is what
                // makes its single row appear.
                if (data.getData() == null || data.getData().size() <= 0) {
                    nodata.cleanAfterAddData("");
                } else {
                    itemDel.cleanAfterAddAllData(data.getData());
                }
                // One full notify after both delegates have changed.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // The old rows stay on screen, since the delegates are cleared only on success.
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }
}
