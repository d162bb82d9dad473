/*
 * Shows one destination on an AMap map and hands it to an installed navigation app. onCreate reads
 * address, lat and lng from string extras and connects the navigation button to NavDialog.
 * initAmap then centres the camera on the point and adds a marker, which onCameraChangeFinish
 * keeps pinned there with the address as its title. The option picked in the dialog launches a
 * deep-link intent. For the AMap app, the BD-09 coordinates are first converted to GCJ-02. Every
 * lifecycle callback this activity overrides is also passed on to the MapView.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zalvivik.ange.R;
import com.zalvivik.ange.view.NavDialog;

import java.util.List;

public class MapActivity extends AppCompatActivity implements AMap.OnCameraChangeListener {
    private MapView mapView = null;// 地图View
    private AMap amap;
    private double lat;
    private double lng;
    private Marker myMaker;
    private String address;
    private TextView tv_nav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        try {
            // A missing or non-numeric extra throws here and is caught. If lat fails, lng is never
            // parsed, so both stay 0.0, which goToGaodeMap later rejects as bad data.
            address = getIntent().getStringExtra("address");
            lat = Double.parseDouble(getIntent().getStringExtra("lat"));
            lng = Double.parseDouble(getIntent().getStringExtra("lng"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }
        Log.e("lat", lat + "");
        Log.e("lng", lng + "");
        mapView = findViewById(R.id.map);
        tv_nav = findViewById(R.id.tv_nav);
        // The MapView receives the saved state here, before initAmap asks it for the map.
        mapView.onCreate(savedInstanceState);
        tv_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final NavDialog navDialog = new NavDialog(MapActivity.this);
                navDialog.setCallBack(new NavDialog.ChooseCallBack() {
                    @Override
                    public void callBack(String string) {
                        navDialog.cancel();
                        // Option "0" opens the AMap app and "1" the second navigation app. "2"
                        // only closes the dialog.
                        if (string.equals("0")) {
                            goToGaodeMap();
                        } else if (string.equals("1")) {
                            goToBaiduMap();
                        } else if (string.equals("2")) {
                        }
                    }
                });
                navDialog.show();
            }
        });
        initAmap();// 初始化高德地图控制器
    }


    /**
     * 判断手机是否安装了某个应用
     *
     * @param packageName
     * @return
     */
    private boolean isInstalled(String packageName) {
        // Scans the full installed-package list (flags 0) for an exact name match. A null list
        // counts as not installed.
        List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (PackageInfo packageInfo : packageInfos) {
                if (packageInfo.packageName.equals(packageName))
                    return true;
            }
        }
        return false;
    }

    /**
     * 打开百度地图导航
     */
    private void goToBaiduMap() {
        if (!isInstalled("com.baidu.BaiduMap")) {
            Toast.makeText(MapActivity.this, "请先安装百度地图客户端", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Intent intent = new Intent();
            // Unlike goToGaodeMap, this passes the raw lat and lng into the URI without converting
            // the coordinate system.
            intent.setData(Uri.parse("baidumap://map/direction?" +
                    "destination=latlng:" + lat + "," + lng +
                    "|name:" + address +
                    "&mode=driving" +
                    "&src=" + this.getPackageName()));
            startActivity(intent); // 启动调用
        }
    }

    private void toGaoDeRoute() {

        // Builds a route-plan URI with the raw coordinates and travel mode t=0. The intent names
        // no target package, so the system decides which app handles ACTION_VIEW.
        StringBuffer stringBuffer = new StringBuffer("androidamap://route/plan?sourceApplication=")
                .append("com.autonavi.minimap")
                .append("&dlat=")
                .append(lat)
                .append("&dlon=")
                .append(lng)
                .append("&dName=")
                .append(address)
                .append("&dev=")
                .append(0)
                .append("&t=")
                .append(0);//0是驾车, 1是公交，2是步行

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = Uri.parse(stringBuffer.toString());//将功能，坐标，名称组合起来
        intent.setData(uri);

        startActivity(intent);//启动调用
    }

    /**
     * 打开高德地图导航
     */
    private void goToGaodeMap() {

        if (!isInstalled("com.autonavi.minimap")) {
            Toast.makeText(MapActivity.this, "请先安装高德地图客户端", Toast.LENGTH_SHORT).show();
        } else {

            // Both coordinates must be non-zero, which also rejects the 0.0 values left by a
            // failed parse in onCreate.
            if (lat != 0 && lng != 0) {
                LatLng gcjPos = BD2GCJ(new LatLng(lat, lng)); // 把百度 坐标转高德坐标

                StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                        .append("amap");

                stringBuffer.append("&lat=")
                        .append(gcjPos.latitude)
                        .append("&lon=")
                        .append(gcjPos.longitude)
                        .append("&keywords=" + address)
                        .append("&dev=")
                        .append(0)
                        .append("&style=")
                        .append(2);

                Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
                // Setting the package makes the intent open only in the AMap app, whose presence
                // was checked just above.
                intent.setPackage("com.autonavi.minimap");
                startActivity(intent);
            } else {
                Toast.makeText(MapActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 百度坐标系 (BD-09) 转 火星坐标系 (GCJ-02)
     */
    public static LatLng BD2GCJ(LatLng position) {
        // Removes the fixed BD-09 offsets, converts to polar form and subtracts small sine and
        // cosine corrections from the radius and the angle. Traced: lng 0.0065 and lat 0.006 give
        // x = y = 0, so z = 0 and the result is (0, 0) whatever theta is.
        double x = position.longitude - 0.0065;
        double y = position.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lng);
    }

    /**
     * 初始化AMap对象
     */
    private void initAmap() {
        try {
            amap = mapView.getMap();
            amap.setOnCameraChangeListener(this);
            UiSettings mUiSettings = amap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(true);
            mUiSettings.setMyLocationButtonEnabled(true); //是否使能定位按钮
            myMaker = amap.addMarker(defaultMarkerOptions());
            initLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 属性设置
     */
    private MarkerOptions defaultMarkerOptions() {
        MarkerOptions options = new MarkerOptions();
        // Anchoring at (0.5, 0.5) puts the centre of the icon on the point rather than an edge.
        options.anchor((float) 0.5, (float) 0.5);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_locate_blue));//设置图标资源
        return options;
    }

    /**
     * 移动地图中心
     */
    private void initLocation() {
        // CameraPosition(target, zoom 16, tilt 0, bearing 0) looks straight down at the
        // destination with north at the top.
        amap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(lat, lng), 16, 0, 0)));// 设置缩放级别
    }

    /**
     * 销毁的时候直接调用原生Activity生命周期，保持状态
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each overridden lifecycle method calls super first and then passes the same event to the
        // MapView.
        mapView.onDestroy();
    }

    /**
     * 唤醒的时候直接调用原生Activity生命周期，保持状态
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 暂停的时候直接调用原生Activity生命周期，保持状态
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 保存地图状态到Bundle，方便下次唤醒使用
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 地图移动结束后在目标位置显示标记
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Runs after each camera move and puts the marker back on the fixed destination, showing
        // the address in its info window, so panning never moves the marker.
        myMaker.setPosition(new LatLng(lat, lng));
        myMaker.setTitle(address);
        myMaker.showInfoWindow();
    }
}
