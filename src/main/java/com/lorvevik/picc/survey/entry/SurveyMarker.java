/*
 * Draws one labelled marker per survey list entry on the map. The constructor adds a dedicated
 * static graphics overlay to the map view and loads three picture drawables. setMarkerEntity adds
 * a picture graphic and a text graphic for each entry that has a point. The FormCheckOrSurvey mode
 * fixed at construction decides which picture and which label each entry gets. Graphics accumulate
 * across calls until clear empties the overlay, which stays attached to the map.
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
import com.lorvevik.picc.survey.entry.data.entity.SurveyMarkerEntity;
import com.lorvevik.tool.NumberFormatUtil;

import java.util.List;

/**
 * 现勘列表Marker
 *
 */

public class SurveyMarker
{
    private MapView mMap;

    private Activity mActivity;

    private BitmapDrawable mMarker;

    private BitmapDrawable mCheckUncheckMarker;

    private BitmapDrawable mSurveyMarker;

    private GraphicsOverlay mGraphicOverlay;

    /**
     * Fixed for the instance's lifetime; setMarkerEntity switches on it to choose the picture and
     * the label format.
     */
    private FormCheckOrSurvey mFormCheckOrSurvey;

    public SurveyMarker(MapView map, Activity activity, FormCheckOrSurvey formCheckOrSurvey)
    {
        this.mMap = map;
        this.mActivity = activity;
        this.mFormCheckOrSurvey = formCheckOrSurvey;
        if (map == null)
        {
            throw new IllegalArgumentException("parameters can not be empty");
        }
        // Each instance owns its own overlay, so clear removes only this marker set's graphics.
        mGraphicOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        mMap.getGraphicsOverlays().add(mGraphicOverlay);
        // The drawables are loaded once through the application context and reused by every symbol
        // built later.
        this.mMarker = (BitmapDrawable) ContextCompat.getDrawable(mActivity.getApplicationContext(), R.mipmap.tag_marker);
        this.mCheckUncheckMarker = (BitmapDrawable) ContextCompat.getDrawable(mActivity.getApplicationContext(), R.mipmap.tag_check_uncheck);
        this.mSurveyMarker = (BitmapDrawable) ContextCompat.getDrawable(mActivity.getApplicationContext(), R.mipmap.icon_mappoint_survey_marker);
    }

    /**
     * Appends graphics without removing earlier ones; call clear first to replace the set. Entries
     * whose point is null are skipped.
     */
    public void setMarkerEntity(SurveyMarkerEntity markerEntity)
    {

        List<SurveyMarkerEntity.DataBean> dataBeanList = markerEntity.getData();

        SurveyMarkerEntity.DataBean divisionBean = null;

        for (int i = 0; i < dataBeanList.size(); i++)
        {

            divisionBean = dataBeanList.get(i);
            Point point = divisionBean.getPoint();
            if (point == null)
            {
                continue;
            }

            String name = divisionBean.getAttributes().getName();

            // Only the text before the first "(" is kept, so "A(B)" becomes "A". A name without
            // "(" is kept whole.
            String[] names = name.split("\\(");
            name = names[0];
            String label = "";

            PictureMarkerSymbol pinBlankOrangeSymbol = null;
            switch (mFormCheckOrSurvey)
            {
                case FROM_CHECK:
                    // Pick the marker picture depending on whether anything has been checked yet
                    if (divisionBean.getAttributes().getProportion() <= 0)
                    {
                        pinBlankOrangeSymbol = new PictureMarkerSymbol(this.mCheckUncheckMarker);
                    }
                    else
                    {
                        pinBlankOrangeSymbol = new PictureMarkerSymbol(this.mMarker);
                    }

                    // Level 4 entries are labelled with the farmer count, so 12 gives "12户". Other
                    // levels show the formatted proportion followed by "%".
                    if (divisionBean.getAttributes().getLevel() == 4)
                    {
                        label = divisionBean.getAttributes().getFarmerCount() + "户";
                    }
                    else
                    {
                        label = NumberFormatUtil.doubleRemoveEndZero(divisionBean.getAttributes().getProportion()) + "%";
                    }
                    break;

                case FROM_SURVEY:

                    pinBlankOrangeSymbol = new PictureMarkerSymbol(this.mSurveyMarker);

                    // Areas of 10000 or more are divided by 10000 and shown in 万亩, so 30000 yields
                    // 3 before formatting. Smaller areas, including zero and negatives, keep the 亩
                    // unit.
                    if (divisionBean.getAttributes().getAffectedArea() >= 10000)
                    {
                        label = NumberFormatUtil.doubleRemoveEndZero(String.valueOf(divisionBean.getAttributes().getAffectedArea() / 10000)) + "万亩";
                    }
                    else if (divisionBean.getAttributes().getAffectedArea() <= 0)
                    {
                        label = NumberFormatUtil.doubleRemoveEndZero(divisionBean.getAttributes().getAffectedArea()) + "亩";
                    }
                    else
                    {
                        label = NumberFormatUtil.doubleRemoveEndZero(divisionBean.getAttributes().getAffectedArea()) + "亩";
                    }
                    break;
            }

            // Create a white text symbol
            TextSymbol locationTextSymbol = new TextSymbol(12, name + " | " + label, Color.WHITE, TextSymbol.HorizontalAlignment.CENTER,
                    TextSymbol.VerticalAlignment.MIDDLE);

            if (pinBlankOrangeSymbol == null)
            {
                continue;
            }

            // Every picture is drawn 100 wide by 24 high regardless of its bitmap size. It forms
            // the backdrop for the label centred on the same point.
            pinBlankOrangeSymbol.setHeight(24);
            pinBlankOrangeSymbol.setWidth(100);

            // Create graphic for the marker symbol
            Graphic mPinBlankOrangeGraphic = new Graphic(point, pinBlankOrangeSymbol);
            // Add the Graphic to the graphics overlay
            mGraphicOverlay.getGraphics().add(mPinBlankOrangeGraphic);
            // Create graphic for the text symbol
            Graphic locationTextGraphic = new Graphic(point, locationTextSymbol);
            // Add the Graphic to the graphics overlay

            mGraphicOverlay.getGraphics().add(locationTextGraphic);
        }
    }

    public void clear()
    {
        // Removes every graphic from this overlay; the overlay itself stays on the map for the
        // next setMarkerEntity call.
        mGraphicOverlay.getGraphics().clear();
    }

    /**
     * Selects between the check display (progress picture with count or percentage) and the survey
     * display (affected area in 亩 or 万亩).
     */
    public enum FormCheckOrSurvey
    {
        FROM_CHECK,

        FROM_SURVEY
    }
}
