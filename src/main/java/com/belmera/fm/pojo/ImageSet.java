/*
 * Serializable group of FileInfo images under one folder path, with a cover image and the list of
 * its items.
 */
package com.belmera.fm.pojo;

import java.io.Serializable;
import java.util.List;

public class ImageSet implements Serializable {

    public String path;
    public String name;//文件夹的名字
    public FileInfo cover;
    public List<FileInfo> imageItems;

    @Override
    public boolean equals(Object obj) {
        // Two sets are equal when both path and name match ignoring case; a non-ImageSet argument
        // falls back to identity comparison.
        try {
            ImageSet other = (ImageSet) obj;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return super.equals(obj);
    }
}
