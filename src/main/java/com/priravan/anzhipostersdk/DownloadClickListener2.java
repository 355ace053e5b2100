package com.priravan.anzhipostersdk;

import android.view.View;
import android.widget.AdapterView;

/**
 * The id is the row position 0–19, from PosterAdapter.getItemId.
 */
class DownloadClickListener2 implements AdapterView.OnItemClickListener {
    final PosterDialog posterDialog;

    DownloadClickListener2(PosterDialog paramDownloadPoster) {
        this.posterDialog = paramDownloadPoster;
    }

    public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
            int paramInt, long paramLong) {
        // Relies on context having been set by showPoster.
        this.posterDialog.showConfirmDialog(this.posterDialog.context, paramLong);
    }
}
