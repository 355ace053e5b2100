/*
 * Lists activity.items with one new TextView per row. The row position is the item id, and
 * convertView is never reused.
 */
package com.priravan.anzhipostersdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class AdviceListAdapter extends BaseAdapter {

    final AdviceListActivity activity;

    AdviceListAdapter(AdviceListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.items.length;
    }

    @Override
    public Object getItem(int i) {
        return activity.items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView t = new TextView(activity);
        t.setText(activity.items[i]);
        return t;
    }
}
