/*
 * Runs an app update. check starts a worker thread that hands a new UpdateAgent and the URL to the
 * checker. The agent's setInfo parses the fetched text into UpdateInfo and, when an update is
 * reported, calls the prompter on the main thread with the same agent. update downloads the
 * package into the cache directory on another thread, compares its md5 when one is given and opens
 * the system installer through a FileProvider URI. The mFailed flag that setError sets tells the
 * download thread to stop.
 */
package com.lorvevik.common.update;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.lorvevik.tool.Md5;
import com.lorvevik.tool.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新流程：子线程检查 -> 解析 -> 主线程提示 -> 下载安装包 -> 校验 md5 -> 安装。
 * 失败都在主线程交给 OnFailureListener。
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    /** 与 AndroidManifest 中 UpdateFileProvider 的 authorities 一致 */
    private static final String PROVIDER_SUFFIX = ".updatefileprovider";

    /**
     * Used for the cache directory, connectivity, the FileProvider and starting the installer; it
     * is stored exactly as given.
     */
    private Context mContext;
    private String mUrl;
    private IUpdateParser mParser;
    private OnFailureListener mOnFailureListener;
    private IUpdateChecker mChecker;
    private IUpdatePrompter mPrompter;
    private boolean mWifiOnly;
    /**
     * Failures and the prompt are posted here, so listeners run on the main thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private UpdateManager(Context context) {
        mContext = context;
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    public UpdateManager setUrl(String url) {
        mUrl = url;
        return this;
    }

    public UpdateManager setParser(IUpdateParser parser) {
        mParser = parser;
        return this;
    }

    public UpdateManager setOnFailureListener(OnFailureListener onFailureListener) {
        mOnFailureListener = onFailureListener;
        return this;
    }

    public UpdateManager setChecker(IUpdateChecker checker) {
        mChecker = checker;
        return this;
    }

    public UpdateManager setPrompter(IUpdatePrompter prompter) {
        mPrompter = prompter;
        return this;
    }

    /**
     * @param wifiOnly true 时只在 WiFi 网络下检查更新
     */
    public UpdateManager setWifiOnly(boolean wifiOnly) {
        mWifiOnly = wifiOnly;
        return this;
    }

    /**
     * The checker, parser and prompter are used without null checks, so they must be set before
     * check; only the failure listener is optional.
     */
    public void check() {
        if (mWifiOnly && !isWifi()) {
            LogUtil.info(TAG, "not on wifi, skip update check");
            return;
        }
        // Each check gets a new agent, so its info and failure flag are not shared with another
        // check.
        final UpdateAgent agent = new UpdateAgent();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mChecker.check(agent, mUrl);
            }
        }).start();
    }

    private boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a connected Wi-Fi network passes, so with wifiOnly set the check is also skipped
        // when offline.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Acts as the agent for the check, the prompt and the download of one check, so all three
     * share mInfo and mFailed.
     */
    private class UpdateAgent implements ICheckAgent, IUpdateAgent, IDownloadAgent {
        private UpdateInfo mInfo;
        /**
         * Written by setError and read on the download thread after download returns; volatile
         * makes a write from another thread visible there.
         */
        private volatile boolean mFailed;

        @Override
        public void setError(final UpdateError error) {
            // The flag is set before posting, so the download thread sees the failure at once,
            // while the listener runs later on the main thread.
            mFailed = true;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnFailureListener != null) {
                        mOnFailureListener.onFailure(error);
                    }
                }
            });
        }

        @Override
        public void setInfo(String response) {
            try {
                // Any exception from the parser becomes a CHECK_PARSE error that carries the
                // exception's message.
                mInfo = mParser.parse(response);
            } catch (Exception e) {
                setError(new UpdateError(UpdateError.CHECK_PARSE, e.getMessage()));
                return;
            }
            // When there is no update, nothing more happens: the prompter is not called and no
            // listener is told.
            if (mInfo.hasUpdate) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPrompter.prompt(UpdateAgent.this);
                    }
                });
            }
        }

        @Override
        public UpdateInfo getInfo() {
            return mInfo;
        }

        @Override
        public void update() {
            // The file is named from versionCode, e.g. 42 gives update/42.apk in the cache
            // directory, so downloading the same version again overwrites the file.
            final File target = new File(mContext.getCacheDir(), "update/" + mInfo.versionCode + ".apk");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Cleared on the worker thread, so a failure from an earlier attempt does not
                    // stop this one.
                    mFailed = false;
                    new ApkDownloader().download(UpdateAgent.this, mInfo.url, target);
                    // download reports failures only through setError, so this flag decides
                    // whether to stop here.
                    if (mFailed) {
                        return;
                    }
                    // An empty md5 skips the check; otherwise the comparison ignores case.
                    if (!TextUtils.isEmpty(mInfo.md5) && !mInfo.md5.equalsIgnoreCase(Md5.toMd5(target))) {
                        setError(new UpdateError(UpdateError.DOWNLOAD_VERIFY));
                        return;
                    }
                    install(target);
                }
            }).start();
        }

        @Override
        public void ignore() {
            // 本次不更新，不做任何处理
        }

        @Override
        public void onStart() {
            LogUtil.info(TAG, "download start: " + mInfo.url);
        }

        @Override
        public void onProgress(int progress) {
            // Progress is only logged; no listener receives it.
            LogUtil.debug(TAG, "download progress: " + progress + "%");
        }

        @Override
        public void onFinish() {
            // Runs after both success and failure, because download calls it from its finally
            // block.
            LogUtil.info(TAG, "download finish, failed: " + mFailed);
        }
    }

    private void install(File apk) {
        // The authority is the package name plus the suffix, e.g.
        // com.example.app.updatefileprovider, and the file must lie in a path that this provider
        // exposes.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + PROVIDER_SUFFIX, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // The read-URI grant lets the installer open the content URI; NEW_TASK is needed because
        // mContext may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }

    /**
     * 用 HttpURLConnection 把安装包下载到 target
     */
    private static class ApkDownloader implements IUpdateDownloader {

        @Override
        public void download(IDownloadAgent agent, String url, File target) {
            agent.onStart();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Any status other than 200 fails with the status as the message, e.g. 404 gives
                // "[3002]404"; disconnect and onFinish still run in the outer finally.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    agent.setError(new UpdateError(UpdateError.DOWNLOAD_HTTP_STATUS, connection.getResponseCode() + ""));
                    return;
                }
                // -1 when the server sends no length, in which case no progress is reported.
                long total = connection.getContentLength();
                // Creates the update folder under the cache directory when it does not exist yet.
                target.getParentFile().mkdirs();
                InputStream input = connection.getInputStream();
                OutputStream output = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    long written = 0;
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                        written += count;
                        if (total > 0) {
                            // The multiplication is done in long, so large files do not overflow,
                            // e.g. 5000000 of 20000000 bytes gives 25.
                            agent.onProgress((int) (written * 100 / total));
                        }
                    }
                } finally {
                    // Both streams are closed even when reading fails; the IOException still
                    // reaches the catch below and becomes DOWNLOAD_IO.
                    output.close();
                    input.close();
                }
            } catch (IOException e) {
                // A partly written file may remain at the target; update stops on mFailed, so it
                // is never verified or installed.
                agent.setError(new UpdateError(UpdateError.DOWNLOAD_IO, e.getMessage()));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                agent.onFinish();
            }
        }
    }
}
