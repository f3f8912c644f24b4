package com.torvatec.motorsport.data.racecalendar;

import java.util.List;

/**
 * This class provides the value for the race calendar and drivers
 */
public class RaceCalendar {

    private List<RaceCalendarItem> raceCalendarItems;

    public List<RaceCalendarItem> getRaceCalendarItems() {
        return raceCalendarItems;
    }

    public void setRaceCalendarItems(List<RaceCalendarItem> raceCalendarItems) {
        this.raceCalendarItems = raceCalendarItems;
    }

    /**
     * Get RaceCalenderItem for pathKey
     * 
     * @param pathKey
     *            the key
     * @return the RaceCalenderItem
     */
    public RaceCalendarItem getCalendarFor(String pathKey) {
        // Linear search returning the first exact, case-sensitive pathKey match, or null. The list
        // and every item's pathKey must be set, or this throws.
        int size = raceCalendarItems.size();
        for (int i = 0; i < size; i++) {
            RaceCalendarItem item = raceCalendarItems.get(i);
            if (item.getPathKey().equals(pathKey)) {
                return item;
            }
        }
        return null;
    }

}
