/*
 * Base activity that puts each subclass screen inside a shared title shell. onCreate adjusts
 * density for a 360 dp width, sets the shell layout and tints the status bar, then inflates the
 * subclass layout into the container. Views are bound and init is called only after that content
 * is attached. The setters show or hide the back and more controls and set the title, and resume
 * and pause are reported to MobclickAgent.
 */
package com.belmera.fm.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belmera.fm.R;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import utils.DensityUtil;

public abstract class BaseTitleActivity extends BaseActivity {
    private View btnBack;
    private View btnMore;
    private TextView tvMore;
    private TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //按360dp宽度适配屏幕密度
        DensityUtil.setCustomDensity(this, this.getApplication(), 360);
        // Runs after the density change so the superclass and all later inflation see it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        //设置沉浸式状态栏
        StatusBarUtil.setColor(this, getResources().getColor(R.color.home_title), 50);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        btnBack = findViewById(R.id.imgBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnMore = findViewById(R.id.imgMore);
        tvMore = (TextView) findViewById(R.id.tvMore);

        FrameLayout container = (FrameLayout) findViewById(R.id.container);
        // Inflated against the container without attaching, so it gets FrameLayout params; it is
        // added just below.
        View layout = getLayoutInflater().inflate(getLayoutResource(), container, false);
        if (layout != null) {
            container.addView(layout);
        }
        // Binding after attaching lets ButterKnife reach views of both the shell and the subclass
        // content.
        ButterKnife.bind(this);
        init();
    }

    public void setBtnBackVisible(boolean isVisible) {
        btnBack.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // A hidden control also loses its click listener, and showing it again does not restore
        // one.
        if (!isVisible) {
            btnBack.setOnClickListener(null);
        }
    }

    public void setBtnMoreVisible(boolean isVisible) {
        btnMore.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (!isVisible) {
            btnMore.setOnClickListener(null);
        }
    }

    public void setTvMoreVisible(boolean isVisible) {
        tvMore.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (!isVisible) {
            tvMore.setOnClickListener(null);
        }
    }

    public void setBarTitle(CharSequence title) {
        tvTitle.setText(title);
    }
}
