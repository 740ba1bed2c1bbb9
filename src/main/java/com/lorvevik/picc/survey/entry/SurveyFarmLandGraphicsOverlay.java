/*
 * Draws farmland sample-point geometries onto an ArcGIS MapView through one graphics overlay,
 * which the constructor creates and attaches to the map. setFarmLandEntityList adds a filled
 * graphic for each sample point that has a geometry and picks its colors from the status of the
 * farmland it belongs to. clear removes every graphic from that overlay. Adding never removes
 * earlier graphics, so to replace the shown set, call clear first.
 */
package com.lorvevik.picc.survey.entry;

import android.graphics.Color;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.lorvevik.picc.survey.entry.data.entity.FarmLandEntity;

import java.util.List;

/**
 * 勘测添加农田地块Graphics管理
 */

public class SurveyFarmLandGraphicsOverlay {
    private GraphicsOverlay mGraphicOverlay;

    /**
     * 为MapView增加图形覆盖层
     *
     * @param map MapView实例
     */
    SurveyFarmLandGraphicsOverlay(MapView map) {
        // A null map fails at once, since the overlay has to be attached to a map to be seen.
        if (null == map) {
            throw new IllegalArgumentException("parameters can not be empty");
        }
        // 创建新的图形覆盖层，rendering mode 静态绘图
        mGraphicOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);

        // 添加图形覆盖层到MapView
        map.getGraphicsOverlays().add(mGraphicOverlay);
    }

    /**
     * 将农田地块的样点画到图上
     *
     * @param farmLandEntityList 农田地块信息
     */
    void setFarmLandEntityList(List<FarmLandEntity> farmLandEntityList) {
        // Null or empty input leaves the overlay unchanged, including any graphics already on it.
        if ((farmLandEntityList == null) || (farmLandEntityList.size() <= 0)) {
            return;
        }

        int farmLandLength = farmLandEntityList.size();
        for (int i = 0; i < farmLandLength; i++) {
            FarmLandEntity farmLandEntity = farmLandEntityList.get(i);
            // Status is read once per farmland and applies to all of its sample points.
            int state = farmLandEntity.getStatus();
            List<FarmLandEntity.SamplePointBean> samplePointBeans = farmLandEntity.getSamplePoint();
            if ((samplePointBeans != null) && (samplePointBeans.size() > 0)) {
                int samplePointBeansLength = samplePointBeans.size();
                for (int j = 0; j < samplePointBeansLength; j++) {
                    FarmLandEntity.SamplePointBean samplePointBean = samplePointBeans.get(j);
                    // Null sample points and points without a geometry are skipped, not drawn.
                    if (samplePointBean != null) {
                        Geometry geometry = samplePointBean.getGeometry();
                        if (geometry != null) {
                            // Status 0 or 1, or any negative value, gets the lighter color with
                            // outline width 2.0; every other status gets the other color with
                            // width 1.0. Each fill reuses its outline's RGB with an alpha byte of
                            // 0x99, about 60% opaque, in Android's #AARRGGBB form.
                            if (state <= 1) {
                                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#fad0c3"), 2.0F);
                                SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#99fad0c3"), lineSymbol);
                                Graphic graphic = new Graphic(geometry, simpleFillSymbol);
                                mGraphicOverlay.getGraphics().add(graphic);
                            } else {
                                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#f0887d"), 1.0F);
                                SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#99f0887d"), lineSymbol);
                                Graphic graphic = new Graphic(geometry, simpleFillSymbol);
                                mGraphicOverlay.getGraphics().add(graphic);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 清除所有的图形
     */
    public void clear() {
        mGraphicOverlay.getGraphics().clear();
    }
}
