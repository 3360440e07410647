/*
 * Copies the given files and folders into one destination folder on a background thread while a
 * cancellable spinner dialog shows percentage progress. paste first sums the total size, then
 * CopyFile walks folders recursively, choosing numbered names on clashes, and copyFile streams the
 * bytes while raising currentSize and posting progress to the handler. Each destination path
 * written is recorded in filePaths. When the activity still exists, finish dismisses the dialog,
 * deletes those files if the task was cancelled, passes them to the media scanner and posts a
 * PasteResultEvent.
 */
package com.belmera.fm.filehelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belmera.fm.event.PasteResultEvent;
import com.belmera.fm.pojo.FileInfo;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class CopyFileTask extends AsyncTask<FileInfo, Void, List<String>>
        implements DialogInterface.OnCancelListener {

    private final String desPath;
    /**
     * Weak so a running copy does not keep the activity alive; every use checks it for null.
     */
    private final WeakReference<Activity> activity;
    private AlertDialog dialog;
    /**
     * Destination paths written so far; used to roll back on cancel and to feed the media scan.
     */
    private List<String> filePaths = new ArrayList<>();
    /**
     * Progress counters: totalSize is summed once in paste, and currentSize grows with every chunk
     * written, so 50 KB written of 200 KB shows 25%.
     */
    private long totalSize;
    private long currentSize;

    public CopyFileTask(Activity activity, String desPath) {
        this.activity = new WeakReference<>(activity);
        this.desPath = desPath;
    }

    @Override
    protected void onPreExecute() {
        Activity act = activity.get();
        if (act != null) {
            // Cancelable, so dismissing the dialog by back press calls onCancel, which cancels the
            // task.
            dialog = new SpotsDialog.Builder().setContext(act).setMessage("文件复制中...\n0%").setCancelable(true).build();
            dialog.setOnCancelListener(this);
            if (!act.isFinishing()) {
                dialog.show();
            }
        }
    }

    @Override
    protected void onCancelled(List<String> list) {
        super.onCancelled(list);
        finish(list);
    }

    @Override
    protected void onPostExecute(List<String> list) {
        // A cancelled task is finished through onCancelled, so this guard keeps finish from
        // running twice.
        if (isCancelled()) {
            return;
        }
        super.onPostExecute(list);
        finish(list);
    }

    @Override
    protected List<String> doInBackground(FileInfo... fileInfos) {
        // A task cancelled before it starts returns null, which finish treats as no error.
        if (isCancelled()) {
            return null;
        }
        List<String> resultList = new ArrayList<>();
        // Any exception, including the IllegalStateException from CopyFile, becomes one entry
        // describing the whole input array; an empty list means every file was copied.
        try {
            paste(fileInfos, desPath);
        } catch (Exception e) {
            resultList.add(Arrays.toString(fileInfos));
        }
        return resultList;
    }

    private void finish(List<String> list) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Activity act = activity.get();
        if (act != null) {
            // On cancel, every recorded file is deleted, including one that was only partly
            // written.
            if (isCancelled()) {
                for (String item : filePaths) {
                    File copiedFile = new File(item);
                    if (copiedFile.exists()) {
                        copiedFile.delete();
                    }
                }
            }

            // The path array is built whether or not the task was cancelled, so the media scan
            // also runs after a rollback.
            String[] array = new String[filePaths.size()];
            filePaths.toArray(array);
            //通知媒体库更新文件夹
            MediaScannerConnection.scanFile(act, array, null, null);

            //通知文件浏览页面刷新文件列表
            if (isCancelled()) {
                // The flag is false only on cancel; a failed copy still posts true and is reported
                // by the toast below.
                EventBus.getDefault().post(new PasteResultEvent(false));
            } else {
                EventBus.getDefault().post(new PasteResultEvent(true));
            }
            // Non-empty list means the copy threw.
            if (list != null && !list.isEmpty()) {
                Toast.makeText(act, "无法打开文件", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void paste(FileInfo[] vCheckFiles, String vDescFileFolder) {
        // Empty input returns before sizing, leaving totalSize at zero.
        if (vCheckFiles.length == 0) {
            return;
        }

        // Totals are computed before any copying, so the percentage covers the whole batch;
        // folders are sized with FileUtil.getDirSize.
        for (FileInfo file : vCheckFiles) {
            if (file.isDir()) {
                totalSize += FileUtil.getDirSize(file.getFilePath());
            } else {
                totalSize += file.getFileSize();
            }
        }

        for (FileInfo vCheckFile : vCheckFiles) {
            // Cancellation is checked between top-level items here, and between chunks inside
            // copyFile.
            if(isCancelled()){
                return;
            }
            CopyFile(vCheckFile, vDescFileFolder);
        }
    }

    private void CopyFile(FileInfo srcFile, String descFolder) {
        if (srcFile == null || descFolder == null)
            return;
        File sourceFile = new File(srcFile.getFilePath());
        if (sourceFile.isDirectory()) {
            String newName = FileUtil.makePath(descFolder, srcFile.getFileName());
            File newFile = new File(newName);
            // A clashing folder name gets a space and a counter: if Photos exists, Photos 1 is
            // tried, then Photos 2.
            int i = 1;
            while (newFile.exists()) {
                newName = FileUtil.makePath(descFolder, srcFile.getFileName() + " " + i);
                newFile = new File(newName);
                i++;
            }
            for (File file : sourceFile.listFiles()) {
                // Hidden entries and those that FileUtil.isNormalFile rejects are skipped; the
                // rest go into newName, which copyFile creates with mkdirs.
                if (!file.isHidden() && FileUtil.isNormalFile(file.getAbsolutePath()))
                    CopyFile(FileUtil.GetFileInfo(file, false), newName);
            }
        } else {
            String dest = copyFile(srcFile.getFilePath(), descFolder);
            // A file that could not be copied fails the paste, which doInBackground reports.
            if (dest == null) {
                throw new IllegalStateException("cannot copy " + srcFile.getFilePath());
            }
            filePaths.add(dest);
        }

    }

    private String copyFile(String old_path, String new_path) {
        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            File old = new File(old_path);

            // Returns null for a missing source or a directory, which the caller treats as a
            // failure.
            if (!old.exists() || old.isDirectory()) {
                return null;
            }

            //创建文件输入流,打开原始文件。
            input = new FileInputStream(old);

            File new_File = new File(new_path);
            //判断目标目录是否存在，不存在则去创建
            if (!new_File.exists() && !new_File.mkdirs()) {
                return null;
            }

            //创建新文件
            String newFilePath = FileUtil.makePath(new_path, old.getName());
            File outFile = new File(newFilePath);
            String ext = FileUtil.getExtFromFilename(old.getName());
            int i = 1;
            // A clash puts the counter before the extension, so report.pdf becomes report 1.pdf,
            // then report 2.pdf; when ext is empty no dot is added.
            while (outFile.exists()) {
                newFilePath = FileUtil.makePath(new_path, FileUtil.getNameFromFilename(old.getName()) + " " + i
                        + (ext.isEmpty() ? "" : "." + ext));
                outFile = new File(newFilePath);
                i++;
            }

            //创建目标文件
            if (outFile.createNewFile()) {
                output = new FileOutputStream(outFile);
            } else {
                return null;
            }

            //缓冲区
            byte buffer[] = new byte[1024 * 100];
            int length;
            // The loop stops early when the task is cancelled; the partial file is still returned
            // and recorded, so finish can delete it.
            while ((length = input.read(buffer, 0, buffer.length)) != -1 && !isCancelled()) {
                output.write(buffer, 0, length);
                currentSize += length;
                // Each chunk of up to 102400 bytes posts message 100 so the handler refreshes the
                // dialog percentage.
                handler.sendEmptyMessage(100);
            }

            return newFilePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            //复制失败，返回 null
        } finally {
            //关闭流
            try {
                // Streams are closed on every path, including the early null returns that happen
                // after input was opened.
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog cancels the task with interruption, and the copy loops see it
        // through isCancelled.
        cancel(true);
    }

    /**
     * Uses the looper of the thread that builds the task, so progress posted from the background
     * thread updates the dialog there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity act = activity.get();
            if (msg.what == 100 && act != null && !act.isFinishing()) {
                // Long arithmetic, e.g. 30720 bytes of 102400 gives 3072000 / 102400 = 30%.
                dialog.setMessage("文件复制中...\n" + currentSize * 100 / totalSize + "%");
            }
        }
    };
}
