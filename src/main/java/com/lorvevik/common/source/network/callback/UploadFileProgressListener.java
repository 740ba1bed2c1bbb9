/*
 * Reports one upload's progress as total bytes, current bytes and a done flag.
 */
package com.lorvevik.common.source.network.callback;

public interface UploadFileProgressListener {

    void onUploadProgress(long total, long current, boolean done);

}
