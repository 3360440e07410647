package com.belmera.fm.filehelper;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;

import com.belmera.fm.pojo.FileInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * File helpers shared by the screens: FileInfo from disk, storage root, names and sizes as text.
 */
public class FileUtil {

    public static final String sZipFileMimeType = "application/zip";

    /**
     * doc/docx, xls/xlsx, ppt/pptx, pdf and txt.
     */
    public static final HashSet<String> sDocMimeTypesSet = new HashSet<>(Arrays.asList(
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/pdf",
            "text/plain"));

    private static final String ANDROID_SECURE = "/mnt/sdcard/.android_secure";

    public static String getSdDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static boolean isNormalFile(String fullName) {
        return !fullName.equals(ANDROID_SECURE);
    }

    /**
     * Hidden files (name starting with a dot) are not shown.
     */
    public static boolean shouldShowFile(String path) {
        return !new File(path).isHidden();
    }

    /**
     * Null when the path does not exist.
     */
    public static FileInfo GetFileInfo(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        return GetFileInfo(file, false);
    }

    public static FileInfo GetFileInfo(File file, boolean countChildren) {
        return GetFileInfo(file, countChildren, false);
    }

    /**
     * With countChildren a folder's count is the number of items it shows (hidden ones only with
     * showHidden).
     */
    public static FileInfo GetFileInfo(File file, boolean countChildren, boolean showHidden) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setFileName(file.getName());
        fileInfo.setFilePath(file.getPath());
        fileInfo.setModifiedDate(file.lastModified());
        fileInfo.setDir(file.isDirectory());
        if (fileInfo.isDir()) {
            int count = 0;
            File[] files = countChildren ? file.listFiles() : null;
            if (files != null) {
                for (File child : files) {
                    String path = child.getAbsolutePath();
                    if (isNormalFile(path) && (showHidden || shouldShowFile(path))) {
                        count++;
                    }
                }
            }
            fileInfo.setCount(count);
        } else {
            fileInfo.setFileSize(file.length());
        }
        return fileInfo;
    }

    /**
     * B below 1 KB, then KB, MB and GB with one decimal (MB above 100 without).
     */
    public static String convertStorage(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.US, "%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(Locale.US, f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(Locale.US, f > 100 ? "%.0f KB" : "%.1f KB", f);
        }
        return String.format(Locale.US, "%d B", size);
    }

    public static long getDirSize(String path) {
        long size = 0;
        File[] files = new File(path).listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            size += file.isDirectory() ? getDirSize(file.getPath()) : file.length();
        }
        return size;
    }

    public static String makePath(String path1, String path2) {
        if (path1.endsWith(File.separator)) {
            return path1 + path2;
        }
        return path1 + File.separator + path2;
    }

    /**
     * "a.tar.gz" gives "a.tar"; a name without a dot is returned whole.
     */
    public static String getNameFromFilename(String filename) {
        int dotPosition = filename.lastIndexOf('.');
        if (dotPosition != -1) {
            return filename.substring(0, dotPosition);
        }
        return filename;
    }

    /**
     * "a.tar.gz" gives "gz"; a name without a dot gives "".
     */
    public static String getExtFromFilename(String filename) {
        int dotPosition = filename.lastIndexOf('.');
        if (dotPosition != -1) {
            return filename.substring(dotPosition + 1);
        }
        return "";
    }

    public static boolean isFileNameExist(String parent, String name) {
        return new File(parent, name).exists();
    }

    /**
     * Date and time in the user's formats.
     */
    public static String formatDateString(Context context, long time) {
        Date date = new Date(time);
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }
}
