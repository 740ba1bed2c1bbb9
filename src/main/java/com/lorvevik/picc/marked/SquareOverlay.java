/*
 * Draws area-summary pins on a map: for each region in a LandAreaEntity, it places a coloured
 * picture marker and a white label with the region's name and its area for the selected land type.
 * The caller stores the data and selection with setInfo, then calls draw. draw only adds graphics
 * to the overlay created in the constructor, so calling clean before a redraw keeps old pins from
 * piling up. The marker images are loaded once, at construction.
 */
package com.lorvevik.picc.marked;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.lorvevik.picc.R;
import com.lorvevik.picc.marked.data.bean.LandAreaEntity;
import com.lorvevik.tool.NumberFormatUtil;

import java.util.List;

public class SquareOverlay {

    private MapView mMap;

    /**
     * This is the single overlay that holds every pin and label. It is added to the map in the
     * constructor, and clean empties it.
     */
    private GraphicsOverlay mLineGraphicOverlay;

    private BitmapDrawable mMarkerAll;
    private BitmapDrawable mMarkerPaddyField;
    private BitmapDrawable mMarkerDryField;
    private BitmapDrawable mMarkerForest;
    private LandAreaEntity mLandAreaEntity;
    private MarkedFarmlandMapActivity.SelectLand mSelectLand;

    /**
     * A null map view is rejected, but the activity is not checked. The activity is used only to
     * reach the application context for loading the four marker images.
     */
    public SquareOverlay(MapView mapView, Activity activity) {
        if (mapView == null) {
            throw new IllegalArgumentException("parameters can not be empty");
        }

        this.mMap = mapView;
        // STATIC rendering mode is used, and the overlay joins the map immediately, so it exists
        // even before anything is drawn.
        mLineGraphicOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        mMap.getGraphicsOverlays().add(mLineGraphicOverlay);

        mMarkerAll = (BitmapDrawable) ContextCompat.getDrawable(activity.getApplicationContext(), R.mipmap.maptag_red);
        mMarkerPaddyField = (BitmapDrawable) ContextCompat.getDrawable(activity.getApplicationContext(), R.mipmap.maptag_green);
        mMarkerDryField = (BitmapDrawable) ContextCompat.getDrawable(activity.getApplicationContext(), R.mipmap.maptag_blue);
        mMarkerForest = (BitmapDrawable) ContextCompat.getDrawable(activity.getApplicationContext(), R.mipmap.maptag_woodland);


    }

    /**
     * Only stores the values. Nothing is drawn until draw is called, and draw reads whatever was
     * set last.
     */
    public void setInfo(LandAreaEntity landAreaEntity, MarkedFarmlandMapActivity.SelectLand select) {
        this.mLandAreaEntity = landAreaEntity;
        this.mSelectLand = select;
    }


    public void draw() {
        // draw does nothing without data, with an empty region list, or when the selection is
        // NONE.
        if (mLandAreaEntity == null) {
            return;
        }
        // 绘制叠盖
        if (mLandAreaEntity.getData() == null || mLandAreaEntity.getData().size() <= 0) {
            return;
        }

        if (mSelectLand == MarkedFarmlandMapActivity.SelectLand.NONE) {
            return;
        }

        List<LandAreaEntity.DataBean> dataBeans = mLandAreaEntity.getData();
        for (int i = 0; i < dataBeans.size(); i++) {
            LandAreaEntity.DataBean dataBean = dataBeans.get(i);
            // A region is skipped if its point is missing or if either coordinate is exactly 0, so
            // a point at x=0 or y=0 is never labelled.
            if (mMap == null || dataBean.getPoint() == null || dataBean.getPoint().getX() == 0 || dataBean.getPoint().getY() == 0) {
                continue;
            }

            double area = 0;
            PictureMarkerSymbol pinBlankOrangeSymbol = null;
            // A single land type uses its own colour marker. Any combined selection sums the
            // chosen areas and uses the red "all" marker. For example, paddy 3000 plus forest 2000
            // under PADDY_FIELD_AND_FOREST_LAND gives an area of 5000.
            switch (mSelectLand) {
                case PADDY_FIELD:
                    area = dataBean.getPaddyFieldArea();
                    pinBlankOrangeSymbol = new PictureMarkerSymbol(mMarkerPaddyField);
                    break;
                case UPLAND_FIELD:
                    area = dataBean.getUplandFieldArea();
                    pinBlankOrangeSymbol = new PictureMarkerSymbol(mMarkerDryField);
                    break;
                case FOREST_LAND:
                    area = dataBean.getForestLandArea();
                    pinBlankOrangeSymbol = new PictureMarkerSymbol(mMarkerForest);
                    break;
                case PADDY_FIELD_AND_UPLAND_FIELD:
                    area = dataBean.getPaddyFieldArea() + dataBean.getUplandFieldArea();
                    pinBlankOrangeSymbol = new PictureMarkerSymbol(mMarkerAll);
                    break;
                case PADDY_FIELD_AND_FOREST_LAND:
                    area = dataBean.getPaddyFieldArea() + dataBean.getForestLandArea();
                    pinBlankOrangeSymbol = new PictureMarkerSymbol(mMarkerAll);
                    break;
                case UPLAND_FIELD_AND_FOREST_LAND:
                    area = dataBean.getUplandFieldArea() + dataBean.getForestLandArea();
                    pinBlankOrangeSymbol = new PictureMarkerSymbol(mMarkerAll);
                    break;
                case ALL:
                    area = dataBean.getPaddyFieldArea() + dataBean.getUplandFieldArea() + dataBean.getForestLandArea();
                    pinBlankOrangeSymbol = new PictureMarkerSymbol(mMarkerAll);
                    break;
            }


            String areas = "";
            // Areas of 10000 or more are shown in units of 万 (ten thousand). For example, 25000
            // becomes String.valueOf(2.5), is formatted, and gets 万 appended. Anything smaller is
            // formatted as it is.
            if (area >= 10000) {
                areas = NumberFormatUtil.doubleRemoveEndZero(String.valueOf(area / 10000)) + "万";
            } else {
                areas = NumberFormatUtil.doubleRemoveEndZero(String.valueOf(area));
            }

            // The label sits on the same point as the pin, in 12-size white text centred both
            // ways, with the region name on the first line and the area on the second.
            TextSymbol areaTextSymbol = new TextSymbol(12, dataBean.getAttributes().getName() + "\n" + areas, Color.WHITE,
                    TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
            Graphic areaTextGraphic = new Graphic(dataBean.getPoint(), areaTextSymbol);

            // Every pin is sized 64 wide by 34 high, whichever image is used.
            pinBlankOrangeSymbol.setHeight(34);
            pinBlankOrangeSymbol.setWidth(64);
            if (pinBlankOrangeSymbol != null) {
                Graphic mPinBlankOrangeGraphic = new Graphic(dataBean.getPoint(), pinBlankOrangeSymbol);
                mLineGraphicOverlay.getGraphics().add(mPinBlankOrangeGraphic);
            }

            // The label is added after its pin, so it comes later in the overlay's graphic list
            // than the marker it belongs to.
            mLineGraphicOverlay.getGraphics().add(areaTextGraphic);
        }
    }


    /**
     * Removes every pin and label at once, while the overlay itself stays on the map for the next
     * draw.
     */
    public void clean() {
        mLineGraphicOverlay.getGraphics().clear();
    }

}
