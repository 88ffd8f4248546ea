/*
 * initView reads the mode from the intent and wires the Save button, the region row and the
 * default toggle; in edit mode it then loads the stored address. provinceid, cityid, countyid and
 * defaultx are the shared state: the picker or getData fills them, and save sends them with the
 * three text fields to addAddress or upAddress. getDatas walks the in-memory province, city and
 * county tree, both to feed the picker and to turn stored ids back into names.
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.AddressInfoBean;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.bean.LocalAddressBean;
import com.sc.hanfumenbusiness.callback.DataProvider;
import com.sc.hanfumenbusiness.callback.ISelectAble;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.callback.SelectedListener;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.FileUtils;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SPUtil;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.widget.BottomDialog;
import com.sc.hanfumenbusiness.widget.Selector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds a shipping address, or edits the one given by the "address_id" extra. The region is picked
 * from the local address.json the same way AddDetailedAddressActivity does it. A successful save
 * sends event 17895703, on which AddressActivity reloads, and closes the screen.
 */
public class AddAddressActivity extends BaseActivity {
    @Bind(R.id.ed_name)
    EditText edName;
    @Bind(R.id.ed_mobile)
    EditText edMobile;
    @Bind(R.id.rl_choose_site)
    RelativeLayout rlChooseSite;
    @Bind(R.id.tv_site)
    TextView tvSite;
    @Bind(R.id.ed_address)
    EditText edAddress;
    @Bind(R.id.iv_default)
    ImageView ivDefault;
    /**
     * -1 adds a new address; any other value is the id of the address being edited.
     */
    private int address_id;
    //省市区 id，-1 表示未选
    private int provinceid = -1;
    private int cityid = -1;
    private int countyid = -1;
    //1 为默认地址
    private int defaultx;
    /**
     * Province tree parsed from address.json. It stays null when no version is stored or the read
     * fails. In that case the region row shows a restart hint and tvSite stays blank in edit mode.
     */
    private List<LocalAddressBean> addressBeanList;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        address_id = getIntent().getIntExtra("address_id", -1);
        setTitle(address_id == -1 ? "新增收货地址" : "编辑收货地址");
        setBack();
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        tv_right.setText("保存");
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                save();
            }
        });

        // As in AddDetailedAddressActivity: address.json is read only once a version is stored.
        if ((int) SPUtil.get("address_version", SPUtil.Type.INT) != 0) {
            try {
                // The TypeToken carries the generic List type, so Gson builds LocalAddressBean
                // elements rather than plain maps.
                addressBeanList = new Gson().fromJson(FileUtils.readFile(this, "address.json"),
                        new TypeToken<List<LocalAddressBean>>() {
                        }.getType());
            } catch (IOException e) {
                NToast.log(e.toString());
            }
        }
        rlChooseSite.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                if (addressBeanList != null) {
                    showCityDialog();
                } else {
                    NToast.show("地区配置已更新，请重启APP再修改哦~");
                }
            }
        });
        ivDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between 0 and 1; any other value loaded from the server counts as not
                // default, so for example 2 becomes 1 on the first tap.
                setDefault(defaultx == 1 ? 0 : 1);
            }
        });
        // Starts as not default; in edit mode getData overwrites this with the stored flag once
        // the reply arrives.
        setDefault(0);
        if (address_id != -1) {
            getData();
        }
    }

    /**
     * Keeps the flag and its icon in step; save sends defaultx exactly as stored here.
     */
    private void setDefault(int d) {
        defaultx = d;
        ivDefault.setBackgroundResource(d == 1 ? R.mipmap.icon_onselect : R.mipmap.icon_offselct);
    }

    // 编辑时读取原地址
    private void getData() {
        showProgress();
        // The reply fills every value save checks, so an edited address the user leaves untouched
        // passes validation; tvSite is for display only and is never sent.
        ApiManager.getAddressInfo(address_id, new OnRequestSubscribe<BaseBean<AddressInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<AddressInfoBean> data) {
                AddressInfoBean bean = data.getData();
                edName.setText(bean.getName());
                edMobile.setText(bean.getMobile());
                edAddress.setText(bean.getAddress());
                provinceid = bean.getProvinceid();
                cityid = bean.getCityid();
                countyid = bean.getCountyid();
                // The region names are looked up in address.json, where the picker takes them from.
                if (addressBeanList != null) {
                    // nameOf gives an empty string for an id missing from the file. For example, a
                    // county no longer listed turns the text into "Province-City-".
                    tvSite.setText(nameOf(0, -1, provinceid) + "-" + nameOf(1, provinceid, cityid) + "-" + nameOf(2, cityid, countyid));
                }
                setDefault(bean.getDefaultX());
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

    private void save() {
        String name = edName.getText().toString();
        String mobile = edMobile.getText().toString();
        String address = edAddress.getText().toString();
        // A region id still at -1 means the picker was never completed and no stored address was
        // loaded.
        if (!SafeUtil.isStrSafe(name) || !SafeUtil.isStrSafe(mobile) || !SafeUtil.isStrSafe(address)
                || provinceid == -1 || cityid == -1 || countyid == -1) {
            NToast.show("请完善所有信息再提交哦~");
            return;
        }
        showProgress();
        // One callback serves both add and edit, so either path refreshes listeners, shows the
        // server message and closes the page the same way.
        OnRequestSubscribe<BaseBean> call = new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // The event is sent before finish, so listening screens start reloading while this
                // one closes.
                EventBusUtil.sendEvent(new Event(EventCode.REFRESH));
                NToast.show(data.getMessage());
                finish();
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        };
        // address_id of -1 means add; upAddress takes the same values plus the id, in its own
        // parameter order.
        if (address_id == -1) {
            ApiManager.addAddress(address, cityid, countyid, defaultx, mobile, name, provinceid, call);
        } else {
            ApiManager.upAddress(address, cityid, countyid, defaultx, address_id, mobile, name, provinceid, call);
        }
    }

    private void showCityDialog() {
        final BottomDialog dialog = new BottomDialog(this);
        // Depth 3 gives province, city and county levels. The Selector asks the DataProvider for
        // each level, passing the id picked one level up as preId.
        Selector selector = new Selector(this, 3);
        selector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, int preId, DataReceiver receiver) {
                // The answer is built synchronously from the in-memory tree, so no loading state
                // is needed.
                receiver.send(getDatas(currentDeep, preId));
            }
        });
        selector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> selectAbles) {
                // 0 省 1 市 2 区（县）
                provinceid = selectAbles.get(0).getId();
                // Reads three entries, so this relies on the Selector reporting only after the
                // third level has been picked.
                cityid = selectAbles.get(1).getId();
                countyid = selectAbles.get(2).getId();
                tvSite.setText(selectAbles.get(0).getName() + "-" + selectAbles.get(1).getName() + "-" + selectAbles.get(2).getName());
                dialog.dismiss();
            }
        });
        dialog.init(this, selector);
        dialog.show();
    }

    /**
     * deep 0: every province; deep 1: the cities of province preId; deeper: the counties of city
     * preId.
     */
    private List<ISelectAble> getDatas(int deep, int preId) {
        List<ISelectAble> data = new ArrayList<>();
        for (LocalAddressBean province : addressBeanList) {
            // Depth 0 returns every province in file order and ignores preId.
            if (deep == 0) {
                data.add(item(province.getId(), province.getName()));
                continue;
            }
            // Deeper levels scan every province's cities, since preId alone identifies the parent.
            // For example, deep 2 with preId 5 collects the counties of whichever city has id 5.
            for (LocalAddressBean.ChildrenBeanX city : province.getChildren()) {
                // A preId that matches no province or city yields an empty list.
                if (deep == 1 && preId == province.getId()) {
                    data.add(item(city.getId(), city.getName()));
                } else if (deep > 1 && preId == city.getId()) {
                    for (LocalAddressBean.ChildrenBeanX.ChildrenBean county : city.getChildren()) {
                        data.add(item(county.getId(), county.getName()));
                    }
                }
            }
        }
        return data;
    }

    /**
     * Finds a name by listing the level under preId and matching the id; an unknown id or parent
     * returns an empty string. For example, nameOf(1, 5, 7) names city 7 only if it sits under
     * province 5.
     */
    private String nameOf(int deep, int preId, int id) {
        for (ISelectAble s : getDatas(deep, preId)) {
            if (s.getId() == id) return s.getName();
        }
        return "";
    }

    /**
     * Wraps an id and a name as a picker entry; getArg returns the entry itself.
     */
    private ISelectAble item(final int id, final String name) {
        return new ISelectAble() {
            @Override
            public int getId() {
                return id;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public Object getArg() {
                return this;
            }
        };
    }
}
