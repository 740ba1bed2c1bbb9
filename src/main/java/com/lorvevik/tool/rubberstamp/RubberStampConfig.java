/*
 * Immutable settings for RubberStamp.addStamp, filled in through the nested builder and read
 * directly by addStamp through package-private fields. The builder starts from defaults, so a
 * caller needs to set only the base and one stamp.
 */
package com.lorvevik.tool.rubberstamp;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 印章配置: the base bitmap, the stamp (text or bitmap), text colour and size (px), position and
 * x/y margin (px, added to the position: negative moves left/up).
 */
public class RubberStampConfig {

    /**
     * RubberStamp.addStamp calls copy on the base, so it must be set before the config is used.
     */
    final Bitmap mBase;
    final String mText;
    final Bitmap mStampBitmap;
    final int mTextColor;
    final int mTextSize;
    final RubberStampPosition mPosition;
    final int mMarginX;
    final int mMarginY;

    /**
     * Copies every field, so later changes to the builder do not affect a config that is already
     * built.
     */
    private RubberStampConfig(RubberStampConfigBuilder builder) {
        mBase = builder.mBase;
        mText = builder.mText;
        mStampBitmap = builder.mStampBitmap;
        mTextColor = builder.mTextColor;
        mTextSize = builder.mTextSize;
        mPosition = builder.mPosition;
        mMarginX = builder.mMarginX;
        mMarginY = builder.mMarginY;
    }

    public static class RubberStampConfigBuilder {

        private Bitmap mBase;
        private String mText;
        private Bitmap mStampBitmap;
        /**
         * The defaults are black text at 40 px, placed bottom-left with zero margins.
         */
        private int mTextColor = Color.BLACK;
        private int mTextSize = 40;
        private RubberStampPosition mPosition = RubberStampPosition.BOTTOM_LEFT;
        private int mMarginX;
        private int mMarginY;

        public RubberStampConfigBuilder base(Bitmap base) {
            mBase = base;
            return this;
        }

        /**
         * If a bitmap stamp is also set, addStamp draws the bitmap and ignores the text. With
         * neither set, the result is an unchanged copy of the base.
         */
        public RubberStampConfigBuilder rubberStamp(String text) {
            mText = text;
            return this;
        }

        public RubberStampConfigBuilder rubberStamp(Bitmap bitmap) {
            mStampBitmap = bitmap;
            return this;
        }

        public RubberStampConfigBuilder textColor(int color) {
            mTextColor = color;
            return this;
        }

        public RubberStampConfigBuilder textSize(int size) {
            mTextSize = size;
            return this;
        }

        public RubberStampConfigBuilder rubberStampPosition(RubberStampPosition position) {
            mPosition = position;
            return this;
        }

        /**
         * Added after the position is computed; for BOTTOM_LEFT a marginY of −20 lifts the stamp
         * 20 px above the bottom edge.
         */
        public RubberStampConfigBuilder margin(int marginX, int marginY) {
            mMarginX = marginX;
            mMarginY = marginY;
            return this;
        }

        public RubberStampConfig build() {
            return new RubberStampConfig(this);
        }
    }
}
