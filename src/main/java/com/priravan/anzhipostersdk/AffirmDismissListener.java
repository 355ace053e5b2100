/*
 * Removes any pending removeAffirmButtonable and posts it again, so it runs once, promptly, on
 * AdViewLayout.handler.
 */
package com.priravan.anzhipostersdk;

import android.view.View;

class AffirmDismissListener implements View.OnClickListener {

    final AdViewLayout layout;

    AffirmDismissListener(AdViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        AdViewLayout.handler.removeCallbacks(layout.removeAffirmButtonable);
        AdViewLayout.handler.post(layout.removeAffirmButtonable);
    }
}
