/*
 * A Toolbar that inflates its own title layout and exposes setters for the title text, a back icon
 * and button, and three optional menu icons. Every constructor path ends in init, which inflates
 * the layout into the toolbar itself and looks up the child views once. The setters then act on
 * those stored references.
 */
package com.belmera.fm.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmera.fm.R;

public class SimpleToolbar extends Toolbar {


    private TextView tvTitle;
    private View btnBack;
    private ImageView imgTitleMenuLeft;
    private ImageView imgTitleMenuMiddle;
    private ImageView imgTitleMenuRight;
    private ImageView imgTitleBack;

    public SimpleToolbar(Context context) {
        this(context, null);
    }

    public SimpleToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views are looked up here, so the setters below work right after construction.
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_simple_toolbar, this);
        imgTitleBack = findViewById(R.id.imgTitleBack);
        tvTitle = findViewById(R.id.tvTitle);
        imgTitleMenuLeft = findViewById(R.id.imgTitleMenuLeft);
        imgTitleMenuMiddle = findViewById(R.id.imgTitleMenuMiddle);
        imgTitleMenuRight = findViewById(R.id.imgTitleMenuRight);
        btnBack = findViewById(R.id.btnBack);
    }

    public void setMainTitle(String title) {
        // The built-in Toolbar title is set to a single space, and the text goes into the inflated
        // tvTitle instead.
        setTitle(" ");
        tvTitle.setText(title);
    }

    public void showImgTitleBack(boolean show) {
        imgTitleBack.setVisibility(show ? VISIBLE : GONE);
    }


    public void setBackClickListener(OnClickListener listener) {
        // The listener goes on btnBack, a separate view from the imgTitleBack icon toggled by
        // showImgTitleBack.
        btnBack.setOnClickListener(listener);
    }


    public void setMenuLeft(int drawbleId, OnClickListener listener) {
        // A drawable id of 0 keeps the current image. The icon is still made visible and gets the
        // listener, which may be null.
        if (drawbleId != 0) {
            imgTitleMenuLeft.setImageResource(drawbleId);
        }
        imgTitleMenuLeft.setVisibility(VISIBLE);
        imgTitleMenuLeft.setOnClickListener(listener);
    }

    public void setMenuMid(int drawbleId, OnClickListener listener) {
        if (drawbleId != 0) {
            imgTitleMenuMiddle.setImageResource(drawbleId);
        }
        imgTitleMenuMiddle.setVisibility(VISIBLE);
        imgTitleMenuMiddle.setOnClickListener(listener);
    }

    /**
     * Changes only the image; visibility and click listener stay as they were.
     */
    public void setMenuMid(int drawbleId) {
        if (drawbleId != 0) {
            imgTitleMenuMiddle.setImageResource(drawbleId);
        }
    }

    public void setMenuRight(int drawbleId, OnClickListener listener) {
        if (drawbleId != 0) {
            imgTitleMenuRight.setImageResource(drawbleId);
        }
        imgTitleMenuRight.setVisibility(VISIBLE);
        imgTitleMenuRight.setOnClickListener(listener);
    }
}
