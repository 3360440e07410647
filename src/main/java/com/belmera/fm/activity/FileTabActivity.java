/*
 * Gives subclasses one job: supply a bar title and matching lists of tab titles and pages. init
 * then wires the toolbar, the pager, the tabs and the hub, in that order. setmAdapter uses the
 * hub, so it only works after init has run. The left-menu click uses mAdapter, so a page must have
 * called setmAdapter before edit mode can be turned on.
 */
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
import com.belmera.fm.filehelper.FileViewInteractionHub;
import com.belmera.fm.widget.SimpleToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab screens whose pages list files with a CateSectionAdapter (DocumentActivity, WXFileActivity):
 * the toolbar has back and the left menu for edit mode, the shown page hands its adapter to the
 * hub through setmAdapter, and changing tabs or Back leaves edit mode.
 */
public abstract class FileTabActivity extends BaseActivity implements View.OnClickListener, OnMenuClickedListener, TabLayout.OnTabSelectedListener {

    @BindView(R.id.toolBar)
    SimpleToolbar toolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.rootView)
    View rootView;
    /**
     * The hub is created once in init. It holds the edit flag that onTabUnselected and onKeyDown
     * read.
     */
    private FileViewInteractionHub fileViewInteractionHub;
    /**
     * This stays null until a page calls setmAdapter. The most recent call decides which adapter
     * edit mode acts on.
     */
    private CateSectionAdapter mAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_picture;
    }

    /**
     * The text shown as the toolbar's main title.
     */
    protected abstract String getBarTitle();

    /**
     * Adds each tab's title and page.
     */
    protected abstract void addTabs(List<String> titles, List<Fragment> fragments);

    @Override
    protected void init() {
        toolbar.setMainTitle(getBarTitle());
        toolbar.setBackClickListener(this);
        // This activity handles the left-menu click; onClick matches it by the id
        // imgTitleMenuLeft.
        toolbar.setMenuLeft(0, this);
        setSupportActionBar(toolbar);
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // The subclass fills both lists, and they are then handed together to CommonPagerAdapter.
        addTabs(titles, fragments);
        viewPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), titles, fragments));
        // every page keeps its view: a page that got a new one would load its files again
        viewPager.setOffscreenPageLimit(fragments.size());
        // TabLayout builds one tab for each page of the pager and takes its labels from the
        // adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        // This activity is passed twice: once as the Activity and once as the
        // OnMenuClickedListener.
        fileViewInteractionHub = new FileViewInteractionHub(this, this);
        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * This points both the menu click and the hub at the same adapter.
     */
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
                // Edit mode is switched on in two places, the adapter and the hub. This line needs
                // mAdapter to be set already.
                mAdapter.setEdit(true);
                fileViewInteractionHub.setEditStatus(true);
                break;
        }
    }

    /**
     * These screens have no folder navigation, so path changes are ignored.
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
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Leaving a tab while editing turns edit mode off, so the page shown next does not open in
        // edit mode.
        if (fileViewInteractionHub.isEdit()) {
            fileViewInteractionHub.setEditStatus(false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing Back while editing only ends edit mode and the event is consumed. In every
        // other case the default Back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && fileViewInteractionHub.isEdit()) {
            fileViewInteractionHub.setEditStatus(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
