/*
 * Builds a two-column grid of the screens whose class names getActivityClasses returns, one text
 * entry per name, and starts the tapped screen through ActivityLauncher so an interstitial may run
 * first. onCreate runs the base class first, which applies the theme and the licence check, and
 * then setUpActivity, which inflates recycler_main through setContentLayout and sets the title.
 * Only after that does the recycler exist to receive its layout manager and adapter.
 */
package com.mivorio.dev742675.app914305;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the screens named in getActivityClasses, each labelled as in the manifest; a tap starts
 * that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActivity();
        // The recycler lives in recycler_main, which exists only after setUpActivity has called
        // setContentLayout.
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new ActivityAdapter());
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.recycler_main);
    }

    private final class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Read once, when the adapter is built during onCreate; a later change to the array shows
         * only in a new adapter.
         */
        private final String[] classNames = getActivityClasses();

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            // The holder only wraps the inflated simple_list_item_1 view, which onBindViewHolder
            // casts to TextView.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Names in the array are relative to the package: an entry "Foo" becomes the component
            // packageName + ".Foo".
            final ComponentName component = new ComponentName(MivorioRecyclerActivity.this,
                    getPackageName() + "." + classNames[position]);
            TextView label = (TextView) holder.itemView;
            try {
                // Uses the label the manifest gives the activity; a name with no manifest entry
                // shows as the raw class name below.
                label.setText(getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager()));
            } catch (PackageManager.NameNotFoundException e) {
                label.setText(classNames[position]);
            }
            // Set on every bind, so a recycled view starts the component of its current position.
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.start(MivorioRecyclerActivity.this, new Intent().setComponent(component));
                }
            });
        }
    }
}
