package com.priravan.anzhipostersdk;

import android.view.View;
import android.widget.AdapterView;

/**
 * The id is the row position 0–19, from PosterAdapter.getItemId.
 */
class DownloadClickListener2 implements AdapterView.OnItemClickListener {
    final PosterDialog posterDialog;

    DownloadClickListener2(PosterDialog posterDialog) {
        this.posterDialog = posterDialog;
    }

    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Relies on context having been set by showPoster.
        this.posterDialog.showConfirmDialog(this.posterDialog.context, id);
    }
}
