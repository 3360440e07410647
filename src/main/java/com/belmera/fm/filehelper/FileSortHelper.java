/*
 * Gives the comparator a folder listing is sorted with; setSortMethod stores the chosen method in
 * mSort, and getComparator returns the name comparator cmpName.
 */
package com.belmera.fm.filehelper;

import com.belmera.fm.pojo.FileInfo;

import java.util.Comparator;

/**
 * Sort order of a folder listing: folders first, then by the sort method.
 */
public class FileSortHelper {

    public enum SortMethod {
        name
    }

    private SortMethod mSort = SortMethod.name;

    public void setSortMethod(SortMethod sort) {
        mSort = sort;
    }

    public Comparator<FileInfo> getComparator() {
        return cmpName;
    }

    private final Comparator<FileInfo> cmpName = new Comparator<FileInfo>() {
        @Override
        public int compare(FileInfo object1, FileInfo object2) {
            // A folder and a file: the folder sorts first, so folder "z" comes before file
            // "A.txt".
            if (object1.isDir() != object2.isDir()) {
                return object1.isDir() ? -1 : 1;
            }
            // Two folders or two files: names are compared ignoring case, so "A.txt" precedes
            // "b.txt".
            return object1.getFileName().compareToIgnoreCase(object2.getFileName());
        }
    };
}
