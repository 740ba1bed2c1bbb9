package com.lorvevik.picc.custom.util;

import java.util.Iterator;
import java.util.Map;

/**
 * Cleans request parameter maps.
 */
public class MapRemoveNullUtil {

    /**
     * Drops every entry whose value is null, so the request leaves those keys out.
     */
    public static void removeNullValue(Map<?, ?> map) {
        Iterator<? extends Map.Entry<?, ?>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue() == null) {
                // Removing through the iterator avoids ConcurrentModificationException; the map
                // must support removal.
                iterator.remove();
            }
        }
    }
}
