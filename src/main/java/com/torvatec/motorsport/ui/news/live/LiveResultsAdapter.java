/*
 * Binds the rows of a live-timing table to list rows, showing each row in one of three layouts
 * chosen by the pro-mode and show-stops flags. The constructor takes the row list out of the
 * LiveTiming object, and setData, setShowStops and setIsProMode later replace the list or flags;
 * these setters only assign fields and do not redraw anything themselves. Each row view is
 * inflated once with all three layouts inside it and cached in a ViewHolder tag. On every bind,
 * getView picks one layout to show and hides the other two. Cells are read by fixed indexes into
 * each row's item list, and what an index means differs between layouts.
 */
package com.torvatec.motorsport.ui.news.live;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.jsonobjects.livetiming.LiveTiming;
import com.torvatec.motorsport.data.jsonobjects.livetiming.TableItem;
import com.torvatec.motorsport.data.jsonobjects.livetiming.ValuesRow;
import com.torvatec.motorsport.data.racecalendar.DriverItem;
import com.torvatec.motorsport.utils.module.ModuleUtils;
import com.torvatec.motorsport.widget.dropshadow.DropShadowLayout;

import java.util.List;
import java.util.Locale;

/**
 * The LiveResultsAdapter class is a custom adapter for the result list view.
 */
public class LiveResultsAdapter extends BaseAdapter {
	
	private static final String TAG = "LiveResultsAdapter"; 
	
	/** Holds row detail variables. */
	static class ViewHolder {
		/**
		 * The three row variants; getView makes exactly one of them VISIBLE on every bind and sets
		 * the other two to GONE.
		 */
		DropShadowLayout normalLayout;
		LinearLayout proLayout;
		LinearLayout proRaceLayout;
		
		// normal layout
		TextView pos;
	    TextView name;
	    TextView team;
	    TextView gap;
	    TextView stops;
	    ImageView driverImage;
	    LinearLayout driverLayout;
	    RelativeLayout stopsGapLayout;

	    // pro layout
	    TextView proPosition;
	    TextView driverNumber;
	    TextView driverShortName;
	    TextView bestLap;
	    TextView proGap;
	    TextView lastLap;
	    TextView s1;
	    TextView s2;
	    TextView s3;
	    
	    // pro race layout
	    TextView racePosition;
	    TextView raceDriverNumber;
	    TextView raceDriverShortName;
	    TextView raceLastLap;
	    TextView raceGap;
	    TextView raceS1;
	    TextView raceS2;
	    TextView raceS3;
	    TextView raceStops;
	    TextView raceLaps;
	    /**
	     * The default text colours of raceStops, captured at inflation so a row can be restored
	     * after it has been painted red for a pit stop.
	     */
	    ColorStateList raceStopsColors;
	}
	
	/**
	 * Only read in the constructor and as a null gate in getCount and getItem; the rows themselves
	 * are served from mResultsTable.
	 */
	private LiveTiming mLiveResults;
	private boolean mShowStops;
	private boolean mIsProMode;
	private boolean mIsTablet;
	/**
	 * Stays null when no timing object or no table was given, until setData supplies a list.
	 */
	private List<ValuesRow> mResultsTable;
	
	private static final int POSITION_INDEX = 0;
	private static final int TIME_INDEX = 2;

	/**
	 * Live results adapter class constructor
	 */
	public LiveResultsAdapter(Context context, LiveTiming ltd, boolean showStops, boolean isProMode, boolean isTablet) {
		this.mLiveResults = ltd;
		this.mShowStops = showStops;
		this.mIsProMode = isProMode;
		this.mIsTablet = isTablet;
		// The table is taken only when the timing object exists and has a table; otherwise
		// mResultsTable keeps its default null.
		if (mLiveResults != null) {
			if (mLiveResults.getData().getTable() != null) {
				this.mResultsTable = mLiveResults.getData().getTable().getValuesRowList();
			}
		}
	}

	@Override
	public int getCount() {
		// Both the timing object and the list must be non-null, so an adapter built with null
		// timing reports 0 rows even after setData.
		if(mLiveResults != null && mResultsTable != null) {
			return mResultsTable.size();
		}
		else {
			return 0;
		}
	}

	@Override
	public ValuesRow getItem(int position) {
		// Returns the row at the position from the current list, or null when the adapter was
		// built without timing data.
		if(mLiveResults != null) {
			return mResultsTable.get(position);
		}
		else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// No context is stored in the adapter, so it is taken from the parent on each bind for
		// inflation and resources.
		Context context = parent.getContext();
		View v = convertView;
        final ViewHolder holder;
		// Indexed directly without a null check, which relies on the list only asking for
		// positions below getCount.
		ValuesRow result = mResultsTable.get(position);
		DriverItem drv = result.getDriver();
		List<TableItem> rowItems = result.getRowItemList();
        		
		// The first bind inflates the view and looks up the views of all three layouts. The holder
		// is then stored as the tag, so recycled views skip findViewById and only need their
		// contents and visibility reset.
		if (v == null) {
			v = View.inflate(context, R.layout.live_result_row, null);
            holder = new ViewHolder();
            
            holder.normalLayout = (DropShadowLayout) v.findViewById(R.id.normalLayoutParent);
            holder.proLayout = (LinearLayout) v.findViewById(R.id.proLayoutParent);
            holder.proRaceLayout = (LinearLayout) v.findViewById(R.id.proRaceLayoutParent);
            
            // normal result row
		    holder.pos = (TextView) v.findViewById(R.id.position);
		    holder.name = (TextView) v.findViewById(R.id.name);
		    holder.team = (TextView) v.findViewById(R.id.team);
		    holder.gap = (TextView) v.findViewById(R.id.gap);
		    holder.stops = (TextView) v.findViewById(R.id.race_stops);
		    holder.driverImage = (ImageView) v.findViewById(R.id.driverImage);
		    holder.driverLayout = (LinearLayout) v.findViewById(R.id.driverLayout);
		    holder.stopsGapLayout = (RelativeLayout) v.findViewById(R.id.stopsGapLayout);
            
		    // pro result row fields
            holder.proPosition = (TextView) v.findViewById(R.id.proPos);
            holder.driverNumber = (TextView) v.findViewById(R.id.driverNumber);
            holder.driverShortName = (TextView) v.findViewById(R.id.driverShortName);
            holder.bestLap = (TextView) v.findViewById(R.id.bestLap);
            holder.proGap = (TextView) v.findViewById(R.id.proGap);
            holder.lastLap = (TextView) v.findViewById(R.id.lastLap);
            holder.s1 = (TextView) v.findViewById(R.id.s1);
            holder.s2 = (TextView) v.findViewById(R.id.s2);
            holder.s3 = (TextView) v.findViewById(R.id.s3);
            
            // pro race result row fields
            holder.racePosition = (TextView) v.findViewById(R.id.proRacePos);
            holder.raceDriverNumber = (TextView) v.findViewById(R.id.raceDriverNumber);
            holder.raceDriverShortName = (TextView) v.findViewById(R.id.raceDriverShortName);
            holder.raceLastLap = (TextView) v.findViewById(R.id.raceLastLap);
            holder.raceGap = (TextView) v.findViewById(R.id.raceGap);
            holder.raceS1 = (TextView) v.findViewById(R.id.raceS1);
            holder.raceS2 = (TextView) v.findViewById(R.id.raceS2);
            holder.raceS3 = (TextView) v.findViewById(R.id.raceS3);
            holder.raceStops = (TextView) v.findViewById(R.id.raceStops);
            holder.raceLaps = (TextView) v.findViewById(R.id.raceLaps);
            // Captured before any bind changes the colour, so it holds the layout's own colours.
            holder.raceStopsColors = holder.raceStops.getTextColors();

		    v.setTag(holder);
		} else {
		    holder = (ViewHolder) v.getTag();
		}

		// The header colours are set on every bind, so they follow the current pro mode even
		// for a recycled row.
		holder.pos.setBackgroundColor(getColor());
		holder.driverLayout.setBackgroundColor(getColor());
		holder.stopsGapLayout.setBackgroundColor(getColor());
		
		// A resource id of 0 from getBMWImage is treated as "no such image" in both lookups below.
		ModuleUtils mu = new ModuleUtils();
		Drawable driverImage;
		Drawable countryImage;
		Resources res = context.getResources();
		
		// The three branches cover every flag combination: not pro gives the normal layout, pro
		// without stops gives the pro layout, and pro with stops gives the race layout.
		if (!mIsProMode) {
			
			// set normal result row fields 
			holder.normalLayout.setVisibility(View.VISIBLE);
			holder.proLayout.setVisibility(View.GONE);
			holder.proRaceLayout.setVisibility(View.GONE);
			
			// In the normal layout, item 0 is the position, item 3 the gap and item 7 the stops.
			holder.pos.setText(rowItems.get(POSITION_INDEX).getContent());
			
			holder.gap.setText(rowItems.get(3).getContent()); 
			
			holder.name.setText(drv.getDriverName());
			holder.team.setText(drv.getTeamName());
			// The stops text is always set, even when the view is hidden just below.
			holder.stops.setText(rowItems.get(7).getContent());
			
			if (mShowStops) {
				holder.stops.setVisibility(View.VISIBLE);
			} else {
				holder.stops.setVisibility(View.GONE);
			}
			
			String flagName = drv.getCountryImageName();
			
			// get image name depending if it's a tablet or phone 
			String driverImageName;
			// Example: for the driver name "First Lastname", the tablet resource is
			// "driver_lastname" and the phone resource is "drivers_lastname_live".
			if (mIsTablet) {
				// tablet images
				driverImageName = "driver_" + getLastName(drv);
			} else {
				// phone images
				driverImageName = "drivers_" + getLastName(drv) + "_live";
			}

			/* get the driver image for this driver */
			int driverImageRes = mu.getBMWImage(context, driverImageName);
			// When no image is found, the drawable is set to null so a recycled row does not keep
			// the previous driver's picture.
			if (driverImageRes != 0) {
				driverImage = res.getDrawable(mu.getBMWImage(context, driverImageName));
				holder.driverImage.setImageDrawable(driverImage);
			} else {
				// no driver image
				holder.driverImage.setImageDrawable(null);
				Log.e(TAG, "No driverImageName for driver: " + drv.getDriverName());
			}
			
			// now the flag
			int countryImageRes = mu.getBMWImage(context, flagName);
			// The flag is drawn at the end of the name text as a compound drawable, not in a
			// separate view.
			if (countryImageRes != 0) {
				countryImage = ContextCompat.getDrawable(context, countryImageRes);
				holder.name.setCompoundDrawablesWithIntrinsicBounds(
						null, 
			            null, 
			            countryImage, 
			            null);
			} else {
				// no country image, clear a flag left from a recycled row
				holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				Log.e(TAG, "No country image for country: " + drv.getCountry());
			}

		} else if (mIsProMode && !mShowStops) {
			/* set pro result row fields */
			
			holder.normalLayout.setVisibility(View.GONE);
			holder.proLayout.setVisibility(View.VISIBLE);
			holder.proRaceLayout.setVisibility(View.GONE);

            // In the pro layout, item 0 is the position, item 2 the best lap, item 3 the gap and
            // item 4 the last lap; items 5 to 7 are the sectors, each with its own colour string.
            String bestLapString = rowItems.get(2).getContent();
            holder.proPosition.setText(rowItems.get(POSITION_INDEX).getContent());
            // The start number is turned into a String because setText(int) would treat an int as
            // a string resource id.
            holder.driverNumber.setText(Integer.toString(drv.getStartNumber()));
            holder.driverShortName.setText(drv.getShortName());
            holder.bestLap.setText(bestLapString);
            holder.proGap.setText(rowItems.get(3).getContent());
            holder.lastLap.setText(rowItems.get(4).getContent());

            holder.s1.setText(rowItems.get(5).getContent());
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse. The colour is set on every bind, so a recycled row never keeps an old sector
            // colour.
            holder.s1.setTextColor(Color.parseColor(rowItems.get(5).getColor()));
            holder.s2.setText(rowItems.get(6).getContent());
            holder.s2.setTextColor(Color.parseColor(rowItems.get(6).getColor()));
            holder.s3.setText(rowItems.get(7).getContent());
            holder.s3.setTextColor(Color.parseColor(rowItems.get(7).getColor()));

		} else if (mIsProMode && mShowStops) {
			// pro mode race
			
			holder.normalLayout.setVisibility(View.GONE);
			holder.proLayout.setVisibility(View.GONE);
			holder.proRaceLayout.setVisibility(View.VISIBLE);
			
			// In the race layout, item 2 fills the raceLastLap view, item 3 is the gap, items 4 to
			// 6 are the sectors, item 7 the stops or pit state and item 8 the laps. A row
			// therefore needs at least nine items.
			String raceBestLapString = rowItems.get(2).getContent();
			holder.racePosition.setText(rowItems.get(POSITION_INDEX).getContent());
			holder.raceDriverNumber.setText(Integer.toString(drv.getStartNumber()));
			holder.raceDriverShortName.setText(drv.getShortName());
			holder.raceLastLap.setText(raceBestLapString);
			holder.raceGap.setText(rowItems.get(3).getContent());
			
			holder.raceS1.setText(rowItems.get(4).getContent());
			holder.raceS1.setTextColor(Color.parseColor(rowItems.get(4).getColor()));
			holder.raceS2.setText(rowItems.get(5).getContent());
			holder.raceS2.setTextColor(Color.parseColor(rowItems.get(5).getColor()));
			holder.raceS3.setText(rowItems.get(6).getContent());
			holder.raceS3.setTextColor(Color.parseColor(rowItems.get(6).getColor()));
			
			holder.raceStops.setText(rowItems.get(7).getContent());
			// The match is case-insensitive. Any other value restores the saved default colours,
			// which clears the red from a row recycled from a car that was in the pit.
			if (rowItems.get(7).getContent().equalsIgnoreCase("IN PIT")) {
				holder.raceStops.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
			} else {
				holder.raceStops.setTextColor(holder.raceStopsColors);
			}			
			holder.raceLaps.setText(rowItems.get(8).getContent());
		}

		return v;
	}
	
	/**
	 * Sets new results data
	 */
	public void setData(List<ValuesRow> resultsTable) {
		// Replaces the list that getView and getCount read.
		this.mResultsTable = resultsTable;
	}
	
	/**
	 * Set whether the race has stops
	 * @param showStops - boolean flag
	 */
	public void setShowStops(boolean showStops) {
		// In normal mode this shows or hides the stops view. In pro mode it switches between the
		// pro layout and the race layout.
		mShowStops = showStops;
	}

	/**
	 * Set whether to display the pro / interactive live results listing
	 */
	public void setIsProMode(boolean isProMode) {
		// Also changes the header background colour that getColor returns on the next bind.
		mIsProMode = isProMode;
	}
	
	/**
	 * Gets the driver's last name for getting the resource image
	 */
	private String getLastName(DriverItem driver) {
		
		// Everything after the first space is taken, lower-cased, ö is replaced by oe and ü by ue,
		// and any remaining spaces are removed. Example: "First Von Müller" becomes "von müller",
		// then "von mueller", then "vonmueller". A name with no space gives indexOf -1, so
		// substring(0) keeps the whole name.
		String last;
		
		// the name particle needs a fixed image name
		if (driver.getShortName().equalsIgnoreCase("DAC")) {
			// This short name maps to a fixed resource name, whatever the full name is.
			last = "dacosta";
		} else {
		
			// remove the first name
			int startIndex = driver.getDriverName().indexOf(" ");
			
			// everything after the space
			last = driver.getDriverName().substring(startIndex + 1);
			
			// to lower case
			last = last.toLowerCase(Locale.ROOT);
			
			// replace any special characters
			if (last.contains("ö")) {
				last = last.replaceAll("ö", "oe");
			}
			
			if (last.contains("ü")) {
				last = last.replaceAll("ü", "ue");
			}
			
			// remove any spaces
			if (last.contains(" ")) {
				// Collapses a surname of several words into one token for the resource name.
				last = last.replaceAll(" ", "");			
			}
		}
		return last;
	}

	/**
	 * Gets the background color for the row header fields
	 * 
	 * @return black in pro mode, white otherwise
	 */
	private int getColor() {
		return mIsProMode ? Color.BLACK : Color.WHITE;
	}
}
