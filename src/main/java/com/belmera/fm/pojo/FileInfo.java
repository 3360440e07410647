/*
 * A serializable holder with a getter and a setter per field and no checks; FileUtil.GetFileInfo
 * fills the name, path, date and folder flag from disk, and also either the child count or the
 * size. The selection flag and the duration are set elsewhere.
 */
package com.belmera.fm.pojo;

import java.io.Serializable;

/**
 * One file or folder: count is the number of items a folder shows, modifiedDate is in ms and
 * duration (ms) is set for videos.
 */
public class FileInfo implements Serializable {

    private String fileName;
    private String filePath;
    /**
     * Length in bytes; GetFileInfo sets it only for files, so a folder keeps 0.
     */
    private long fileSize;
    private boolean isDir;
    /**
     * GetFileInfo leaves this at 0 unless it was asked to count children.
     */
    private int count;
    private long modifiedDate;
    /**
     * A selection mark for lists; nothing read from disk sets it.
     */
    private boolean selected;
    private long duration;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * FileOperateHelper.rename sets this together with the name after the disk rename succeeds.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isDir() {
        return isDir;
    }

    public void setDir(boolean dir) {
        isDir = dir;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
