/*
 * Gives each screen fragment a lowercase key; toString returns it and getEnum finds the constant
 * for a key. Keys group by section prefix (dtm_, gtsport_, iwsc_, sportstrophy_, vehicles_,
 * multimedia_, current_), so the key, not the constant name, carries the hierarchy.
 */
package com.torvatec.motorsport.constants.enums;

public enum FragmentType {
    DRIVERS("drivers"),
    DTM("dtm"),
    DTM_DRIVER("dtm_driver"),
    DTM_FASCINATION("dtm_fascination"),
    DTM_PARTNERS("dtm_partners"),
    DTM_RACE("dtm_race"),
    DTM_RANKING("dtm_ranking"),
    DTM_TEAM("dtm_team"),
    FASCINATION("fascination"),
    GTSPORT("gtsport"),
    GTSPORT_FASCINATION("gtsport_fascination"),
    /**
     * The 24h race, team and driver keys share the "gtsport_24hnbr" stem, unlike the other
     * gtsport_ keys.
     */
    GTSPORT_24H_RACE("gtsport_24hnbr"),
    GTSPORT_24H_TEAM("gtsport_24hnbr_teams"),
    GTSPORT_24H_DRIVER("gtsport_24hnbr_drivers"),
    GTSPORT_PARTNERS("gtsport_partners"),
    /**
     * This key is plural ("gtsport_races"), while DTM_RACE and IWSC_RACE use a singular race.
     */
    GTSPORT_RACE("gtsport_races"),
    /**
     * The live screen sits under the "current" group by key, even though the constant name says
     * DTM.
     */
    LIVE_DTM("current_live"),
    MORE("more"),
    MULTIMEDIA("multimedia"),
    HOME("home"),
    /**
     * The bare "current" key names the menu entry, while the news screen itself uses
     * "current_news".
     */
    NEWS_MENU_ITEM("current"),
    NEWS("current_news"),
    RACE_CALENDAR("current_calendar"),
    SOCIAL_STREAM("current_socialstream"),
    SPORTSTROPHY("sportstrophy"),
    SPORTSTROPHY_FASCINATION("sportstrophy_fascination"),
    SPORTSTROPHY_COMPETITION("sportstrophy_competition"),
    SPORTSTROPHY_PARTNERS("sportstrophy_partners"),
    SPORTSTROPHY_RACE("sportstrophy_race"),
    IWSC("iwsc"),
    IWSC_BMW_TEAM("iwsc_bmwteamrll"),
    IWSC_DRIVER("iwsc_driver"),
    IWSC_FASCINATION("iwsc_fascination"),
    IWSC_PARTNERS("iwsc_partners"),
    IWSC_RACE("iwsc_race"),
    IWSC_RANKING("iwsc_ranking"),
    VEHICLES("vehicles"),
    /**
     * Each vehicle key is "vehicles_" followed by a VehicleName key, e.g. "vehicles_" + "m6_gt3".
     */
    VEHICLES_M4_DTM("vehicles_m4_dtm"),
    VEHICLES_M235i("vehicles_m235i"),
    VEHICLES_M6_GT3("vehicles_m6_gt3"),
    VEHICLES_M6_GTLM("vehicles_m6_gtlm"),
    VEHICLES_M_SAFETYCARS("vehicles_m_safetycars"),
    VEHICLES_i_SAFETYCARS("vehicles_i_safetycars"),
    VIDEOS("multimedia_video"),
    WALLPAPERS("multimedia_wallpapers"),
    WALLPAPERS_SAVE("multimedia_wallpapers_save");

    private final String fragmentName;

    FragmentType(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    @Override
    public String toString() {
        return fragmentName;
    }

    /**
     * Every key is distinct, so at most one constant matches; the match ignores case, so
     * "Vehicles_M235i" also finds VEHICLES_M235i. No match returns null, and null input throws
     * NullPointerException.
     */
    public static FragmentType getEnum(String fragmentName) {
        for (FragmentType fragmentType : FragmentType.values()) {
            if (fragmentName.equalsIgnoreCase(fragmentType.toString())) {
                return fragmentType;
            }
        }
        return null;
    }
}
