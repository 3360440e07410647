/*
 * Presents a dialog at the bottom of the screen that offers to open a file as text, video, audio
 * or image, and reports the choice to a DialogClickListener as a fixed string. The layout is
 * inflated and bound in onCreateView. onStart stretches the window to full width at the bottom
 * edge and applies an animation style. show() adds the dialog in a fading transaction and stores
 * the listener. Every choice dismisses the dialog before the callback runs.
 */
package com.belmera.fm.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belmera.fm.R;
import com.belmera.fm.callback.DialogClickListener;

public class OpenFileDialog extends DialogFragment {

    /**
     * Null after system recreation because it is not in the arguments; the choices then only
     * dismiss.
     */
    private DialogClickListener listener;
    private Unbinder unbinder;

    /**
     * Sets no arguments; nothing in this dialog reads any.
     */
    public static OpenFileDialog newDialog() {
        return new OpenFileDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.bran_online_supervise_dialog);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_open_file, container, false);
        // No fields are bound; binding only wires the five buttons to onClick.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Full display width, e.g. 1080 px on a 1080 px wide screen, anchored to the bottom
            // edge.
            dialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();//获取布局属性
            params.windowAnimations = R.style.BottomInAndOutStyle;//设置弹出动画
            dialog.getWindow().setAttributes(params);//将动画设置到dialog中
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void show(FragmentManager fragmentManager, DialogClickListener listener) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        super.show(ft, "df");
        this.listener = listener;
    }


    @OnClick({R.id.btnCancel, R.id.btnTxt, R.id.btnVideo, R.id.btnAudio, R.id.btnImage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                // Cancel closes the dialog without notifying the listener.
                dismiss();
                break;
            case R.id.btnTxt:
                // Each choice dismisses first and then sends its type key, which is one of "txt",
                // "video", "audio" or "image".
                dismiss();
                if (listener != null) {
                    listener.onConfirmClicked("txt");
                }
                break;
            case R.id.btnVideo:
                dismiss();
                if (listener != null) {
                    listener.onConfirmClicked("video");
                }
                break;
            case R.id.btnAudio:
                dismiss();
                if (listener != null) {
                    listener.onConfirmClicked("audio");
                }
                break;
            case R.id.btnImage:
                dismiss();
                if (listener != null) {
                    listener.onConfirmClicked("image");
                }
                break;

        }
    }
}
