package com.belmera.fm.callback;

import java.util.List;

/**
 * Callback for file operations reporting changed paths, then completion.
 */
public interface FileOperationListener {

    /**
     * 回调需要刷新的文件（夹）路径列表
     * @param filePaths just like path/new/filename
     */
    void onFileChanged(List<String> filePaths);

    void onFinish();

}
