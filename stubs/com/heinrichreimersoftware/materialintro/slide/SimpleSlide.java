// Stand-in for the material-intro library (an intro screen library): see app.IntroActivity.
package com.heinrichreimersoftware.materialintro.slide;

import android.view.View;

/**
 * Returns the values its Builder was given, so a builder call that is skipped reads as 0 or null,
 * and IntroActivity shows a description of 0 as empty text.
 */
public class SimpleSlide implements Slide {
    private final Builder builder;

    private SimpleSlide(Builder builder) {
        this.builder = builder;
    }

    public int getTitle() {
        return builder.title;
    }

    public int getDescription() {
        return builder.description;
    }

    public int getImage() {
        return builder.image;
    }

    public int getBackground() {
        return builder.background;
    }

    public int getBackgroundDark() {
        return builder.backgroundDark;
    }

    public int getButtonCtaLabel() {
        return builder.buttonCtaLabel;
    }

    public View.OnClickListener getButtonCtaClickListener() {
        return builder.buttonCtaClickListener;
    }

    public static class Builder {
        private int title, description, image, background, backgroundDark, buttonCtaLabel;
        private View.OnClickListener buttonCtaClickListener;

        public Builder title(int title) {
            this.title = title;
            return this;
        }

        public Builder description(int description) {
            this.description = description;
            return this;
        }

        public Builder image(int image) {
            this.image = image;
            return this;
        }

        public Builder background(int background) {
            this.background = background;
            return this;
        }

        public Builder backgroundDark(int backgroundDark) {
            this.backgroundDark = backgroundDark;
            return this;
        }

        public Builder buttonCtaLabel(int buttonCtaLabel) {
            this.buttonCtaLabel = buttonCtaLabel;
            return this;
        }

        public Builder buttonCtaClickListener(View.OnClickListener listener) {
            this.buttonCtaClickListener = listener;
            return this;
        }

        public SimpleSlide build() {
            return new SimpleSlide(this);
        }
    }
}
