/*
 * Fetches app data from remote endpoints and turns it into model objects, using SharedPreferences
 * copies and a bundled raw resource as fallbacks when a fetch or parse fails. A single lazily
 * created instance keeps state between calls: the race calendar, the multimedia list and its fetch
 * time, a paging offset for the social stream, an active-races flag, and a static map of on-screen
 * view rectangles. Result CSVs go from getResults or getDTMResults through CSVFile into the
 * parseResultsCSV overloads, which store each parsed list under a key and read the stored copy
 * back when parsing yields null. setRaceCalendar has to run before getDTMDriverDetails can match
 * any driver, and getMultimediaFromBackend fills the video list that updateVideoDetails writes
 * into. saveTouchArea must record a view id before the touch queries look it up.
 */
package com.torvatec.motorsport.manager.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.http.AndroidHttpClient;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.application.BMWMotorsportApplication;
import com.torvatec.motorsport.constants.Constants;
import com.torvatec.motorsport.constants.enums.DTMRaceName;
import com.torvatec.motorsport.constants.enums.GtSportRaceName;
import com.torvatec.motorsport.constants.enums.IWSCRaceName;
import com.torvatec.motorsport.constants.enums.RankingType;
import com.torvatec.motorsport.constants.enums.ResultType;
import com.torvatec.motorsport.constants.enums.SportsTrophyRaceName;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.data.csv.CSVFile;
import com.torvatec.motorsport.data.jsonobjects.livetiming.LiveTiming;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Race;
import com.torvatec.motorsport.data.objects.multimedia.Multimedia;
import com.torvatec.motorsport.data.objects.multimedia.MultimediaItem;
import com.torvatec.motorsport.data.objects.ranking.Ranking;
import com.torvatec.motorsport.data.objects.socialmedia.base.BaseItem;
import com.torvatec.motorsport.data.objects.socialmedia.base.Comment;
import com.torvatec.motorsport.data.objects.socialmedia.fanfeed.FanFeed;
import com.torvatec.motorsport.data.racecalendar.DriverItem;
import com.torvatec.motorsport.data.racecalendar.RaceCalendar;
import com.torvatec.motorsport.manager.json.JSONManager;
import com.torvatec.motorsport.parser.news.NewsParser;
import com.torvatec.motorsport.parser.videodetail.VideoDetailParser;
import com.torvatec.motorsport.utils.csv.CSVUtils;
import com.torvatec.motorsport.utils.json.JSONUtils;
import com.torvatec.motorsport.utils.lazyload.ImageLoader;
import com.torvatec.motorsport.utils.location.LocationUtils;
import com.torvatec.motorsport.utils.serialize.ObjectSerializer;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data layer to abstract from where data is retrieved.
 *
 */
public final class DataManager {

    /**
     * Log tag used by most, but not all, log calls in this class.
     */
    private final static String TAG = "DataManager";

    /**
     * SharedPreferences key under which the last successfully parsed news list is stored and read
     * back by getNews.
     */
    private static final String CACHED_NEWS = "cachedNews";

    /**
     * Reference to DataManager object, implementation of Singleton pattern
     */
    private static DataManager sDataManager;

    /**
     * Multimedia object stores video list
     */
    private Multimedia multimedia;
    /**
     * Video list taken from the last multimedia object Gson parsed; updateVideoDetails replaces
     * entries in place by index.
     */
    private List<MultimediaItem> videos;
    /**
     * Loaded once from JSONManager on first use; a null result leaves this null, so the next call
     * asks JSONManager again.
     */
    private BMWMotorsportContent mContent;
    private String mLastUpdate = "";
    private long mUpcomingRaceTime = -1L;
    /**
     * Stays null until setRaceCalendar runs; while null, getDTMDriverDetails returns an empty
     * list.
     */
    private RaceCalendar raceCalendar;
    /**
     * Epoch milliseconds of the last multimedia parse that produced a non-null object; the initial
     * 0 means none yet, and isMultimediaValid treats that as invalid.
     */
    private long multimediaLastUpdated;
    /**
     * Count of social-stream items already received; it is sent as the offset query parameter and
     * grows by each page's data length until resetSocialMediaOffset sets it back to 0.
     */
    private int socialMediaOffset = 0;
    /**
     * Static, keyed by view id, holding rectangles in screen coordinates; a later saveTouchArea
     * for the same id overwrites the earlier one.
     */
    private static HashMap<Integer, Rect> touchAreas = new HashMap<Integer, Rect>();

    /**
     * Starts true, so anyFutureActiveRace reports true until setActiveRaces is called.
     */
    private boolean activeRaces = true;

    /**
     * Private so instances come only from getInstance.
     */
    private DataManager() {

    }

    /**
     * Synchronized so two threads making the first call cannot each create an instance; later
     * calls just return the stored one.
     */
    public static synchronized DataManager getInstance() {
        if (sDataManager == null) {
            sDataManager = new DataManager();
        }
        return sDataManager;
    }

    /**
     * Retrieves the BMWMotorsportContent object from the JSONManager
     *
     * @return mContent BMWMotorsportContent
     */
    public BMWMotorsportContent getBMWMotorsportContent() {
        // The content is cached only once it is non-null.
        if (mContent == null) {
            JSONManager jsonManager = JSONManager.getInstance();
            mContent = jsonManager.getBMWMotorsportContent();
        }
        return mContent;
    }

    /**
     * Retrieves the set of upcoming races from the back end, falling back to the bundled raw file.
     */
    public JSONArray getRaceCalendarJsonArray() {
        // The bundled resource is opened before the fetch so every fallback branch can hand it to
        // getRaceCalendarFromRawFile; the success branch closes it instead.
        InputStream is = BMWMotorsportApplication.getContext().getResources().openRawResource(R.raw.raceseries);
        Log.d("Motorsport", "Trying to get raceseries.json from http://www.apexracing.example/content/dam/apex/sportsmarketing/Apex_Racing/APP%20Content/v6/raceseries_fp3.json");

        InputStream urlStream = null;
        try {
            // Reads the remote body line by line and joins the lines with no separator; JSON does
            // not depend on line breaks between tokens, so the text still parses.
            final URL url = new URL("http://www.apexracing.example/content/dam/apex/sportsmarketing/Apex_Racing/APP%20Content/v6/raceseries_fp3.json");
            URLConnection urlConnection = url.openConnection();
            urlStream = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlStream,
                    Charset.defaultCharset()));
            StringBuilder out = new StringBuilder();
            String line;
            while (((line = reader.readLine()) != null)) {
                out.append(line);
            }

            // Close the streams
            reader.close();
            urlStream.close();

            String jsonString = out.toString();

            if (jsonString != null) {
                // A body that is not a JSON array throws JSONException, which falls back to the
                // bundled file.
                JSONArray jsonArray = new JSONArray(jsonString);
                closeInputStream(is, true);
                return jsonArray;
            } else {
                Log.e(TAG, "JSON String from InputStream URL was null");
                return getRaceCalendarFromRawFile(is);
            }
        } catch (IOException err) {
            Log.w(TAG, "Error creating URL for RaceSeries:" + err.getMessage());
            return getRaceCalendarFromRawFile(is);
        } catch (JSONException err) {
            Log.e(TAG, "Error creating JSON: " + err.getMessage());
            return getRaceCalendarFromRawFile(is);
        } finally {
            // Closes the remote stream on the exception paths, where the try block did not reach
            // its own close.
            closeInputStream(urlStream, true);
        }
    }

    /**
     * Getter for raceCalendar
     * @return RaceCalendar
     */
    public RaceCalendar getRaceCalendar() {
        return raceCalendar;
    }

    /**
     * Set raceCalendar from JSONUtils
     * @param jsonArray JSONArray
     */
    public void setRaceCalendar(JSONArray jsonArray) {
        // Replaces any earlier calendar with the one JSONUtils builds from the array.
        JSONUtils jsonUtils = new JSONUtils();
        raceCalendar = jsonUtils.getRaceCalendar(jsonArray);
    }

    /**
     * Reads and closes the bundled stream and returns null if reading or parsing fails, so
     * getRaceCalendarJsonArray returns null when both sources fail.
     */
    private JSONArray getRaceCalendarFromRawFile(InputStream is) {

        try {

            BufferedReader reader = new BufferedReader(new InputStreamReader(is,
                    Charset.defaultCharset()));
            StringBuilder out = new StringBuilder();
            String line;
            while (((line = reader.readLine()) != null)) {
                out.append(line);
            }

            // Close the streams
            reader.close();
            is.close();

            String jsonString = out.toString();
            if (jsonString != null) {
                return new JSONArray(jsonString);
            } else {
                Log.e(TAG, "JSON String from InputStream was null");

                return null;
            }
        } catch (JSONException err) {
            Log.e(TAG, "Error creating JSON: " + err.getMessage());
            return null;
        } catch (IOException err) {
            Log.w(TAG, "Error reading raceseries.json:" + err.getMessage());
            return null;
        }
    }

    /**
     * Takes the RaceCalendar object from JSONUtils, and gets details of the drivers via the results CSVs. The two are
     * then combined in the returned list.
     *
     * @param rankingType RankingType
     * @return List<DriverItem>
     */
    public List<DriverItem> getDTMDriverDetails(RankingType rankingType) {
        // Rankings come from getResults, so this may be a freshly parsed list, the stored list
        // from an earlier fetch, or null.
        List<Ranking> driverRankingList = getResults(rankingType, Constants.getRankingUrl(rankingType));
        // The tablet resource flag decides whether per-track points and names are copied onto
        // matched drivers.
        boolean isTablet = BMWMotorsportApplication.getContext().getResources().getBoolean(R.bool.isTablet);
        List<DriverItem> driverInfoList = new ArrayList<DriverItem>();

        if (raceCalendar != null) {
            // Only the drivers of the first calendar item are searched for matches.
            List<DriverItem> driverItemList = raceCalendar.getRaceCalendarItems().get(0).getDrivers();

            if (driverRankingList != null && !driverRankingList.isEmpty()) {
                // Walks the rankings in order, so the output follows ranking order; each row is
                // matched, ignoring case, against a driver's identifier or name, rows without a
                // match are dropped, and drivers that match no row are left out.
                for (int i = 0; i < driverRankingList.size(); i++) {

                    String strname = driverRankingList.get(i).getDriverName();

                    if (strname != null) {

                        for (DriverItem driverItem : driverItemList) {

                            if (strname.equalsIgnoreCase(driverItem.getDriverIdentifier())
                                    || strname.equalsIgnoreCase(driverItem.getDriverName())) {
                                driverItem.setDriverName(driverItem.getDriverName());
                                driverItem.setDriverCar(driverRankingList.get(i).getDriverCar());
                                driverItem.setTotalPoints(driverRankingList.get(i).getTotalPoints());
                                driverItem.setPosition(driverRankingList.get(i).getPosition());

                                if (isTablet) {
                                    driverItem.setRaceTrackPoints(driverRankingList.get(i).getRaceTrackPointsList());
                                    // Only rows with index below 4 get track names: index 3 gives
                                    // rank 1 and passes, index 4 gives rank 2 and does not.
                                    int rank = i - 2;
                                    if (rank < 2) {
                                        driverItem.setRaceTrackNames(driverRankingList.get(i).getRaceTrackNameList());
                                    }

                                }

                                // The calendar's own DriverItem objects are changed in place, so
                                // the copied ranking data also shows up through getRaceCalendar.
                                driverInfoList.add(driverItem);

                                // Stops at the first matching driver, so each ranking row adds at
                                // most one item.
                                break;
                            }
                        }
                    }
                }
            }
        }

        return driverInfoList;
    }

    /**
     * Parses the CSVs resulting form getResults dependent of the RankingType & RaceCalendar. Priority is given to
     * the fetched objects over those stored in SharedPreferences, which are a fall-back position.
     *
     * @param rankingType RankingType
     * @param csvList List<String[]>
     * @return List<Object>
     */
    private List parseResultsCSV(Context context, List csvList, Enum rankingType) {
        // Chooses a parser by the enum's class: the three race-name enums go to per-series result
        // parsers, and RankingType constants go through the switch; a RankingType value the switch
        // does not list leaves list null.
        CSVUtils csvUtils = new CSVUtils();
        List list = null;

        if (rankingType instanceof IWSCRaceName) {
            // Parse for IWSC
            list = csvUtils.getIWSCResults(csvList);
        } else if (rankingType instanceof SportsTrophyRaceName) {
            // Parse for Sports Trophy results
            list = csvUtils.getSportsTrophyResults(csvList);
        } else if (rankingType instanceof GtSportRaceName) {
            // Parse for GT Sport results
            list = csvUtils.getGtSportResults(csvList);
        } else if (rankingType instanceof RankingType) {

            switch ((RankingType) rankingType) {

                // IWSC_DRIVER and DTM_DRIVER use the same driver-ranking parser; IWSC_TEAM is the
                // only case that also needs the context.
                case IWSC_DRIVER:
                    list = csvUtils.getDriverRankings(csvList);
                    break;
                case IWSC_MANUFACTURER:
                    list = csvUtils.getIWSCManufacturerRankings(csvList);
                    break;
                case IWSC_TEAM:
                    list = csvUtils.getIWSCTeamRankings(context, csvList);
                    break;
                case DTM_DRIVER:
                    list = csvUtils.getDriverRankings(csvList);
                    break;
                case DTM_MANUFACTURER:
                    list = csvUtils.getManufacturerRankings(csvList);
                    break;
                case DTM_TEAM:
                    list = csvUtils.getDTMTeamRankings(csvList);
                    break;
            }
        }

        // A fresh list overwrites the stored copy under the series-aware key; a null list is
        // replaced by the stored copy, which may itself be null if nothing was ever stored under
        // that key.
        if (list != null) {
            storeResultList(context, list, getResultsKey(rankingType));
        } else {
            list = getStoredResultList(getResultsKey(rankingType));
        }

        return list;
    }

    /**
     * Retrieves the set of DTM race results from the back end.
     */
    public List getDTMResults(DTMRaceName raceName, String resultsPath) {
        // Fetches one CSV per URL, and the URL at index i is parsed as ResultType.getEnum(i), so
        // the URL order must follow the ResultType order.
        InputStream is = null;
        // Starts true; once any stream is handed to CSVFile it becomes false and stays false for
        // the rest of the loop, so closeInputStream then does not close the stream.
        boolean closeStream = true;
        Context context = BMWMotorsportApplication.getContext();
        List<String> raceUrlList = Constants.getRaceUrl(raceName, resultsPath);

        List list;

        // With no URLs the method returns null rather than an empty list, and no stored results
        // are read.
        if (raceUrlList.isEmpty()) {
            list = null;
            Log.e(TAG, "No URLs for DTMRaceName: " + raceName.toString());
        } else {

            // Every URL adds exactly one entry, either a parsed list or a stored one, which can be
            // null, so positions in the result match the URL and ResultType indexes.
            list = new ArrayList();
            for (int i = 0; i < raceUrlList.size(); i++) {

                try {

                    final URL url = new URL(raceUrlList.get(i));
                    URLConnection urlConnection = url.openConnection();
                    final InputStream inputStream = urlConnection.getInputStream();
                    is = inputStream;

                    if (is != null) {

                        CSVFile csvFile = new CSVFile(inputStream);
                        closeStream = false;
                        List<String[]> csvList = csvFile.read();

                        if (csvList == null || csvList.isEmpty()) {
                            Log.w(TAG, "CSVFile did not return any results for " + raceName + "-" + ResultType.getEnum(i));
                            addStoredResultsIfAny(list, raceName, i);
                        } else {
                            list.add(parseResultsCSV(context, csvList, raceName, ResultType.getEnum(i)));
                        }
                    } else {
                        addStoredResultsIfAny(list, raceName, i);
                        Log.w(TAG, "InputStream returned was null");
                    }
                } catch (MalformedURLException err) {
                    addStoredResultsIfAny(list, raceName, i);
                    Log.w(TAG, "MalformedURLException error: " + err.getMessage());
                } catch (IOException err) {
                    addStoredResultsIfAny(list, raceName, i);
                    Log.w(TAG, "InputStream error: " + err.getMessage());
                } finally {
                    closeInputStream(is, closeStream);
                }
            }
        }

        return list;
    }

    private void addStoredResultsIfAny(List list, DTMRaceName raceName, int i) {
        // Builds the key as race name, a hyphen and the result type, the same key the DTM
        // parseResultsCSV stores under, so the fallback reads what an earlier successful fetch of
        // that slot wrote.
        list.add(getStoredResultList(raceName.toString() + "-" + ResultType.getEnum(i).toString()));
    }

    /**
     * Parses the CSVs resulting from getDTMResults dependent of the race and result type. Priority is given to the
     * fetched objects over those stored in SharedPreferences, which are a fall-back position.
     *
     * @param csvList List<String[]>
     * @param raceName DTMRaceName
     * @param resultType ResultType
     * @return List<Object>
     */
    private List parseResultsCSV(Context context, List csvList, DTMRaceName raceName, ResultType resultType) {
        CSVUtils csvUtils = new CSVUtils();
        // Unlike the RankingType overload, the race and result type only choose the storage key;
        // all DTM result CSVs use the same parser.
        List list = csvUtils.getDTMResults(csvList);

        if (list != null) {
            storeResultList(context, list, raceName.toString() + "-" + resultType.toString());
        } else {
            list = getStoredResultList(raceName.toString() + "-" + resultType.toString());
        }

        return list;
    }

    /**
     * Retrieves the set of results for a given url.
     */
    public List getResults(Enum rankingType, String url) {
        // Returns null for a null or empty URL without reading any stored copy; an empty CSV or an
        // IOException falls back to the stored list.
        InputStream is = null;
        boolean closeStream = true;
        Context context = BMWMotorsportApplication.getContext();

        Log.d(TAG, "url = " + url);

        if (url == null || url.isEmpty()) {

            if (rankingType != null) {
                Log.e(TAG, "No URL for enumName: " + rankingType.toString());
            }

            return null;
        }

        try {

            final URL resultsUrl = new URL(url);
            URLConnection urlConnection = resultsUrl.openConnection();
            final InputStream inputStream = urlConnection.getInputStream();
            is = inputStream;

            if (is != null) {

                CSVFile csvFile = new CSVFile(inputStream);
                closeStream = false;
                List<String[]> csvList = csvFile.read();

                if (csvList == null || csvList.isEmpty()) {
                    Log.e(TAG, "CSVFile did not return any results");
                    return getStoredResultList(getResultsKey(rankingType));
                }

                // parseResultsCSV stores the new list or, if parsing gives null, falls back to the
                // stored one itself.
                return parseResultsCSV(context, csvList, rankingType);
            } else {
                Log.e(TAG, "InputStream returned was null");
                return getStoredResultList(getResultsKey(rankingType));
            }
        } catch (MalformedURLException err) {
            Log.e(TAG, "MalformedURLException error: " + err.getMessage());
        } catch (IOException err) {
            Log.e(TAG, "InputStream error: " + err.getMessage());
            return getStoredResultList(getResultsKey(rankingType));
        } finally {
            closeInputStream(is, closeStream);
        }

        return null;
    }

    /**
     * GT Sport and Sports Trophy race names overlap ("spa", "nurburgring", "Race Calendar."), so
     * their stored results are kept apart by the series.
     */
    private String getResultsKey(Enum rankingType) {
        // Other enums are keyed by toString alone, so ranking keys and DTM race-result keys share
        // one SharedPreferences namespace.
        if (rankingType instanceof GtSportRaceName || rankingType instanceof SportsTrophyRaceName) {
            return rankingType.getClass().getSimpleName() + "-" + rankingType;
        }
        return rankingType.toString();
    }

    /**
     * Closes only when the flag is set and the stream is non-null, and logs a close failure
     * instead of throwing it.
     */
    private void closeInputStream(InputStream is, boolean closeStream) {
        if (closeStream && is != null) {
            try {
                is.close();
            } catch (IOException io) {
                Log.w(TAG, "InputStream error: " + io.getMessage());
            }
        }
    }

    /**
     * Parses the multimedia JSON as UTF-8 with Gson; on success it records the fetch time and
     * video list and returns the object, and on any IO or JSON error it returns null and leaves
     * the earlier multimedia, videos and timestamp as they were.
     */
    public Multimedia getMultimediaFromBackend() {
        Multimedia response = null;
        InputStream inputStream = null;
        final URL url;
        String urlString = "http://www.apexracing.example/content/dam/apex/sportsmarketing/Apex_Racing/APP%20Content/v6/multimedia.json";
        try {
            url = new URL(urlString);
            final URLConnection urlConnection = url.openConnection();
            inputStream = urlConnection.getInputStream();

            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            Gson gson = new Gson();
            multimedia = gson.fromJson(reader, Multimedia.class);
            inputStream.close();
            // If Gson returns null, for example on an empty body, the multimedia field is set to
            // null while videos and the timestamp keep their older values.
            if (multimedia != null) {
                multimediaLastUpdated = new Date().getTime();
                videos = multimedia.getVideos();
                response = multimedia;
            }

        } catch (IOException e) {
            Log.e(TAG, "Error parsing JSON: " + e.getMessage());
        } catch (JsonIOException e) {
            Log.e(TAG, "Error parsing JSON: " + e.getMessage());
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "Error parsing JSON: " + e.getMessage());
        } finally {
            closeInputStream(inputStream, true);
        }

        return response;
    }

    public Multimedia getValidMultimedia() {
        return multimedia;
    }

    public List<MultimediaItem> getVideos() {
        return videos;
    }

    /**
     * Valid only when a fetch has succeeded and the multimedia object is non-null.
     */
    public boolean isMultimediaValid() {

        boolean isValid = false;

        if (multimediaLastUpdated != 0) {
            Date date = new Date();
            long timeMilliseconds = date.getTime();
            long difference = timeMilliseconds - multimediaLastUpdated;
            // Integer division truncates to whole hours, so the check passes for just under two
            // hours: 119 minutes gives 7,140,000 ms / 3,600,000 = 1, which is valid, and 120
            // minutes gives 2, which is not.
            long hours = difference / (1000 * 60 * 60);

            isValid = hours <= 1 && multimedia != null;
        }

        return isValid;
    }

    /**
     * Fetches the detail feed for one video, builds a new item from it with VideoDetailParser,
     * keeps the titles and id of the existing item, and puts the new item into the cached list at
     * the given position.
     */
    public int updateVideoDetails(MultimediaItem item, int position) {

        Log.d("updateVideoDetails", "Started parsing for videoId " + item.getVideoid());

        HttpURLConnection urlConnection = null;
        int detailsPosition = 0;
        String urlString = "http://www.apex-tv.example/services/xml/videodetail.do?videoId=" + item.getVideoid() + "&spaceId=16";
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            Log.d("updateVideoDetails", "URLConnection open");
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            Log.d("updateVideoDetails", "inputStream ready");
            VideoDetailParser detailParser = new VideoDetailParser();
            MultimediaItem multimediaItem = detailParser.parse(in);
            in.close();
            Log.d("updateVideoDetails", "Video parsed");

            multimediaItem.setTitle_DE(item.getTitle_DE());
            multimediaItem.setTitle_EN(item.getTitle_EN());
            multimediaItem.setVideoid(item.getVideoid());
            videos.set(position, multimediaItem);

            // Returns the position on success and 0 on an IOException, so a result of 0 cannot
            // tell a failure apart from a successful update at position 0.
            detailsPosition = position;

        } catch (IOException e) {
            Log.e("DataManager", "IO Exception: " + e.getMessage());
        } finally {
            if (urlConnection != null) {
                // Disconnects in finally so the connection is released on both success and
                // failure.
                urlConnection.disconnect();
            }
        }

        return detailsPosition;
    }

    /**
     * Uses AndroidHttpClient with the user agent string "Android" and a fixed English
     * Accept-Language header, and maps the body directly to FanFeed with Gson.
     */
    public FanFeed getFanFeed() {
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");
        HttpGet httpGet = new HttpGet("http://specials.apexracing.example/socialstream/wp-content/plugins/wpRoboto/json.php?type=chat");
        httpGet.addHeader("Accept-Language", "en-US");
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            InputStream in = httpResponse.getEntity().getContent();

            InputStreamReader inputStreamReader = new InputStreamReader(in);
            Gson gson = new Gson();

            return gson.fromJson(inputStreamReader, FanFeed.class);
        } catch (IOException e) {
            Log.w(TAG, "Error getting inputstream: " + e.getMessage());
        } catch (JsonIOException ex) {
            Log.w(TAG, "JsonIOException retrieving fan feed: " + ex.getMessage());
        } catch (JsonSyntaxException ex) {
            Log.w(TAG, "JsonSyntaxException retrieving fan feed: " + ex.getMessage());
        } finally {
            // The client is closed in finally, which runs even after the Gson result is returned.
            httpClient.close();
        }
        return null;
    }

    /**
     * The locale decides the language parameter of the live-timing request; JSONManager.getContent
     * turns the stream into a string, and any failure gives null.
     */
    public LiveTiming getLiveTiming(Context context) {
        InputStream liveTimingStream = null;
        LiveTiming retreivedLiveTiming = null;
        try {

            LocationUtils locationUtils = new LocationUtils();
            URL url;
            if (locationUtils.isDELocale(context)) {
                url = new URL("https://specials.apexracing.example/content/?f=live&l=de&d=androidphone_v2");
            } else {
                url = new URL("https://specials.apexracing.example/content/?f=live&l=en&d=androidphone_v2");
            }
            URLConnection urlConnection = url.openConnection();
            liveTimingStream = new BufferedInputStream(urlConnection.getInputStream());

            JSONManager jsonManager = JSONManager.getInstance();
            String jsonString = jsonManager.getContent(liveTimingStream);

            // A null body string skips parsing, so the method returns null.
            if (jsonString != null) {

                JSONObject jsonObject = new JSONObject(jsonString);
                retreivedLiveTiming = jsonManager.getLiveTiming(jsonObject);

            }

        } catch (MalformedURLException err) {
            Log.w(TAG, "Malformed live timing URL: " + err.getMessage());
        } catch (IOException err) {
            Log.w(TAG, "IOException retrieving live timing: " + err.getMessage());
        } catch (JSONException err) {
            Log.w(TAG, "JSONException retrieving live timing: " + err.getMessage());
        } finally {
            closeInputStream(liveTimingStream, true);
        }
        return retreivedLiveTiming;
    }

    /**
     * Only records what the caller reports; getActiveRaces does not set this flag.
     */
    public void setActiveRaces(boolean activeRaces) {
        this.activeRaces = activeRaces;
    }

    public boolean anyFutureActiveRace() {
        return activeRaces;
    }

    /**
     * Uses the same flow as getLiveTiming but requests the races feed, which must be a JSON array;
     * any failure gives null.
     */
    public ArrayList<Race> getActiveRaces(Context context) {
        InputStream liveTimingStream = null;
        ArrayList<Race> races = null;
        try {

            LocationUtils locationUtils = new LocationUtils();
            URL url;
            if (locationUtils.isDELocale(context)) {
                url = new URL("https://specials.apexracing.example/content/?f=races&l=de&d=androidphone_v2");
            } else {
                url = new URL("https://specials.apexracing.example/content/?f=races&l=en&d=androidphone_v2");
            }
            URLConnection urlConnection = url.openConnection();
            liveTimingStream = new BufferedInputStream(urlConnection.getInputStream());

            JSONManager jsonManager = JSONManager.getInstance();
            String racesJson = jsonManager.getContent(liveTimingStream);

            if (racesJson != null) {

                JSONArray jsonArray = new JSONArray(racesJson);
                races = jsonManager.getActiveRaces(jsonArray);

            }

        } catch (MalformedURLException err) {
            Log.w(TAG, "Malformed live timing URL: " + err.getMessage());
        } catch (IOException err) {
            Log.w(TAG, "IOException retrieving live timing: " + err.getMessage());
        } catch (JSONException err) {
            Log.w(TAG, "JSONException ng live timing: " + err.getMessage());
        } finally {
            closeInputStream(liveTimingStream, true);
        }
        return races;
    }

    public List<Comment> getComments(int postId) {

        // Asks for the comments of one post, with the update parameter fixed at 1.
        StringBuilder stringBuilder = new StringBuilder("http://specials.apexracing.example/socialstream/wp-content/plugins/wpRoboto/json.php?");
        stringBuilder.append("post_id=");
        stringBuilder.append(postId);
        stringBuilder.append("&");
        stringBuilder.append("update=");
        stringBuilder.append("1");

        try {

            final URL url = new URL(stringBuilder.toString());

            // url.openStream is used directly with no explicit connection object.
            InputStream inputStream = url.openStream();
            if (inputStream != null) {

                JSONManager jsonManager = JSONManager.getInstance();
                JSONObject jsonObject = new JSONObject(jsonManager.getContent(inputStream));
                return jsonManager.getComments(jsonObject);

            }
        } catch (IOException err) {
            Log.e(TAG, "Error retrieving response from Apex Backend: " + err.getMessage());
        } catch (JSONException err) {
            Log.e(TAG, "Error parsing JSON: " + err.getMessage());
        }

        return null;
    }

    /**
     * Each successful call returns the next page, because the offset grows by the number of items
     * in the page's data array before JSONManager builds the items from the same object.
     */
    public List<BaseItem> getSocialMediaStream(Context context) {

        String url = "http://specials.apexracing.example/socialstream/wp-content/plugins/wpRoboto/json.php?";
        StringBuilder stringBuilder = new StringBuilder(url);
        stringBuilder.append("offset=");
        stringBuilder.append(socialMediaOffset);

        try {

            final URL fanFeedUrl = new URL(stringBuilder.toString());
            InputStream inputStream = fanFeedUrl.openStream();
            if (inputStream != null) {

                JSONManager jsonManager = JSONManager.getInstance();
                String jsonString = jsonManager.getContent(inputStream);
                if (jsonString != null) {

                    JSONObject jsonObject = new JSONObject(jsonString);
                    if (jsonObject != null) {

                        // getJSONArray throws JSONException when "data" is missing, so that case
                        // returns null from the catch below and the offset does not move.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null) {

                            socialMediaOffset += jsonArray.length();
                            return jsonManager.getSocialMediaStream(jsonObject);

                        }
                    }
                }
            }

        } catch (MalformedURLException ex) {
            Log.e(TAG, "Error: social media stream URL is malformed " + url);
        } catch (IOException ex) {
            Log.e(TAG, "Error retrieving social media stream: " + ex.getMessage());
        } catch (JSONException ex) {
            Log.e(TAG, "Error while parsing JSON" + ex.getMessage());
        }
        return null;
    }

    public void resetSocialMediaOffset() {
        socialMediaOffset = 0;
    }

    /**
     * The locale chooses between the German and English news feeds.
     */
    public List getNews(Context context) {

        LocationUtils locationUtils = new LocationUtils();
        String newsUrl;
        if (locationUtils.isDELocale(context)) {
            newsUrl = "http://www.apexracing.example/de/aktuell/news.xml";
        } else {
            newsUrl = "http://www.apexracing.example/en/news/current-news.xml";
        }

        List response = null;

        if (newsUrl.isEmpty()) {
            Log.w(TAG, "Locale is incorrect, unable to fetch news.");
            return response;
        }

        InputStream in = null;
        try {

            URL url = new URL(newsUrl);
            in = url.openStream();
            if (in != null) {
                NewsParser parser = new NewsParser();
                response = parser.parse(in);

                // A successful parse replaces the cached news; a null parse returns the cached
                // list instead.
                if (response != null) {
                    storeResultList(context, response, CACHED_NEWS);
                } else {
                    response = getStoredResultList(CACHED_NEWS);
                }
                return response;
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "Error retrieving news:  Malformed URL");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "Error parsing news: IOException");
            e.printStackTrace();
        }
        // Fall back to the cached news
        return getStoredResultList(CACHED_NEWS);
    }

    /**
     * Stores a serialized copy of the list in the default SharedPreferences.
     */
    private void storeResultList(Context context, List list, String shardPrefKey) {
        // Shared by the results and news caches; keys must differ per series and race so entries
        // do not overwrite each other.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Copied into an ArrayList so the stored value has the type that getStoredResultList casts
        // back to, whatever List implementation was passed in.
        ArrayList arrayList = new ArrayList(list);
        editor.putString(shardPrefKey, ObjectSerializer.serialize(arrayList));
        // apply writes in the background, so a read straight after a store still sees the new
        // value through the in-memory SharedPreferences.
        editor.apply();
    }

    /**
     * Reads a list stored by storeResultList from the default SharedPreferences.
     */
    private List getStoredResultList(String shardPrefKey) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BMWMotorsportApplication.getContext());
        // A missing key passes null to ObjectSerializer.deserialize; the cast matches the
        // ArrayList written by storeResultList.
        return (ArrayList) ObjectSerializer.deserialize(sp.getString(shardPrefKey, null));
    }

    /**
     * Encodes the URL through ImageLoader and decodes the image at full size; an IO or encoding
     * error gives null.
     */
    public Bitmap getBitmap(String url) {
        final URL aURL;
        InputStream in = null;
        try {
            String encodedUrl = ImageLoader.getEncodedUrl(url);
            aURL = new URL(encodedUrl);
            final URLConnection conn = aURL.openConnection();
            in = new BufferedInputStream(conn.getInputStream());
            Bitmap bm = BitmapFactory.decodeStream(in);
            in.close();
            return bm;
        } catch (UnsupportedEncodingException ex) {

            Log.e(TAG, "Error while encoding in UTF-8: " + ex.getMessage());

        } catch (MalformedURLException ex) {
            Log.e(TAG, "MalformedURLException: " + ex.getMessage());
        } catch (IOException ex) {
            Log.e(TAG, "IOException : " + ex.getMessage());
        } catch (OutOfMemoryError err) {
            closeInputStream(in, true);
            try {
                in = new BufferedInputStream(new URL(ImageLoader.getEncodedUrl(url)).openConnection().getInputStream());
            } catch (IOException ex) {
                Log.e(TAG, "IOException : " + ex.getMessage());
                return null;
            }

            // Decodes the new stream at reduced size; failing to reopen the stream gives null.
            return resizedBitmap(in);
        }

        return null;
    }

    private Bitmap resizedBitmap(InputStream inputStream) {
        Bitmap bm = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 keeps every fourth pixel in each direction, so a 2000x1600 image
            // decodes as 500x400, using one sixteenth of the memory.
            options.inSampleSize = 4;
            bm = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
        } catch (IOException ex) {
            Log.w(TAG, "IOException : " + ex.getMessage());
            bm = null;
        }
        return bm;
    }

    /**
     * Saves each view's visible area in screen coordinates under its id, so later touch points
     * given in screen coordinates can be tested against it.
     */
    public void saveTouchArea(View... views) {
        for (View view : views) {

            Rect rec = new Rect();
            int[] location = new int[2];
            view.getDrawingRect(rec);
            view.getLocationOnScreen(location);
            // getDrawingRect is in the view's own coordinates, so shifting by its on-screen
            // position moves the rectangle into screen coordinates.
            rec.offset(location[0], location[1]);

            Rect mBounds = new Rect(rec.left, rec.top, rec.right, rec.bottom);
            touchAreas.put(view.getId(), mBounds);
        }
    }

    /**
     * The view id must have been saved by saveTouchArea first, because the map lookup gives null
     * for an unknown id; x and y must be in screen coordinates.
     */
    public boolean alsoTouchedTeaser(int viewId, int x, int y) {
        return touchAreas.get(viewId).contains(x, y);
    }

    /**
     * Both ids must have been saved first; the result is a new rectangle covering the shared area
     * of the two views, or null when setIntersect finds no overlap.
     */
    public Rect getOverlappedRectangle(int leftRect, int rightRect) {

        Rect leftRectangle = touchAreas.get(leftRect);
        Log.d("MainFragment", "leftRect coordinates -> left = " + leftRectangle.left + ", top = " + leftRectangle.top + ", right = " + leftRectangle.right + ", bottom = " + leftRectangle.bottom);

        Rect rightRectangle = touchAreas.get(rightRect);
        Log.d("MainFragment", "rightRect coordinates -> left = " + rightRectangle.left + ", top = " + rightRectangle.top + ", right = " + rightRectangle.right + ", bottom = " + rightRectangle.bottom);

        Rect intersectRectangle = new Rect();
        if (intersectRectangle.setIntersect(leftRectangle, rightRectangle)) {
            Log.d("MainFragment", "intersect coordinates -> left = " + leftRectangle.left + ", top = " + leftRectangle.top + ", right = " + leftRectangle.right + ", bottom = " + leftRectangle.bottom);
            return intersectRectangle;
        } else {
            Log.d("MainFragment", "No intersection here...");
            return null;
        }
    }
}
