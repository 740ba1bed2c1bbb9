package com.lorvevik.tool.rubberstamp;

/**
 * 印章位置 on the base bitmap (the margin is then added to it)
 */
public enum RubberStampPosition {
    /**
     * Only these two corners exist; any other placement has to come from the margin.
     */
    TOP_RIGHT,
    BOTTOM_LEFT
}
