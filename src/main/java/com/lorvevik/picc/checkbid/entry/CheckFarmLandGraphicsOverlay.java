/*
 * Draws the sample-point geometries of farm-land entities as filled shapes on a map. The
 * constructor creates one static-mode GraphicsOverlay and attaches it to the given MapView.
 * setCheckFarmLandEntityList then adds one graphic for each non-null sample geometry, coloured by
 * its entity's status. Graphics build up across calls until clear() empties the overlay, which
 * stays attached to the map.
 */
package com.lorvevik.picc.checkbid.entry;

import android.graphics.Color;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckFarmLandEntity;

import java.util.List;

public class CheckFarmLandGraphicsOverlay {

    /**
     * Created once in the constructor and never replaced, so clear() and later draws all act on
     * the overlay the map already shows.
     */
    private GraphicsOverlay mGraphicOverlay;

    CheckFarmLandGraphicsOverlay(MapView map) {
        // Failing here stops an overlay from being created that nothing would ever display.
        if (map == null) throw new IllegalArgumentException("parameters can not be empty");

        // 图层渲染模式
        mGraphicOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        // 添加到显示图层
        map.getGraphicsOverlays().add(mGraphicOverlay);
    }

    /**
     * 绘制样点图形
     */
    void setCheckFarmLandEntityList(List<CheckFarmLandEntity> checkFarmLandEntityList) {
        // A null or empty list adds nothing and leaves the existing graphics untouched.
        if (checkFarmLandEntityList != null && checkFarmLandEntityList.size() > 0) {
            for (int i = 0; i < checkFarmLandEntityList.size(); i++) {
                CheckFarmLandEntity checkFarmLandEntity = checkFarmLandEntityList.get(i);
                // Status is read once for each entity and styles every one of its sample points.
                // For example, status 0 or 1 gives the light style and status 2 gives the dark
                // style.
                int state = checkFarmLandEntity.getStatus();
                List<CheckFarmLandEntity.SamplePointBean> samplePointBeans = checkFarmLandEntity.getSamplePoint();
                // An entity with no sample points is skipped, and so are null points and points
                // without geometry below.
                if (samplePointBeans != null && samplePointBeans.size() > 0) {
                    for (int j = 0; j < samplePointBeans.size(); j++) {
                        CheckFarmLandEntity.SamplePointBean samplePointBean = samplePointBeans.get(j);
                        if (samplePointBean != null) {
                            Geometry checkPoint = samplePointBean.getGeometry();
                            // Each fill string is the outline colour's six hex digits with a
                            // leading alpha byte in Android's #AARRGGBB format, so the fill is a
                            // partly transparent version of the outline's hue.
                            if(checkPoint != null) {
                                // 状态不大于1时使用浅色，否则使用深色
                                if(state <= 1) {
                                    //1.创建线符号对象，SOLID：绘制的是实线
                                    SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#84d4db"), 2);
                                    //2.创建简单填充符号，SOLID：它的样式是实心的
                                    SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#9984d4db"), lineSymbol);
                                    //3.创建图形对象
                                    Graphic graphic = new Graphic(checkPoint, simpleFillSymbol);
                                    //4.图形对象添加到图层上
                                    mGraphicOverlay.getGraphics().add(graphic);
                                } else {
                                    //1.创建线符号对象，SOLID：绘制的是实线
                                    SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#04a9b8"), 2);
                                    //2.创建简单填充符号，SOLID：它的样式是实心的
                                    SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#9904a9b8"), lineSymbol);
                                    //3.创建图形对象
                                    Graphic graphic = new Graphic(checkPoint, simpleFillSymbol);
                                    //4.图形对象添加到图层上
                                    mGraphicOverlay.getGraphics().add(graphic);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 清除图层上的图形
     */
    public void clear() {
        // Only the graphics are removed; the overlay remains in the map's overlay list and can be
        // drawn into again.
        mGraphicOverlay.getGraphics().clear();
    }
}
