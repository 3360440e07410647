/*
 * Shows a two-tab picture browser. init builds a ViewPager with two PictureFragment pages, links
 * it to the TabLayout, resizes the tab views so each indicator is as wide as its text, and creates
 * the FileViewInteractionHub that holds edit mode. getAllPicSections groups every image path in
 * the MediaStore external images table, and getAlbumPicSections groups the picture files directly
 * inside DCIM/Camera; both group through PictureUtils.pickGroup. setmAdapter must be called after
 * init, because the hub it uses is created there. The same adapter must be set before the left
 * toolbar menu is clicked. Switching tabs or pressing Back leaves edit mode.
 */
package com.belmera.fm.activity;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belmera.fm.R;
import com.belmera.fm.adapter.CommonPagerAdapter;
import com.belmera.fm.adapter.PictureAdapter;
import com.belmera.fm.base.BaseActivity;
import com.belmera.fm.callback.OnMenuClickedListener;
import com.belmera.fm.filehelper.FileCategoryHelper;
import com.belmera.fm.filehelper.FileUtil;
import com.belmera.fm.filehelper.FileViewInteractionHub;
import com.belmera.fm.fragment.PictureFragment;
import com.belmera.fm.pojo.FileInfo;
import com.belmera.fm.pojo.FileInfoSection;
import com.belmera.fm.widget.SimpleToolbar;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import utils.PictureUtils;
import utils.ScreenUtils;

/**
 * 类描述:图库
 */
public class PictureActivity extends BaseActivity implements View.OnClickListener, OnMenuClickedListener, TabLayout.OnTabSelectedListener {
    /**
     * These views are assigned by PictureActivity_ViewBinding and set back to null when it
     * unbinds.
     */
    @BindView(R.id.toolBar)
    SimpleToolbar toolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvPickCount)
    TextView tvPickCount;
    @BindView(R.id.btnCheckAll)
    TextView btnCheckAll;
    @BindView(R.id.editTitleView)
    View editTitleView;
    @BindView(R.id.editMenuView)
    View editMenuView;
    @BindView(R.id.rootView)
    View rootView;
    /**
     * Created in init. It holds the edit state that onClick, onTabUnselected and onKeyDown read
     * and change.
     */
    private FileViewInteractionHub fileViewInteractionHub;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_picture;
    }

    @Override
    protected void init() {
        // setupTool registers this activity as the back and left-menu click listener before the
        // toolbar becomes the action bar.
        setupTool();
        //TabLayout
        List<String> title = new ArrayList<>();
        title.add("所有图片");
        title.add("相册");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(PictureFragment.newInstance(1));
        fragments.add(PictureFragment.newInstance(2));
        viewPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), title, fragments));
        // setupWithViewPager creates the tabs from the adapter's titles, so reflex must run after
        // it or there are no tab views to resize.
        tabLayout.setupWithViewPager(viewPager);
        reflex(tabLayout);
        // setmAdapter calls into this hub, so it must not run before this line.
        fileViewInteractionHub = new FileViewInteractionHub(this, this);
        tabLayout.addOnTabSelectedListener(this);
    }

    private void setupTool() {
        toolbar.setMainTitle("图片");
        toolbar.setBackClickListener(this);
        // The left menu's clicks arrive in onClick, where id imgTitleMenuLeft switches on edit
        // mode.
        toolbar.setMenuLeft(0, this);
        setSupportActionBar(toolbar);
    }

    /**
     * Reads the DATA column of every row in the external images table and turns each path into a
     * FileInfo, skipping nulls. It returns null if no content Uri is obtained, and an empty list
     * if there are no rows.
     */
    public List<FileInfo> getPic() {
        List<FileInfo> files = new ArrayList<>();
        Uri targetUri = MediaStore.Images.Media.getContentUri("external");
        if (targetUri == null) return null;
        // getFileInfo reads column index 1, so DATA must stay second in this projection.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_MODIFIED};
        Cursor cursor = getContentResolver().query(targetUri, projection, null, null, null);
        // moveToFirst returns false on an empty cursor, which skips the loop and leaves the list
        // empty.
        if (cursor.moveToFirst()) {
            do {
                FileInfo fileInfo = getFileInfo(cursor);
                if (fileInfo != null) {
                    files.add(fileInfo);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return files;
    }

    /**
     * Returns null for a null or empty cursor. Otherwise it builds the FileInfo only from the path
     * at column 1.
     */
    private FileInfo getFileInfo(Cursor c) {
        if (c == null || c.getCount() == 0) {
            return null;
        }
        return FileUtil.GetFileInfo(c.getString(1));
    }

    /**
     * Scans only the direct children of <sd directory>/DCIM/Camera, without recursion. It returns
     * null when that folder is missing or is not a directory, and an empty list when listFiles
     * fails.
     */
    public List<FileInfo> getCameraPic() {
        List<FileInfo> files = new ArrayList<>();
        File directory = new File(FileUtil.getSdDirectory() + "/DCIM/Camera");
        if (!directory.exists() || !directory.isDirectory())
            return null;
        File[] listFiles = directory.listFiles();
        if (listFiles == null) return files;
        for (File file : listFiles) {
            String path = file.getAbsolutePath();
            // A file must pass isNormalFile and shouldShowFile, yield a FileInfo, and fall in the
            // Picture category before it is added.
            if (!FileUtil.isNormalFile(path))
                continue;
            if (!FileUtil.shouldShowFile(path))
                continue;
            FileInfo fileInfo = FileUtil.GetFileInfo(file, false);
            if (fileInfo == null) continue;
            FileCategoryHelper.FileCategory category = FileCategoryHelper.getFileCategory(fileInfo.getFilePath());
            if (category == FileCategoryHelper.FileCategory.Picture) {
                files.add(fileInfo);
            }
        }
        return files;
    }

    public List<FileInfoSection> getAllPicSections() {
        // Whatever getPic returns goes straight to pickGroup, including null.
        return PictureUtils.pickGroup(getPic());
    }

    public List<FileInfoSection> getAlbumPicSections() {
        return PictureUtils.pickGroup(getCameraPic());
    }

    /**
     * Posted so it runs after the TabLayout has been laid out. Each tab's padding is cleared and
     * the tab is given its text's width plus 10dp margins on both sides, because the indicator
     * width follows the tab view's width.
     */
    public void reflex(final TabLayout tabLayout) {
        //了解源码得知 线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int dp10 = (int) ScreenUtils.dip2px(10f);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // The width is still 0 if the text has not been laid out yet. measure(0,
                        // 0) passes UNSPECIFIED specs, so getMeasuredWidth gives the text's
                        // natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距,注意这里不能使用Padding
                        // 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Example: with text 120px wide and dp10 at 20px, the tab view is 120px
                        // wide with a 20px gap on each side, so its indicator spans 120px.
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back finishes the activity. The left menu puts both the adapter and the hub into edit
        // mode, which throws if setmAdapter has not supplied mAdapter yet.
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
        // The hub looks up views through rootView, so the ids it asks for must lie inside that
        // layout.
        return rootView.findViewById(id);
    }

    private PictureAdapter mAdapter;

    /**
     * Stores the adapter and hands it to the hub. This is the only place mAdapter is assigned.
     */
    public void setmAdapter(PictureAdapter mAdapter) {
        this.mAdapter = mAdapter;
        this.fileViewInteractionHub.setAdapter(mAdapter);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Leaving a tab always ends edit mode, so edit mode never carries over to the next page.
        if (fileViewInteractionHub.isEdit()) {
            fileViewInteractionHub.setEditStatus(false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While editing, Back only leaves edit mode and consumes the event by returning true.
        // Otherwise the key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fileViewInteractionHub.isEdit()) {
                fileViewInteractionHub.setEditStatus(false);
                return true;
            } else return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
