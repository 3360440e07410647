/*
 * Binds a flat list of search results to file rows, with no sections and no edit mode. Folder
 * results show the folder block, their child count and a folder icon. File results show their size
 * and an icon or a 96x96 thumbnail picked from FileCategoryHelper's category for the path.
 */
package com.belmera.fm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belmera.fm.R;
import com.belmera.fm.filehelper.FileCategoryHelper;
import com.belmera.fm.filehelper.FileUtil;
import com.belmera.fm.pojo.FileInfo;

public class SearchFileAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {

    public SearchFileAdapter() {
        super(R.layout.item_rv_file);
    }

    @Override
    protected void convert(BaseViewHolder holder, FileInfo item) {
        holder.setText(R.id.tvFileName, item.getFileName());
        View dirView = holder.getView(R.id.dirView);
        TextView tvFileSize = holder.getView(R.id.tvFileSize);
        TextView tvFileNum = holder.getView(R.id.tvFileNum);
        ImageView imgFile = holder.getView(R.id.imgFile);
        // A recycled row may still wait for the thumbnail of the file it showed before.
        Glide.with(imgFile.getContext()).clear(imgFile);
        // Both branches set the visibility of the folder block and the size, since a recycled row
        // may last have shown the other kind.
        if (item.isDir()) {
            dirView.setVisibility(View.VISIBLE);
            tvFileSize.setVisibility(View.GONE);
            // Concatenation turns the count into text; an int passed straight to TextView.setText
            // would be taken as a string resource id.
            tvFileNum.setText(item.getCount() + "");
            imgFile.setImageResource(R.mipmap.file_file);
        } else {
            dirView.setVisibility(View.GONE);
            tvFileSize.setVisibility(View.VISIBLE);
            tvFileSize.setText(FileUtil.convertStorage(item.getFileSize()));
            setIcon(item.getFilePath(), imgFile);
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
            // Pictures and videos share one branch that decodes a 96 by 96 preview from the file
            // itself rather than showing a fixed icon.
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
            // Any category without its own case gets the unknown-file icon.
            default:
                imgFile.setImageResource(R.mipmap.unknow_file);
                break;
        }
    }
}
