package com.lorvevik.common.update;

import java.io.File;

/**
 * Implementations save the file at target and report start, progress, finish and errors through
 * the agent.
 */
public interface IUpdateDownloader {
    /**
     * Used for downloading version update.
     * @param agent The agent not only can report the downloading progress,but also handle
     * errors occurred during downloading.
     * @param url url to download,you can get it through {@link IDownloadAgent#getInfo()}.
     * @param target Target file to save.
     */
    void download(IDownloadAgent agent, String url, File target);
}
