/*
 * Manages one farmland polygon that is shown either as an editable sketch in a
 * SketchGraphicsOverlay or as a static drawing by DrawFarmland. mPolygon holds the last known
 * geometry: when a sketch exists, the getters and the completion methods first copy its geometry
 * into mPolygon. restartFarmland picks the display mode through canEdit(). completeFarmland ends
 * sketching and redraws the polygon in the complete state. setNullObserver tears down whichever
 * renderer exists before a restart.
 */
package com.lorvevik.map.overlay;

import com.esri.arcgisruntime.geometry.ImmutablePartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.MapView;

public class DrawEditFarmland implements SketchGraphicsOverlayEventListener {
    private Polygon mPolygon;
    private SketchGraphicsOverlay mFarmlandOverlay;
    private MapView mMapView;
    private DrawFarmland mDrawFarmland;
    private String mLineColor,mFillColor;

    public void setFromType(FromType fromType) {
        this.mType = fromType;
    }

    public FromType getFromType() {
        return mType;
    }

    private FromType mType = FromType.DEFAULT;
    public enum FromType{
        DEFAULT,LOCATION,SERVER
    }

    @Override
    public void onDrawingFinished() {
        //complete draw
    }

    public DrawEditFarmland(MapView mapView) {
        if(mapView == null) {
            throw new IllegalArgumentException("参数不能为空");
        }
        mMapView = mapView;
    }

    public void revoke(DrawFarmland.CallBackRevoke callBackRevoke){
        // Undoes the last sketch step; a sketch overlay must already exist, from startDrawFarmland
        // or an editable restart.
        mFarmlandOverlay.undo();
    }

    @Override
    public void onUndoStateChanged(boolean undoEnabled) {

    }

    @Override
    public void onRedoStateChanged(boolean redoEnabled) {

    }

    @Override
    public void onClearStateChanged(boolean clearEnabled) {
    }

    public void startDrawFarmland(){
        // Starts a fresh polygon sketch; its geometry is read back later through
        // getOverlayGeometry.
        mFarmlandOverlay = new SketchGraphicsOverlay(mMapView, this);
        mFarmlandOverlay.setDrawingMode(SketchGraphicsOverlay.DrawingMode.POLYGON);
    }

    public void setArea(String area){
        if(mDrawFarmland!=null){
            mDrawFarmland.setArea(area);
        }
    }

    public String getArea(){
        if(mDrawFarmland!=null){
            return mDrawFarmland.getArea();
        }
        return null;
    }

    public void startDrawUnEditFarmland(){
        // Creates the non-editable renderer with no polygon, colours or state set yet.
        mDrawFarmland = new DrawFarmland(mMapView);
    }

    public void restartFarmland(){
        // Reuses the stored mPolygon; nothing happens if none has been set or captured.
        restartFarmland(mPolygon);
    }
    public void restartFarmland(Polygon polygon){
        if(polygon == null){
            return;
        }
        // Both existing renderers are cleared first, so the old sketch or drawing does not stay on
        // the map beside the new one.
        setNullObserver();
        mPolygon = polygon;
        // Editable polygons go back into a sketch seeded with the polygon; the others are shown by
        // DrawFarmland in the DRAWING_FARMLAND state with the stored colours.
        if(canEdit()){
            mFarmlandOverlay = new SketchGraphicsOverlay(mMapView, this,mPolygon);
        }else {
            mDrawFarmland = new DrawFarmland(mMapView);
            mDrawFarmland.setPolygon(mPolygon);
            mDrawFarmland.setLandColor(mLineColor, mFillColor);
            mDrawFarmland.setState(FarmlandState.DRAWING_FARMLAND);
        }
    }

    @Deprecated
    public void restartUnEditFarmland(Polygon polygon){
        if(polygon == null){
            return;
        }
        setNullObserver();
        mPolygon = polygon;
        mDrawFarmland = new DrawFarmland(mMapView);
    }

    private void setNullObserver() {
        if(mDrawFarmland!=null){
            mDrawFarmland.cleanFarmland();
            mDrawFarmland = null;
        }
        if(mFarmlandOverlay!=null){
            mFarmlandOverlay.clear();
            mFarmlandOverlay = null;
        }
    }

    public Polygon getPolygon() {
        // Refreshes from the sketch first, so the result includes edits in progress; without a
        // sketch it is the last stored or captured polygon, which may be null.
        getOverlayGeometry();
        return mPolygon;
    }

    public void setLandColor(String lineColor,String fillColor){
        // The colours are only stored here and take effect the next time a DrawFarmland is given
        // the polygon.
        mLineColor = lineColor;
        mFillColor = fillColor;
    }

    public void completeFarmland(){
        if(mFarmlandOverlay!=null){
            // The sketch geometry is captured before clear(), so the edits survive in mPolygon.
            getOverlayGeometry();
            mFarmlandOverlay.clear();
            mFarmlandOverlay = null;
        }

        drawCompleteFarmland();
    }

    private void drawCompleteFarmland() {
        if(mDrawFarmland==null){
            // Reuses an existing DrawFarmland or creates one, then shows mPolygon in the
            // COMPLETE_FARMLAND state.
            mDrawFarmland = new DrawFarmland(mMapView);
        }
        mDrawFarmland.setPolygon(mPolygon);
        mDrawFarmland.setLandColor(mLineColor, mFillColor);
        mDrawFarmland.setState(FarmlandState.COMPLETE_FARMLAND);
    }

    public void completeToEdit(){
        if(mFarmlandOverlay!=null){
            getOverlayGeometry();
            mFarmlandOverlay.clear();
            mFarmlandOverlay = null;
        }

        if(mDrawFarmland != null){
            drawCompleteFarmland();
            mDrawFarmland = null;
        }
    }


    private void getOverlayGeometry() {
        if(mFarmlandOverlay!=null&&mFarmlandOverlay.getGeometry()!=null){
            // A null sketch geometry leaves the previous mPolygon in place.
            mPolygon = (Polygon) mFarmlandOverlay.getGeometry();
        }
    }

    public void setPolygon(Polygon polygon){
        mPolygon = polygon;
    }

    public void cleanFarmland(){
        // Unlike setNullObserver, this keeps both references after clearing.
        if(mDrawFarmland !=null){
            mDrawFarmland.cleanFarmland();
        }
        if(mFarmlandOverlay !=null){
            mFarmlandOverlay.clear();
        }
    }

    public boolean isClosed(){
        getOverlayGeometry();
        if(mPolygon==null){
            return false;
        }
        if(mPolygon.getParts()!=null){
            ImmutablePartCollection parts = mPolygon.getParts();
            if(parts.isEmpty()){
                return false;
            }
            int count = 0;
            // Only the first part is counted, and it needs at least 4 points: e.g. a 3-point part
            // returns false and a 4-point part returns true.
            Iterable<Point> pointCollection = parts.get(0).getPoints();
            for (Point p : pointCollection) {
                count++;
            }
            if (count < 4) {
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean isMulti(){
        getOverlayGeometry();
        if(mPolygon==null){
            return false;
        }
        if(mPolygon.getParts()!=null){
            ImmutablePartCollection parts = mPolygon.getParts();
            if(parts.size() > 1){
                return true;
            }
        }

        return false;
    }

    public int getGeometryPointSize(){
        getOverlayGeometry();
        if (mPolygon==null){
            return 0;
        }
        if(mPolygon.getParts()!=null){
            ImmutablePartCollection parts = mPolygon.getParts();
            if(parts.isEmpty()){
                return 0;
            }
            int size = 0;
            // Points are summed over all parts, e.g. parts of 5 and 4 points give 9.
            for (int i = 0; i < parts.size(); i++) {
                Iterable<Point> pointCollection = parts.get(i).getPoints();
                for (Point p : pointCollection) {
                    size++;
                }
            }
            return size;
        }
        return 0;
    }

    /**
     * 0 forces non-editable and 1 forces editable; -1, or any other value, lets canEdit decide
     * from the geometry.
     */
    private int mCanEdit = -1;

    public boolean canEdit() {
        // The automatic rule needs a first part of at least 4 points, a single part and fewer than
        // 50 points in total; e.g. a single-part polygon of 60 points is shown non-editable.
        return mCanEdit == 0 || mCanEdit == 1 ? mCanEdit == 1 : isClosed() && !isMulti() && getGeometryPointSize() < 50;
    }

    public void setCanEdit(int canEdit){
        mCanEdit = canEdit;
    }
}
