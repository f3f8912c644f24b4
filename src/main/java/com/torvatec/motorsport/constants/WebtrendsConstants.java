/*
 * Maps app screens and list positions to the two strings an analytics page view needs: a
 * slash-separated event path and a content group whose parts are joined by "; ". Every lookup is a
 * static switch over private constants, keyed by a FragmentType, by an int index in the main menu
 * or the more list, or by a NewsFilterSection for the news filter. Each kind of key has a pair of
 * methods, one for the path and one for the group, and the two must be kept in step when a screen
 * is added or events and groups will disagree. Unmatched keys give null, a null FragmentType is
 * logged and also gives null, and the class holds no mutable state.
 */
package com.torvatec.motorsport.constants;

import android.util.Log;

import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.constants.enums.NewsFilterSection;

/**
 * Final and holding only static members; apart from the error log for a null FragmentType, every
 * method is a pure lookup that returns the same string for the same argument.
 */
public final class WebtrendsConstants {

    /**
     * Indexes into the main menu as read by getEventPathFromItemPosition and
     * getContentGroupFromItemPosition. They run 0 to 8 without gaps, so the int a caller passes
     * must follow the same order as the list it came from; inserting an entry means renumbering
     * every later constant.
     */
    private static final int HOME_POSITION = 0;
    private static final int NEWS_POSITION = 1;
    private static final int VEHICLES_POSITION = 2;
    private static final int DTM_POSITION = 3;
    private static final int IWSC_POSITION = 4;
    private static final int GTSPORT_POSITION = 5;
    private static final int SPORTSTROPHY_POSITION = 6;
    private static final int MULTIMEDIA_POSITION = 7;
    private static final int MORE_POSITION = 8;

    /**
     * Indexes into the more list, read only by getMoreSectionEventPath and
     * getMoreSectionContentGroup. They restart at 0 and overlap the main menu numbers, so an index
     * means something only together with the method it is passed to: 2 is the shop entry here but
     * the vehicles entry in the main menu.
     */
    private static final int MORE_JUNIOR_PROGRAM_POSITION = 0;
    private static final int MORE_TICKETS_POSITION = 1;
    private static final int MORE_SHOP_POSITION = 2;
    private static final int MORE_BMW_RING_TAXI_POSITION = 3;
    private static final int MORE_BMW_M_PERFORMANCE_POSITION = 4;
    private static final int MORE_IMPRINT_POSITION = 5;

    /**
     * Top-level content groups, one per main menu entry. Each child group below is built by
     * appending "; " and a child token to its parent, so changing one of these strings also
     * changes every nested group built from it.
     */
    public static final String CONTENT_GROUP_HOME = "home";
    private static final String CONTENT_GROUP_NEWS = "aktuell";
    private static final String CONTENT_GROUP_VEHICLES = "fahrzeuge";
    private static final String CONTENT_GROUP_DTM = "dtm";
    private static final String CONTENT_GROUP_IWSC = "iwsc";
    private static final String CONTENT_GROUP_GT_SPORT = "gt_sport";
    private static final String CONTENT_GROUP_SPORTS_TROPHY = "trophy";
    private static final String CONTENT_GROUP_MULTIMEDIA = "multimedia";
    private static final String CONTENT_GROUP_MORE = "more";

    /**
     * Second level of the news group, "aktuell; aktuell_news". The filter groups on the following
     * lines extend it one more level, so the DTM filter becomes "aktuell; aktuell_news;
     * aktuell_news:dtm", three parts joined by "; ".
     */
    private static final String CONTENT_GROUP_NEWS_CURRENT_NEWS = CONTENT_GROUP_NEWS + "; " + "aktuell_news";
    private static final String CONTENT_GROUP_NEWS_CURRENT_NEWS_ALL = CONTENT_GROUP_NEWS_CURRENT_NEWS + "; " + "aktuell_news:alle";
    private static final String CONTENT_GROUP_NEWS_CURRENT_NEWS_GENERAL = CONTENT_GROUP_NEWS_CURRENT_NEWS + "; " + "aktuell_news:allgemein";
    private static final String CONTENT_GROUP_NEWS_CURRENT_NEWS_DTM = CONTENT_GROUP_NEWS_CURRENT_NEWS + "; " + "aktuell_news:dtm";
    private static final String CONTENT_GROUP_NEWS_CURRENT_NEWS_IWSC = CONTENT_GROUP_NEWS_CURRENT_NEWS + "; " + "aktuell_news:iwsc";
    private static final String CONTENT_GROUP_NEWS_CURRENT_NEWS_24H = CONTENT_GROUP_NEWS_CURRENT_NEWS + "; " + "aktuell_news:24h_rennen";
    private static final String CONTENT_GROUP_NEWS_CURRENT_NEWS_GT_SPORT = CONTENT_GROUP_NEWS_CURRENT_NEWS + "; " + "aktuell_news:gt_racing";
    private static final String CONTENT_GROUP_NEWS_CURRENT_NEWS_SPORTS_TROPHY = CONTENT_GROUP_NEWS_CURRENT_NEWS + "; " + "aktuell_news:bmw_sports_trophy";
    private static final String CONTENT_GROUP_NEWS_CURRENT_NEWS_JUNIOR_PROGRAM = CONTENT_GROUP_NEWS_CURRENT_NEWS + "; " + "aktuell_news:bmw_junior_programm";
    /**
     * These three sit beside current news at the second level and so carry two parts, e.g.
     * "aktuell; aktuell_socialstream"; the social stream group is public so callers can use it
     * outside the FragmentType lookup.
     */
    private static final String CONTENT_GROUP_NEWS_RACE_CALENDAR = CONTENT_GROUP_NEWS + "; " + "aktuell_rennkalender";
    public static final String CONTENT_GROUP_NEWS_SOCIAL_STREAM = CONTENT_GROUP_NEWS + "; " + "aktuell_socialstream";
    private static final String CONTENT_GROUP_NEWS_LIVE = CONTENT_GROUP_NEWS + "; " + "aktuell_live";

    /**
     * Vehicle groups have two parts, the parent plus a "fahrzeuge:" token, e.g. "fahrzeuge;
     * fahrzeuge:m4_dtm"; each is reached through its own FragmentType case in getContentGroup.
     */
    private static final String CONTENT_GROUP_VEHICLES_M4_DTM = CONTENT_GROUP_VEHICLES + "; " + "fahrzeuge:m4_dtm";
    private static final String CONTENT_GROUP_VEHICLES_M6_GTLM = CONTENT_GROUP_VEHICLES + "; " + "fahrzeuge:m6_gtlm";
    private static final String CONTENT_GROUP_VEHICLES_M235i_RACING = CONTENT_GROUP_VEHICLES + "; " + "fahrzeuge:m235i_racing";
    private static final String CONTENT_GROUP_VEHICLES_M6_GT3 = CONTENT_GROUP_VEHICLES + "; " + "fahrzeuge:m6_gt3";
    private static final String CONTENT_GROUP_VEHICLES_M_SAFETY_CARS = CONTENT_GROUP_VEHICLES + "; " + "fahrzeuge:m_safety_cars";
    private static final String CONTENT_GROUP_VEHICLES_i_SAFETY_CARS = CONTENT_GROUP_VEHICLES + "; " + "fahrzeuge:i_safety_cars";

    /**
     * DTM groups, one per sub-screen. The token after "dtm:" matches the last segment of the
     * EVENT_PATH_DTM_* constant with the same suffix, so "dtm; dtm:fahrer" pairs with
     * "/dtm/fahrer".
     */
    private static final String CONTENT_GROUP_DTM_FASCINATION = CONTENT_GROUP_DTM + "; " + "dtm:faszination";
    private static final String CONTENT_GROUP_DTM_DRIVERS = CONTENT_GROUP_DTM + "; " + "dtm:fahrer";
    private static final String CONTENT_GROUP_DTM_TEAMS = CONTENT_GROUP_DTM + "; " + "dtm:teams";
    private static final String CONTENT_GROUP_DTM_RACES = CONTENT_GROUP_DTM + "; " + "dtm:rennen_ergebnisse";
    private static final String CONTENT_GROUP_DTM_RANKING = CONTENT_GROUP_DTM + "; " + "dtm:punktestand";
    private static final String CONTENT_GROUP_DTM_PARTNERS = CONTENT_GROUP_DTM + "; " + "dtm:partner";

    /**
     * Same layout as the DTM block with the same six sub-screens; the part after "iwsc:" again
     * matches the last path segment, e.g. "iwsc:team_rll" and "/iwsc/team_rll".
     */
    private static final String CONTENT_GROUP_IWSC_FASCINATION = CONTENT_GROUP_IWSC + "; " + "iwsc:faszination";
    private static final String CONTENT_GROUP_IWSC_DRIVERS = CONTENT_GROUP_IWSC + "; " + "iwsc:fahrer";
    private static final String CONTENT_GROUP_IWSC_TEAMS = CONTENT_GROUP_IWSC + "; " + "iwsc:team_rll";
    private static final String CONTENT_GROUP_IWSC_RACES = CONTENT_GROUP_IWSC + "; " + "iwsc:rennen_ergebnisse";
    private static final String CONTENT_GROUP_IWSC_RANKING = CONTENT_GROUP_IWSC + "; " + "iwsc:punktestand";
    private static final String CONTENT_GROUP_IWSC_PARTNERS = CONTENT_GROUP_IWSC + "; " + "iwsc:partner";

    /**
     * Only four GT sport groups, although getContentGroup has six GT sport sub-cases, because the
     * three 24h FragmentType values all share CONTENT_GROUP_GT_SPORT_24H. The token here is
     * lowercase "gt_sport" while the event path segment is "GT_Sport".
     */
    private static final String CONTENT_GROUP_GT_SPORT_FASCINATION = CONTENT_GROUP_GT_SPORT + "; " + "gt_sport:faszination";
    private static final String CONTENT_GROUP_GT_SPORT_RACES = CONTENT_GROUP_GT_SPORT + "; " + "gt_sport:races";
    private static final String CONTENT_GROUP_GT_SPORT_24H = CONTENT_GROUP_GT_SPORT + "; " + "gt_sport:24h_NBR";
    private static final String CONTENT_GROUP_GT_SPORT_PARTNERS = CONTENT_GROUP_GT_SPORT + "; " + "gt_sport:partner";

    /**
     * Trophy groups for four sub-screens, each matching a trophy path segment, e.g. "trophy;
     * trophy:wettbewerb" pairs with "/trophy/wettbewerb".
     */
    private static final String CONTENT_GROUP_SPORTS_TROPHY_FASCINATION = CONTENT_GROUP_SPORTS_TROPHY + "; " + "trophy:faszination";
    private static final String CONTENT_GROUP_SPORTS_TROPHY_COMPETITION = CONTENT_GROUP_SPORTS_TROPHY + "; " + "trophy:wettbewerb";
    private static final String CONTENT_GROUP_SPORTS_TROPHY_RACES = CONTENT_GROUP_SPORTS_TROPHY + "; " + "trophy:rennen_ergebnisse";
    private static final String CONTENT_GROUP_SPORTS_TROPHY_PARTNERS = CONTENT_GROUP_SPORTS_TROPHY + "; " + "trophy:partner";

    /**
     * Multimedia groups reuse the parent string as the token prefix, giving "multimedia;
     * multimedia:videos"; the video group is public for use outside the lookup methods.
     */
    public static final String CONTENT_GROUP_MULTIMEDIA_VIDEOS = CONTENT_GROUP_MULTIMEDIA + "; " + CONTENT_GROUP_MULTIMEDIA + ":videos";
    private static final String CONTENT_GROUP_MULTIMEDIA_WALLPAPERS = CONTENT_GROUP_MULTIMEDIA + "; " + CONTENT_GROUP_MULTIMEDIA + ":bilder";
    /**
     * Builds the same text as CONTENT_GROUP_MULTIMEDIA_WALLPAPERS, "multimedia;
     * multimedia:bilder", so WALLPAPERS and WALLPAPERS_SAVE share one content group while their
     * event paths differ ("/multimedia/bilder" and "/multimedia/bilder/save_pic").
     */
    public static final String CONTENT_GROUP_MULTIMEDIA_WALLPAPERS_SAVE = CONTENT_GROUP_MULTIMEDIA + "; " + CONTENT_GROUP_MULTIMEDIA + ":bilder";

    /**
     * Groups for the more list, picked by getMoreSectionContentGroup from a MORE_*_POSITION index
     * rather than from a FragmentType.
     */
    private static final String CONTENT_GROUP_MORE_JUNIOR_PROGRAM = CONTENT_GROUP_MORE + "; " + "more:bmw_junior_programm";
    private static final String CONTENT_GROUP_MORE_TICKETS = CONTENT_GROUP_MORE + "; " + "more:tickets";
    private static final String CONTENT_GROUP_MORE_SHOP = CONTENT_GROUP_MORE + "; " + "more:shop";
    private static final String CONTENT_GROUP_MORE_BMW_RING_TAXI = CONTENT_GROUP_MORE + "; " + "more:bmw_ring_taxi";
    private static final String CONTENT_GROUP_MORE_BMW_M_PERFORMANCE = CONTENT_GROUP_MORE + "; " + "more:bmw_m_performance_zubehoer";
    private static final String CONTENT_GROUP_MORE_IMPRINT = CONTENT_GROUP_MORE + "; " + "more:impressum";

    /**
     * Event paths use "/" separators with the parent screen first. Unlike the content groups, most
     * are written as full literals, so renaming a top-level path such as EVENT_PATH_NEWS does not
     * carry over to its children; only the multimedia, social stream and more children are built
     * by concatenation.
     */
    public static final String EVENT_PATH_HOME = "/home";
    private static final String EVENT_PATH_NEWS = "/aktuell";
    private static final String EVENT_PATH_VEHICLES = "/fahrzeuge";
    private static final String EVENT_PATH_DTM = "/dtm";
    private static final String EVENT_PATH_IWSC = "/iwsc";
    /**
     * The segment is "GT_Sport" with capitals, and every GT sport child path repeats it, while the
     * matching content group uses "gt_sport".
     */
    private static final String EVENT_PATH_GT_SPORT = "/GT_Sport";
    private static final String EVENT_PATH_SPORTS_TROPHY = "/trophy";
    private static final String EVENT_PATH_MULTIMEDIA = "/multimedia";
    private static final String EVENT_PATH_MORE = "/more";

    /**
     * The current news entry and its filter children, e.g. "/aktuell/news/dtm"; getEventPath
     * returns the first, getNewsFilterEventPath the rest.
     */
    private static final String EVENT_PATH_NEWS_CURRENT_NEWS = "/aktuell/news";
    private static final String EVENT_PATH_NEWS_CURRENT_NEWS_ALL = "/aktuell/news/alle";
    private static final String EVENT_PATH_NEWS_CURRENT_NEWS_GENERAL = "/aktuell/news/allgemein";
    private static final String EVENT_PATH_NEWS_CURRENT_NEWS_DTM = "/aktuell/news/dtm";
    private static final String EVENT_PATH_NEWS_CURRENT_NEWS_IWSC = "/aktuell/news/iwsc";
    private static final String EVENT_PATH_NEWS_CURRENT_NEWS_24H = "/aktuell/news/24h_rennen";
    private static final String EVENT_PATH_NEWS_CURRENT_NEWS_GT_SPORT = "/aktuell/news/gt_racing";
    private static final String EVENT_PATH_NEWS_CURRENT_NEWS_SPORTS_TROPHY = "/aktuell/news/bmw_sports_trophy";
    private static final String EVENT_PATH_NEWS_CURRENT_NEWS_JUNIOR_PROGRAM = "/aktuell/news/bmw_junior_prorgramm";
    private static final String EVENT_PATH_NEWS_RACE_CALENDAR = "/aktuell/rennkalender";
    private static final String EVENT_PATH_NEWS_SOCIAL_STREAM = "/aktuell/socialstream";
    private static final String EVENT_PATH_NEWS_LIVE = "/aktuell/live";

    /**
     * Vehicle paths keep mixed case in their last segment, e.g. "/fahrzeuge/M4_DTM", unlike the
     * lowercase tokens in the vehicle content groups.
     */
    private static final String EVENT_PATH_VEHICLES_M4_DTM = "/fahrzeuge/M4_DTM";
    private static final String EVENT_PATH_VEHICLES_M6_GTLM = "/fahrzeuge/M6_GTLM";
    private static final String EVENT_PATH_VEHICLES_M235i_RACING = "/fahrzeuge/M235i_Racing";
    private static final String EVENT_PATH_VEHICLES_M6_GT3 = "/fahrzeuge/M6_GT3";
    private static final String EVENT_PATH_VEHICLES_M_SAFETY_CARS = "/fahrzeuge/M_Safety_Cars";
    private static final String EVENT_PATH_VEHICLES_i_SAFETY_CARS = "/fahrzeuge/i_Safety_Cars";

    /**
     * DTM paths, each returned by getEventPath for the same FragmentType that gives the
     * CONTENT_GROUP_DTM_* constant with the same suffix in getContentGroup.
     */
    private static final String EVENT_PATH_DTM_FASCINATION = "/dtm/faszination";
    private static final String EVENT_PATH_DTM_DRIVERS = "/dtm/fahrer";
    private static final String EVENT_PATH_DTM_TEAMS = "/dtm/teams";
    private static final String EVENT_PATH_DTM_RACES = "/dtm/rennen_ergebnisse";
    private static final String EVENT_PATH_DTM_RANKING = "/dtm/punktestand";
    private static final String EVENT_PATH_DTM_PARTNERS = "/dtm/partner";

    private static final String EVENT_PATH_IWSC_FASCINATION = "/iwsc/faszination";
    private static final String EVENT_PATH_IWSC_DRIVERS = "/iwsc/fahrer";
    private static final String EVENT_PATH_IWSC_TEAMS = "/iwsc/team_rll";
    private static final String EVENT_PATH_IWSC_RACES = "/iwsc/rennen_ergebnisse";
    private static final String EVENT_PATH_IWSC_RANKING = "/iwsc/punktestand";
    private static final String EVENT_PATH_IWSC_PARTNERS = "/iwsc/partner";

    /**
     * The three 24h FragmentType values all map to EVENT_PATH_GT_SPORT_24H, so the path alone does
     * not tell their race, driver and team screens apart.
     */
    private static final String EVENT_PATH_GT_SPORT_FASCINATION = "/GT_Sport/faszination";
    private static final String EVENT_PATH_GT_SPORT_RACES = "/GT_Sport/races";
    private static final String EVENT_PATH_GT_SPORT_24H = "/GT_Sport/24h_NBR";
    private static final String EVENT_PATH_GT_SPORT_PARTNERS = "/GT_Sport/partner";

    private static final String EVENT_PATH_SPORTS_TROPHY_FASCINATION = "/trophy/faszination";
    private static final String EVENT_PATH_SPORTS_TROPHY_COMPETITION = "/trophy/wettbewerb";
    private static final String EVENT_PATH_SPORTS_TROPHY_RACES = "/trophy/rennen_ergebnisse";
    private static final String EVENT_PATH_SPORTS_TROPHY_PARTNERS = "/trophy/partner";

    /**
     * Public and returned by none of the lookup methods, so callers use it directly; it extends
     * the multimedia videos path with "/start".
     */
    public static final String EVENT_PATH_MULTIMEDIA_VIDEOS_START = EVENT_PATH_MULTIMEDIA + "/videos/start";
    private static final String EVENT_PATH_MULTIMEDIA_VIDEOS = EVENT_PATH_MULTIMEDIA + "/videos";
    private static final String EVENT_PATH_MULTIMEDIA_WALLPAPERS = EVENT_PATH_MULTIMEDIA + "/bilder";

    /**
     * Unlike the public paths just below, this one is also returned by getEventPath for
     * WALLPAPERS_SAVE.
     */
    public static final String EVENT_PATH_MULTIMEDIA_WALLPAPERS_SAVE = EVENT_PATH_MULTIMEDIA + "/bilder/save_pic";
    /**
     * Built on EVENT_PATH_NEWS_SOCIAL_STREAM, so each is "/aktuell/socialstream/" plus a suffix,
     * e.g. "/aktuell/socialstream/share"; no lookup method returns them, so callers reference them
     * directly.
     */
    public static final String EVENT_PATH_NEWS_SOCIAL_STREAM_GOOGLE_PLUS = EVENT_PATH_NEWS_SOCIAL_STREAM + "/google_plus";
    public static final String EVENT_PATH_NEWS_SOCIAL_STREAM_FACEBOOK = EVENT_PATH_NEWS_SOCIAL_STREAM + "/facebook";
    public static final String EVENT_PATH_NEWS_SOCIAL_STREAM_TWITTER = EVENT_PATH_NEWS_SOCIAL_STREAM + "/twitter";
    public static final String EVENT_PATH_NEWS_SOCIAL_STREAM_SHARE = EVENT_PATH_NEWS_SOCIAL_STREAM + "/share";


    /**
     * More list paths concatenated onto EVENT_PATH_MORE, e.g. "/more/tickets", chosen by
     * getMoreSectionEventPath from a MORE_*_POSITION index.
     */
    private static final String EVENT_PATH_MORE_JUNIOR_PROGRAM = EVENT_PATH_MORE + "/bmw_junior_programm";
    private static final String EVENT_PATH_MORE_TICKETS = EVENT_PATH_MORE + "/tickets";
    private static final String EVENT_PATH_MORE_SHOP = EVENT_PATH_MORE + "/shop";
    private static final String EVENT_PATH_MORE_BMW_RING_TAXI = EVENT_PATH_MORE + "/bmw_ring_taxi";
    private static final String EVENT_PATH_MORE_BMW_M_PERFORMANCE = EVENT_PATH_MORE + "/bmw_m_performance_zubehoer";
    private static final String EVENT_PATH_MORE_IMPRINT = EVENT_PATH_MORE + "/impressum";

    /**
     * Parameter keys and fixed values kept as public constants for callers; no method in this
     * class reads them.
     */
    public static final String VERSION_KEY = "wt_dc_app_version";
    public static final String DCSID_KEY = "wt_dc_dcsid";
    public static final String DCSID_RELEASE_VALUE = "YOUR_WEBTRENDS_DCSID";
    public static final String IP_KEY = "DCSCIP";
    public static final String IP_VALUE = "192.168.0.1";
    public static final String EVENT_TYPE = "page_view";

    //campaign id param for tagging purpose
    public static final String EXTERNAL_URL_PARAMETER = "?WT.mc_id=BMW_Motorsport_App_Android";

    /**
     * Returns the event path for a screen type. Top-level cases give the section path (DTM gives
     * "/dtm") and sub-screens the nested one (DTM_DRIVER gives "/dtm/fahrer"). Its cases are the
     * same set as getContentGroup's, so each screen listed gets both values; a type missing here
     * would get neither path nor group match. Callers must handle a null result.
     */
    public static String getEventPath(final FragmentType fragmentType) {

        // Stays null unless a case assigns it; this is what comes back both for null input and for
        // a type without a case.
        String eventPath = null;

        if (fragmentType != null) {
            switch (fragmentType) {
                // NEWS_MENU_ITEM is the section entry and gets "/aktuell"; NEWS is the current
                // news screen one level down, "/aktuell/news".
                case NEWS_MENU_ITEM:
                    eventPath = EVENT_PATH_NEWS;
                    break;
                case NEWS:
                    eventPath = EVENT_PATH_NEWS_CURRENT_NEWS;
                    break;
                case RACE_CALENDAR:
                    eventPath = EVENT_PATH_NEWS_RACE_CALENDAR;
                    break;
                case SOCIAL_STREAM:
                    eventPath = EVENT_PATH_NEWS_SOCIAL_STREAM;
                    break;
                case LIVE_DTM:
                    eventPath = EVENT_PATH_NEWS_LIVE;
                    break;
                case VEHICLES:
                    eventPath = EVENT_PATH_VEHICLES;
                    break;
                case VEHICLES_M4_DTM:
                    eventPath = EVENT_PATH_VEHICLES_M4_DTM;
                    break;
                case VEHICLES_M6_GTLM:
                    eventPath = EVENT_PATH_VEHICLES_M6_GTLM;
                    break;
                case VEHICLES_M235i:
                    eventPath = EVENT_PATH_VEHICLES_M235i_RACING;
                    break;
                case VEHICLES_M6_GT3:
                    eventPath = EVENT_PATH_VEHICLES_M6_GT3;
                    break;
                case VEHICLES_M_SAFETYCARS:
                    eventPath = EVENT_PATH_VEHICLES_M_SAFETY_CARS;
                    break;
                case VEHICLES_i_SAFETYCARS:
                    eventPath = EVENT_PATH_VEHICLES_i_SAFETY_CARS;
                    break;
                case DTM:
                    eventPath = EVENT_PATH_DTM;
                    break;
                case DTM_FASCINATION:
                    eventPath = EVENT_PATH_DTM_FASCINATION;
                    break;
                case DTM_DRIVER:
                    eventPath = EVENT_PATH_DTM_DRIVERS;
                    break;
                case DTM_TEAM:
                    eventPath = EVENT_PATH_DTM_TEAMS;
                    break;
                case DTM_RACE:
                    eventPath = EVENT_PATH_DTM_RACES;
                    break;
                case DTM_RANKING:
                    eventPath = EVENT_PATH_DTM_RANKING;
                    break;
                case DTM_PARTNERS:
                    eventPath = EVENT_PATH_DTM_PARTNERS;
                    break;
                case IWSC:
                    eventPath = EVENT_PATH_IWSC;
                    break;
                case IWSC_FASCINATION:
                    eventPath = EVENT_PATH_IWSC_FASCINATION;
                    break;
                case IWSC_DRIVER:
                    eventPath = EVENT_PATH_IWSC_DRIVERS;
                    break;
                case IWSC_BMW_TEAM:
                    eventPath = EVENT_PATH_IWSC_TEAMS;
                    break;
                case IWSC_RACE:
                    eventPath = EVENT_PATH_IWSC_RACES;
                    break;
                case IWSC_RANKING:
                    eventPath = EVENT_PATH_IWSC_RANKING;
                    break;
                case IWSC_PARTNERS:
                    eventPath = EVENT_PATH_IWSC_PARTNERS;
                    break;
                case GTSPORT:
                    eventPath = EVENT_PATH_GT_SPORT;
                    break;
                case GTSPORT_FASCINATION:
                    eventPath = EVENT_PATH_GT_SPORT_FASCINATION;
                    break;
                // Fall-through: all three 24h types share one path, "/GT_Sport/24h_NBR".
                case GTSPORT_24H_RACE:
                case GTSPORT_24H_DRIVER:
                case GTSPORT_24H_TEAM:
                    eventPath = EVENT_PATH_GT_SPORT_24H;
                    break;
                case GTSPORT_PARTNERS:
                    eventPath = EVENT_PATH_GT_SPORT_PARTNERS;
                    break;
                case GTSPORT_RACE:
                    eventPath = EVENT_PATH_GT_SPORT_RACES;
                    break;
                case SPORTSTROPHY:
                    eventPath = EVENT_PATH_SPORTS_TROPHY;
                    break;
                case SPORTSTROPHY_FASCINATION:
                    eventPath = EVENT_PATH_SPORTS_TROPHY_FASCINATION;
                    break;
                case SPORTSTROPHY_COMPETITION:
                    eventPath = EVENT_PATH_SPORTS_TROPHY_COMPETITION;
                    break;
                case SPORTSTROPHY_RACE:
                    eventPath = EVENT_PATH_SPORTS_TROPHY_RACES;
                    break;
                case SPORTSTROPHY_PARTNERS:
                    eventPath = EVENT_PATH_SPORTS_TROPHY_PARTNERS;
                    break;
                case MULTIMEDIA:
                    eventPath = EVENT_PATH_MULTIMEDIA;
                    break;
                case VIDEOS:
                    eventPath = EVENT_PATH_MULTIMEDIA_VIDEOS;
                    break;
                case WALLPAPERS:
                    eventPath = EVENT_PATH_MULTIMEDIA_WALLPAPERS;
                    break;
                case WALLPAPERS_SAVE:
                    eventPath = EVENT_PATH_MULTIMEDIA_WALLPAPERS_SAVE;
                    break;
                // MORE gives only "/more"; the entries inside it are resolved by index through
                // getMoreSectionEventPath.
                case MORE:
                    eventPath = EVENT_PATH_MORE;
                    break;
                // Any FragmentType value not listed above leaves eventPath null.
                default:
                    break;
            }
        } else {
            // Logs at error level rather than throwing, so a null type yields a null path and the
            // caller decides how to go on.
            Log.e("WebtrendsConstants", "fragmentType is null");
        }
        return eventPath;
    }

    /**
     * Content group counterpart of getEventPath, with the same cases and the same null handling,
     * so one FragmentType gives a matching pair: IWSC_RANKING gives "/iwsc/punktestand" there and
     * "iwsc; iwsc:punktestand" here.
     */
    public static String getContentGroup(FragmentType fragmentType) {
        String contentGroup = null;
        if (fragmentType != null) {
            switch (fragmentType) {
                case NEWS_MENU_ITEM:
                    contentGroup = CONTENT_GROUP_NEWS;
                    break;
                case NEWS:
                    contentGroup = CONTENT_GROUP_NEWS_CURRENT_NEWS;
                    break;
                case RACE_CALENDAR:
                    contentGroup = CONTENT_GROUP_NEWS_RACE_CALENDAR;
                    break;
                case SOCIAL_STREAM:
                    contentGroup = CONTENT_GROUP_NEWS_SOCIAL_STREAM;
                    break;
                case LIVE_DTM:
                    contentGroup = CONTENT_GROUP_NEWS_LIVE;
                    break;
                case VEHICLES:
                    contentGroup = CONTENT_GROUP_VEHICLES;
                    break;
                case VEHICLES_M4_DTM:
                    contentGroup = CONTENT_GROUP_VEHICLES_M4_DTM;
                    break;
                case VEHICLES_M6_GTLM:
                    contentGroup = CONTENT_GROUP_VEHICLES_M6_GTLM;
                    break;
                case VEHICLES_M235i:
                    contentGroup = CONTENT_GROUP_VEHICLES_M235i_RACING;
                    break;
                case VEHICLES_M6_GT3:
                    contentGroup = CONTENT_GROUP_VEHICLES_M6_GT3;
                    break;
                case VEHICLES_M_SAFETYCARS:
                    contentGroup = CONTENT_GROUP_VEHICLES_M_SAFETY_CARS;
                    break;
                case VEHICLES_i_SAFETYCARS:
                    contentGroup = CONTENT_GROUP_VEHICLES_i_SAFETY_CARS;
                    break;
                case DTM:
                    contentGroup = CONTENT_GROUP_DTM;
                    break;
                case DTM_FASCINATION:
                    contentGroup = CONTENT_GROUP_DTM_FASCINATION;
                    break;
                case DTM_DRIVER:
                    contentGroup = CONTENT_GROUP_DTM_DRIVERS;
                    break;
                case DTM_TEAM:
                    contentGroup = CONTENT_GROUP_DTM_TEAMS;
                    break;
                case DTM_RACE:
                    contentGroup = CONTENT_GROUP_DTM_RACES;
                    break;
                case DTM_RANKING:
                    contentGroup = CONTENT_GROUP_DTM_RANKING;
                    break;
                case DTM_PARTNERS:
                    contentGroup = CONTENT_GROUP_DTM_PARTNERS;
                    break;
                case IWSC:
                    contentGroup = CONTENT_GROUP_IWSC;
                    break;
                case IWSC_FASCINATION:
                    contentGroup = CONTENT_GROUP_IWSC_FASCINATION;
                    break;
                case IWSC_DRIVER:
                    contentGroup = CONTENT_GROUP_IWSC_DRIVERS;
                    break;
                case IWSC_BMW_TEAM:
                    contentGroup = CONTENT_GROUP_IWSC_TEAMS;
                    break;
                case IWSC_RACE:
                    contentGroup = CONTENT_GROUP_IWSC_RACES;
                    break;
                case IWSC_RANKING:
                    contentGroup = CONTENT_GROUP_IWSC_RANKING;
                    break;
                case IWSC_PARTNERS:
                    contentGroup = CONTENT_GROUP_IWSC_PARTNERS;
                    break;
                case GTSPORT:
                    contentGroup = CONTENT_GROUP_GT_SPORT;
                    break;
                case GTSPORT_FASCINATION:
                    contentGroup = CONTENT_GROUP_GT_SPORT_FASCINATION;
                    break;
                // The three 24h types share "gt_sport; gt_sport:24h_NBR", mirroring the
                // fall-through in getEventPath.
                case GTSPORT_24H_RACE:
                case GTSPORT_24H_DRIVER:
                case GTSPORT_24H_TEAM:
                    contentGroup = CONTENT_GROUP_GT_SPORT_24H;
                    break;
                case GTSPORT_PARTNERS:
                    contentGroup = CONTENT_GROUP_GT_SPORT_PARTNERS;
                    break;
                case GTSPORT_RACE:
                    contentGroup = CONTENT_GROUP_GT_SPORT_RACES;
                    break;
                case SPORTSTROPHY:
                    contentGroup = CONTENT_GROUP_SPORTS_TROPHY;
                    break;
                case SPORTSTROPHY_FASCINATION:
                    contentGroup = CONTENT_GROUP_SPORTS_TROPHY_FASCINATION;
                    break;
                case SPORTSTROPHY_COMPETITION:
                    contentGroup = CONTENT_GROUP_SPORTS_TROPHY_COMPETITION;
                    break;
                case SPORTSTROPHY_RACE:
                    contentGroup = CONTENT_GROUP_SPORTS_TROPHY_RACES;
                    break;
                case SPORTSTROPHY_PARTNERS:
                    contentGroup = CONTENT_GROUP_SPORTS_TROPHY_PARTNERS;
                    break;
                case MULTIMEDIA:
                    contentGroup = CONTENT_GROUP_MULTIMEDIA;
                    break;
                case VIDEOS:
                    contentGroup = CONTENT_GROUP_MULTIMEDIA_VIDEOS;
                    break;
                case WALLPAPERS:
                    contentGroup = CONTENT_GROUP_MULTIMEDIA_WALLPAPERS;
                    break;
                case WALLPAPERS_SAVE:
                    contentGroup = CONTENT_GROUP_MULTIMEDIA_WALLPAPERS_SAVE;
                    break;
                case MORE:
                    contentGroup = CONTENT_GROUP_MORE;
                    break;
                // Unlisted types leave contentGroup null, the same set that gets a null path.
                default:
                    break;
            }
        } else {
            // Same tag and message as in getEventPath, so both null logs look alike in the log
            // output.
            Log.e("WebtrendsConstants", "fragmentType is null");
        }
        return contentGroup;
    }

    //Events based on position

    public static String getEventPathFromItemPosition(int position) {

        // Maps a main menu index to a top-level path; index 0 gives "/home", which no FragmentType
        // case produces. Negative or out-of-range indexes, such as 9, fall to default and return
        // null.
        String eventPath = null;

        switch (position) {
            case HOME_POSITION:
                eventPath = EVENT_PATH_HOME;
                break;
            case NEWS_POSITION:
                eventPath = EVENT_PATH_NEWS;
                break;
            case VEHICLES_POSITION:
                eventPath = EVENT_PATH_VEHICLES;
                break;
            case DTM_POSITION:
                eventPath = EVENT_PATH_DTM;
                break;
            case IWSC_POSITION:
                eventPath = EVENT_PATH_IWSC;
                break;
            case GTSPORT_POSITION:
                eventPath = EVENT_PATH_GT_SPORT;
                break;
            case SPORTSTROPHY_POSITION:
                eventPath = EVENT_PATH_SPORTS_TROPHY;
                break;
            case MULTIMEDIA_POSITION:
                eventPath = EVENT_PATH_MULTIMEDIA;
                break;
            case MORE_POSITION:
                eventPath = EVENT_PATH_MORE;
                break;

            default:
                break;
        }
        return eventPath;
    }

    /**
     * Group counterpart of getEventPathFromItemPosition over the same nine indexes; for instance 5
     * gives "gt_sport" here while the path method gives "/GT_Sport". Any other int returns null.
     */
    public static String getContentGroupFromItemPosition(int position) {

        String contentGroup = null;

        switch (position) {
            case HOME_POSITION:
                contentGroup = CONTENT_GROUP_HOME;
                break;
            case NEWS_POSITION:
                contentGroup = CONTENT_GROUP_NEWS;
                break;
            case VEHICLES_POSITION:
                contentGroup = CONTENT_GROUP_VEHICLES;
                break;
            case DTM_POSITION:
                contentGroup = CONTENT_GROUP_DTM;
                break;
            case IWSC_POSITION:
                contentGroup = CONTENT_GROUP_IWSC;
                break;
            case GTSPORT_POSITION:
                contentGroup = CONTENT_GROUP_GT_SPORT;
                break;
            case SPORTSTROPHY_POSITION:
                contentGroup = CONTENT_GROUP_SPORTS_TROPHY;
                break;
            case MULTIMEDIA_POSITION:
                contentGroup = CONTENT_GROUP_MULTIMEDIA;
                break;
            case MORE_POSITION:
                contentGroup = CONTENT_GROUP_MORE;
                break;

            default:
                break;
        }
        return contentGroup;
    }

    //Events based on MoreSection's itemPositions

    public static String getMoreSectionEventPath(final int position) {

        // Maps an index in the more list to its path: 0 to 5 are handled, e.g. 1 gives
        // "/more/tickets", and anything else returns null. The same int passed to
        // getEventPathFromItemPosition means a different entry, so the caller must pick the method
        // for the list the index came from.
        String eventPath = null;

        switch (position) {
            case MORE_JUNIOR_PROGRAM_POSITION:
                eventPath = EVENT_PATH_MORE_JUNIOR_PROGRAM;
                break;
            case MORE_TICKETS_POSITION:
                eventPath = EVENT_PATH_MORE_TICKETS;
                break;
            case MORE_SHOP_POSITION:
                eventPath = EVENT_PATH_MORE_SHOP;
                break;
            case MORE_BMW_RING_TAXI_POSITION:
                eventPath = EVENT_PATH_MORE_BMW_RING_TAXI;
                break;
            case MORE_BMW_M_PERFORMANCE_POSITION:
                eventPath = EVENT_PATH_MORE_BMW_M_PERFORMANCE;
                break;
            case MORE_IMPRINT_POSITION:
                eventPath = EVENT_PATH_MORE_IMPRINT;
                break;

            default:
                break;
        }
        return eventPath;
    }

    /**
     * Group counterpart of getMoreSectionEventPath; each result has two parts, e.g. 5 gives "more;
     * more:impressum". Out-of-range indexes return null.
     */
    public static String getMoreSectionContentGroup(final int position) {

        String contentGroup = null;

        switch (position) {
            case MORE_JUNIOR_PROGRAM_POSITION:
                contentGroup = CONTENT_GROUP_MORE_JUNIOR_PROGRAM;
                break;
            case MORE_TICKETS_POSITION:
                contentGroup = CONTENT_GROUP_MORE_TICKETS;
                break;
            case MORE_SHOP_POSITION:
                contentGroup = CONTENT_GROUP_MORE_SHOP;
                break;
            case MORE_BMW_RING_TAXI_POSITION:
                contentGroup = CONTENT_GROUP_MORE_BMW_RING_TAXI;
                break;
            case MORE_BMW_M_PERFORMANCE_POSITION:
                contentGroup = CONTENT_GROUP_MORE_BMW_M_PERFORMANCE;
                break;
            case MORE_IMPRINT_POSITION:
                contentGroup = CONTENT_GROUP_MORE_IMPRINT;
                break;

            default:
                break;
        }
        return contentGroup;
    }

    //Filter type based Events and content groups

    public static String getNewsFilterEventPath(final NewsFilterSection section) {
        // Unlike getEventPath there is no null check: a null section makes the enum switch throw
        // NullPointerException, so callers must pass a value. Each handled section gives a path
        // under "/aktuell/news", e.g. GT_RACING gives "/aktuell/news/gt_racing"; values without a
        // case return null.
        String eventPath = null;
        switch (section) {
            case ALL:
                eventPath = EVENT_PATH_NEWS_CURRENT_NEWS_ALL;
                break;
            case GENERAL:
                eventPath = EVENT_PATH_NEWS_CURRENT_NEWS_GENERAL;
                break;
            case DTM:
                eventPath = EVENT_PATH_NEWS_CURRENT_NEWS_DTM;
                break;
            case IWSC:
                eventPath = EVENT_PATH_NEWS_CURRENT_NEWS_IWSC;
                break;
            case TWENTY_FOUR_HOUR_RACE:
                eventPath = EVENT_PATH_NEWS_CURRENT_NEWS_24H;
                break;
            case GT_RACING:
                eventPath = EVENT_PATH_NEWS_CURRENT_NEWS_GT_SPORT;
                break;
            case BMW_SPORTS_TROPHY:
                eventPath = EVENT_PATH_NEWS_CURRENT_NEWS_SPORTS_TROPHY;
                break;
            case JUNIOR_PROGRAM:
                eventPath = EVENT_PATH_NEWS_CURRENT_NEWS_JUNIOR_PROGRAM;
                break;

            default:
                break;
        }
        return eventPath;
    }

    /**
     * Same contract as getNewsFilterEventPath, including the NullPointerException on null. Results
     * are three-part groups, e.g. TWENTY_FOUR_HOUR_RACE gives "aktuell; aktuell_news;
     * aktuell_news:24h_rennen".
     */
    public static String getNewsFilterContentGroup(final NewsFilterSection section) {
        String contentGroup = null;
        switch (section) {
            case ALL:
                contentGroup = CONTENT_GROUP_NEWS_CURRENT_NEWS_ALL;
                break;
            case GENERAL:
                contentGroup = CONTENT_GROUP_NEWS_CURRENT_NEWS_GENERAL;
                break;
            case DTM:
                contentGroup = CONTENT_GROUP_NEWS_CURRENT_NEWS_DTM;
                break;
            case IWSC:
                contentGroup = CONTENT_GROUP_NEWS_CURRENT_NEWS_IWSC;
                break;
            case TWENTY_FOUR_HOUR_RACE:
                contentGroup = CONTENT_GROUP_NEWS_CURRENT_NEWS_24H;
                break;
            case GT_RACING:
                contentGroup = CONTENT_GROUP_NEWS_CURRENT_NEWS_GT_SPORT;
                break;
            case BMW_SPORTS_TROPHY:
                contentGroup = CONTENT_GROUP_NEWS_CURRENT_NEWS_SPORTS_TROPHY;
                break;
            case JUNIOR_PROGRAM:
                contentGroup = CONTENT_GROUP_NEWS_CURRENT_NEWS_JUNIOR_PROGRAM;
                break;

            // Sections without a case return null, as in the path method.
            default:
                break;
        }
        return contentGroup;
    }
}
