/*
 * Callers set the FragmentManager, then the fragment list, then pick a tab with setItem; until
 * setItem runs, every fragment stays hidden. The tab bar's children and the fragment list share
 * indices, which setItem relies on to color the matching tab.
 */
package com.quadanix.mobiledoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Home screen body: a fragment container above a bar of tabs, built in code. All fragments are
 * added at once and hidden; a tab shows its fragment, hides the others and tells each through
 * setUserVisibleHint whether it is the visible one.
 */
public class NavigationScrollView extends LinearLayout {
    /**
     * Tab titles by position; setFragments reads one per fragment, so more than four fragments run
     * past this array.
     */
    private static final String[] TITLES = {"聊天", "通讯录", "告警记录", "我的信息"};
    private static final int COLOR_SELECTED = 0xFF33CC99;
    private static final int COLOR_NORMAL = 0xFF999999;

    private final FrameLayout container;
    private final LinearLayout tabBar;
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    public NavigationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        container = new FrameLayout(context);
        // The container needs an id before fragments can be added to it; a generated id does not
        // clash with ids from layout resources.
        container.setId(View.generateViewId());
        // Height 0 with weight 1 gives the container all the height the tab bar leaves.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(context);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFragmentmanger(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Needs the FragmentManager set first. One tab per fragment, titled in list order.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            // A final copy of i for the click lambda, so tab i selects fragment i.
            int index = i;
            tab.setOnClickListener(v -> setItem(index));
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // Added hidden, so each fragment is added once and tabs later switch by show and hide.
            transaction.add(container.getId(), fragments.get(i)).hide(fragments.get(i));
        }
        // commit runs the adds later on the main thread, not before this method returns.
        transaction.commit();
    }

    public void setItem(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // An index outside the list hides every fragment and deselects every tab.
            boolean selected = i == index;
            if (selected) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            fragment.setUserVisibleHint(selected);
            TextView tab = (TextView) tabBar.getChildAt(i);
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        transaction.commit();
    }
}
