/*
 * onActivityCreate creates the MapView and takes its AMap. initView then places the marker and
 * moves the camera. The lifecycle overrides pass each Activity callback on to the MapView, which
 * needs them to resume, pause, save and release the map.
 */
package com.sc.hanfumenbusiness.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.BaseActivity;

/**
 * Shows the place of a chat location message: a marker titled with the address at the
 * "latitude"/"longitude" String extras (numbers written as text), with its info window open.
 */
public class MapActivity extends BaseActivity {
    @Bind(R.id.map_view)
    MapView mMapView;
    private AMap mAMap;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        // MapView must get onCreate before getMap; the lifecycle overrides below forward the rest.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
    }

    @Override
    protected void initView() {
        setTitle("位置信息");
        setBack();
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        // Both extras must be present and hold numeric text such as "30.5"; parseDouble throws on
        // null or on text that is not a number.
        LatLng latLng = new LatLng(Double.parseDouble(getIntent().getStringExtra("latitude")),
                Double.parseDouble(getIntent().getStringExtra("longitude")));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.title(getIntent().getStringExtra("name"));
        markerOption.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_sit)));
        // showInfoWindow opens the title bubble straight away instead of waiting for a tap on the
        // marker.
        mAMap.addMarker(markerOption).showInfoWindow();
        // Zoom is set first and the centre second, each as a separate instant move with no
        // animation.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView write its own state into the same Bundle that onCreate later passes
        // back to mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
