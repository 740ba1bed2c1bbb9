/*
 * Gathers byte-level progress from several file uploads and reports it, per file and in total, to
 * one listener on the Android main thread. The constructor sums the content lengths of all request
 * bodies once. Each progress report then adds its byte delta to a shared atomic counter. Reports
 * stop once the counter equals that total, and a report whose file name and byte count match the
 * last one delivered is dropped.
 */
package com.lorvevik.common.source.network.request;

import com.lorvevik.common.source.network.callback.MultiUploadFileProgressListener;
import com.lorvevik.tool.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.RequestBody;

/**
 * <p> 描述：文件上传进度的分发中心
 */

public class UploadFileProcessManager
{
    
    private static final String TAG = "UploadFileProcessManager";
    /**
     * Sum of the updatedCount deltas delivered so far. It is compared with mTotalByteCount by
     * equality, so it must land exactly on the total for the final report to be flagged complete.
     */
    private AtomicLong mCurrentByteCount = new AtomicLong(0);
    private MultiUploadFileProgressListener mListener;
    private long mTotalByteCount;
    /**
     * 临时标记：用于识别重复的进度回调
     */
    private String mTempMarker = "";
    
    /**
     * A null map throws IllegalArgumentException. A null listener is accepted and turns every
     * later progress report into a no-op.
     */
    public UploadFileProcessManager(Map<String, RequestBody> map, MultiUploadFileProgressListener listener)
    {
        
        if (map == null)
        {
            throw new IllegalArgumentException("map == null");
        }
        
        mListener = listener;
        computeTotalByteCount(map);
    }
    
    /**
     * The synchronized lock covers only posting the work; the checks and counter update run later
     * on the main thread. Example: bodies of 100 and 50 bytes give a total of 150. Reports adding
     * 100 and then 50 move the counter to 100 and then 150, and the second report is passed as
     * complete.
     */
    public synchronized void updateSingleProcess(final String fileName, final long updatedCount, final long singlelCurrentCount, final long singleTotalCount)
    {
        
        // 切换到主线程（可能多个网络进度回调在这里并发）
        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>()
        {
            @Override
            public void accept(Integer integer) throws Exception
            {
                if (mListener == null)
                {
                    return;
                }
                
                // 所有文件上传完成后，不再响应
                if (mCurrentByteCount.get() == mTotalByteCount)
                {
                    return;
                }
                
                // 过滤重复的进度回调
                if (mTempMarker.equals(fileName + singlelCurrentCount))
                {
                    return;
                }
                
                // 响应单个文件的上传进度
                mListener.onSingleUploadProgress(fileName, singlelCurrentCount, singleTotalCount, singlelCurrentCount == singleTotalCount);
                
                // 响应全部文件的上传进度
                mListener.onAllUploadProgress(mCurrentByteCount.addAndGet(updatedCount), mTotalByteCount, mCurrentByteCount.get() == mTotalByteCount);
                
                // 记录最后一次进度
                mTempMarker = fileName + singlelCurrentCount;
            }
        });
        
    }
    
    /**
     * 计算所有文件的总字节数
     *
     * @param map key-文件名称，value-请求体
     */
    private void computeTotalByteCount(Map<String, RequestBody> map)
    {
        Set<String> keySet = map.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext())
        {
            String key = iterator.next();
            RequestBody requestBody = map.get(key);
            
            try
            {
                // If contentLength throws, that body adds nothing to the total and the error is
                // only logged.
                mTotalByteCount += requestBody.contentLength();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                LogUtil.error(TAG, "RequestBody.contentLength() IOException" + LogUtil.getStackTrace(e));
            }
        }
    }
}
