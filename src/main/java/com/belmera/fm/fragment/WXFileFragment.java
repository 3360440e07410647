/*
 * Lists one category of files from the host WXFileActivity as sections, with the same lazy loading
 * as the other fragments. init runs once the view is prepared and visible, then clears the flag.
 * Types 0 to 4 select the file list, pictures, videos, documents and others. The adapter is handed
 * to the activity on load and again whenever the fragment becomes visible.
 */
package com.belmera.fm.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belmera.fm.R;
import com.belmera.fm.activity.WXFileActivity;
import com.belmera.fm.adapter.CateSectionAdapter;
import com.belmera.fm.base.BaseFragment;
import com.belmera.fm.pojo.FileInfoSection;

import java.util.ArrayList;
import java.util.List;

public class WXFileFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    private WXFileActivity wxActivity;
    private List<FileInfoSection> fileInfoSections = new ArrayList<>(0);
    private CateSectionAdapter mAdapter;
    private final static String LOG_TAG = "WXFileFragment";

    public WXFileFragment() {
    }

    /**
     * type should be 0 to 4, matching the branches in init.
     */
    public static WXFileFragment newInstance(int type) {

        WXFileFragment fragment = new WXFileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void startDo() {
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        init();
        // Clearing the flag keeps init from appending the same sections again on later visibility
        // changes.
        isPrepared = false;
    }

    private void init() {
        // The host must be a WXFileActivity for this cast to succeed.
        wxActivity = (WXFileActivity) getActivity();
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(mAdapter = new CateSectionAdapter(fileInfoSections));
        mAdapter.bindToRecyclerView(rv);
        mAdapter.setEmptyView(R.layout.loading);
        Bundle bundle = getArguments();
        int type = bundle.getInt("type");
        // Any other type adds nothing, so the no_file view replaces the loading view.
        if (type == 0) {
            fileInfoSections.addAll(wxActivity.getFileList());
        } else if (type == 1) {
            fileInfoSections.addAll(wxActivity.getPics());
        } else if (type == 2) {
            fileInfoSections.addAll(wxActivity.getVideos());
        } else if (type == 3) {
            fileInfoSections.addAll(wxActivity.getDocs());
        } else if (type == 4) {
            fileInfoSections.addAll(wxActivity.getOthers());
        }
        if (fileInfoSections.isEmpty()) {
            mAdapter.setEmptyView(R.layout.no_file);
        }
        mAdapter.replaceData(fileInfoSections);
        wxActivity.setmAdapter(mAdapter);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // wxActivity is null before the first init, so nothing is registered until then.
        if (wxActivity != null) {
            wxActivity.setmAdapter(mAdapter);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_picture;
    }

}
