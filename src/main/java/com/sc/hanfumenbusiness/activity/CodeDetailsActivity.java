/*
 * Displays one code record's details. initView reads the record id from the intent, and getData
 * fetches that record and writes its fields into the bound views. The progress indicator shown at
 * creation is dismissed when the request finishes.
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.CodeHistoryDetailsBean;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;

/**
 * description：券码详情
 */

public class CodeDetailsActivity extends BaseActivity {


    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_way)
    TextView tvWay;
    @Bind(R.id.tv_goods_name)
    TextView tvGoodsName;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_code)
    TextView tvCode;
    @Bind(R.id.tv_finish_price)
    TextView tvFinishPrice;
    private int id;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_code_details);
        ButterKnife.bind(this);
        // Stays visible until the request's onFinished callback dismisses it.
        showProgress();
    }

    @Override
    protected void initView() {
        // -1 marks a missing id extra. In that case the user sees a message, the activity
        // finishes, and return skips the title setup and the request.
        id=getIntent().getIntExtra("id",-1);
        if(id==-1){
            NToast.show("券码信息有误~");
            finish();
            return;
        }
        setBack();
        setTitle("券码详情");
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        getData();
    }

    private void getData() {
        ApiManager.getCodeHistoryDetails(id, new OnRequestSubscribe<BaseBean<CodeHistoryDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<CodeHistoryDetailsBean> data) {
                // Leaves the views unchanged when the response carries no data.
                if(data.getData()!=null){
                    GlideLoad.GlideLoadCircle(data.getData().getUser_head(),ivHead);
                    // Appending "" turns each value into text; a null value shows as the word
                    // null.
                    tvName.setText(data.getData().getUser_nickname()+"");
                    tvPrice.setText(data.getData().getPrice_a()+"");
                    tvWay.setText(data.getData().getVerify_type()+"");
                    tvGoodsName.setText(data.getData().getGoods_name()+"");
                    tvTime.setText(data.getData().getConsume_time()+"");
                    tvCode.setText(data.getData().getCode()+"");
                    tvFinishPrice.setText(data.getData().getPrice_b()+"");
                }
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Runs after either success or error, so the indicator never outlives the request.
                dismissProgress();
            }
        });
    }
}
