/*
 * Draws insurance and claim publicity points as picture-marker graphics on a static-rendered
 * overlay of its own, which is attached to the given map view. The constructor creates the overlay
 * and loads four bitmaps, a normal and an enlarged one for each kind. setPublicityMarkerList only
 * adds graphics and clear removes them all, so redrawing after a new selection needs clear first.
 */
package com.lorvevik.picc.publicity.entry;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.lorvevik.picc.R;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityMarkerEntity;

import java.util.List;

/**
 * 承保/理赔公示对应点标记 Graphics层
 */
public class PublicityMarkerGraphicsOverlay {
    private GraphicsOverlay mGraphicOverlay;
    private BitmapDrawable mInsuranceMarker;
    private BitmapDrawable mInsuranceMarkerBig;
    private BitmapDrawable mClaimMarker;
    private BitmapDrawable mClaimMarkerBig;

    /**
     * Only mapView is checked; activity must also be non-null, because its application context
     * loads the drawables.
     */
    PublicityMarkerGraphicsOverlay(MapView mapView, Activity activity) {
        if (mapView == null) {
            throw new IllegalArgumentException("parameters can not be empty");
        }

        // The overlay is added to the map view immediately, so it shows on the map from
        // construction on.
        mGraphicOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        mapView.getGraphicsOverlays().add(mGraphicOverlay);
        mInsuranceMarker = (BitmapDrawable) ContextCompat.getDrawable(activity.getApplicationContext(), R.mipmap.icon_mappoint_insurance);// 普通点标记
        mInsuranceMarkerBig = (BitmapDrawable) ContextCompat.getDrawable(activity.getApplicationContext(), R.mipmap.icon_mappoint_insurance_big);// 选中点标记
        mClaimMarker = (BitmapDrawable) ContextCompat.getDrawable(activity.getApplicationContext(), R.mipmap.icon_mappoint_claim);// 普通点标记
        mClaimMarkerBig = (BitmapDrawable) ContextCompat.getDrawable(activity.getApplicationContext(), R.mipmap.icon_mappoint_claim_big);// 选中点标记
    }

    /**
     * clickPosition is an index into entityList, and a value outside the list, such as -1, draws
     * every point at normal size. Selected markers are 25 wide by 30 high and others 19 by 22.
     * Type 0 uses the insurance bitmaps, type 1 the claim ones, and any other type gets no
     * graphic. A null or empty list adds nothing.
     */
    void setPublicityMarkerList(int clickPosition, List<PublicityMarkerEntity> entityList) {
        if (entityList != null && entityList.size() > 0) {
            PictureMarkerSymbol pinBlankOrangeSymbol;

            for (int i = 0; i < entityList.size(); i++) {
                PublicityMarkerEntity entity = entityList.get(i);
                // Resetting the symbol each pass keeps an entity of unknown type from reusing the
                // previous entity's symbol.
                pinBlankOrangeSymbol = null;
                if (entity.getType() == 0) {// 承保公示
                    if (clickPosition == i) {
                        pinBlankOrangeSymbol = new PictureMarkerSymbol(mInsuranceMarkerBig);// 设置选中点标记
                        pinBlankOrangeSymbol.setHeight(30);
                        pinBlankOrangeSymbol.setWidth(25);
                    } else {
                        pinBlankOrangeSymbol = new PictureMarkerSymbol(mInsuranceMarker);// 设置普通点标记
                        pinBlankOrangeSymbol.setHeight(22);
                        pinBlankOrangeSymbol.setWidth(19);
                    }
                } else if (entity.getType() == 1) {// 理赔公示
                    if (clickPosition == i) {
                        pinBlankOrangeSymbol = new PictureMarkerSymbol(mClaimMarkerBig);// 设置选中点标记
                        pinBlankOrangeSymbol.setHeight(30);
                        pinBlankOrangeSymbol.setWidth(25);
                    } else {
                        pinBlankOrangeSymbol = new PictureMarkerSymbol(mClaimMarker);// 设置普通点标记
                        pinBlankOrangeSymbol.setHeight(22);
                        pinBlankOrangeSymbol.setWidth(19);
                    }
                }
                if (pinBlankOrangeSymbol != null) {
                    Graphic mPinBlankOrangeGraphic = new Graphic(entity.getPoint(), pinBlankOrangeSymbol);
                    mGraphicOverlay.getGraphics().add(mPinBlankOrangeGraphic);
                }
            }
        }
    }

    public void clear() {
        mGraphicOverlay.getGraphics().clear();
    }
}
