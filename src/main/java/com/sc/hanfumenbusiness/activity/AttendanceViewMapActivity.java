/*
 * Lets the user choose a location on an AMap map, name it, and hand it back to the caller as a
 * result. Latitude, longitude and a place title arrive as intent extras and are kept as strings.
 * setMarket turns them into the single marker, centers the camera and writes the title into the
 * search box. Tapping the map or picking a suggestion replaces that point, and a tap also starts a
 * reverse geocode whose callback may replace the title. Typing in the box queries input tips,
 * whose results swap the map for a list. The right-hand button returns the three values with
 * RESULT_OK.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.util.WindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for map taps, reverse-geocode results and input-tip results, all
 * registered against this instance.
 */
public class AttendanceViewMapActivity extends BaseActivity implements
        AMap.OnMapClickListener,
        GeocodeSearch.OnGeocodeSearchListener,
        Inputtips.InputtipsListener {

    @Bind(R.id.m_ll_bar)
    LinearLayout mLlBar;
    @Bind(R.id.ed_serach)
    EditText edSerach;
    @Bind(R.id.m_tv_right)
    TextView mTvRight;

    @Bind(R.id.m_bar_line)
    View mBarLine;

    @Bind(R.id.map_view)
    MapView mMapView;
    @Bind(R.id.search_list)
    RecyclerView searchListView;
    @Bind(R.id.m_iv_back)
    ImageView mIvBack;

    /**
     * Created once in initMap, and every marker operation goes through it, so it must exist before
     * setMarket runs.
     */
    private AMap mAMap;
    /**
     * The current point and title as strings. The coordinates are parsed by setMarket and compared
     * as text with reverse-geocode results, and all three are returned to the caller.
     */
    private String site_str;
    private String latitude;
    private String longitude;
    private GeocodeSearch geocoderSearch; // 地理编码
    private String addressName;
    /**
     * Label for the right-hand button. Its value also decides what that button does, since "取消"
     * means finish without a result.
     */
    private String right = "保存";
    private BaseAdapter baseAdapter;
    /**
     * Stores the tapped coordinates, starts an asynchronous reverse geocode and redraws the marker
     * at once with the old title. The title is replaced later only if the geocode answer still
     * matches this point.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        mAMap.clear();
        latitude = "" + latLng.latitude;
        longitude = "" + latLng.longitude;
        getAddress(latLng);
        setMarket();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only result code 1000 with a non-null formatted address for the current point updates
        // site_str. Any other result keeps the previous title.
        if (i == 1000) {
            // Comparing the query point's text form with the stored strings drops late answers.
            // Tap one spot, then another before the first reply arrives: the first reply's
            // latitude string no longer equals latitude, so it is ignored.
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null
                    && regeocodeResult.getRegeocodeQuery() != null
                    && regeocodeResult.getRegeocodeQuery().getPoint() != null
                    && ("" + regeocodeResult.getRegeocodeQuery().getPoint().getLatitude()).equals(latitude)
                    && ("" + regeocodeResult.getRegeocodeQuery().getPoint().getLongitude()).equals(longitude)) {
                addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                site_str = addressName;
                NToast.log("逆地理编码回调  得到的地址：" + addressName);
                // Redraws so the marker's info window and the search box show the new address.
                setMarket();
            }
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // initMap runs right after binding because mMapView must be bound and receive onCreate
        // with the saved state before getMap is used.
        setContentView(R.layout.activity_search_map);
        ButterKnife.bind(this);
        initMap(savedInstanceState);
    }

    @Override
    protected void initView() {
        // These extras must hold numeric strings, because setMarket parses them with
        // Double.parseDouble.
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        site_str = getIntent().getStringExtra("site_str");
        WindowUtil.addStatusBarHeight(this, mLlBar);
        // The shared title bar is hidden, and mLlBar serves as this screen's header instead.
        title_bar.setVisibility(View.GONE);
        mTvRight.setText(right);
        mIvBack.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                finish();
            }
        });
        mTvRight.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Any label other than "取消" saves: the current search box text becomes the title,
                // and the three values go back with RESULT_OK. With "取消" the activity finishes
                // without setting a result.
                if (!right.equals("取消")) {
                    site_str = edSerach.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("site_str", site_str);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
        // Draws the initial marker from the intent values. This needs mAMap, so it relies on
        // initMap having run already.
        setMarket();
        baseAdapter = BaseAdapter.createBaseAdapter();
        // itemDel supplies the row layout and binding for the suggestion list.
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(searchListView);
        searchListView.setAdapter(baseAdapter);
    }

    private void initMap(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);
        // The null check keeps the camera zoom, listeners and GeocodeSearch from being set up
        // twice on the same map.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(12.5f));
            mAMap.setOnMapClickListener(this);
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        }
    }


    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each lifecycle callback forwards to mMapView after the super call, so the map view's own
        // state and rendering stay in step with the activity.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Builds the rows of the suggestion list. Each row is a map with name, address, latitude and
     * longitude keys, filled in onGetInputtips.
     */
    private CreateHolderDelegate<HashMap<String, String>> itemDel = new CreateHolderDelegate<HashMap<String, String>>() {
        @Override
        protected int getLayoutRes() {
            return R.layout.item_search_address_list;
        }

        @Override
        protected BaseViewHolder onCreateHolder(View itemView) {
            return new BaseViewHolder<HashMap<String, String>>(itemView) {
                @Override
                protected void bindView(final HashMap<String, String> dataBean) {
                    TextView item_search_item_title;
                    TextView item_search_item_text;
                    item_search_item_title = (TextView) itemView.findViewById(R.id.search_item_title);
                    item_search_item_text = (TextView) itemView.findViewById(R.id.search_item_text);
                    item_search_item_title.setText(dataBean.get("name"));
                    item_search_item_text.setText(dataBean.get("address"));

                    itemView.setOnClickListener(new OnMyClickListener() {
                        @Override
                        public void singleClick(View v) {
                            // Picking a row moves the point to that tip's coordinates and uses its
                            // name as the title. No reverse geocode is started because the tip
                            // already carries both.
                            latitude = dataBean.get("latitude");
                            longitude = dataBean.get("longitude");
                            site_str = dataBean.get("name");
                            setMarket();


                            // The keyboard is closed through the decor view's window token. This
                            // step is skipped when the decor view is not there yet.
                            InputMethodManager imm = (InputMethodManager) AttendanceViewMapActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);

                            View view = AttendanceViewMapActivity.this.getWindow().peekDecorView();
                            if (view != null) {
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        }
                    });
                }
            };
        }
    };


    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Any reply, even a failed one, shows the list in place of the map, and the next setMarket
        // call switches back.
        mMapView.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);
        if (i == 1000) {
            List<HashMap<String, String>> stringStringHashMap = new ArrayList<>();
            for (int x = 0; x < list.size(); x++) {
                // Tips without a point are skipped, since setMarket needs coordinates. For
                // example, a tip at 31.2, 121.4 becomes latitude "31.2" and longitude "121.4".
                if (list.get(x).getPoint() == null) continue;
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", list.get(x).getName());
                hashMap.put("address", list.get(x).getDistrict());
                hashMap.put("latitude", "" + list.get(x).getPoint().getLatitude());
                hashMap.put("longitude", "" + list.get(x).getPoint().getLongitude());
                stringStringHashMap.add(hashMap);
            }
            itemDel.cleanAfterAddAllData(stringStringHashMap);

        } else {
            // A code other than 1000 clears the list rather than keeping stale suggestions.
            itemDel.clearAll();
        }
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * 响应逆地理编码  坐标到地址
     */
    public void getAddress(final LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // 500 is the search radius around the point, and GeocodeSearch.AMAP is the coordinate
        // type. The answer arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    private void setMarket() {
        mMapView.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.GONE);
        //自定义地图指针
        mAMap.clear();
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.title(site_str);
        markerOption.draggable(true);//设置Marker可拖动
        markerOption.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_sit)));
        Marker marker = mAMap.addMarker(markerOption);
        // The info window shows site_str, so the title is visible without tapping the marker.
        marker.showInfoWindow();// 设置默认显示一个infowinfow
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));//定位到当前期望的位置
        // The watcher is detached while the title is written into the box. Otherwise this change
        // made by the code would fire an input-tips query and flip the map back to the list.
        setEdSerach(false);
        edSerach.setText(site_str);
        setEdSerach(true);
    }

    /**
     * true attaches the shared watcher and false detaches it. The same instance is always used, so
     * removal matches what was added.
     */
    private void setEdSerach(boolean boo) {
        if (boo)
            edSerach.addTextChangedListener(watcher);
        else
            edSerach.removeTextChangedListener(watcher);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit, including one that empties the box, starts a new asynchronous tips query
            // limited to the current city. Its results land in onGetInputtips.
            String newText = edSerach.getText().toString().trim();
            InputtipsQuery inputquery = new InputtipsQuery(newText, "");
            inputquery.setCityLimit(true);//限制在当前城市
            Inputtips inputTips = new Inputtips(AttendanceViewMapActivity.this, inputquery);
            inputTips.setInputtipsListener(AttendanceViewMapActivity.this);
            inputTips.requestInputtipsAsyn();
            // The button label follows the text: it reads "保存" when SafeUtil.isStrSafe accepts the
            // raw text, and "取消" otherwise, which turns the button into a plain close.
            if (SafeUtil.isStrSafe(edSerach.getText().toString())) {
                right = "保存";
            } else {
                right = "取消";
            }
            mTvRight.setText(right);
        }
    };
}
