// Stand-in for youth Banner 1.4.x (com.youth.banner): listener.OnBannerListener.
package com.youth.banner.listener;

/**
 * Told which image (0-based) was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
