/*
 * Binds each song match from a TgsqModel response to an item_result row, showing the song title
 * and the singer.
 */
package com.belrara.yuyinpo.adapter;

import androidx.annotation.NonNull;

import com.belrara.yuyinpo.entity.TgsqModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yuyin.zhushou.R;

public class ResultAdapter extends BaseQuickAdapter<TgsqModel.DataBean, BaseViewHolder> {

    public ResultAdapter() {
        super(R.layout.item_result);
    }

    /**
     * BaseQuickAdapter calls this for each row it binds; both strings are set exactly as the model
     * holds them.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, TgsqModel.DataBean item) {
        holder.setText(R.id.tv_song, item.getSong());
        holder.setText(R.id.tv_singer, item.getSinger());
    }
}
