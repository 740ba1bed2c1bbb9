// Stand-in for the ArcGIS Runtime SDK (not served here): the parts of a polygon or polyline.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImmutablePartCollection implements Iterable<ImmutablePart> {

    private final List<ImmutablePart> mParts = new ArrayList<>();

    ImmutablePartCollection(List<List<Point>> parts) {
        for (List<Point> part : parts) {
            mParts.add(new ImmutablePart(part));
        }
    }

    public ImmutablePart get(int index) {
        return mParts.get(index);
    }

    public int size() {
        return mParts.size();
    }

    public boolean isEmpty() {
        return mParts.isEmpty();
    }

    @Override
    public Iterator<ImmutablePart> iterator() {
        return mParts.iterator();
    }
}
