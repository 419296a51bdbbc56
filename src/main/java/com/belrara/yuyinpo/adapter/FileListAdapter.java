/*
 * Binds each MediaItem to an item_file row, putting its name and its time string into the two text
 * views.
 */
package com.belrara.yuyinpo.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaItem;
import com.yuyin.zhushou.R;

public class FileListAdapter extends BaseQuickAdapter<MediaItem, BaseViewHolder> {

    public FileListAdapter() {
        super(R.layout.item_file);
    }

    /**
     * BaseQuickAdapter calls this for each row it binds; both values are shown as given, with no
     * formatting.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, MediaItem item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_time, item.getTime());
    }
}
