/*
 * Counts files per category from the Android media store and maps file names to categories by
 * extension. refreshCategoryInfo first zeroes each entry in sCategories, then runs one MediaStore
 * query per media category. Music, Video and Picture query their own tables, while Doc, Zip and
 * Apk share the files table with different selections. Only rows whose path still exists on disk
 * are counted, and sizes are always stored as zero. Results live in mCategoryInfo, which
 * getCategoryInfos returns directly, so callers see later refreshes.
 */
package com.belmera.fm.filehelper;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

public class FileCategoryHelper {

    /**
     * Categories zeroed by refreshCategoryInfo; Txt, Pdf, Xls and Ppt are not listed, so a refresh
     * gives them no entry.
     */
    public static FileCategory[] sCategories = new FileCategory[]{
            FileCategory.Music,
            FileCategory.Video,
            FileCategory.Picture,
            FileCategory.Doc,
            FileCategory.Zip,
            FileCategory.Apk,
            FileCategory.Other
    };
    private final String LOG_TAG = "FileCategoryHelper";
    private Activity mContext;
    /**
     * Keyed by category; setCategoryInfo changes entries in place, so the returned map and its
     * CategoryInfo objects change on each refresh.
     */
    private HashMap<FileCategory, CategoryInfo> mCategoryInfo = new HashMap<>();

    public FileCategoryHelper(Activity context) {
        mContext = context;
    }

    public class CategoryInfo {
        public long count;
        public long size;
    }

    /**
     * Values run from 1 to 11 in declaration order and are read through getValue.
     */
    public enum FileCategory {
        Music(1),
        Video(2),
        Picture(3),
        Doc(4),
        Zip(5),
        Apk(6),
        Txt(7),
        Pdf(8),
        Xls(9),
        Ppt(10),
        Other(11);

        private int value;

        FileCategory(int i) {
            this.value = i;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Creates the entry on first use, then overwrites both fields, so one category never gets a
     * second entry.
     */
    private void setCategoryInfo(FileCategory fc, long count, long size) {
        CategoryInfo categoryInfo = mCategoryInfo.get(fc);
        if(categoryInfo == null){
            categoryInfo = new CategoryInfo();
            mCategoryInfo.put(fc, categoryInfo);
        }
        categoryInfo.count = count;
        categoryInfo.size = size;
    }

    public void refreshCategoryInfo() {
        // Zeroing first means a category whose query fails or returns no rows reports 0 rather
        // than an old count.
        for (FileCategory fc : sCategories) {
            setCategoryInfo(fc, 0, 0);
        }

        // query media database
        Uri uri = MediaStore.Audio.Media.getContentUri("external");
        refreshMediaCategory(FileCategory.Music, uri);
        uri = MediaStore.Video.Media.getContentUri("external");
        refreshMediaCategory(FileCategory.Video, uri);
        uri = MediaStore.Images.Media.getContentUri("external");
        refreshMediaCategory(FileCategory.Picture, uri);
        // The same files table serves all three; buildSelectionByCategory narrows each one by MIME
        // type or path.
        uri = MediaStore.Files.getContentUri("external");
        refreshMediaCategory(FileCategory.Doc, uri);
        refreshMediaCategory(FileCategory.Zip, uri);
        refreshMediaCategory(FileCategory.Apk, uri);
    }



    private boolean refreshMediaCategory(FileCategory fc, Uri uri) {
        String[] mediaColumns = new String[]{
                MediaStore.MediaColumns.DATA
        };
        // query
        Cursor cursor = mContext.getContentResolver().query(uri,
                mediaColumns,
                buildSelectionByCategory(fc),
                null, null);
        // A null cursor leaves the zeroed entry in place and returns false.
        if (cursor == null) {
            Log.e(LOG_TAG, "fail to query uri:" + uri);
            return false;
        }

        if (cursor.moveToFirst()) {
            int count = 0;
            do {
                String path = cursor.getString(0);
                // Rows whose file is gone from disk are skipped, so count can be lower than the
                // number of rows.
                if (new File(path).exists()) {
                    count++;
                }
            } while (cursor.moveToNext());
            // Only the count is stored; size stays 0.
            setCategoryInfo(fc, count, 0);
        } else {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public HashMap<FileCategory, CategoryInfo> getCategoryInfos() {
        return mCategoryInfo;
    }

    /**
     * Music, Video, Picture and Other get null, which means no filter on their table.
     */
    private String buildSelectionByCategory(FileCategory fc) {
        String result = null;
        switch (fc) {
            case Apk:
                // Apk matches on the path suffix in the _data column rather than on a MIME type.
                result = "_data LIKE '%.apk'";
                break;
            case Doc:
                result = buildDocSelection();
                break;
            case Zip:
                result = "(" + MediaStore.Files.FileColumns.MIME_TYPE + " == '" + FileUtil.sZipFileMimeType + "')";
                break;
            default:
                break;
        }
        return result;
    }


    private String buildDocSelection() {
        StringBuilder selection = new StringBuilder();
        final Set<String> mimeTypes = FileUtil.sDocMimeTypesSet;
        for (final String mimeType : mimeTypes) {
            // Each type adds a clause followed by OR; with types a and b this holds
            // (mime_type=='a') OR (mime_type=='b') OR, and the substring below cuts after the last
            // ')' to drop the trailing OR; an empty set gives an empty string.
            selection.append("(" + MediaStore.Files.FileColumns.MIME_TYPE + "=='" + mimeType + "') OR ");
        }
        return selection.substring(0, selection.lastIndexOf(")") + 1);
    }

    public static FileCategory getFileCategory(String filename) {
        // Names without any dot fall into Other.
        if (!filename.contains(".")) {
            return FileCategory.Other;
        }
        // The extension is everything after the last dot and is matched case-sensitively, so
        // photo.JPG is Other, and a name ending in a dot gives an empty extension, also Other.
        String ext = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
        switch (ext) {
            case "zip":
            case "rar":
                return FileCategory.Zip;
            case "mp3":
            case "wav":
            case "wma":
                return FileCategory.Music;
            case "mp4":
            case "3gpp":
            case "wmv":
            case "mpeg":
            case "3gp":
                return FileCategory.Video;
            case "apk":
                return FileCategory.Apk;
            case "doc":
            case "docx":
                return FileCategory.Doc;
            case "txt":
                return FileCategory.Txt;
            case "pdf":
                return FileCategory.Pdf;
            case "png":
            case "jpg":
            case "jpeg":
            case "bmp":
                return FileCategory.Picture;
            case "ppt":
            case "pptx":
                return FileCategory.Ppt;
            case "xls":
            case "xlsx":
                return FileCategory.Xls;
            default:
                return FileCategory.Other;
        }
    }
}
