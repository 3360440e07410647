/*
 * Shows read-only file details (name, path, date and size) passed through the arguments bundle,
 * with an optional button that reports back to a DialogClickListener. newDialog stores the values,
 * onCreateView binds the views and copies the values into the text fields, and onStart sizes the
 * window. The listener comes from show(). Only the btnCancel view triggers it, passing an empty
 * string, and only when that button is visible.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belmera.fm.R;
import com.belmera.fm.callback.DialogClickListener;

public class FileInfoDialog extends DialogFragment {

    /**
     * Set by show() and not kept in the arguments, so after system recreation it is null and the
     * click only dismisses.
     */
    private DialogClickListener listener;
    @BindView(R.id.tvFileName)
    TextView tvFileName;
    @BindView(R.id.tvFileSize)
    TextView tvFileSize;
    @BindView(R.id.tvFileDate)
    TextView tvFileDate;
    @BindView(R.id.tvFilePath)
    TextView tvFilePath;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    private Unbinder unbinder;

    /**
     * showGoPath decides whether the btnCancel view is visible; the strings are shown as given,
     * with no formatting here.
     */
    public static FileInfoDialog newDialog(boolean showGoPath, String fileName, String filePath, String fileDate, String fileSize) {
        FileInfoDialog customDialog = new FileInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showGoPath", showGoPath);
        bundle.putString("name", fileName);
        bundle.putString("path", filePath);
        bundle.putString("date", fileDate);
        bundle.putString("size", fileSize);
        customDialog.setArguments(bundle);
        return customDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike CustomDialog, this dialog stays cancelable by back press and outside taps.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.bran_online_supervise_dialog);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_file_info, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Arguments must come from newDialog; a null bundle here would throw.
        Bundle arguments = getArguments();
        tvFileName.setText(arguments.getString("name"));
        tvFilePath.setText(arguments.getString("path"));
        tvFileDate.setText(arguments.getString("date"));
        tvFileSize.setText(arguments.getString("size"));
        // When showGoPath is false the button is gone and no callback can fire.
        btnCancel.setVisibility(arguments.getBoolean("showGoPath") ? View.VISIBLE : View.GONE);

        return view;
    }

    /**
     * 设置大小为屏幕宽度的90%
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // E.g. a 1080 px wide display gives a 972 px wide window.
            int dialogWidth = (int) (dm.widthPixels * 0.9);
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; calling it twice throws.
        unbinder.unbind();
    }

    public void show(FragmentManager fragmentManager, DialogClickListener listener) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        super.show(ft, "df");
        this.listener = listener;
    }


    @OnClick({R.id.btnCancel, R.id.btnConfirm})
    public void onClick(View view) {
        switch (view.getId()) {
            // btnConfirm only closes the dialog.
            case R.id.btnConfirm:
                dismiss();
                break;
            case R.id.btnCancel:
                // Dismisses first, then passes an empty string to onConfirmClicked; the listener
                // gets no file data back.
                dismiss();
                if (listener!=null){
                    listener.onConfirmClicked("");
                }
                break;

        }
    }
}
