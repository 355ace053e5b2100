package com.priravan.anzhipostersdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.priravan.anzhipostersdk.util.CommonUtil;

/**
 * A fixed 20 rows, each with the same logo and text.
 */
class PosterAdapter extends BaseAdapter {
    final PosterDialog posterDialog;

    PosterAdapter(PosterDialog posterDialog) {
        this.posterDialog = posterDialog;
    }

    /**
     * Constant, so both lists always have 20 rows whatever the data.
     */
    public int getCount() {
        return 20;
    }

    public Object getItem(int position) {
        return null;
    }

    /**
     * The position is passed as the id, which click handlers receive.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled. A new layout is built only when no old view is offered, and the holder is
     * stored as its tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder newHolder = new ViewHolder();
            // Needs posterDialog.context, which showPoster sets.
            convertView = this.posterDialog.createPosterLayout(this.posterDialog.context);
            newHolder.posterImage = ((ImageView) convertView
                    .findViewById(321123));
            newHolder.logoImage = ((ImageView) convertView
                    .findViewById(10101));
            newHolder.titleText = ((TextView) convertView
                    .findViewById(324423));
            convertView.setTag(newHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.logoImage
                .setBackgroundDrawable(CommonUtil.getDrawable(
                        this.posterDialog.context, "bg_logo_start.png"));
        holder.titleText.setText("赶紧来下载吧，很好用的哟！");
        return convertView;
    }
}
