/*
 * A second Mapbox map used as a magnifier while a parcel vertex is dragged. setData moves its
 * camera to the given position and shifts every main-map screen point by the offset that puts the
 * finger at this view's center, then hands the shifted list to the registered draw view.
 */
package com.lorvevik.mapbox.land;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.ArrayList;
import java.util.List;

/**
 * 放大镜地图：以手指位置为中心显示与主地图相同缩放级别的地图，并把地块折点换算到自己的屏幕坐标
 */
public class MirrorMapView extends MapView {

    private MapboxMap mMap;
    private MirrorMoveDrawView mMoveDrawView;

    public MirrorMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mMap stays null until the map is ready; setData called before then still forwards points
        // but leaves the camera unmoved.
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                mMap = mapboxMap;
                mMap.getUiSettings().setCompassEnabled(false);
                mMap.getUiSettings().setLogoEnabled(false);
                mMap.getUiSettings().setAttributionEnabled(false);
                // The style is loaded from a bundled asset rather than a remote server.
                mMap.setStyle(new Style.Builder().fromUrl("asset://local_style_deviate.json"));
            }
        });
    }

    /**
     * @param camera        以手指位置为中心的相机(缩放级别与主地图相同)
     * @param location      手指在主地图上的屏幕坐标
     * @param clickPosition 正在拖动的折点
     * @param isClose       地块是否闭合
     * @param list          折点在主地图上的屏幕坐标
     */
    public void setData(CameraPosition camera, PointF location, int clickPosition, boolean isClose, List<PointF> list) {
        if (mMap != null) {
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera));
        }
        // 缩放级别相同，主地图上的像素差即放大镜上的像素差：手指位置对应放大镜中心
        float dx = getWidth() / 2f - location.x;
        float dy = getHeight() / 2f - location.y;
        List<PointF> mirrorList = new ArrayList<>();
        for (PointF point : list) {
            mirrorList.add(new PointF(point.x + dx, point.y + dy));
        }
        // Without a registered draw view the shifted points are dropped.
        if (mMoveDrawView != null) {
            mMoveDrawView.drawView(isClose, mirrorList);
        }
    }

    public void setMoveDrawView(MirrorMoveDrawView moveDrawView) {
        mMoveDrawView = moveDrawView;
    }

    /**
     * 放大镜上的地块绘制
     */
    public interface MirrorMoveDrawView {
        void drawView(boolean isClose, List<PointF> list);
    }
}
