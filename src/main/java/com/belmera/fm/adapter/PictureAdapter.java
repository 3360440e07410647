/*
 * Binds a sectioned picture grid. Header rows show their text with the separator hidden. Each
 * picture cell loads a 96x96 thumbnail of its file through Glide and, in edit mode, shows a
 * checked or unchecked mark from the item's selected flag. setEdit flips the flag and rebinds all
 * cells.
 */
package com.belmera.fm.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belmera.fm.R;
import com.belmera.fm.pojo.FileInfoSection;

import java.util.List;

public class PictureAdapter extends BaseSectionQuickAdapter<FileInfoSection, BaseViewHolder> {

    private boolean isEdit;

    public PictureAdapter(List data) {
        super(R.layout.item_picture, R.layout.item_date_header, data);
    }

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
        baseViewHolder.getView(R.id.seperator).setVisibility(View.GONE);
    }

    @Override
    protected void convert(BaseViewHolder holder, FileInfoSection item) {
        ImageView image = holder.getView(R.id.image);
        // Loading into the view replaces any earlier Glide request on the recycled cell, so the
        // old picture is not left behind.
        Glide.with(image.getContext())
                .applyDefaultRequestOptions(new RequestOptions().override(96, 96))
                .load(item.t.getFilePath())
                .into(image);
        ImageView imgChecked = holder.getView(R.id.imgChecked);
        // Visibility is set in both branches because cells are recycled.
        if (isEdit) {
            imgChecked.setVisibility(View.VISIBLE);
            imgChecked.setImageResource(item.t.isSelected() ? R.mipmap.checked : R.mipmap.unchecked);
        } else {
            imgChecked.setVisibility(View.GONE);
        }
    }
}
