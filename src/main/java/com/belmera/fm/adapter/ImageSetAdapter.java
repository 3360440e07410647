/*
 * Shows each image set as a row with its name, the number of images in it, and a 96x96 preview of
 * its first image loaded by Glide.
 */
package com.belmera.fm.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belmera.fm.R;
import com.belmera.fm.pojo.ImageSet;

public class ImageSetAdapter extends BaseQuickAdapter<ImageSet, BaseViewHolder> {
    public ImageSetAdapter() {
        super(R.layout.item_rv_image_set);
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageSet item) {
        holder.setText(R.id.tvFileName, item.name).setText(R.id.tvFileNum, item.imageItems.size() + "");
        ImageView image = holder.getView(R.id.image);
        // The preview comes from index 0, so every set passed in needs at least one image; an
        // empty list throws IndexOutOfBoundsException.
        Glide.with(image.getContext())
                .applyDefaultRequestOptions(new RequestOptions().override(96, 96))
                .load(item.imageItems.get(0).getFilePath())
                .into(image);
    }
}
