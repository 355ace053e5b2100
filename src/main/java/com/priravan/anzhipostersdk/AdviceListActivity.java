/*
 * Reads the items string array from its starting intent and shows it in a ListView through
 * AdviceListAdapter, which is given this activity.
 */
package com.priravan.anzhipostersdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

/**
 * Lists the items that its intent carries.
 */
public class AdviceListActivity extends Activity {

    String[] items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent carries no items extra.
        items = getIntent().getStringArrayExtra("items");
        ListView list = new ListView(this);
        list.setAdapter(new AdviceListAdapter(this));
        setContentView(list);
    }
}
