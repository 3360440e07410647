package com.belmera.fm.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belmera.fm.R;
import com.belmera.fm.adapter.FileAdapter;
import com.belmera.fm.adapter.PathAdapter;
import com.belmera.fm.base.BaseActivity;
import com.belmera.fm.callback.FileOperationListener;
import com.belmera.fm.callback.OnMenuClickedListener;
import com.belmera.fm.event.CheckFilesEvent;
import com.belmera.fm.event.PasteResultEvent;
import com.belmera.fm.filehelper.CopyFileTask;
import com.belmera.fm.filehelper.FileOperateHelper;
import com.belmera.fm.filehelper.FileSortHelper;
import com.belmera.fm.filehelper.FileUtil;
import com.belmera.fm.filehelper.FileViewInteractionHub;
import com.belmera.fm.pojo.FileInfo;
import com.belmera.fm.pojo.FileInfoSection;
import com.belmera.fm.pojo.PathBean;
import com.belmera.fm.pojo.PathScrollPositionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Destination picker for copy or move: you browse folders starting at the SD root, then paste the
 * files carried by a sticky CheckFilesEvent.
 */
public class PastFileViewActivity extends BaseActivity implements OnMenuClickedListener,FileOperationListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.pathRv)
    RecyclerView pathRv;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.copyTitleView)
    LinearLayout copyTitleView;
    @BindView(R.id.btnPaste)
    TextView btnPaste;
    private FileAdapter mAdapter;
    private ArrayList<FileInfoSection> fileList = new ArrayList<>(0);
    private ArrayList<PathScrollPositionItem> mScrollPositionList = new ArrayList<>(0);
    private FileViewInteractionHub fileViewInteractionHub;
    private FileSortHelper sortType;
    private String mPreviousPath;
    private String currentPath;
    private PathAdapter pathAdapter;
    private List<PathBean> pathBeans = new ArrayList<>(0);
    private FileOperateHelper fileOperateHelper;
    private CheckFilesEvent checkFilesEvent;

    /**
     * Sticky so an event posted before this activity registers is still delivered; it is removed
     * at once so it is not replayed later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCheckFilesEvent(CheckFilesEvent checkFilesEvent) {
        EventBus.getDefault().removeStickyEvent(checkFilesEvent);
        List<FileInfo> fileInfoList = checkFilesEvent.getFileInfoList();
        // An empty or null list is ignored, which leaves checkFilesEvent null, and doPasteFiles
        // would then throw.
        if(null == fileInfoList || fileInfoList.isEmpty())return;
        this.checkFilesEvent = checkFilesEvent;
        // operate type 1 is move, otherwise copy
        btnPaste.setText(checkFilesEvent.getOperateType() == 1?"移动到此":"复制到此");
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        copyTitleView.setVisibility(View.VISIBLE);
        setupRv();
        sortType = new FileSortHelper();
        sortType.setSortMethod(FileSortHelper.SortMethod.name);
        currentPath = FileUtil.getSdDirectory();
        // Must run after setupRv, which creates mAdapter and the layout manager used during the
        // refresh.
        onRefreshFileList(currentPath);
        fileViewInteractionHub = new FileViewInteractionHub(this, this);
        fileViewInteractionHub.setAdapter(mAdapter);
        fileOperateHelper = new FileOperateHelper(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_file_view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pathRv.setLayoutManager(linearLayoutManager);
        pathRv.setAdapter(pathAdapter = new PathAdapter());
        pathAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PathBean pathBean = (PathBean) pathAdapter.getData().get(position);
                currentPath = pathBean.getPathName();
                onRefreshFileList(currentPath);
                // subList is a view of the old list; the list from then on is that view, keeping
                // the crumbs up to and including the clicked one. Example: tap index 1 of 4 crumbs
                // and 2 remain.
                pathBeans = pathBeans.subList(0, position + 1);
                pathAdapter.replaceData(pathBeans);
                pathRv.scrollToPosition(pathBeans.size() - 1);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter = new FileAdapter(fileList));
        mAdapter.bindToRecyclerView(rv);
    }

    /**
     * Returns false without changing anything if path is not an existing directory; an unreadable
     * directory (listFiles null) leaves the list empty.
     */
    public boolean onRefreshFileList(String path){
        List<FileInfo> lFileList = new ArrayList<>();
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        // Must run before fileList is cleared, because it reads the first visible row of the list
        // still on screen.
        int scrollItem = computeScrollPosition(path);
        fileList.clear();
        File[] files = file.listFiles();
        FileInfo lFileInfo = null;
        if (files == null) {
            mAdapter.notifyDataSetChanged();
            return true;
        }
        for (File currentFile : files) {
            String fileAbsolutePath = currentFile.getAbsolutePath();
            if (!FileUtil.isNormalFile(fileAbsolutePath) || !FileUtil.shouldShowFile(fileAbsolutePath))
                continue;
            lFileInfo = FileUtil.GetFileInfo(currentFile, true,false);
            if (lFileInfo != null) {
                lFileList.add(lFileInfo);
            }
        }
        Collections.sort(lFileList, sortType.getComparator());
        for(FileInfo fileInfo : lFileList){
            fileList.add(new FileInfoSection(fileInfo));
        }
        mAdapter.replaceData(fileList);
        ((LinearLayoutManager)rv.getLayoutManager()).scrollToPositionWithOffset(scrollItem,0);
        if(fileList.size() == 0)mAdapter.setEmptyView(R.layout.no_file);
        return true;
    }

    /**
     * Remembers scroll positions down a path chain. Going deeper saves the old folder's first
     * visible row and returns 0; going up restores the saved row of the deepest still-matching
     * ancestor and drops that entry and all below it.
     */
    private int computeScrollPosition(String path) {
        int pos = 0;
        if (mPreviousPath != null) {
            // This is a plain string prefix test, so "/a/bc" counts as inside "/a/b".
            if (path.startsWith(mPreviousPath)) {
                int first = ((LinearLayoutManager)rv.getLayoutManager()).findFirstVisibleItemPosition();
                if(mScrollPositionList.size() != 0 && mPreviousPath.equals(mScrollPositionList.get(mScrollPositionList.size() -1).getPath())){
                    pos = first;
                    mScrollPositionList.get(mScrollPositionList.size() -1).setPos(pos);

                }else{
                    mScrollPositionList.add(new PathScrollPositionItem(mPreviousPath, first));
                }
            } else {
                int i = 0;
                for (; i < mScrollPositionList.size(); i++) {
                    if (path.startsWith(mScrollPositionList.get(i).getPath())) {
                        continue;
                    } else {
                        break;
                    }
                }
                // Example: stack [/sd, /sd/a] and the new path /sd: i stops at 1, pos comes from
                // /sd, and entries at index 0 and after are removed.
                if (i > 0) {
                    pos = mScrollPositionList.get(i - 1).getPos();
                }

                for (int el = mScrollPositionList.size() - 1; el >= i - 1 && el >= 0; el--) {
                    mScrollPositionList.remove(el);
                }
            }
        }
        mPreviousPath = path;
        return pos;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // At the SD root Back leaves the activity; below it, the last crumb is dropped and the
            // view goes up one level.
            if(TextUtils.equals(currentPath, FileUtil.getSdDirectory())){
                return super.onKeyDown(keyCode, event);
            }else{
                pathBeans.remove(pathBeans.size()-1);
                pathAdapter.replaceData(pathBeans);
                doBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //返回上一级
    private void doBack() {
        File fileCurrent = new File(currentPath);
        currentPath = fileCurrent.getParent();
        onRefreshFileList(currentPath);
    }

    @OnClick({R.id.btnRootPath,R.id.btnClose,R.id.btnPaste})
    public void onEditMenuClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btnRootPath:
                currentPath = FileUtil.getSdDirectory();
                onRefreshFileList(currentPath);
                pathBeans.clear();
                pathAdapter.replaceData(pathBeans);
                break;
            case R.id.btnClose:
                finish();
                break;
            case R.id.btnPaste:
                doPasteFiles();
                break;
        }
    }

    private void doPasteFiles() {
        List<FileInfo> fileInfoList = checkFilesEvent.getFileInfoList();
        for(FileInfo fileInfo : fileInfoList){
            File srcFile = new File(fileInfo.getFilePath());
            String fileName = srcFile.getName();
            // Any name clash in the target folder cancels the whole paste and closes the screen,
            // even if the source is somewhere else.
            if(FileUtil.isFileNameExist(currentPath,fileName)){
                showToast("操作失败,源路径与目标路径相同");
                finish();
                return;
            }
        }
        doPaste(checkFilesEvent,currentPath);
    }

    public void doPaste(CheckFilesEvent checkFilesEvent,String currentPath) {
        // operate type 2 is copy, 1 is move
        if(checkFilesEvent.getOperateType() == 2){
            // Copies run on the shared thread pool; the result comes back as a PasteResultEvent.
            new CopyFileTask(this,currentPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,getCheckFileArray(checkFilesEvent.getFileInfoList()));
        }else if(checkFilesEvent.getOperateType() == 1){
            fileOperateHelper.moveFiles(checkFilesEvent.getFileInfoList(),currentPath);
        }
    }

    private FileInfo[] getCheckFileArray(List<FileInfo> fileInfoList) {
        FileInfo[] checkFileArray = new FileInfo[fileInfoList.size()];
        for (int i = 0; i < checkFileArray.length; i++) {
            checkFileArray[i] = fileInfoList.get(i);
        }
        return checkFileArray;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasteResultEvent(PasteResultEvent pasteResultEvent) {
        if(pasteResultEvent.isSuccess()){
            // Result code 100 tells the caller that files changed; the file view is then reopened
            // at the paste target.
            setResult(100);
            finish();
            startActivity(new Intent(this, FileViewActivity.class).putExtra("path", currentPath));
        }else{
            finish();
        }
    }

    @Override
    public View getViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Called when the hub opens a subfolder: the path gets one more crumb, and the crumb bar
     * scrolls to it.
     */
    @Override
    public void notifyPathChanged(String currentPath) {
        this.currentPath = currentPath;
        onRefreshFileList(this.currentPath);
        pathBeans.add(new PathBean(this.currentPath));
        pathAdapter.replaceData(pathBeans);
        pathRv.scrollToPosition(pathBeans.size() -1);
    }

    @Override
    public void onFileChanged(List<String> paths) {
        setResult(100);
        finish();
        startActivity(new Intent(this, FileViewActivity.class).putExtra("path", currentPath));
    }
}
