package com.lorvevik.tool.location;

/**
 * 坐标系转换 applied to each fix before it is handed out
 */
public interface Transform {

    /**
     * @return {longitude, latitude} in the target system
     */
    double[] transform(double longitude, double latitude);
}
