// Stand-in for the material-intro library (an intro screen library): see app.IntroActivity.
package com.heinrichreimersoftware.materialintro.slide;

import android.view.View;

public interface Slide {
    int getTitle();

    int getDescription();

    int getImage();

    int getBackground();

    int getBackgroundDark();

    int getButtonCtaLabel();

    View.OnClickListener getButtonCtaClickListener();
}
