/*
 * RecyclerView for the navigation menu that fills itself in both constructors from the navigation
 * items held by the NavigationManager singleton, shown as a vertical list without scrollbars.
 */
package com.torvatec.motorsport.ui.navigation;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.torvatec.motorsport.manager.navigation.NavigationManager;
import com.torvatec.motorsport.widget.navigation.NavigationAdapter;

/**
 * Custom RecyclerView for the menu, allows to set the MenuListener
 */
public class MenuView extends RecyclerView {

    public MenuView(Context context) {
        super(context);
        initView();
    }

    public MenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Items are read once, when the view is constructed. setMenuListener casts getAdapter() back
     * to NavigationAdapter, so replacing the adapter with another type makes that cast throw
     * ClassCastException.
     */
    public void initView() {
        NavigationAdapter adapter = new NavigationAdapter(NavigationManager.getInstance()
                .getNavigationObject().getNavItems());
        setAdapter(adapter);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        setVerticalScrollBarEnabled(false);
        setScrollContainer(false);
    }

    /**
     * Sets the menu listener to listen for menu events
     * @param menuListener Listener
     */
    public void setMenuListener(NavigationAdapter.MenuListener menuListener) {
        ((NavigationAdapter) getAdapter()).setMenuListener(menuListener);
    }
}
