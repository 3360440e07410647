/*
 * Binds a sectioned video list. Header rows show their text. Each video row shows the name, the
 * duration formatted by DateTimeUtils.ms2Hms, the size, and a 96x96 center-cropped frame that
 * Glide loads from the file. setEdit flips the edit flag and rebinds all rows so the check mark
 * follows the item's selected flag.
 */
package com.belmera.fm.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belmera.fm.R;
import com.belmera.fm.filehelper.FileUtil;
import com.belmera.fm.pojo.FileInfoSection;

import java.util.List;

import utils.DateTimeUtils;

public class VideoAdapter extends BaseSectionQuickAdapter<FileInfoSection,BaseViewHolder>{

    /**
     * False until setEdit(true), and convert reads it on every bind.
     */
    private boolean isEdit;

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    public VideoAdapter(List<FileInfoSection> list) {
        super(R.layout.item_video, R.layout.item_date_header, list);
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, FileInfoSection fileInfoSection) {
        baseViewHolder.setText(R.id.tvHeader, fileInfoSection.header);
    }

    @Override
    protected void convert(BaseViewHolder holder, FileInfoSection item) {
        holder.setText(R.id.tvFileName,item.t.getFileName())
                .setText(R.id.tvTime, DateTimeUtils.ms2Hms(item.t.getDuration()))
                .setText(R.id.tvFileSize,FileUtil.convertStorage(item.t.getFileSize()));

        ImageView imageView = holder.getView(R.id.imageView3);
        // centerCrop fills the 96x96 frame by cropping the longer side instead of letterboxing.
        Glide.with(imageView.getContext())
                .applyDefaultRequestOptions(new RequestOptions()
                .override(96, 96)
                .centerCrop())
                .load(item.t.getFilePath())
                .into(imageView);
        ImageView imgCheck=holder.getView(R.id.imgCheck);
        // Both branches set visibility because rows are recycled.
        if(isEdit){
            imgCheck.setVisibility(View.VISIBLE);
            imgCheck.setImageResource(item.t.isSelected()?R.mipmap.checked:R.mipmap.unchecked);
        }else{
            imgCheck.setVisibility(View.GONE);
        }
    }
}
