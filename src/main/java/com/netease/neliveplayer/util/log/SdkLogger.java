/*
 * Sends log messages to logcat, appends them to a file and forwards them to a registered listener.
 * print records the time and caller thread at once, then queues the formatting and output on one
 * background thread, so messages are written in call order. The listener is called right away on
 * the caller's thread. The file path comes from setLogDir, and nothing is written to a file until
 * it has been given a non-empty directory. level decides what reaches the file and the listener,
 * while logcat gets every message as long as logEnabled is true.
 */
package com.netease.neliveplayer.util.log;

import android.text.TextUtils;
import android.util.Log;

import com.netease.neliveplayer.PlayerSdk;
import com.netease.neliveplayer.util.storage.StorageManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class SdkLogger {
    /**
     * Threshold: only messages whose priority is greater than or equal to this value reach the
     * file and the listener; the default DEBUG leaves out VERBOSE.
     */
    private static AtomicInteger level = new AtomicInteger(Log.DEBUG);
    private static String logDir;
    private static String logFileName;
    private static boolean callbackEnabled = true;
    private static boolean logEnabled = true;
    /**
     * SimpleDateFormat is not thread-safe; this one is used only inside tasks run on the single
     * executor thread.
     */
    private static final DateFormat timeFormat =  new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private static final DateFormat fileNameFormat =  new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
    /**
     * One worker thread runs tasks one at a time, which keeps file lines in the order the calls
     * were made.
     */
    private static final Executor logExecutor = Executors.newSingleThreadExecutor();

    public static void setLogDir(String dir, int logLevel) {
        logDir = dir;
        level.set(logLevel);
        // Every call starts a new file, named by the current time as
        // year-month-day-hour-minute-second plus ".log".
        logFileName = fileNameFormat.format(new Date()) + ".log";
    }

    public static void info(final String tag, final String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void verbose(final String tag, final String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }


    public static void error(final String tag, final String msg) {
        error(tag, msg, null);
    }

    public static void debug(final String tag, final String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void warn(final String tag, final String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void error(final String tag, final String msg, final Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void warn(final String tag, final String msg, final Throwable tr) {
        print(Log.WARN, tag, msg, tr);
    }

    private static void print(final int priority, final String tag,
                              final String msg, final Throwable tr) {
        if(logEnabled) {
            // Time and thread id are read before queuing, so they show the caller and not the
            // executor thread.
            final long timestamp = System.currentTimeMillis();
            final long threadId = Thread.currentThread().getId();
            logExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    String time = timeFormat.format(new Date(timestamp));
                    //print log message
                    Log.println(priority, tag, threadId + "/" + msg + "\n" + Log.getStackTraceString(tr));
                    //write log to file
                    if (level.intValue() <= priority) {
                        // File writing is skipped while logDir is null or empty.
                        if (!TextUtils.isEmpty(logDir)) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(time);
                            builder.append(": ");
                            builder.append(tag);
                            builder.append(": ");
                            builder.append(msg);
                            builder.append("\n");
                            if (tr != null) {
                                builder.append(Log.getStackTraceString(tr));
                                builder.append("\n");
                            }
                            writeToFile(builder.toString(), getLogFilePath());
                        }
                    }
                }
            });
        }
        //on log callback
        if (callbackEnabled && PlayerSdk.getLogListener() != null) {
            // Example: with level WARN (5), an info call (4) fails 5 <= 4 and is neither written
            // to the file nor sent to the listener.
            if (level.intValue() <= priority && PlayerSdk.getLogListener() != null) {
                PlayerSdk.getLogListener().onLog(priority, tag, msg);
            }
        }
    }

    public static void disableLogging() {
        // ASSERT is above ERROR, the highest priority these methods use, so file output and the
        // listener stop; logcat output goes on because logEnabled is unchanged.
        level.set(Log.ASSERT);
    }

    private static boolean writeToFile(String content, String filePath) {
        if(TextUtils.isEmpty(content)) {
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        boolean success = true;
        // Storage is checked before each write.
        StorageManager.getInstance().checkStorage();
        BufferedWriter bufferedWriter = null;
        try {
            // Opens the file in append mode for every message and closes it afterwards; returns
            // false if any write or close fails.
            bufferedWriter = new BufferedWriter(new FileWriter(filePath, true));
            bufferedWriter.write(content);
            bufferedWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }
            }
        }

        return success;
    }

    //最新日志文件
    public static String getLogFilePath() {
        // Creates the directory if it is missing; the caller has already made sure logDir is not
        // empty.
        File dir = new File(logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // A slash is added only when needed, so "logs" and "logs/" both give "logs/" followed by
        // the file name.
        return logDir + (logDir.endsWith("/")?"":"/") + logFileName;
    }
}
