/*
 * Callback that receives a job id and how much of that job has downloaded.
 */
package com.zenbedor.download;

public interface DownloadProgressListener {
    void onDownloadSize(int jobId, int downloadSize);

}
