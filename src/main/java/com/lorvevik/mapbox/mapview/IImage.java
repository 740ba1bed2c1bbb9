package com.lorvevik.mapbox.mapview;

/**
 * 样式图片的添加与删除（BaseMapViewOld 实现，无人经由此接口调用）
 */
public interface IImage {
}
