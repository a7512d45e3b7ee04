package com.als.logistic;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The main screen after login: a TabHost with tabs 0 to 5 (tab 0 is home), the container
 * R.id.job_fragment for the screens pushed over the tabs, and the side menu that the menu button opens.
 */
public class TabAct extends AppCompatActivity {
    public static TabHost tabHost;
    public static View tabButton;
    public static View menuButton;
    public static RelativeLayout rootLayout;
    public static RequestQueue requestQueue;
    public static RequestQueue trackedRequestQueue;

    private final int[] tabContainers = new int[6];
    private final boolean[] tabFilled = new boolean[6];
    private View sideMenu;
    private LinearLayout sideMenuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        requestQueue = Volley.newRequestQueue(this);
        trackedRequestQueue = Volley.newRequestQueue(this);
        rootLayout = findViewById(R.id.rootLayout);
        sideMenu = findViewById(R.id.sideMenu);
        sideMenuItems = findViewById(R.id.sideMenuItems);
        menuButton = findViewById(R.id.menuBtn);
        menuButton.setOnClickListener(v -> sideMenu.setVisibility(sideMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup();
        String[] titles = getResources().getStringArray(R.array.tab_titles);
        for (int i = 0; i < titles.length; i++) {
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            tabContainers[i] = container.getId();
            tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(titles[i]).setContent(tag -> container));
        }
        tabButton = tabHost.getTabWidget().getChildTabViewAt(0);
        tabHost.setOnTabChangedListener(tag -> showTab(tabHost.getCurrentTab()));
        showTab(0);
    }

    /** The screen of each tab; null leaves the tab empty. */
    private Fragment tabFragment(int tab) {
        switch (tab) {
            default:
                return null;
        }
    }

    private void showTab(int tab) {
        if (tabFilled[tab]) return;
        Fragment fragment = tabFragment(tab);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(tabContainers[tab], fragment).commitNow();
            tabFilled[tab] = true;
        }
    }

    /** Adds an entry to the side menu; a tap closes the menu and runs the action. */
    public void addMenuItem(int label, Runnable action) {
        Button item = new Button(this);
        item.setText(label);
        item.setOnClickListener(v -> {
            sideMenu.setVisibility(View.GONE);
            action.run();
        });
        sideMenuItems.addView(item);
    }

    /** Shows a screen over the tabs in R.id.job_fragment, on the back stack under the given name. */
    public void openScreen(Fragment fragment, String backStackName) {
        getSupportFragmentManager().beginTransaction().replace(R.id.job_fragment, fragment).addToBackStack(backStackName).commit();
    }
}
