/*
 * Lets the user edit an address and returns it to the caller as an activity result. The address is
 * a province, city and county triple (ids and names), plus a free-text street line and a map
 * coordinate kept as strings. Starting values come in as intent extras. The region comes from a
 * three-level picker fed by a locally stored region list. The street line comes from an EditText,
 * or from a map screen opened either directly or after a one-shot location fix. Save returns
 * everything only when all three region ids are set and the street text is present. The embedded
 * MapView gets each lifecycle callback forwarded to it.
 */
package com.sc.hanfumenbusiness.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.LocalAddressBean;
import com.sc.hanfumenbusiness.callback.DataProvider;
import com.sc.hanfumenbusiness.callback.ISelectAble;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.callback.SelectedListener;
import com.sc.hanfumenbusiness.util.FileUtils;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SPUtil;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.widget.BottomDialog;
import com.sc.hanfumenbusiness.widget.Selector;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddDetailedAddressActivity extends BaseActivity {
    @Bind(R.id.tv_site)
    TextView tvSite;
    @Bind(R.id.rl_choose_site)
    RelativeLayout rlChooseSite;
    @Bind(R.id.rl_choose_address)
    RelativeLayout rlChooseAddress;
    @Bind(R.id.rl_img)
    RelativeLayout rlImg;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.iv_img)
    MapView ivImg;
    @Bind(R.id.tv_address)
    EditText tvAddress;
    /**
     * Stays null until location permission is granted for the first time; onDestroy checks for
     * null before shutting it down.
     */
    public AMapLocationClient mlocationClient;
    private AMap aMap;
    public AMapLocationClientOption mLocationOption = null;
    //经度
    private String longitude;
    //纬度
    private String latitude;
    //地址
    private String address_str;
    //详细地址
    private String site_str;
    //省份id
    private int provinceid = -1;
    //城市id
    private int cityid = -1;
    //区（县）id
    private int countyid = -1;
    //省份名称
    private String provincestr;
    //城市名称
    private String citystr;
    //区（县）名称
    private String countystr;
    /**
     * Guards initMapLocation so that repeated permission grants reuse the one location client
     * instead of creating another.
     */
    private boolean isInitAmap;
    /**
     * Request code for the map screen; onActivityResult only accepts results that carry this code.
     */
    private int REQUEST_ADD_ADDRESS = 1234;
    /**
     * Request code shared by the location permission request and the settings dialog shown after a
     * permanent denial.
     */
    private int REQUEST_LOCATION = 104;
    /**
     * Remains null when the region file is not read or fails to read; the region row then shows
     * the restart notice instead of opening the picker.
     */
    private List<LocalAddressBean> addressBeanList;
    private String local_json;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Views must be bound before ivImg is used. The MapView needs onCreate with the saved
        // state before getMap returns a usable map, and the 12.5 zoom is applied only when the map
        // is first obtained.
        setContentView(R.layout.activity_add_detailed_address);
        ButterKnife.bind(this);
        ivImg.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = ivImg.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(12.5f));
        }
    }


    @Override
    protected void initView() {
        // A stored address_version of 0 skips reading the region file entirely, so the picker
        // stays unavailable. Any other value loads the list from address.json.
        if ((int) SPUtil.get("address_version", SPUtil.Type.INT) != 0) {
            try {
                local_json = FileUtils.readFile(this, "address.json");
                // The anonymous TypeToken subclass keeps the generic type List<LocalAddressBean>,
                // so Gson builds beans instead of untyped maps.
                Type listType = new TypeToken<List<LocalAddressBean>>() {
                }.getType();
                addressBeanList = new Gson().fromJson(local_json, listType);
            } catch (IOException e) {
                NToast.log(e.toString());
                e.printStackTrace();
            }
        } else {
            NToast.show("地区配置已更新，请重启APP再修改哦~");
        }
        // Extras that are missing leave the strings null and the ids at -1. These are the same
        // "unset" markers that the save check and the visibility checks test.
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        address_str = getIntent().getStringExtra("address_str");
        site_str = getIntent().getStringExtra("site_str");
        provinceid = getIntent().getIntExtra("provinceid", -1);
        provincestr = getIntent().getStringExtra("provincestr");
        cityid = getIntent().getIntExtra("cityid", -1);
        citystr = getIntent().getStringExtra("citystr");
        countyid = getIntent().getIntExtra("countyid", -1);
        countystr = getIntent().getStringExtra("countystr");

        setTitle("所在地区");
        setBack();

        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");

        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // All three ids must differ from -1 and the street text must be present. For
                // example, a chosen region with an empty street line shows the toast and sets no
                // result.
                if (cityid != -1 && provinceid != -1 && countyid != -1 && SafeUtil.isStrSafe(site_str)) {
                    Intent intent = new Intent();
                    intent.putExtra("provinceid", provinceid);
                    intent.putExtra("provincestr", provincestr);
                    intent.putExtra("cityid", cityid);
                    intent.putExtra("citystr", citystr);
                    intent.putExtra("countyid", countyid);
                    intent.putExtra("countystr", countystr);
                    intent.putExtra("site_str", site_str);
                    intent.putExtra("address_str", address_str);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    NToast.show("请完善所有信息再提交哦~");
                }

            }
        });
        tv_right.setVisibility(View.VISIBLE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));

        // The divider and the map row appear if either coordinate was passed in.
        line.setVisibility(SafeUtil.isStrSafe(latitude) || SafeUtil.isStrSafe(longitude) ? View.VISIBLE : View.GONE);
        rlImg.setVisibility(SafeUtil.isStrSafe(latitude) || SafeUtil.isStrSafe(longitude) ? View.VISIBLE : View.GONE);

        if (SafeUtil.isStrSafe(address_str)) {
            tvSite.setText(address_str);
        }
        // When street text is present, latitude and longitude are expected to hold numeric
        // strings, because both go straight into parseDouble for the marker.
        if (SafeUtil.isStrSafe(site_str)) {
            tvAddress.setText(site_str);
            LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.draggable(true);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_sit)));
            Marker marker = aMap.addMarker(markerOption);
            marker.showInfoWindow();
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }

        // The region picker opens only when the region list was loaded.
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
        rlChooseAddress.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // When coordinates and street are all known, the map screen opens straight away
                // with them. Otherwise location permission is requested first, and a successful
                // fix opens the map screen from the location listener.
                if (SafeUtil.isStrSafe(latitude) && SafeUtil.isStrSafe(longitude) && SafeUtil.isStrSafe(site_str)) {
                    Intent intent = new Intent(AddDetailedAddressActivity.this, AttendanceViewMapActivity.class);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("site_str", site_str);
                    startActivityForResult(intent, REQUEST_ADD_ADDRESS);
                } else {
                    getPermission();
                }
            }
        });
        tvAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps site_str in step with the field, so save returns the edited text. The
                // watcher also fires on the setText calls made in initView and onActivityResult.
                site_str = tvAddress.getText().toString();
            }
        });
    }

    /**
     * Shows a bottom dialog holding a three-level selector. For each level, the selector asks the
     * provider for items using the chosen parent's id, and getDatas answers from addressBeanList.
     */
    private void showCityDialog() {
        final BottomDialog dialog = new BottomDialog(this);
        Selector selector = new Selector(this, 3);
        selector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, int preId, DataReceiver receiver) {
                Log.i("===", "provideData: currentDeep >>> " + currentDeep + " preId >>> " + preId);
                receiver.send(getDatas(currentDeep, preId));
            }
        });
        selector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> selectAbles) {
                // Joins the chosen names with "-" and then drops the trailing dash. For example,
                // A, B and C become "A-B-C-" and then "A-B-C".
                String result = "";
                for (ISelectAble selectAble : selectAbles) {
                    result += selectAble.getName() + "-";
                }
                if (result.endsWith("-")) result = result.substring(0, result.length() - 1);
                address_str = result;
                tvSite.setText(result);
                // Reads indices 0 to 2, so the listener relies on the selector reporting one item
                // for each of its three levels.
                provinceid = selectAbles.get(0).getId();
                provincestr = selectAbles.get(0).getName();
                cityid = selectAbles.get(1).getId();
                citystr = selectAbles.get(1).getName();
                countyid = selectAbles.get(2).getId();
                countystr = selectAbles.get(2).getName();
                dialog.dismiss();
            }
        });
        dialog.init(this, selector);
        dialog.show();
    }

    /**
     * Builds the picker items for one level. Level 0 returns every province. Level 1 returns the
     * cities of the province whose id equals preId. Any other level returns the counties of the
     * city with that id. No match yields an empty list. The capacity of count (the number of
     * provinces) only sizes the list.
     */
    private ArrayList<ISelectAble> getDatas(int deep, int preId) {
        final int count = addressBeanList.size();
        ArrayList<ISelectAble> data = new ArrayList<>(count);
        if (deep == 0) {
            for (int i = 0; i < addressBeanList.size(); i++) {
                final int finalI = i;
                // Each item reads the list again by index on every call, rather than copying the
                // name and id. getArg returns the item itself.
                data.add(new ISelectAble() {
                    @Override
                    public String getName() {
                        return addressBeanList.get(finalI).getName();
                    }

                    @Override
                    public int getId() {
                        return addressBeanList.get(finalI).getId();
                    }

                    @Override
                    public Object getArg() {
                        return this;
                    }
                });
            }
        } else if (deep == 1) {
            for (int i = 0; i < addressBeanList.size(); i++) {
                final LocalAddressBean addressBean = addressBeanList.get(i);
                // Only the province whose id matches preId adds its cities; the loop still checks
                // every province.
                if (preId == addressBean.getId()) {
                    for (int j = 0; j < addressBean.getChildren().size(); j++) {
                        final int finalJ = j;
                        data.add(new ISelectAble() {
                            @Override
                            public String getName() {
                                return addressBean.getChildren().get(finalJ).getName();
                            }

                            @Override
                            public int getId() {
                                return addressBean.getChildren().get(finalJ).getId();
                            }

                            @Override
                            public Object getArg() {
                                return this;
                            }
                        });
                    }
                }
            }
        } else {
            // The county level receives only a city id, so every province's cities are searched.
            // Counties from every city with that id are appended.
            for (int i = 0; i < addressBeanList.size(); i++) {
                final LocalAddressBean addressBean = addressBeanList.get(i);
                List<LocalAddressBean.ChildrenBeanX> childrenBeanXList = addressBean.getChildren();
                for (int j = 0; j < childrenBeanXList.size(); j++) {
                    final LocalAddressBean.ChildrenBeanX childrenBeanX = childrenBeanXList.get(j);
                    if (preId == childrenBeanX.getId()) {
                        List<LocalAddressBean.ChildrenBeanX.ChildrenBean> children = childrenBeanX.getChildren();
                        for (int k = 0; k < children.size(); k++) {
                            final LocalAddressBean.ChildrenBeanX.ChildrenBean childrenBean = children.get(k);
                            data.add(new ISelectAble() {
                                @Override
                                public String getName() {
                                    return childrenBean.getName();
                                }

                                @Override
                                public int getId() {
                                    return childrenBean.getId();
                                }

                                @Override
                                public Object getArg() {
                                    return this;
                                }
                            });
                        }


                    }
                }
            }
        }
        return data;
    }

    private void getPermission() {
        // Asks only for coarse location; the outcome goes to permissionlistener2 under
        // REQUEST_LOCATION.
        AndPermission.with(this).requestCode(REQUEST_LOCATION).permission(
                Manifest.permission.ACCESS_COARSE_LOCATION).callback(permissionlistener2).start();
    }

    private PermissionListener permissionlistener2 = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            if (requestCode == REQUEST_LOCATION) {
                // The client is created on the first grant only; each later grant starts a new fix
                // on the same client.
                if (!isInitAmap) {
                    initMapLocation();
                }
                // Placeholders, only where no coordinate is known yet, until the fix arrives; a
                // successful fix overwrites them.
                if (!SafeUtil.isStrSafe(longitude)) longitude = "0";
                if (!SafeUtil.isStrSafe(latitude)) latitude = "0";
                // The option set in initMapLocation makes this a single fix, delivered to the
                // listener registered there.
                mlocationClient.startLocation();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。

            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(AddDetailedAddressActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(AddDetailedAddressActivity.this, REQUEST_LOCATION).setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置").show();
            }
        }
    };


    /**
     * Creates the location client, registers a listener that handles one fix, and sets the option
     * so only one location is taken. Callers must call startLocation afterwards.
     */
    private void initMapLocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // An error code of 0 is treated as success. The fix overwrites both
                    // coordinates and the street text, then opens the map screen with them for
                    // confirmation.
                    if (aMapLocation.getErrorCode() == 0) {
                        latitude = aMapLocation.getLatitude() + "";
                        longitude = aMapLocation.getLongitude() + "";
                        site_str = aMapLocation.getAddress();
                        Intent intent = new Intent(AddDetailedAddressActivity.this, AttendanceViewMapActivity.class);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longitude);
                        intent.putExtra("site_str", site_str);
                        startActivityForResult(intent, REQUEST_ADD_ADDRESS);
                    } else {
                        NToast.log("location Error" + aMapLocation.getErrorCode() + "----" + aMapLocation.getErrorInfo());
                        // Error code 4 gets a network message; every other failure code gets the
                        // generic failure toast.
                        switch (aMapLocation.getErrorCode()) {
                            case 4:
                                NToast.show("小觅发现你的网络开小差了，快去找回来啊");
                                break;
                            default:
                                NToast.show("定位失败了");
                                break;
                        }
                    }
                }
            }
        });
        //只定位一次
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // Set last, once the listener and the options are in place.
        isInitAmap = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted result from the map screen is applied. Cancelling leaves the current
        // coordinates, street text and marker unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ADD_ADDRESS) {
            rlImg.setVisibility(View.VISIBLE);
            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");
            site_str = data.getStringExtra("site_str");
            // setText also updates site_str through the text watcher.
            tvAddress.setText(site_str);
            // The map screen's latitude and longitude extras must be numeric strings for
            // parseDouble.
            LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.draggable(true);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_sit)));
            // Each accepted result replaces the markers shown before with a new one.
            aMap.clear();
            Marker marker = aMap.addMarker(markerOption);
            marker.showInfoWindow();
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is forwarded onDestroy. The location client is stopped and destroyed only if a
        // permission grant ever created it.
        ivImg.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs its resume and pause forwarded to start and stop rendering together
        // with the activity.
        ivImg.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ivImg.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the MapView's state into the same bundle that later comes back through onCreate.
        ivImg.onSaveInstanceState(outState);
    }
}
