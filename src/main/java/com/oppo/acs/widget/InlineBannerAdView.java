/*
 * Builds a single full-width banner ad from an image that must already be in the
 * MaterialDownloader cache. The constructor stores the page id and entity, then calls setupBanner.
 * setupBanner creates a padded RelativeLayout holding one stretched ImageView and clears noImage
 * only when the cached bitmap is found; only then does the container become adView. Taps go
 * through InlineBannerClickListener, and buildBaseParams reports exposure.
 */
package com.oppo.acs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.material.MaterialDownloader;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;

public final class InlineBannerAdView extends BaseAdView implements InlineAdView {
    AdEntity entity;
    String pageId;
    MaterialDownloader imageLoader;
    RelativeLayout container;
    private final String tag = "InlineBannerAdView";
    private final int bannerWidth = 972;
    private final float bannerHeight = 324f;
    private final int imageHeight = 124;
    private final int verticalPadding = 14; // dp
    private final int horizontalPadding = 18; // dp
    /**
     * True until a cached bitmap is found; while it is true the constructor leaves adView unset,
     * including when config or entity is null.
     */
    boolean noImage;

    public InlineBannerAdView(Context context, String pId, ACSConfig config, AdEntity entity) {
        super(context, config);
        noImage = true;
        Logger.info(tag, "pId: " + pId + ",ACSConfig:" + config + ",AdEntity:" + entity);

        // 广告素材返回的时候，图片必须下载成功
        if (config != null && entity != null) {
            this.pageId = pId;
            this.entity = entity;
            this.imageLoader = new MaterialDownloader(context);
            setupBanner();

            // Without a bitmap, the container is either null or holds an empty image, so it is not
            // published.
            if (!noImage) {
                adView = container;
            }
        } else {
            Logger.error(tag, "param error");
        }
    }

    private void setupBanner() {
        // Nothing is built unless the picture is already cached; otherwise container stays null
        // and noImage stays true.
        if (entity != null && config != null && MaterialDownloader.getBitmapFromCache(entity.picUrl) != null) {
            container = new RelativeLayout(context);
            container.setGravity(Gravity.CENTER);
            // Padding is 18 dp left and right and 14 dp top and bottom, each converted to pixels
            // on its own.
            container.setPadding(AdUtils.dpToPx(context, horizontalPadding), AdUtils.dpToPx(context, verticalPadding),
                    AdUtils.dpToPx(context, horizontalPadding), AdUtils.dpToPx(context, verticalPadding));
            // Image height is fixed at 124 dp; width matches the parent because textImageWidth is
            // MATCH_PARENT.
            int shouldShowHeight = AdUtils.dpToPx(context, 124f);
            Logger.info(tag, "shouldShowHeight: " + shouldShowHeight);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(lp);
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setOnClickListener(new InlineBannerClickListener(this));
            new MaterialDownloader(context);
            // This second lookup decides noImage; if it returns null, the ImageView gets no
            // picture and the banner stays hidden.
            Bitmap bitmap = MaterialDownloader.getBitmapFromCache(entity.picUrl);
            if (bitmap != null) {
                noImage = false;
                Logger.info(tag, "inline image size  width = : " + bitmap.getWidth() +
                        ",height = " + bitmap.getHeight());
            }

            img.setImageBitmap(bitmap);
            int textImageWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
            container.addView(img, new RelativeLayout.LayoutParams(textImageWidth, shouldShowHeight));
        }
    }

    private void rebuildBanner() {
        container = new RelativeLayout(context);
        container.setGravity(Gravity.CENTER);
        container.setPadding(AdUtils.dpToPx(context, horizontalPadding), AdUtils.dpToPx(context, verticalPadding),
                AdUtils.dpToPx(context, horizontalPadding), AdUtils.dpToPx(context, verticalPadding));
        int shouldShowHeight = AdUtils.dpToPx(context, 124f);
        Logger.info(tag, "shouldShowHeight: " + shouldShowHeight);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(lp);
        ImageView img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setOnClickListener(new InlineBannerClickListener(this));
        new MaterialDownloader(context);
        Bitmap bitmap = MaterialDownloader.getBitmapFromCache(entity.picUrl);
        if (bitmap != null) {
            noImage = false;
            Logger.info(tag, "inline image size  width = : " + bitmap.getWidth() +
                    ",height = " + bitmap.getHeight());
        }

        img.setImageBitmap(bitmap);
        int textImageWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
        container.addView(img, new RelativeLayout.LayoutParams(textImageWidth, shouldShowHeight));
    }

    @Override
    public final View buildBaseParams() {
        // Reports exposure start and end back to back on every call, so the banner counts as seen
        // at once; returns adView, which stays unset when there was no image.
        if (config != null && adView != null && entity != null) {
            onExposeStart(pageId, entity);
            onExposeEnd(pageId, entity);
        }
        return adView;
    }
}
