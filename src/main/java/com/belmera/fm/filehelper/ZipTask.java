/*
 * Compresses the given files and folders into one zip archive at zipname in the background, with a
 * cancellable percentage dialog. createZip first totals the input sizes. It then writes each plain
 * file at the archive root by its name, and each folder recursively with paths relative to the
 * folder's parent. The copy loops add to currentSize and post a handler message at most once a
 * second to update the dialog. Cancelling the dialog cancels the task, and finish then deletes the
 * incomplete archive, scans the path, posts a refresh event and shows a toast on failure.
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

import com.belmera.fm.event.RefreshFileViewEvent;

import dmax.dialog.SpotsDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.greenrobot.eventbus.EventBus;

public final class ZipTask extends AsyncTask<String, Void, List<String>> implements DialogInterface.OnCancelListener{
    /**
     * Held weakly so the task does not keep a closed activity alive; every use checks for null.
     */
    private final WeakReference<Activity> activity;
    private final int BUFFER = 10240;

    /**
     * Output path of the archive, and also the file that finish deletes after a cancel or failure.
     */
    private  final String zipname;
    private AlertDialog dialog;
    /**
     * Shared between the worker thread and the handler; currentTime starts at 0, so the first
     * buffer copied always posts an update.
     */
    private long currentSize;
    private long totalSize;
    private long currentTime;

    public ZipTask(Activity activity, String zipname){
        this.activity = new WeakReference<>(activity);
        this.zipname = zipname;
    }


    @Override
    protected void onPreExecute() {
        Activity activity = this.activity.get();
        if (activity != null) {
            dialog = new SpotsDialog.Builder()
                    .setContext(activity)
                    .setMessage("文件压缩中...\n0%")
                    .setCancelable(true)
                    .build();
            dialog.setOnCancelListener(this);

            if (!activity.isFinishing())
                dialog.show();

        }
    }

    @Override
    protected List<String> doInBackground(String... params) {
        // If cancelled before starting, null is returned; finish treats null as no failure list.
        if (isCancelled())
            return null;
        final List<String> zipFailed = new ArrayList<>();
        try {
            createZip(params, zipname);
        } catch (Exception e) {
            zipFailed.add(Arrays.toString(params));
        }

        return zipFailed;
    }

    @Override
    protected void onPostExecute(List<String> zipFailed) {
        if (isCancelled())
            return;
        super.onPostExecute(zipFailed);
        finish(zipFailed);
    }

    @Override
    protected void onCancelled(List<String> zipFailed) {
        super.onCancelled(zipFailed);
        finish(zipFailed);
    }

    private void finish(List<String> zipFailed) {
        if (dialog != null)
            dialog.dismiss();

        Activity activity = this.activity.get();

        if (activity == null) {
            return;
        }

        // A cancelled or failed archive is incomplete, so it is removed.
        if (isCancelled() || (zipFailed != null && !zipFailed.isEmpty())){
            // If the worker was interrupted before the first stream opened, no archive exists,
            // hence the existence check.
            File f =new File(zipname);
            if (f.exists()){
                f.delete();
            }
        }

        // The scan runs whether or not the archive was just deleted.
        MediaScannerConnection.scanFile(activity, new String[]{zipname}, null, null);

        EventBus.getDefault().post(new RefreshFileViewEvent());

        // the list is null when the task was cancelled before it started
        if (zipFailed != null && !zipFailed.isEmpty()) {
            Toast.makeText(activity, "无法打开文件", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sizes are summed first so the percentage has a denominator. For example, a 4 MB file plus a
     * 6 MB folder gives a totalSize of 10 MB, so 5 MB written shows 50%.
     */
    public void createZip(String[] files, String zipName) {

        for (String file:files){
            File f = new File(file);
            if (f.isDirectory()){
                totalSize += FileUtil.getDirSize(file);
            }else {
                totalSize += f.length();
            }
        }

        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new BufferedOutputStream(
                    new FileOutputStream(zipName)));

            // Cancellation is checked between top-level inputs here, and within the copy loops
            // below.
            for (String file:files){
                if (isCancelled())
                    break;

                File f = new File(file);
                if (f.isDirectory()){
                    // The separator after the parent is dropped too, so entries start with the
                    // folder's own name.
                    zipSubFolder(zos, f, f.getParent().length() + 1);
                }else {
                    zipFile(zos, f);
                }
            }
        }catch (Exception e) {
            // Rethrown, so that doInBackground reports the failure.
            throw new RuntimeException(e);
        } finally {
            if(zos != null){
                try { zos.close(); } catch (IOException e) { }
            }
        }
    }



    /**
     * Recurses through a folder, adding one entry per file, named by its path with the first
     * basePathLength characters cut. For example, a base of 8 for "/sdcard/" turns
     * /sdcard/docs/a.txt into docs/a.txt. Empty folders produce no entry.
     */
    private void zipSubFolder(ZipOutputStream out, File folder,
                              int basePathLength) throws IOException {

        File[] fileList = folder.listFiles();
        BufferedInputStream origin = null;
        for (File file : fileList) {
            if (isCancelled())
                return;
            if (file.isDirectory()) {
                zipSubFolder(out, file, basePathLength);
            } else {
                byte data[] = new byte[BUFFER];
                String unmodifiedFilePath = file.getPath();
                String relativePath = unmodifiedFilePath
                        .substring(basePathLength);
                FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                origin = new BufferedInputStream(fi, BUFFER);
                try {
                    ZipEntry entry = new ZipEntry(relativePath);
                    out.putNextEntry(entry);

                    int count;

                    // A cancel breaks off mid-file, leaving a partial entry; finish deletes the
                    // whole archive afterwards.
                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        if (isCancelled())
                            break;
                        out.write(data, 0, count);
                        currentSize += count;
                        long tt = System.currentTimeMillis();
                        if (tt - currentTime >= 1000) {
                            handler.sendEmptyMessage(100);
                            currentTime = tt;
                        }
                    }
                } finally {
                    origin.close();
                }
            }
        }
    }

    /**
     * Adds one entry named by the text after the last '/', so /sdcard/a.txt becomes a.txt at the
     * archive root. Two inputs with the same name make putNextEntry throw a ZipException, which
     * fails the run.
     */
    private void zipFile(ZipOutputStream out, File file)
            throws IOException {

        byte data[] = new byte[BUFFER];
        int count;
        String unmodifiedFilePath = file.getPath();

        String relativePath = unmodifiedFilePath.substring(unmodifiedFilePath
                .lastIndexOf("/") + 1);

        FileInputStream fi = new FileInputStream(unmodifiedFilePath);
        BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
        try {
            ZipEntry entry = new ZipEntry(relativePath);
            out.putNextEntry(entry);

            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                if (isCancelled())
                    break;
                out.write(data, 0, count);
                currentSize += count;
                long tt = System.currentTimeMillis();
                // Throttles progress messages to one per 1000 ms of wall time.
                if (tt - currentTime >= 1000) {
                    handler.sendEmptyMessage(100);
                    currentTime = tt;
                }
            }
        } finally {
            origin.close();
        }
    }



    @Override
    public void onCancel(DialogInterface dialog) {
        // cancel(true) also interrupts the worker thread; the copy loops poll isCancelled to stop.
        cancel(true);
    }


    /**
     * Handles messages on the thread that constructed the task. Message 100 shows
     * currentSize*100/totalSize with integer math; for example, 2560 of 10240 bytes shows 25%.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = ZipTask.this.activity.get();
            if (msg.what == 100 && activity != null && !activity.isFinishing()) {
                dialog.setMessage("文件压缩中...\n" + (currentSize * 100 / totalSize) + "%");
            }
        }
    };

}
