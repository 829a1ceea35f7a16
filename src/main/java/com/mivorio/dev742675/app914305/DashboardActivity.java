/*
 * Base screen for dashboard activities that subclasses tune through shouldHideActionBar and
 * shouldShowAds. When the action bar stays visible, onCreate finds this activity's position in
 * getActivityClasses by comparing class names. It also loads a content banner when ads are wanted
 * and then initializes the ad loader. It adds a share action to the inflated dashboard menu. Item
 * clicks go first to the share intent, then to OptionsMenuHandler, then to the base class.
 */
package com.mivorio.dev742675.app914305;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView backgroundImage;
    /**
     * -1 means no entry of getActivityClasses matched this activity.
     */
    int selectedIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (selectedIndex == -1) {
            String[] activityNames = getActivityClasses();
            String name = getClass().getName();
            String packageName = getPackageName()+".";
            // Entries are names relative to the app package. For example, "Main" matches only when
            // this class is packageName + ".Main". The first match wins.
            for (int i = 0, size = activityNames.length; i < size; i++) {
                if (name.equals(packageName+activityNames[i])) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        if (shouldShowAds()) {
            // The layout must contain contentAdLayout; initialize runs on every create, after any
            // loadBanner call.
            AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
        }
	    AdLoader.initialize();
    }

    protected abstract boolean shouldHideActionBar();
    protected abstract boolean shouldShowAds();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added in code after inflation so it shows as an always-visible toolbar icon;
        // onOptionsItemSelected handles its id.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	    // Order matters: the share id is consumed here, and any other id is offered to
	    // OptionsMenuHandler before the base class. False is returned only when neither claims it.
	    switch (item.getItemId()) {
		    case R.id.share: {
			    startActivity(FeatureFlags.createShareIntent(this));
			    return true;
		    }
		    default: {
			    if (OptionsMenuHandler.handleOptionsItem(this, item)) {
				    return true;
			    }
			    if (super.onOptionsItemSelected(item)) {
				    return true;
			    }
			    return false;
		    }
	    }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
