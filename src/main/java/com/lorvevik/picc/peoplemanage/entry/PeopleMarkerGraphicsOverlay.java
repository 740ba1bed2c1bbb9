/*
 * Draws people markers on an ArcGIS MapView as picture-marker graphics in one static-rendered
 * overlay, which the constructor creates and adds to the map. The constructor loads the normal and
 * enlarged icons once, and every symbol built later reuses them. setPeopleMarkerMarkerList appends
 * one graphic per entity, and clear empties the overlay. The list method never removes earlier
 * graphics, so a redraw that skips clear leaves the old markers on the map.
 */
package com.lorvevik.picc.peoplemanage.entry;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.lorvevik.picc.R;
import com.lorvevik.picc.peoplemanage.entry.data.entity.PeopleMarkerEntity;

import java.util.List;

public class PeopleMarkerGraphicsOverlay {
    /**
     * Created and attached to the map in the constructor, so the list and clear methods can use it
     * without a null check.
     */
    private GraphicsOverlay mGraphicOverlay;
    // 聚合点的图标
    private BitmapDrawable mPeopleMarker;
    private BitmapDrawable mPeopleMarkerBig;

    /**
     * A null map is rejected before any overlay is created, so a half-built instance is never
     * added to a map.
     */
    PeopleMarkerGraphicsOverlay(final MapView map, final Activity activity) {
        if (map == null) {
            throw new IllegalArgumentException("parameters can not be empty");
        }
        mGraphicOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        map.getGraphicsOverlays().add(mGraphicOverlay);

        // The cast requires both mipmap resources to decode as bitmaps, because
        // PictureMarkerSymbol is built here from a BitmapDrawable.
        mPeopleMarker = (BitmapDrawable) ContextCompat.getDrawable(activity.getApplicationContext(),
                R.mipmap.icon_mappoint_people);

        mPeopleMarkerBig = (BitmapDrawable) ContextCompat.getDrawable(activity.getApplicationContext(),
                R.mipmap.icon_mappoint_people_big);
    }

    /**
     * 将list集合石的点设置为地图绘制元素
     *
     * @param clickPosition 如果点击的元素为需要加大的点的位置
     * @param entityList    需要显示的点集合
     */
    void setPeopleMarkerMarkerList(int clickPosition, List<PeopleMarkerEntity> entityList) {
        // A null or empty list adds nothing and leaves the existing graphics in place.
        if (entityList != null && entityList.size() > 0) {
            for (int i = 0; i < entityList.size(); i++) {
                PeopleMarkerEntity entity = entityList.get(i);
                PictureMarkerSymbol pinBlankOrangeSymbol;
                // With five entities and clickPosition 2, index 2 gets the large icon at 32x32 and
                // the rest get 24x24. A negative or out-of-range position enlarges none.
                if (clickPosition == i) {
                    pinBlankOrangeSymbol = new PictureMarkerSymbol(mPeopleMarkerBig);
                    pinBlankOrangeSymbol.setHeight(32.0f);
                    pinBlankOrangeSymbol.setWidth(32.0f);
                } else {
                    pinBlankOrangeSymbol = new PictureMarkerSymbol(mPeopleMarker);
                    pinBlankOrangeSymbol.setHeight(24.0f);
                    pinBlankOrangeSymbol.setWidth(24.0f);
                }
                Graphic mPinBlankOrangeGraphic = new Graphic(entity.getPoint(), pinBlankOrangeSymbol);
                mGraphicOverlay.getGraphics().add(mPinBlankOrangeGraphic);
            }
        }
    }

    /**
     * 删除所有的图形
     */
    public void clear() {
        mGraphicOverlay.getGraphics().clear();
    }
}
