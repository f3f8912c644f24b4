/*
 * Turns navigation path keys, such as "dtm_drivers_x", into the FragmentType to show, and into
 * index numbers used to pick a page or list position. The getFragment overloads pick the type from
 * the key and, as a side effect, fill a shared Bundle with the matching data object, driver type,
 * ranking type, vehicle or fascination type taken from the content held by DataManager. Callers
 * must call getFragment first and then getFragmentArguments, which hands over that Bundle and
 * starts a fresh one. The page-number methods look a key up in the same content lists and return
 * its index, with 0 when nothing matches.
 */
package com.torvatec.motorsport.utils.navigation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.constants.enums.RankingType;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.data.navigation.NavItem;
import com.torvatec.motorsport.data.objects.dtm.DTMDriver;
import com.torvatec.motorsport.data.objects.dtm.DTMRace;
import com.torvatec.motorsport.data.objects.dtm.DTMTeam;
import com.torvatec.motorsport.data.objects.gtsport.GtSportPage;
import com.torvatec.motorsport.data.objects.gtsport.GtSportRace;
import com.torvatec.motorsport.data.objects.iwsc.IwscDriver;
import com.torvatec.motorsport.data.objects.iwsc.IwscRace;
import com.torvatec.motorsport.data.objects.misc.Vehicle;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyDriver;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyRace;
import com.torvatec.motorsport.manager.data.DataManager;

import java.util.List;

public class NavigationUtils {

    private static final String TAG = "NavigationUtils";
    /**
     * Used only to resolve the string resources that serve as Bundle keys.
     */
    private final Context context;
    /**
     * Captured once at construction, so content that DataManager replaces later is not seen by
     * this instance.
     */
    private final BMWMotorsportContent content;
    /**
     * Collects the extras for the next fragment across calls to getFragment until
     * getFragmentArguments swaps it for an empty Bundle.
     */
    private Bundle args;

    public NavigationUtils(Context context) {
        this.context = context;
        this.content = DataManager.getInstance().getBMWMotorsportContent();
        this.args = new Bundle();
    }

    /**
     * Returns null when the item is null or when the key matches neither a FragmentType nor any of
     * the substrings below.
     */
    public FragmentType getFragment(NavItem navItem) {
        if (navItem != null) {
            String pathName = navItem.getPathKey();
            FragmentType type = FragmentType.getEnum(pathName);

            // An exact enum match wins over the substring checks, so only vehicle and fascination
            // keys add extras on this path; every other enum match returns with no arguments.
            if (type != null) {
                if (pathName.contains("vehicles_")) {
                    putVehicleInArgs(pathName);
                } else if (pathName.contains(FragmentType.FASCINATION.toString())) {
                    putFascinationTypeInArgs(pathName);
                }
                return type;

            } else if (pathName.contains("dtm_drivers")) {
                return getDTMDriver(pathName);
            } else if (pathName.contains("dtm_races")) {
                return getDTMRace(pathName);
            } else if (pathName.contains("dtm_teams")) {
                return getDTMTeam(pathName);
            } else if (pathName.contains("gtsport_24hnbr")) {
                return getGtSport24hNbrPage(pathName);
            } else if (pathName.contains("sportstrophy_races")) {
                return getSportsTrophyRace(pathName);
            } else if (pathName.contains("gtsport_races")) {
                return getGtSportRace(pathName);
            } else if (pathName.contains("iwsc_drivers")) {
                return getIWSCDriver(pathName);
            } else if (pathName.contains("iwsc_races")) {
                return getIWSCRace(pathName);
            } else if (pathName.contains(FragmentType.IWSC_RANKING.toString())) {
                return getIWSCRanking(pathName);
            } else if (pathName.contains(FragmentType.DTM_RANKING.toString())) {
                return getDTMRanking(pathName);
            } else if (pathName.contains(FragmentType.HOME.toString())) {
                return getHome();
            }

        } else {
            Log.e(TAG, "Navigation MultimediaItem is null");
        }
        return null;
    }

    /**
     * Stores the first vehicle whose name matches the key case-insensitively; when content is null
     * or nothing matches, no vehicle is stored.
     */
    private void putVehicleInArgs(String pathKey) {
        String vehicleName = getVehicleName(pathKey);

        if (content != null) {
            for (Vehicle vehicle : content.getVehicles()) {
                if (vehicle != null && vehicle.getVehicleName() != null
                        && vehicle.getVehicleName().toString().equalsIgnoreCase(vehicleName)) {
                    args.putSerializable(context.getString(R.string.vehicle), vehicle);
                    break;
                }
            }
        }
    }

    /**
     * The checks run in the order dtm, iwsc, sportstrophy, gtsport, so a key holding more than one
     * of these gets the first; when none is found a null value is still written under the key.
     */
    private void putFascinationTypeInArgs(String pathKey) {
        String fascinationType = null;
        if (pathKey.contains("dtm")) {
            fascinationType = "dtm";

        } else if (pathKey.contains("iwsc")) {
            fascinationType = "iwsc";

        } else if (pathKey.contains("sportstrophy")) {
            fascinationType = "sportstrophy";

        } else if (pathKey.contains("gtsport")) {
            fascinationType = "gtsport";
        }

        args.putSerializable(context.getString(R.string.fascination_type), fascinationType);
    }

    /**
     * Wraps a bare path key in a new NavItem so both entry points share one decision path.
     */
    public FragmentType getFragment(String pathName) {
        NavItem item = new NavItem();
        item.setPathKey(pathName);
        return getFragment(item);
    }

    public Bundle getFragmentArguments() {
        // The finally block replaces the field only after the current Bundle has been picked as
        // the return value, so the caller gets the filled Bundle and a second call returns an
        // empty one.
        try {
            return args;
        } finally {
            args = new Bundle();
        }
    }

    private FragmentType getHome() {
        return FragmentType.HOME;
    }

    /**
     * The DriverType marker is set even for the plain "dtm_drivers" list key, where no driver is
     * looked up.
     */
    private FragmentType getDTMDriver(String pathName) {
        args.putString("DriverType", "DTMDriver");
        // Only a key with a suffix, like "dtm_drivers_alpha", names a driver; getName yields
        // "alpha", which is compared case-insensitively with each driver name, and the first match
        // is stored.
        if (!pathName.equalsIgnoreCase("dtm_drivers")) {
            String driverName = getName(pathName);

            for (DTMDriver driver : content.getDTMDrivers()) {
                if (driver.getDriverName().toString().equalsIgnoreCase(driverName)) {
                    args.putSerializable("DTMDriver", driver);
                    break;
                }
            }
        }

        return FragmentType.DTM_DRIVER;
    }

    private FragmentType getDTMRace(String pathName) {
        // The exact list key skips the lookup, so DTM_RACE is returned with no race in the
        // arguments; a suffix that names no race gives the same result.
        if (!pathName.equalsIgnoreCase("dtm_races")) {
            String raceName = getName(pathName);

            for (DTMRace race : content.getDTMRaces()) {
                if (race.getRaceName().toString().equalsIgnoreCase(raceName)) {
                    args.putSerializable(context.getString(R.string.dtm_race), race);
                    break;
                }
            }
        }

        return FragmentType.DTM_RACE;
    }

    /**
     * Pages are matched on their full path key rather than on the name suffix, so the key must
     * equal the page's key apart from case.
     */
    private FragmentType getGtSport24hNbrPage(String pathName) {
        for (GtSportPage page : content.getGtSport24hNbrPages()) {
            if (page.getPathKey().equalsIgnoreCase(pathName)) {
                args.putSerializable(context.getString(R.string.gtsport_page), page);
                break;
            }
        }

        return FragmentType.GTSPORT_24H_RACE;
    }

    private FragmentType getDTMTeam(String pathName) {
        if (!pathName.equalsIgnoreCase("dtm_teams")) {
            String teamName = getName(pathName);

            for (DTMTeam team : content.getDTMTeams()) {
                if (team.getTeamName().toString().equalsIgnoreCase(teamName)) {
                    args.putSerializable(context.getString(R.string.dtm_team), team);
                    break;
                }
            }
        }

        return FragmentType.DTM_TEAM;
    }

    private FragmentType getSportsTrophyRace(String pathName) {
        // Unlike the DTM lookups, this one guards against null races and null race names before
        // comparing.
        if (!pathName.equalsIgnoreCase("sportstrophy_races")) {
            String raceName = getName(pathName);

            if (raceName != null) {
                for (SportsTrophyRace race : content.getSportsTrophyRaces()) {
                    if (race != null && race.getRaceName() != null && race.getRaceName().toString().equalsIgnoreCase(raceName)) {
                        args.putSerializable(context.getString(R.string.sportstrophy_race), race);
                        break;
                    }
                }
            }
        }

        return FragmentType.SPORTSTROPHY_RACE;
    }

    private FragmentType getGtSportRace(String pathName) {
        if (!pathName.equalsIgnoreCase("gtsport_races")) {
            String raceName = getName(pathName);

            if (raceName != null) {
                for (GtSportRace race : content.getGtSportRaces()) {
                    if (race != null && race.getRaceName() != null && race.getRaceName().toString().equalsIgnoreCase(raceName)) {
                        args.putSerializable(context.getString(R.string.gtsport_race), race);
                        break;
                    }
                }
            }
        }

        return FragmentType.GTSPORT_RACE;
    }

    /**
     * Mirrors getDTMDriver but uses "IwscDriver" both as the DriverType value and as the key of
     * the stored driver.
     */
    private FragmentType getIWSCDriver(String pathName) {
        args.putString("DriverType", "IwscDriver");
        if (!pathName.equalsIgnoreCase("iwsc_drivers")) {
            String driverName = getName(pathName);

            for (IwscDriver driver : content.getIWSCDrivers()) {
                if (driver.getDriverName().toString().equalsIgnoreCase(driverName)) {
                    args.putSerializable("IwscDriver", driver);
                    break;
                }
            }
        }

        return FragmentType.IWSC_DRIVER;
    }

    private FragmentType getIWSCRace(String pathName) {
        if (!pathName.equalsIgnoreCase("iwsc_races")) {
            String raceName = getName(pathName);

            for (IwscRace race : content.getIWSCRaces()) {
                if (race.getRaceName().toString().equalsIgnoreCase(raceName)) {
                    // Writes the requested key into the shared race object before storing it, so
                    // the object taken from content carries the key of this navigation.
                    race.setPathKey(pathName);
                    args.putSerializable("IWSCRace", race);
                    break;
                }
            }
        }

        return FragmentType.IWSC_RACE;
    }

    private FragmentType getIWSCRanking(String pathName) {
        // Only the three exact keys set a RankingType; any other key that reached this method
        // still returns IWSC_RANKING with no ranking type in the arguments.
        if (pathName.equalsIgnoreCase("iwsc_ranking_driver")) {
            args.putSerializable(context.getString(R.string.ranking_type), RankingType.IWSC_DRIVER);
        } else if (pathName.equalsIgnoreCase("iwsc_ranking_manufacturer")) {
            args.putSerializable(context.getString(R.string.ranking_type), RankingType.IWSC_MANUFACTURER);
        } else if (pathName.equalsIgnoreCase("iwsc_ranking_team")) {
            args.putSerializable(context.getString(R.string.ranking_type), RankingType.IWSC_TEAM);
        }
        return FragmentType.IWSC_RANKING;
    }

    private FragmentType getDTMRanking(String pathName) {
        // Same exact-key rule as the IWSC ranking: an unknown suffix returns DTM_RANKING without a
        // ranking type.
        if (pathName.equalsIgnoreCase("dtm_ranking_driver")) {
            args.putSerializable(context.getString(R.string.ranking_type), RankingType.DTM_DRIVER);
        } else if (pathName.equalsIgnoreCase("dtm_ranking_manufacturer")) {
            args.putSerializable(context.getString(R.string.ranking_type), RankingType.DTM_MANUFACTURER);
        } else if (pathName.equalsIgnoreCase("dtm_ranking_team")) {
            args.putSerializable(context.getString(R.string.ranking_type), RankingType.DTM_TEAM);
        }
        return FragmentType.DTM_RANKING;
    }

    /**
     * Returns the text after the last underscore, e.g. "iwsc_races_alpha" gives "alpha"; a key
     * with no underscore comes back whole because lastIndexOf returns -1 and substring starts at
     * 0.
     */
    public String getName(String pathName) {
        int index = pathName.lastIndexOf("_");
        return pathName.substring(index + 1, pathName.length());
    }

    /**
     * Cuts at the first underscore instead, so multi-part names survive: "vehicles_m6_gt3" gives
     * "m6_gt3", whereas getName would give "gt3".
     */
    private String getVehicleName(String pathName) {
        int index = pathName.indexOf('_');
        return pathName.substring(index + 1, pathName.length());
    }

    /**
     * Order matters because keys hold several of these words: ranking keys like
     * "dtm_ranking_driver" are caught by "ranking" before the "driver" test, and 24h keys are
     * caught before "race".
     */
    public int getCurrentPageForPathKey(String pathKey) {
        if (pathKey.contains("gtsport_24hnbr")) {
            return getGtSportPageNumber(pathKey);
        } else if (pathKey.contains("race")) {
            return getRaceNumber(pathKey);
        } else if (pathKey.contains("ranking")) {
            return getRankingNumber(pathKey);
        } else if (pathKey.contains("team")) {
            return getTeamNumber(pathKey);
        } else if (pathKey.contains("driver")) {
            return getDriverNumber(pathKey);
        }
        return 0;
    }

    /**
     * Maps the ranking kind to 0 for driver, 1 for team and 2 for manufacturer, checked in that
     * order; any other key gives 0.
     */
    private int getRankingNumber(String pathKey) {
        int i = 0;
        if (pathKey.contains("driver")) {
            i = 0;
        } else if (pathKey.contains("team")) {
            i = 1;
        } else if (pathKey.contains("manufacturer")) {
            i = 2;
        }
        return i;
    }

    /**
     * A null key returns 0 rather than throwing.
     */
    public int getRaceNumber(String pathName) {
        if (pathName != null) {
            if (pathName.contains(FragmentType.DTM.toString())) {
                List<DTMRace> races = content.getDTMRaces();
                // The loop starts at index 1, so the first race is never matched; a match on it
                // and no match at all both return 0.
                for (int i = 1; i < races.size(); i++) {
                    if (races.get(i).getPathKey().equals(pathName)) {
                        return i;
                    }
                }

            } else if (pathName.contains(FragmentType.IWSC.toString()) && !pathName.contains(FragmentType.SPORTSTROPHY.toString()) && !pathName.contains(FragmentType.GTSPORT.toString())) {
                List<IwscRace> races = content.getIWSCRaces();
                for (int i = 1; i < races.size(); i++) {
                    if (races.get(i).getPathKey().equals(pathName)) {
                        return i;
                    }
                }

            } else if (pathName.contains(FragmentType.SPORTSTROPHY.toString())) {
                List<SportsTrophyRace> races = content.getSportsTrophyRaces();
                for (int i = 1; i < races.size(); i++) {
                    if (races.get(i).getPathKey().equals(pathName)) {
                        return i;
                    }
                }

            } else {
                List<GtSportRace> races = content.getGtSportRaces();
                for (int i = 1; i < races.size(); i++) {
                    if (races.get(i).getPathKey().equals(pathName)) {
                        return i;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Also starts at index 1, so the first page or race always maps to 0 through the fall-through
     * return.
     */
    public int getGtSportPageNumber(String pathName) {
        if (pathName.contains("24hnbr")) {
            List<GtSportPage> pages = content.getGtSport24hNbrPages();
            for (int i = 1; i < pages.size(); i++) {
                if (pages.get(i).getPathKey().equals(pathName)) {
                    return i;
                }
            }

        } else if (pathName.contains(FragmentType.GTSPORT_RACE.toString())) {
            List<GtSportRace> races = content.getGtSportRaces();
            for (int i = 1; i < races.size(); i++) {
                if (races.get(i).getPathKey().equals(pathName)) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Starts at index 0, so a match on the first driver and a missing driver both return 0 and
     * cannot be told apart.
     */
    public int getDriverNumber(String pathName) {
        if (pathName.contains(FragmentType.DTM.toString())) {
            List<DTMDriver> objects = content.getDTMDrivers();
            for (int i = 0; i < objects.size(); i++) {
                if (objects.get(i).getPathKey().equals(pathName)) {
                    return i;
                }
            }

        } else if (pathName.contains(FragmentType.IWSC.toString())) {
            List<IwscDriver> objects = content.getIWSCDrivers();
            for (int i = 0; i < objects.size(); i++) {
                if (objects.get(i).getPathKey().equals(pathName)) {
                    return i;
                }
            }

        } else {
            List<SportsTrophyDriver> objects = content.getSportsTrophyDrivers();
            for (int i = 0; i < objects.size(); i++) {
                if (objects.get(i).getPathKey().equals(pathName)) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Static variant that reads the content from DataManager on each call instead of the field; it
     * has no sportstrophy branch, so such keys return 0.
     */
    public static int getDriverNumber(Context context, String pathName) {
        BMWMotorsportContent content = DataManager.getInstance().getBMWMotorsportContent();

        if (pathName.contains(FragmentType.DTM.toString())) {
            List<DTMDriver> objects = content.getDTMDrivers();
            for (int i = 0; i < objects.size(); i++) {
                if (objects.get(i).getPathKey().equals(pathName)) {
                    return i;
                }
            }

        } else if (pathName.contains(FragmentType.IWSC.toString())) {
            List<IwscDriver> objects = content.getIWSCDrivers();
            for (int i = 0; i < objects.size(); i++) {
                if (objects.get(i).getPathKey().equals(pathName)) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Only DTM teams are searched; keys of any other series return 0.
     */
    public int getTeamNumber(String pathName) {
        if (pathName.contains(FragmentType.DTM.toString())) {
            List<DTMTeam> teams = content.getDTMTeams();
            for (int i = 0; i < teams.size(); i++) {
                if (teams.get(i).getPathKey().equals(pathName)) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Returns the Position of the clicked item in the second Level of the Overlay Navigation.
     * @param pathKey The PathKey of the clicked Navigation MasterItem
     * @return The position of the second Level NavItem
     */
    public static int getItemPositionFromClickedMainNav(String pathKey) {
        // A null key throws NullPointerException, because a switch on a String calls hashCode on
        // it.
        int position = 0;
        // Keys must match exactly, with case, since a String switch compares by equals;
        // "dtm_drivers" differs from the "dtm_driver" case and falls to the default.
        switch (pathKey) {
            case "current_calendar" : position = 2; break;
            case "current_socialstream" : position = 4; break;
            case "current_live" : position = 6; break;
            case "vehicles_m6_gtlm" : position = 2; break;
            case "vehicles_m6_gt3" : position = 4; break;
            case "vehicles_m235i" : position = 6; break;
            case "vehicles_m_safetycars" : position = 8; break;
            case "vehicles_i_safetycars" : position = 10; break;
            case "dtm_driver" : position = 2; break;
            case "dtm_team" : position = 10; break;
            case "dtm_race" : position = 14; break;
            case "dtm_ranking" : position = 24; break;
            case "dtm_partners" : position = 28; break;
            case "iwsc_driver" : position = 2; break;
            case "iwsc_bmwteamrll" : position = 10; break;
            case "iwsc_race" : position = 12; break;
            case "iwsc_ranking" : position = 24; break;
            case "iwsc_partners" : position = 28; break;
            case "gtsport_24hnbr" : position = 2; break;
            case "gtsport_races" : position = 6; break;
            case "gtsport_partners" : position = 20; break;
            case "sportstrophy_competition" : position = 2; break;
            case "sportstrophy_race" : position = 4; break;
            case "sportstrophy_partners" : position = 22; break;
            case "multimedia_video" : position = 2; break;
            // These keys are listed explicitly with 0 so that they do not reach the default branch
            // and log an error.
            case "current_news" : position = 0; break;
            case "vehicles_m4_dtm" : position = 0; break;
            case "dtm_fascination" : position = 0; break;
            case "iwsc_fascination" : position = 0; break;
            case "gtsport_fascination" : position = 0; break;
            case "sportstrophy_fascination": position = 0; break;
            case "multimedia_wallpapers" : position = 0; break;
            // Unknown keys are logged and still return 0, the same value as the explicit zero
            // cases.
            default : Log.e("overlaynavigation", "getItemPositionFromClickedMainNav returning 0 for pathKey = " + pathKey); break;
        }

        return position;
    }

}
