/*
 * Provides the shared base for per-series race pages shown in the race pager. Subclasses receive a
 * race, an optional calendar and the pager through setData, and must supply schedules, quick
 * links, result tables and path-key conversion. The base class itself picks a localized race
 * title, highlights one radio button in a group, and resizes an image to half the screen width.
 */
package com.torvatec.motorsport.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.ResultType;
import com.torvatec.motorsport.data.racecalendar.RaceCalendarItem;
import com.torvatec.motorsport.data.racecalendar.RaceItem;
import com.torvatec.motorsport.utils.ViewUtils;
import com.torvatec.motorsport.utils.location.LocationUtils;

import java.util.List;

public abstract class BaseRaceView extends LinearLayout {
	
	protected static final String RACE_DATE = 				"session_type_race";
	protected final String DTM_RACE_DATE_START =			"session_type_training1";
	protected final String DTM_RACE_DATE_END =			"session_type_race2";
	
	/**
	 * Used for the locale check and the screen-width lookup below.
	 */
	Context mContext;

	public BaseRaceView(Context context) {
		super(context);

		mContext = context;
	}

	public abstract void setData(Object incomingRace, RaceCalendarItem raceCalendar, ViewPager viewPager);
	
	public abstract ResultType getRecentRace();
	
	protected abstract void configureRadioButtons(LinearLayout buttonLayout, ResultType activeButton);
	
	protected abstract void setQuickLinkClickListeners();
	
	protected abstract void updateQuickLinks();

	public abstract void getRaceSchedule();
	
	protected abstract void updateResultsTable(ResultType resultType);

	public abstract int convertPathKeyToInt(String pathKey);

	protected abstract String getRaceScheduleDate(int day);

	protected String getTextForLocation(RaceItem raceItem) {
		LocationUtils locUtil = new LocationUtils();
		// Gives the German title when the device locale is German, otherwise the English one.
		return (locUtil.isDELocale(mContext)) ? raceItem.getTitleDE() : raceItem.getTitleEN();
	}

	/**
	 * Every button whose id equals idActive gets the active style. If no id matches, every button
	 * is styled inactive.
	 */
	protected void setRadioActive(List<RadioButton> radioButtonList, int idActive) {
		for (RadioButton radio : radioButtonList) {
			if (radio.getId() == idActive) {
				radio.setBackgroundResource(R.drawable.button_live_active);
				radio.setTextColor(Color.WHITE);				
			} else {
				radio.setBackgroundResource(R.drawable.button_live);
				radio.setTextColor(Color.BLACK);
			}
		}
	}

	protected void adjustImage(ImageView image) {
		// Scale the image to half the screen width, keeping its aspect ratio
		if (image != null && image.getDrawable() != null) {
			// Expects a BitmapDrawable and LinearLayout layout params; any other type fails the
			// casts.
			Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
			if (bitmap != null) {
				int bitmapHeight = bitmap.getHeight();
				int bitmapWidth = bitmap.getWidth();

				ViewUtils viewUtils = new ViewUtils(mContext);
				int screenWidth = viewUtils.getScreenWidth() / 2;

				// For example, a screen 1080 wide gives 540, and a 270×180 bitmap gives a ratio of
				// 2.0 and a height of 360. The int cast truncates any fractional height.
				float ratio = (float) screenWidth / (float) bitmapWidth;

				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image
						.getLayoutParams();
				lp.width = screenWidth;
				lp.height = (int) (bitmapHeight * ratio);
				image.setLayoutParams(lp);
			}
		}
	}

}
