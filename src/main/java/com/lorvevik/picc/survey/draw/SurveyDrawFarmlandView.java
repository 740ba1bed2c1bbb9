/*
 * Hosts a map with buttons for drawing farmland polygons and for measuring length or area, passing
 * button clicks and map gestures to a DrawEditFarmlandManager and a SketchGraphicsOverlay. The
 * constructor logs the map in with the stored ArcGIS account. The manager is created and the touch
 * listener installed only once the map reports that loading is complete, so code that uses the
 * manager assumes loading has finished. Clicks switch the toolbar between an idle state, with the
 * measure and draw tools shown, and a working state, with the delete row and the complete button
 * shown. Farmlands shown from the server are removed by a single tap and are never reopened by a
 * long press, while locally drawn ones can be reopened for editing.
 */
package com.lorvevik.picc.survey.draw;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.BaseMapViewOnTouchListener;
import com.lorvevik.map.MapLoadingStateListener;
import com.lorvevik.map.overlay.DrawEditFarmland;
import com.lorvevik.map.overlay.DrawEditFarmlandManager;
import com.lorvevik.map.overlay.SketchGraphicsOverlay;
import com.lorvevik.map.overlay.SketchGraphicsOverlayEventListener;
import com.lorvevik.picc.R;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.main.data.entity.AgsEntity;
import com.lorvevik.picc.survey.draw.data.entity.OriginFarmlandDataEntity;
import com.lorvevik.ui.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with the sketch overlay as its event listener when the overlay is built in the
 * constructor.
 */
public class SurveyDrawFarmlandView extends FrameLayout implements View.OnClickListener, SketchGraphicsOverlayEventListener {

    private ImageView mStartDrawFarmlandImageView;
    private ImageView mDeleteDrawingFarmlandButton;
    private RelativeLayout mRelativeLayoutDelete;
    private ImageView mLocationImageView;
    private TextView mCompleteDrawFarmlandButton;
    private ImageView mLengthImageView;
    private ImageView mAreaImageView;
    private ImageView mRedoFarmland;
    private ImageView mIvTrajectory;
    private OnStartDrawFarmlandListener mStartDrawFarmlandListener;
    private OnCompleteDrawListener mCompleteDrawListener;
    private OnDeleteFarmlandListener mDeleteFarmlandListener;
    private OnTrajectoryClickListener mTrajectoryClickListener;
    /**
     * Defaults to true and changes only through setSelectOriginLayerAvailable; canSelectOriginData
     * reports it.
     */
    private boolean mSwitchSelectOrigin = true;
    private BaseMapView mBaseMapView;
    private SketchGraphicsOverlay mSketchGraphicsOverlay;
    /**
     * True from startMeasureLength or startMeasureArea until finishMeasure or startDrawFarmLand;
     * endDrawFarmland uses it to decide whether Complete ends a measurement or a farmland edit.
     */
    private boolean mIsMeasureing = false;
    /**
     * Null until the map finishes loading and init runs; the start-draw click checks for null, but
     * the touch handlers and other paths do not.
     */
    private DrawEditFarmlandManager mEditFarmlandManager;
    private OnSelectOriginLayerListener mSelectOriginLayerListener;
    private OnMapClickListener mMapClickListener;
    private OnMapLongClickListener mMapLongClickListener;
    private SimpleLineSymbol mLineSymbol = null;
    private SimpleFillSymbol mFillSymbol = null;
    /**
     * These color strings are passed to setLandColor for each new locally drawn farmland and stay
     * null until their setters are called.
     */
    private String mLineSymbolColor = null;
    private String mFillSymbolColor = null;
    private OnScaleEndListener mOnScaleEndListener;

    public SurveyDrawFarmlandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.draw_farmland_layout, this);
        mBaseMapView = view.findViewById(R.id.baseMapView);
        // The manager and touch listener depend on the loaded map view, so they are set up here
        // rather than directly in the constructor.
        mBaseMapView.setLoadingStateListener(new MapLoadingStateListener() {
            @Override
            public void onLoadingComplete() {
                init();
                setMapOnTouchEvent();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });

        // The loading listener is registered before initMap, so it is already in place when
        // loading completes.
        AgsEntity dataBean = UserInfo.getInstance().getArcgisBean();
        mBaseMapView.initMap(dataBean.getUsername(), dataBean.getPassword());
        initView(view);
        // The overlay is created at once, without waiting for the map to load, so measuring tools
        // can reach it before the manager exists.
        mSketchGraphicsOverlay = new SketchGraphicsOverlay(mBaseMapView.getMapView(), this);
    }

    private void init() {
        mEditFarmlandManager = new DrawEditFarmlandManager(mBaseMapView.getMapView());
    }

    /**
     * Binds every toolbar button to this view's onClick and starts in the idle state: delete row
     * hidden, measure and draw tool rows shown.
     */
    private void initView(View view) {
        mLocationImageView = view.findViewById(R.id.locationButton);
        mLocationImageView.setOnClickListener(this);
        mCompleteDrawFarmlandButton = view.findViewById(R.id.completeDraw);
        mCompleteDrawFarmlandButton.setOnClickListener(this);
        mStartDrawFarmlandImageView = view.findViewById(R.id.startDrawFarmlandImageView);
        mStartDrawFarmlandImageView.setOnClickListener(this);
        mDeleteDrawingFarmlandButton = view.findViewById(R.id.deleteFarmland);
        mDeleteDrawingFarmlandButton.setOnClickListener(this);
        mRelativeLayoutDelete = view.findViewById(R.id.rl_delete);
        mLengthImageView = view.findViewById(R.id.measureLength);
        mLengthImageView.setOnClickListener(this);
        mAreaImageView = view.findViewById(R.id.measureArea);
        mAreaImageView.setOnClickListener(this);
        mRedoFarmland = view.findViewById(R.id.redoFarmland);
        mRedoFarmland.setOnClickListener(this);
        mIvTrajectory = view.findViewById(R.id.iv_trajectory);
        mIvTrajectory.setOnClickListener(this);
        setDeleteLayoutVisible(false);
        setMeasureToolLayoutVisible(true);
        setDrawFarmlandToolLayoutVisible(true);
    }

    /**
     * Each call installs a new listener instance on the map view, replacing the previous one; it
     * runs after map load, after a draw or measurement is completed, and after showFarmland.
     */
    public void setMapOnTouchEvent() {
        mBaseMapView.getMapView().setOnTouchListener(new BaseMapViewOnTouchListener(getContext(), mBaseMapView.getMapView()) {
            @Override
            public void onLongPress(MotionEvent motionEvent) {
                super.onLongPress(motionEvent);
                if (!longPressSelectFarmland(motionEvent)) {
                    if (mMapLongClickListener != null) {
                        mMapLongClickListener.onMapLongClicked(motionEvent);
                    }
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                super.onScaleEnd(detector);
                if (mOnScaleEndListener != null) {
                    mOnScaleEndListener.onScaleEnd();
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                Point mapPoint = mBaseMapView
                        .getMapView()
                        .screenToLocation(new android.graphics.Point(
                                Math.round(motionEvent.getX()),
                                Math.round(motionEvent.getY())));
                // With no farmlands, the tap is forwarded as a map click and the search is
                // skipped.
                if (mEditFarmlandManager.getFarmlands().size() == 0) {
                    if (mMapClickListener != null) {
                        mMapClickListener.onMapClicked(motionEvent);
                    }
                    return super.onSingleTapUp(motionEvent);
                }
                int positionIndex = -1;
                List<DrawEditFarmland> drawEditFarmlands = mEditFarmlandManager.getFarmlands();
                for (int i = 0; i < drawEditFarmlands.size(); i++) {
                    DrawEditFarmland cur = drawEditFarmlands.get(i);
                    Polygon farmlandPolygon = cur.getPolygon();
                    boolean isSelect = GeometryEngine.intersects(farmlandPolygon, mapPoint);
                    if (!isSelect) {
                        continue;
                    }
                    positionIndex = i;
                    break;
                }
                if (positionIndex != -1) {
                    if (mEditFarmlandManager.getFarmlands().get(positionIndex).getFromType().equals(DrawEditFarmland.FromType.SERVER)) {
                        mEditFarmlandManager.remove(mEditFarmlandManager.getFarmlands().get(positionIndex));
                    }
                } else {
                    if (mMapClickListener != null) {
                        mMapClickListener.onMapClicked(motionEvent);
                    }
                }
                return super.onSingleTapUp(motionEvent);
            }
        });
    }

    public void setOnScaleEndListener(OnScaleEndListener onScaleEndListener) {
        this.mOnScaleEndListener = onScaleEndListener;
    }

    public void hideTrajectoryIcon() {
        mIvTrajectory.setVisibility(GONE);
    }

    /**
     * Returns true only when it has opened a locally drawn farmland for editing; the caller then
     * suppresses the generic long-click callback. A toast is shown, and nothing is selected, while
     * the farmland currently being edited is not yet closed.
     */
    private boolean longPressSelectFarmland(MotionEvent motionEvent) {
        Point mapPoint = mBaseMapView
                .getMapView()
                .screenToLocation(new android.graphics.Point(
                        Math.round(motionEvent.getX()),
                        Math.round(motionEvent.getY())));
        if (mEditFarmlandManager.getFarmlands().size() == 0) {
            return false;
        }
        if (mEditFarmlandManager.getEditFarmland() != null && !mEditFarmlandManager.getEditFarmland().isClosed()) {
            ToastUtil.showToast(R.string.edit_is_un_closed_farmland_un_select);
            return false;
        }
        int positionIndex = -1;
        DrawEditFarmland clickFarmLand;
        boolean isSelect = false;
        List<DrawEditFarmland> drawEditFarmlands = mEditFarmlandManager.getFarmlands();
        for (int i = 0; i < drawEditFarmlands.size(); i++) {
            DrawEditFarmland cur = drawEditFarmlands.get(i);
            Polygon farmlandPolygon = cur.getPolygon();
            // The search stops at the first hit, so for overlapping polygons the lowest index is
            // chosen.
            isSelect = GeometryEngine.intersects(farmlandPolygon, mapPoint);
            if (isSelect) {
                positionIndex = i;
                break;
            }
        }
        if (positionIndex == -1) {
            return false;
        }
        clickFarmLand = drawEditFarmlands.get(positionIndex);
        if (clickFarmLand.getFromType().equals(DrawEditFarmland.FromType.SERVER)) {
            return false;
        }
        if (!isSelect) {
            return false;
        }
        // Switches the toolbar to the working state, with delete, undo and complete enabled,
        // before editing begins.
        setDeleteLayoutVisible(true);
        setMeasureToolLayoutVisible(false);
        setDrawFarmlandToolLayoutVisible(false);
        mStartDrawFarmlandImageView.setImageResource(R.mipmap.draw_farmland_start_draw);
        mDeleteDrawingFarmlandButton.setImageResource(R.mipmap.icon_delete_22);
        mRedoFarmland.setImageResource(R.mipmap.icon_undo);
        setCompleteDrawFarmlandVisible(true);
        // When another farmland is being edited, it is completed first so that only one farmland
        // is open at a time; reopening the same farmland skips that step.
        if (mEditFarmlandManager.getEditFarmland() == null || mEditFarmlandManager.getEditFarmland().equals(clickFarmLand)) {
        } else {
            mEditFarmlandManager.editToComplete();
        }
        mEditFarmlandManager.restartFarmland(clickFarmLand);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; the buttons reach this through the listeners set in
        // initView.
        int id = view.getId();
        if (id == R.id.completeDraw) {
            endDrawFarmland();
        } else if (id == R.id.iv_trajectory) {
            if (mTrajectoryClickListener != null) {
                mTrajectoryClickListener.onTrajectoryClick();
            }
        } else if (id == R.id.deleteFarmland) {
            // Resets the toolbar to idle and clears any sketch from a measurement. The farmland is
            // removed, and the delete listener notified, only when one is being edited.
            setDeleteLayoutVisible(false);
            setMeasureToolLayoutVisible(true);
            setDrawFarmlandToolLayoutVisible(true);
            mSketchGraphicsOverlay.clear();
            mDeleteDrawingFarmlandButton.setImageResource(R.mipmap.icon_delete_disable_22);
            mStartDrawFarmlandImageView.setImageResource(R.mipmap.draw_farmland_start_draw);
            mRedoFarmland.setImageResource(R.mipmap.icon_undo_disable);
            mAreaImageView.setImageResource(R.mipmap.measure_area_image);
            mLengthImageView.setImageResource(R.mipmap.measure_length_image);
            setCompleteDrawFarmlandVisible(false);
            if (mEditFarmlandManager.getEditFarmland() == null) {
                return;
            }
            mEditFarmlandManager.removeFarmland(mEditFarmlandManager.getEditFarmland());
            if (mDeleteFarmlandListener != null) {
                mDeleteFarmlandListener.onDeleteFarmland();
            }
        } else if (id == R.id.nextStepFarmland) {
            // Gathers the polygon of every farmland only to check whether any exist; with none, a
            // toast is shown and nothing else happens.
            List<Geometry> geometryArrayList = new ArrayList<>();
            for (DrawEditFarmland drawEditFarmland : mEditFarmlandManager.getFarmlands()) {
                geometryArrayList.add(drawEditFarmland.getPolygon());
            }
            if (geometryArrayList.size() == 0) {
                ToastUtil.showToast("请选择或勾画出你要采集的地块");
                return;
            }
        } else if (id == R.id.measureLength) {
            // Both measure tools switch the toolbar to the working state before the overlay starts
            // sketching.
            setDeleteLayoutVisible(true);
            setMeasureToolLayoutVisible(false);
            setDrawFarmlandToolLayoutVisible(false);
            startMeasureLength();
        } else if (id == R.id.measureArea) {
            setDeleteLayoutVisible(true);
            setMeasureToolLayoutVisible(false);
            setDrawFarmlandToolLayoutVisible(false);
            startMeasureArea();
        } else if (id == R.id.startDrawFarmlandImageView) {
            // Drawing cannot start before the map has loaded and the manager exists.
            if (mEditFarmlandManager == null) {
                return;
            }
            setDeleteLayoutVisible(true);
            setMeasureToolLayoutVisible(false);
            setDrawFarmlandToolLayoutVisible(false);
            startDrawFarmLand();
        } else if (id == R.id.redoFarmland) {
            redoFarmland();
        }
    }

    /**
     * A null symbol is ignored, so the previous one is kept; the color setters below have no such
     * check.
     */
    public void setInitLineSymbol(SimpleLineSymbol lineSymbol) {
        if (lineSymbol == null) {
            return;
        }
        mLineSymbol = lineSymbol;
    }

    public void setInitFillSymbol(SimpleFillSymbol fillSymbol) {
        if (fillSymbol == null) {
            return;
        }
        mFillSymbol = fillSymbol;
    }

    public void setInitLineSymbolColor(String lineSymbol) {
        mLineSymbolColor = lineSymbol;
    }

    public void setInitFillSymbolColor(String fillSymbol) {
        mFillSymbolColor = fillSymbol;
    }

    /**
     * Ends any sketch in progress and clears the measuring flag, so Complete will treat this as a
     * farmland edit. When a farmland is already being edited, a toast is shown and no new one is
     * created. A new farmland is marked LOCATION, so a single tap will not remove it and a long
     * press can reopen it.
     */
    private void startDrawFarmLand() {
        mStartDrawFarmlandImageView.setImageResource(R.mipmap.draw_farmland_start_draw);
        mDeleteDrawingFarmlandButton.setImageResource(R.mipmap.icon_delete_22);
        mRedoFarmland.setImageResource(R.mipmap.icon_undo);
        mIsMeasureing = false;
        mSketchGraphicsOverlay.finish();
        if (mEditFarmlandManager.getEditFarmland() != null) {
            ToastUtil.showToast("有没有完成的地块");
            return;
        }
        mEditFarmlandManager.createFarmland();
        mEditFarmlandManager.startDrawEditFarmland();
        mEditFarmlandManager.getEditFarmland().setLandColor(mLineSymbolColor, mFillSymbolColor);
        mEditFarmlandManager.getEditFarmland().setFromType(DrawEditFarmland.FromType.LOCATION);
        setCompleteDrawFarmlandVisible(true);
        if (mStartDrawFarmlandListener != null) {
            mStartDrawFarmlandListener.onStartDrawFarmland();
        }
    }

    /**
     * In measuring mode it only finishes the sketch and returns to idle, without notifying the
     * complete listener. Otherwise it shows a toast and keeps editing while the edited farmland is
     * not closed. When editing is allowed to finish, it completes the edit, resets the toolbar,
     * reinstalls the touch listener and then notifies the listener.
     */
    private void endDrawFarmland() {
        if (mIsMeasureing) {
            setDeleteLayoutVisible(false);
            setMeasureToolLayoutVisible(true);
            setDrawFarmlandToolLayoutVisible(true);
            finishMeasure();
            setCompleteDrawFarmlandVisible(false);
            setMapOnTouchEvent();
            return;
        }

        if (!mEditFarmlandManager.getEditFarmland().isClosed() && mEditFarmlandManager.getFarmlands().size() > 0) {
            ToastUtil.showToast("点数不能小于3");
            return;
        }
        // editToComplete runs only when at least one farmland exists; with an empty list the
        // toolbar is still reset and the listener still notified.
        if (mEditFarmlandManager.getFarmlands().size() > 0) {
            mEditFarmlandManager.editToComplete();
        }
        setDeleteLayoutVisible(false);
        setMeasureToolLayoutVisible(true);
        setDrawFarmlandToolLayoutVisible(true);
        setCompleteDrawFarmlandVisible(false);
        mStartDrawFarmlandImageView.setImageResource(R.mipmap.draw_farmland_start_draw);
        mDeleteDrawingFarmlandButton.setImageResource(R.mipmap.icon_delete_disable_22);
        mRedoFarmland.setImageResource(R.mipmap.icon_undo_disable);
        setMapOnTouchEvent();
        if (mCompleteDrawListener != null) {
            mCompleteDrawListener.onCompleteDraw();
        }
    }

    /**
     * Ends the overlay sketch and restores the idle icons for both measure buttons.
     */
    private void finishMeasure() {
        mIsMeasureing = false;
        mSketchGraphicsOverlay.finish();
        mAreaImageView.setImageResource(R.mipmap.measure_area_image);
        mLengthImageView.setImageResource(R.mipmap.measure_length_image);
    }

    /**
     * Length is measured by sketching a polyline; startMeasureArea below sketches a polygon
     * instead.
     */
    private void startMeasureLength() {
        mIsMeasureing = true;
        mSketchGraphicsOverlay.setDrawingMode(SketchGraphicsOverlay.DrawingMode.POLYLINE);
        mDeleteDrawingFarmlandButton.setImageResource(R.mipmap.icon_delete_22);
        setCompleteDrawFarmlandVisible(true);
        mLengthImageView.setImageResource(R.mipmap.measure_length_image);

    }

    private void startMeasureArea() {
        mIsMeasureing = true;
        mSketchGraphicsOverlay.setDrawingMode(SketchGraphicsOverlay.DrawingMode.POLYGON);
        mDeleteDrawingFarmlandButton.setImageResource(R.mipmap.icon_delete_22);
        setCompleteDrawFarmlandVisible(true);
        mAreaImageView.setImageResource(R.mipmap.measure_area_image);
    }

    /**
     * Undo steps go to the manager's revoke and happen only while a farmland is being edited; with
     * none, the click does nothing.
     */
    private void redoFarmland() {
        if (mEditFarmlandManager.getEditFarmland() != null) {
            mEditFarmlandManager.revoke();
        }
    }

    /**
     * The overlay's undo, redo, clear and finished events are received but change nothing in this
     * view.
     */
    @Override
    public void onUndoStateChanged(boolean enabled) {

    }

    @Override
    public void onRedoStateChanged(boolean enabled) {
    }

    @Override
    public void onClearStateChanged(boolean enabled) {

    }

    @Override
    public void onDrawingFinished() {

    }

    public void setStartDrawFarmlandListener(OnStartDrawFarmlandListener listener) {
        this.mStartDrawFarmlandListener = listener;
    }

    public void setCompleteDrawListener(OnCompleteDrawListener listener) {
        this.mCompleteDrawListener = listener;
    }

    public void setDeleteFarmlandListener(OnDeleteFarmlandListener listener) {
        this.mDeleteFarmlandListener = listener;
    }

    /**
     * Needs the manager, so it may only be called after the map has loaded.
     */
    public void cleanFarmlandManager() {
        mEditFarmlandManager.cleanAll();
    }

    /**
     * The entity's geometry must be a Polygon or the cast throws. The farmland is marked SERVER,
     * is given fixed line and fill colors, and is completed at once so it is not left open for
     * editing. The touch listener is then reinstalled.
     */
    public void showFarmland(OriginFarmlandDataEntity farmlandDataEntity) {
        mEditFarmlandManager.createFarmland();
        mEditFarmlandManager.getEditFarmland().setLandColor("#FADA82", "#99FADA82");
        mEditFarmlandManager.getEditFarmland().setFromType(DrawEditFarmland.FromType.SERVER);
        Polygon polygon = (Polygon) farmlandDataEntity.getFarmlandPolygon();
        mEditFarmlandManager.getEditFarmland().setPolygon(polygon);
        mEditFarmlandManager.editToComplete();
        setMapOnTouchEvent();
    }

    public interface OnStartDrawFarmlandListener {

        /**
         * Called after a new local farmland has been created and drawing has started.
         */
        void onStartDrawFarmland();
    }

    public interface OnCompleteDrawListener {

        /**
         * Called after a farmland edit is completed, but not after a measurement ends.
         */
        void onCompleteDraw();
    }

    public interface OnDeleteFarmlandListener {

        /**
         * Called only when the delete button actually removed a farmland that was being edited.
         */
        void onDeleteFarmland();
    }

    public interface OnSelectOriginLayerListener {
        void onSelectOriginLayer();
    }

    public interface OnMapClickListener {
        /**
         * Called for single taps when no farmland exists or the tap misses every farmland.
         */
        void onMapClicked(MotionEvent motionEvent);
    }

    public interface OnMapLongClickListener {
        /**
         * Called for long presses that did not open a local farmland for editing.
         */
        void onMapLongClicked(MotionEvent motionEvent);
    }

    public interface OnScaleEndListener {
        /**
         * Called after a pinch gesture ends, following the base scale handling.
         */
        void onScaleEnd();
    }

    public boolean canSelectOriginData() {
        return mSwitchSelectOrigin;
    }

    public BaseMapView getBaseMapView() {
        return mBaseMapView;
    }

    /**
     * Only the delete and undo icons change between their enabled and disabled images; the start
     * icon is the same in both cases, and click handling is unchanged.
     */
    public void setStartDrawFarmlandAvailable(boolean farmlandAvailable) {
        if (farmlandAvailable) {
            mStartDrawFarmlandImageView.setImageResource(R.mipmap.draw_farmland_start_draw);
            mDeleteDrawingFarmlandButton.setImageResource(R.mipmap.icon_delete_22);
            mRedoFarmland.setImageResource(R.mipmap.icon_undo);
        } else {
            mStartDrawFarmlandImageView.setImageResource(R.mipmap.draw_farmland_start_draw);
            mDeleteDrawingFarmlandButton.setImageResource(R.mipmap.icon_delete_disable_22);
            mRedoFarmland.setImageResource(R.mipmap.icon_undo_disable);
        }
    }

    public void setSelectOriginLayerAvailable(boolean mSwitchSelectOrigin) {
        this.mSwitchSelectOrigin = mSwitchSelectOrigin;
    }

    /**
     * These visibility setters use INVISIBLE, so the hidden views keep their layout space, unlike
     * hideTrajectoryIcon, which uses GONE.
     */
    public void setDeleteFarmlandVisible(boolean visible) {
        mDeleteDrawingFarmlandButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setDeleteLayoutVisible(boolean visible) {
        mRelativeLayoutDelete.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCompleteDrawFarmlandVisible(boolean visible) {
        mCompleteDrawFarmlandButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Has the same effect as setCompleteDrawFarmlandVisible.
     */
    public void setCompleteVisible(boolean visible) {
        mCompleteDrawFarmlandButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Looks up the tool row by id on every call instead of caching it.
     */
    public void setDrawFarmlandToolLayoutVisible(boolean visible) {
        findViewById(R.id.drawFarmlandToolLayout).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setMeasureToolLayoutVisible(boolean visible) {
        findViewById(R.id.measureLayout).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returns null until the map has finished loading.
     */
    public DrawEditFarmlandManager getFarmlandManager() {
        return mEditFarmlandManager;
    }

    public void setSelectOriginLayerListener(OnSelectOriginLayerListener listener) {
        this.mSelectOriginLayerListener = listener;
    }

    public void setMapClickListener(OnMapClickListener listener) {
        this.mMapClickListener = listener;
    }

    public void setMapLongClickListener(OnMapLongClickListener listener) {
        this.mMapLongClickListener = listener;
    }

    public void setTrajectoryClickListener(OnTrajectoryClickListener trajectoryClickListener) {
        this.mTrajectoryClickListener = trajectoryClickListener;
    }

    public interface OnTrajectoryClickListener {

        void onTrajectoryClick();
    }

}
