package com.priravan.anzhipostersdk;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.priravan.anzhipostersdk.util.CommonUtil;

/**
 * Builds a two-page pager of identical poster lists in a system-alert dialog. showPoster must run
 * first, since other classes read context and both lists.
 */
public class PosterDialog {
    Context context;
    ListView firstList;
    ListView secondList;
    private ImageView iconView;
    private TextView titleView;
    private AdapterView.OnItemClickListener itemClickListener = new DownloadClickListener2(
            this);

    /**
     * The id is not used. Both buttons go to the listeners below.
     */
    final void showConfirmDialog(Context context, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setTitle("提示");
        builder.setMessage("确认下载？");
        builder.setPositiveButton("确定", new ConfirmClickListener(this));
        builder.setNegativeButton("取消", new CancelClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * View ids 321123, 10101 and 324423 must match the findViewById lookups in
     * PosterAdapter.getView.
     */
    public RelativeLayout createPosterLayout(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        // The poster image fills the row behind the icon and title.
        RelativeLayout.LayoutParams posterParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView posterImage = new ImageView(context);
        posterImage.setId(321123);
        posterImage.setAdjustViewBounds(true);
        posterImage.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(posterImage, posterParams);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                60, 60);
        // The 60x60 px icon is centred vertically.
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.iconView = new ImageView(context);
        this.iconView.setAdjustViewBounds(true);
        this.iconView.setId(10101);
        layout.addView(this.iconView, iconParams);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The title sits right of the icon, which is why the icon needs an id.
        titleParams.addRule(RelativeLayout.RIGHT_OF, this.iconView.getId());
        this.titleView = new TextView(context);
        this.titleView.setTextColor(Color.WHITE);
        this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        this.titleView.setTextSize(20.0F);
        this.titleView.setGravity(Gravity.CENTER_VERTICAL);
        this.titleView.setId(324423);
        layout.addView(this.titleView, titleParams);
        return layout;
    }

    public void showPoster(Context context, int x, int y, int width, int height) {
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        // Both lists must exist before PosterPagerAdapter is built, because its constructor copies
        // the two references.
        this.firstList = createListView(context);
        this.secondList = createListView(context);
        // scale in from the centre of the given rectangle
        ScaleAnimation animation = new ScaleAnimation(0.1F, 1.0F,
                0.1F, 1.0F, x + width / 2, y + height / 2);
        // The pivot is in pixels. For x=100, y=200, w=60, h=40 it is (130, 220), and odd sizes
        // round down.
        animation.setDuration(500L);
        this.firstList.setAnimation(animation);
        // One adapter serves both lists, so both pages show the same 20 rows.
        PosterAdapter adapter = new PosterAdapter(this);
        this.firstList.setAdapter(adapter);
        this.secondList.setAdapter(adapter);
        AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().y = 0;
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PosterPagerAdapter(this));
        // This runs after show(), because the AlertDialog installs its own layout when first shown
        // and would replace a view set earlier.
        dialog.setContentView(pager);
        this.firstList.setOnItemClickListener(this.itemClickListener);
        this.secondList.setOnItemClickListener(this.itemClickListener);
    }

    public ListView createListView(Context context) {
        ListView listView = new ListView(context);
        // A transparent hint lets background.png show through while scrolling.
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDivider(CommonUtil.getDrawable(context,
                "line.png"));
        CommonUtil.getDrawable(context, "online_headview_right.png");
        listView.setBackgroundDrawable(CommonUtil.getDrawable(
                context, "background.png"));
        return listView;
    }
}
