package com.belmera.fm.activity;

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
import com.belmera.fm.fragment.WXFileFragment;
import com.belmera.fm.pojo.FileInfo;
import com.belmera.fm.pojo.FileInfoSection;
import com.belmera.fm.widget.SimpleToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.PictureUtils;

/**
 * 类描述:微信文件, tabs all / pictures / videos / documents / others over the files in WeChat's
 * download folders. The shown page hands its adapter to the hub through setmAdapter.
 */
public class WXFileActivity extends BaseActivity implements View.OnClickListener, OnMenuClickedListener, TabLayout.OnTabSelectedListener {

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
    private static final String[] WX_FOLDERS = {"tencent/MicroMsg/Download", "tencent/MicroMsg/WeiXin"};

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_picture;
    }

    @Override
    protected void init() {
        toolbar.setMainTitle("微信文件");
        toolbar.setBackClickListener(this);
        toolbar.setMenuLeft(0, this);
        setSupportActionBar(toolbar);
        List<String> title = Arrays.asList("全部", "图片", "视频", "文档", "其他");
        List<Fragment> fragments = new ArrayList<>();
        for (int type = 0; type < title.size(); type++) {
            fragments.add(WXFileFragment.newInstance(type));
        }
        viewPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), title, fragments));
        tabLayout.setupWithViewPager(viewPager);
        fileViewInteractionHub = new FileViewInteractionHub(this, this);
        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * The visible files directly inside WeChat's download folders, of the given categories (all
     * when none is given).
     */
    private List<FileInfoSection> getFiles(FileCategory... categories) {
        List<FileCategory> wanted = Arrays.asList(categories);
        List<FileInfo> files = new ArrayList<>();
        for (String folder : WX_FOLDERS) {
            File[] listFiles = new File(FileUtil.getSdDirectory(), folder).listFiles();
            if (listFiles == null) continue;
            for (File file : listFiles) {
                String path = file.getAbsolutePath();
                if (file.isDirectory() || !FileUtil.isNormalFile(path) || !FileUtil.shouldShowFile(path))
                    continue;
                if (wanted.isEmpty() || wanted.contains(FileCategoryHelper.getFileCategory(path))) {
                    files.add(FileUtil.GetFileInfo(file, false));
                }
            }
        }
        return PictureUtils.pickGroup(files);
    }

    public List<FileInfoSection> getFileList() {
        return getFiles();
    }

    public List<FileInfoSection> getPics() {
        return getFiles(FileCategory.Picture);
    }

    public List<FileInfoSection> getVideos() {
        return getFiles(FileCategory.Video);
    }

    public List<FileInfoSection> getDocs() {
        return getFiles(FileCategory.Doc, FileCategory.Xls, FileCategory.Ppt, FileCategory.Pdf, FileCategory.Txt);
    }

    public List<FileInfoSection> getOthers() {
        return getFiles(FileCategory.Music, FileCategory.Zip, FileCategory.Apk, FileCategory.Other);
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
