// Stand-in for youth Banner 1.4.x (com.youth.banner): the image carousel view.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel: start() puts one ImageView per image, filled by the ImageLoader, and shows them in
 * turn every two seconds until stopAutoPlay() (startAutoPlay() turns them again). A tap tells the
 * OnBannerListener which image shows.
 */
public class Banner extends FrameLayout {
    private static final long DELAY_MS = 2000;

    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mCurrent;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            show((mCurrent + 1) % getChildCount());
            postDelayed(this, DELAY_MS);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (mListener != null && getChildCount() > 0) {
                mListener.OnBannerClick(mCurrent);
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        mImages.clear();
        mImages.addAll(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner start() {
        stopAutoPlay();
        removeAllViews();
        for (Object image : mImages) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mImageLoader.displayImage(getContext(), image, view);
        }
        show(0);
        startAutoPlay();
        return this;
    }

    /** Turns the images again from the one shown, as start() does. */
    public void startAutoPlay() {
        stopAutoPlay();
        if (getChildCount() > 1) {
            postDelayed(mNext, DELAY_MS);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(mNext);
    }

    private void show(int index) {
        mCurrent = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }
}
