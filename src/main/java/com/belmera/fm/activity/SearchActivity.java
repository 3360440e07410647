/*
 * Searches MediaStore files whose title contains the typed text and lists the matches that are not
 * directories. Tapping a zip asks for a folder name and unzips the file there through UnzipTask;
 * tapping any other file opens it with IntentBuilder. Typing is debounced: an edit more than one
 * second after the previous one searches at once, and a quicker edit sets cancelTask and re-posts
 * message 100 to MHandler one second out. Each query runs on an io thread and fills a list of its
 * own, which the main thread then shows. An UnzipEvent closes this screen and opens
 * FileViewActivity; EventBus registration lasts from init to onDestroy.
 */
package com.belmera.fm.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belmera.fm.R;
import com.belmera.fm.adapter.SearchFileAdapter;
import com.belmera.fm.base.BaseActivity;
import com.belmera.fm.callback.DialogClickListener;
import com.belmera.fm.event.UnzipEvent;
import com.belmera.fm.filehelper.FileUtil;
import com.belmera.fm.filehelper.IntentBuilder;
import com.belmera.fm.filehelper.UnzipTask;
import com.belmera.fm.pojo.FileInfo;
import com.belmera.fm.widget.CustomDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述:搜索
 */
public class SearchActivity extends BaseActivity implements TextWatcher, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.etSearch)
    EditText etSearch;
    private SearchFileAdapter mAdapter;
    private MHandler handler;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnzipEvent(UnzipEvent unzipEvent) {
        finish();
        startActivity(new Intent(this, FileViewActivity.class).putExtra("path", unzipEvent.getLocationPath()));
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // mAdapter is assigned inside the setAdapter call, so it is already set when
        // bindToRecyclerView runs.
        rv.setAdapter(mAdapter = new SearchFileAdapter());
        mAdapter.bindToRecyclerView(rv);
        etSearch.addTextChangedListener(this);
        mAdapter.setOnItemClickListener(this);
        handler = new MHandler(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(100);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.btnCancel, R.id.btnDelete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnDelete:
                // Removes the last character and moves the cursor to the end, for example "abc"
                // becomes "ab" with the cursor at 2. An empty field is left alone. setText
                // triggers afterTextChanged and so a search.
                String text = etSearch.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    String shortened = text.substring(0, text.length() - 1);
                    etSearch.setText(shortened);
                    etSearch.setSelection(shortened.length());
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Time of the previous edit in milliseconds. It starts at 0, so the first edit always searches
     * at once.
     */
    private long lastTime;
    /**
     * Read by the background query loop and by onNext. Set to true by a quick edit and cleared
     * before a search starts.
     */
    public boolean cancelTask;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        long nowTime = System.currentTimeMillis();
        // Example: edits at 5000 ms and 5400 ms. The first searches, because 5000 - 0 > 1000. The
        // second sets cancelTask and re-posts message 100 for 6400 ms. Each further quick edit
        // pushes that message another second out, since lastTime is updated on every edit.
        if (nowTime - lastTime > 1000) {
            cancelTask = false;
            search(keyword);
        } else {
            cancelTask = true;
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 1000);
        }

        lastTime = nowTime;
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the activity alive.
     * A message that arrives after the activity is collected is ignored.
     */
    static class MHandler extends Handler {
        private WeakReference<SearchActivity> activity;

        public MHandler(SearchActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    SearchActivity a = activity.get();
                    if (a != null) {
                        a.cancelTask = false;
                        // Reads the current text rather than the text from when the message was
                        // queued, so the newest keyword is searched.
                        a.search(a.etSearch.getText().toString());
                    }
                    break;
            }
        }
    }

    /**
     * Shows the loading view, then queries the external Files table into a new list on an io
     * thread. An empty keyword skips the query, which leaves the list empty and leads to the
     * no_file view.
     */
    public void search(final String keyword) {
        mAdapter.setEmptyView(R.layout.loading);
        Observable.create(new ObservableOnSubscribe<List<FileInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FileInfo>> e) throws Exception {
                List<FileInfo> fileInfoList = new ArrayList<>();
                if (!TextUtils.isEmpty(keyword)) {
                    Cursor c = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                            new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                                    MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED}, "title LIKE ?",
                            new String[]{"%" + keyword + "%"}, null);
                    if (c != null) {
                        while (c.moveToNext()) {
                            // A newer edit sets cancelTask, which stops the loop early and leaves
                            // only the rows collected so far.
                            if (cancelTask) break;
                            FileInfo item = null;
                            if (c != null && c.getCount() != 0) {
                                item = FileUtil.GetFileInfo(c.getString(1));
                            }
                            // Rows whose path gives no FileInfo are skipped, and so are
                            // directories.
                            if (item == null || item.isDir()) continue;
                            fileInfoList.add(item);
                        }
                        c.close();
                    }
                }
                e.onNext(fileInfoList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FileInfo>>() {
                    Disposable d;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.d = d;
                    }

                    @Override
                    public void onNext(List<FileInfo> fileInfoList) {
                        if (hasDestroyed || cancelTask) {
                            d.dispose();
                            return;
                        }
                        // An empty result replaces the loading view with no_file.
                        if (fileInfoList.isEmpty()) {
                            mAdapter.setEmptyView(R.layout.no_file);
                        }
                        mAdapter.replaceData(fileInfoList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query shows as no result, so the loading view does not stay.
                        onNext(new ArrayList<FileInfo>());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data, which is the list last passed to replaceData.
        String path = mAdapter.getData().get(position).getFilePath();
        openFile(path);
    }

    private void openFile(String path) {
        try {
            final File file = new File(path);
            // Only a lowercase "zip" extension matches exactly and opens the unzip dialog.
            if (TextUtils.equals(FileUtil.getExtFromFilename(file.getName()), "zip")) {
                final CustomDialog dialog = CustomDialog.newInputDialog("解压文件",
                        "解压文件名", FileUtil.getNameFromFilename(file.getName()));
                dialog.show(getSupportFragmentManager(), new DialogClickListener() {
                    @Override
                    public void onConfirmClicked(String content) {
                        // If the name already exists, a toast is shown and the dialog stays open
                        // for another name.
                        if (FileUtil.isFileNameExist(file.getParent(), content)) {
                            showToast("文件名已存在，请重新输入");
                            return;
                        }
                        dialog.dismiss();
                        // The target folder is created beside the zip under the chosen name.
                        // UnzipTask then runs on the shared thread pool.
                        File locationFile = new File(file.getParent(), content);
                        if (!locationFile.exists()) {
                            locationFile.mkdirs();
                        }
                        new UnzipTask(SearchActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file,
                                locationFile);
                    }

                    @Override
                    public void onCancelClicked() {
                    }
                });
            } else {
                IntentBuilder.viewFile(this, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("无法打开文件");
        }
    }
}
