/*
 * Binds a sectioned list of files grouped under header rows to a RecyclerView. Header entries get
 * their header text. The other rows get a name, a size, a type icon or thumbnail and, in edit
 * mode, a checked or unchecked mark taken from the item's selected flag. setEdit flips the shared
 * edit flag and rebinds every row, and convert reads that flag on each bind, so the checkbox
 * column appears or disappears all at once. setIcon picks the icon from the category
 * FileCategoryHelper reports for the path.
 */
package com.belmera.fm.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belmera.fm.R;
import com.belmera.fm.filehelper.FileCategoryHelper;
import com.belmera.fm.filehelper.FileUtil;
import com.belmera.fm.pojo.FileInfoSection;

import java.util.List;

public class CateSectionAdapter extends BaseSectionQuickAdapter<FileInfoSection, BaseViewHolder> {
    /**
     * Shared by every bind and false until setEdit(true), so the checkboxes start hidden.
     */
    private boolean isEdit;

    public CateSectionAdapter(List data) {
        super(R.layout.item_rv_file, R.layout.item_date_header, data);
    }

    /**
     * notifyDataSetChanged is needed because the flag changes every visible row, not one position.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, FileInfoSection fileInfoSection) {
        baseViewHolder.setText(R.id.tvHeader, fileInfoSection.header);
    }

    @Override
    protected void convert(BaseViewHolder holder, FileInfoSection item) {
        // The folder block is hidden on every bind, so this adapter shows each entry as a file
        // with a size and no child count.
        View dirView = holder.getView(R.id.dirView);
        dirView.setVisibility(View.GONE);
        holder.setText(R.id.tvFileName, item.t.getFileName())
                .setText(R.id.tvFileSize, FileUtil.convertStorage(item.t.getFileSize()));
        ImageView imgFile = holder.getView(R.id.imgFile);
        // A recycled row may still wait for the thumbnail of the file it showed before.
        Glide.with(imgFile.getContext()).clear(imgFile);
        setIcon(item.t.getFilePath(), imgFile);
        ImageView imgChecked = holder.getView(R.id.imgChecked);
        // Both branches set visibility because a recycled row may carry the state from its last
        // bind.
        if (isEdit) {
            imgChecked.setVisibility(View.VISIBLE);
            imgChecked.setImageResource(item.t.isSelected() ? R.mipmap.checked : R.mipmap.unchecked);
        } else {
            imgChecked.setVisibility(View.GONE);
        }
    }

    // 根据类别设置图标
    private void setIcon(String filePath, ImageView imgFile) {
        FileCategoryHelper.FileCategory fileCategoryType = FileCategoryHelper.getFileCategory(filePath);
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
                // Pictures and videos get a preview decoded from the file at 96 by 96 pixels
                // instead of a fixed icon, while the other cases use a static resource.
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
