/*
 * An access-ordered LinkedHashMap that holds at most mCacheSize entries and tells an optional
 * listener about each entry it evicts.
 */
package com.lorvevik.map.overlay;

import java.util.LinkedHashMap;
import java.util.Map;

public class ObserverLruCache<K extends String, V extends PaddyDryFarmlandOverlay.FarmlandEntity>
        extends LinkedHashMap<K, V> {

    private int mCacheSize;

    private OnRemoveListener mListener;

    public ObserverLruCache(int cacheSize){
        super(128,0.75f,true);
        this.mCacheSize = cacheSize;
    }

    /**
     * Runs after every put. With a size of 256, the 257th distinct key evicts the least recently
     * accessed entry, after the listener has seen its value.
     */
    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {

        if (size() > mCacheSize){
            if(mListener != null){
                mListener.onRemove(eldest.getValue());
            }
            return true;
        }

        return false;
    }


    /**
     * 移除回调接口
     */
    interface OnRemoveListener {
        void onRemove(PaddyDryFarmlandOverlay.FarmlandEntity farmlandEntity);
    }

    public void setRemoveListener(OnRemoveListener farmlandOverlay){
        this.mListener = farmlandOverlay;
    }
}
