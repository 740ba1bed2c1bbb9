/*
 * Wraps a drawable land map in a RelativeLayout and adds a magnifier made of a second map plus a
 * drawing overlay. Data flows from the main LandMapView through its move listener into
 * MirrorMapView, whose callback hands projected points to MirrorLandView for redrawing. Editing
 * commands and getters go only to the main map. The host must forward each lifecycle call, which
 * goes to both map views, and can register listeners for map load and drawing messages.
 */
package com.lorvevik.mapbox.land;

import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvevik.mapbox.R;
import com.lorvevik.tool.DensityUtil;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.List;

public class DrawLandView extends RelativeLayout implements LandMapView.LoadMapSuccessListener {
    /**
     * 核心地图
     */
    private LandMapView mapView;
    /**
     * 放大镜核心地图
     */
    private MirrorMapView magnifierLandMapView;
    /**
     * 放大镜绘制图
     */
    private MirrorLandView magnifierLandView;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 地图加载完成监听
     */
    private LoadMapSuccessListener loadMapSuccessListener;
    /**
     * 消息监听
     */
    private DrawLandListener drawLandListener;

    public DrawLandView(Context context) {
        this(context, null);
    }

    public DrawLandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawLandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Picks a layout by device brand, looks up the three child views, parks the magnifier off
     * screen, then wires the listener chain.
     */
    private void init() {
        View view;
        //判断品牌是否全为字母
        if (Build.BRAND.matches("^[a-zA-Z]*")) {
            //判断是否为荣耀手机
            if (Build.BRAND.toUpperCase().equals("HONOR")) {
                view = View.inflate(context, R.layout.layout_draw_land_show_view_honor, this);
            } else {
                view = View.inflate(context, R.layout.layout_draw_land_show_view, this);
            }
        } else {
            view = View.inflate(context, R.layout.layout_draw_land_show_view, this);
        }

        // Both layouts must define all three ids, since findViewById returns null for a missing id
        // and the calls below would then throw.
        mapView = view.findViewById(R.id.mapView);
        magnifierLandMapView = view.findViewById(R.id.magnifier_land);
        magnifierLandView = view.findViewById(R.id.magnifier_view);
        // The magnifier map is moved rather than hidden: 1000dp right margin and -500dp top margin
        // place it outside the visible area, and only the overlay is set to GONE.
        LayoutParams params = (LayoutParams) magnifierLandMapView.getLayoutParams();
        params.rightMargin = DensityUtil.dip2px(1000);
        params.topMargin = -DensityUtil.dip2px(500);
        magnifierLandMapView.setLayoutParams(params);
        //如果显示就隐藏
        if (magnifierLandView.getVisibility() == VISIBLE) {
            magnifierLandView.setVisibility(GONE);
        }
        mapView.setLoadMapSuccessListener(this);
        // The magnifier map computes the screen points of the shape it shows and passes them here
        // so the overlay draws the same outline on top.
        magnifierLandMapView.setMoveDrawView(new MirrorMapView.MirrorMoveDrawView() {
            @Override
            public void drawView(boolean isClose, List<PointF> list) {
                magnifierLandView.setData(isClose, list);
            }
        });
        mapView.setMoveLandListener(new LandMapView.MoveLandListener() {
            @Override
            public void startMove() {
                // Brings the magnifier into view at 10dp from the right and 15dp from the top;
                // dismissMagnifierLand restores the same parked margins as init, so those values
                // must stay in step.
                LayoutParams params = (LayoutParams) magnifierLandMapView.getLayoutParams();
                //移入可见区域，显示放大镜
                params.rightMargin = DensityUtil.dip2px(10);
                params.topMargin = DensityUtil.dip2px(15);
                magnifierLandMapView.setLayoutParams(params);
                if (magnifierLandView.getVisibility() == GONE) {
                    magnifierLandView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void showMagnifierLand(CameraPosition camera, PointF location, int clickPosition, boolean isClose, List<PointF> list) {
                // Passes along the main map's camera, the touched screen point, the touched vertex
                // index, the closed flag and the points so the magnifier can mirror that spot.
                magnifierLandMapView.setData(camera, location, clickPosition, isClose, list);
            }

            @Override
            public void dismissMagnifierLand() {
                LayoutParams params = (LayoutParams) magnifierLandMapView.getLayoutParams();
                params.rightMargin = DensityUtil.dip2px(1000);
                params.topMargin = -DensityUtil.dip2px(500);
                magnifierLandMapView.setLayoutParams(params);
                if (magnifierLandView.getVisibility() == VISIBLE) {
                    magnifierLandView.setVisibility(GONE);
                }

            }

            @Override
            public void showMessage(boolean isClose, boolean mIsIntersect, String message) {
                // The drawing listener is optional and may be set after construction, so a null
                // listener just drops the message.
                if (drawLandListener != null) {
                    drawLandListener.showMessage(isClose, mIsIntersect, message);
                }
            }

            @Override
            public void clickPoint() {
                if (drawLandListener != null) {
                    drawLandListener.clickPoint();
                }
            }
        });
    }

    /**
     * Perimeter and polygon come straight from the main map; the magnifier holds no shape state of
     * its own here.
     */
    public double getPerimeter() {
        return mapView.getPerimeter();
    }

    public List<LatLng> getmLandPolygon() {
        return mapView.getLandPolygon();
    }

    public void setCenter(LatLng latLng) {
        mapView.setCenter(latLng);
    }

    /**
     * Point edits go only to the main map; the magnifier catches up through the move listener
     * callbacks above.
     */
    public void addPoint() {
        mapView.addPoint();
    }

    public void deletePoint() {
        mapView.deletePoint();
    }

    public void cancelDeletePoint() {
        mapView.cancelDeletePoint();
    }

    public void backPrevious() {
        mapView.backPrevious();
    }

    public void setData(boolean isClose, List<LatLng> latLngList) {
        mapView.setData(isClose, latLngList);
    }


    /**
     * Each lifecycle call reaches the main map first, then the magnifier map; the host Activity or
     * Fragment must call all of these in order for both maps to work.
     */
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        magnifierLandMapView.onCreate(savedInstanceState);
    }

    public void onResume() {
        mapView.onResume();
        magnifierLandMapView.onResume();
    }

    public void onStart() {
        mapView.onStart();
        magnifierLandMapView.onStart();
    }

    public void onStop() {
        mapView.onStop();
        magnifierLandMapView.onStop();
    }

    public void onPause() {
        mapView.onPause();
        magnifierLandMapView.onPause();
    }

    public void onLowMemory() {
        mapView.onLowMemory();
        magnifierLandMapView.onLowMemory();
    }

    public void onDestroy() {
        mapView.onDestroy();
        magnifierLandMapView.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
        magnifierLandMapView.onSaveInstanceState(outState);
    }

    /**
     * Only the main map's load is relayed; nothing here reports when the magnifier map finishes
     * loading.
     */
    @Override
    public void loadMapSuccess(MapboxMap mapboxMap) {
        if (loadMapSuccessListener != null) {
            loadMapSuccessListener.loadMapSuccess(mapboxMap);
        }
    }

    /**
     * 地图加载完成监听
     */
    public interface LoadMapSuccessListener {
        void loadMapSuccess(MapboxMap mapboxMap);
    }

    /**
     * A listener set after the main map has already loaded never gets the callback, because
     * loadMapSuccess only forwards at that moment.
     */
    public void setLoadMapSuccessListener(LoadMapSuccessListener loadMapSuccessListener) {
        this.loadMapSuccessListener = loadMapSuccessListener;
    }

    public void setDrawLandListener(DrawLandListener drawLandListener) {
        this.drawLandListener = drawLandListener;
    }

    /**
     * 绘制地块操作监听
     */
    public interface DrawLandListener {

        /**
         * 显示消息文本
         *
         * @param isClose     地块是否闭合
         * @param isIntersect 是否相交
         * @param message     消息文本
         */
        void showMessage(boolean isClose, boolean isIntersect, String message);

        /**
         * 点击点时回调
         */
        void clickPoint();


    }
}
