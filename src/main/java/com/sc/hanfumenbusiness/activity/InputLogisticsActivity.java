/*
 * Lets the user pick a shipping company and enter a tracking number for an order, then sends both
 * to the server. initView reads the order id from the intent, closes the screen if that id is
 * unusable, wires the two click handlers and starts loading the company list into list. The picker
 * popup reads list and writes the chosen company's id into logistics_id. The submit handler checks
 * that id before post sends the shipment, closes the screen and posts a refresh event on the event
 * bus.
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.bean.WuLiuBean;
import com.sc.hanfumenbusiness.callback.ChangeNumListener;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.widget.pop.ChooseWuLiuPop;

import java.util.ArrayList;
import java.util.List;

public class InputLogisticsActivity extends BaseActivity {

    @Bind(R.id.ed_num)
    EditText edNum;
    @Bind(R.id.rl_choose)
    RelativeLayout rl_choose;
    @Bind(R.id.parent)
    LinearLayout parent;
    @Bind(R.id.ll_num)
    LinearLayout ll_num;
    @Bind(R.id.tv_sumbit)
    TextView tvSumbit;
    @Bind(R.id.tv_name)
    TextView tv_name;

    /**
     * Order id taken from the "cid_str" extra; it is passed unchanged to sendGoods.
     */
    private String cid_str;
    /**
     * Starts as an empty list and is replaced by whatever the server returns in getLogisticsData.
     */
    private List<WuLiuBean> list;
    /**
     * -1 means no company picked yet and blocks submit. 0 hides the number row and lets submit
     * pass with no number. Any other id needs a non-empty number.
     */
    int logistics_id = -1;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_input_logistics);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        cid_str = getIntent().getStringExtra("cid_str");
        // finish alone does not stop this method, so the return is needed to skip the title and
        // listener setup for a screen that is closing.
        if(!SafeUtil.isStrSafe(cid_str)){
            NToast.show("订单配置出错啦~");
            finish();
            return;
        }
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        setBack();
        setTitle("填写物流");
        list = new ArrayList<>();

        tvSumbit.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // This returns when no company is picked, or when the picked company needs a
                // number and the number is empty.
                if ((logistics_id == -1) || (logistics_id != 0 && !SafeUtil.isStrSafe(edNum.getText().toString()))) {
                    return;
                }
                post();
            }
        });
        rl_choose.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // null is checked as well as empty because onSuccess stores whatever getData
                // returns, which may replace the empty list.
                if(list!=null && !list.isEmpty()){
                    ChooseWuLiuPop pop = new ChooseWuLiuPop(InputLogisticsActivity.this, list, tv_name.getText().toString(), new ChangeNumListener() {
                        @Override
                        public void onNumChange(String str, int nums) {
                            // Example: picking a company whose id is 0 hides ll_num, so submit
                            // then goes through even when edNum is blank. Picking id 3 shows the
                            // row again and makes the number required.
                            logistics_id = nums;
                            ll_num.setVisibility((logistics_id == 0) ? View.GONE : View.VISIBLE);
                            tv_name.setText(str);
                        }
                    });
                    pop.setShowWithView(parent);
                }else {
                    NToast.show("正在获取物流公司信息，请稍等...");
                }
            }
        });

        // This is fetched once on open. Until it returns, list is the empty list set above, so the
        // picker shows the wait message instead of opening.
        getLogisticsData();
    }

    /**
     * There is no retry. On error list stays as it was, so the picker keeps showing the wait
     * message until the screen is reopened.
     */
    private void getLogisticsData() {
        ApiManager.getWuLiu(new OnRequestSubscribe<BaseBean<List<WuLiuBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<WuLiuBean>> data) {
                list = data.getData();
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The edNum text is sent as it stands, even for id 0 when the number row is hidden. The
     * progress shown here is hidden only in onFinished.
     */
    private void post() {
        showProgress();
        ApiManager.sendGoods(cid_str, logistics_id, edNum.getText().toString(), new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                NToast.show(data.getMessage());
                // The refresh event is sent after finish so that other screens listening on the
                // event bus can reload once this one is closing.
                finish();
                EventBusUtil.sendEvent(new Event<>(EventCode.REFRESHMARKETORDE));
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

}
