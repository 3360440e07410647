/*
 * Shows each entry of a path trail as a row labelled with the last segment of its path name.
 */
package com.belmera.fm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belmera.fm.R;
import com.belmera.fm.pojo.PathBean;

public class PathAdapter extends BaseQuickAdapter<PathBean, BaseViewHolder> {

    public PathAdapter() {
        super(R.layout.item_file_path);
    }

    @Override
    protected void convert(BaseViewHolder helper, PathBean item) {
        String str=item.getPathName();
        // Only the part after the last slash is shown, so "/storage/emulated/0/Download" gives
        // "Download"; a name with no slash is shown whole.
        if(str.contains("/")){
            helper.setText(R.id.tvPath,str.substring(str.lastIndexOf("/")+1,str.length()));
        }else{
            helper.setText(R.id.tvPath,str);
        }
    }
}
