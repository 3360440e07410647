package com.belmera.fm.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Base for activities that set getLayoutResource() as content, bind views with ButterKnife and
 * then call init(). BaseTitleActivity sets its own content and calls init() itself.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected boolean hasDestroyed;

    private Toast mToast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this instanceof BaseTitleActivity) return;
        setContentView(getLayoutResource());
        ButterKnife.bind(this);
        init();
    }

    /**
     * @return 布局资源文件
     */
    protected abstract int getLayoutResource();

    /**
     * 绑定视图之后的初始化
     */
    protected abstract void init();

    @Override
    protected void onDestroy() {
        hasDestroyed = true;
        super.onDestroy();
    }

    /**
     * One Toast is reused so quick calls replace the text instead of stacking toasts.
     */
    public void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }
}
