/*
 * Accepts every folder, and any file whose extension after the last dot, lower-cased, is in the
 * given set.
 */
package com.belmera.fm.filehelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 根据文件后缀名来过滤文件的filter
 */
public class FilenameExtFilter implements FilenameFilter {
    private HashSet<String> mExts;

    /**
     * A null array leaves the set empty, so only folders pass.
     */
    public FilenameExtFilter(String[] exts) {
        mExts = new HashSet<String>();
        if (exts != null)
            mExts.addAll(Arrays.asList(exts));
    }

    public boolean contains(String ext) {
        return mExts.contains(ext.toLowerCase());
    }

    @Override
    public boolean accept(File dir, String filename) {
        if (new File(dir + File.separator + filename).isDirectory()) {
            return true;
        }

        // For example, "photo.JPG" yields "jpg"; a name with no dot is rejected.
        int i = filename.lastIndexOf('.');
        if (i != -1)
            return contains(filename.subSequence(i + 1, filename.length()).toString().toLowerCase());
        else
            return false;
    }
}
