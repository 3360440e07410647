/*
 * Connects a file list and its edit-mode toolbar to file operations. Item clicks either open a
 * file or folder or toggle the item in checkFiles, which every toolbar action reads; a long click
 * first switches the adapter and toolbar into edit mode. The actions are send, move or copy
 * (posted as a sticky event before the paste-target screen opens), delete, rename, attributes and
 * zip, and opening a zip file offers to unzip it. Most actions end in clearSelection, which resets
 * both the selected flags and checkFiles so the two stay in step. setAdapter must run before any
 * action that reads the list, since those go through the adapter's data.
 */
package com.belmera.fm.filehelper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belmera.fm.R;
import com.belmera.fm.activity.FileViewActivity;
import com.belmera.fm.activity.PastFileViewActivity;
import com.belmera.fm.adapter.CateSectionAdapter;
import com.belmera.fm.adapter.FileAdapter;
import com.belmera.fm.adapter.PictureAdapter;
import com.belmera.fm.adapter.VideoAdapter;
import com.belmera.fm.base.BaseActivity;
import com.belmera.fm.callback.DialogClickListener;
import com.belmera.fm.callback.FileOperationListener;
import com.belmera.fm.callback.OnMenuClickedListener;
import com.belmera.fm.event.CheckFilesEvent;
import com.belmera.fm.pojo.FileInfo;
import com.belmera.fm.pojo.FileInfoSection;
import com.belmera.fm.widget.CustomDialog;
import com.belmera.fm.widget.FileInfoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import utils.ScreenUtils;

/**
 * Passed to FileOperateHelper as itself, so changed paths that the helper reports come back
 * through onFileChanged.
 */
public class FileViewInteractionHub implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, FileOperationListener, BaseQuickAdapter.OnItemLongClickListener {
    /**
     * Checked sections in the order they were added; rename, attributes and zip read the entry at
     * index 0, so they use the first-added item.
     */
    private List<FileInfoSection> checkFiles = new ArrayList<>(0);
    private final String LOG_TAG = "FileViewInteractionHub";
    private BaseActivity context;
    private final FileOperateHelper fileOperateHelper;
    private OnMenuClickedListener listener;
    /**
     * Records the position of the last item click, even when that click is then ignored because it
     * is out of range or a header.
     */
    private int clickPos;
    /**
     * Mirrors whether the edit toolbar is showing and changes only through setEditStatus.
     */
    private boolean isEdit;
    private View editMenuView;
    private View editTitleView;
    private TextView tvPickCount;
    private View btnMore;
    /**
     * Built on the first "more" click and reused afterwards, so btnRename, btnAttr and btnZip stay
     * null until then.
     */
    private PopupWindow popupWindow;
    private Button btnRename;
    private Button btnZip;
    private Button btnAttr;
    private BaseQuickAdapter adapter;
    /**
     * Toggle state behind btnCheckAll; checkAll flips it, and clearSelection and
     * setEditStatus(false) reset it to false.
     */
    private boolean checkAll;
    /**
     * Holds the most recently started zip job; each new zip replaces it.
     */
    private ZipTask task;
    private TextView btnCheckAll;
    /**
     * True only when the host is FileViewActivity; it decides whether the more menu shows a zip
     * button and how tall the menu is.
     */
    private boolean showCompress;

    public FileViewInteractionHub(BaseActivity context,
                                  OnMenuClickedListener listener) {
        showCompress = context instanceof FileViewActivity;
        this.listener = listener;
        this.context = context;

        // initView must run before setListener, because setListener uses btnCheckAll and btnMore,
        // which initView assigns.
        initView();
        setListener();
        fileOperateHelper = new FileOperateHelper(this);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public int getClickPos() {
        return clickPos;
    }

    private void initView() {
        editMenuView = listener.getViewById(R.id.editMenuView);
        editTitleView = listener.getViewById(R.id.editTitleView);

        tvPickCount = (TextView) listener.getViewById(R.id.tvPickCount);

        btnMore = listener.getViewById(R.id.btnMore);

        btnCheckAll = (TextView) listener.getViewById(R.id.btnCheckAll);
    }

    private void setListener() {
        listener.getViewById(R.id.btnCancel).setOnClickListener(this);
        btnCheckAll.setOnClickListener(this);

        listener.getViewById(R.id.btnPost).setOnClickListener(this);
        listener.getViewById(R.id.btnMove).setOnClickListener(this);
        listener.getViewById(R.id.btnCopy).setOnClickListener(this);
        listener.getViewById(R.id.btnDelete).setOnClickListener(this);

        btnMore.setOnClickListener(this);
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        // Clearing both listeners first drops any handler the adapter already held before this hub
        // takes over.
        adapter.setOnItemClickListener(null);
        adapter.setOnItemLongClickListener(null);
        this.adapter = adapter;
        this.adapter.setOnItemClickListener(this);
        // 粘贴目标选择界面不允许长按编辑
        if (!(context instanceof PastFileViewActivity)) {
            this.adapter.setOnItemLongClickListener(this);
        }
    }


    @Override
    public void onClick(View view) {
        // Actions that need a selection first call isCheckListEmpty and return at once when
        // nothing is checked; the three popup buttons dismiss the popup before acting.
        switch (view.getId()) {
            case R.id.btnCancel://取消编辑
                setEditStatus(false);
                break;
            case R.id.btnCheckAll:
                checkAll();
                break;
            case R.id.btnPost://发送
                if (isCheckListEmpty()) return;
                sendFiles();
                break;
            case R.id.btnMove://移动
                if (isCheckListEmpty()) return;

                // Code 1 marks a move and 2 marks a copy. The event is sticky, so the paste-target
                // activity created next can still receive it, and request code 100 lets the host
                // match the result.
                EventBus.getDefault().postSticky(new CheckFilesEvent(1, getCheckFiles()));
                context.startActivityForResult(new Intent(context, PastFileViewActivity.class), 100);
                break;
            case R.id.btnCopy://复制
                if (isCheckListEmpty()) return;
                EventBus.getDefault().postSticky(new CheckFilesEvent(2, getCheckFiles()));
                context.startActivityForResult(new Intent(context, PastFileViewActivity.class), 100);
                break;
            case R.id.btnDelete://删除
                if (isCheckListEmpty()) return;
                deleteFiles();
                break;

            case R.id.btnMore://更多操作
                if (isCheckListEmpty()) return;
                showMoreMenuView();
                break;
            case R.id.btnAttr://文件属性
                popupWindow.dismiss();
                showFileInfo();
                break;
            case R.id.btnRename://重命名
                popupWindow.dismiss();
                renameFile();
                break;
            case R.id.btnZip://压缩
                popupWindow.dismiss();
                doZip();
                break;
        }
    }

    /**
     * Asks for an archive name and zips all checked paths into the folder of the first checked
     * file; for example, a first checked "/sdcard/a/b.txt" with the name "pack" gives
     * "/sdcard/a/pack.zip".
     */
    private void doZip() {
        final CustomDialog dialog = CustomDialog.newInputDialog("压缩文件名称", "压缩文件名称", "");
        dialog.show(context.getSupportFragmentManager(), new DialogClickListener() {
            @Override
            public void onCancelClicked() {

            }

            @Override
            public void onConfirmClicked(final String name) {
                String filePath = getCheckFiles().get(0).getFilePath();
                File zipPath = new File(filePath);

                String fileName = name + ".zip";
                // On a name clash only a toast appears and the dialog stays open, so the user can
                // type another name.
                if (FileUtil.isFileNameExist(zipPath.getParent(), fileName)) {
                    context.showToast("文件名已存在");
                } else {
                    task = new ZipTask(context, zipPath.getParent() + "/" + name + ".zip");
                    // Uses the thread pool executor instead of the serial default, so the job does
                    // not wait behind other AsyncTasks.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getCheckFilePaths());

                    dialog.dismiss();
                    // The selection is cleared when the job starts, not when it ends; the paths
                    // were already copied into the array given to the task.
                    clearSelection();
                }
            }
        });
    }

    /**
     * Builds the path array in the same order as checkFiles.
     */
    private String[] getCheckFilePaths() {
        List<FileInfo> fileInfos = getCheckFiles();
        String[] paths = new String[fileInfos.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = fileInfos.get(i).getFilePath();
        }
        return paths;
    }

    /**
     * Unwraps each section to its FileInfo in a new list, so changing the result does not touch
     * checkFiles.
     */
    private List<FileInfo> getCheckFiles() {
        List<FileInfo> fileInfos = new ArrayList<>();
        for (FileInfoSection section : checkFiles) {
            fileInfos.add(section.t);
        }
        return fileInfos;
    }

    private void showFileInfo() {
        // The file is read before clearSelection, which empties checkFiles.
        final FileInfo fileInfo = checkFiles.get(0).t;
        clearSelection();

        long size = fileInfo.getFileSize();
        if (fileInfo.isDir()) {
            // For a folder the size comes from FileUtil.getDirSize, computed here on the calling
            // thread.
            size = FileUtil.getDirSize(fileInfo.getFilePath());
        }

        // The first argument is true outside FileViewActivity; there, confirming opens
        // FileViewActivity at the file's parent folder and closes the current screen.
        FileInfoDialog.newDialog(!(context instanceof FileViewActivity),
                fileInfo.getFileName(),
                fileInfo.getFilePath(),
                FileUtil.formatDateString(context, fileInfo.getModifiedDate()),
                FileUtil.convertStorage(size)).show(context.getSupportFragmentManager(), new DialogClickListener() {
            @Override
            public void onCancelClicked() {

            }

            @Override
            public void onConfirmClicked(String value) {
                if (context instanceof FileViewActivity) return;

                context.startActivity(new Intent(context, FileViewActivity.class).putExtra("path", new File(fileInfo.getFilePath()).getParent()));
                context.finish();
            }

        });
    }

    /**
     * Resets the selected flag of each checked item, empties checkFiles, shows a count of 0,
     * redraws the whole list and resets the check-all toggle; edit mode itself stays on.
     */
    private void clearSelection() {
        for (FileInfoSection section : checkFiles) {
            section.t.setSelected(false);
        }
        checkFiles.clear();
        setPickCountText(0);

        adapter.notifyDataSetChanged();

        checkAll = false;
        btnCheckAll.setText("全选");
    }

    private void renameFile() {
        // The item is captured before the dialog opens, because a successful rename clears
        // checkFiles.
        final FileInfo fileInfo = checkFiles.get(0).t;
        final CustomDialog dialog = CustomDialog.newInputDialog("重命名", "输入新的名称", fileInfo.getFileName());
        dialog.show(context.getSupportFragmentManager(), new DialogClickListener() {
            @Override
            public void onConfirmClicked(final String name) {
                File zipPath = new File(fileInfo.getFilePath());
                // The check uses the typed name as it stands, and a clash keeps the dialog open.
                if (FileUtil.isFileNameExist(zipPath.getParent(), name)) {
                    context.showToast("文件名已存在");
                    return;
                }

                // The selection is kept if the rename fails, but the dialog closes either way.
                if (fileOperateHelper.rename(fileInfo, name)) {
                    clearSelection();
                }
                dialog.dismiss();
            }

            @Override
            public void onCancelClicked() {

            }
        });
    }

    /**
     * Copies the paths into an array and asks the media scanner to rescan them, with no MIME types
     * and no completion callback.
     */
    private void notifyFileSystemChanged(List<String> paths) {
        final String[] ps = new String[paths.size()];
        paths.toArray(ps);
        MediaScannerConnection.scanFile(context, ps, null, null);
    }

    private void showMoreMenuView() {
        int height;
        if(popupWindow == null) {
            // The height is 142dp when the zip button is shown and 102dp otherwise; the width is
            // always 134dp.
            height = (int) ScreenUtils.dip2px(142);

            View view = LayoutInflater.from(context).inflate(R.layout.more_menu, null, false);

            btnRename = (Button) view.findViewById(R.id.btnRename);
            btnAttr = (Button) view.findViewById(R.id.btnAttr);

            btnRename.setOnClickListener(this);
            if (showCompress) {
                btnZip = (Button) view.findViewById(R.id.btnZip);
                btnZip.setVisibility(View.VISIBLE);
                btnZip.setOnClickListener(this);
            } else {
                height = (int) ScreenUtils.dip2px(102);
            }
            btnAttr.setOnClickListener(this);

            popupWindow = new PopupWindow(view, (int) ScreenUtils.dip2px(134), height, true);
            // The transparent background together with outside-touchable lets a tap outside the
            // popup close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);

        }

        // Button states are set on every show, since the selection may have changed since the last
        // one.
        popupWindow.showAsDropDown(btnMore, 0, 0);

        // With one item checked every action is enabled; with several only zip is, because rename
        // and attributes use a single file.
        if (checkFiles.isEmpty()) {
            btnAttr.setEnabled(false);
            btnRename.setEnabled(false);
            if (showCompress) {
                btnZip.setEnabled(false);
            }
        } else if (checkFiles.size() == 1) {
            btnAttr.setEnabled(true);
            btnRename.setEnabled(true);
            if (showCompress) {
                btnZip.setEnabled(true);
            }
        } else if (checkFiles.size() > 1) {
            btnAttr.setEnabled(false);
            btnRename.setEnabled(false);
            if (showCompress) {
                btnZip.setEnabled(true);
            }
        }
    }

    private void deleteFiles() {
        final CustomDialog dialog = CustomDialog.newDialog("确定删除选中的文件吗?");
        dialog.show(context.getSupportFragmentManager(), new DialogClickListener() {

            @Override
            public void onConfirmClicked(String value) {
                List<FileInfo> fileInfos = new ArrayList<>();
                for (FileInfoSection section : checkFiles) {
                    fileInfos.add(section.t);
                }

                // Rows leave the adapter's data only when the helper reports success. removeAll
                // must run before clearSelection empties checkFiles, and clearSelection's redraw
                // then shows the list without them.
                if (fileOperateHelper.Delete(fileInfos)) {
                    getFileInfoSections().removeAll(checkFiles);

                    clearSelection();
                }

                dialog.dismiss();
            }

            @Override
            public void onCancelClicked() {

            }
        });
    }

    /**
     * Shows a toast and returns true when nothing is checked.
     */
    private boolean isCheckListEmpty() {
        if (checkFiles.isEmpty()) {
            context.showToast("请选择文件");
            return true;
        }
        return false;
    }

    private void sendFiles() {
        List<FileInfo> fileInfos = new ArrayList<>();
        for (FileInfoSection section : checkFiles) {
            // If any checked item is a folder, nothing at all is sent.
            if(section.t.isDir()) {
                context.showToast("不能发送文件夹");
                return;
            }
            fileInfos.add(section.t);
        }

        Intent intent = IntentBuilder.buildSendFile(context, fileInfos);
        // A null intent means nothing is sent, and a missing target app is only logged.
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(LOG_TAG, "fail to view file: " + e.toString());
            }
        }
    }

    /**
     * An unchecked cast of the adapter's live data, so every adapter given to setAdapter must hold
     * FileInfoSection items, and changes to this list change what the adapter shows.
     */
    private List<FileInfoSection> getFileInfoSections() {
        return (List<FileInfoSection>) adapter.getData();
    }

    /**
     * Turning it on selects every non-header row and fills checkFiles with them; turning it off
     * deselects them all and leaves checkFiles empty. For example, 2 headers and 5 files give a
     * count of 5, then 0.
     */
    private void checkAll() {
        checkAll = !checkAll;

        checkFiles.clear();
        List<FileInfoSection> fileInfos = getFileInfoSections();
        for (FileInfoSection section : fileInfos) {
            if (section.isHeader) continue;

            section.t.setSelected(checkAll);
            checkFiles.add(section);
        }

        adapter.notifyDataSetChanged();
        // The loop filled checkFiles in both directions, so on deselect it is emptied again here.
        if (!checkAll) {
            checkFiles.clear();
        }

        setPickCountText(checkFiles.size());
        btnCheckAll.setText(checkAll ? "全不选" : "全选");
    }

    private void setPickCountText(int pickCount) {
        tvPickCount.setText("已选择" + pickCount + "项");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        clickPos = position;

        // Ignores a position past the end of the data.
        if (position >= getFileInfoSections().size()) return;

        FileInfoSection section = (FileInfoSection) adapter.getData().get(position);
        if (section.isHeader) return;

        // The four adapter branches share the same toggle; only FileAdapter, outside edit mode,
        // enters a folder through listener.notifyPathChanged instead of opening it.
        if (adapter instanceof CateSectionAdapter) {
            if (((CateSectionAdapter) adapter).isEdit()) {
                // Toggling keeps checkFiles in step with the item's selected flag, and only the
                // changed row is redrawn.
                boolean checked = !section.t.isSelected();
                section.t.setSelected(checked);
                if (checked) {
                    checkFiles.add(section);
                }else {
                    checkFiles.remove(section);
                }
                adapter.notifyItemChanged(position);

                setPickCountText(checkFiles.size());
            } else {
                openFile(section.t.getFilePath());
            }
        } else if (adapter instanceof VideoAdapter) {
            if (((VideoAdapter) adapter).isEdit()) {
                boolean checked = !section.t.isSelected();
                section.t.setSelected(checked);
                if (checked) {
                    checkFiles.add(section);
                }else {
                    checkFiles.remove(section);
                }
                adapter.notifyItemChanged(position);

                setPickCountText(checkFiles.size());
            } else {
                openFile(section.t.getFilePath());
            }
        } else if (adapter instanceof PictureAdapter) {
            if (((PictureAdapter) adapter).isEdit()) {
                boolean checked = !section.t.isSelected();
                section.t.setSelected(checked);
                if (checked) {
                    checkFiles.add(section);
                }else {
                    checkFiles.remove(section);
                }
                adapter.notifyItemChanged(position);

                setPickCountText(checkFiles.size());
            } else {
                openFile(section.t.getFilePath());
            }
        } else if (adapter instanceof FileAdapter) {
            if (((FileAdapter) adapter).isEdit()) {
                boolean checked = !section.t.isSelected();
                section.t.setSelected(checked);
                if (checked) {
                    checkFiles.add(section);
                }else {
                    checkFiles.remove(section);
                }
                adapter.notifyItemChanged(position);

                setPickCountText(checkFiles.size());
            } else if(section.t.isDir()) {
                String p = section.t.getFilePath();
                listener.notifyPathChanged(p);
            }else {
                openFile(section.t.getFilePath());
            }
        }
    }




    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Switches the adapter into edit mode and shows the toolbar without selecting the pressed
        // item; returning true reports the long click as handled.
        if (adapter instanceof CateSectionAdapter) {
            ((CateSectionAdapter) adapter).setEdit(true);
        } else if (adapter instanceof VideoAdapter) {
            ((VideoAdapter) adapter).setEdit(true);
        } else if (adapter instanceof PictureAdapter) {
            ((PictureAdapter) adapter).setEdit(true);
        } else if (adapter instanceof FileAdapter) {
            ((FileAdapter) adapter).setEdit(true);
        }
        setEditStatus(true);
        return true;
    }

    /**
     * A file whose extension from FileUtil equals "zip" prompts for a folder name, defaulting to
     * the archive's name without extension, and is unzipped into that folder beside the archive.
     * Any other file goes to IntentBuilder.viewFile, and an exception on this path shows a toast.
     */
    private void openFile(final String filePath) {
        try {
            File file = new File(filePath);
            if(TextUtils.equals(FileUtil.getExtFromFilename(file.getName()), "zip")) {
                final CustomDialog dialog = CustomDialog.newInputDialog("解压文件", "解压文件名", FileUtil.getNameFromFilename(file.getName()));
                dialog.show(context.getSupportFragmentManager(), new DialogClickListener() {
                    @Override
                    public void onCancelClicked() {

                    }

                    @Override
                    public void onConfirmClicked(final String name) {
                        // A name clash keeps the dialog open; otherwise the target folder is
                        // created if missing before the unzip starts.
                        if (FileUtil.isFileNameExist(file.getParent(), name)) {
                            context.showToast("文件名已存在，请重新输入");
                        } else {
                            dialog.dismiss();
                            File path = new File(file.getParent(), name);
                            if(!path.exists()) {
                                path.mkdirs();
                            }
                            new UnzipTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file, path);
                        }
                    }
                });
            }else {
                IntentBuilder.viewFile(context, filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            context.showToast("无法打开文件");
        }
    }

    /**
     * Passing true only shows the toolbar and title and leaves the adapter's edit flag, which
     * onItemClick reads, unchanged, so onItemLongClick sets that flag first. Passing false hides
     * them, clears every data row's selected flag, takes the adapter out of edit mode, resets
     * check-all and empties checkFiles.
     */
    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        if (isEdit) {
            editMenuView.setVisibility(View.VISIBLE);
            editTitleView.setVisibility(View.VISIBLE);
        } else {
            editMenuView.setVisibility(View.GONE);
            editTitleView.setVisibility(View.GONE);

            for (FileInfoSection section : getFileInfoSections()) {
                if (section.isHeader) continue;
                section.t.setSelected(false);
            }

            if (adapter instanceof CateSectionAdapter) {
                ((CateSectionAdapter) adapter).setEdit(false);
            }
            if (adapter instanceof VideoAdapter) {
                ((VideoAdapter) adapter).setEdit(false);
            }
            if (adapter instanceof PictureAdapter) {
                ((PictureAdapter) adapter).setEdit(false);
            }
            if (adapter instanceof FileAdapter) {
                ((FileAdapter) adapter).setEdit(false);
            }

            checkAll = false;
            btnCheckAll.setText("全选");
            checkFiles.clear();
            setPickCountText(0);
        }
    }

    @Override
    public void onFileChanged(List<String> paths) {
        notifyFileSystemChanged(paths);
    }

    @Override
    public void onFinish() {
    }

}
