/*
 * Queues file downloads and runs them one at a time on a single background thread, which starts
 * when the singleton is first created. Callers add jobs, remove them, pause the head job or move a
 * job to the front. All of these share jobList, whose index 0 is the job the worker tries to run,
 * and the isStop flag. When isStop is set, the worker waits on lock until AddJob or SetPriorityJob
 * clears the flag and notifies it. Each job's isPause value decides what the worker does after a
 * download call returns.
 */
package com.zenbedor.download;

import android.content.Context;

import com.zenbedor.service.SystemHelper;
import com.zenbedor.utils.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadJobManager {
    private Context mcontext;
    private String TAG = "DownloadJobManager";
    /**
     * Holds -1 until the worker starts the head job, then 0, the head's index.
     */
    private int currentRunJob = -1;
    private DownloadProgressListener downloadProgressListener = null;
    private static DownloadJobManager sInstance;
    /**
     * Copy-on-write list shared by the worker thread and callers; each modification replaces the
     * backing array.
     */
    private List<FileDownloader> jobList = new CopyOnWriteArrayList<FileDownloader>();
    /**
     * Last id handed out; ids start at 1 and are not reused while the process lives.
     */
    private int setJobId = 0;
    /**
     * When true, the worker parks on lock; volatile so a change made on a caller thread is seen by
     * the worker loop.
     */
    private volatile boolean isStop = false;
    private Object lock = new Object();
    int k = 0;

    public static DownloadJobManager getInstance() {
        if (sInstance == null) {
            // Creating the instance also starts the worker thread, so the first call launches it.
            sInstance = new DownloadJobManager();
            sInstance.init();
            sInstance.Download();
        }
        return sInstance;
    }

    public int getCurrentRunJob() {
        return currentRunJob;
    }

    public void setCurrentRunJob(int currentRunJob) {
        this.currentRunJob = currentRunJob;
    }

    public int getJobsCount() {
        return jobList.size();
    }

    public int AddJob(Context context, String path, File saveDir, int threadNum, boolean notificationBarVisible) {
        if (path != null && !path.equals("")) {
            String scheme = path.startsWith("https://") ? "https://" : "http://";
            String[] strs = path.replace(scheme, "").split("/");
            String downloadPath = scheme + strs[0];
            for (int i = 1; i < strs.length; i++) {
                try {
                    downloadPath += "/" + URLEncoder.encode(strs[i], "GBK");
                } catch (UnsupportedEncodingException e) {
                    LogUtils.printStackTrace(e);
                }
            }
            // Duplicates are found by comparing the encoded URL and return -2; a null or empty
            // path returns 0; otherwise the new job id is returned.
            for (int i = 0; i < jobList.size(); i++) {
                if (jobList.get(i).getDownloadUrl().equals(downloadPath))
                    return -2;
            }
            return AddJob(new FileDownloader(context, downloadPath, saveDir, threadNum, 0L, notificationBarVisible));
        }
        return 0;
    }

    public int AddJob(FileDownloader job) {
        // The id is incremented before the job is queued, so the first job gets 1.
        setJobId = setJobId + 1;
        jobList.add(job);
        job.setJobId(setJobId);

        LogUtils.i(TAG, "job=" + setJobId);
        // Clears the stop flag and wakes the worker if it is waiting on lock, so a newly queued
        // job starts on its next pass.
        isStop = false;
        if (jobList.size() > 0) {
            try {
                synchronized (lock) {
                    lock.notify();
                }
            } catch (Exception e) {
                print(e.toString());
            }
        }
        return setJobId;
    }

    public void RemoveJob(int job_id) {
        for (int i = 0; i < jobList.size(); i++) {
            if (jobList.get(i).getJobId() == job_id) {
                FileDownloader job = jobList.remove(i);
                // Pause value 3 marks the job as removed; a job still in SETTING gets an
                // init-cancel flag instead of having its partial file deleted.
                job.setPause(3);
                if (job.getDownloadState() == DownloadState.SETTING) {
                    job.setInitCancel(true);
                } else {
                    if (job.getSaveFile() != null)
                        job.getSaveFile().delete();
                }
                break;
            }
        }
    }

    public List<FileDownloader> getJobList() {
        return jobList;
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    public void OnReceive(DownloadProgressListener listener) {
        this.downloadProgressListener = listener;
    }

    public void SetCurrentRunStop() {
        // Gives the head job pause value 1; when its download returns paused, the worker moves it
        // to the back, or parks if it is the only job. The list must not be empty.
        FileDownloader job = jobList.get(0);
        job.setPause(1);
        print("SetCurrentRunStop++" + String.valueOf(job.isPause));
    }

    public void SetPriorityJob(int index) {
        FileDownloader job = jobList.get(index);
        // A job already at index 0 is only made runnable again.
        if (index == 0) {
            job.isPause = 0;
        } else {
            // Moves the chosen job to the front and gives the former head, now at index 1, pause
            // value 2. The worker resets that value to 0 once the former head's download returns
            // paused, which leaves it queued behind the new head.
            jobList.remove(index);
            job.setPause(0);
            jobList.add(0, job);
            FileDownloader jobCurrent = jobList.get(1);
            jobCurrent.setPause(2);

        }
        isStop = false;
        if (jobList.size() > 0) {
            try {
                synchronized (lock) {
                    lock.notify();
                }
            } catch (Exception e) {
                print(e.toString());
            }
        }
    }

    public void SetGoonStopJob() {
        SetCurrentRunStop();
    }

    public void Download() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        if (isStop) {
                            synchronized (lock) {
                                // Waits in a loop so that a wakeup while isStop is still true does
                                // not resume the worker.
                                while (isStop)
                                    lock.wait();
                            }
                        }
                        while (jobList.size() > 0 && !isStop) {
                            FileDownloader job = jobList.get(0);
                            // The head runs only when it is not paused and is either waiting or
                            // was paused earlier.
                            if (job.isPause == 0 && (job.getDownloadState() == DownloadState.WAIT || job.getDownloadState() == DownloadState.PASUE)) {
                                currentRunJob = 0;
                                int downloadedData = job.download();
                                // A download counts as complete when the returned count is
                                // non-zero, equals the file size and the state is FINEISHED.
                                if (downloadedData == job.getFileSize() && downloadedData != 0 && job.getDownloadState() == DownloadState.FINEISHED) {
                                    SystemHelper.shownotification(mcontext, "SplashActivity", "下载完毕", "下载完成,准备安装", true);
                                } else if (job.getDownloadState() == DownloadState.PASUE && 1 == job.isPause) {
                                    // A user-paused job is rotated to the end so the next job can
                                    // run; if it is the only job, the worker parks.
                                    if (jobList.size() != 1) {
                                        jobList.remove(0);
                                        jobList.add(job);
                                    } else {
                                        print("PAUSE++" + String.valueOf(job.isPause));// 已经暂停过一次
                                        isStop = true;
                                    }
                                } else if (job.getDownloadState() == DownloadState.PASUE && 2 == job.isPause) {
                                    job.setPause(0);
                                }
                            } else if (jobList.size() != 1 && job.getDownloadState() != DownloadState.FINEISHED) {
                                // 排在最前却不能运行的任务（已完成的由监听者移除）移到最后，让后面的任务运行
                                if (jobList.remove(job))
                                    jobList.add(job);
                            }
                            if (jobList.size() == 0) {
                                isStop = true;
                            }
                            int erroNum = 0;
                            // Counts the jobs that cannot progress: those with pause value 1, in
                            // error, or finished.
                            for (int i = 0; i < jobList.size(); i++) {
                                if (jobList.get(i).isPause == 1 || jobList.get(i).getDownloadState() == DownloadState.ERRO
                                        || jobList.get(i).getDownloadState() == DownloadState.FINEISHED) {
                                    erroNum++;
                                }
                            }
                            // When every remaining job is in one of those states, the worker parks
                            // until AddJob or SetPriorityJob wakes it.
                            if (jobList.size() == erroNum) {
                                isStop = true;
                            }

                        }
                        // Pauses between passes; exceptions from any job are logged and the loop
                        // continues, so the thread never exits.
                        Thread.sleep(3000);
                    } catch (Exception e) {
                        LogUtils.println(e.toString());
                    }
                }
            }
        });
        thread.start();
    }

    public DownloadProgressListener getListener() {
        return downloadProgressListener;
    }

    private static void print(String msg) {
        LogUtils.i("DownloadJobManager--", msg);
    }

    private void init() {

    }

}
