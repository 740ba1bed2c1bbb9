package com.lorvevik.picc.woodland;

/**
 * 区域统计与定位信息里 "land" 列表的元素（林地）。客户端只传递这个列表，不读取其中的字段。
 */
public class WoodLandEntity {
}
