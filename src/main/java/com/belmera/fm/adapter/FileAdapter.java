/*
 * Binds a sectioned file listing to a RecyclerView and tells folders from files row by row. Header
 * rows show their text with the separator hidden. Folder rows show the folder block with the child
 * count and a folder icon. File rows show the size and an icon or a 96x96 thumbnail chosen from
 * FileCategoryHelper's category for the path. setEdit flips the edit flag and rebinds all rows,
 * and each bind reads that flag to show the checked or unchecked mark from the item's selected
 * state.
 */
package com.belmera.fm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belmera.fm.R;
import com.belmera.fm.filehelper.FileCategoryHelper;
import com.belmera.fm.filehelper.FileUtil;
import com.belmera.fm.pojo.FileInfo;
import com.belmera.fm.pojo.FileInfoSection;

import java.util.List;

public class FileAdapter extends BaseSectionQuickAdapter<FileInfoSection, BaseViewHolder> {
    /**
     * False until setEdit(true) and read on every bind to decide whether the selection mark shows.
     */
    private boolean isEdit;

    public FileAdapter(List data) {
        super(R.layout.item_rv_file, R.layout.item_date_header, data);
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        // Every visible row depends on the flag, so all of them are rebound rather than a single
        // position.
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, FileInfoSection fileInfoSection) {
        baseViewHolder.setText(R.id.tvHeader, fileInfoSection.header);
        baseViewHolder.getView(R.id.seperator).setVisibility(View.GONE);
    }

    @Override
    protected void convert(BaseViewHolder holder, FileInfoSection item) {
        FileInfo fileInfo = item.t;
        holder.setText(R.id.tvFileName, fileInfo.getFileName());
        View dirView = holder.getView(R.id.dirView);
        TextView tvFileSize = holder.getView(R.id.tvFileSize);
        TextView tvFileNum = holder.getView(R.id.tvFileNum);
        ImageView imgFile = holder.getView(R.id.imgFile);
        // A recycled row may still wait for the thumbnail of the file it showed before.
        Glide.with(imgFile.getContext()).clear(imgFile);
        // Each branch sets the visibility of both the folder block and the size, since a recycled
        // row may have shown the other kind last time.
        if (fileInfo.isDir()) {
            dirView.setVisibility(View.VISIBLE);
            tvFileSize.setVisibility(View.GONE);
            // Concatenation turns the count into text, so 12 gives "12"; an int passed straight to
            // TextView.setText would be read as a string resource id.
            tvFileNum.setText(fileInfo.getCount() + "");
            imgFile.setImageResource(R.mipmap.file_file);
        } else {
            dirView.setVisibility(View.GONE);
            tvFileSize.setVisibility(View.VISIBLE);
            tvFileSize.setText(FileUtil.convertStorage(fileInfo.getFileSize()));
            setIcon(fileInfo.getFilePath(), imgFile);
        }
        ImageView imgChecked = holder.getView(R.id.imgChecked);
        if (isEdit) {
            imgChecked.setVisibility(View.VISIBLE);
            imgChecked.setImageResource(fileInfo.isSelected() ? R.mipmap.checked : R.mipmap.unchecked);
        } else {
            imgChecked.setVisibility(View.GONE);
        }
    }

    // 根据类别设置图标
    private void setIcon(String filePath, ImageView imgFile) {
        FileCategoryHelper.FileCategory fileCategoryType = FileCategoryHelper.getFileCategory(filePath);
        // Pictures and videos load a preview decoded from the file at 96 by 96 pixels. Apk, Doc,
        // Zip, Music, Pdf, Ppt, Txt and Xls map to fixed icons, and any other category falls back
        // to the unknown-file icon.
        switch (fileCategoryType) {
            case Apk:
                imgFile.setImageResource(R.mipmap.apk_file);
                break;
            case Doc:
                imgFile.setImageResource(R.mipmap.doc_file);
                break;
            case Zip:
                imgFile.setImageResource(R.mipmap.zip_file);
                break;
            case Music:
                imgFile.setImageResource(R.mipmap.music_file);
                break;
            case Picture:
            case Video:
                Glide.with(imgFile.getContext())
                        .applyDefaultRequestOptions(new RequestOptions().override(96, 96))
                        .load(filePath)
                        .into(imgFile);
                break;
            case Pdf:
                imgFile.setImageResource(R.mipmap.pdf_file);
                break;
            case Ppt:
                imgFile.setImageResource(R.mipmap.ppt_file);
                break;
            case Txt:
                imgFile.setImageResource(R.mipmap.txt_file);
                break;
            case Xls:
                imgFile.setImageResource(R.mipmap.exl_file);
                break;
            default:
                imgFile.setImageResource(R.mipmap.unknow_file);
                break;
        }
    }
}
