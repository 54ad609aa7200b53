// Stand-in for the youth Banner library 1.4 (com.youth.banner:banner): told which image (index
// into the list given to setImages) was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
