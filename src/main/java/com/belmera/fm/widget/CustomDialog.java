/*
 * Shows a non-cancelable message dialog, optionally with a text field for a file name, and reports
 * button presses to a DialogClickListener. The two factory methods store the message in the
 * arguments bundle, and for the input variant the hint and initial text as well. onCreateView
 * reads them back after ButterKnife binds the views. The caller passes the listener to show(),
 * which adds the dialog in a fading transaction. Confirm validates the trimmed text only in input
 * mode and does not dismiss by itself, while cancel notifies and then dismisses.
 */
package com.belmera.fm.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belmera.fm.R;
import com.belmera.fm.callback.DialogClickListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomDialog extends DialogFragment {

    /**
     * Read from the arguments in onCreateView; it controls field visibility, validation on confirm
     * and keyboard hiding in dismiss.
     */
    private boolean showInput;
    /**
     * Kept so checkInput can name the expected value in its empty-input toast; it stays null in
     * plain message mode.
     */
    private String hint;

    /**
     * Input variant: the hint and content are applied to the field only when non-empty.
     */
    public static CustomDialog newInputDialog(String msg, String hint, String content) {
        CustomDialog customDialog = new CustomDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_input", true);
        bundle.putString("msg", msg);
        bundle.putString("hint", hint);
        bundle.putString("content", content);
        customDialog.setArguments(bundle);
        return customDialog;
    }

    public static CustomDialog newDialog(String msg) {
        CustomDialog customDialog = new CustomDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_input", false);
        bundle.putString("msg", msg);

        customDialog.setArguments(bundle);
        return customDialog;
    }

    /**
     * Set only through show(). It is not in the arguments bundle, so a fragment recreated by the
     * system has none, and both buttons then skip their callbacks.
     */
    private DialogClickListener listener;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.etFileName)
    EditText etFileName;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.btnConfirm)
    TextView btnConfirm;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.bran_online_supervise_dialog);
        // Back presses and outside taps do not close the dialog; only the buttons do.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Needs arguments from newInputDialog or newDialog; a dialog built with the bare
        // constructor has none.
        String msg = getArguments().getString("msg");
        showInput = getArguments().getBoolean("show_input", false);
        if (showInput) {
            hint = getArguments().getString("hint");
            if (!TextUtils.isEmpty(hint)) {
                etFileName.setHint(hint);
            }
            String content = getArguments().getString("content");
            if (!TextUtils.isEmpty(content)) {
                etFileName.setText(content);
                // Puts the cursor after the prefilled text, e.g. at index 8 for "note.txt".
                etFileName.setSelection(content.length());
            }
        }
        tvMsg.setText(msg);
        etFileName.setVisibility(showInput ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * 设置大小为屏幕宽度的90%
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, and the resize is
        // skipped then.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For a 1080 px wide display this gives 972 px; the height wraps the content.
            int dialogWidth = (int) (dm.widthPixels * 0.9);
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears ButterKnife's view references and button listeners; unbinding twice throws.
        unbinder.unbind();
    }

    public void show(FragmentManager fragmentManager, DialogClickListener listener) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        super.show(ft, "df");
        this.listener = listener;
    }


    @Override
    public void dismiss() {
        // The keyboard is hidden only in input mode, using the field's window token, before the
        // dialog goes away.
        if (showInput) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(etFileName.getWindowToken(), 0);
        }
        super.dismiss();
    }

    @OnClick({R.id.btnCancel, R.id.btnConfirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                if (listener != null) {
                    listener.onCancelClicked();
                }
                dismiss();
                break;
            case R.id.btnConfirm:
                // Trimmed before validation and before it is passed on, so "  a.txt " arrives as
                // "a.txt". In message mode the hidden field's text is passed unchecked.
                String content = etFileName.getText().toString().trim();
                if (showInput && !checkInput(content)) {
                    // Invalid input keeps the dialog open with a toast and no callback.
                    return;
                }

                if (listener != null) {
                    listener.onConfirmClicked(content);
                }
                // Confirm does not dismiss here; the dialog stays open until something calls
                // dismiss().
                break;
        }
    }

    /**
     * Checks run in order: empty, leading dot, then any special character, and the first failure
     * shows a toast. Example: ".hidden" passes the empty test and fails the dot test.
     */
    private boolean checkInput(String content) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), "请输入" + hint, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (content.startsWith(".")) {
            Toast.makeText(getContext(), "不能以.开头", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (isSpecialChar(content)) {
            Toast.makeText(getContext(), "文件名不能包含~!@#$%^&*()+=|{}':;',/\\等特殊字符", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    // 判断字符串中是否包含特殊字符（中文状态下）
    public boolean isSpecialChar(String str) {
        // find() reports a match anywhere, so a single listed ASCII or full-width punctuation
        // mark, or a newline, carriage return or tab, is enough. "my file-v2.txt" returns false
        // because space, hyphen and dot are not in the class, while "a/b" returns true.
        String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }
}
