/*
 * Base fragment that inflates the layout from getLayoutRes, binds its views with ButterKnife and
 * then calls startDo, so subclasses supply only a layout and a setup step. Visibility hints set
 * isVisible and call onVisible or onInvisible, and onVisible runs lazyLoad.
 */
package com.belmera.fm.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    //是否可见
    protected boolean isVisible;
    protected boolean isPrepared;

    private Toast mToast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        // Binding comes before startDo so bound views are usable there; the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        startDo();
        return view;
    }

    /**
     * @return 布局资源文件
     */
    protected abstract int getLayoutRes();


    /**
     * 开始准备工作
     */
    protected abstract void startDo();

    /**
     * 判断fragment是否可见
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each call fires exactly one of onVisible or onInvisible, even when the hint did not
        // change.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 在fragment中开启异步任务时要重写（懒加载原理）
     */
    protected void lazyLoad() {

    }

    /**
     * 显示时加载数据,需要这样的使用
     * 注意声明 isPrepared，先初始化
     */
    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    public void showToast(String text) {
        // Later calls reuse the same Toast and only replace its text.
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

}
