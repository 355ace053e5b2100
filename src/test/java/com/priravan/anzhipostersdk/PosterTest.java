/*
 * Robolectric tests for the SDK's poster dialog and advice list. Each test opens one of them,
 * walks its view tree to find the pager or list, and checks the adapter and click handling.
 */
package com.priravan.anzhipostersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PosterTest {

    /**
     * Depth-first search: returns the view itself if it has the type, otherwise the first match
     * among its children in order, or null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void thePosterShowsTwoPagesOfRowsAndARowClickAsksToConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The poster is placed at (100,200) with size 60x40; idling the main looper lets the
        // dialog finish showing.
        new PosterDialog().showPoster(activity, 100, 200, 60, 40);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog poster = ShadowDialog.getLatestDialog();
        assertTrue(poster.isShowing());
        ViewPager pager = find(poster.getWindow().getDecorView(), ViewPager.class);
        // Both pages are attached as the pager's children, and each is a ListView with 20 rows.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, pager.getChildCount());
        for (int page = 0; page < 2; page++) {
            ListView list = (ListView) pager.getChildAt(page);
            assertEquals(20, list.getAdapter().getCount());
            // Row 3 is built straight from the adapter rather than taken from the screen; its text
            // is read through the view id 324423.
            View row = list.getAdapter().getView(3, null, list);
            assertEquals("赶紧来下载吧，很好用的哟！", ((TextView) row.findViewById(324423)).getText().toString());
        }
        ListView second = (ListView) pager.getChildAt(1);
        // Clicking the first row of the second page must open a confirmation alert rather than
        // start anything at once.
        second.performItemClick(second.getChildAt(0), 0, 0);
        assertEquals("确认下载？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theAdviceListListsItsItems() {
        // AdviceListActivity takes its rows from the String array extra items: one TextView row
        // per string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdviceListActivity.class)
                .putExtra("items", new String[] { "faster", "more levels" });
        Activity activity = Robolectric.buildActivity(AdviceListActivity.class, intent).setup().get();
        ListView list = find(activity.getWindow().getDecorView(), ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("more levels", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
    }
}
