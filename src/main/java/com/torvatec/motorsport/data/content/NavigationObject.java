package com.torvatec.motorsport.data.content;

import com.torvatec.motorsport.data.navigation.NavItem;
import com.torvatec.motorsport.data.navigation.SubNavItem;
import com.torvatec.motorsport.utils.location.LocationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the first-level navigation items and builds the second-level overlay grid for a path.
 */
public class NavigationObject {
	
	private List<NavItem> navItems;
	
	private String mOverlayTitle;
	
	// navigation item property numbers
	private static final int NEWS			 = 1;
	/**
	 * These constants are list indices into navItems. Index 0 is never looked up here.
	 */
	private static final int VEHICLES		 = 2;
	private static final int DTM			 = 3;
	private static final int IWSC			 = 4;
	private static final int GTSPORT		 = 5;
	private static final int SPORTSTROPHY	 = 6;
	private static final int MULTIMEDIA		 = 7;
	
	public List<NavItem> getNavItems() {
		return navItems;
	}
	
	public void setNavItems(List<NavItem> navItems) {
		this.navItems = navItems;
	}
	
	/**
	 * Returns a two-column grid of entries for the section named in the path. The list is empty
	 * when the path is null, matches no section or has no subitems. When a section matches,
	 * navItems needs at least eight entries. Also sets the overlay title.
	 */
	public List<SubNavItem> getSubNavItems(String pathName) {
		
		List<SubNavItem> subNavItems = new ArrayList<SubNavItem>();
		// first-level nav item
		NavItem firstLevelNavItem = null;
		
		if (pathName != null) {
			// Checks run in this order, so a path containing both "current" and "dtm" maps to
			// news. An IWSC path that mentions "gtd" falls through to the later checks.
			if (pathName.contains("current")) {
				firstLevelNavItem = navItems.get(NEWS);
        	} else if (pathName.contains("vehicles")) {
            	firstLevelNavItem = navItems.get(VEHICLES);
            } else if (pathName.contains("dtm")) {
	           	firstLevelNavItem = navItems.get(DTM);
	        } else if (pathName.contains("iwsc") && !pathName.contains("gtd")) {       
                firstLevelNavItem = navItems.get(IWSC);
	        } else if (pathName.contains("gtsport")) {    
                firstLevelNavItem = navItems.get(GTSPORT);
	        } else if (pathName.contains("sportstrophy")) {
                firstLevelNavItem = navItems.get(SPORTSTROPHY);
	        } else if (pathName.contains("multimedia")) {
                firstLevelNavItem = navItems.get(MULTIMEDIA);
	        }
		}
		
		// if there is no first-level-navigation item with subitems
        // return empty list
        if (firstLevelNavItem == null || firstLevelNavItem.getSubItems() == null) {
        	return subNavItems;
        }
        
        mOverlayTitle = LocationUtils.getNavItemText(firstLevelNavItem);

		// Gives every entry, fillers included, its position in the grid.
		int itemsAdded = 0;

		// build second-level navigation listing for first-level navigation
		for (NavItem secondLevelSubNav : firstLevelNavItem.getSubItems()) {
			// if there are no subitems for second-level items
			// add them as only navigation item
			if (secondLevelSubNav.getSubItems() == null) {
				SubNavItem subNavItem = new SubNavItem(true,
						secondLevelSubNav, itemsAdded++);
				subNavItems.add(subNavItem);
				// add a null-subnav for filling row
				subNavItem = new SubNavItem(itemsAdded++);
				subNavItems.add(subNavItem);
			} else { // if there are subitems to the second-level item
				// loop through third-level listing
				int thirdLevelItemsAdded = 0;
				boolean firstTime = true;
				for (NavItem thirdLevelSubNav : secondLevelSubNav.getSubItems()) {
					SubNavItem subNavItem;
					// Only the first third-level entry carries the second-level heading text.
					if (firstTime) {
						subNavItem = new SubNavItem(
								LocationUtils
										.getNavItemText(secondLevelSubNav),
								thirdLevelSubNav, itemsAdded++);
						firstTime = false;
					} else {
						subNavItem = new SubNavItem(false, thirdLevelSubNav,
								itemsAdded++);
					}
					subNavItems.add(subNavItem);
					thirdLevelItemsAdded++;
				}
				// fill grid with empty entries
				if (thirdLevelItemsAdded % 2 != 0) {
					SubNavItem subNavItem = new SubNavItem(itemsAdded++);
					subNavItems.add(subNavItem);
				}
			}
		}
        
        
		
        return subNavItems;
	}
	
	/**
	 * Return the subnav overlay title with uppercase text and a point.
	 * 
	 * @return Uppercase String
	 */
	public String getOverlayTitle() {
		return mOverlayTitle == null? "" : mOverlayTitle.toUpperCase() + ".";
	}
}
