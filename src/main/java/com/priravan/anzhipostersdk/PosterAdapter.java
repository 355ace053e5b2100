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

    PosterAdapter(PosterDialog paramDownloadPoster) {
        this.posterDialog = paramDownloadPoster;
    }

    /**
     * Constant, so both lists always have 20 rows whatever the data.
     */
    public int getCount() {
        return 20;
    }

    public Object getItem(int paramInt) {
        return null;
    }

    /**
     * The position is passed as the id, which click handlers receive.
     */
    public long getItemId(int paramInt) {
        return paramInt;
    }

    /**
     * Rows are recycled. A new layout is built only when no old view is offered, and the holder is
     * stored as its tag.
     */
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        if (paramView == null) {
            ViewHolder localViewHolder1 = new ViewHolder();
            // Needs posterDialog.context, which showPoster sets.
            paramView = this.posterDialog.createPosterLayout(this.posterDialog.context);
            localViewHolder1.posterImage = ((ImageView) paramView
                    .findViewById(321123));
            localViewHolder1.logoImage = ((ImageView) paramView
                    .findViewById(10101));
            localViewHolder1.titleText = ((TextView) paramView
                    .findViewById(324423));
            paramView.setTag(localViewHolder1);
        }
        ViewHolder localViewHolder2 = (ViewHolder) paramView.getTag();
        localViewHolder2.logoImage
                .setBackgroundDrawable(CommonUtil.getDrawable(
                        this.posterDialog.context, "bg_logo_start.png"));
        localViewHolder2.titleText.setText("赶紧来下载吧，很好用的哟！");
        return paramView;
    }
}
