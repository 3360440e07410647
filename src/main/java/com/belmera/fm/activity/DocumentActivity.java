package com.belmera.fm.activity;

import android.database.Cursor;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.belmera.fm.R;
import com.belmera.fm.adapter.CateSectionAdapter;
import com.belmera.fm.adapter.CommonPagerAdapter;
import com.belmera.fm.base.BaseActivity;
import com.belmera.fm.callback.OnMenuClickedListener;
import com.belmera.fm.filehelper.FileCategoryHelper;
import com.belmera.fm.filehelper.FileCategoryHelper.FileCategory;
import com.belmera.fm.filehelper.FileUtil;
import com.belmera.fm.filehelper.FileViewInteractionHub;
import com.belmera.fm.fragment.DocumentFragment;
import com.belmera.fm.pojo.FileInfo;
import com.belmera.fm.pojo.FileInfoSection;
import com.belmera.fm.widget.SimpleToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.PictureUtils;

/**
 * 类描述:文档, tabs all / doc / xls / ppt / pdf / txt over the MediaStore files whose mime type is
 * a document type. The shown page hands its adapter to the hub through setmAdapter.
 */
public class DocumentActivity extends BaseActivity implements View.OnClickListener, OnMenuClickedListener, TabLayout.OnTabSelectedListener {

    @BindView(R.id.toolBar)
    SimpleToolbar toolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.rootView)
    View rootView;
    private FileViewInteractionHub fileViewInteractionHub;
    private CateSectionAdapter mAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_picture;
    }

    @Override
    protected void init() {
        toolbar.setMainTitle("文档");
        toolbar.setBackClickListener(this);
        toolbar.setMenuLeft(0, this);
        setSupportActionBar(toolbar);
        List<String> title = Arrays.asList("全部", "DOC", "XLS", "PPT", "PDF", "TXT");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(DocumentFragment.newInstance(0));
        for (FileCategory category : new FileCategory[]{FileCategory.Doc, FileCategory.Xls, FileCategory.Ppt,
                FileCategory.Pdf, FileCategory.Txt}) {
            fragments.add(DocumentFragment.newInstance(category.getValue()));
        }
        viewPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), title, fragments));
        tabLayout.setupWithViewPager(viewPager);
        fileViewInteractionHub = new FileViewInteractionHub(this, this);
        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * The MediaStore files whose mime type is one of FileUtil.sDocMimeTypesSet.
     */
    private List<FileInfo> getDocFiles() {
        List<FileInfo> files = new ArrayList<>();
        String[] mimeTypes = FileUtil.sDocMimeTypesSet.toArray(new String[0]);
        StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MIME_TYPE + " IN (");
        for (int i = 0; i < mimeTypes.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        selection.append(")");
        Cursor c = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA},
                selection.toString(), mimeTypes, null);
        if (c == null) {
            return files;
        }
        while (c.moveToNext()) {
            FileInfo fileInfo = FileUtil.GetFileInfo(c.getString(1));
            if (fileInfo != null) {
                files.add(fileInfo);
            }
        }
        c.close();
        return files;
    }

    private List<FileInfoSection> getDocs(FileCategory category) {
        List<FileInfo> files = new ArrayList<>();
        for (FileInfo fileInfo : getDocFiles()) {
            if (FileCategoryHelper.getFileCategory(fileInfo.getFilePath()) == category) {
                files.add(fileInfo);
            }
        }
        return PictureUtils.pickGroup(files);
    }

    public List<FileInfoSection> getAllDocs() {
        return PictureUtils.pickGroup(getDocFiles());
    }

    public List<FileInfoSection> getDocs() {
        return getDocs(FileCategory.Doc);
    }

    public List<FileInfoSection> getExcels() {
        return getDocs(FileCategory.Xls);
    }

    public List<FileInfoSection> getTxts() {
        return getDocs(FileCategory.Txt);
    }

    public List<FileInfoSection> getPpts() {
        return getDocs(FileCategory.Ppt);
    }

    public List<FileInfoSection> getPdfs() {
        return getDocs(FileCategory.Pdf);
    }

    public void setmAdapter(CateSectionAdapter mAdapter) {
        this.mAdapter = mAdapter;
        this.fileViewInteractionHub.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
    public void notifyPathChanged(String newPath) {
    }

    @Override
    public View getViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (fileViewInteractionHub.isEdit()) {
            fileViewInteractionHub.setEditStatus(false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fileViewInteractionHub.isEdit()) {
            fileViewInteractionHub.setEditStatus(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
