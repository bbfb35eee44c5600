/*
 * Checks the installed version against one reported by a server and shows an update prompt dialog,
 * at most once per process and at most once per week. It also holds a download-and-install path.
 * showDownloadDialog builds a progress dialog and starts a background thread running
 * mdownApkRunnable, which streams the APK into the public Downloads folder. That thread posts
 * messages to a main-looper handler, which moves the progress bar and, once the stream ends,
 * dismisses the dialog and calls installApkFile. The download thread and the UI share progress,
 * saveFileName and interceptFlag.
 */
package la.iok.hzsvn.lewin.smarthome.update.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import la.iok.hzsvn.android.androidutil.ApkUtils;
import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

public class UpdateManager {
    private static final Logger logger = LoggerFactory.getLogger(UpdateManager.class);
    /**
     * Static, so it is shared by every instance in the process; once set to 1, later
     * checkClientInfo calls in the same process never prompt again.
     */
    private static int displayHint = 0;

    /* 下载中 */
    private static final int DOWN_UPDATE = 1;

    /* 下载结束 */
    private static final int DOWN_OVER = 2;

    /**
     * Address the download runnable opens; it must hold a valid URL before the thread starts.
     */
    private String downLoadApkUrl;

    /**
     * After checkClientInfo this holds the stored last-prompt time plus one week, not the raw
     * stored value.
     */
    private Long beforeTime = 0L;

    /**
     * Set by the download thread to the absolute APK path before any bytes are written;
     * installApkFile reads it.
     */
    private String saveFileName;

    private Context mContext;

    private ProgressBar mProgress;

    /**
     * Percentage written on the download thread and read on the main thread when DOWN_UPDATE is
     * handled.
     */
    private int progress;

    private Thread downLoadThread;

    /* 下载对话框 */
    private Dialog downloadDialog;

    /* 是否取消更新 */
    private volatile boolean interceptFlag = false;

    /**
     * Bound to the main looper, so the progress bar, dialog and install calls run on the UI thread
     * even though the messages come from the download thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    logger.debug("更新进度:{}", progress);
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    logger.debug("下载完成");
                    // The dialog is dismissed before installApkFile runs, because that method ends
                    // the process.
                    downloadDialog.dismiss();
                    installApkFile();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on downLoadThread: it opens the connection, reads the body in 1024-byte chunks into the
     * APK file and reports each chunk through mHandler.
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                logger.debug("start download");
                URL url = new URL(downLoadApkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // Divisor for the percentage: for a 524288-byte body, progress is 50 after 262144
                // bytes have been read.
                int length = conn.getContentLength();
                InputStream ins = conn.getInputStream();
                // Public Downloads directory, created when absent; the file is named after the
                // app_name string plus ".apk" and is overwritten on each download.
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String apkName = mContext.getString(R.string.app_name);
                File apkFile = new File(file, apkName + ".apk");
                saveFileName = apkFile.getAbsolutePath();
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                byte buf[] = new byte[1024];
                // read returns -1 at end of stream, which sends DOWN_OVER and leaves the loop.
                // Cancelling sets interceptFlag, which is only checked after a chunk is written,
                // so a cancelled download stops without DOWN_OVER and no install starts.
                do {
                    int len = ins.read(buf);
                    count += len;
                    progress = (int) (((float) count / length) * 100);
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (len <= 0) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, len);
                }
                while (!interceptFlag);
                fos.close();
                ins.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * Prompts only when the version strings differ, compareVersion ranks the current one lower, no
     * prompt was shown in this process, and the last prompt is over a week old. For example,
     * current "1.2.0" against server "1.10" compares 2 with 10, so the result is negative. A local
     * versionCode below minVersionCode selects the mandatory wording; otherwise the confirm
     * wording is used. Both dialogs have only an OK button with no listener.
     */
    public void checkClientInfo(int minVersionCode, String version, String aplUrl) {
        logger.debug("checkClientInfo minVersionCode={},version={},aplUrl={}", minVersionCode, version, aplUrl);
        String curVersion = ApkUtils.getVersion(mContext);
        int curVersionNum = compareVersion(curVersion, version);
        int localVersionCode = ApkUtils.getVersionCode(mContext);

        Long currentTime = System.currentTimeMillis();
        beforeTime = SharedPreferenceUtils.getSharedPreferences(mContext, "versionUpdatePrompt", Long.class);
        if (beforeTime == null) {
            beforeTime = 0L;
        }
        // One week in milliseconds: 604800000.
        Long messageFrequency = 60 * 60 * 1000 * 24 * 7L;
        beforeTime += messageFrequency;
        // 如果版本号低于服务器设定的版本号
        if (!curVersion.equals(version) && curVersionNum < 0 && displayHint == 0 && beforeTime < currentTime) {
            String message;
            if (localVersionCode < minVersionCode) {
                message = String.format(mContext.getString(R.string.updateMessageMust), version);
            } else {
                message = String.format(mContext.getString(R.string.updateMessageConfirm), version);
            }
            // Set before the dialog is shown, so a repeated call while it is open cannot stack a
            // second prompt.
            displayHint = 1;
            new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.tipTitle)).setMessage(message)
                    .setNegativeButton(mContext.getString(R.string.str_ok), null).show();
            // Stores the prompt time, so the next prompt can come one week later at the earliest.
            SharedPreferenceUtils.saveSharedPreferences(mContext, "versionUpdatePrompt", currentTime);
        }
    }

    /**
     * Compares dot-separated segments left to right and treats missing segments as "0", so "1.2"
     * equals "1.2.0". Each segment pair is compared as longs, falling back to String.compareTo
     * when either is not numeric: "2a" against "10" compares as text and comes out positive. Only
     * the sign of the result matters to callers.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i] : "0";
            String sb = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(sa), Long.parseLong(sb));
            } catch (NumberFormatException e) {
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog() {
        logger.debug("showDownloadDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.progress, null);
        // Kept in a field so the handler can update this bar from DOWN_UPDATE messages.
        mProgress = (ProgressBar) v.findViewById(R.id.downloadProgress);
        builder.setView(v);
        // Cancel closes the dialog and raises interceptFlag, which the download thread sees after
        // its current chunk.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                interceptFlag = true;
            }
        });
        downloadDialog = builder.create();
        downloadDialog.show();
        // The download starts only after mProgress and downloadDialog are set, because the handler
        // uses both when the first messages arrive.
        downloadApk();
    }

    /**
     * 下载apk文件
     */
    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * 安装文件
     */
    public void installApkFile() {
        // saveFileName must already have been set by the download runnable; the file is handed to
        // the system installer, and the process is then killed.
        logger.debug("install apk={}", saveFileName);
        File apkfile = new File(saveFileName);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".fileprovider", apkfile);
        } else {
            uri = Uri.fromFile(apkfile);
        }
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because mContext may not be an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
        logger.debug("after startActivity,intent={}", i);
        // Ends this app's process right after the installer activity is requested.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
