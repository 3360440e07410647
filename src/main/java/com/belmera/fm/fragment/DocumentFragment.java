/*
 * Shows one category of document files as a sectioned list, taking data the hosting
 * DocumentActivity has already collected. Loading is lazy: startDo marks the view prepared, and
 * lazyLoad builds the list only once the fragment is also visible. It then clears the flag, so
 * each prepared view loads once. The fragment hands its adapter to the activity on first load and
 * again each time it becomes visible.
 */
package com.belmera.fm.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belmera.fm.R;
import com.belmera.fm.activity.DocumentActivity;
import com.belmera.fm.adapter.CateSectionAdapter;
import com.belmera.fm.base.BaseFragment;
import com.belmera.fm.filehelper.FileCategoryHelper;
import com.belmera.fm.pojo.FileInfoSection;

import java.util.ArrayList;
import java.util.List;

public class DocumentFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    private DocumentActivity documentActivity;
    private List<FileInfoSection> fileSections = new ArrayList<>(0);
    private CateSectionAdapter mAdapter;
    private final static String LOG_TAG = "DocumentFragment";
    private int type = -1;

    public DocumentFragment() {
    }

    /**
     * The type goes into the arguments: 0 selects all documents, and other values are matched
     * against FileCategory values in init.
     */
    public static DocumentFragment newInstance(int type) {

        DocumentFragment fragment = new DocumentFragment();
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
        // Clearing the flag stops later visibility changes from running init again and appending
        // the same sections to fileSections a second time.
        isPrepared = false;
    }

    private void init() {
        // The host must be a DocumentActivity, or this cast throws ClassCastException.
        documentActivity = (DocumentActivity) getActivity();
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(mAdapter = new CateSectionAdapter(fileSections));
        mAdapter.bindToRecyclerView(rv);
        // The loading view shows until data arrives and is swapped for the no_file layout when
        // nothing is found.
        mAdapter.setEmptyView(R.layout.loading);
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        // A type that matches no branch adds nothing, so the no_file view is shown.
        if (type == 0) {
            fileSections.addAll(documentActivity.getAllDocs());
        } else if (type == FileCategoryHelper.FileCategory.Doc.getValue()) {
            fileSections.addAll(documentActivity.getDocs());
        } else if (type == FileCategoryHelper.FileCategory.Xls.getValue()) {
            fileSections.addAll(documentActivity.getExcels());
        } else if (type == FileCategoryHelper.FileCategory.Txt.getValue()) {
            fileSections.addAll(documentActivity.getTxts());
        } else if (type == FileCategoryHelper.FileCategory.Ppt.getValue()) {
            fileSections.addAll(documentActivity.getPpts());
        } else if (type == FileCategoryHelper.FileCategory.Pdf.getValue()) {
            fileSections.addAll(documentActivity.getPdfs());
        }
        if (fileSections.isEmpty()) {
            mAdapter.setEmptyView(R.layout.no_file);
        }
        mAdapter.replaceData(fileSections);
        // The activity acts on whichever adapter it was given last.
        documentActivity.setmAdapter(mAdapter);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (documentActivity != null) {
            documentActivity.setmAdapter(mAdapter);
        }
    }

    @Override
    protected int getLayoutRes() {
        // Shares the picture layout, which provides the rv list.
        return R.layout.fragment_picture;
    }
}
