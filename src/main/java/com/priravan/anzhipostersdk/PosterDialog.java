package com.priravan.anzhipostersdk;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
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
    final void showConfirmDialog(Context paramContext, long paramLong) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                paramContext);
        localBuilder.setTitle("提示");
        localBuilder.setMessage("确认下载？");
        localBuilder.setPositiveButton("确定", new ConfirmClickListener(this));
        localBuilder.setNegativeButton("取消", new CancelClickListener(this));
        AlertDialog localAlertDialog = localBuilder.create();
        // 2003 = system alert window type
        localAlertDialog.getWindow().setType(2003);
        localAlertDialog.show();
    }

    /**
     * View ids 321123, 10101 and 324423 must match the findViewById lookups in
     * PosterAdapter.getView.
     */
    public RelativeLayout createPosterLayout(Context paramContext) {
        RelativeLayout localRelativeLayout = new RelativeLayout(paramContext);
        // -1 is MATCH_PARENT, so the poster image fills the row behind the icon and title.
        RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
                -1, -1);
        ImageView localImageView1 = new ImageView(paramContext);
        localImageView1.setId(321123);
        localImageView1.setAdjustViewBounds(true);
        localImageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        localRelativeLayout.addView(localImageView1, localLayoutParams1);
        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(
                60, 60);
        // Rule 15 centres the 60x60 px icon vertically.
        localLayoutParams2.addRule(15);
        this.iconView = new ImageView(paramContext);
        this.iconView.setAdjustViewBounds(true);
        this.iconView.setId(10101);
        localRelativeLayout.addView(this.iconView, localLayoutParams2);
        RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(
                -1, -1);
        localLayoutParams3.addRule(15);
        // The title sits right of the icon (rule 1), which is why the icon needs an id.
        localLayoutParams3.addRule(1, this.iconView.getId());
        this.titleView = new TextView(paramContext);
        // -1 is opaque white.
        this.titleView.setTextColor(-1);
        this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        this.titleView.setTextSize(20.0F);
        this.titleView.setGravity(16);
        this.titleView.setId(324423);
        localRelativeLayout.addView(this.titleView, localLayoutParams3);
        return localRelativeLayout;
    }

    public void showPoster(Context paramContext, int paramInt1, int paramInt2,
            int paramInt3, int paramInt4) {
        this.context = paramContext;
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                paramContext);
        // Both lists must exist before PosterPagerAdapter is built, because its constructor copies
        // the two references.
        this.firstList = createListView(paramContext);
        this.secondList = createListView(paramContext);
        // scale in from the centre of the given rectangle
        ScaleAnimation localScaleAnimation = new ScaleAnimation(0.1F, 1.0F,
                0.1F, 1.0F, paramInt1 + paramInt3 / 2, paramInt2 + paramInt4
                / 2);
        // The pivot is in pixels. For x=100, y=200, w=60, h=40 it is (130, 220), and odd sizes
        // round down.
        localScaleAnimation.setDuration(500L);
        this.firstList.setAnimation(localScaleAnimation);
        // One adapter serves both lists, so both pages show the same 20 rows.
        PosterAdapter localPosterAdapter = new PosterAdapter(this);
        this.firstList.setAdapter(localPosterAdapter);
        this.secondList.setAdapter(localPosterAdapter);
        AlertDialog localAlertDialog = localBuilder.create();
        localAlertDialog.getWindow().getAttributes().y = 0;
        localAlertDialog.getWindow().setType(2003);
        localAlertDialog.show();
        ViewPager localViewPager = new ViewPager(paramContext);
        localViewPager.setAdapter(new PosterPagerAdapter(this));
        // This runs after show(), because the AlertDialog installs its own layout when first shown
        // and would replace a view set earlier.
        localAlertDialog.setContentView(localViewPager);
        this.firstList.setOnItemClickListener(this.itemClickListener);
        this.secondList.setOnItemClickListener(this.itemClickListener);
    }

    public ListView createListView(Context paramContext) {
        ListView localListView = new ListView(paramContext);
        // A transparent hint lets background.png show through while scrolling.
        localListView.setCacheColorHint(0);
        localListView.setDivider(CommonUtil.getDrawable(paramContext,
                "line.png"));
        CommonUtil.getDrawable(paramContext, "online_headview_right.png");
        localListView.setBackgroundDrawable(CommonUtil.getDrawable(
                paramContext, "background.png"));
        return localListView;
    }
}
