/*
 * Keeps the DrawFarmland drawings made on one map view and tracks which one is being edited, so
 * that undo, completion and removal act on that one. createFarmland makes a new drawing in the
 * drawing state and marks it as edited. revoke undoes its last vertex and, once nothing is left to
 * undo, removes it through the callback. editToComplete and removeFarmland end the edit by
 * clearing mFarmlandEditing.
 */
package com.lorvevik.map.overlay;

import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.ImmutablePartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DrawFarmlandManager {
    private DrawFarmland mFarmland;

    public DrawFarmland getEditFarmland() {
        return mFarmlandEditing;
    }

    private DrawFarmland mFarmlandEditing;
    private List<DrawFarmland> mFarmlandList;
    private MapView mMapView;


    public DrawFarmlandManager(MapView mapView) {
        this.mMapView = mapView;
        this.mFarmlandList = new ArrayList<>();
    }

    /**
     * The new drawing collects taps only after startDrawFarmland is called on it; a drawing edited
     * before stays in the list in its own state.
     */
    public void createFarmland(){
        mFarmland = new DrawFarmland(mMapView);
        mFarmland.setState(FarmlandState.DRAWING_FARMLAND);
        mFarmlandList.add(mFarmland);
        mFarmlandEditing = mFarmland;
    }

    /**
     * Does nothing when no drawing is under edit; the callback runs inside DrawFarmland.revoke, so
     * mFarmland still holds the edited drawing when removeFarmland is called.
     */
    public void revoke() {
        mFarmland = getEditFarmland();
        if (mFarmland != null) {
            mFarmland.revoke(new DrawFarmland.CallBackRevoke() {
                @Override
                public void removePointNull() {
                    removeFarmland(mFarmland);
                }
            });
        }
    }

    /**
     * Acts only on the drawing under edit; any other argument is ignored and stays in the list.
     */
    public void removeFarmland(DrawFarmland drawFarmland) {
        if (drawFarmland == mFarmlandEditing) {
            mFarmlandList.remove(drawFarmland);
            mFarmlandEditing.cleanFarmland();
            mFarmlandEditing = null;
        }
    }

    public void editToComplete() {
        if (null != mFarmlandEditing) {
            mFarmlandEditing.setState(FarmlandState.COMPLETE_FARMLAND);
            mFarmlandEditing = null;
        }
    }

    public List<DrawFarmland> getFarmlands() {
        return mFarmlandList;
    }

    /**
     * Checks drawings in list order. It returns true as soon as one has at least three points in
     * its first part, and false as soon as one has no parts. Example: a three-point drawing
     * followed by an empty one gives true, but the reverse order gives false.
     */
    public boolean isCloseFarmland() {
        for (Iterator<DrawFarmland> iterator = mFarmlandList.iterator(); iterator.hasNext(); ) {
            DrawFarmland drawFarmland = iterator.next();
            if (drawFarmland.getPolygon().getParts() != null) {
                ImmutablePartCollection parts = drawFarmland.getPolygon().getParts();
                if (parts.isEmpty()) {
                    return false;
                }
                ImmutablePart immutablePart = parts.get(0);
                Iterable<Point> pointIterable = immutablePart.getPoints();
                int size = 0;
                for (Point point : pointIterable) {
                    size++;
                    if (size >= 3) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Not checked against the list, so any drawing can become the target of revoke and
     * editToComplete.
     */
    public void setEditFarmland(DrawFarmland farmland) {
        mFarmlandEditing = farmland;
    }


    /**
     * 移除所有已有农田
     */
    public void cleanAll() {
        if (mFarmlandList == null) {
            return;
        }
        // Null entries are skipped and stay in the list; mFarmlandEditing is left unchanged.
        Iterator<DrawFarmland> iterator = mFarmlandList.iterator();
        while (iterator.hasNext()) {
            DrawFarmland item = iterator.next();
            if (item != null) {
                // 清除农田覆盖物
                item.cleanFarmland();
                // 将农田从列表中移除
                iterator.remove();
            }
        }
    }

    /**
     * Compares against every polygon with zero tolerance; null input gives false, and the loop
     * runs through the whole list even after a match.
     */
    public boolean checkFarmlandExisted(Polygon newPolygon) {
        boolean polygonExist = false;
        if (newPolygon == null) {
            return false;
        }
        Iterator<DrawFarmland> iterator = mFarmlandList.iterator();
        while (iterator.hasNext()) {
            DrawFarmland item = iterator.next();
            if (item != null) {
                Polygon polygon = item.getPolygon();
                // 判断同一块农田
                polygonExist = polygonExist || polygon.equals(newPolygon, 0);
            }
        }
        return polygonExist;
    }
}
