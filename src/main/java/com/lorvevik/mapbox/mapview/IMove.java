package com.lorvevik.mapbox.mapview;

/**
 * 相机的移动与动画（BaseMapViewOld 实现，无人经由此接口调用）
 */
public interface IMove {
}
