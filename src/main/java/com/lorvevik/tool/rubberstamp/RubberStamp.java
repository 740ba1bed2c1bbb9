package com.lorvevik.tool.rubberstamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 加印章 (水印): draws the config's text (one line per "\n") or bitmap onto a copy of the base.
 */
public class RubberStamp {

    /**
     * @param context the caller's context (sizes and margins are px, so it needs nothing from it)
     */
    public RubberStamp(Context context) {
    }

    /**
     * @return a new bitmap: the base with the stamp
     */
    public Bitmap addStamp(RubberStampConfig config) {
        // Copied as a mutable bitmap so the base is left unchanged.
        Bitmap result = config.mBase.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A stamp bitmap takes precedence; text is drawn only when there is none.
        if (config.mStampBitmap != null) {
            float left = left(config, result.getWidth(), config.mStampBitmap.getWidth());
            float top = top(config, result.getHeight(), config.mStampBitmap.getHeight());
            canvas.drawBitmap(config.mStampBitmap, left, top, paint);
        } else if (config.mText != null) {
            paint.setColor(config.mTextColor);
            paint.setTextSize(config.mTextSize);
            String[] lines = config.mText.split("\n");
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float lineHeight = metrics.descent - metrics.ascent;
            float width = 0;
            for (String line : lines) {
                width = Math.max(width, paint.measureText(line));
            }
            float left = left(config, result.getWidth(), width);
            // The text block is as wide as its widest line and lineHeight × line count tall.
            float top = top(config, result.getHeight(), lineHeight * lines.length);
            for (int i = 0; i < lines.length; i++) {
                // Baseline = top − ascent, so the block's top edge lands at top.
                canvas.drawText(lines[i], left, top + i * lineHeight - metrics.ascent, paint);
            }
        }
        return result;
    }

    private static float left(RubberStampConfig config, int baseWidth, float stampWidth) {
        // Only TOP_RIGHT changes x and only BOTTOM_LEFT changes y; any other position is top-left.
        // Margins are always added: a base 1000 wide, a stamp 200 wide, TOP_RIGHT and marginX −20
        // give x = 780.
        float left = config.mPosition == RubberStampPosition.TOP_RIGHT ? baseWidth - stampWidth : 0;
        return left + config.mMarginX;
    }

    private static float top(RubberStampConfig config, int baseHeight, float stampHeight) {
        float top = config.mPosition == RubberStampPosition.BOTTOM_LEFT ? baseHeight - stampHeight : 0;
        return top + config.mMarginY;
    }
}
