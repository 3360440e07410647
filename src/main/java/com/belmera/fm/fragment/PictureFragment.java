/*
 * Shows pictures in a four-column grid, loading section data from the host PictureActivity off the
 * main thread with RxJava. It uses the same lazy loading: init runs once the view is prepared and
 * visible. initData gathers sections on an io thread and emits a single signal. On the main thread
 * the observer then fills the adapter and passes it to the activity. Type 1 loads all picture
 * sections and type 2 album sections.
 */
package com.belmera.fm.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belmera.fm.R;
import com.belmera.fm.activity.PictureActivity;
import com.belmera.fm.adapter.PictureAdapter;
import com.belmera.fm.base.BaseFragment;
import com.belmera.fm.pojo.FileInfoSection;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PictureFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    private PictureActivity activity;
    private PictureAdapter mAdapter;
    private List<FileInfoSection> fileInfoSections = new ArrayList<>();
    private final String LOG_TAG = "PictureFragment";

    public PictureFragment() {
    }

    public static PictureFragment newInstance(int type) {

        PictureFragment fragment = new PictureFragment();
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
        isPrepared = false;
    }

    @SuppressLint("CheckResult")
    private void init() {
        activity = (PictureActivity) getActivity();
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        rv.setLayoutManager(manager);
        // The adapter starts with its own empty list and gets data later through replaceData.
        rv.setAdapter(mAdapter = new PictureAdapter(new ArrayList<FileInfoSection>()));
        mAdapter.bindToRecyclerView(rv);
        mAdapter.setEmptyView(R.layout.loading);
        // A missing type defaults to 0, which matches neither branch in initData, so the no_file
        // view appears.
        initData(getArguments().getInt("type", 0));
    }

    private void initData(final int type) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                if (type == 1) {
                    // The list is filled on an io thread; the adapter keeps a list of its own,
                    // which replaceData in onNext fills.
                    fileInfoSections.addAll(activity.getAllPicSections());
                } else if (type == 2) {
                    fileInfoSections.addAll(activity.getAlbumPicSections());
                }
                // The value 1 is only a signal, and onComplete is never emitted. An exception
                // thrown above reaches the empty onError, which leaves the loading view in place.
                e.onNext(1);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    // Kept from onSubscribe so that onNext can dispose the subscription.
                    Disposable d;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.d = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Disposing only ends the subscription, and the rest of this onNext still
                        // runs for the current emission.
                        if (!isVisible()) {
                            d.dispose();
                        }
                        if (fileInfoSections.isEmpty()) {
                            mAdapter.setEmptyView(R.layout.no_file);
                        }
                        mAdapter.replaceData(fileInfoSections);
                        // Registration happens after the data is set, so the activity never
                        // receives the adapter while it is still empty from loading.
                        activity.setmAdapter(mAdapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // activity stays null until init has run, so nothing is registered before the first load.
        if (activity != null) {
            activity.setmAdapter(mAdapter);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_picture;
    }
}
