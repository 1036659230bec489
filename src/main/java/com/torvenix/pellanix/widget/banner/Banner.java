/*
 * Builds a paging image strip. The setters store the loader, the listener, the auto-play flag and
 * the image list, and start installs an adapter over that list and schedules page turns. The
 * ViewPager is the frame's only child and fills it. Pages are created through the loader as the
 * pager asks for them, and each reports taps to the listener. The turnPage runnable keeps
 * reposting itself every PLAY_DELAY_MS.
 */
package com.torvenix.pellanix.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through images; each page's view comes from the image loader, and a tap reports the
 * page's position. With auto play the pages turn every few seconds.
 */
public class Banner extends FrameLayout {
    private static final long PLAY_DELAY_MS = 3000;

    private final ViewPager pager;
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private boolean autoPlay = true;
    private List<?> images = new ArrayList<>();
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last: with 3 images, index 2 goes to (2 + 1) % 3 =
            // 0.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            postDelayed(this, PLAY_DELAY_MS);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /**
     * The adapter reads this field whenever it counts or builds pages.
     */
    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner start() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = imageLoader.createImageView(getContext());
                imageLoader.display(getContext(), images.get(position), view);
                // Each page's click handler captures its own position; with no listener set, taps
                // do nothing.
                view.setOnClickListener(v -> {
                    if (listener != null) listener.OnBannerClick(position);
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Clears any turn scheduled by an earlier start, so repeated calls never run two timers.
        removeCallbacks(turnPage);
        // A single image or an empty list gets no timer, which also keeps the modulo in turnPage
        // from dividing by zero.
        if (autoPlay && images.size() > 1) {
            postDelayed(turnPage, PLAY_DELAY_MS);
        }
        return this;
    }
}
