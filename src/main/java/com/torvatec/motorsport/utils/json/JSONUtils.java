/*
 * Turns JSON from the app's content feeds into the app's data objects. These cover page modules
 * (plain, DTM team and vehicle) with their tiles, tables and rows, navigation trees, race
 * calendars with series, races, sessions, drivers and rankings, wallpaper image addresses, and
 * live-timing snapshots and active race lists. Public entry points take an org.json object or
 * array and pass each nested part to a private builder for its target type, which copies only the
 * keys that are present and leaves absent fields at the target object's defaults. JSONException is
 * caught at chosen levels: builders that catch return whatever they had filled before the failure,
 * while builders declared to throw pass the error up to the nearest catching caller, which then
 * drops the rest of its loop. Apart from key-name constants the class holds no fields, so calls do
 * not affect one another.
 */
package com.torvatec.motorsport.utils.json;

import android.util.Log;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.application.BMWMotorsportApplication;
import com.torvatec.motorsport.data.content.NavigationObject;
import com.torvatec.motorsport.data.jsonobjects.ContentTile;
import com.torvatec.motorsport.data.jsonobjects.DTMDriverModule;
import com.torvatec.motorsport.data.jsonobjects.DTMTeamModule;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.data.jsonobjects.ModuleTable;
import com.torvatec.motorsport.data.jsonobjects.RaceData;
import com.torvatec.motorsport.data.jsonobjects.Row;
import com.torvatec.motorsport.data.jsonobjects.Section;
import com.torvatec.motorsport.data.jsonobjects.VehicleModule;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Countdown;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Data;
import com.torvatec.motorsport.data.jsonobjects.livetiming.LiveTiming;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Message;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Race;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Session;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Table;
import com.torvatec.motorsport.data.jsonobjects.livetiming.TableItem;
import com.torvatec.motorsport.data.jsonobjects.livetiming.ValuesRow;
import com.torvatec.motorsport.data.navigation.NavItem;
import com.torvatec.motorsport.data.racecalendar.DriverItem;
import com.torvatec.motorsport.data.racecalendar.RaceCalendar;
import com.torvatec.motorsport.data.racecalendar.RaceCalendarItem;
import com.torvatec.motorsport.data.racecalendar.RaceItem;
import com.torvatec.motorsport.data.racecalendar.RankingItem;
import com.torvatec.motorsport.data.racecalendar.SeriesItem;
import com.torvatec.motorsport.data.racecalendar.SessionItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances carry no per-call data; every parse starts from the JSON passed in and from new result
 * objects, so results never share state between calls.
 */
public class JSONUtils {

    /**
     * Log tag for every warning and error written by the catch blocks below; these logs are the
     * only trace of a parse that stopped early.
     */
    private static final String TAG                                      = "JSONUtils";

    /**
     * Keys read by getTableObject from a live-timing table. Several constants in this block share
     * the same key text (legend, id, content, color, laps, start, country, shortname), so choosing
     * one constant over another changes only how the code reads, not which key is looked up.
     */
    private static final String FIELD_ARRAY_HEADER                       = "header";
    private static final String FIELD_ARRAY_LEGEND                       = "legend";
    private static final String FIELD_ARRAY_VALUES                       = "values";
    private static final String ARRAY_CONTENT_TILES                      = "contentTiles";
    private static final String ARRAY_SECTIONS                           = "sections";
    private static final String ARRAY_ROWS                               = "rows";
    private static final String ARRAY_HEADER                             = "data_header";
    private static final String ARRAY_LEGEND                             = "legend";
    private static final String ARRAY_LIVE_RESULT_DATA                   = "data";
    /**
     * The keys from here to the stops constant describe live-timing sessions and driver cells;
     * getDriverResult maps the driver keys onto DriverItem fields, and constructor becomes the
     * item's manufacturer.
     */
    private static final String FIELD_LIVE_LAYER                         = "live_layer";
    private static final String FIELD_SESSION_NAME                       = "session_name";
    private static final String FIELD_SUB_SESSION                        = "sub_session";
    private static final String FIELD_LAP                                = "lap";
    private static final String FIELD_LIVE_RESULT_ID                     = "id";
    private static final String FIELD_LIVE_RESULT_CONTENT                = "content";
    private static final String FIELD_LIVE_RESULT_COLOR                  = "color";
    private static final String FIELD_LIVE_RESULT_DRIVER                 = "driver";
    private static final String FIELD_LIVE_RESULT_DRIVER_NAME            = "name";
    private static final String FIELD_LIVE_RESULT_DRIVER_SHORTNAME       = "shortname";
    private static final String FIELD_LIVE_RESULT_DRIVER_NUMBER          = "number";
    private static final String FIELD_LIVE_RESULT_DRIVER_COUNTRY         = "country";
    private static final String FIELD_LIVE_RESULT_DRIVER_CONSTRUCTOR     = "constructor";
    private static final String FIELD_LIVE_RESULT_DRIVER_TEAM            = "team";
    private static final String FIELD_LIVE_RESULT_DRIVER_CAR             = "car";
    private static final String FIELD_LIVE_RESULT_GAP                    = "gap";
    private static final String FIELD_LIVE_RESULT_STOPS                  = "stops";
    /**
     * Key of the array holding page modules; getModules and getDTMTeamModules require it, while
     * getVehicleModules checks for it first.
     */
    private static final String ARRAY_MODULES                            = "modules";
    private static final String ARRAY_ITEMS                              = "items";
    private static final String ARRAY_SUB_ITEMS                          = "subItems";
    private static final String FIELD_TYPE                               = "type";
    private static final String FIELD_TITLE                              = "title";
    private static final String FIELD_SUBTITLE                           = "subTitle";
    private static final String FIELD_TEXT                               = "text";
    private static final String FIELD_HEADLINE                           = "headline";
    /**
     * Both spellings of the sub-headline key are read by getModule; when a JSON object carries
     * both, the camel-case one is applied second and wins.
     */
    private static final String FIELD_SUBHEADLINE_LOWERCASE              = "subheadline";
    private static final String FIELD_SUBHEADLINE_UPPERCASE              = "subHeadline";
    private static final String FIELD_IMAGE_NAME                         = "imageName";
    private static final String FIELD_ICON_NAME                          = "iconName";
    private static final String FIELD_LINK                               = "link";
    private static final String FIELD_SUB_NAV_IMG                        = "subNavImg";
    private static final String FIELD_PATH_KEY                           = "pathKey";
    /**
     * getRaces, getSeriesItems, getRaceItems and getItems read the lower-case spellings title_de
     * and title_en; the upper-case spellings below are different keys, because org.json key lookup
     * is case-sensitive.
     */
    private static final String FIELD_TITLE_DE                           = "title_de";
    private static final String FIELD_TITLE_DE_CAPS                      = "title_DE";
    private static final String FIELD_TITLE_EN_CAPS                      = "title_EN";
    private static final String FIELD_TITLE_EN                           = "title_en";
    private static final String FIELD_CONTENT_TYPE                       = "contentType";
    private static final String FIELD_ITEM_ENABLED                       = "itemEnabled";
    private static final String FIELD_CONTENT                            = "content";
    private static final String FIELD_VIDEO_ID                           = "videoid";
    private static final String FIELD_VIDEOS                             = "VIDEOS.";
    private static final String FIELD_RANKING_PATH                       = "rankingPath";
    private static final String FIELD_RANKING                            = "ranking";
    private static final String FIELD_RACES                              = "races";
    private static final String FIELD_DRIVERS                            = "drivers";
    private static final String FIELD_SERIES                             = "series";
    private static final String FIELD_SESSIONS                           = "sessions";
    private static final String FIELD_RESULTS_PATH                       = "resultsPath";
    private static final String FIELD_MANUFACTURER                       = "manufacturer";
    private static final String FIELD_COUNTRY                            = "country";
    private static final String FIELD_DRIVER_NAME                        = "drivername";
    private static final String FIELD_SHORT_NAME                         = "shortname";
    private static final String FIELD_TEAM_NAME                          = "teamname";
    /**
     * Keys read by getDriverItems for calendar drivers; startnumber is read as an int, all others
     * as strings.
     */
    private static final String FIELD_DRIVER_IDENTIFIER                  = "driverIdentifier";
    private static final String FIELD_START_NUMBER                       = "startnumber";
    private static final String FIELD_CAR_NAME                           = "carname";
    private static final String FIELD_VALUE                              = "value";
    private static final String FIELD_VAL                                = "val";
    private static final String FIELD_KEY                                = "key";
    private static final String FIELD_QUOTE                              = "quote";
    private static final String FIELD_TEXT_COLOR                         = "textColor";
    private static final String FIELD_TEXT_TOP                           = "textTop";
    private static final String FIELD_TEXT_MIDDLE                        = "textMiddle";
    private static final String FIELD_TEXT_BOTTOM                        = "textBottom";
    private static final String FIELD_BACKGROUND_IMAGE_NAME              = "backgroundImageName";
    private static final String FIELD_VIEW_FADE_IN                       = "viewShouldFadeIn";
    private static final String FIELD_VIEW_FADE_OUT                      = "viewShouldFadeOut";
    private static final String FIELD_VIEW_FIXED_FRAME_IN                = "viewHasFixedFrameIn";
    private static final String FIELD_VIEW_FIXED_FRAME_OUT               = "viewHasFixedFrameOut";
    private static final String FIELD_X_OFFSET_PHONE                     = "xOffsetPhone";
    private static final String FIELD_X_OFFSET_TABLET                    = "xOffsetTablet";
    private static final String FIELD_TEXT_BOX_POSITION                  = "textBoxPosition";
    private static final String FIELD_TEXT_BOX_HEADLINE                  = "textboxHeadline";
    private static final String FIELD_IMAGE_CAPTION                      = "imageCaption";
    private static final String FIELD_DIRT_IMAGE_NAME                    = "dirtImageName";
    private static final String FIELD_BACK_IMAGE_NAME                    = "backImageName";
    private static final String FIELD_TOP_IMAGE_NAME                     = "topImageName";
    private static final String FIELD_BOTTOM_IMAGE_NAME                  = "bottomImageName";
    private static final String FIELD_RIGHT_IMAGE_NAME                   = "rightImageName";
    private static final String FIELD_FRONT_IMAGE_NAME                   = "frontImageName";
    private static final String FIELD_LEFT_IMAGE_NAME                    = "leftImageName";
    /**
     * Four constants in this area map to the same key id, so a table header, a countdown, a
     * session and a generic object all look up the same name.
     */
    private static final String FIELD_HEADER_ID                          = "id";
    private static final String FIELD_HEADER_CONTENT                     = "content";
    private static final String FIELD_LEGEND_CONTENT                     = "content";
    private static final String FIELD_LEGEND_COLOR                       = "color";
    private static final String FIELD_STEP                               = "step";
    private static final String FIELD_RACE_DATA                          = "race_data";
    private static final String FIELD_TIME_LEFT                          = "time_left";
    private static final String FIELD_RACE_DATA_LAPS                     = "laps";
    private static final String FIELD_COUNTDOWN_ID                       = "id";
    private static final String FIELD_COUNTDOWN_NAME                     = "name";
    private static final String FIELD_COUNTDOWN_START                    = "start";
    private static final String FIELD_ID                                 = "id";
    private static final String FIELD_START                              = "start";
    private static final String FIELD_END                                = "end";
    private static final String FIELD_NOW                                = "now";
    private static final String FIELD_NOW_STR                            = "now_str";
    private static final String FIELD_DATE                               = "date";
    private static final String FIELD_TIMESTAMP                          = "timestamp";
    private static final String FIELD_TIMER                              = "timer";
    private static final String FIELD_COUNTDOWN                          = "countdown";
    private static final String FIELD_LAPS                               = "laps";
    private static final String FIELD_TIME                               = "time";
    private static final String FIELD_STOPS                              = "stops";
    private static final String FIELD_EVENT                              = "event";
    private static final String FIELD_MESSAGE                            = "message";
    private static final String FIELD_NAME                               = "name";
    private static final String FIELD_UPDATED                            = "updated";
    
    /**
     * Keys of the six session timestamps read by getRaceData, each with getLong, so a value that
     * cannot be coerced to a long aborts the remaining ones.
     */
    private static final String FIELD_RACE_DATA_PRACTICE_START           = "practicestart";
    private static final String FIELD_RACE_DATA_PRACTICE_END             = "practiceend";
    private static final String FIELD_RACE_DATA_QUALIFYING_START         = "qualifyingstart";
    private static final String FIELD_RACE_DATA_QUALIFYING_END           = "qualifyingend";
    private static final String FIELD_RACE_DATA_RACE_START               = "racestart";
    private static final String FIELD_RACE_DATA_RACE_END                 = "raceend";

    private static final String FIELD_DATA_SESSION                       = "data_session";

    /**
     * Index of the cell inside one live-timing values row that carries the driver object.
     * getRowDriver reads this index without checking the length, so every row must have at least
     * two cells; a one-cell row throws JSONException.
     */
    private static final int    DRIVER_POSITION                          = 1;
    /**
     * Names of nested objects inside a live-timing response and inside a vehicle module; the table
     * key serves both the vehicle module table and the live-timing table.
     */
    private static final String OBJECT_TABLE                             = "table";
    private static final String JSON_OBJECT_RACE                         = "race";
    private static final String JSON_OBJECT_SESSION                      = "session";
    private static final String JSON_OBJECT_DATA                         = "data";
    private static final String JSON_OBJECT_TABLE                        = "table";
    private static final String JSON_OBJECT_MESSAGE                        = "message";
    private static final String JSON_OBJECT_COUNTDOWN                        = "countdown";
    
    
    /**
     * Builds a plain Module, since passing null to the two-argument overload selects a new Module.
     * A JSONException, such as a boolean key holding text, is logged and null is returned, so
     * callers must allow null entries.
     */
    Module getModule(JSONObject jsonObject) {
        Module m = null;
        
        try {
            m = getModule(jsonObject, null);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing JSONObject: " + e.getMessage());
        }
        
        return m;
    }
    
    /**
     * <p>
     * Returns a {@link List} of {@link Module} objects, accepting a {@link JSONObject}
     * object as parameter.
     * </p>
     * 
     * @param jsonObject
     *            the {@link JSONObject} containing the raw data
     * @return {@link List}
     */
    public List<Module> getModules(JSONObject jsonObject) {
        // The modules key must exist: if it is missing, getJSONArray throws, the warning is
        // logged, and an empty list is returned. Each element goes through the one-argument
        // getModule, which swallows its own errors, so a faulty module becomes a null entry and
        // later modules are still parsed; only an array entry that is not an object stops the
        // loop.
        List<Module> moduleList = new ArrayList<Module>();
        
        try {
            JSONArray moduleArray = jsonObject.getJSONArray(ARRAY_MODULES);
            
            for (int i = 0; i < moduleArray.length(); i++) {
                JSONObject moduleObject = moduleArray.getJSONObject(i);
                moduleList.add(getModule(moduleObject));
            }
        } catch (JSONException jsonException) {
            Log.w(TAG, "Error parsing JSON Array or JSON Object: " + jsonException.getMessage());
        }
        
        return moduleList;
    }
    
    /**
     * Creates a {@link List} of DTM Team {@link Module} objects, accepting a {@link JSONObject}
     * object as parameter.
     * 
     * @param jsonObject
     *            the {@link JSONObject} containing the raw data
     * @return {@link List}
     */
    public List<DTMTeamModule> getDTMTeamModules(JSONObject jsonObject) {
        // Unlike getModules, the builder used here throws, so the first faulty module ends the
        // loop. For example, with three modules where the second has viewShouldFadeIn set to a
        // number, the list holds only the first module and the warning is logged.
        List<DTMTeamModule> dtmTeamModuleList = new ArrayList<DTMTeamModule>();
        
        try {
            JSONArray moduleArray = jsonObject.getJSONArray(ARRAY_MODULES);
            
            for (int i = 0; i < moduleArray.length(); i++) {
                JSONObject moduleObject = moduleArray.getJSONObject(i);
                dtmTeamModuleList.add(getDTMTeamModule(moduleObject));
            }
        } catch (JSONException jsonException) {
            Log.w(TAG, "Error parsing DTM Team Module Array or Object: " + jsonException.getMessage());
        }
        
        return dtmTeamModuleList;
    }
    
    /**
     * Creates a {@link List} of Vehicle {@link Module} objects, accepting a {@link JSONObject}
     * object as parameter.
     * 
     * @param jsonObject
     *            the {@link JSONObject} containing the raw data
     * @return {@link List}
     */
    public List<VehicleModule> getVehicleModules(JSONObject jsonObject) {
        List<VehicleModule> vehicleModuleList = new ArrayList<VehicleModule>();
        
        try {
            // The presence check means a response without modules yields an empty list with no log
            // entry, where getModules and getDTMTeamModules would log a warning.
            if (jsonObject.has(ARRAY_MODULES)) {
                JSONArray moduleArray = jsonObject.getJSONArray(ARRAY_MODULES);
                
                for (int i = 0; i < moduleArray.length(); i++) {
                    JSONObject moduleObject = moduleArray.getJSONObject(i);
                    vehicleModuleList.add(getVehicleModule(moduleObject));
                }
            }
        } catch (JSONException jsonException) {
            Log.w(TAG, "Error parsint Vehicle Module Array or Object: " + jsonException.getMessage());
        }
        
        return vehicleModuleList;
    }
    
    /**
     * Creates a {@link DTMTeamModule} data object.
     * 
     * @param jsonObject
     *            the {@link JSONObject} containing the raw data
     * @return {@link DTMTeamModule}
     * @throws JSONException
     *             thrown if a field cannot be read from the JSON
     */
    private DTMTeamModule getDTMTeamModule(JSONObject jsonObject) throws JSONException {
        DTMTeamModule dtmTeamModule = new DTMTeamModule();
        
        // getModule uses the passed object only to pick the type. It builds and fills a new
        // instance and returns that, so the result must be taken from the return value; the passed
        // object receives none of the common fields.
        Module module = getModule(jsonObject, dtmTeamModule);
        
        // The cast is guarded: only when getModule hands back a DTMTeamModule are its common
        // fields kept. Otherwise the object from the first line, which holds no common fields,
        // receives only the three team-specific fields below.
        if (module instanceof DTMTeamModule) {
            dtmTeamModule = (DTMTeamModule) module;
        }
        
        // getModule has already set quote from the same key, so this writes the same string a
        // second time.
        if (jsonObject.has(FIELD_QUOTE)) {
            dtmTeamModule.setQuote(jsonObject.getString(FIELD_QUOTE));
        }
        
        if (jsonObject.has(FIELD_TEXT_BOX_POSITION)) {
            dtmTeamModule.setTextBoxPosition(jsonObject.getString(FIELD_TEXT_BOX_POSITION));
        }
        
        if (jsonObject.has(FIELD_TEXT_BOX_HEADLINE)) {
            dtmTeamModule.setTextBoxHeadline(jsonObject.getString(FIELD_TEXT_BOX_HEADLINE));
        }
        
        return dtmTeamModule;
    }
    
    /**
     * Takes a {@link JSONObject} as parameter and returns a {@link VehicleModule} object.
     * 
     * @param jsonObject
     *            {@link JSONObject}
     * @return {@link VehicleModule}
     * @throws JSONException
     */
    private VehicleModule getVehicleModule(JSONObject jsonObject) throws JSONException {
        VehicleModule vehicleModule = new VehicleModule();
        
        // Same pattern as for team modules: the returned instance carries the common fields, and
        // the vehicle-specific keys are added to it afterwards.
        Module module = getModule(jsonObject, vehicleModule);
        
        if (module instanceof VehicleModule) {
            vehicleModule = (VehicleModule) module;
        }
        
        if (jsonObject.has(FIELD_TEXT_BOX_HEADLINE)) {
            vehicleModule.setTextBoxHeadline(jsonObject.getString(FIELD_TEXT_BOX_HEADLINE));
        }
        
        if (jsonObject.has(FIELD_DIRT_IMAGE_NAME)) {
            vehicleModule.setDirtImageName(jsonObject.getString(FIELD_DIRT_IMAGE_NAME));
        }
        
        // The nested table is parsed through getModuleTable, getSections and getRows, all of which
        // throw. A faulty section or row therefore abandons this vehicle module and, through
        // getVehicleModules, the rest of the module list.
        if (jsonObject.has(JSON_OBJECT_TABLE)) {
            JSONObject jsonObjectTable = jsonObject.getJSONObject(JSON_OBJECT_TABLE);
            ModuleTable moduleTable = getModuleTable(jsonObjectTable);
            vehicleModule.setTable(moduleTable);
        }
        
        // The five view image names are independent optional strings; any subset may be present,
        // and missing ones stay at the VehicleModule defaults.
        if (jsonObject.has(FIELD_BACK_IMAGE_NAME)) {
            vehicleModule.setBackImageName(jsonObject.getString(FIELD_BACK_IMAGE_NAME));
        }
        
        if (jsonObject.has(FIELD_TOP_IMAGE_NAME)) {
            vehicleModule.setTopImageName(jsonObject.getString(FIELD_TOP_IMAGE_NAME));
        }
        
        if (jsonObject.has(FIELD_BOTTOM_IMAGE_NAME)) {
            vehicleModule.setBottomImageName(jsonObject.getString(FIELD_BOTTOM_IMAGE_NAME));
        }
        
        if (jsonObject.has(FIELD_RIGHT_IMAGE_NAME)) {
            vehicleModule.setRightImageName(jsonObject.getString(FIELD_RIGHT_IMAGE_NAME));
        }
        
        if (jsonObject.has(FIELD_FRONT_IMAGE_NAME)) {
            vehicleModule.setFrontImageName(jsonObject.getString(FIELD_FRONT_IMAGE_NAME));
        }
        
        if (jsonObject.has(FIELD_LEFT_IMAGE_NAME)) {
            vehicleModule.setLeftImageName(jsonObject.getString(FIELD_LEFT_IMAGE_NAME));
        }
        
        return vehicleModule;
    }
    
    /**
     * Method creates a {@link ModuleTable} object from a given {@link JSONObject}
     * 
     * @param jsonObjectTable
     *            {@link JSONObject}
     * @return {@link ModuleTable}
     * @throws JSONException
     */
    private ModuleTable getModuleTable(JSONObject jsonObjectTable) throws JSONException {
        // Both parts are optional. Without a sections key the table keeps its default sections
        // value rather than an empty list, so readers of ModuleTable should expect that default.
        ModuleTable moduleTable = new ModuleTable();
        
        if (jsonObjectTable.has(FIELD_HEADLINE)) {
            moduleTable.setHeadline(jsonObjectTable.getString(FIELD_HEADLINE));
        }
        
        if (jsonObjectTable.has(ARRAY_SECTIONS)) {
            JSONArray jsonArraySections = jsonObjectTable.getJSONArray(ARRAY_SECTIONS);
            List<Section> sectionList = getSections(jsonArraySections);
            moduleTable.setSections(sectionList);
        }
        
        return moduleTable;
    }
    
    /**
     * Method creates a {@link List} of {@link Section} objects from a given {@link JSONArray}
     * 
     * @param jsonArraySections
     *            {@link JSONArray}
     * @return {@link List} of {@link Section}
     * @throws JSONException
     */
    private List<Section> getSections(JSONArray jsonArraySections) throws JSONException {
        List<Section> sectionList = new ArrayList<Section>();
        
        // Every array element becomes a Section even when it has no rows, so the section list
        // keeps the same length and order as the JSON array; an element that is not an object
        // throws and ends the whole table.
        for (int i = 0; i < jsonArraySections.length(); i++) {
            JSONObject jsonObjectSections = jsonArraySections.getJSONObject(i);
            Section section = new Section();
            
            if (jsonObjectSections.has(ARRAY_ROWS)) {
                JSONArray jsonArrayRows = jsonObjectSections.getJSONArray(ARRAY_ROWS);
                List<Row> rowList = getRows(jsonArrayRows);
                section.setRows(rowList);
            }
            
            sectionList.add(section);
        }
        
        return sectionList;
    }
    
    /**
     * Method creates a {@link List} of {@link Row} objects from a given {@link JSONArray}
     * 
     * @param jsonArrayRows
     *            {@link JSONArray}
     * @return {@link List} of {@link Row}
     * @throws JSONException
     */
    private List<Row> getRows(JSONArray jsonArrayRows) throws JSONException {
        // Each row object yields one Row, whether or not it has key or value fields, which keeps
        // row positions aligned with the JSON.
        List<Row> rowList = new ArrayList<Row>();
        
        for (int i = 0; i < jsonArrayRows.length(); i++) {
            JSONObject jsonObjectRows = jsonArrayRows.getJSONObject(i);
            Row row = new Row();
            
            if (jsonObjectRows.has(FIELD_KEY)) {
                row.setKey(jsonObjectRows.getString(FIELD_KEY));
            }
            
            // The value key takes precedence over val. For example,
            // {"key":"Power","value":"450","val":"x"} gives value 450, {"key":"Power","val":"x"}
            // gives x, and a row with neither keeps the default value.
            if (jsonObjectRows.has(FIELD_VALUE)) {
                row.setValue(jsonObjectRows.getString(FIELD_VALUE));
            } else if (jsonObjectRows.has(FIELD_VAL)) {
                row.setValue(jsonObjectRows.getString(FIELD_VAL));
            }
            
            rowList.add(row);
        }
        
        return rowList;
    }
    
    /**
     * Method creates a {@link List} of {@link ContentTile} objects from a given {@link JSONArray}
     * 
     * @param jsonArrayContentTile
     *            {@link JSONArray}
     * @return {@link List} of {@link ContentTile}
     * @throws JSONException
     */
    private List<ContentTile> getContentTiles(JSONArray jsonArrayContentTile) throws JSONException {
        // Reads up to five optional strings per tile. The method does not catch, so a non-object
        // tile entry throws up to the getModule caller, which loses the whole module.
        List<ContentTile> contentTileList = new ArrayList<ContentTile>();
        
        for (int i = 0; i < jsonArrayContentTile.length(); i++) {
            JSONObject jsonObjectContentTile = jsonArrayContentTile.getJSONObject(i);
            ContentTile contentTile = new ContentTile();
            
            if (jsonObjectContentTile.has(FIELD_TEXT)) {
                contentTile.setText(jsonObjectContentTile.getString(FIELD_TEXT));
            }
            
            if (jsonObjectContentTile.has(FIELD_TITLE)) {
                contentTile.setTitle(jsonObjectContentTile.getString(FIELD_TITLE));
            }
            
            if (jsonObjectContentTile.has(FIELD_IMAGE_NAME)) {
                contentTile.setImageName(jsonObjectContentTile.getString(FIELD_IMAGE_NAME));
            }
            
            if (jsonObjectContentTile.has(FIELD_SUBTITLE)) {
                contentTile.setSubTitle(jsonObjectContentTile.getString(FIELD_SUBTITLE));
            }
            
            if (jsonObjectContentTile.has(FIELD_LINK)) {
                contentTile.setLink(jsonObjectContentTile.getString(FIELD_LINK));
            }
            
            contentTileList.add(contentTile);
        }
        
        return contentTileList;
    }
    
    private Module getModule(JSONObject jsonObject, Module moduleObject) throws JSONException {
        // A null argument produces a plain Module. A non-null plain Module is filled in place and
        // returned, and the three listed subclasses are swapped for new instances as noted below,
        // so only the returned object can be relied upon.
        Module module   = (moduleObject == null) ? new Module() : moduleObject;
        
        // subclass instances are replaced by a fresh instance of the same type
        if (module instanceof DTMDriverModule) {
            module = new DTMDriverModule();
        } else if (module instanceof DTMTeamModule) {
            module = new DTMTeamModule();
        } else if (module instanceof VehicleModule) {
            module = new VehicleModule();
        }
        
        // Every field below is optional and copied only when its key exists; a key holding a value
        // of the wrong type throws and stops filling at that point, and the partly filled module
        // is not returned to the caller.
        if (jsonObject.has(FIELD_HEADLINE)) {
            module.setHeadline(jsonObject.getString(FIELD_HEADLINE));
        }
        
        if (jsonObject.has(FIELD_IMAGE_CAPTION)) {
            module.setImageCaption(jsonObject.getString(FIELD_IMAGE_CAPTION));
        }
        
        if (jsonObject.has(FIELD_IMAGE_NAME)) {
            module.setImageName(jsonObject.getString(FIELD_IMAGE_NAME));
        }
        
        if (jsonObject.has(FIELD_LINK)) {
            module.setLink(jsonObject.getString(FIELD_LINK));
        }
        
        if (jsonObject.has(FIELD_QUOTE)) {
            module.setQuote(jsonObject.getString(FIELD_QUOTE));
        }
        
        if (jsonObject.has(FIELD_SUBHEADLINE_LOWERCASE)) {
            module.setSubHeadline(jsonObject.getString(FIELD_SUBHEADLINE_LOWERCASE));
        }
        
        // Applied after the lower-case key, so when both keys are present the camel-case value
        // overwrites the earlier one.
        if (jsonObject.has(FIELD_SUBHEADLINE_UPPERCASE)) {
            module.setSubHeadline(jsonObject.getString(FIELD_SUBHEADLINE_UPPERCASE));
        }
        
        if (jsonObject.has(FIELD_TEXT)) {
            module.setText(jsonObject.getString(FIELD_TEXT));
        }
        
        if (jsonObject.has(FIELD_TEXT_COLOR)) {
            module.setTextColor(jsonObject.getString(FIELD_TEXT_COLOR));
        }
        
        if (jsonObject.has(FIELD_TITLE)) {
            module.setTitle(jsonObject.getString(FIELD_TITLE));
        }
        
        if (jsonObject.has(FIELD_TYPE)) {
            module.setType(jsonObject.getString(FIELD_TYPE));
        }
        
        // The four view flags are read with getBoolean; a value that cannot be read as a boolean
        // throws, which the one-argument getModule turns into a null result and the list builders
        // turn into a shorter list.
        if (jsonObject.has(FIELD_VIEW_FADE_IN)) {
            module.setViewFadeIn(jsonObject.getBoolean(FIELD_VIEW_FADE_IN));
        }
        
        if (jsonObject.has(FIELD_VIEW_FADE_OUT)) {
            module.setViewFadeOut(jsonObject.getBoolean(FIELD_VIEW_FADE_OUT));
        }
        
        if (jsonObject.has(FIELD_VIEW_FIXED_FRAME_IN)) {
            module.setViewFixedFrameIn(jsonObject.getBoolean(FIELD_VIEW_FIXED_FRAME_IN));
        }
        
        if (jsonObject.has(FIELD_VIEW_FIXED_FRAME_OUT)) {
            module.setViewFixedFrameOut(jsonObject.getBoolean(FIELD_VIEW_FIXED_FRAME_OUT));
        }
        
        // Tiles and rows are built by helpers that throw, so a faulty tile or row takes the whole
        // module down with it rather than being skipped.
        if (jsonObject.has(ARRAY_CONTENT_TILES)) {
            JSONArray jsonArrayContentTile = jsonObject.getJSONArray(ARRAY_CONTENT_TILES);
            List<ContentTile> contentTileList = getContentTiles(jsonArrayContentTile);
            module.setContentTiles(contentTileList);
        }
        
        if (jsonObject.has(ARRAY_ROWS)) {
            JSONArray jsonArrayRows = jsonObject.getJSONArray(ARRAY_ROWS);
            List<Row> rowList = getRows(jsonArrayRows);
            module.setRows(rowList);
        }
        
        return module;
    }
    
    /**
     * Returns a {@link NavigationObject} data object
     * 
     * @param jsonArray
     *            the {@link JSONArray} containing the raw data
     * @return {@link NavigationObject}
     */
    public NavigationObject getNavigation(JSONArray jsonArray) {
        // getItems catches its own errors, so the navigation object always receives a list, which
        // is empty or partial when the JSON is faulty.
        NavigationObject navigation = new NavigationObject();
        
        navigation.setNavItems(getItems(jsonArray));
        
        return navigation;
    }
    
    /**
     * Returns a {@link RaceCalendar} data object
     * 
     * @param jsonArray
     *            the {@link JSONArray} containing the raw data
     * @return {@link RaceCalendar}
     */
    public RaceCalendar getRaceCalendar(JSONArray jsonArray) {
        // Wraps getRaces; like getNavigation, it never throws, and a faulty array yields a
        // calendar with the items parsed before the failure.
        RaceCalendar raceCalendar = new RaceCalendar();
        
        raceCalendar.setRaceCalendarItems(getRaces(jsonArray));
        
        return raceCalendar;
    }
    
    /**
     * Returns a {@link List} of {@link RaceCalendarItem} objects, accepting a {@link JSONArray}
     * object as parameter. This method delivers a {@link List} of {@link RaceCalendarItem} objects
     * 
     * @param jsonArray
     *            the {@link JSONArray} containing the raw data
     * @return {@link List<RaceCalendarItem>}
     */
    public List<RaceCalendarItem> getRaces(JSONArray jsonArray) {
        // Each array element becomes one calendar item. A JSONException at this level, such as a
        // non-object element or a title holding a nested object, ends the loop but keeps the items
        // already added, which are then returned.
        List<RaceCalendarItem> raceCalendarItems = new ArrayList<RaceCalendarItem>();
        
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                RaceCalendarItem raceCalendarItem = new RaceCalendarItem();
                
                // The nested lists are built by helpers that catch their own errors, so a fault
                // deep inside one ranking or driver list shortens only that list, while this
                // calendar item and later ones are still built. A key present with a non-array
                // value throws here instead and stops the outer loop.
                if (jsonObject.has(FIELD_RANKING)) {
                    List<RankingItem> rankingItemList = getRankingItems(jsonObject.getJSONArray(FIELD_RANKING));
                    raceCalendarItem.setRanking(rankingItemList);
                }
                
                if (jsonObject.has(FIELD_RACES)) {
                    List<RaceItem> raceList = getRaceItems(jsonObject.getJSONArray(FIELD_RACES));
                    raceCalendarItem.setRaces(raceList);
                }
                
                if (jsonObject.has(FIELD_DRIVERS)) {
                    List<DriverItem> driverItemList = getDriverItems(jsonObject.getJSONArray(FIELD_DRIVERS));
                    raceCalendarItem.setDrivers(driverItemList);
                }
                
                if (jsonObject.has(FIELD_SERIES)) {
                    List<SeriesItem> seriesItemList = getSeriesItems(jsonObject.getJSONArray(FIELD_SERIES));
                    raceCalendarItem.setSeries(seriesItemList);
                }
                
                if (jsonObject.has(FIELD_PATH_KEY)) {
                    raceCalendarItem.setPathKey(jsonObject.getString(FIELD_PATH_KEY));
                }
                
                if (jsonObject.has(FIELD_RESULTS_PATH)) {
                    raceCalendarItem.setResultsPath(jsonObject.getString(FIELD_RESULTS_PATH));
                }
                
                if (jsonObject.has(FIELD_TITLE_DE)) {
                    raceCalendarItem.setTitleDE(jsonObject.getString(FIELD_TITLE_DE));
                }
                
                if (jsonObject.has(FIELD_TITLE_EN)) {
                    raceCalendarItem.setTitleEN(jsonObject.getString(FIELD_TITLE_EN));
                }
                
                raceCalendarItems.add(raceCalendarItem);
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing JSONArray: " + jsonException.getMessage());
        }
        
        return raceCalendarItems;
    }
    
    /**
     * Returns the wallpaper image URLs from a given {@link JSONObject}
     * @param json {@link JSONObject}
     * @param isThumbnail whether the thumbnail images are requested
     * @return {@link List} of URL {@link String}s
     */
    public List<String> getWallpapers(JSONObject json, boolean isThumbnail) {
        // Reads only the first section's items array. Each item contributes at most one address,
        // built from the thumbnail key or the full-image key according to isThumbnail.
        List<String> imageUrl = new ArrayList<String>();
        
        try {
            // A missing sections key throws at this call, is logged as a warning, and yields an
            // empty list.
            JSONArray sections = json.getJSONArray(ARRAY_SECTIONS);
            
            if (sections != null) {
                // Only index 0 is read, so any later sections are ignored; an empty sections array
                // throws here and also yields an empty list.
                JSONObject wallpaperSection = sections.getJSONObject(0);
                
                if (wallpaperSection != null) {
                    JSONArray items = wallpaperSection.getJSONArray(ARRAY_ITEMS);
                    
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject wallpaperObject = items.getJSONObject(i);
                        
                        String value = "";
                        boolean containsValue = true;
                        
                        try {
                            if (isThumbnail) {
                                // The key to read comes from a string resource through the
                                // application context, so the JSON key can change with the
                                // resources without touching this code; the context must be
                                // available when this runs.
                                value = wallpaperObject.getString(BMWMotorsportApplication.getContext().getString(R.string.wallpaper_thumbnail));
                            } else {
                                value = wallpaperObject.getString(BMWMotorsportApplication.getContext().getString(R.string.wallpaper_image));
                            }
                        } catch (JSONException jsonException) {
                            containsValue = false;
                        }
                        
                        // Items whose value is empty are skipped as well. Any other value is
                        // appended to the fixed base address, so an item value of a.jpg yields the
                        // base address followed by a.jpg.
                        if (containsValue && !value.isEmpty()) {
                            String url = "http://content.example/app/v6/ios/wallpaper/" + value;
                            imageUrl.add(url);
                        }
                    }
                }
            }
        } catch (JSONException jsonException) {
            Log.w(TAG, "Error parsing JSON: " + jsonException);
        }
        
        return imageUrl;
    }

    /**
     * Returns a {@link List} of {@link RankingItem} objects, accepting a {@link JSONArray} object
     * as parameter.
     * 
     * @param jsonArray
     *            the {@link JSONArray} containing the raw data
     * @return {@link List<RankingItem>}
     */
    private List<RankingItem> getRankingItems(JSONArray jsonArray) {
        // Used both for calendar items and for series; on a faulty element it logs and returns the
        // rankings read so far, never null.
        List<RankingItem> rankingItems = new ArrayList<RankingItem>();
        
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                RankingItem rankingItem = new RankingItem();
                
                if (jsonObject.has(FIELD_TYPE)) {
                    rankingItem.setType(jsonObject.getString(FIELD_TYPE));
                }
                
                if (jsonObject.has(FIELD_RANKING_PATH)) {
                    rankingItem.setRankingPath(jsonObject.getString(FIELD_RANKING_PATH));
                }
                
                rankingItems.add(rankingItem);
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing JSONArray: " + jsonException.getMessage());
        }
        
        return rankingItems;
    }
    
    /**
     * Creates a {@link List} of {@link SeriesItem} objects, accepting a {@link JSONArray} as
     * parameter.
     * 
     * @param jsonArray
     *            the {@link JSONArray} containing the raw data
     * @return {@link List<SeriesItem>}
     */
    private List<SeriesItem> getSeriesItems(JSONArray jsonArray) {
        // A series holds its own ranking and races lists, built by the same helpers as the
        // top-level calendar items, so the two levels share one structure; errors end this loop
        // but keep earlier series.
        List<SeriesItem> seriesItems = new ArrayList<SeriesItem>();
        
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SeriesItem seriesItem = new SeriesItem();
                
                if (jsonObject.has(FIELD_TITLE_EN)) {
                    seriesItem.setTitleEN(jsonObject.getString(FIELD_TITLE_EN));
                }
                
                if (jsonObject.has(FIELD_TITLE_DE)) {
                    seriesItem.setTitleDE(jsonObject.getString(FIELD_TITLE_DE));
                }
                
                if (jsonObject.has(FIELD_PATH_KEY)) {
                    seriesItem.setPathKey(jsonObject.getString(FIELD_PATH_KEY));
                }
                
                if (jsonObject.has(FIELD_RANKING)) {
                    seriesItem.setRanking(getRankingItems(jsonObject.getJSONArray(FIELD_RANKING)));
                }
                
                if (jsonObject.has(FIELD_RACES)) {
                    seriesItem.setRaces(getRaceItems(jsonObject.getJSONArray(FIELD_RACES)));
                }
                
                seriesItems.add(seriesItem);
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing JSONArray: " + jsonException.getMessage());
        }
        
        return seriesItems;
    }
    
    /**
     * Returns a {@link List} of {@link DriverItem} objects, accepting a {@link JSONArray} as
     * parameter.
     * 
     * @param jsonArray
     *            the {@link JSONArray} containing the raw data
     * @return {@link List<DriverItem>}
     */
    private List<DriverItem> getDriverItems(JSONArray jsonArray) {
        // Builds calendar drivers from the calendar keys (drivername, teamname, carname, and so
        // on), which differ from the live-timing driver keys handled by getDriverResult, even
        // though both produce DriverItem.
        List<DriverItem> driverItems = new ArrayList<DriverItem>();
        
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DriverItem driverItem = new DriverItem();
                
                if (jsonObject.has(FIELD_DRIVER_NAME)) {
                    driverItem.setDriverName(jsonObject.getString(FIELD_DRIVER_NAME));
                }
                
                if (jsonObject.has(FIELD_COUNTRY)) {
                    driverItem.setCountry(jsonObject.getString(FIELD_COUNTRY));
                }
                
                if (jsonObject.has(FIELD_MANUFACTURER)) {
                    driverItem.setManufacturer(jsonObject.getString(FIELD_MANUFACTURER));
                }
                
                if (jsonObject.has(FIELD_DRIVER_IDENTIFIER)) {
                    driverItem.setDriverIdentifier(jsonObject.getString(FIELD_DRIVER_IDENTIFIER));
                }
                
                if (jsonObject.has(FIELD_SHORT_NAME)) {
                    driverItem.setShortName(jsonObject.getString(FIELD_SHORT_NAME));
                }
                
                if (jsonObject.has(FIELD_TEAM_NAME)) {
                    driverItem.setTeamName(jsonObject.getString(FIELD_TEAM_NAME));
                }
                
                // The start number is read with getInt; a value that cannot be coerced to an int,
                // such as 12a, throws, ending the loop with only the earlier drivers kept.
                if (jsonObject.has(FIELD_START_NUMBER)) {
                    driverItem.setStartNumber(jsonObject.getInt(FIELD_START_NUMBER));
                }
                
                if (jsonObject.has(FIELD_CAR_NAME)) {
                    driverItem.setCarName(jsonObject.getString(FIELD_CAR_NAME));
                }
                
                driverItems.add(driverItem);
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing JSONArray: " + jsonException.getMessage());
        }
        
        return driverItems;
    }
    
    /**
     * Returns a {@link List} of {@link RaceItem} objects, accepting a {@link JSONArray} as
     * parameter.
     * 
     * @param jsonArray
     *            the {@link JSONArray} containing the raw data
     * @return {@link List<RaceItem>}
     */
    private List<RaceItem> getRaceItems(JSONArray jsonArray) {
        // Each race may carry a sessions list, parsed by getSessionItems; the race is added even
        // when that nested list comes back empty or partial.
        List<RaceItem> raceItems = new ArrayList<RaceItem>();
        
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                RaceItem raceItem = new RaceItem();
                
                if (jsonObject.has(FIELD_TITLE_EN)) {
                    raceItem.setTitleEN(jsonObject.getString(FIELD_TITLE_EN));
                }
                
                if (jsonObject.has(FIELD_TITLE_DE)) {
                    raceItem.setTitleDE(jsonObject.getString(FIELD_TITLE_DE));
                }
                
                if (jsonObject.has(FIELD_PATH_KEY)) {
                    raceItem.setPathKey(jsonObject.getString(FIELD_PATH_KEY));
                }
                
                if (jsonObject.has(FIELD_SESSIONS)) {
                    raceItem.setSessions(getSessionItems(jsonObject.getJSONArray(FIELD_SESSIONS)));
                }
                
                raceItems.add(raceItem);
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing JSONArray: " + jsonException.getMessage());
        }
        
        return raceItems;
    }
    
    /**
     * Returns a {@link List} of {@link SessionItem} objects, accepting a {@link JSONArray} as
     * parameter.
     * 
     * @param jsonArray
     *            the {@link JSONArray} containing the raw data
     * @return {@link List<SessionItem>}
     */
    private List<SessionItem> getSessionItems(JSONArray jsonArray) {
        // The date is kept as the raw string from the JSON; no parsing or validation happens here,
        // so format checks fall to whoever reads SessionItem.
        List<SessionItem> sessionItems = new ArrayList<SessionItem>();
        
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SessionItem sessionItem = new SessionItem();
                
                if (jsonObject.has(FIELD_DATE)) {
                    sessionItem.setDate(jsonObject.getString(FIELD_DATE));
                }
                
                if (jsonObject.has(FIELD_TYPE)) {
                    sessionItem.setType(jsonObject.getString(FIELD_TYPE));
                }
                
                sessionItems.add(sessionItem);
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing JSONArray: " + jsonException.getMessage());
        }
        
        return sessionItems;
    }
    
    /**
     * Returns a {@link List} of {@link NavItem} objects, accepting an {@link JSONArray} as
     * parameter.
     * 
     * @param jsonArray
     *            the {@link JSONArray} containing the raw data
     * @return {@link List<NavItem>}
     */
    public List<NavItem> getItems(JSONArray jsonArray) {
        // Builds a navigation tree. subItems are parsed by a recursive call to this method, whose
        // own catch keeps a fault in a child list from reaching this level, so the parent still
        // gets a partial child list; depth is limited only by the input.
        List<NavItem> navItems = new ArrayList<NavItem>();
        
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                NavItem navItem = new NavItem();
                
                if (jsonObject.has(FIELD_CONTENT_TYPE)) {
                    navItem.setContentType(jsonObject.getString(FIELD_CONTENT_TYPE));
                }
                
                if (jsonObject.has(FIELD_ICON_NAME)) {
                    navItem.setIconName(jsonObject.getString(FIELD_ICON_NAME));
                }
                
                if (jsonObject.has(FIELD_ITEM_ENABLED)) {
                    navItem.setItemEnabled(jsonObject.getBoolean(FIELD_ITEM_ENABLED));
                }
                
                if (jsonObject.has(FIELD_PATH_KEY)) {
                    navItem.setPathKey(jsonObject.getString(FIELD_PATH_KEY));
                }
                
                if (jsonObject.has(FIELD_TITLE_DE)) {
                    navItem.setTitleDE(jsonObject.getString(FIELD_TITLE_DE));
                }
                
                if (jsonObject.has(FIELD_TITLE_EN)) {
                    navItem.setTitleEN(jsonObject.getString(FIELD_TITLE_EN));
                }
                
                if (jsonObject.has(ARRAY_SUB_ITEMS)) {
                    navItem.setSubItems(getItems(jsonObject.getJSONArray(ARRAY_SUB_ITEMS)));
                }
                
                if (jsonObject.has(FIELD_SUB_NAV_IMG)) {
                    navItem.setSubNavImg(jsonObject.getString(FIELD_SUB_NAV_IMG));
                }
                
                navItems.add(navItem);
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing JSONArray: " + jsonException.getMessage());
        }
        
        return navItems;
    }
    
    /**
     * Returns a {@link DriverItem} from the given {@link JSONArray}
     * 
     * @param jsonArray
     *            {@link JSONArray}
     * @return {@link DriverItem}
     * @throws JSONException
     */
    private DriverItem getDriver(JSONArray jsonArray) throws JSONException {
        // Scans the row's cells in order and returns the driver of the first cell that has a
        // driver object; later cells are ignored, and null is returned when no cell has one.
        DriverItem driverItem = null;
        
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObjectRowItem = jsonArray.getJSONObject(i);
            
            if (jsonObjectRowItem.has(FIELD_LIVE_RESULT_DRIVER)) {
                JSONObject jsonObjectDriver = jsonObjectRowItem.getJSONObject(FIELD_LIVE_RESULT_DRIVER);
                driverItem = getDriverResult(jsonObjectDriver);
                break;
            }
        }
        
        return driverItem;
        
    }
    
    /**
     * Returns a {@link DriverItem} object from the given {@link JSONObject}
     * 
     * @param jsonObject
     *            {@link JSONObject}
     * @return {@link DriverItem}
     */
    private DriverItem getDriverResult(JSONObject jsonObject) {
        // Maps live-result driver keys onto a DriverItem: number becomes the start number and
        // constructor becomes the manufacturer. Errors are logged and the partly filled item is
        // returned, so the result is never null.
        DriverItem driverItem = new DriverItem();
        
        try {
            if (jsonObject.has(FIELD_LIVE_RESULT_DRIVER_NAME)) {
                driverItem.setDriverName(jsonObject.getString(FIELD_LIVE_RESULT_DRIVER_NAME));
            }
            
            if (jsonObject.has(FIELD_LIVE_RESULT_DRIVER_SHORTNAME)) {
                driverItem.setShortName(jsonObject.getString(FIELD_LIVE_RESULT_DRIVER_SHORTNAME));
            }
            
            if (jsonObject.has(FIELD_LIVE_RESULT_DRIVER_NUMBER)) {
                driverItem.setStartNumber(jsonObject.getInt(FIELD_LIVE_RESULT_DRIVER_NUMBER));
            }
            
            if (jsonObject.has(FIELD_LIVE_RESULT_DRIVER_CONSTRUCTOR)) {
                driverItem.setManufacturer(jsonObject.getString(FIELD_LIVE_RESULT_DRIVER_CONSTRUCTOR));
            }
            
            if (jsonObject.has(FIELD_LIVE_RESULT_DRIVER_TEAM)) {
                driverItem.setTeamName(jsonObject.getString(FIELD_LIVE_RESULT_DRIVER_TEAM));
            }
            
            if (jsonObject.has(FIELD_LIVE_RESULT_DRIVER_CAR)) {
                driverItem.setCarName(jsonObject.getString(FIELD_LIVE_RESULT_DRIVER_CAR));
            }
            
            if (jsonObject.has(FIELD_LIVE_RESULT_DRIVER_COUNTRY)) {
                driverItem.setCountry(jsonObject.getString(FIELD_LIVE_RESULT_DRIVER_COUNTRY));
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing RaceData object: " + jsonException.getMessage());
        }
        
        return driverItem;
    }
    
    /**
     * Returns a {@link RaceData} data object.
     * 
     * @param jsonObject
     *            the {@link JSONObject} containing the raw data
     * @return {@link RaceData}
     */
    private RaceData getRaceData(JSONObject jsonObject) {
        // The lap count is read as an int and the six session bounds as longs. A failure on one
        // key logs and returns the object with the keys read before it, leaving the rest at their
        // defaults.
        RaceData raceData = new RaceData();
        
        try {
            if (jsonObject.has(FIELD_RACE_DATA_LAPS)) {
                raceData.setLaps(jsonObject.getInt(FIELD_RACE_DATA_LAPS));
            }
            
            if (jsonObject.has(FIELD_RACE_DATA_PRACTICE_START)) {
                raceData.setPracticeStart(jsonObject.getLong(FIELD_RACE_DATA_PRACTICE_START));
            }
            
            if (jsonObject.has(FIELD_RACE_DATA_PRACTICE_END)) {
                raceData.setPracticeEnd(jsonObject.getLong(FIELD_RACE_DATA_PRACTICE_END));
            }
            
            if (jsonObject.has(FIELD_RACE_DATA_QUALIFYING_START)) {
                raceData.setQualifyingStart(jsonObject.getLong(FIELD_RACE_DATA_QUALIFYING_START));
            }
            
            if (jsonObject.has(FIELD_RACE_DATA_QUALIFYING_END)) {
                raceData.setQualifyingEnd(jsonObject.getLong(FIELD_RACE_DATA_QUALIFYING_END));
            }
            
            if (jsonObject.has(FIELD_RACE_DATA_RACE_START)) {
                raceData.setRaceStart(jsonObject.getLong(FIELD_RACE_DATA_RACE_START));
            }
            
            if (jsonObject.has(FIELD_RACE_DATA_RACE_END)) {
                raceData.setRaceEnd(jsonObject.getLong(FIELD_RACE_DATA_RACE_END));
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing RaceData object: " + jsonException.getMessage());
        }
        
        return raceData;
    }
    
    /**
     * Creates a {@link LiveTiming} object with the given {@link JSONObject}.
     * @param jsonObject {@link JSONObject}
     * @return {@link LiveTiming}
     * @throws JSONException
     */
    public LiveTiming getLiveTiming(JSONObject jsonObject) throws JSONException {
        // Reads the current time in two forms and three nested parts. Each nested builder catches
        // its own errors, so the catch here sees only top-level faults, such as race holding a
        // non-object, and returns the object with whatever was set before that.
        LiveTiming liveTiming = new LiveTiming();
        
        try {
            if (jsonObject.has(FIELD_NOW)) {
                liveTiming.setNow(jsonObject.getLong(FIELD_NOW));
            }
            
            if (jsonObject.has(FIELD_NOW_STR)) {
                liveTiming.setNowString(jsonObject.getString(FIELD_NOW_STR));
            }
            
            if (jsonObject.has(JSON_OBJECT_RACE)) {
                JSONObject jsonObjectRace = jsonObject.getJSONObject(JSON_OBJECT_RACE);
                liveTiming.setRace(getRaceObject(jsonObjectRace));
            }
            
            if (jsonObject.has(JSON_OBJECT_SESSION)) {
                JSONObject jsonObjectSession = jsonObject.getJSONObject(JSON_OBJECT_SESSION);
                liveTiming.setSession(getSessionObject(jsonObjectSession));
            }
            
            if (jsonObject.has(JSON_OBJECT_DATA)) {
                JSONObject jsonObjectData = jsonObject.getJSONObject(JSON_OBJECT_DATA);
                liveTiming.setData(getDataObject(jsonObjectData));
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing JSONArray: " + jsonException.getMessage());
        }
        
        return liveTiming;
    }
    
    /**
     * Builds one Race per entry, with its event, time and sessions, then derives race and
     * qualifying bounds from session ids. Errors are caught and logged, returning the races
     * completed so far.
     */
    public ArrayList<Race> getActiveRaces(JSONArray jsonArray) throws JSONException {
        ArrayList<Race> raceList = new ArrayList<Race>();
        
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Race race = new Race();
                // Staying null marks a missing sessions key, so the derived bounds are left unset;
                // an empty sessions array still runs the lookups below, each of which then returns
                // 0.
                List<Session> sessions = null;
                
                if (jsonObject.has(FIELD_EVENT)) {
                    race.setEvent(jsonObject.getString(FIELD_EVENT));
                }
                
                if (jsonObject.has(FIELD_NOW)) {
                    race.setNow(jsonObject.getLong(FIELD_NOW));
                }
                
                if (jsonObject.has(FIELD_SESSIONS)) {
                    sessions = getSessions(jsonObject.getJSONArray(FIELD_SESSIONS));
                    race.setSessions(sessions);
                }
                
                if (sessions != null) {
                    // Looks up sessions by fixed ids. For example, sessions [{"id":"dtm race
                    // 1","start":100,"end":200}] give race 1 start 100 and end 200, while race 2
                    // start and end and qualifying 2 start are all 0.
                    race.setRace1Start(getRaceStartDate(sessions, "dtm race 1"));
                    race.setRace2Start(getRaceStartDate(sessions, "dtm race 2"));
                    race.setRace1End(getRaceEndDate(sessions, "dtm race 1"));
                    race.setRace2End(getRaceEndDate(sessions, "dtm race 2"));
                    race.setQualifying2Start(getRaceStartDate(sessions, "dtm qualifying 2"));
                }
                
                raceList.add(race);
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing JSONArray: " + jsonException.getMessage());
        }
        
        return raceList;
    }
    
    /**
     * Linear scan returning the start of the first session whose id equals the given one exactly,
     * so case and spacing must match; 0 when no session matches.
     */
    private long getRaceStartDate(List<Session> sessions, String id) {
        for (Session session : sessions) {
            if (session.getId().equals(id)) {
                return session.getStart();
            }
        }
        
        return 0;
    }
    
    /**
     * Same lookup as getRaceStartDate but returns the end; with duplicate ids both helpers take
     * the first match, so start and end come from the same session.
     */
    private long getRaceEndDate(List<Session> sessions, String id) {
        for (Session session : sessions) {
            if (session.getId().equals(id)) {
                return session.getEnd();
            }
        }
        
        return 0;
    }
    
    /**
     * Reads the full set of session flags for active races, including live_layer and stops, which
     * getSessionObject does not read. A fault logs and returns the sessions built so far.
     */
    private List<Session> getSessions(JSONArray jsonArray) {
        List<Session> sessionList = new ArrayList<Session>();
        
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Session session = new Session();
                
                if (jsonObject.has(FIELD_COUNTDOWN)) {
                    session.setCountdown(jsonObject.getBoolean(FIELD_COUNTDOWN));
                }
                
                if (jsonObject.has(FIELD_END)) {
                    session.setEnd(jsonObject.getLong(FIELD_END));
                }
                
                // The countdown id constant holds the same key as the plain id constant, so this
                // reads the session's id.
                if (jsonObject.has(FIELD_COUNTDOWN_ID)) {
                    session.setId(jsonObject.getString(FIELD_COUNTDOWN_ID));
                }
                
                if (jsonObject.has(FIELD_LAPS)) {
                    session.setLaps(jsonObject.getBoolean(FIELD_LAPS));
                }
                
                if (jsonObject.has(FIELD_LIVE_LAYER)) {
                    session.setLiveLayer(jsonObject.getBoolean(FIELD_LIVE_LAYER));
                }
                
                if (jsonObject.has(FIELD_NAME)) {
                    session.setName(jsonObject.getString(FIELD_NAME));
                }
                
                if (jsonObject.has(FIELD_START)) {
                    session.setStart(jsonObject.getLong(FIELD_START));
                }
                
                if (jsonObject.has(FIELD_STOPS)) {
                    session.setStops(jsonObject.getBoolean(FIELD_STOPS));
                }
                
                if (jsonObject.has(FIELD_TIMER)) {
                    session.setTimer(jsonObject.getBoolean(FIELD_TIMER));
                }
                
                sessionList.add(session);
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing JSONArray: " + jsonException.getMessage());
        }
        
        return sessionList;
    }
    
    /**
     * The message, table and countdown are each optional. Their builders catch internally, so this
     * catch handles only a key present with a non-object value, and that also skips any parts
     * after it.
     */
    private Data getDataObject(JSONObject jsonObject) {
        Data data = new Data();
        
        try {
            if (jsonObject.has(JSON_OBJECT_MESSAGE)) {
                JSONObject jsonObjectMessage = jsonObject.getJSONObject(JSON_OBJECT_MESSAGE);
                data.setMessage(getMessageObject(jsonObjectMessage));
            }
            
            if (jsonObject.has(JSON_OBJECT_TABLE)) {
                JSONObject jsonObjectTable = jsonObject.getJSONObject(JSON_OBJECT_TABLE);
                data.setTable(getTableObject(jsonObjectTable));
            }
            
            if (jsonObject.has(JSON_OBJECT_COUNTDOWN)) {
                JSONObject jsonObjectCountdown = jsonObject.getJSONObject(JSON_OBJECT_COUNTDOWN);
                data.setCountdown(getCountdownObject(jsonObjectCountdown));
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing Data object: " + jsonException.getMessage());
        }
        
        return data;
    }
    
    /**
     * Order matters here: a faulty header list throws before the legend and values are read, so
     * both stay unset, while a faulty values list leaves the header and legend already set.
     */
    private Table getTableObject(JSONObject jsonObject) {
        Table table = new Table();
        
        try {
            if (jsonObject.has(FIELD_TIME)) {
                table.setTime(jsonObject.getString(FIELD_TIME));
            }
            
            if (jsonObject.has(FIELD_LAP)) {
                table.setLap(jsonObject.getString(FIELD_LAP));
            }
            
            if (jsonObject.has(FIELD_ARRAY_HEADER)) {
                JSONArray jsonArrayHeader = jsonObject.getJSONArray(FIELD_ARRAY_HEADER);
                List<TableItem> headerList = getTableItemList(jsonArrayHeader);
                table.setHeaderList(headerList);
            }
            
            if (jsonObject.has(FIELD_ARRAY_LEGEND)) {
                JSONArray jsonArrayLegend = jsonObject.getJSONArray(FIELD_ARRAY_LEGEND);
                List<TableItem> legendList = getTableItemList(jsonArrayLegend);
                table.setLegendList(legendList);
            }
            
            if (jsonObject.has(FIELD_ARRAY_VALUES)) {
                JSONArray jsonArrayValues = jsonObject.getJSONArray(FIELD_ARRAY_VALUES);
                List<ValuesRow> valuesList = getValuesRowList(jsonArrayValues);
                table.setValuesRowList(valuesList);
            }
            
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing Table object: " + jsonException.getMessage());
        }
        
        return table;
    }
    
    /**
     * Each entry of values must itself be an array of cells. The cells become TableItems, and the
     * cell at the driver position is parsed again into the row's driver; any fault throws up to
     * getTableObject.
     */
    private List<ValuesRow> getValuesRowList(JSONArray jsonArray) throws JSONException {
        List<ValuesRow> rowList = new ArrayList<ValuesRow>();
        
        for (int i = 0; i < jsonArray.length(); i++) {
            ValuesRow valuesRow = new ValuesRow();
            JSONArray jsonArrayRow = jsonArray.getJSONArray(i);
            List<TableItem> rowObjectList = getTableItemList(jsonArrayRow);
            valuesRow.setRowItemList(rowObjectList);
            valuesRow.setDriver(getRowDriver(jsonArrayRow));
            rowList.add(valuesRow);
        }
        
        return rowList;
    }
    
    /**
     * Reads the cell at DRIVER_POSITION and builds a driver from its content object; a cell
     * without content yields null, and a row too short to have that cell throws.
     */
    private DriverItem getRowDriver(JSONArray jsonArray) throws JSONException {
        JSONObject jsonObjectRowItem = jsonArray.getJSONObject(DRIVER_POSITION);
        DriverItem driverItem = null;
        
        if (jsonObjectRowItem.has(FIELD_CONTENT)) {
            JSONObject jsonObjectContent = jsonObjectRowItem.getJSONObject(FIELD_CONTENT);
            driverItem = getDriverResult(jsonObjectContent);
        }
        
        return driverItem;
    }
    
    /**
     * One converter serves header, legend and row cells: each object yields a TableItem with
     * optional id, content and color, and a non-object element throws to the caller.
     */
    private List<TableItem> getTableItemList(JSONArray jsonArray) throws JSONException {
        List<TableItem> headerList = new ArrayList<TableItem>();
        
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            TableItem tableItem = new TableItem();
            
            if (jsonObject.has(FIELD_HEADER_ID)) {
                tableItem.setId(jsonObject.getString(FIELD_HEADER_ID));
            }
            
            if (jsonObject.has(FIELD_HEADER_CONTENT)) {
                tableItem.setContent(jsonObject.getString(FIELD_HEADER_CONTENT));
            }
            
            if (jsonObject.has(FIELD_LIVE_RESULT_COLOR)) {
                tableItem.setColor(jsonObject.getString(FIELD_LIVE_RESULT_COLOR));
            }
            
            headerList.add(tableItem);
        }
        
        return headerList;
    }
    
    /**
     * Both fields are optional; the timestamp is read as a long, and a failure there still returns
     * the message with its content set.
     */
    private Message getMessageObject(JSONObject jsonObject) {
        Message message = new Message();
        
        try {
            if (jsonObject.has(FIELD_CONTENT)) {
                message.setContent(jsonObject.getString(FIELD_CONTENT));
            }
            
            if (jsonObject.has(FIELD_TIMESTAMP)) {
                message.setTimestamp(jsonObject.getLong(FIELD_TIMESTAMP));
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing Message object: " + jsonException.getMessage());
        }
        
        return message;
    }
    
    /**
     * Reads id, name and start; on error, the fields set before the failing key are kept and the
     * rest stay at the Countdown defaults.
     */
    private Countdown getCountdownObject(JSONObject jsonObject) {
        Countdown countdown = new Countdown();
        
        try {
            if (jsonObject.has(FIELD_COUNTDOWN_ID)) {
                countdown.setId(jsonObject.getString(FIELD_COUNTDOWN_ID));
            }
            
            if (jsonObject.has(FIELD_COUNTDOWN_NAME)) {
                countdown.setName(jsonObject.getString(FIELD_COUNTDOWN_NAME));
            }
            
            if (jsonObject.has(FIELD_COUNTDOWN_START)) {
                countdown.setStart(jsonObject.getLong(FIELD_COUNTDOWN_START));
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing Countdown object: " + jsonException.getMessage());
        }
        
        return countdown;
    }
    
    /**
     * Reads only event and laps. Laps is read as an int here, while getSessions and
     * getSessionObject read the same laps key as a boolean, so the JSON type depends on which
     * object carries it.
     */
    private Race getRaceObject(JSONObject jsonObject) {
        Race race = new Race();
        
        try {
            if (jsonObject.has(FIELD_EVENT)) {
                race.setEvent(jsonObject.getString(FIELD_EVENT));
            }
            
            if (jsonObject.has(FIELD_LAPS)) {
                race.setLaps(jsonObject.getInt(FIELD_LAPS));
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing Race object: " + jsonException.getMessage());
        }
        
        return race;
    }
    
    /**
     * Reads the single current session of a live-timing response. Unlike getSessions it does not
     * read live_layer or stops, so those stay at the Session defaults on this path.
     */
    private Session getSessionObject(JSONObject jsonObject) {
        Session session = new Session();
        
        try {
            if (jsonObject.has(FIELD_COUNTDOWN_ID)) {
                session.setId(jsonObject.getString(FIELD_COUNTDOWN_ID));
            }
            
            if (jsonObject.has(FIELD_COUNTDOWN_NAME)) {
                session.setName(jsonObject.getString(FIELD_COUNTDOWN_NAME));
            }
            
            if (jsonObject.has(FIELD_COUNTDOWN_START)) {
                session.setStart(jsonObject.getLong(FIELD_COUNTDOWN_START));
            }
            
            if (jsonObject.has(FIELD_END)) {
                session.setEnd(jsonObject.getLong(FIELD_END));
            }
            
            if (jsonObject.has(FIELD_TIMER)) {
                session.setTimer(jsonObject.getBoolean(FIELD_TIMER));
            }
            
            if (jsonObject.has(FIELD_COUNTDOWN)) {
                session.setCountdown(jsonObject.getBoolean(FIELD_COUNTDOWN));
            }
            
            if (jsonObject.has(FIELD_LAPS)) {
                session.setLaps(jsonObject.getBoolean(FIELD_LAPS));
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Error parsing Session object: " + jsonException.getMessage());
        }
        
        return session;
    }


}
