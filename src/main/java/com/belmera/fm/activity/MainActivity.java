/*
 * Home screen. init gives every entry button one click listener. onResume asks FileCategoryHelper
 * to recount and writes each category's count into its label. onClick maps each button to the
 * screen it opens.
 */
package com.belmera.fm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belmera.fm.R;
import com.belmera.fm.base.BaseTitleActivity;
import com.belmera.fm.filehelper.FileCategoryHelper;
import com.belmera.fm.filehelper.FileCategoryHelper.CategoryInfo;
import com.belmera.fm.filehelper.FileCategoryHelper.FileCategory;

/**
 * 类描述:首页, one entry per category with its count (counted again each time the screen shows),
 * plus WeChat files, all files and search; each entry opens its screen.
 */
public class MainActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Order matters: CATEGORIES and COUNT_IDS are parallel, so the count for CATEGORIES[i] goes
     * into the label COUNT_IDS[i].
     */
    private static final FileCategory[] CATEGORIES = {FileCategory.Music, FileCategory.Video,
            FileCategory.Picture, FileCategory.Doc, FileCategory.Zip, FileCategory.Apk};
    private static final int[] COUNT_IDS = {R.id.tvMusicCount, R.id.tvVideoCount, R.id.tvPictureCount,
            R.id.tvDocCount, R.id.tvZipCount, R.id.tvApkCount};
    /**
     * All nine buttons route to this activity's onClick.
     */
    private static final int[] ENTRY_IDS = {R.id.btnMusic, R.id.btnVideo, R.id.btnPicture, R.id.btnDoc,
            R.id.btnZip, R.id.btnApk, R.id.btnWx, R.id.btnAllFile, R.id.btnSearch};
    private FileCategoryHelper fileCategoryHelper;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        setBarTitle("文件管理");
        setBtnBackVisible(false);
        setBtnMoreVisible(false);
        setTvMoreVisible(false);
        // Created once here. Its counts are refreshed in onResume, not here.
        fileCategoryHelper = new FileCategoryHelper(this);
        for (int id : ENTRY_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounting before reading means files changed while another screen was open show up when
        // the user returns.
        fileCategoryHelper.refreshCategoryInfo();
        for (int i = 0; i < CATEGORIES.length; i++) {
            // info.count is read directly from this category's entry in the map.
            CategoryInfo info = fileCategoryHelper.getCategoryInfos().get(CATEGORIES[i]);
            ((TextView) findViewById(COUNT_IDS[i])).setText(String.valueOf(info.count));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMusic:
                // Music, archives and APKs all open MusicActivity, told apart by the values 100,
                // 101 and 102 under this extra key.
                startActivity(new Intent(this, MusicActivity.class).putExtra("music_activity_extra", 100));
                break;
            case R.id.btnZip:
                startActivity(new Intent(this, MusicActivity.class).putExtra("music_activity_extra", 101));
                break;
            case R.id.btnApk:
                startActivity(new Intent(this, MusicActivity.class).putExtra("music_activity_extra", 102));
                break;
            case R.id.btnVideo:
                startActivity(new Intent(this, VideoActivity.class));
                break;
            case R.id.btnPicture:
                startActivity(new Intent(this, PictureActivity.class));
                break;
            case R.id.btnDoc:
                startActivity(new Intent(this, DocumentActivity.class));
                break;
            case R.id.btnWx:
                startActivity(new Intent(this, WXFileActivity.class));
                break;
            case R.id.btnAllFile:
                startActivity(new Intent(this, FileViewActivity.class));
                break;
            case R.id.btnSearch:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }
}
