package com.belmera.fm.filehelper;

import com.belmera.fm.callback.FileOperationListener;
import com.belmera.fm.pojo.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes, renames and moves files on disk; each operation reports the changed paths through
 * onFileChanged, then onFinish.
 */
public class FileOperateHelper {

    private final FileOperationListener mListener;

    public FileOperateHelper(FileOperationListener listener) {
        mListener = listener;
    }

    /**
     * Deletes files and folders (recursively); true only when all of them are gone.
     */
    public boolean Delete(List<FileInfo> files) {
        List<String> paths = new ArrayList<>();
        boolean success = true;
        for (FileInfo fileInfo : files) {
            success &= deleteFile(new File(fileInfo.getFilePath()));
            paths.add(fileInfo.getFilePath());
        }
        notifyChanged(paths);
        return success;
    }

    private boolean deleteFile(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Renames on disk and updates the FileInfo's name and path; false when the rename fails.
     */
    public boolean rename(FileInfo fileInfo, String newName) {
        File file = new File(fileInfo.getFilePath());
        File newFile = new File(file.getParent(), newName);
        if (newFile.exists() || !file.renameTo(newFile)) {
            return false;
        }
        List<String> paths = new ArrayList<>();
        paths.add(fileInfo.getFilePath());
        paths.add(newFile.getPath());
        fileInfo.setFileName(newName);
        fileInfo.setFilePath(newFile.getPath());
        notifyChanged(paths);
        return true;
    }

    /**
     * Moves the files into targetFolder, keeping their names; a file whose name is taken there
     * stays where it is. True only when all of them moved.
     */
    public boolean moveFiles(List<FileInfo> files, String targetFolder) {
        List<String> paths = new ArrayList<>();
        boolean success = true;
        for (FileInfo fileInfo : files) {
            File file = new File(fileInfo.getFilePath());
            File newFile = new File(targetFolder, file.getName());
            if (newFile.exists() || !file.renameTo(newFile)) {
                success = false;
                continue;
            }
            paths.add(file.getPath());
            paths.add(newFile.getPath());
        }
        notifyChanged(paths);
        return success;
    }

    private void notifyChanged(List<String> paths) {
        if (mListener != null) {
            mListener.onFileChanged(paths);
            mListener.onFinish();
        }
    }
}
