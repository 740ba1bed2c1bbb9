/*
 * Keeps a list of DrawEditFarmland objects on one MapView and tracks at most one of them as being
 * edited in mFarmlandEditing. createFarmland must run before either startDraw method, since both
 * act on the newest farmland. Switching the edited farmland through restartFarmland first
 * completes the current one. Removal acts only on the farmland marked as editing.
 */
package com.lorvevik.map.overlay;

import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DrawEditFarmlandManager {
    private MapView mMapView;
    private List<DrawEditFarmland> mFarmlandList;
    private DrawEditFarmland mFarmland;

    public DrawEditFarmlandManager(MapView mapView){
        this.mMapView = mapView;
        mFarmlandList = new ArrayList<>();
    }

    private DrawEditFarmland mFarmlandEditing;

    public void createFarmland(){
        mFarmland = new DrawEditFarmland(mMapView);
        mFarmlandList.add(mFarmland);
        //标志农地正在被编辑
        mFarmlandEditing =  mFarmland;
    }

    /**
     * 开始画农地(可编辑)
     */
    public void startDrawEditFarmland(){
        // Acts on mFarmland, the most recently created farmland, which need not be the one being
        // edited.
        mFarmland.startDrawFarmland();
    }

    /**
     * 开始画农地(不可编辑)
     */
    public void startDrawFarmland(){
        mFarmland.startDrawUnEditFarmland();
    }


    public boolean restartFarmland(DrawEditFarmland farmland){
        //如果有农地正在编辑
        if(mFarmlandEditing!=null){
        //判断农地是否已经闭合
            if(mFarmlandEditing.isClosed()){

                 // An unclosed farmland blocks the switch, and the method returns false with
                 // nothing changed; a closed one is completed before the new farmland is reopened.
                 mFarmlandEditing.completeFarmland();
                if(!mFarmlandList.contains(farmland)){
                    mFarmlandList.add(farmland);
                }
                // Reopens from the farmland's stored polygon; its canEdit() decides between sketch
                // and static drawing.
                farmland.restartFarmland();
                mFarmlandEditing = farmland;
            }else {
                return false;
            }
        }else {
            // With nothing being edited, the farmland is added to the list once and reopened
            // directly.
            if(!mFarmlandList.contains(farmland)){
                mFarmlandList.add(farmland);
            }
            farmland.restartFarmland();
            mFarmlandEditing = farmland;
        }

        return true;
    }

    public void revoke(){
        if(mFarmlandEditing==null) return;
        // The callback reads mFarmlandEditing when it runs, not when revoke was called.
        mFarmlandEditing.revoke(new DrawFarmland.CallBackRevoke() {
            @Override
            public void removePointNull() {
                // This refers to the farmland being edited.
                removeFarmland(mFarmlandEditing);
            }
        });
    }

    public void removeFarmland(DrawEditFarmland farmland) {
        // Only the farmland currently marked as editing is removed; any other argument is ignored.
        if(farmland == mFarmlandEditing){
            mFarmlandList.remove(farmland);
            mFarmlandEditing.cleanFarmland();
            mFarmlandEditing = null;
        }
    }

    public void remove(DrawEditFarmland farmland){
        // Marking the farmland as editing first lets removeFarmland remove any farmland, and
        // afterwards nothing is marked as editing.
        mFarmlandEditing = farmland;
        removeFarmland(farmland);
    }

    public DrawEditFarmland getEditFarmland() {
        return mFarmlandEditing;
    }

    public void editToComplete(){
        if(mFarmlandEditing!=null){
            mFarmlandEditing.completeFarmland();
            mFarmlandEditing = null;
        }
    }


    public List<DrawEditFarmland> getFarmlands() {
        // Returns the manager's own list, so changes made by a caller affect the manager directly.
        return mFarmlandList;
    }

    public void setEditFarmland(DrawEditFarmland farmland){
        // Only marks the farmland; it is neither reopened nor added to the list.
        mFarmlandEditing = farmland;
    }



    public void cleanAll() {
        if(mFarmlandList==null) return;
        Iterator<DrawEditFarmland> iterator = mFarmlandList.iterator();
        while (iterator.hasNext()){
            DrawEditFarmland next = iterator.next();
            // Non-null entries are cleared from the map and removed through the iterator, which
            // avoids ConcurrentModificationException; null entries stay in the list.
            if(next!=null){
                next.cleanFarmland();
                iterator.remove();
            }
        }
    }

    public boolean checkFarmlandExisted(Polygon polygon) {
        if(polygon == null) return false;
        boolean isExisted = false;
        Iterator<DrawEditFarmland> iterator = mFarmlandList.iterator();
        while (iterator.hasNext()){
            DrawEditFarmland next = iterator.next();
            if(next!=null){
                // getPolygon refreshes from any sketch first. The comparison uses zero tolerance,
                // and after a match the || skips further equals calls while the loop still visits
                // every entry.
                Polygon geometry = next.getPolygon();
                isExisted = isExisted || geometry.equals(polygon,0);
            }
        }
        return isExisted;
    }
}
