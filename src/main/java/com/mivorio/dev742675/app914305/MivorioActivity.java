package com.mivorio.dev742675.app914305;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base screen: applies the style from getStyleResource, finishes when checkLicense fails, and lays
 * out content, title and ad through setUpActivity.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Reads the build's licensing and ad network settings. "none" means nothing is configured.
     */
    public static class SettingsChecker {

        /**
         * No licence service exists here, so only "none" (no licensing configured) passes.
         */
        public boolean check(Activity activity, String licensing) {
            return "none".equals(licensing);
        }

        public boolean isEnabled(Activity activity, String adNetwork) {
            return !"none".equals(adNetwork);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getStyleResource());
        super.onCreate(savedInstanceState);
        if (!checkLicense()) {
            finish();
        }
    }

    protected boolean checkLicense() {
        return true;
    }

    protected boolean hasBackgroundImage() {
        return false;
    }

    protected int getStyleResource() {
        return hasBackgroundImage() ? R.style.DetailOverrides_UnpinnedWithBackgroundImage
                : R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected abstract void setContentLayout();

    protected abstract String getActivityTitle();

    protected boolean isAdEnabled() {
        return false;
    }

    public void loadContentAd() {
    }

    protected void setUpActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
        if (isAdEnabled()) {
            loadContentAd();
        }
    }

    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
