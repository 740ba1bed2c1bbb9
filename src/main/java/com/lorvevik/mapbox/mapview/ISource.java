package com.lorvevik.mapbox.mapview;

/**
 * 数据源的添加与删除（BaseMapViewOld 实现，无人经由此接口调用）
 */
public interface ISource {
}
