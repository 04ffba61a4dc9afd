// Stand-in for the material-intro library, an intro screen library that no registry here serves. It
// shows one slide at a time - image, title, description on the slide's background colour and the
// call-to-action button with its label and click listener - and moves on only where the navigation
// policy allows. Its views are built in code.
package com.heinrichreimersoftware.materialintro.app;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heinrichreimersoftware.materialintro.slide.Slide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one slide at a time in views built in onCreate, filling them in showSlide from the current
 * slide, and nextSlide advances only while a later slide exists and any set navigation policy
 * allows it.
 */
public class IntroActivity extends AppCompatActivity {
    private final List<Slide> slides = new ArrayList<>();
    private int position;
    private boolean fullscreen;
    private boolean buttonCtaVisible = true;
    private int buttonCtaTintMode;
    private NavigationPolicy navigationPolicy;
    private LinearLayout page;
    private ImageView image;
    private TextView title;
    private TextView description;
    private Button buttonCta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        page.setPadding(padding, padding, padding, padding);
        image = new ImageView(this);
        title = new TextView(this);
        title.setTextSize(24);
        description = new TextView(this);
        description.setTextSize(16);
        buttonCta = new Button(this);
        for (View view : new View[]{image, title, description, buttonCta}) {
            page.addView(view);
        }
        title.setTextColor(Color.WHITE);
        description.setTextColor(Color.WHITE);
        setContentView(page);
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void addSlide(Slide slide) {
        slides.add(slide);
        if (slides.size() == 1) {
            showSlide();
        }
    }

    public int getCurrentSlidePosition() {
        return position;
    }

    public void nextSlide() {
        if (position < slides.size() - 1 && (navigationPolicy == null || navigationPolicy.canGoForward(position))) {
            position++;
            showSlide();
        }
    }

    public void setNavigationPolicy(NavigationPolicy navigationPolicy) {
        this.navigationPolicy = navigationPolicy;
    }

    /**
     * The body is empty in this stub, so the back button never changes, unlike material-intro,
     * where this shows or hides the back button.
     */
    public void setButtonBackVisible(boolean visible) {
    }

    /**
     * Also empty in this stub, unlike material-intro, where this shows or hides the next button.
     */
    public void setButtonNextVisible(boolean visible) {
    }

    public void setButtonCtaVisible(boolean visible) {
        buttonCtaVisible = visible;
        showSlide();
    }

    public void setButtonCtaTintMode(int tintMode) {
        buttonCtaTintMode = tintMode;
        showSlide();
    }

    private void showSlide() {
        if (page == null || slides.isEmpty()) {
            return;
        }
        Slide slide = slides.get(position);
        int background = ContextCompat.getColor(this, slide.getBackground());
        page.setBackgroundColor(background);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, slide.getBackgroundDark()));
        image.setImageResource(slide.getImage());
        title.setText(slide.getTitle());
        description.setText(slide.getDescription() != 0 ? getString(slide.getDescription()) : "");
        buttonCta.setText(slide.getButtonCtaLabel());
        buttonCta.setOnClickListener(slide.getButtonCtaClickListener());
        buttonCta.setVisibility(buttonCtaVisible ? View.VISIBLE : View.GONE);
        // Tint mode 2 is a white button with text in the slide's colour; otherwise the reverse.
        ViewCompat.setBackgroundTintList(buttonCta, ColorStateList.valueOf(buttonCtaTintMode == 2 ? Color.WHITE : background));
        buttonCta.setTextColor(buttonCtaTintMode == 2 ? background : Color.WHITE);
    }
}
