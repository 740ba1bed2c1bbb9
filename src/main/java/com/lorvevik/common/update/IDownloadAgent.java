package com.lorvevik.common.update;

/**
 * Call {@link IDownloadAgent#setError(UpdateError)} once error occurred during downloading.Then the
 * process will be interrupted and notify the caller through callback
 * {@link OnFailureListener#onFailure(UpdateError)}
 */
public interface IDownloadAgent extends OnDownloadListener
{
    /**
     * Reporting an error here stops the download and sends the error to OnFailureListener.
     */
    void setError(UpdateError error);
    
    /**
     * Gives the downloader the parsed update, including its package url.
     */
    UpdateInfo getInfo();
}
