/*
 * Reads JSON from raw resources or from JSON objects handed in by callers and turns it into the
 * app's model objects. The raw "content" resource flows through getContent and getJSONObject into
 * parseContent, which routes each top-level key by substring to a per-series handler; the handlers
 * build races, drivers, teams, pages, vehicles and module holders into this singleton's fields.
 * getBMWMotorsportContent then sorts most of those lists by enum ordinal, hands them to a content
 * object and prepends a home race per series. Race series lookups read the DataManager race
 * calendar, so it should be loaded first; the other public methods wrap a parser and return null
 * on JSONException.
 */
package com.torvatec.motorsport.manager.json;

import android.util.Log;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.application.BMWMotorsportApplication;
import com.torvatec.motorsport.constants.enums.DTMDriverName;
import com.torvatec.motorsport.constants.enums.DTMRaceName;
import com.torvatec.motorsport.constants.enums.DTMTeamName;
import com.torvatec.motorsport.constants.enums.GtSportPageType;
import com.torvatec.motorsport.constants.enums.GtSportRaceName;
import com.torvatec.motorsport.constants.enums.IWSCDriverName;
import com.torvatec.motorsport.constants.enums.IWSCRaceName;
import com.torvatec.motorsport.constants.enums.SportsTrophyDriverName;
import com.torvatec.motorsport.constants.enums.SportsTrophyRaceName;
import com.torvatec.motorsport.constants.enums.VehicleName;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.data.content.NavigationObject;
import com.torvatec.motorsport.data.jsonobjects.DTMTeamModule;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.data.jsonobjects.VehicleModule;
import com.torvatec.motorsport.data.jsonobjects.livetiming.LiveTiming;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Race;
import com.torvatec.motorsport.data.objects.dtm.DTMDriver;
import com.torvatec.motorsport.data.objects.dtm.DTMRace;
import com.torvatec.motorsport.data.objects.dtm.DTMTeam;
import com.torvatec.motorsport.data.objects.gtsport.GtSportPage;
import com.torvatec.motorsport.data.objects.gtsport.GtSportRace;
import com.torvatec.motorsport.data.objects.iwsc.IwscBMWTeam;
import com.torvatec.motorsport.data.objects.iwsc.IwscDriver;
import com.torvatec.motorsport.data.objects.iwsc.IwscRace;
import com.torvatec.motorsport.data.objects.misc.Fascination;
import com.torvatec.motorsport.data.objects.misc.More;
import com.torvatec.motorsport.data.objects.misc.Partner;
import com.torvatec.motorsport.data.objects.misc.Vehicle;
import com.torvatec.motorsport.data.objects.socialmedia.base.BaseItem;
import com.torvatec.motorsport.data.objects.socialmedia.base.Comment;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyCompetition;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyDriver;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyRace;
import com.torvatec.motorsport.data.racecalendar.RaceCalendar;
import com.torvatec.motorsport.data.racecalendar.RaceCalendarItem;
import com.torvatec.motorsport.data.racecalendar.RaceItem;
import com.torvatec.motorsport.data.racecalendar.SeriesItem;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.parser.socialmedia.CommentsParser;
import com.torvatec.motorsport.parser.socialmedia.SocialMediaParser;
import com.torvatec.motorsport.utils.json.JSONUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton class that is responsible for importing and creating the json-representation of files, eg: navigation.json, content.json etc.
 */
public final class JSONManager
{
    private static final String TAG = "JSONManager";

    /**
     * Created lazily by getInstance and kept for the process, so every caller shares the parsed
     * fields below.
     */
    private static JSONManager sJSONManager;

    /**
     * Replaced with a new instance at the start of each parse, so it is never null once the
     * constructor has run.
     */
    private JSONUtils           jsonUtils;

    /**
     * Results of the latest parseContent run, one group per series. initializeContentObjects sets
     * most of them to fresh empty values each time the content resource is read, and the handler
     * methods fill them in. The same fields are read by getBMWMotorsportContent, so a second call
     * rebuilds them in place for all users of the singleton.
     */
    private List<DTMDriver>          dtmDrivers;
    private Fascination              dtmFascination;
    private Partner                  dtmPartner;
    private List<DTMRace>            dtmRaces;
    private List<DTMTeam>            dtmTeams;
    private List<SportsTrophyDriver> sportsTrophyDrivers;
    private Fascination              sportsTrophyFascination;
    private Partner                  sportsTrophyPartner;
    private List<SportsTrophyRace>   sportsTrophyRaces;
    private SportsTrophyCompetition  sportsTrophyCompetition;
    private List<IwscDriver>         mIwscDrivers;
    private List<IwscRace>           mIwscRaces;
    private List<GtSportPage>        gtSport24hNbrPages;
    private List<GtSportRace>        gtSportRaces;
    private Fascination              gtSportFascination;
    private Partner                  gtSportPartner;
    private Fascination              iwscFascination;
    private Partner                  iwscPartner;
    private IwscBMWTeam              bmwTeam;
    private More                     more;
    private List<Vehicle>            vehicles;

    /**
     * Excluded from the "dtm" branch in parseContent, so a key holding this text is not treated as
     * series content.
     */
    private static final String M4DTM = "m4_dtm";

    private JSONManager()
    {
        jsonUtils = new JSONUtils();
    }

    /**
     * Returns the singleton instance of this JSONManager.
     * 
     * @return The JSONManager instance.
     */
    public static synchronized JSONManager getInstance()
    {
        // The method is synchronized, so two threads calling this at once cannot create two
        // instances; the fields of the instance themselves are not guarded.
        if (sJSONManager == null)
        {
            sJSONManager = new JSONManager();
        }

        return sJSONManager;
    }

    /**
     * Parses the navigation json of type {@link JSONArray} and returns a {@link NavigationObject}.
     * 
     * @return The NavigationObject that is created from the JSON, or null if the JSON could not be read.
     */
    public NavigationObject getNavigation()
    {
        // Stays null when the raw navigation resource cannot be read or is not a valid JSON array.
        NavigationObject navigation = null;

        JSONArray json = this.getNavigationJson();
        if (json != null)
        {
            navigation = jsonUtils.getNavigation(json);
        }

        return navigation;
    }

    /**
     * Get all stream objects from the social media network. Notice that the list can be null if parsing the json failed.
     * 
     * @return - A list of stream items taken from the social media networks.
     */
    public List<BaseItem> getSocialMediaStream(JSONObject json)
    {
        // A fresh parser is made per call, so nothing carries over between social media requests.
        SocialMediaParser parser = new SocialMediaParser();
        // Remains null if parsing throws; callers must check for null rather than expect an empty
        // list.
        List<BaseItem> list = null;
        try
        {
            list = parser.parse(json);
        }
        catch (JSONException e)
        {
            Log.e(TAG, "Error parsing JSON: " + e.getMessage());
        }
        return list;
    }

    /**
     * Turns a live timing JSON object into a LiveTiming through JSONUtils; on JSONException it
     * logs and returns null instead of throwing.
     */
    public LiveTiming getLiveTiming(JSONObject json)
    {
        LiveTiming liveTiming = null;
        try
        {
            liveTiming = jsonUtils.getLiveTiming(json);
        }
        catch (JSONException e)
        {
            Log.e(TAG, "Error parsing JSON: " + e.getMessage());
        }
        return liveTiming;
    }

    /**
     * Builds the list of active races from a JSON array through JSONUtils; a JSONException is
     * logged and null is returned.
     */
    public ArrayList<Race> getActiveRaces(JSONArray json)
    {
        ArrayList<Race> activeRaces = null;
        try
        {
            activeRaces = jsonUtils.getActiveRaces(json);
        }
        catch (JSONException e)
        {
            Log.e(TAG, "Error parsing JSON: " + e.getMessage());
        }
        return activeRaces;
    }

    /**
     * Get all comments taken from the given social media item.
     * 
     * @return - A list of comment items taken from the social media networks.
     */
    public List<Comment> getComments(JSONObject json)
    {
        // Like getSocialMediaStream, a new parser per call and null on a JSONException.
        CommentsParser parser = new CommentsParser();
        List<Comment> list = null;
        try
        {
            list = parser.parse(json);
        }
        catch (JSONException e)
        {
            Log.e(TAG, "Error parsing JSON: " + e.getMessage());
        }
        return list;
    }

    /**
     * Creates an InputStream of the resource "main_menu_items" found in raw and calls {@link #getJSON(InputStream)} to create a {@link JSONArray} from the InputStream.
     * 
     * @return The created JSONArray from the navigation file found in the raw resource directory.
     */
    private JSONArray getNavigationJson()
    {
        // Uses the application context, so the application must have been created before this
        // runs.
        InputStream inputStream = BMWMotorsportApplication.getContext().getResources().openRawResource(R.raw.main_menu_items);

        return this.getJSON(inputStream);
    }

    /**
     * Opens the raw "content" resource and parses it as a single JSON object; null means the text
     * was unreadable or not a valid object.
     */
    private JSONObject getContentJsonObject()
    {
        InputStream inputStream = BMWMotorsportApplication.getContext().getResources().openRawResource(R.raw.content);

        return this.getJSONObject(inputStream);
    }

    /**
     * Creates a {@link JSONArray} based on the InputStream of json.
     * 
     * @param inputStream - The InputStream containing the json-representation of data.
     * @return The created JSONArray from the InputStream.
     */
    private JSONArray getJSON(InputStream inputStream)
    {
        JSONArray json = null;

        // getContent closes the stream, so the InputStream must not be reused after this call.
        String jsonString = this.getContent(inputStream);

        try
        {
            // A null string means reading failed in getContent, so parsing is skipped and null is
            // returned.
            if (jsonString != null)
            {
                // Creates JSONArray from the string extracted from the InputStream
                json = new JSONArray(jsonString);
            }
            else
            {
                Log.e(TAG, "JSON String from InputStream was null");
            }
        }
        catch (JSONException e)
        {
            Log.e(TAG, "Error creating JSON: " + e.getMessage());
        }

        return json;
    }

    /**
     * Same flow as getJSON but for a top-level object; null on read failure or invalid JSON.
     */
    private JSONObject getJSONObject(InputStream inputStream)
    {
        JSONObject jsonObj = null;

        String jsonString = this.getContent(inputStream);

        try
        {
            // Skips parsing when getContent failed, keeping the null result.
            if (jsonString != null)
            {
                jsonObj = new JSONObject(jsonString);
            }
            else
            {
                Log.e(TAG, "JSON String from InputStream was null");
            }
        }
        catch (JSONException e)
        {
            Log.e(TAG, "Error creating JSONObject: " + e.getMessage());
        }

        return jsonObj;
    }

    /**
     * Reads from the inputStream and returns a string.
     * 
     * @param inputStream - The stream to read from.
     * @return The string representation of the inputStream, may return null if the operation of reading the stream failed.
     */
    public String getContent(InputStream inputStream)
    {
        String string = null;

        // Decodes with the platform default charset, which on Android is UTF-8, so the resources
        // must be stored in that encoding.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()));
        StringBuilder stringBuilder = new StringBuilder();

        String line;

        try
        {
            // readLine drops line endings, so lines are joined with no separator; for JSON that is
            // harmless because newlines are only whitespace there, e.g. "{\n\"a\":1\n}" becomes
            // "{\"a\":1}".
            while ((line = bufferedReader.readLine()) != null)
            {
                stringBuilder.append(line);
            }

            // Both reader and stream are closed here, so the stream passed in is consumed by this
            // method.
            bufferedReader.close();
            inputStream.close();
            string = stringBuilder.toString();
        }
        catch (IOException e)
        {
            // On a read error the partial text is discarded and null is returned.
            Log.e(TAG, "Error parsing InputStream: " + e.getMessage());
        }

        return string;
    }

    // Initialize all content lists and objects before parsing
    private void initializeContentObjects()
    {
        // Each parse starts from empty lists, so entries from an earlier call are not duplicated
        // when the content is parsed again.
        dtmDrivers = new ArrayList<DTMDriver>();
        dtmFascination = new Fascination();
        dtmPartner = new Partner();
        dtmRaces = new ArrayList<DTMRace>();
        dtmTeams = new ArrayList<DTMTeam>();

        sportsTrophyDrivers = new ArrayList<SportsTrophyDriver>();
        sportsTrophyFascination = new Fascination();
        sportsTrophyPartner = new Partner();
        sportsTrophyRaces = new ArrayList<SportsTrophyRace>();
        sportsTrophyCompetition = new SportsTrophyCompetition();

        mIwscDrivers = new ArrayList<IwscDriver>();
        mIwscRaces = new ArrayList<IwscRace>();
        gtSport24hNbrPages = new ArrayList<GtSportPage>();
        gtSportRaces = new ArrayList<GtSportRace>();
        gtSportPartner = new Partner();
        bmwTeam = new IwscBMWTeam();
        more = new More();

        vehicles = new ArrayList<Vehicle>();
    }

    /**
     * Each add helper builds one model object from its JSON entry and appends it to the matching
     * list; the lists must already exist, which initializeContentObjects ensures.
     */
    private void addDTMRace(JSONObject json, String key)
    {
        dtmRaces.add(getDTMRace(json, key));
    }

    private void addDTMTeam(JSONObject json, String key)
    {
        dtmTeams.add(getDTMTeam(json, key));
    }

    private void addSportsTrophyDriver(JSONObject json, String key)
    {
        sportsTrophyDrivers.add(getSportsTrophyDriver(json, key));
    }

    private void addSportsTrophyRace(JSONObject json, String key)
    {
        sportsTrophyRaces.add(getSportsTrophyRace(json, key));
    }

    private void addGtSportRace(JSONObject json, String key)
    {
        gtSportRaces.add(getGtSportRace(json, key));
    }

    private void addDtmDriver(JSONObject json, String key)
    {
        dtmDrivers.add(getDtmDriver(json, key));
    }

    private void addIWSCDriver(JSONObject json, String key)
    {
        mIwscDrivers.add(getIWSCDriver(json, key));
    }

    private void addIWSCRace(JSONObject json, String key)
    {
        mIwscRaces.add(getIWSCRace(json, key));
    }

    private void add24hNbrPage(JSONObject json, String key)
    {
        gtSport24hNbrPages.add(getGtSportPage(json, key));
    }

    private void addVehicle(JSONObject json, String key)
    {
        vehicles.add(getVehicle(json, key));
    }

    /**
     * Parses the raw resource "content.json" and fills the content lists and objects from its entries.
     * 
     * @throws JSONException - If an entry of the content json is not a {@link JSONObject}.
     */
    private void parseContent() throws JSONException
    {
        // If the resource cannot be read, nothing is reset or filled and the fields keep whatever
        // they held before.
        JSONObject content = getContentJsonObject();

        if (content != null)
        {
            // Must run before the loop, since the add helpers append to these lists and would fail
            // on null.
            initializeContentObjects();

            String key = null;

            Iterator<String> iterator = content.keys();

            jsonUtils = new JSONUtils();

            while (iterator.hasNext())
            {
                key = iterator.next();

                // Every top-level value must be a JSON object; one that is not throws here and
                // stops the whole parse, leaving the entries read so far in place.
                JSONObject json = content.getJSONObject(key);

                // Order matters: the vehicle test runs first, so a key like "vehicles_m4_dtm" is a
                // vehicle and never reaches the "dtm" branch.
                if (key.contains("vehicles_"))
                {
                    addVehicle(json, key);
                }
                else if (key.contains("dtm") && !key.contains(M4DTM))
                {
                    getDTMResult(json, key);
                }
                else if (key.contains("sportstrophy"))
                {
                    getSportsTrophyResult(json, key);
                }
                else if (key.contains("gtsport"))
                {
                    getGtSportResult(json, key);
                }
                else if (key.contains("iwsc"))
                {
                    getIwscResult(json, key);
                }
                else
                {
                    // Any key matching no series goes here, and each one replaces the modules set
                    // by the previous one, so only the last such key in iteration order is kept.
                    more.setModules(jsonUtils.getModules(json));
                }
            }
        }
    }

    /**
     * Routes a "dtm" key by sub-type; drivers, teams and races are appended, while partners and
     * fascination replace the single stored object. A "dtm" key matching none of these tests is
     * ignored.
     */
    private void getDTMResult(JSONObject json, String key)
    {
        if (key.contains("dtm_drivers"))
        {
            addDtmDriver(json, key);
        }
        else if (key.contains("dtm_teams"))
        {
            addDTMTeam(json, key);
        }
        else if (key.contains("dtm_partners"))
        {
            dtmPartner = getPartners(json);
        }
        else if (key.contains("dtm_races"))
        {
            addDTMRace(json, key);
        }
        else if (key.contains("dtm_fascination"))
        {
            dtmFascination = getFascination(json);
        }
    }

    /**
     * Same routing for "sportstrophy" keys; the competition entry replaces the modules on the
     * object made by initializeContentObjects. Unmatched keys are dropped after the log line.
     */
    private void getSportsTrophyResult(JSONObject json, String key)
    {
        Log.w(TAG, "SportsTrophy Key: " + key);
        if (key.contains("sportstrophy_races"))
        {
            addSportsTrophyRace(json, key);
        }
        else if (key.contains("sportstrophy_partners"))
        {
            sportsTrophyPartner = getPartners(json);
        }
        else if (key.contains("sportstrophy_fascination"))
        {
            sportsTrophyFascination = getFascination(json);
        }
        else if (key.contains("sportstrophy_drivers"))
        {
            addSportsTrophyDriver(json, key);
        }
        else if (key.contains("sportstrophy_competition"))
        {
            sportsTrophyCompetition.setModules(jsonUtils.getModules(json));
        }
    }

    /**
     * Routes "gtsport" keys; "gtsport_24hnbr" entries become pages, races are appended, partners
     * and fascination are replaced, anything else is ignored.
     */
    private void getGtSportResult(JSONObject json, String key)
    {
        if (key.contains("gtsport_24hnbr"))
        {
            add24hNbrPage(json, key);
        }
        else if (key.contains("gtsport_partners"))
        {
            gtSportPartner = getPartners(json);
        }
        else if (key.contains("gtsport_fascination"))
        {
            gtSportFascination = getFascination(json);
        }
        else if (key.contains("gtsport_races"))
        {
            addGtSportRace(json, key);
        }
    }

    /**
     * Routes "iwsc" keys; "iwsc_bmwteamrll" fills the modules of the team object made in
     * initializeContentObjects, and keys matching no test are ignored.
     */
    private void getIwscResult(JSONObject json, String key)
    {
        Log.w(TAG, "IWSC Key: " + key);
        if (key.contains("iwsc_races"))
        {
            addIWSCRace(json, key);
        }
        else if (key.contains("iwsc_partners"))
        {
            iwscPartner = getPartners(json);
        }
        else if (key.contains("iwsc_drivers"))
        {
            addIWSCDriver(json, key);
        }
        else if (key.contains("iwsc_fascination"))
        {
            iwscFascination = getFascination(json);
        }
        else if (key.contains("iwsc_bmwteamrll"))
        {
            bmwTeam.setModules(jsonUtils.getModules(json));
        }
    }

    /**
     * The main method which collects all the data from the raw json resource "content.json".
     * 
     * @return A {@link BMWMotorsportContent} object from which all content can be retrieved.
     */
    public BMWMotorsportContent getBMWMotorsportContent()
    {
        try
        {
            // Parses again on every call, so repeated calls re-read the raw resource and rebuild
            // all lists.
            parseContent();
        }
        catch (JSONException e)
        {
            // A parse error is only logged; the content object is still built from whatever was
            // filled before the failure.
            Log.w(TAG, "JSON Exception: " + e.getMessage());
        }

        BMWMotorsportContent content = new BMWMotorsportContent();

        content.setBMWTeam(bmwTeam);
        // sorted orders the list in place and returns it, so the same list object is passed to the
        // setter.
        content.setDTMDrivers(sorted(dtmDrivers));
        content.setDTMFascination(dtmFascination);
        content.setDTMPartner(dtmPartner);
        content.setDTMRaces(sorted(dtmRaces));
        content.setDTMTeams(sorted(dtmTeams));
        content.setMore(more);
        // Sports trophy drivers and vehicles are passed in file order, as no comparator branch
        // handles them.
        content.setSportsTrophyDrivers(sportsTrophyDrivers);
        content.setSportsTrophyFascination(sportsTrophyFascination);
        content.setGtSportFascination(gtSportFascination);
        content.setGtSport24hNbrPages(sorted(gtSport24hNbrPages));
        content.setGtSportPartner(gtSportPartner);
        content.setGtSportRaces(sorted(gtSportRaces));
        content.setSportsTrophyPartner(sportsTrophyPartner);
        content.setSportsTrophyRaces(sorted(sportsTrophyRaces));
        content.setSportsTrophyCompetition(sportsTrophyCompetition);
        content.setIWSCDrivers(sorted(mIwscDrivers));
        content.setIWSCFascination(iwscFascination);
        content.setIWSCPartner(iwscPartner);
        content.setIWSCRaces(sorted(mIwscRaces));
        content.setVehicles(vehicles);

        // A synthetic home entry is added per series after sorting, so it stays at index 0
        // whatever its enum ordinal; each points at a "..._races_calendar" path key and carries no
        // modules.
        IwscRace iwscRaceHome = new IwscRace();
        iwscRaceHome.setRaceName(IWSCRaceName.HOME);
        iwscRaceHome.setPathKey("iwsc_races_calendar");
        // The list itself was already passed to the setter above; the entry is added to the same
        // list object this class holds.
        mIwscRaces.add(0, iwscRaceHome);

        DTMRace dtmRaceHome = new DTMRace();
        dtmRaceHome.setRaceName(DTMRaceName.HOME);
        dtmRaceHome.setPathKey("dtm_races_calendar");
        dtmRaces.add(0, dtmRaceHome);

        SportsTrophyRace sportsTrophyHome = new SportsTrophyRace();
        sportsTrophyHome.setRaceName(SportsTrophyRaceName.HOME);
        sportsTrophyHome.setPathKey("sportstrophy_races_calendar");
        sportsTrophyRaces.add(0, sportsTrophyHome);

        GtSportRace gtSportHome = new GtSportRace();
        gtSportHome.setRaceName(GtSportRaceName.HOME);
        gtSportHome.setPathKey("gtsport_races_calendar");
        gtSportRaces.add(0, gtSportHome);

        return content;
    }

    /**
     * Sorts a homogeneous list in place by the ordinal of its name or type enum; the first
     * element's class picks the branch.
     */
    private List sorted(List list)
    {
        Collections.sort(list, new Comparator()
        {
            @Override
            public int compare(Object first, Object second)
            {
                int p = 0;

                // The difference of two ordinals gives the sign the sort needs: ordinals 3 and 1
                // give 2, so the first item sorts after the second. Ordinals are small, so the
                // subtraction cannot overflow. Each element must have a non-null enum here, as
                // ordinal() is called on it.
                if (first instanceof DTMRace)
                {
                    p = ((DTMRace)first).getRaceName().ordinal() - ((DTMRace)second).getRaceName().ordinal();
                }
                else if (first instanceof IwscRace)
                {
                    p = ((IwscRace)first).getRaceName().ordinal() - ((IwscRace)second).getRaceName().ordinal();
                }
                else if (first instanceof GtSportRace)
                {
                    p = ((GtSportRace)first).getRaceName().ordinal() - ((GtSportRace)second).getRaceName().ordinal();
                }
                else if (first instanceof SportsTrophyRace)
                {
                    p = ((SportsTrophyRace)first).getRaceName().ordinal() - ((SportsTrophyRace)second).getRaceName().ordinal();
                }
                else if (first instanceof DTMTeam)
                {
                    p = ((DTMTeam)first).getTeamName().ordinal() - ((DTMTeam)second).getTeamName().ordinal();
                }
                else if (first instanceof DTMDriver)
                {
                    p = ((DTMDriver)first).getDriverName().ordinal() - ((DTMDriver)second).getDriverName().ordinal();
                }
                else if (first instanceof IwscDriver)
                {
                    p = ((IwscDriver)first).getDriverName().ordinal() - ((IwscDriver)second).getDriverName().ordinal();
                }
                else if (first instanceof GtSportPage)
                {
                    p = ((GtSportPage)first).getType().ordinal() - ((GtSportPage)second).getType().ordinal();
                }
                // For any class with no branch the result is 0; Collections.sort is stable, so
                // such a list keeps its original order.
                return p;
            }
        });
        return list;
    }

    private DTMRace getDTMRace(JSONObject json, String key)
    {
        DTMRace dtmRace = new DTMRace();

        List<Module> modules = jsonUtils.getModules(json);
        dtmRace.setModules(modules);
        // The enum is looked up from the text after the last underscore, e.g. "dtm_races_foo"
        // gives "foo", while the full key is kept as the path key.
        dtmRace.setRaceName(DTMRaceName.getEnum(getName(key)));
        dtmRace.setPathKey(key);

        return dtmRace;
    }

    private DTMTeam getDTMTeam(JSONObject json, String key)
    {
        DTMTeam team = new DTMTeam();

        List<DTMTeamModule> modules = jsonUtils.getDTMTeamModules(json);
        team.setDtmTeamModules(modules);

        // Teams pass the whole key to getEnum, not the suffix from getName as drivers and races
        // do.
        team.setTeamName(DTMTeamName.getEnum(key));
        team.setPathKey(key);

        return team;
    }

    /**
     * Wraps the entry's modules in a new Partner; the caller replaces any earlier partner, so the
     * last matching key wins.
     */
    private Partner getPartners(JSONObject json)
    {
        Partner partner = new Partner();

        List<Module> modules = jsonUtils.getModules(json);
        partner.setModules(modules);

        return partner;
    }

    private Fascination getFascination(JSONObject json)
    {
        Fascination fascination = new Fascination();

        List<Module> modules = jsonUtils.getModules(json);
        fascination.setModules(modules);

        return fascination;
    }

    private SportsTrophyRace getSportsTrophyRace(JSONObject json, String key)
    {
        SportsTrophyRace sportsTrophyRace = new SportsTrophyRace();

        List<Module> modules = jsonUtils.getModules(json);
        sportsTrophyRace.setModules(modules);

        String name = getName(key);
        sportsTrophyRace.setRaceName(SportsTrophyRaceName.getEnum(name));
        sportsTrophyRace.setPathKey(key);

        // The race's series list comes from the race calendar, matched on the full key, so it is
        // null if the calendar is missing or has no such series.
        sportsTrophyRace.setSeries(getSeries(key));

        return sportsTrophyRace;
    }

    private GtSportRace getGtSportRace(JSONObject json, String key)
    {
        GtSportRace gtSportRace = new GtSportRace();

        List<Module> modules = jsonUtils.getModules(json);
        gtSportRace.setModules(modules);

        String name = getName(key);
        gtSportRace.setRaceName(GtSportRaceName.getEnum(name));
        gtSportRace.setPathKey(key);

        gtSportRace.setSeries(getGtSportSeries(key));

        return gtSportRace;
    }

    /**
     * Searches the "sportstrophy_races" calendar for a series whose path key equals the race key,
     * ignoring case, and returns that series' races. The first match wins; no match or no loaded
     * calendar gives null. The calendar item is used without a null check, so it must exist
     * whenever a calendar is loaded.
     */
    private List<RaceItem> getSeries(String pathKey)
    {
        RaceCalendar calendar = DataManager.getInstance().getRaceCalendar();

        if (calendar != null)
        {
            RaceCalendarItem calendarItem = calendar.getCalendarFor("sportstrophy_races");

            for (int si = 0; si < calendarItem.getSeries().size(); si++)
            {
                SeriesItem series = calendarItem.getSeries().get(si);
                if (series.getPathKey().equalsIgnoreCase(pathKey))
                {
                    return series.getRaces();
                }
            }
        }
        else
        {
            Log.e(TAG, "RaceCalendar is null in getSeries(pathKey)");
        }

        return null;
    }

    /**
     * Same lookup as getSeries but in the "gtsport_races" calendar; the race calendar in
     * DataManager must already be loaded, or null is returned after the log line.
     */
    private List<RaceItem> getGtSportSeries(String pathKey)
    {
        RaceCalendar raceCalendar = DataManager.getInstance().getRaceCalendar();
        if (raceCalendar != null)
        {
            RaceCalendarItem calendarItem = raceCalendar.getCalendarFor("gtsport_races");

            for (int si = 0; si < calendarItem.getSeries().size(); si++)
            {
                SeriesItem series = calendarItem.getSeries().get(si);
                if (series.getPathKey().equalsIgnoreCase(pathKey))
                {
                    return series.getRaces();
                }
            }
        }
        else
        {
            Log.e(TAG, "getCalendarFor() returned null");
        }

        return null;
    }

    /**
     * Driver builders share one pattern: modules from the entry, the enum from the key's last
     * segment via getName, and the full key as the path key.
     */
    private SportsTrophyDriver getSportsTrophyDriver(JSONObject json, String key)
    {
        SportsTrophyDriver driver = new SportsTrophyDriver();

        List<Module> modules = jsonUtils.getModules(json);
        driver.setModules(modules);

        String name = getName(key);
        driver.setDriverName(SportsTrophyDriverName.getEnum(name));
        driver.setPathKey(key);

        return driver;
    }

    private DTMDriver getDtmDriver(JSONObject json, String key)
    {
        DTMDriver driver = new DTMDriver();

        List<Module> modules = jsonUtils.getModules(json);
        driver.setModules(modules);

        String name = getName(key);
        driver.setDriverName(DTMDriverName.getEnum(name));
        driver.setPathKey(key);

        return driver;
    }

    private IwscDriver getIWSCDriver(JSONObject json, String key)
    {
        IwscDriver driver = new IwscDriver();

        List<Module> modules = jsonUtils.getModules(json);
        driver.setModules(modules);

        String name = getName(key);
        driver.setDriverName(IWSCDriverName.getEnum(name));
        driver.setPathKey(key);

        return driver;
    }

    private IwscRace getIWSCRace(JSONObject json, String key)
    {
        IwscRace iwscRace = new IwscRace();

        List<Module> modules = jsonUtils.getModules(json);
        iwscRace.setModules(modules);

        String raceName = getName(key);
        iwscRace.setRaceName(IWSCRaceName.getEnum(raceName));
        iwscRace.setPathKey(key);

        return iwscRace;
    }

    /**
     * Pages take their type from the full key rather than its last segment, and the comparator
     * later sorts them by that type's ordinal.
     */
    private GtSportPage getGtSportPage(JSONObject json, String key)
    {
        GtSportPage nbrPageSlot = new GtSportPage();

        List<Module> modules = jsonUtils.getModules(json);
        nbrPageSlot.setModules(modules);

        nbrPageSlot.setPathKey(key);
        nbrPageSlot.setType(GtSportPageType.getType(key));

        return nbrPageSlot;
    }

    /**
     * Vehicles get no path key; their enum name is everything after the first underscore of the
     * key.
     */
    private Vehicle getVehicle(JSONObject json, String key)
    {
        Vehicle vehicle = new Vehicle();

        List<VehicleModule> modules = jsonUtils.getVehicleModules(json);
        vehicle.setVehicleModules(modules);

        String vehicleName = this.getVehicleName(key);
        vehicle.setVehicleName(VehicleName.getEnum(vehicleName));

        return vehicle;
    }

    /**
     * Extracts the last part of each key found in content.json, eg "content_live_vehicles_i3". Would extract i3.
     * 
     * @param key - The key found in content.json
     * @return - The last part of the key, eg. i3.
     */
    private String getName(String key)
    {
        // With no underscore, lastIndexOf returns -1, so the start is 0 and the whole key is
        // returned unchanged.
        int startIndex = key.lastIndexOf('_') + 1;
        return key.substring(startIndex, key.length());
    }

    // Returns everything after the first underscore of the key
    private String getVehicleName(String key)
    {
        // Cuts at the first underscore, not the last, so multi-part names stay whole:
        // "vehicles_m4_dtm" gives "m4_dtm", where getName would give only "dtm". With no
        // underscore, the whole key is returned.
        int startIndex = key.indexOf('_') + 1;
        return key.substring(startIndex, key.length());
    }
}
