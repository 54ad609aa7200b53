/*
 * Builds the filter list for one asset folder: copies that folder's .model and .png assets into a
 * same-named folder under the app's external files directory, then scans that folder for model
 * paths, display names and icons. getFilterFiles drives the rest: copyFilterModelFiles and
 * copyFilterIconFiles each copy and then list, getFilterNames lists again, and copyFileIfNeed with
 * getFilePath does the per-file copy. Display names are file names with a 13-character prefix and
 * the extension removed, which is how a model is matched to its icon.
 */
package com.yr.agora.dialog.beauty.child.lvjing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sensetime.effects.view.FilterItem;
import com.yr.agora.R;
import com.yr.tool.YRLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LvJingUtils {

    public static ArrayList<FilterItem> getFilterFiles(Context context,String type) {
        ArrayList<FilterItem> filters = new ArrayList<>();

        // This category icon is used for the original entry and as the fallback for any filter
        // without its own icon; an unknown type keeps mode_original.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.mode_original);
        if(type.equals("filter_portrait")) {
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_portrait_nature);
        }
        else if(type.equals("filter_scenery")) {
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_scenery_nature);
        }
        else if(type.equals("filter_still_life")) {
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_still_life_nature);
        }
        else if(type.equals("filter_food")) {
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_food_nature);
        }

        // The first entry is always the original, with a null model path.
        filters.add(new FilterItem("original", icon, null));

        // Copying models and icons must run before getFilterNames, which only scans the folder the
        // copies land in.
        List<String> filterModelFiles = copyFilterModelFiles(context, type);
        Map<String, Bitmap> filterIcons = copyFilterIconFiles(context, type);
        List<String> filtersName = getFilterNames(context, type);

        // Model paths and names come from two scans of the same folder with the same tests, so
        // index i in both refers to the same file as long as the listing comes back in the same
        // order.
        if (filterModelFiles != null && filterModelFiles.size() != 0) {
            for (int i = 0 ; i < filterModelFiles.size(); i++){
                // A missing icon key and a png that failed to decode both give null here, and the
                // category icon is used instead.
                if (filterIcons.get(filtersName.get(i)) != null) {
                    filters.add(new FilterItem(filtersName.get(i), filterIcons.get(filtersName.get(i)), filterModelFiles.get(i)));
                } else {
                    filters.add(new FilterItem(filtersName.get(i), icon, filterModelFiles.get(i)));
                }
            }
        }

        return filters;
    }

    /**
     * Returns absolute paths of .model files in the destination folder, or an empty list when
     * there is no external files directory.
     */
    public static List<String> copyFilterModelFiles(Context context, String type) {
        String dstDir;
        List<String> ret = new ArrayList<>();
        String[] files = null;
        try {
            files = context.getAssets().list(type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        File effectFileDir = context.getExternalFilesDir(null);
        if (effectFileDir != null) {
            dstDir = effectFileDir.getAbsolutePath() + File.separator + type;
            File dir = new File(dstDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } else {
            dstDir = null;
            return ret;
        }
        // indexOf matches .model anywhere in the name, not only at the end; the later scan does
        // require the suffix.
        for(int i = 0; i < files.length; i++) {
            String name = files[i];
            int pos = name.indexOf(".model");
            if(pos != -1)
                copyFileIfNeed(context, name, type);
        }
        // Scanning the destination rather than the asset list returns every .model file already in
        // that folder, not just the ones copied in this call.
        File[] filterFiles = new File(dstDir).listFiles();
        if (filterFiles != null && filterFiles.length != 0) {
            for (int i = 0; i < filterFiles.length; i++) {
                if (!filterFiles[i].isDirectory()) {
                    String filePath = filterFiles[i].getAbsolutePath();
                    String fileName = filterFiles[i].getPath();
                    if (filePath.trim().toLowerCase().endsWith(".model")) {
                        // 文件路径包含filter
                        if(filePath.indexOf("filter") != -1) {
                            ret.add(filePath);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Maps each icon's stripped name to its decoded bitmap; the TreeMap keeps keys sorted, and a
     * later file with the same stripped name replaces an earlier one.
     */
    public static Map<String, Bitmap> copyFilterIconFiles(Context context, String type) {
        String dstDir;
        Map<String, Bitmap> ret = new TreeMap<>();
        String[] files = null;
        try {
            files = context.getAssets().list(type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        File effectFileDir = context.getExternalFilesDir(null);
        if (effectFileDir != null) {
            dstDir = effectFileDir.getAbsolutePath() + File.separator + type;
            File dir = new File(dstDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } else {
            dstDir = null;
            return ret;
        }
        for(int i = 0; i < files.length; i++) {
            String name = files[i];
            int pos = name.indexOf(".png");
            if(pos != -1)
                copyFileIfNeed(context, name, type);
        }
        File[] filterFiles = new File(dstDir).listFiles();
        if (filterFiles != null && filterFiles.length != 0) {
            for (int i = 0; i < filterFiles.length; i++) {
                if (!filterFiles[i].isDirectory()) {
                    String filePath = filterFiles[i].getAbsolutePath();
                    String fileName = filterFiles[i].getPath();
                    if (filePath.trim().toLowerCase().endsWith(".png")) {
                        // 文件路径包含filter
                        if(filePath.indexOf("filter") != -1) {
                            // Example: 0123456789abcwarm.png becomes warm.png after the prefix and
                            // warm after the extension; a name shorter than 13 characters makes
                            // substring throw.
                            fileName = filterFiles[i].getName();
                            fileName = fileName.substring(13);	// 去掉文件名前13个字符的前缀
                            fileName = getFileNameNoEx(fileName);
                            ret.put(fileName, BitmapFactory.decodeFile(filePath));
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns true when the file already exists, when there is no external files directory, or
     * after a full copy. An existing file is never overwritten, so a changed asset is not recopied
     * while the old copy remains. On IOException the partial file is deleted and false is
     * returned.
     */
    public static boolean copyFileIfNeed(Context context, String fileName, String type) {
        String destFilePath = getFilePath(context, type + File.separator + fileName);
        if (destFilePath != null) {
            File destFile = new File(destFilePath);
            if (!destFile.exists()) {
                try {
                    if (destFile.exists()) {
                        destFile.delete();
                    }
                    destFile.createNewFile();
                    InputStream src = context.getAssets().open(type + File.separator + fileName);
                    if (src == null) {
                        YRLogger.e("copyMode","the src is not existed");
                        return false;
                    }

                    OutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(destFile);

                        // Copies in 4096-byte chunks until read returns no more bytes; the nested
                        // finally closes the output even if closing the input throws.
                        byte[] buf = new byte[4096];
                        int len;
                        while ((len = src.read(buf)) > 0) {
                            outputStream.write(buf, 0, len);
                        }
                    } finally {
                        try {
                            src.close();
                        } finally {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        }
                    }
                    return true;
                } catch (IOException e) {
                    destFile.delete();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Resolves against the application context's external files directory; returns null when that
     * directory is unavailable, in which case copyFileIfNeed skips the copy.
     */
    public static String getFilePath(Context context, String name) {
        Context appContext = context.getApplicationContext();
        File externalFilesDir = appContext.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            return externalFilesDir.getAbsolutePath() + File.separator + name;
        }
        return null;
    }

    /**
     * Same scan and tests as copyFilterModelFiles, returning stripped names instead of paths, so
     * 0123456789abcwarm.model gives warm.
     */
    public static List<String> getFilterNames(Context context, String type) {
        String dstDir;
        List<String> ret = new ArrayList<>();
        File effectFileDir = context.getExternalFilesDir(null);
        if (effectFileDir != null) {
            dstDir = effectFileDir.getAbsolutePath() + File.separator + type;
            File dir = new File(dstDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } else {
            dstDir = null;
        }
        File[] filterFiles = new File(dstDir).listFiles();
        if (filterFiles != null && filterFiles.length != 0) {
            for (int i = 0; i < filterFiles.length; i++) {
                if (!filterFiles[i].isDirectory()) {
                    String filePath = filterFiles[i].getAbsolutePath();
                    if (filePath.trim().toLowerCase().endsWith(".model")) {
                        // 文件路径包含filter
                        if(filePath.indexOf("filter") != -1) {
                            String fileName = filterFiles[i].getName();
                            fileName = fileName.substring(13);	// 去掉文件名前13个字符的前缀
                            fileName = getFileNameNoEx(fileName);
                            ret.add(fileName);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Cuts at the last dot, so a.b.model gives a.b; a name with no dot, an empty string or null is
     * returned unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot >-1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

}
