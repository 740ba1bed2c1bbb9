/*
 * Lets the user draw a land parcel on a Mapbox map as a vertex list in mLandPolygon. addPoint
 * appends the camera center, a tap selects the nearest vertex for deletePoint, and a long press
 * starts a drag that the LandView overlay shows and the touch listener commits on release. A
 * closed parcel stores its first vertex again as the last entry. Each add, delete or move pushes
 * one entry onto four parallel undo lists, and backPrevious pops them together. successLoadingMap
 * must run first: it sets mMap, starts caching cameraPosition and registers the click, long-press
 * and touch listeners.
 */
package com.lorvevik.mapbox.land;

import android.content.Context;
import android.graphics.PointF;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvevik.mapbox.BaseMapViewOld;
import com.lorvevik.mapbox.R;
import com.lorvevik.mapbox.land.util.LineUtil;
import com.lorvevik.mapbox.mapview.ILoadingMapListener;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.light.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *自定义绘制地图
 */
public class LandMapView extends BaseMapViewOld implements ILoadingMapListener{

    /**
     * 地图加载监听者
     */
    private LoadMapSuccessListener loadMapSuccessListener;
    /**
     * 移动地图监听器
     */
    private MoveLandListener moveLandListener;

    /**
     * Ids for the four source/layer pairs; removeSourceAndLayer removes each pair, and addPoint
     * hit-tests POINTS_LAYER.
     */
    private final String POINTS_SOURCE = "points_source";
    private final String POINTS_LAYER = "points_layer";
    private final String TEXT_SOURCE = "text_source";
    private final String TEXT_LAYER = "text_layer";
    private final String FILL_SOURCE = "fill_source";
    private final String LINE_SOURCE = "line_source";
    private final String LINE_LAYER = "line_layer";
    private final String FILL_LAYER = "fill_layer";

    /**
     * Null until successLoadingMap runs; the public methods that change the map check it first and
     * otherwise do nothing.
     */
    private MapboxMap mMap;

    private Context mContext;

    private List<Feature> mPointsFeatrue;
    private List<Feature> mTextFeature;
    private List<Position> mLineCoordinates;
    /**
     * 保存两个点的经纬度距离
     */
    private List<Double> distances;

    /**
     * 地块折点
     */
    private List<LatLng> mLandPolygon;
    /**
     * 周长
     */
    private double perimeter;

    /**
     * 当前相机位置
     */
    private CameraPosition cameraPosition;
    /**
     * 地块是否合闭,默认不合闭
     */
    private boolean isClose = false;
    /**
     * 地块折点的屏幕坐标
     */
    private List<PointF> pointFList;
    /**
     * 触摸点与折点的屏幕坐标的像素差
     */
    private List<Float> differencePointFList;
    /**
     * 触摸范围内的折点的索引
     */
    private List<Integer> differenceRangeNumber;

    /**
     * 点击的位置
     */
    private int clickPosition;

    /**
     * Drag overlay added as a child in the constructor; it stays hidden until a long press selects
     * a vertex, and it is then given the same PointF list the hit test built.
     */
    private LandView drawLandView;
    /**
     * 地块是否合闭
     */
    private List<Boolean> isCloseList;
    /**
     * 操作的位置
     */
    private List<Integer> operationPosition;
    /**
     * 开始操作的经纬度,添加时别开始和结束的经纬度是一样的,删除时当前经纬度
     */
    private List<LatLng> startPositionLatLng;
    /**
     * 操作事件
     */
    private List<String> operationEvent;

    /**
     * 是否开始触摸屏幕
     */
    private boolean isStartTouch = false;

    public LandMapView(@NonNull Context context) {
        this(context,null);
    }

    public LandMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The overlay is added and every list is allocated before this view registers itself as load
     * listener, so successLoadingMap and the map listeners it installs find non-null lists.
     */
    public LandMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        drawLandView = new LandView(mContext);
        addView(drawLandView);
        initData();
        setLoadMapListener(this);
    }

    /**
     * 设置数据
     * @param landPolygon
     * @param isClose
     */
    public void setData(boolean isClose, List<LatLng> landPolygon){
        // isClose is taken even when landPolygon is null or empty; only a non-empty list replaces
        // the vertices and clears the undo history, since the stored undo indexes refer to the old
        // list.
        this.isClose = isClose;
        if(landPolygon != null && landPolygon.size() >0){
            mLandPolygon.clear();
            mLandPolygon.addAll(landPolygon);
            isCloseList.clear();
            operationPosition.clear();
            startPositionLatLng.clear();
            operationEvent.clear();
            // Without a map the new vertices are only stored; with one, the parcel is redrawn and
            // the camera fits all vertices with 50 pixels of padding.
            if(mMap != null){
                /*计算点的边界*/
                LatLngBounds latLngBounds = new LatLngBounds.Builder().includes(landPolygon).build();
                drawLand();
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,50));
            }
        }

    }

    /**
     * 移动地图中心点
     */
    public void setCenter(LatLng center){
        if(mMap != null) {
            // Keeps the current zoom, so cameraPosition must already have been set by the
            // camera-change listener.
            moveCamera(center, cameraPosition.zoom);
        }
    }

    private void initData() {
        drawLandView.setVisibility(View.GONE);
        // -1 means no vertex is selected; deletePoint, the click handler and the drag all test or
        // reset this sentinel.
        clickPosition = -1;
        mPointsFeatrue = new ArrayList<>();
        mTextFeature = new ArrayList<>();
        mLineCoordinates = new ArrayList<>();
        distances = new ArrayList<>();
        mLandPolygon = new ArrayList<>();
        pointFList = new ArrayList<>();
        differencePointFList = new ArrayList<>();
        differenceRangeNumber = new ArrayList<>();
        isCloseList = new ArrayList<>();
        operationPosition = new ArrayList<>();
        startPositionLatLng = new ArrayList<>();
        operationEvent = new ArrayList<>();
    }
    /**
     * 删除点
     */
    public void deletePoint() {
        // Without a selected vertex nothing happens; otherwise the undo entry is pushed before the
        // list changes, saving the removed LatLng and the pre-delete closed flag so backPrevious
        // can rebuild the same list.
        if(mMap != null) {
            if(clickPosition == -1){
                return;
            }
            isCloseList.add(isClose);
            operationPosition.add(clickPosition);
            startPositionLatLng.add(mLandPolygon.get(clickPosition));
            operationEvent.add("DELETE");
            /*合闭的情况下*/
            if(isClose) {
                /*点数量等于4的情况*/
                if(mLandPolygon.size() == 4){
                    /*删除的点不为地块开始和结束的点*/
                    if(clickPosition != 0 && clickPosition != mLandPolygon.size()-1){
                        // A closed triangle is stored as [A,B,C,A]; the repeated A is dropped
                        // first so clickPosition still points at the same vertex, e.g. clicking 1
                        // gives [A,B,C] and then [A,C], now open.
                        mLandPolygon.remove(mLandPolygon.size()-1);
                        mLandPolygon.remove(clickPosition);
                        isClose = false;
                    }else{
                        // Clicking the shared first/last vertex removes both copies: [A,B,C,A]
                        // becomes [B,C], open.
                        mLandPolygon.remove(mLandPolygon.size()-1);
                        mLandPolygon.remove(0);
                        isClose = false;
                    }
                }else {
                    /*删除的点不为地块开始和结束的点*/
                    if (clickPosition != 0 && clickPosition != mLandPolygon.size() - 1) {
                        // Removes by value, that is, the first entry equal to the clicked vertex.
                        mLandPolygon.remove(mLandPolygon.get(clickPosition));
                    } else {
                        // Deleting the closing vertex of a larger parcel removes both copies and
                        // re-closes on the next vertex: [A,B,C,D,A] becomes [B,C,D,B].
                        mLandPolygon.remove(mLandPolygon.size() - 1);
                        mLandPolygon.remove(0);
                        mLandPolygon.add(mLandPolygon.get(0));
                    }
                }
            }else{
                // An open line has no repeated entry, so only the clicked vertex is removed.
                mLandPolygon.remove(mLandPolygon.get(clickPosition));
            }
            // The selection is cleared before redrawing so the deleted index is not used again.
            clickPosition = -1;//清空点击的位置
            drawLand();
        }
    }

    /**
     * 取消删除点
     */
    public void cancelDeletePoint(){
        // drawLand does nothing until the map is loaded, so before that only the selection is
        // cleared.
        clickPosition = -1;//清空点击的位置
        drawLand();
    }

    /**
     * 返回上一次操作(添加,移动,删除 一次)
     */
    public void backPrevious() {
        // Reads the newest entry of all four undo lists; isClose is restored first because every
        // branch below works from the state before the operation.
        if(mMap != null) {
            if(operationEvent.size() > 0){
                String event = operationEvent.get(operationEvent.size()-1);
                isClose = isCloseList.get(isCloseList.size()-1);
                int position = operationPosition.get(operationPosition.size()-1);
                LatLng latLng = startPositionLatLng.get(startPositionLatLng.size()-1);
                switch (event){
                    case "ADD":
                        // Undoing any add drops the last entry; for the add that closed the
                        // parcel, the restored isClose is false and the removed entry is the
                        // repeated first vertex.
                        mLandPolygon.remove(mLandPolygon.size() - 1);
                        break;
                    case "DELETE":
                        if(isClose){
                            // Two entries left means a closed triangle lost a vertex; each branch
                            // rebuilds [A,B,C,A], e.g. position 1 turns [A,C] into [A,B,C] and
                            // then repeats A at the end.
                            if(mLandPolygon.size()==2){
                                if(position == 0 || position==3){
                                    mLandPolygon.add(0,latLng);
                                    mLandPolygon.add(latLng);
                                }else if(position == 1){
                                    mLandPolygon.add(1,latLng);
                                    mLandPolygon.add(mLandPolygon.get(0));
                                }else if(position==2){
                                    mLandPolygon.add(latLng);
                                    mLandPolygon.add(mLandPolygon.get(0));
                                }
                            }else {
                                // The delete shortened the list by one, so the old last index now
                                // equals the size; both cases mean the closing vertex, e.g.
                                // [B,C,D,B] drops its last B and gets A at both ends, giving
                                // [A,B,C,D,A].
                                if(position == 0 || position == mLandPolygon.size()){
                                    mLandPolygon.remove(mLandPolygon.size()-1);
                                    mLandPolygon.add(0,latLng);
                                    mLandPolygon.add(latLng);
                                }else{
                                    mLandPolygon.add(position, latLng);
                                }
                            }
                        }else{
                            // An open line takes the vertex back at its saved index.
                            mLandPolygon.add(position, latLng);
                        }
                        break;
                    case "MOVE":
                        if(isClose){
                            // Moving the closing vertex had changed both copies, so both ends get
                            // the saved LatLng back.
                            if(position == 0 || position == mLandPolygon.size()-1){
                                mLandPolygon.remove(mLandPolygon.size()-1);
                                mLandPolygon.remove(0);
                                mLandPolygon.add(0,latLng);
                                mLandPolygon.add(latLng);
                            }else{
                                mLandPolygon.remove(position);
                                mLandPolygon.add(position,latLng);
                            }
                        }else{
                            mLandPolygon.remove(position);
                            mLandPolygon.add(position,latLng);
                        }
                        break;
                }
                // All four lists shrink together, which keeps them the same length.
                operationEvent.remove(operationEvent.size()-1);
                isCloseList.remove(isCloseList.size()-1);
                startPositionLatLng.remove(startPositionLatLng.size()-1);
                operationPosition.remove(operationPosition.size()-1);
                drawLand();
            }
        }
    }

    /**
     * 适配样式添加图片
     */
    private void addBitmap(){
        // Passes four icon names and drawables to addImage; the normal and close points share one
        // drawable.
        addImage("land_normal_point",R.mipmap.icon_12_point_blue); //普通点显示蓝色
        addImage("land_error_point",R.mipmap.icon_12_point_red);   //错误点显示红色
        addImage("land_close_point",R.mipmap.icon_12_point_blue);  //合闭点显示蓝色
        addImage("land_click_point",R.mipmap.icon_12_point_blue_big);   //点击时显示大的点
    }

    /**
     * 绘制地块
     */
    private void drawLand() {
        if(mMap != null){
            /*清除图层和数据源*/
            removeSourceAndLayer();
            // Removes the four layer/source pairs, then tests the vertices for crossing edges
            // through LineUtil; the result only picks the hint text and the flag sent to the
            // listener.
            boolean mIsIntersect = LineUtil.isLineIntersect(mLandPolygon,isClose);
            showMessage(mIsIntersect);
        }
    }

    /**
     * Picks the hint from the vertex count and state: no vertex, fewer than three, then closed or
     * open, where a crossing replaces the normal hint in both cases; the listener gets both flags
     * and the text.
     */
    private void showMessage(boolean mIsIntersect) {
        String message = "";
        if(mLandPolygon.size() <=0){
            message = "移动地图进行打点操作";
        }else if(mLandPolygon.size()<3){
            message = "移动地图进行下一个打点操作";
        }else if(isClose){
            if(mIsIntersect){
                message = "请调整图形避免相交";
            }else{
                message = "拖动点位可修改地块形状";
            }
        }else{
            if(mIsIntersect){
                message = "请调整图形避免相交";
            }else{
                message = "继续打点或移至起始点闭合路径";
            }
        }
        if (moveLandListener != null){
            moveLandListener.showMessage(isClose,mIsIntersect,message);
        }
    }

    /**
     * 添加点
     */
    public void addPoint() {
        // Uses the camera center as the new vertex, so cameraPosition must have been set; the
        // POINTS_LAYER features at the center's screen location tell whether an existing vertex
        // lies under it.
        if(mMap != null) {
            /*判断地图中心点是否是点*/
            PointF pointF = toScreenLocation(cameraPosition.target);
            List<Feature> features = queryRenderedFeatures(pointF,POINTS_LAYER);
            /*地块处于封闭状态直接返回*/
            if(isClose){
                // A closed parcel takes no more points; deletePoint is what opens it again.
                return;
            }else{
                if (mLandPolygon.size()<3) {
                    // With fewer than three vertices, landing on an existing one only shows a
                    // message asking to move the map, and nothing is added.
                    if(!features.isEmpty()){
                        if (moveLandListener != null){
                            boolean mIsIntersect = LineUtil.isLineIntersect(mLandPolygon,isClose);
                            moveLandListener.showMessage(isClose,mIsIntersect,"不可重复打点，请移动地图");
                        }
                    }else{
                        mLandPolygon.add(cameraPosition.target);
                        isClose = false;
                        isCloseList.add(isClose);
                        operationPosition.add(mLandPolygon.size()-1);
                        startPositionLatLng.add(mLandPolygon.get(mLandPolygon.size()-1));
                        operationEvent.add("ADD");
                        drawLand();
                    }
                } else {
                    if(!features.isEmpty()) {
                        // The vertex index is read from the feature's number property through a
                        // string, e.g. 0.0 becomes "0.0" and then 0.
                        int position = (int) Double.parseDouble(String.valueOf(features.get(0).getNumberProperty("position")));
                        // Landing on vertex 0 with three or more vertices closes the parcel by
                        // appending a copy of the first vertex; the undo entry stores the open
                        // state from before.
                        if (position == 0) {
                            mLandPolygon.add(mLandPolygon.get(0));
                            isCloseList.add(isClose);
                            operationPosition.add(mLandPolygon.size()-1);
                            startPositionLatLng.add(mLandPolygon.get(mLandPolygon.size()-1));
                            operationEvent.add("ADD");
                            isClose = true;
                            drawLand();
                        } else {
                            // Landing on any other vertex adds the camera center as an ordinary
                            // vertex.
                            mLandPolygon.add(cameraPosition.target);
                            isCloseList.add(isClose);
                            operationPosition.add(mLandPolygon.size()-1);
                            startPositionLatLng.add(mLandPolygon.get(mLandPolygon.size()-1));
                            operationEvent.add("ADD");
                            drawLand();
                            isClose = false;
                        }
                    }else{
                        mLandPolygon.add(cameraPosition.target);
                        isCloseList.add(isClose);
                        operationPosition.add(mLandPolygon.size()-1);
                        startPositionLatLng.add(mLandPolygon.get(mLandPolygon.size()-1));
                        operationEvent.add("ADD");
                        isClose = false;
                        drawLand();
                    }
                }
            }
        }
    }

    /**
     * 清除图层和数据源
     */
    private void removeSourceAndLayer() {
        if(mMap != null) {
            // Each layer is removed before its source, because Mapbox does not remove a source
            // that a layer still uses.
            removeLayer(FILL_LAYER);
            removeSource(FILL_SOURCE);
            removeLayer(POINTS_LAYER);
            removeSource(POINTS_SOURCE);
            removeLayer(TEXT_LAYER);
            removeSource(TEXT_SOURCE);
            removeLayer(LINE_LAYER);
            removeSource(LINE_SOURCE);
        }
    }

    /**
     * 获取画线路周长
     * @return
     */
    public double getPerimeter(){
        return perimeter;
    }

    /**
     * 获取当前地块所有的点经纬度,未闭合会少最后一条边的经纬度
     */
    public List<LatLng> getLandPolygon(){
        // Returns the live list, not a copy, so changes made by the caller change the parcel and
        // the indexes the undo entries refer to.
        return mLandPolygon;
    }

    @Override
    public void successLoadingMap() {
        hideLogo();
        mMap = getMapBoxMap();
        mMap.setStyle(new Style.Builder().fromUrl("asset://local_style_deviate.json"));
        if(loadMapSuccessListener != null){
            loadMapSuccessListener.loadMapSuccess(mMap);
        }
        // The icons are added right after the style is set and after the load listener has been
        // called.
        addBitmap();
        setCameraChangeListener(new OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                // Caches every camera update; addPoint, setCenter and the drag read the center and
                // zoom from it.
                cameraPosition = position;
            }
        });
        setMapLongClickListener(new OnMapLongClickListener() {
            @Override
            public void onMapLongClick(@NonNull LatLng point) {
                // Long press finds the vertex nearest the press and starts a drag on it, using the
                // same hit test as a tap.
                PointF pointF = toScreenLocation(point);
                pointFList.clear();
                differencePointFList.clear();
                differenceRangeNumber.clear();
                if(mLandPolygon.size()>0) {
                    for (int i = 0; i < mLandPolygon.size(); i++) {
                        pointFList.add(toScreenLocation(mLandPolygon.get(i)));
                    }
                    for (int i = 0; i < pointFList.size(); i++) {
                        // A vertex is a candidate when both screen offsets are under 50 px, and
                        // its score is their sum, e.g. vertex (100,100) and press (120,90) score
                        // 30.
                        if (Math.abs(pointFList.get(i).x - pointF.x) < 50 && Math.abs(pointFList.get(i).y - pointF.y) < 50) {
                            differencePointFList.add(Math.abs(pointFList.get(i).x - pointF.x) + Math.abs(pointFList.get(i).y - pointF.y));
                            differenceRangeNumber.add(i);
                        }
                    }
                    if (differencePointFList.size() > 0) {
                        float minDistance = Collections.min(differencePointFList);
                        int position = -1;
                        // The first minimum wins, so when the first and last entries of a closed
                        // parcel coincide, index 0 is picked over the last index.
                        for (int i = 0; i < differencePointFList.size(); i++) {
                            if (minDistance == differencePointFList.get(i)) {
                                position = i;
                                break;
                            }
                        }
                        if (position != -1) {
                            /*震动*/
                            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                            // Vibrates for 200 ms as drag feedback; Vibrator.vibrate needs the
                            // VIBRATE permission.
                            vibrator.vibrate(200);
                            if(moveLandListener != null){
                                moveLandListener.startMove();
                            }
                            // The map layers are removed while the overlay draws the parcel in
                            // screen coordinates.
                            removeSourceAndLayer();
                            // Maps the winning candidate back to its index in mLandPolygon.
                            clickPosition = differenceRangeNumber.get(position);
                            if(drawLandView.getVisibility() == View.GONE){
                                drawLandView.setVisibility(View.VISIBLE);
                            }
                            // The overlay gets the same pointFList object and moves its points in
                            // place during the drag.
                            drawLandView.setData(isClose, pointFList,clickPosition);
                            // Arms the touch listener, which stays armed until ACTION_UP commits
                            // the move.
                            isStartTouch = true;
                        }
                    }
                }
            }
        });
        setMapClickListener(new OnMapClickListener() {
            @Override
            public void onMapClick(@NonNull LatLng point) {
                // A tap on a vertex within the 50 px box selects it for deletePoint and redraws; a
                // miss clears any selection and redraws only when one existed.
                PointF pointF = toScreenLocation(point);
                pointFList.clear();
                differencePointFList.clear();
                differenceRangeNumber.clear();
                if(mLandPolygon.size()>0) {
                    for (int i = 0; i < mLandPolygon.size(); i++) {
                        pointFList.add(toScreenLocation(mLandPolygon.get(i)));
                    }
                    for (int i = 0; i < pointFList.size(); i++) {
                        if (Math.abs(pointFList.get(i).x - pointF.x) < 50 && Math.abs(pointFList.get(i).y - pointF.y) < 50) {
                            differencePointFList.add(Math.abs(pointFList.get(i).x - pointF.x) + Math.abs(pointFList.get(i).y - pointF.y));
                            differenceRangeNumber.add(i);
                        }
                    }
                    if (differencePointFList.size() > 0) {
                        float minDistance = Collections.min(differencePointFList);
                        int position = -1;
                        for (int i = 0; i < differencePointFList.size(); i++) {
                            if (minDistance == differencePointFList.get(i)) {
                                position = i;
                                break;
                            }
                        }
                        if (position != -1) {
                            clickPosition = differenceRangeNumber.get(position);
                            if(moveLandListener != null){
                                moveLandListener.clickPoint();
                            }
                            drawLand();
                        }else {
                            /*判断是否有经过点击,如果经过则取消点击*/
                            if(clickPosition != -1){
                                clickPosition = -1;
                                drawLand();
                            }
                        }
                    }else {
                        /*判断是否有经过点击,如果经过则取消点击*/
                        if(clickPosition != -1){
                            clickPosition = -1;
                            drawLand();
                        }
                    }
                }else {
                    /*判断是否有经过点击,如果经过则取消点击*/
                    if(clickPosition != -1){
                        clickPosition = -1;
                        drawLand();
                    }
                }
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only after a long press has armed it; other touches pass straight through.
                if(isStartTouch) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            // The event goes to the overlay first, so the selected point has moved
                            // before the magnifier is shown at the new position.
                            drawLandView.setEvent(event);
                            PointF pointF = new PointF();
                            pointF.set(event.getX(), event.getY());
                            LatLng centerLaLng = fromScreenLocation(pointF);
                            // The magnifier camera is centered on the finger's LatLng at the
                            // current map zoom.
                            CameraPosition position = new CameraPosition.Builder().target(centerLaLng).zoom(cameraPosition.zoom).build();
                            if(moveLandListener != null){
                                moveLandListener.showMagnifierLand(position,pointF,clickPosition,isClose,pointFList);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if(moveLandListener != null){
                                moveLandListener.dismissMagnifierLand();
                            }
                            PointF pointF1 = new PointF();
                            drawLandView.setEvent(event);
                            pointF1.set(event.getX(), event.getY());
                            LatLng latLng = fromScreenLocation(pointF1);
                            // The undo entry saves the vertex's LatLng before it is replaced.
                            isCloseList.add(isClose);
                            operationPosition.add(clickPosition);
                            startPositionLatLng.add(mLandPolygon.get(clickPosition));
                            operationEvent.add("MOVE");
                            // The first/last vertex of a closed parcel exists twice, so both
                            // copies move: [A,B,C,A] dragged at 0 to X becomes [X,B,C,X].
                            if(isClose){
                                if(clickPosition == 0 || clickPosition == mLandPolygon.size() -1){
                                    mLandPolygon.remove(mLandPolygon.size()-1);
                                    mLandPolygon.remove(0);
                                    mLandPolygon.add(0,latLng);
                                    mLandPolygon.add(latLng);
                                }else{
                                    mLandPolygon.remove(clickPosition);
                                    mLandPolygon.add(clickPosition,latLng);
                                }
                            } else {
                                mLandPolygon.remove(clickPosition);
                                mLandPolygon.add(clickPosition,latLng);
                            }
                            // Clears the selection, redraws and disarms the listener once the move
                            // is stored.
                            clickPosition = -1;
                            drawLand();
                            isStartTouch = false;
                            break;
                    }
                }
                // Returning false lets the view's own touch handling run as well.
                return false;
            }
        });
    }

    /**
     * Load failure is ignored; mMap stays null, so the methods that check it keep doing nothing.
     */
    @Override
    public void failLoadingMap() {

    }

    public void setLoadMapSuccessListener(LoadMapSuccessListener loadMapSuccessListener) {
        this.loadMapSuccessListener = loadMapSuccessListener;
    }

    public void setMoveLandListener(MoveLandListener moveLandListener) {
        this.moveLandListener = moveLandListener;
    }

    /**
     * 移动地块监听者
     */
    public interface MoveLandListener{
        /**
         * 显示放大镜地块位置
         * @param cameraPosition
         * @param pointF
         * @param clickPosition
         * @param isClose
         * @param mPointList
         */
        void showMagnifierLand(CameraPosition cameraPosition, PointF pointF, int clickPosition, boolean isClose, List<PointF> mPointList);

        /**
         * 移动结束取消显示放大镜地块位置
         */
        void dismissMagnifierLand();

        /**
         * 显示文字信息
         * @param isClose
         * @param isIntersect
         * @param message
         */
        void showMessage( boolean isClose, boolean isIntersect, String message);

        /**
         * 开始移动点,震动效果
         */
        void startMove();

        /**
         * 单击点,显示大点,渲染效果
         */
        void clickPoint();
    }

    /**
     * 视图加载监听者
     */
    public interface LoadMapSuccessListener{
        /**
         * 地图加载完成后调用
         *  @param mMap
         */
        void loadMapSuccess(MapboxMap mMap);
    }
}
