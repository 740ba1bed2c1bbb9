package com.lorvevik.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorvevik.tool.image.PicUtil;

import java.io.File;

/**
 * 图片查看页用到的工具
 */
public class CustomTools {

    /**
     * 状态栏透明, 内容延伸到状态栏下
     */
    public static void setStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 保存图片到相册 (a null bitmap, not loaded yet, saves nothing)
     */
    public static void saveImageToGallery(final Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        PicUtil.saveBitmap2File(context, bitmap, "/gago/picture/download/", new PicUtil.FileCallBack() {
            @Override
            public void onSuccess(String filePath) {
                // 通知相册扫描新图片
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
                Toast.makeText(context, "图片已保存", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
