/*
 * Places sample-point markers on the map, each a picture graphic with a white creation-date label,
 * for either survey or check sample points. The constructor attaches its own static overlay to the
 * map view and loads two drawables. The two setMarkerEntity overloads differ only in the entity
 * type read and the picture used. Graphics from successive calls accumulate in the shared overlay
 * until clear empties it.
 */
package com.lorvevik.picc.survey.entry;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.lorvevik.picc.R;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckSamplePointEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveySamplePointEntity;
import com.lorvevik.tool.TimeUtil;

import java.util.List;

public class SurveySamplePointMarker
{
    private MapView mMap;

    private Activity mActivity;

    /**
     * Picture used only by the CheckSamplePointEntity overload.
     */
    private BitmapDrawable mMarkerCheck;

    /**
     * Picture used only by the SurveySamplePointEntity overload.
     */
    private BitmapDrawable mMakrerSurvey;

    private GraphicsOverlay mGraphicOverlay;

    public SurveySamplePointMarker(MapView map, Activity activity)
    {
        this.mMap = map;
        this.mActivity = activity;

        if (map == null)
        {
            throw new IllegalArgumentException("parameters can not be empty");
        }
        // Both overloads add into this one overlay, so survey and check points can be shown
        // together and are cleared together.
        mGraphicOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        mMap.getGraphicsOverlays().add(mGraphicOverlay);
        this.mMarkerCheck = (BitmapDrawable) ContextCompat.getDrawable(mActivity.getApplicationContext(), R.mipmap.icon_mappoint_marker);
        this.mMakrerSurvey = (BitmapDrawable) ContextCompat.getDrawable(mActivity.getApplicationContext(), R.mipmap.icon_mappoint_survey_land_marker);
    }

    /**
     * Appends graphics to whatever is already shown; beans whose point is null are skipped.
     */
    public void setMarkerEntity(SurveySamplePointEntity markerEntity)
    {
        List<SurveySamplePointEntity.DataBean> dataBeans = markerEntity.getData();
        // For each bean with a point, the picture graphic is added first and the date text second,
        // both at the same point. The date is the creation timestamp formatted as yyyy-MM-dd and
        // preceded by six spaces. The spaces widen the centred string, so the visible date sits
        // right of the point.
        for (SurveySamplePointEntity.DataBean bean : dataBeans)
        {
            Point point = bean.getPoint();
            if (point == null)
            {
                continue;
            }
            // Create a picture marker symbol for the survey sample point
            PictureMarkerSymbol pinBlankOrangeSymbol = new PictureMarkerSymbol(this.mMakrerSurvey);
            // Drawn 90 by 24, narrower than the 100-wide survey list marker.
            pinBlankOrangeSymbol.setHeight(24);
            pinBlankOrangeSymbol.setWidth(90);

            // Create graphic for the marker symbol
            Graphic mPinBlankOrangeGraphic = new Graphic(point, pinBlankOrangeSymbol);
            // Add the Graphic to the graphics overlay
            mGraphicOverlay.getGraphics().add(mPinBlankOrangeGraphic);

            // Create a white text symbol
            TextSymbol locationTextSymbol = new TextSymbol(12, "      " + TimeUtil.timeStamp2Date(bean.getAttributes().getCreatedAt(), "yyyy-MM-dd"),
                    Color.WHITE, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);

            // Create graphic for the text symbol
            Graphic locationTextGraphic = new Graphic(point, locationTextSymbol);
            // Add the Graphic to the graphics overlay
            mGraphicOverlay.getGraphics().add(locationTextGraphic);
        }
    }

    /**
     * Mirrors the survey overload step for step, reading CheckSamplePointEntity beans and using
     * the check picture instead.
     */
    public void setMarkerEntity(CheckSamplePointEntity markerEntity)
    {

        List<CheckSamplePointEntity.DataBean> dataBeans = markerEntity.getData();

        for (CheckSamplePointEntity.DataBean bean : dataBeans)
        {
            Point point = bean.getPoint();
            if (point == null)
            {
                continue;
            }
            // Create a picture marker symbol for the check sample point
            PictureMarkerSymbol pinBlankOrangeSymbol = new PictureMarkerSymbol(this.mMarkerCheck);
            // Same 90 by 24 size as survey sample points, so both kinds line up alike.
            pinBlankOrangeSymbol.setHeight(24);
            pinBlankOrangeSymbol.setWidth(90);

            // Create graphic for the marker symbol
            Graphic mPinBlankOrangeGraphic = new Graphic(point, pinBlankOrangeSymbol);
            // Add the Graphic to the graphics overlay
            mGraphicOverlay.getGraphics().add(mPinBlankOrangeGraphic);

            // Create a white text symbol
            TextSymbol locationTextSymbol = new TextSymbol(12, "      " + TimeUtil.timeStamp2Date(bean.getAttributes().getCreatedAt(), "yyyy-MM-dd"),
                    Color.WHITE, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);

            // Create graphic for the text symbol
            Graphic locationTextGraphic = new Graphic(point, locationTextSymbol);
            // Add the Graphic to the graphics overlay
            mGraphicOverlay.getGraphics().add(locationTextGraphic);
        }
    }


    /**
     * Clears survey and check sample-point graphics at once, since they share the overlay.
     */
    public void clear()
    {
        mGraphicOverlay.getGraphics().clear();
    }
}
