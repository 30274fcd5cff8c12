/*
 * Downloads an APK through the shared DownloadJobManager, shows its progress in a dialog and the
 * notification bar, and opens the package installer when it finishes. addAPK passes this instance
 * to the manager's OnReceive and queues the job. ShowDlg creates the dialog views that
 * onDownloadSize later updates. Each callback reads the first job in the manager's list, and a
 * size of -1 ends a job.
 */
package com.zenbedor.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.service.MyApplication;
import com.zenbedor.service.SystemHelper;
import com.zenbedor.utils.SDcard;
import com.zenbedor.utils.SysUtil;

import java.io.File;
import java.util.List;

public class SystemUpdate implements DownloadProgressListener {

    private Dialog dialog;
    private Button okbtn;
    private Button cancelbtn;
    private TextView text_result;
    private ProgressBar progressBar;
    private Activity ctx;
    /**
     * Overwritten on every callback with the first queued job, which may differ from the jobId
     * passed in.
     */
    private FileDownloader item;
    /**
     * Id returned by AddJob. The cancel button passes it to RemoveJob, so addAPK should run before
     * the dialog is cancelled.
     */
    private int jobid;
    public static final String targetActivity = "SplashActivity";//表示跳转到引导页

    /**
     * 下载状态在这里,没状态通知回来
     */
    public void onDownloadSize(int jobId, int downloadSize) {
        // With an empty job list the callback returns before touching any view or notification.
        if (DownloadJobManager.getInstance().getJobList().size() == 0)
            return;
        item = DownloadJobManager.getInstance().getJobList().get(0);
        if (item == null) {
            return;
        }
        String mess = null;
        //通知栏状态改变
        if ((item.getDownloadState() == DownloadState.FINEISHED && downloadSize == -1)) {
            SystemHelper.shownotification(ctx, targetActivity, "准备安装", "下载完成,准备安装", true);

            if (dialog != null) {
                dialog.dismiss();
            }
            Uri uri = null;
            Intent installIntent = new Intent(Intent.ACTION_VIEW);

            File file = new File(item.getFileSaveDir().getPath() + "/" + item.getFilename());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.parse("file://" + item.getFileSaveDir().getPath() + "/" + item.getFilename());
            }

            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            ctx.startActivity(installIntent);

        } else if (item.getDownloadState() == DownloadState.ERRO) {
            mess = "地址无效或服务器无响应";
        } else if (item.getDownloadState() == DownloadState.CONNING) {
            mess = "连接中...";
        } else if (item.getDownloadState() == DownloadState.SETTING) {
            mess = "初始化文件...";
        } else if (item.getDownloadState() == DownloadState.SETERRO) {
            mess = "初始化文件失败,请检查sd卡剩余空间.";
        } else if (item.getDownloadState() == DownloadState.DOWDING) {
            // The float casts avoid integer division truncating to 0. For example, 512 of 2048
            // bytes gives 0.25 * 100 = 25.
            int percent = (int) (((float) item.getDownloadSize() / (float) item.getFileSize()) * 100f);

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                // The bar's maximum is the byte total, so progress is set in raw bytes rather than
                // percent.
                progressBar.setMax(item.getFileSize());
                progressBar.setProgress(item.getDownloadSize());
            }
            mess = "已下载:" + percent +
                    "%";

        } else if (item.getDownloadState() == DownloadState.PASUE) {
            int percent = (int) (((float) item.getDownloadSize() / (float) item.getFileSize()) * 100f);

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(item.getFileSize());
                progressBar.setProgress(item.getDownloadSize());
            }
            // An isPause value of 1 selects the paused label, and any other value shows the
            // waiting label.
            if (item.isPause == 1) {
                mess = "任务暂停   已下载:" + percent +
                        "%";
            } else {
                mess = "任务等待   已下载:" + percent +
                        "%";
            }

        }
        // After the job ends, the entry whose id matches jobId is removed. The break stops the
        // loop at the first match, so the index shift caused by remove is never stepped over.
        if (downloadSize == -1) {
            //从列表中删除
            List<FileDownloader> list = DownloadJobManager.getInstance().getJobList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getJobId() == jobId) {
                    list.remove(i);
                    break;
                }
            }
        }
        // The finished branch leaves mess null, so no message text or progress notification
        // follows the install notification.
        if (!TextUtils.isEmpty(mess)) {

            if (text_result != null) {
                text_result.setText(mess);
            }
            if (item.isNotificationBarVisible()) {
                SystemHelper.shownotification(ctx, targetActivity, item.getFilename(), mess, false);
            }
        }
    }

    public SystemUpdate(Context context) {
        // The cast throws unless the context is an Activity. The Activity is used for the dialog
        // and for starting the installer.
        ctx = (Activity) context;
    }

    public void addAPK(String url, boolean bshow) {
        File saveDir = new File(SDcard.getRootPath(MyApplication.getInstance()));
        DownloadJobManager.getInstance().OnReceive(this);
        jobid = DownloadJobManager.getInstance().AddJob(MyApplication.getInstance(), url, saveDir, 3, bshow);
    }

    public void ShowDlg() {
        // Assigning the fields here lets later progress callbacks write into this dialog. Before
        // this call they are null and are skipped.
        dialog = new Dialog(ctx, R.style.gAlertDialogTheme);
        dialog.setContentView(R.layout.sysupdate_dlg);

        progressBar = (ProgressBar) dialog.findViewById(R.id.downloadbar);
        okbtn = (Button) dialog.findViewById(R.id.button_ok);
        cancelbtn = (Button) dialog.findViewById(R.id.button_cancel);
        text_result = (TextView) dialog.findViewById(R.id.g_alert_dialog_message);

        // 设置Dialog相关属性
        SysUtil.setDialogAttributes(dialog);

        //按钮事件
        okbtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View event) {
                // OK only closes the dialog, and the download keeps running.
                dialog.dismiss();
            }
        });

        cancelbtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View event) {
                //取消下载
                DownloadJobManager.getInstance().RemoveJob(jobid);
                dialog.dismiss();
            }
        });

        dialog.show();

    }
}
