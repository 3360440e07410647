/*
 * Lets the user browse folders. currentPath is the folder shown in rv, and pathBeans holds the
 * breadcrumbs shown in pathRv. Every move calls onRefreshFileList, which rebuilds fileList and
 * asks computeScrollPosition which row to scroll to. Moves come from a crumb click, Back, a
 * subfolder opened by the hub through notifyPathChanged, an EventBus refresh, or a paste result.
 * computeScrollPosition keeps a stack of saved first rows keyed by path prefix, so going back up
 * returns to the row left earlier.
 */
package com.belmera.fm.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belmera.fm.R;
import com.belmera.fm.adapter.FileAdapter;
import com.belmera.fm.adapter.PathAdapter;
import com.belmera.fm.base.BaseActivity;
import com.belmera.fm.callback.OnMenuClickedListener;
import com.belmera.fm.event.RefreshFileViewEvent;
import com.belmera.fm.filehelper.FileSortHelper;
import com.belmera.fm.filehelper.FileUtil;
import com.belmera.fm.filehelper.FileViewInteractionHub;
import com.belmera.fm.pojo.FileInfo;
import com.belmera.fm.pojo.FileInfoSection;
import com.belmera.fm.pojo.PathBean;
import com.belmera.fm.pojo.PathScrollPositionItem;
import com.belmera.fm.widget.SimpleToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The storage browser: starts at the "path" extra, else at the SD root, with one crumb per level
 * below the root; the hub gives edit mode and the file operations.
 */
public class FileViewActivity extends BaseActivity implements OnMenuClickedListener, View.OnClickListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.pathRv)
    RecyclerView pathRv;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.toolBar)
    SimpleToolbar toolbar;
    private FileAdapter mAdapter;
    /**
     * This is the adapter's backing list. onRefreshFileList clears and refills it in place.
     */
    private ArrayList<FileInfoSection> fileList = new ArrayList<>(0);
    /**
     * A stack of folders left for a deeper one, each saved with its first visible row at that
     * moment.
     */
    private ArrayList<PathScrollPositionItem> mScrollPositionList = new ArrayList<>(0);
    private FileViewInteractionHub fileViewInteractionHub;
    /**
     * Set to sort by name in init.
     */
    private FileSortHelper sortType;
    /**
     * The path of the last listing, compared with the next path to tell a move down from a move
     * up.
     */
    private String mPreviousPath;
    private String currentPath;
    private PathAdapter pathAdapter;
    /**
     * One crumb per folder level below the SD root, ordered from top to bottom.
     */
    private List<PathBean> pathBeans = new ArrayList<>(0);

    /**
     * Posted by ZipTask and UnzipTask when the folder's content changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFileViewEvent(RefreshFileViewEvent refreshFileViewEvent) {
        // The path equals the previous one, so computeScrollPosition treats this as a move down.
        // It returns the current first row only if this folder is already on top of the stack;
        // otherwise the list scrolls to row 0.
        onRefreshFileList(currentPath);
    }

    @Override
    protected void init() {
        // Registered before the first listing and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setupTool();
        // setupRv creates mAdapter and pathAdapter, and the code below uses both, so setupRv must
        // run first.
        setupRv();
        sortType = new FileSortHelper();
        sortType.setSortMethod(FileSortHelper.SortMethod.name);
        String root = FileUtil.getSdDirectory();
        String path = getIntent().getStringExtra("path");
        currentPath = path == null ? root : path;
        // one crumb per level below the root, so a crumb or Back walks up from a deep start
        for (File file = new File(currentPath); file != null && file.getPath().startsWith(root + File.separator);
             file = file.getParentFile()) {
            // Walking up from the start path, each level is put at the front. For example,
            // root/A/B gives [root/A, root/A/B]. The root itself adds no crumb because it does not
            // start with root plus a separator.
            pathBeans.add(0, new PathBean(file.getPath()));
        }
        pathAdapter.replaceData(pathBeans);
        onRefreshFileList(currentPath);
        fileViewInteractionHub = new FileViewInteractionHub(this, this);
        // The hub works on the same FileAdapter that rv shows.
        fileViewInteractionHub.setAdapter(mAdapter);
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

    private void setupTool() {
        toolbar.setMainTitle("文件");
        toolbar.setMenuLeft(0, this);
        toolbar.setBackClickListener(this);
        setSupportActionBar(toolbar);
    }

    private void setupRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pathRv.setLayoutManager(linearLayoutManager);
        pathRv.setAdapter(pathAdapter = new PathAdapter());
        pathAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked crumb's path becomes the current folder.
                PathBean pathBean = (PathBean) pathAdapter.getData().get(position);
                currentPath = pathBean.getPathName();
                onRefreshFileList(currentPath);
                // Only crumbs 0 through position are kept, so clicking the second of four crumbs
                // leaves two.
                pathBeans = pathBeans.subList(0, position + 1);
                pathAdapter.replaceData(pathBeans);
                // Keeps the last crumb in view.
                pathRv.scrollToPosition(pathBeans.size() - 1);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter = new FileAdapter(fileList));
        // Binding the adapter to rv is what lets onRefreshFileList call setEmptyView.
        mAdapter.bindToRecyclerView(rv);
    }

    /**
     * Lists path sorted by name, folders first, with each folder's item count; false without
     * changing anything if path is not an existing directory.
     */
    public boolean onRefreshFileList(String path) {
        List<FileInfo> lFileList = new ArrayList<>();
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        // This must run before fileList changes, because it reads the first visible row of the old
        // listing.
        int scrollItem = computeScrollPosition(path);
        fileList.clear();
        File[] files = file.listFiles();
        // If listFiles returns null, for example when the folder cannot be read, the cleared list
        // is shown and the method still returns true.
        if (files == null) {
            mAdapter.notifyDataSetChanged();
            return true;
        }
        for (File currentFile : files) {
            String fileAbsolutePath = currentFile.getAbsolutePath();
            // Entries that FileUtil rejects as not normal or not to be shown are skipped.
            if (!FileUtil.isNormalFile(fileAbsolutePath) || !FileUtil.shouldShowFile(fileAbsolutePath))
                continue;
            lFileList.add(FileUtil.GetFileInfo(currentFile, true, false));
        }
        // The comparator comes from sortType, which init set to name order.
        Collections.sort(lFileList, sortType.getComparator());
        for (FileInfo fileInfo : lFileList) {
            fileList.add(new FileInfoSection(fileInfo));
        }
        mAdapter.replaceData(fileList);
        ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(scrollItem, 0);
        // The no-file view is set only when the folder has no rows.
        if (fileList.size() == 0) mAdapter.setEmptyView(R.layout.no_file);
        return true;
    }

    /**
     * Going deeper saves the old folder's first visible row; going up restores the saved row, as
     * PastFileViewActivity does.
     */
    private int computeScrollPosition(String path) {
        // The result is 0 unless a move up finds a saved row or the same folder as the stack's top
        // is listed again.
        int pos = 0;
        if (mPreviousPath != null) {
            // A path that starts with the previous path counts as going deeper, and so does the
            // same path again.
            if (path.startsWith(mPreviousPath)) {
                int first = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
                // If the stack's top is already the previous folder, its saved row is updated and
                // also returned. Otherwise the previous folder is pushed with its first visible
                // row, and the new folder starts at row 0.
                if (mScrollPositionList.size() != 0 && mPreviousPath.equals(mScrollPositionList.get(mScrollPositionList.size() - 1).getPath())) {
                    pos = first;
                    mScrollPositionList.get(mScrollPositionList.size() - 1).setPos(pos);
                } else {
                    mScrollPositionList.add(new PathScrollPositionItem(mPreviousPath, first));
                }
            } else {
                // Counts how many saved folders, starting from the bottom of the stack, are
                // prefixes of the new path.
                int i = 0;
                while (i < mScrollPositionList.size() && path.startsWith(mScrollPositionList.get(i).getPath())) {
                    i++;
                }
                // Example: the stack is [/s, /s/a, /s/a/b] and the path is /s/a. Then i is 2, the
                // row saved for /s/a is returned, and indices 2 and 1 are removed, leaving [/s].
                if (i > 0) {
                    pos = mScrollPositionList.get(i - 1).getPos();
                }
                // Removes the matched folder itself and everything above it. When i is 0, the
                // whole stack is cleared.
                for (int el = mScrollPositionList.size() - 1; el >= i - 1 && el >= 0; el--) {
                    mScrollPositionList.remove(el);
                }
            }
        }
        // Saved here so the next call can compare against it.
        mPreviousPath = path;
        return pos;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If edit mode is on, Back only ends it. The next press then moves up a folder.
            if (fileViewInteractionHub.isEdit()) {
                fileViewInteractionHub.setEditStatus(false);
                return true;
            }
            // At the SD root Back leaves; below it, the last crumb goes and the view goes up.
            if (!TextUtils.equals(currentPath, FileUtil.getSdDirectory()) && !pathBeans.isEmpty()) {
                // Dropping the last crumb and moving to the parent folder together keep the crumbs
                // and the listing one level apart in step.
                pathBeans.remove(pathBeans.size() - 1);
                pathAdapter.replaceData(pathBeans);
                currentPath = new File(currentPath).getParent();
                onRefreshFileList(currentPath);
                return true;
            }
        }
        // When there are no crumbs left, the default handling also runs.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * PastFileViewActivity returns 100 when files were pasted or moved: edit mode ends and the
     * folder is listed again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only the result code is checked.
        if (resultCode == 100) {
            fileViewInteractionHub.setEditStatus(false);
            onRefreshFileList(currentPath);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.imgTitleMenuLeft:
                // mAdapter exists from setupRv on, so edit mode can be turned on at any time after
                // init.
                mAdapter.setEdit(true);
                fileViewInteractionHub.setEditStatus(true);
                break;
        }
    }

    @Override
    public View getViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Called when the hub opens a subfolder: the path gets one more crumb.
     */
    @Override
    public void notifyPathChanged(String newPath) {
        // The listing is refreshed before the crumb is added. computeScrollPosition sees the new
        // path as a move down and saves the parent folder's row.
        currentPath = newPath;
        onRefreshFileList(currentPath);
        pathBeans.add(new PathBean(currentPath));
        pathAdapter.replaceData(pathBeans);
        // Keeps the newly added crumb in view.
        pathRv.scrollToPosition(pathBeans.size() - 1);
    }
}
