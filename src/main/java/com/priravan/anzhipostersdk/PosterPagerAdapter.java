package com.priravan.anzhipostersdk;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Pages are the two lists captured at construction, so later reassignment is not seen.
 */
class PosterPagerAdapter extends PagerAdapter {
    final PosterDialog posterDialog;
    ListView[] lists;

    PosterPagerAdapter(PosterDialog posterDialog) {
        this.posterDialog = posterDialog;
        this.lists = new ListView[] { posterDialog.firstList,
                posterDialog.secondList };
    }

    public int getCount() {
        return this.lists.length;
    }

    /**
     * The page key object must be the page view itself.
     */
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Object instantiateItem(View container, int position) {
        ((ViewGroup) container).addView(this.lists[position]);
        return this.lists[position];
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }
}
