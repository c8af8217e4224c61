/*
 * Builds a horizontally paged image carousel of ads. The constructor first drops ad entries whose
 * picture is not in the downloader cache. If ids and entities still pair one to one, it builds a
 * RelativeLayout holding a pager of image pages with a row of page dots on top. Page changes
 * arrive through CarouselPageListener, which moves the dots with showIndicator and ends and starts
 * exposure using currentIndex; taps go through CarouselItemClickListener. buildBaseParams starts
 * exposure of the first page and returns the root, and startAutoPlay and stopAutoPlay delegate to
 * the pager.
 */
package com.oppo.acs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.material.MaterialDownloader;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.AssetLoader;
import com.oppo.acs.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CarouselAdView extends BaseAdView implements AutoPlayAdView {
    /**
     * Entities matched index for index with pageIds; this is the caller's list itself, not a copy.
     */
    List adEntities;
    /**
     * Last selected pager position, -1 until initView runs; it may exceed the page count, so
     * readers reduce it modulo the size.
     */
    int currentIndex;

    private List itemViews;
    CarouselAdViewPager pager;
    /**
     * Copy of the filtered ids; page i uses pageIds.get(i) together with adEntities.get(i).
     */
    List pageIds;
    private LinearLayout indicatorLayout;
    MaterialDownloader imageLoader;
    /**
     * White fill shown on any page whose bitmap is null.
     */
    ColorDrawable placeholder;

    private final String tag = "CarouselAdView";
    private Drawable focusedIndicator = null;
    private final String focusedIndicatorName = "page_indicator_focused.png";
    private Drawable unfocusedIndicator = null;
    private final String unfocusedIndicatorName = "page_indicator_unfocused.png";

    private final float smallHeight = 138.0f;
    private final float largeHeight = 198.0f;
    /**
     * Each dot is a 5 dp square with 7 dp on each side, so neighbouring dots sit 14 dp apart; the
     * row sits 9 dp above the bottom.
     */
    private final float indicatorSize = 5f;
    private final float indicatorMargin = 7f;
    private final float indicatorBottomMargin = 9f;
    RelativeLayout rootLayout;
    private final int style = 1;

    public CarouselAdView(Context context, List pIds, ACSConfig config, List adEntities) {
        super(context, config);
        itemViews = null;
        placeholder = new ColorDrawable(Color.parseColor("#ffffff"));
        currentIndex = -1;
        this.imageLoader = new MaterialDownloader(context);
        Logger.info(tag, "before filter pIds: " + pIds + ",ACSConfig:" + config + ",AdEntitys:" + adEntities);

        // Drops each ad entity whose picUrl has no cached bitmap, removing index i from both the
        // caller's pIds and adEntities so they stay paired; i-- makes the next pass re-examine the
        // entry that slid into slot i. Non-ad and null entries are kept, and indices at or past
        // adEntities.size() are skipped. Example: ids [a, b, c] with b's image missing end as [a,
        // c].
        if (pIds != null) {
            int sz = pIds.size();
            for (int i = 0; i < sz; i++) {
                if (i >= 0 && i < adEntities.size()) {
                    AdEntity entity = (AdEntity) adEntities.get(i);
                    // 广告素材返回的时候，图片必须下载成功
                    if (entity != null && entity.isAd) {
                        Bitmap bp = MaterialDownloader.getBitmapFromCache(entity.picUrl);
                        if (bp == null) {
                            pIds.remove(i);
                            adEntities.remove(i);
                            i--;
                        }
                    }
                }
            }
        }

        Logger.info(tag, "after filter pIds: " + pIds + ",ACSConfig:" + config + ",AdEntitys:" + adEntities);

        // Builds only when both lists are non-empty and of equal length after filtering; otherwise
        // initView never runs and this class does not assign adView.
        if (config != null && pIds != null && pIds.size() > 0
                && adEntities.size() > 0 && (pIds.size() == adEntities.size())) {
            this.pageIds = new ArrayList();
            if(pIds != null) {
                this.pageIds.addAll(pIds);
            }

            this.adEntities = adEntities;
            initView();
        } else {
            Logger.error(tag, "param error");
        }
    }

    /**
     * Lights the dot at position modulo the dot count and dims the rest; with 3 dots, position 4
     * lights dot 1. With no dots (a single page) the loop body never runs, so no modulo by zero is
     * taken. A null drawable leaves those dots unchanged.
     */
    final void showIndicator(int position) {
        Logger.debug(tag, "showCircle index = " + position);

        if (indicatorLayout != null) {
            for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                if (i == position % indicatorLayout.getChildCount()) {
                    if (focusedIndicator != null) {
                        ((ImageView) indicatorLayout.getChildAt(i)).setImageDrawable(focusedIndicator);
                    }
                } else {
                    if (unfocusedIndicator != null) {
                        ((ImageView) indicatorLayout.getChildAt(i)).setImageDrawable(unfocusedIndicator);
                    }
                }
            }
        }
    }

    /**
     * A config.carouselAdSize equal to style (1) gives the 198 dp height; any other value gives
     * 138 dp, converted to pixels.
     */
    private int getAdHeight() {
        return config.carouselAdSize == style ? AdUtils.dpToPx(context, largeHeight) :
                AdUtils.dpToPx(context, smallHeight);
    }

    private void initView() {
        Logger.info(tag, "initView start");

        if (adEntities != null && config != null && adEntities.size() > 0) {
            buildLayout();
            adView = rootLayout;
            // Starting at 0 lets the first page change end the exposure of page 0 before it starts
            // the new page's.
            currentIndex = 0;
            showIndicator(0);
        }

        Logger.info(tag, "initView end");
    }

    private void buildLayout() {
        rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getAdHeight()));
        // The dot row is added after the pager, so in the RelativeLayout it draws on top of the
        // pictures.
        populatePages();
        setupIndicators();
    }

    private void populatePages() {
        itemViews = new ArrayList();

        // One page per entity; pageIds has the same length, which the constructor's size check
        // guarantees.
        for (int i = 0; i < adEntities.size(); i++) {
            String itemId = (String) pageIds.get(i);
            AdEntity entity = (AdEntity) adEntities.get(i);
            ImageView img = new ImageView(context);
            img.setId(1);
            img.setScaleType(ImageView.ScaleType.FIT_XY); // 无黑边，图片拉伸
            img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getAdHeight()));
            img.setOnClickListener(new CarouselItemClickListener(this, itemId, entity));
            Bitmap bitmap = null;

            // Non-ad entries carry their own bitmap, while ads read the cache the constructor
            // checked; a null result falls back to the white placeholder.
            if (!entity.isAd) {
                bitmap = entity.picBitmap;
            } else {
                bitmap = MaterialDownloader.getBitmapFromCache(entity.picUrl);
            }

            if (bitmap != null) {
                Logger.info(tag, "ad image size  width = : " + bitmap.getWidth() + ",height = " + bitmap.getHeight());
                img.setImageBitmap(bitmap);
            } else {
                img.setImageDrawable(placeholder);
            }

            // Each ImageView is wrapped in a LinearLayout, and that wrapper is the page the
            // adapter shows.
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.addView(img);
            itemViews.add(linearLayout);
        }

        pager = new CarouselAdViewPager(context);
        pager.setItems(pageIds);
        // The page transformer is set only on HONEYCOMB (API 11) or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pager.setPageTransformer(true, pager.new TranslationTransformer());
        }

        pager.setAdapter(pager.new ListPagerAdapter(itemViews));
        pager.setOnPageChangeListener(pager.new PageChangeListener());
        pager.setCurrentItem(0);
        // Selection events reach this view through CarouselPageListener, attached after page 0 has
        // been chosen.
        pager.setPageSelectListener(new CarouselPageListener(this));
        rootLayout.addView(pager, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getAdHeight()));
    }

    private void setupIndicators() {
        focusedIndicator = AssetLoader.loadAssetDrawable(context, "page_indicator_focused.png");
        unfocusedIndicator = AssetLoader.loadAssetDrawable(context, "page_indicator_unfocused.png");
        indicatorLayout = new LinearLayout(context);

        // Dots are made only for two or more pages; a single ad gets an empty row, which
        // showIndicator then skips.
        if (adEntities.size() > 1) {
            for (int j = 0; j < adEntities.size(); j++) {
                ImageView indicatorImg = new ImageView(context);
                if (unfocusedIndicator != null) {
                    indicatorImg.setImageDrawable(unfocusedIndicator);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AdUtils.dpToPx(context, indicatorSize),
                        AdUtils.dpToPx(context, indicatorSize));
                lp.leftMargin = AdUtils.dpToPx(context, indicatorMargin);
                lp.rightMargin = AdUtils.dpToPx(context, indicatorMargin);
                indicatorLayout.addView(indicatorImg, lp);
            }
        }

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligns the indicators to the parent's bottom and centres them horizontally.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rlp.bottomMargin = AdUtils.dpToPx(context, indicatorBottomMargin);
        rootLayout.addView(indicatorLayout, rlp);
    }

    @Override
    public final View buildBaseParams() {
        // Each call with a built view starts exposure of page 0; without a view it reports nothing
        // and returns adView as it is.
        if (config != null) {
            if (adView != null) {
                onExposeStart((String) pageIds.get(0), (AdEntity) adEntities.get(0));
            }
        }
        return adView;
    }

    @Override
    public final void startAutoPlay() {
        // Does nothing when the pager was never built because filtering left no pages;
        // stopAutoPlay guards the same way.
        if (pager != null) {
            Logger.debug(tag, "startAutoPlay!");
            pager.startAutoScroll();
        }
    }

    @Override
    public final void stopAutoPlay() {
        if (pager != null) {
            Logger.debug(tag, "stopAutoPlay!");
            pager.stopAutoScroll();
        }
    }
}
