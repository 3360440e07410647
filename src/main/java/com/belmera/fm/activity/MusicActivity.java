package com.belmera.fm.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.belmera.fm.R;
import com.belmera.fm.adapter.CateSectionAdapter;
import com.belmera.fm.base.BaseActivity;
import com.belmera.fm.callback.OnMenuClickedListener;
import com.belmera.fm.event.UnzipEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.LogUtils;
import utils.PictureUtils;

/**
 * Lists music, zip archives or install packages from MediaStore, picked by the int extra
 * "music_activity_extra" (100, 101, 102); any other value leaves the list empty and the title
 * unset.
 */
public class MusicActivity extends BaseActivity implements View.OnClickListener,OnMenuClickedListener{


    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.toolBar)
    SimpleToolbar toolbar;
    @BindView(R.id.rootView)
    View rootView;
    private List<FileInfoSection> fileInfoList = new ArrayList<>();
    private int activityExtra;
    private final String LOG_TAG = MusicActivity.class.getSimpleName();
    private CateSectionAdapter mAdapter;
    private FileViewInteractionHub fileViewInteractionHub;

    /**
     * Opening the unzipped location replaces this screen: the activity finishes first, then starts
     * the file view at the event's path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnzipEvent(UnzipEvent unzipEvent) {
        finish();
        startActivity(new Intent(this, FileViewActivity.class).putExtra("path", unzipEvent.getLocationPath()));
    }

    @Override
    protected void init() {
        // Registered here and unregistered in onDestroy, so unzip events only arrive while this
        // activity is alive.
        EventBus.getDefault().register(this);
        activityExtra = getIntent().getIntExtra("music_activity_extra",0);
        setupTool();
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps a list of its own: fileInfoList is filled on an io thread, and
        // replaceData on the main thread copies it in.
        rv.setAdapter(mAdapter = new CateSectionAdapter(new ArrayList<FileInfoSection>()));
        mAdapter.bindToRecyclerView(rv);
        initData();
        fileViewInteractionHub = new FileViewInteractionHub(this, this);
        fileViewInteractionHub.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_music;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // The loading layout shows until the query finishes; it is swapped for the no_file layout
        // only when the result is empty.
        mAdapter.setEmptyView(R.layout.loading);
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                switch (activityExtra){
                    case 100: // music
                        // A null from getMusic, getZip or getApk makes addAll throw, and onError
                        // then shows the no_file view.
                        fileInfoList.addAll(getMusic());
                        break;
                    case 101: // zip archives
                        fileInfoList.addAll(getZip());
                        break;
                    case 102: // apk packages
                        fileInfoList.addAll(getApk());
                        break;
                }
                // Only one item is emitted and onComplete is never called; the value 1 only
                // signals that loading is done.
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
                if(hasDestroyed){
                    disposable.dispose();
                    return;
                }
                mAdapter.replaceData(fileInfoList);
                if(fileInfoList.isEmpty())mAdapter.setEmptyView(R.layout.no_file);
            }
            @Override
            public void onError(Throwable e) {
                mAdapter.setEmptyView(R.layout.no_file);
            }
            @Override
            public void onComplete() {

            }
        });

    }

    private List<FileInfoSection> getApk(){
        // Matches any MediaStore row whose path ends in ".apk", whatever its mime type.
        List<FileInfo> files = getCategoryFiles(MediaStore.Files.getContentUri("external"), "_data LIKE '%.apk'");
        if (null == files) {
            return null;
        }
        return PictureUtils.pickGroup(files);
    }

    @Nullable
    private List<FileInfo> getCategoryFiles(Uri uri,String selection) {
        List<FileInfo> files = new ArrayList<FileInfo>();
        if (uri == null) {
            LogUtils.e(LOG_TAG, "invalid uri, category:apk");
            return null;
        }
        Cursor c = null;
        String[] selectionArgs = null;
        String[] filesColumns = { MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED};

        ContentResolver contentResolver = getContentResolver();
        c = contentResolver.query(uri, filesColumns, selection,
                selectionArgs, null);
        if (c == null) {
            return null;
        }
        if(c.moveToFirst()){
            do {
                // Get the file path
                String strFile = c.getString(1);
                // The null and count checks run after moveToFirst has already succeeded, so in
                // this loop they always pass.
                FileInfo lfi = c != null && c.getCount() != 0 ? FileUtil.GetFileInfo(strFile) : null;
                if(null != lfi)files.add(lfi);
            }while (c.moveToNext());
        }
        c.close();
        return files;
    }

    private List<FileInfoSection> getZip(){
        // The mime type is pasted straight into the selection string, so it must not contain a
        // single quote.
        List<FileInfo> files = getCategoryFiles(MediaStore.Files.getContentUri("external"), "(mime_type == '"+FileUtil.sZipFileMimeType+"')");
        if (null == files) {
            return null;
        }
        return PictureUtils.pickGroup(files);
    }

    private void setupTool() {
        switch (activityExtra){
            case 100:
                toolbar.setMainTitle("音乐");
                break;
            case 101:
                toolbar.setMainTitle("压缩包");
                break;
            case 102:
                toolbar.setMainTitle("安装包");
                break;
        }
        // The left menu button starts edit mode (see onClick); back is handled by the same
        // listener.
        toolbar.setMenuLeft(0,this);
        toolbar.setBackClickListener(this);
        setSupportActionBar(toolbar);
    }

    /**
     * 获取音乐列表
     */
    public List<FileInfoSection> getMusic() {
        // A null selection returns every row in the external audio table.
        List<FileInfo> files = getCategoryFiles(MediaStore.Audio.Media.getContentUri("external"), null);
        if (null == files) {
            return null;
        }
        return PictureUtils.pickGroup(files);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btnBack:
                finish();
                break;
            case R.id.imgTitleMenuLeft:
                mAdapter.setEdit(true);
                fileViewInteractionHub.setEditStatus(true);
                break;
        }
    }

    @Override
    public void notifyPathChanged(String currentPath) {

    }

    @Override
    public View getViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While editing, Back only leaves edit mode and consumes the key; otherwise it falls
        // through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(fileViewInteractionHub.isEdit()){
                fileViewInteractionHub.setEditStatus(false);
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }else{
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
