/*
 * Shows farmland polygons that arrive in batches, each with an outline, a fill and an area label,
 * on one static graphics overlay, while limiting how many are kept. setEntities puts entities into
 * an access-ordered ObserverLruCache keyed by id and trims out-of-view entries when the cache is
 * nearly full. draw then adds graphics only for cached entities that intersect the map's
 * getMultiple9Envelope and have none yet. mGraphicHashMap records each entity's graphics so that
 * onRemove, called on cache eviction and by removeHalf, can take them off the overlay.
 */
package com.lorvevik.map.overlay;

import android.graphics.Color;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.tool.log.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PaddyDryFarmlandOverlay implements ObserverLruCache.OnRemoveListener {
    private final static String TAG = "PaddyDryFarmlandOverlay";
    private BaseMapView mMap;

    private GraphicsOverlay mLineGraphicOverlay;

    private TextSymbol mTextSymbol;
    /**
     * Maps the id as text to that entity's outline, fill and label graphics; a key is present only
     * while its graphics are on the overlay.
     */
    private HashMap<String, Graphic[]> mGraphicHashMap = new HashMap<>();
    /**
     * Cache capacity; removeHalf starts trimming above 90% of it.
     */
    private int mMaxCache = 256;
    private ObserverLruCache mObserverLruCache;
    private boolean mVisible = false;

    private OnCheckedOverlayListener listener;

    public PaddyDryFarmlandOverlay(BaseMapView map) {
        if (map == null) {
            throw new IllegalArgumentException("parameters can not be empty");
        }
        mMap = map;

        mLineGraphicOverlay = new GraphicsOverlay();
        mLineGraphicOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        mMap.getMapView().getGraphicsOverlays().add(mLineGraphicOverlay);

        mObserverLruCache = new ObserverLruCache(mMaxCache);
        mObserverLruCache.setRemoveListener(this);
    }

    /**
     * Batches that arrive while hidden are dropped, not cached; input must not be null.
     * Synchronized so that concurrent batches cannot interleave their cache updates and drawing.
     */
    public synchronized void setEntities(List<FarmlandEntity> input) {
        if (!mVisible) {
            return;
        }

        LogUtil.error("TAG", input.size() + "  input.size");

        //将输入数据放入LRUCache中
        for (FarmlandEntity item : input) {
            // The lookup also marks a known entity as recently used, moving it to the end of the
            // eviction order; a new entity is put, which may evict the least recently used one.
            // Example: id 42 becomes key "42", and a null id becomes "null".
            if (mObserverLruCache.get(String.valueOf(item.getId())) == null) {
                mObserverLruCache.put(String.valueOf(item.getId()), item);
            }
        }

        removeHalf();
        draw();
    }

    /**
     * 设置面积的属性
     *
     * @param area 面积
     */
    private void setAreaTextSymbol(String area) {
        mTextSymbol = new TextSymbol(16, area + "亩", Color.BLACK,
                TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
        mTextSymbol.setHaloColor(Color.WHITE);
        mTextSymbol.setHaloWidth(1);
    }

    private void draw() {

        SimpleLineSymbol mLineSymbol;
        SimpleFillSymbol mFillSymbol;
        // 在可视范围内显示
        int count = 0;
        long millis = System.currentTimeMillis();
        //按LRUCache中的使用顺序依次绘制尚未绘制的农田
        for (Iterator<Map.Entry<String, FarmlandEntity>> iterator = mObserverLruCache.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, FarmlandEntity> entry = iterator.next();
            FarmlandEntity value = entry.getValue();
            String key = String.valueOf(value.getId());
            if (mGraphicHashMap.get(key) == null) {
                //农田
                if (GeometryEngine.intersects(value.getPath(), mMap.getMultiple9Envelope())) {
                    // A new symbol is built on each call, so every label graphic keeps its own
                    // entity's area even though mTextSymbol is reassigned.
                    setAreaTextSymbol(value.getArea());
                    // 农田颜色
                    if (value.getType() == 0) {
                        //水田
                        mLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,
                                Color.parseColor("#ADE03F"), 2.0F);
                        //水田填充颜色
                        mFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID,
                                Color.parseColor("#99ADE03F"), null);
                    } else {
                        mLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,
                                Color.parseColor("#5CC9FF"), 2.0F);
                        //旱地填充颜色
                        mFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID,
                                Color.parseColor("#995CC9FF"), null);
                    }
                    // 绘制农田信息
                    Graphic graphic = new Graphic(value.getPath(), mLineSymbol);
                    Graphic polygonGraphic = new Graphic(value.getPath(), mFillSymbol);
                    Graphic textGraphic = new Graphic(value.getPath(), mTextSymbol);

                    mLineGraphicOverlay.getGraphics().add(graphic);
                    mLineGraphicOverlay.getGraphics().add(polygonGraphic);
                    mLineGraphicOverlay.getGraphics().add(textGraphic);

                    // Recording the graphics makes later batches skip this entity and lets
                    // onRemove find them.
                    Graphic[] graphics = new Graphic[3];
                    graphics[0] = graphic;
                    graphics[1] = polygonGraphic;
                    graphics[2] = textGraphic;
                    mGraphicHashMap.put(key, graphics);
                    count++;

                }
            }
        }
        LogUtil.debug(TAG, count + "  draw.size" + "  time " + (System.currentTimeMillis() - millis));
        LogUtil.debug(TAG, mLineGraphicOverlay.getGraphics().size() + "  getGraphics().size");
        LogUtil.debug(TAG, mObserverLruCache.size() + "  mObserverLruCache().size");
    }

    /**
     * 获取线图层
     *
     * @return GraphicsOverlay
     */
    public GraphicsOverlay getLineGraphicOverlay() {
        return mLineGraphicOverlay;
    }


    /**
     * 清除已有的农田覆盖物
     */
    public void clean() {
        // Detaches the overlay from the map view; the cache and mGraphicHashMap keep their
        // contents.
        mMap.getMapView().getGraphicsOverlays().remove(mLineGraphicOverlay);
    }

    /**
     * 回调方法，通知删除cache中的数据
     *
     * @param farmlandEntity 被移除的农田
     */
    @Override
    public void onRemove(FarmlandEntity farmlandEntity) {
        // Removes the entity's graphics, if drawn, and forgets them; the cache entry itself is
        // removed by the eviction in ObserverLruCache or by removeHalf.
        if (mGraphicHashMap.get(String.valueOf(farmlandEntity.getId())) != null) {
            Graphic[] graphics = mGraphicHashMap.get(String.valueOf(farmlandEntity.getId()));
            for (Graphic item : graphics) {
                mLineGraphicOverlay.getGraphics().remove(item);
            }
            mGraphicHashMap.remove(String.valueOf(farmlandEntity.getId()));
        }
    }

    /**
     * 淘汰策略，缓存超过最大数量的90%时移除可视范围外的农田
     */
    private void removeHalf() {
        // With a capacity of 256 the threshold is 230.4, so trimming runs once the cache holds 231
        // entries. Every entry outside the envelope is then dropped, however few are left, and
        // iterator.remove is used because the loop walks the cache's own entry set.
        if (mObserverLruCache.size() > mMaxCache * 0.9) {

            for (Iterator<Map.Entry<String, FarmlandEntity>> iterator =
                 mObserverLruCache.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, FarmlandEntity> entry = iterator.next();
                FarmlandEntity value = entry.getValue();
                if (!GeometryEngine.intersects(value.getPath(), mMap.getMultiple9Envelope())) {
                    onRemove(value);
                    iterator.remove();
                }
            }

        }
    }


    /**
     * Hiding keeps the cache and graphics; nothing is drawn again until a setEntities call made
     * while visible.
     */
    public void setVisible(boolean isVisible) {
        this.mVisible = isVisible;
        mLineGraphicOverlay.setVisible(isVisible);
    }

    public boolean getVisible() {
        return mVisible;
    }

    /**
     * area is the label text, type 0 selects the first color pair, and path is the geometry that
     * is drawn and tested against the envelope.
     */
    public static class FarmlandEntity {
        private Long id;
        private String area;
        private int type;
        private String code;
        private Geometry path;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Geometry getPath() {
            return path;
        }

        public void setPath(Geometry path) {
            this.path = path;
        }
    }
}
