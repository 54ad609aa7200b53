/*
 * Covers the update package from storage to install. getApkDownFile names the package file per
 * version, hasDownloaded and isDownloading report its state, download fetches it either on the
 * calling thread or through the system DownloadManager, and install checks its md5 before starting
 * the installer. A running in-thread download is stopped by setting mDownStopFlag from another
 * thread; the volatile fields make that change visible to it.
 */
package com.yr.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.yr.base.YRBaseBizAppLike;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Downloads the new version's package into the app's download folder (the file appears only once
 * complete), checks its md5 and hands it to the system installer.
 */
public class UpdateUtils {

    public interface DownloadListener {
        void onDownloading(int progress);

        void onDownloadSuccess();

        void onDownloadFail();

        /**
         * The system DownloadManager's id of a download handed to it.
         */
        void onDownloadId(long downloadId);
    }

    /**
     * Set to stop the running download; it is cleared when a download starts.
     */
    public static volatile boolean mDownStopFlag = false;

    /**
     * Version being fetched by the in-thread download, cleared in its finally block; isDownloading
     * compares against it.
     */
    private static volatile String sDownloadingVersion;

    /**
     * Where the package of this version is (or will be) stored.
     */
    public static File getApkDownFile(String versionName) {
        Context context = YRBaseBizAppLike.getInstance().getContext();
        // External app folder first; when external storage is unavailable this is null and
        // internal files/download is used.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Example: version 2.1 gives mylive_2.1.apk.
        return new File(dir, "mylive_" + versionName + ".apk");
    }

    public static boolean hasDownloaded(Context context, String versionName) {
        File file = getApkDownFile(versionName);
        // A zero-length file counts as not downloaded.
        return file.exists() && file.length() > 0;
    }

    public static boolean isDownloading(String versionName) {
        return versionName != null && versionName.equals(sDownloadingVersion);
    }

    /**
     * Downloads url into file on the calling thread, reporting progress. With useDownloadManager the
     * system DownloadManager takes the download and only its id is reported.
     */
    public static void download(Context context, String url, File file, boolean useDownloadManager,
                                DownloadListener listener, String versionName) throws Exception {
        // This branch returns once the request is queued; progress, success and failure are not
        // reported through the listener.
        if (useDownloadManager) {
            android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
            request.setDestinationUri(Uri.fromFile(file));
            android.app.DownloadManager manager = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long id = manager.enqueue(request);
            Constant.setDownloadId(id);
            listener.onDownloadId(id);
            return;
        }
        // Cleared first so a stop requested before this download does not end it at once.
        mDownStopFlag = false;
        sDownloadingVersion = versionName;
        // Bytes go to a .part file and reach the final name only by the rename below, so
        // hasDownloaded cannot see a partial file.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Opens the connection; any status other than 200 reports failure before any file is
            // created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.onDownloadFail();
                return;
            }
            // -1 when the server sends no length; progress then stays 0 throughout.
            long total = connection.getContentLengthLong();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (mDownStopFlag) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // Computed in long to avoid overflow: 4,096,000 of 8,192,000 bytes gives 50.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Reported only when the whole percentage changes, not on every buffer.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onDownloading(progress);
                    }
                }
            }
            // A stopped download deletes its partial file and returns without any listener call.
            if (mDownStopFlag) {
                part.delete();
                return;
            }
            // If the rename fails the partial file is removed and failure reported.
            if (!part.renameTo(file)) {
                part.delete();
                listener.onDownloadFail();
                return;
            }
            listener.onDownloadSuccess();
        } finally {
            // Runs on success, failure, stop or an exception, which still propagates to the
            // caller.
            sDownloadingVersion = null;
            connection.disconnect();
        }
    }

    /**
     * Installs the package when its md5 matches; a package that doesn't is deleted.
     */
    public static void install(Context context, File file, String md5) {
        // A null or empty md5 skips the check; the comparison ignores case since md5Of yields
        // lowercase hex.
        if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(md5Of(file))) {
            file.delete();
            showToast(context, "安装包校验失败，请重新下载");
            return;
        }
        install(context, file);
    }

    public static void install(Context context, File file) {
        // The authority must match a FileProvider declared as package name plus
        // .update.fileprovider, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".update.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows a non-Activity context; read permission lets the installer open the
        // content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static String md5Of(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte, 32 characters in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A read failure returns an empty string, which never equals a non-empty md5, so
            // install deletes the file.
            return "";
        }
    }

    private static void showToast(final Context context, final String msg) {
        // Posted to the main looper so install can be called from a worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
