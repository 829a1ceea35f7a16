package com.mivorio.dev742675.app914305;

/**
 * The launcher: the dashboard of the app's screens, with its action bar and without ads.
 */
public class MainActivity extends DashboardActivity {

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
