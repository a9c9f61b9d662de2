/*
 * Stand-in for the banner library's OnBannerListener (com.youth.banner.listener, 1.x API):
 * told which page (0-based) was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
