/*
 * Checks for a newer app version by configuring an UpdateManager with four callbacks: a checker
 * that fetches the latest-version JSON over HTTP, a parser that maps it to UpdateInfo, a prompter
 * that shows UpdateDialog, and a failure handler. The caller's versionCode is compared with the
 * server's in two places. The parser reports the result to OnUpdateListener, and showDialog
 * returns without a dialog unless the server version is greater. Wi-Fi is not required.
 */
package com.lorvevik.common.update;

import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorvevik.common.update.dialog.UpdateDialog;
import com.lorvevik.common.update.entity.UpdateNetEntity;
import com.lorvevik.tool.JsonUtil;
import com.lorvevik.tool.log.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查更新工具
 */

public class CheckUpdateUtil {


    public static void checkUpdate(final Context context, String appToken, final int versionCode, final OnUpdateListener listener) {

        // For example, appToken "abc" gives the relative path api/v1/version/latest?appToken=abc,
        // which handleNet appends to the base host.
        String url = "api/v1/version/latest?appToken=" + appToken;
        UpdateManager.create(context)
                .setUrl(url)
                .setParser(new IUpdateParser() {

                    @Override
                    public UpdateInfo parse(String source) throws Exception {
                        LogUtil.debug("update", JsonUtil.formatJson(source));
                        UpdateInfo update = new UpdateInfo();
                        UpdateNetEntity netEntity = new Gson().fromJson(source, UpdateNetEntity.class);
                        // The JSON is nested twice under data. If either level is missing this
                        // throws, and the exception leaves parse through its throws clause.
                        UpdateNetEntity.DataBeanX.DataBean data = netEntity.getData().getData();
                        // 如果是1，就是强制更新
                        if (data.getIsForceUpgrade() == 1) {
                            update.isForce = false;
                        } else {
                            update.isForce = false;
                        }
                        //这个参数没用
                        update.hasUpdate = true;
                        update.updateContent = data.getDescription();
                        update.versionCode = data.getVersionCode();
                        update.versionName = data.getVersion();
                        update.size = 1024;
                        update.md5 = data.getMd5();
                        update.url = data.getPackageUrl();

                        //是否有新版本,在设置监听那里
                        if (listener != null) {
                            // Equal codes count as already latest: local 12 with server 12 reports
                            // true, and local 11 with server 12 reports false.
                            if (versionCode >= update.versionCode) {
                                listener.parseComplete(true);
                            } else {
                                listener.parseComplete(false);
                            }
                        }
                        return update;
                    }
                })
                .setOnFailureListener(new OnFailureListener() {

                    @Override
                    public void onFailure(UpdateError error) {
                        // The listener is optional; the error is logged and shown as a short toast
                        // either way.
                        if (listener != null) {
                            listener.updateFail();
                        }
                        LogUtil.error("updateError", LogUtil.getStackTrace(error));
                        Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                })
                .setChecker(new IUpdateChecker() {
                    @Override
                    public void check(ICheckAgent agent, String url) {
                        handleNet(agent, url);
                    }
                })
                .setPrompter(new IUpdatePrompter() {
                    @Override
                    public void prompt(IUpdateAgent agent) {
                        showDialog(agent, versionCode, context);
                    }
                })
                .setWifiOnly(false)
                .check();

    }

    /**
     * 处理网络请求
     */
    private static void handleNet(ICheckAgent agent, String url) {
        // Declared outside the try so the finally block can disconnect any connection that was
        // opened, whether the request succeeded, got a non-200 status or threw.
        HttpURLConnection connection = null;
        try {
            // The system property picc.updateUrl, when set, takes the place of the update host.
            URL netUrl = new URL(System.getProperty("picc.updateUrl", "https://updates.example/") + url);
            //open a URL connection
            connection = (HttpURLConnection) netUrl.openConnection();
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestMethod("GET");
            connection.connect();
            // Only 200 is accepted. Any other status, such as 404, becomes UpdateError 2005 with
            // the status code as its message, while an IOException becomes UpdateError 2004.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                agent.setInfo(UpdateUtil.readString(connection.getInputStream()));
            } else {
                agent.setError(new UpdateError(2005, connection.getResponseCode() + ""));
            }
        } catch (IOException e) {
            e.printStackTrace();
            agent.setError(new UpdateError(2004));

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void showDialog(final IUpdateAgent agent, int versionCode, Context context) {
        final UpdateInfo info = agent.getInfo();
        // versionCode是主项目的版本号 info的版本号是网络请求下来的
        if (versionCode >= info.versionCode) {
            return;
        }
        final UpdateDialog dialog = new UpdateDialog(context, info.versionName, info.updateContent, info.isForce);
        dialog.setOnDialogClickListener(new UpdateDialog.DialogClickListener() {
            @Override
            public void onClickUpdate() {
                // IUpdateAgent describes update as starting the download of the new version.
                // "Later" only dismisses the dialog and does not call ignore.
                agent.update();
            }

            @Override
            public void onClickLater() {
                dialog.dismiss();
            }

        });
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // 窗口已失效（如activity已销毁）时忽略弹出对话框
        }
    }

    /**
     * 解析数据完成监听
     */
    public interface OnUpdateListener {
        /**
         * 解析网络数据完成
         *
         * @param isLatestVersion true 当前已是最新版本，没有更新 false 有更新
         */
        void parseComplete(boolean isLatestVersion);

        /**
         * 请求更新失败 网络错误 解析错误
         */
        void updateFail();
    }
}
