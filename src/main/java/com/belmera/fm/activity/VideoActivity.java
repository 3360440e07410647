/*
 * Shows the device's videos. init sets up the toolbar and an empty VideoAdapter, then initData
 * queries MediaStore on an io thread and groups the rows into fileInfoList with
 * PictureUtils.pickGroup. The list is then handed to the adapter on the main thread. The hub is
 * created after loading has started and uses the same adapter for edit mode. Pressing Back while
 * editing ends edit mode instead of closing the screen.
 */
package com.belmera.fm.activity;

import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.belmera.fm.R;
import com.belmera.fm.adapter.VideoAdapter;
import com.belmera.fm.base.BaseActivity;
import com.belmera.fm.callback.OnMenuClickedListener;
import com.belmera.fm.filehelper.FileUtil;
import com.belmera.fm.filehelper.FileViewInteractionHub;
import com.belmera.fm.pojo.FileInfo;
import com.belmera.fm.pojo.FileInfoSection;
import com.belmera.fm.widget.SimpleToolbar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import utils.PictureUtils;

/**
 * 类描述:视频, the MediaStore videos with their duration, grouped by day.
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener, OnMenuClickedListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.toolBar)
    SimpleToolbar toolbar;
    @BindView(R.id.rootView)
    View rootView;
    /**
     * Filled on the io thread and passed to the adapter on the main thread once onNext runs.
     */
    private List<FileInfoSection> fileInfoList = new ArrayList<>();
    private VideoAdapter mAdapter;
    private FileViewInteractionHub fileViewInteractionHub;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_music;
    }

    @Override
    protected void init() {
        toolbar.setMainTitle("视频");
        toolbar.setMenuLeft(0, this);
        toolbar.setBackClickListener(this);
        setSupportActionBar(toolbar);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter = new VideoAdapter(new ArrayList<FileInfoSection>()));
        // Binding to rv lets initData set the loading and empty views.
        mAdapter.bindToRecyclerView(rv);
        // Loading starts before the hub exists. Its result only touches the adapter.
        initData();
        fileViewInteractionHub = new FileViewInteractionHub(this, this);
        fileViewInteractionHub.setAdapter(mAdapter);
    }

    private void initData() {
        // The loading view stays until a result arrives.
        mAdapter.setEmptyView(R.layout.loading);
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // getVideos and the grouping run here, on an io thread, off the main thread.
                fileInfoList.addAll(PictureUtils.pickGroup(getVideos()));
                // A single item signals that the list is ready; its value is never read.
                e.onNext(1);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // hasDestroyed comes from BaseActivity. If the screen has already gone,
                        // the subscription is disposed and no view is touched.
                        if (hasDestroyed) {
                            disposable.dispose();
                            return;
                        }
                        mAdapter.replaceData(fileInfoList);
                        // An empty result replaces the loading view with the no-file view.
                        // Otherwise the rows take its place.
                        if (fileInfoList.isEmpty()) mAdapter.setEmptyView(R.layout.no_file);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The external video rows that still exist on disk, with their duration.
     */
    private List<FileInfo> getVideos() {
        List<FileInfo> files = new ArrayList<>();
        // The column indexes read below follow this order: DATA is 1 and DURATION is 4.
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION};
        // There is no selection and no sort order, so every external video row comes back in the
        // provider's order.
        Cursor c = getContentResolver().query(MediaStore.Video.Media.getContentUri("external"), projection, null, null, null);
        if (c == null) {
            return files;
        }
        while (c.moveToNext()) {
            FileInfo fileInfo = FileUtil.GetFileInfo(c.getString(1));
            // Rows whose path GetFileInfo turns into null are skipped.
            if (fileInfo != null) {
                // The duration comes from the MediaStore row, which stores it in milliseconds.
                fileInfo.setDuration(c.getLong(4));
                files.add(fileInfo);
            }
        }
        c.close();
        return files;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.imgTitleMenuLeft:
                // Edit mode is switched on for both the adapter and the hub.
                mAdapter.setEdit(true);
                fileViewInteractionHub.setEditStatus(true);
                break;
        }
    }

    /**
     * Videos are shown as a flat list, so path changes are ignored.
     */
    @Override
    public void notifyPathChanged(String newPath) {
    }

    @Override
    public View getViewById(int id) {
        // The hub's view lookups are limited to rootView.
        return rootView.findViewById(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing Back while editing only ends edit mode and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && fileViewInteractionHub.isEdit()) {
            fileViewInteractionHub.setEditStatus(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
