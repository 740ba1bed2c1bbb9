package com.lorvevik.picc.marked;

/**
 * Marker and layer kinds. The presenters compare name() with server keys, so renaming a constant
 * breaks layer matching.
 */
public enum MarkerEnum {
    /**
     * 农田
     */
    FARMLAND(0),
    /**
     * 散户
     */
    FAMILY(1),
    /**
     * 合作社
     */
    GROUP(2),
    /**
     * 村
     */
    VILLAGE(3),
    /**
     * 原始标识
     */
    ORIGIN(4),
    /**
     * 承保标识
     */
    BEAR(5),
    /**
     * 理赔标识
     */
    INSURANCE(6),
    /**
     * 查勘标识
     */
    SURVEY(7),
    /**
     * 底图
     */
    TILED(8),
    /**
     * 宗地矢量底图
     */
    FARMLAND_ORIGIN(9),
    /**
     * 村地图服务
     */
    VILLAGE_ORIGIN(10),
    /**
     * 勾选
     */
    CHECKED(11),
    /**
     * 区划
     */
    ZONING(12),
    /**
     * 村全部地块
     */
    VILLAGE_ALL(13),
    /**
     * 地级市边界
     */
    CITY_BOUNDARY(14),
    /**
     * 县级边界
     */
    COUNTY_BOUNDARY(15),
    /**
     * 乡镇边界
     */
    TOWN_BOUNDARY(16),
    /**
     * 村边界
     */
    VILLAGE_BOUNDARY(17),
    /**
     * 区域标注
     */
    REGION_MARKER(18),
    /**
     * 林地
     */
    WOOD_LAND(19),
    /**
     * 农舍
     */
    FARM_HOUSE(20);

    /**
     * The code argument is not stored, so the numbers are only labels and ordinal() is what tracks
     * declaration order.
     */
    MarkerEnum(int code) {
    }
}
