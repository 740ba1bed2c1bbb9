/*
 * Each start command either stops the service when the shared flag is set or calls startWork,
 * which builds the location operation once and starts it. Every fix is copied into a
 * LocationEntity, posted on the default EventBus and, unless the service is stopping, sent to the
 * server with no wait and no retry. stopService stops locating and removes the notification but
 * keeps the operation object for a later start; onDestroyService is what frees it.
 */
package com.lorvevik.picc.keepalive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.keepalive.entity.LocationEntity;
import com.lorvevik.picc.keepalive.util.NotificationUtil;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.location.IMapLocationChangedListener;
import com.lorvevik.tool.location.MapLocationOperation;
import com.lorvevik.tool.location.TransformGcj02ToWgs84;
import com.lorvevik.tool.log.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 轨迹采集的定位服务：运行期间持续定位，每个定位点以 LocationEntity 经 EventBus 发给轨迹页面，
 * 并上传到 trajectoryCreate，显示常驻通知。由 DaemonEnv 启动，sShouldStopService 为 true 时不再工作。
 */
public class UpPointService extends Service {

    private static final String TAG = "UpPointService";

    /**
     * Read on each start command and again on every fix, so setting it stops uploads at once,
     * before the service itself stops.
     */
    public static boolean sShouldStopService;

    /**
     * Set in onCreate and cleared in onDestroy; both static stop methods do nothing while it is
     * null.
     */
    private static UpPointService sService;

    private MapLocationOperation mOperation;

    @Override
    public void onCreate() {
        super.onCreate();
        sService = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (sShouldStopService) {
            stopSelf();
            return START_NOT_STICKY;
        }
        startWork();
        return START_STICKY;
    }

    private void startWork() {
        // Built once per operation, so later starts only call start again and the listener is
        // never attached twice.
        if (mOperation == null) {
            mOperation = new MapLocationOperation(this);
            mOperation.setTransform(new TransformGcj02ToWgs84());
            mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.HEIGHT);
            mOperation.setMapLocationChangedListener(new IMapLocationChangedListener() {
                @Override
                public void onMapLocationChangedListener(ILocation location) {
                    LocationEntity entity = new LocationEntity();
                    entity.setLatitude(location.getLatitude());
                    entity.setLongitude(location.getLongitude());
                    entity.setTime(location.getTime());
                    // Posted before the stop check, so subscribers keep receiving points even
                    // after uploads have been cut off.
                    EventBus.getDefault().post(entity);
                    if (!sShouldStopService) {
                        upload(entity);
                    }
                }
            });
        }
        mOperation.start();
        // Uses the fixed NOTIFICATION_ID_BASE, the same id that stopWork cancels.
        NotificationUtil.notify(NotificationUtil.NOTIFICATION_ID_BASE, this);
    }

    /**
     * 上传一个定位点（经纬度与毫秒时间）
     */
    private static void upload(LocationEntity entity) {
        // The time sent is the fix's own time, not the moment of upload.
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("longitude", entity.getLongitude());
        parameter.put("latitude", entity.getLatitude());
        parameter.put("time", entity.getTime());
        // Sent without waiting: success is ignored and a failure is only logged, so a lost point
        // is never resent.
        AppNetWork.post(AppUrlUtils.trajectoryCreate(), parameter, new BaseNetWorkCallBack<BaseNetEntity>() {
            @Override
            public void onSuccess(BaseNetEntity result) {
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                // Only the failure entity's message is logged, not the network error itself.
                LogUtil.error(TAG, "trajectory upload failed: " + entity.getMessage());
            }
        });
    }

    private void stopWork() {
        // Only stops the operation; the object is kept, so a later start reuses it.
        if (mOperation != null) {
            mOperation.stop();
        }
        NotificationUtil.cancel(NotificationUtil.NOTIFICATION_ID_BASE, this);
    }

    /**
     * 停止定位并结束服务
     */
    public static void stopService() {
        if (sService != null) {
            // stopWork runs before stopSelf so that locating and the notification end at once
            // rather than waiting for onDestroy.
            sService.stopWork();
            sService.stopSelf();
        }
    }

    /**
     * 释放定位资源（页面销毁时调用）
     */
    public static void onDestroyService() {
        // Frees only the location operation and leaves the service running; the next start builds
        // a new operation in startWork.
        if (sService != null && sService.mOperation != null) {
            sService.mOperation.destroy();
            sService.mOperation = null;
        }
    }

    @Override
    public void onDestroy() {
        stopWork();
        if (sService == this) {
            // Cleared only if it still points to this instance, so a newer instance is not lost.
            sService = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
