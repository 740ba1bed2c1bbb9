/*
 * Builds legend rows by reading a text array and a color array from resources and pairing them by
 * index. Each call reads resources again and returns a new list, so callers may change the result
 * freely. The text array sets the row count: a shorter color array throws
 * ArrayIndexOutOfBoundsException, and extra colors are ignored.
 */
package com.lorvevik.picc.typhoon.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.lorvevik.picc.R;
import com.lorvevik.picc.typhoon.disaster.CircleTextEntity;
import com.lorvevik.picc.typhoon.disaster.VerticalLineTextEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 气象服务各图例的配置，取自资源中的数组（文字与颜色一一对应）。
 */
public class SolveConfigUtil {

    /**
     * 灾情图例：与灾损统计相同的等级与颜色（无影响、轻度、中度、重度、绝收）
     */
    public static List<VerticalLineTextEntity> getDisasterList(Context context) {
        return getLineTextList(context, R.array.lossDegree, R.array.lossDegree_color);
    }

    /**
     * 大风图例
     */
    public static List<VerticalLineTextEntity> getGaleList(Context context) {
        return getLineTextList(context, R.array.weather_gale_text, R.array.weather_gale_color);
    }

    /**
     * 降雨图例
     */
    public static List<VerticalLineTextEntity> getRainList(Context context) {
        return getLineTextList(context, R.array.weather_rain_text, R.array.weather_rain_color);
    }

    /**
     * 雷达回波色标，从弱到强
     */
    public static int[] getRadarColor(Context context) {
        return context.getResources().getIntArray(R.array.weather_radar_color);
    }

    /**
     * 雷达色标相邻两色之间的刻度（dBZ），比颜色少一个
     */
    public static List<String> getRadarText(Context context) {
        // Copying into an ArrayList gives a resizable list. The list from Arrays.asList alone is
        // fixed-size, and add or remove on it throws UnsupportedOperationException.
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.weather_radar_text)));
    }

    /**
     * 台风强度图例：白色外圈，内圈为路径点上该强度的颜色
     */
    public static List<CircleTextEntity> getCircleTextList(Context context) {
        Resources resources = context.getResources();
        String[] texts = resources.getStringArray(R.array.typhoon_power_text);
        int[] colors = resources.getIntArray(R.array.typhoon_power_color);
        List<CircleTextEntity> list = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            CircleTextEntity entity = new CircleTextEntity();
            // The outer ring is white for every row; only the inner color comes from the array.
            entity.setOutColor(Color.WHITE);
            entity.setInnerColor(colors[i]);
            entity.setText(texts[i]);
            list.add(entity);
        }
        return list;
    }

    /**
     * For texts {A, B, C} and colors {c0, c1, c2}, the result is rows (A, c0), (B, c1), (C, c2).
     * With only two colors, i = 2 throws.
     */
    private static List<VerticalLineTextEntity> getLineTextList(Context context, int textArrayId, int colorArrayId) {
        Resources resources = context.getResources();
        String[] texts = resources.getStringArray(textArrayId);
        int[] colors = resources.getIntArray(colorArrayId);
        List<VerticalLineTextEntity> list = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            VerticalLineTextEntity entity = new VerticalLineTextEntity();
            entity.setText(texts[i]);
            entity.setLineColor(colors[i]);
            list.add(entity);
        }
        return list;
    }
}
