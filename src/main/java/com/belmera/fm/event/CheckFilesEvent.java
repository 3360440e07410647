package com.belmera.fm.event;

import com.belmera.fm.pojo.FileInfo;

import java.util.List;

/**
 * Carries the selected files to the paste screen; operate type 1 is move, 2 is copy.
 */
public class CheckFilesEvent {

    private int operateType;
    private List<FileInfo> fileInfoList;

    public CheckFilesEvent(int operateType, List<FileInfo> fileInfoList) {
        this.operateType = operateType;
        this.fileInfoList = fileInfoList;
    }

    public int getOperateType() {
        return operateType;
    }

    public List<FileInfo> getFileInfoList() {
        return fileInfoList;
    }
}
