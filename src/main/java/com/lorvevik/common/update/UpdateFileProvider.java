package com.lorvevik.common.update;

import android.support.v4.content.FileProvider;

/**
 * 7 9适配
 * 忽略某个模块的声明并且直接合并文件，请使用
 * tools:replace="android:icon"，注意，要確保 AndroidManifest 中的主應用程式模塊在此包含 xmlns:tools。
 */

public class UpdateFileProvider extends FileProvider {
}
