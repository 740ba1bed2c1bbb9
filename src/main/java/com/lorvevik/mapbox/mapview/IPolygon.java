package com.lorvevik.mapbox.mapview;

/**
 * 多边形的添加与删除（BaseMapViewOld 实现，无人经由此接口调用）
 */
public interface IPolygon {
}
