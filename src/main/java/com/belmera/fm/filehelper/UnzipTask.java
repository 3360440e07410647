/*
 * Extracts a zip archive in the background while a cancellable dialog shows the percentage done.
 * The task takes the archive as params[0] and the destination folder as params[1]. doInBackground
 * sums the entries' uncompressed sizes, then unpackZip streams each entry out, adding to
 * currentSize and posting a message at most once a second so the handler can update the dialog.
 * Cancelling the dialog cancels the task, which the copy loops check between entries and buffers.
 * Both completion callbacks end in finish, which dismisses the dialog, posts refresh events and
 * shows the result toast.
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
import com.belmera.fm.event.UnzipEvent;

import dmax.dialog.SpotsDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.greenrobot.eventbus.EventBus;

import utils.LogUtils;

public final class UnzipTask extends AsyncTask<File, Void, List<String>>
        implements DialogInterface.OnCancelListener {

    /**
     * Held weakly so a running task does not keep a closed activity alive; every use checks for
     * null.
     */
    private final WeakReference<Activity> activity;
    private final int BUFFER = 1024 * 8;

    private AlertDialog dialog;
    /**
     * These counters are written by the worker thread and read by the handler to compute the
     * percentage; currentTime records when the last progress message was sent.
     */
    private long currentSize;
    private long totalSize;
    private long currentTime;
    private String locationPath;

    public UnzipTask(Activity activity) {

        this.activity = new WeakReference<>(activity);
    }

    @Override
    protected void onPreExecute() {
        Activity activity = this.activity.get();
        if (activity != null) {
            dialog = new SpotsDialog.Builder()
                    .setContext(activity)
                    .setMessage("文件解压中...\n0%")
                    .setCancelable(true)
                    .build();
            dialog.setOnCancelListener(this);
            // A finishing activity cannot show a window, but the dialog is still built so finish
            // can dismiss it.
            if (!activity.isFinishing())
                dialog.show();
        }
    }

    @Override
    protected List<String> doInBackground(File... params) {

        final Activity activity = this.activity.get();

        final List<String> fileFailed = new ArrayList<>();
        // Only a "zip" extension is extracted. Any other type skips to the media scan with an
        // empty failure list, which finish then reports as complete.
        String type = FileUtil.getExtFromFilename(params[0].getName());

        LogUtils.e("doInBackground", Thread.currentThread().getName());
        try {
            if (type.equals("zip")) {
                totalSize = getZipTrueSize(params[0].getPath());
                currentTime = System.currentTimeMillis();
                // The destination's parent folder is kept for the UnzipEvent posted on success.
                locationPath = params[1].getParent();
                unpackZip(params[0], params[1]);
            }
        } catch (Exception e) {
            // Any exception, including the RuntimeException that unpackZip wraps I/O errors in,
            // marks the whole job as failed; the recorded text is the params array.
            fileFailed.add(Arrays.toString(params));
        }

        // The scan covers only the top-level items of the destination, not files nested deeper.
        if (params[1].canRead()) {
            File[] files = params[1].listFiles();
            if (files != null) {
                String[] paths = new String[files.length];
                for (int i = 0; i < files.length; i++) {
                    paths[i] = files[i].getPath();
                }

                MediaScannerConnection.scanFile(activity, paths, null, null);
            }
        }
        return fileFailed;
    }

    @Override
    protected void onPostExecute(List<String> fileFailed) {
        super.onPostExecute(fileFailed);
        finish(fileFailed);
    }

    @Override
    protected void onCancelled(List<String> fileFailed) {
        super.onCancelled(fileFailed);
        finish(fileFailed);
    }

    /**
     * Runs on the UI thread after either completion callback. The refresh event is posted even
     * when the activity is gone. A failure shows the failure toast, and a cancel adds the cancel
     * toast. Only an uncancelled run with no failures shows the completion toast and posts
     * UnzipEvent.
     */
    private void finish(List<String> fileFailed) {
        if (dialog != null)
            dialog.dismiss();

        EventBus.getDefault().post(new RefreshFileViewEvent());

        Activity activity = this.activity.get();
        if (activity == null) {
            return;
        }
        if (!fileFailed.isEmpty()) {
            Toast.makeText(activity, "解压失败", Toast.LENGTH_SHORT).show();
        }

        if (isCancelled()) {
            Toast.makeText(activity, "已取消", Toast.LENGTH_SHORT).show();
            return;
        }

        if (fileFailed.isEmpty()) {
            Toast.makeText(activity, "解压完成", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new UnzipEvent(locationPath));
        }
    }

    //不需要流读取真实大小
    public long getZipTrueSize(String filePath) {
        // Sums each entry's declared uncompressed size without reading any data. If the archive
        // cannot be opened, the error is logged and 0 is returned.
        long size = 0;
        try {
            ZipFile f = new ZipFile(filePath);
            Enumeration<? extends ZipEntry> en = f.entries();
            while (en.hasMoreElements()) {
                size += en.nextElement().getSize();
            }
            f.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return size;
    }


    /**
     * Writes each entry under targetLocation, creating parent folders first. It stops at the next
     * check after a cancel, leaving files already written in place.
     */
    public void unpackZip(File targetPath, File targetLocation) {
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(targetPath);
            Enumeration<? extends ZipEntry> enumeration = zipfile.entries();
            while (enumeration.hasMoreElements() && !isCancelled()) {
                ZipEntry entry = enumeration.nextElement();
                File destination = new File(targetLocation, entry.getName());
                // skip entries that would land outside the target folder
                if (!destination.getCanonicalPath().startsWith(targetLocation.getCanonicalPath() + File.separator)) {
                    continue;
                }
                destination.getParentFile().mkdirs();
                if (!entry.isDirectory()) {
                    BufferedInputStream is = new BufferedInputStream(zipfile.getInputStream(entry));
                    int currentByte;

                    byte data[] = new byte[BUFFER];

                    FileOutputStream fos = new FileOutputStream(destination);
                    BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
                    try {
                        // A cancel ends the copy mid-file, so the last destination file can be
                        // left truncated.
                        while ((currentByte = is.read(data, 0, BUFFER)) != -1
                                && !isCancelled()) {
                            dest.write(data, 0, currentByte);
                            currentSize += currentByte;
                            long tt = System.currentTimeMillis();

                            // Throttles progress messages to one per 1000 ms, counted from the
                            // time doInBackground stored before extraction began.
                            if (tt - currentTime >= 1000) {
                                handler.sendEmptyMessage(100);
                                currentTime = tt;
                            }

                        }

                        // write the current file to the destination
                        dest.flush();
                    } finally {
                        // close out our file streams
                        dest.close();
                        is.close();
                    }
                } else {
                    destination.mkdirs();
                }
            }
        } catch (IOException e) {
            // Rethrown, so that doInBackground reports the failure.
            throw new RuntimeException(e);
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // cancel(true) also interrupts the worker thread; the copy loops poll isCancelled to stop.
        cancel(true);
    }


    /**
     * Built without a looper argument, so it handles messages on the thread that constructed the
     * task. Message 100 rewrites the dialog text with integer math; for example, 3 MB done of 12
     * MB shows 25%.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = UnzipTask.this.activity.get();
            if (msg.what == 100 && activity != null && !activity.isFinishing()) {
                LogUtils.e("handleMessage", Thread.currentThread().getName());
                dialog.setMessage("文件解压中...\n" + (currentSize * 100 / totalSize) + "%");
            }
        }
    };
}
