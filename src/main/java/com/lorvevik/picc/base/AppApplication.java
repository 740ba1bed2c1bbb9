/*
 * Sets up the app process: map, usage statistics and crash reporting start on the main thread,
 * while the location daemon, the log upload and the OCR token request run on a separate background
 * thread that nothing waits for. It also turns on the GPS prompt that AppBaseActivity checks in
 * its onCreate. Because Application.onCreate runs before any activity is created, every activity
 * sees that flag. Two static flags hold the map display choices and are shared process-wide
 * through the static getters and setters.
 */
package com.lorvevik.picc.base;

import com.baidu.mobstat.StatService;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.lorvevik.common.base.BaseApplication;
import com.lorvevik.common.daemon.DaemonEnv;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.R;
import com.lorvevik.picc.custom.LocateService;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.tool.file.FileUtils;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.tool.log.DiskLog;
import com.lorvevik.tool.log.LogUtil;
import com.mapbox.mapboxsdk.Mapbox;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.HashMap;

public class AppApplication extends BaseApplication {

    //手机休眠多久唤醒一次
    public static final int WAKE_UP_INTERVAL = 600 * 1000;

    /**
     * Static fields, so one value is shared by the whole process and goes back to true whenever
     * the process restarts.
     */
    private static boolean sIsLoadHd = true; //地图高清是否显示
    private static boolean sIsLoadTdt = true; //地图是否显示天地图

    public static boolean isIsLoadHd() {
        return sIsLoadHd;
    }

    public static void setIsLoadHd(boolean isLoadHd) {
        sIsLoadHd = isLoadHd;
    }

    public static boolean getLoadTdt() {
        return sIsLoadTdt;
    }

    public static void setIsLoadTdt(boolean isLoadTdt) {
        sIsLoadTdt = isLoadTdt;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化Mapbox
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token));

        //百度移动统计
        // 此处Application的context,设置AppKey
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        // 自动获取activity名字为page id
        StatService.autoTrace(this, true, true);

        //开启一个新的线程初始化
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread so that the service start, the file copy and the token
                // request do not delay startup; the OCR token may therefore still be missing when
                // the first screen opens.
                delayInit();
            }
        }).start();

        //设置需要打开Gps
        AppBaseActivity.setIsOpenGps(true);

        //初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    /**
     * 初始化第三方库
     */
    private void delayInit() {
        //初始化灰色守护进程
        DaemonEnv.initialize(this, LocateService.class, WAKE_UP_INTERVAL);
        // Called after initialize, which received the service class and the wake interval of 600 *
        // 1000 ms, which is ten minutes.
        DaemonEnv.startServiceMayBind(LocateService.class);

        //文件上传
        uploadLogFile();

        //初始化Ocr识别引擎
        initOcr();
    }

    /*
     * 文件上传
     */
    private void uploadLogFile() {
        // Copies the current disk log into the cache directory under the same name and uploads
        // that copy rather than the log file itself.
        File file = DiskLog.getInstance().getLogFile();
        String fileName = file.getName();  //文件名称
        String mFileDir = StorageUtils.getCacheDirectory(this, "").getAbsolutePath();
        // The upload is sent only if copyFile returns true and the copy exists at the destination;
        // otherwise nothing is sent and nothing is logged.
        boolean result = FileUtils.copyFile(file, mFileDir, fileName);
        File mNewFile = new File(mFileDir, fileName);

        if (result && mNewFile.exists()) {
            HashMap<String, File> files = new HashMap<>();
            // "filename" is the key under which the copy is passed to AppNetWork.upload.
            files.put("filename", mNewFile);
            AppNetWork.upload(
                    AppUrlUtils.uploadLogFile(),
                    files,
                    new BaseNetWorkCallBack<BaseNetEntity<LogFileNetEntity>>() {
                        @Override
                        public void onSuccess(BaseNetEntity<LogFileNetEntity> logFileNetEntity) {
                            LogUtil.info("uploadLogFile", "success");
                        }

                        @Override
                        public void onFailure(Throwable throwable, FailedNetEntity netEntity) {
                            // Calls the base callback's failure handling first, then logs the
                            // message.
                            super.onFailure(throwable, netEntity);
                            LogUtil.info("uploadLogFile", "error:" + netEntity.getMessage());
                        }
                    });
        }
    }

    /*
     * 初始化Ocr引擎
     */
    private void initOcr() {
        // Requests an OCR access token once per process start; both outcomes are only logged, and
        // nothing retries here.
        OCR.getInstance(getApplicationContext()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                LogUtil.info("CameraOcr", "success");
            }

            @Override
            public void onError(OCRError error) {
                LogUtil.info("CameraOcr", "error: " + error.getErrorCode());
            }
        }, getApplicationContext());
    }

    public static AppApplication getAppApplication() {
        // The cast succeeds only when the registered Application is this class or a subclass such
        // as TestAppApplication.
        return (AppApplication) getAppContext();
    }
}
