/*
 * Singleton that sends named events to Baidu Mobile Statistics through StatService, hashing each
 * event id before sending it.
 */
package com.lorvevik.common.track;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.lorvevik.tool.Md5;
import com.lorvevik.tool.log.LogUtil;

public class BaiDuStatisticsTool implements IStatistics
{
    public static final String EVENT_PAGE_ENTRANCE = "_entrance";
    public static final String EVENT_PAGE_EXIT = "_exit";
    
    private static final String TAG = "BaiDuStatisticsTool";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance. The
     * first caller's context decides which application context is kept.
     */
    private static volatile BaiDuStatisticsTool sInstance;
    private Context mContext;
    
    private BaiDuStatisticsTool(Context context)
    {
        mContext = context.getApplicationContext();
    }
    
    public static BaiDuStatisticsTool getInstance(Context context)
    {
        if (sInstance == null)
        {
            synchronized (BaiDuStatisticsTool.class)
            {
                if (sInstance == null)
                {
                    sInstance = new BaiDuStatisticsTool(context);
                }
            }
        }
        return sInstance;
    }
    
    @Override
    public void addEventPoint(String eventId)
    {
        // 统一将数据转换为16位的id存储
        String id = Md5.toMd5With16bit(eventId);
        // TextUtils.isEmpty covers both null and zero length, so a hash that yields nothing is
        // logged as a warning and no event is sent. The label argument is the fixed string
        // "empty".
        if (!TextUtils.isEmpty(id))
        {
            StatService.onEvent(mContext, id, "empty");
            
            LogUtil.info(TAG, "addEventPoint---eventId-->" + eventId + "----id-->" + id);
        }
        else
        {
            LogUtil.warn(TAG, "eventId is illegal.");
        }
    }
}
