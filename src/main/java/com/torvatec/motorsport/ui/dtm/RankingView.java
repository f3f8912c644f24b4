/*
 * Builds a championship standings table for one ranking type. The constructor inflates the layout
 * and sets the banner image, title and first column heading for that type. updateDrivers or
 * updateRankings then inflates one row per entry and appends it to the rankings layout. On
 * tablets, the header gets a vertical race-track name per race, and each row gets per-race points,
 * a team name and images. On phones, rows show a manufacturer image instead. Images are found by
 * name through ModuleUtils and can be rescaled to fixed sizes.
 */
package com.torvatec.motorsport.ui.dtm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.RankingType;
import com.torvatec.motorsport.data.objects.ranking.Ranking;
import com.torvatec.motorsport.data.racecalendar.DriverItem;
import com.torvatec.motorsport.ui.ranking.VerticalText;
import com.torvatec.motorsport.utils.ViewUtils;
import com.torvatec.motorsport.utils.module.ModuleUtils;
import com.torvatec.motorsport.widget.dropshadow.DropShadowLayout;

import java.util.List;
import java.util.Locale;

public class RankingView extends LinearLayout {

    /**
     * Read while the object is being constructed, after super() has run. It converts the dp
     * country-flag size to pixels in getImage.
     */
    final private float mDensity = getResources().getDisplayMetrics().density;
    /**
     * Country image size in dp, scaled by mDensity. For example, at density 2 this gives 50 by 30
     * pixels.
     */
    private static final int COUNTRY_WIDTH = 25;
    private static final int COUNTRY_HEIGHT = 15;
    private static final String WHITE = "white";
    RankingType mRankingType;
    ModuleUtils mModuleUtils;
    ViewUtils mViewUtils;

    public RankingView(Context context) {
        super(context);
    }


    public RankingView(Context context, RankingType rankingType) {
        super(context);

        inflate(context, R.layout.fragment_iwsc_rankings, this);

        mRankingType = rankingType;

        mModuleUtils = new ModuleUtils();
        mViewUtils = new ViewUtils(getContext());

        setupBanner();
    }

    private void setupBanner() {
        ImageView banner = (ImageView) findViewById(R.id.rankings_banner);
        TextView mColumnHeading1 = (TextView) findViewById(R.id.middle_row_headline);
        TextView textRankingType = (TextView) findViewById(R.id.text_ranking_type);
        // Only the three DTM cases move the column heading. The IWSC cases keep the margin the
        // layout file gives.
        switch (mRankingType) {
            case DTM_DRIVER:
                banner.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dtm_ranking_driver_th));
                textRankingType.setText(getResources().getString(R.string.driver_championship));
                mColumnHeading1.setText(getResources().getString(R.string.driver));
                setDriverLabelPosition(mColumnHeading1, RankingType.DTM_DRIVER);
                break;
            case DTM_TEAM:
                banner.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dtm_ranking_team_th));
                textRankingType.setText(getResources().getString(R.string.team_championship));
                mColumnHeading1.setText(getResources().getString(R.string.team));
                setDriverLabelPosition(mColumnHeading1, RankingType.DTM_TEAM);
                break;
            case DTM_MANUFACTURER:
                banner.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dtm_ranking_manufacturer_th));
                textRankingType.setText(getResources().getString(R.string.manufacturer_championship));
                mColumnHeading1.setText(getResources().getString(R.string.manufacturer));
                setDriverLabelPosition(mColumnHeading1, RankingType.DTM_MANUFACTURER);
                break;
            case IWSC_DRIVER:
                banner.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.uscc_ranking_driver_th));
                textRankingType.setText(getResources().getString(R.string.driver_championship));
                mColumnHeading1.setText(getResources().getString(R.string.driver));
                break;
            case IWSC_TEAM:
                banner.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.iwsc_ranking_team_th));
                textRankingType.setText(getResources().getString(R.string.team_championship));
                mColumnHeading1.setText(getResources().getString(R.string.team));
                break;
            case IWSC_MANUFACTURER:
                banner.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.uscc_ranking_manufacturer_th));
                textRankingType.setText(getResources().getString(R.string.manufacturer_championship));
                mColumnHeading1.setText(getResources().getString(R.string.manufacturer));
                break;
        }
    }

    /**
     * Adds one vertical label per track name to the header. The text size is the ranking_text_size
     * dimension in pixels divided by density, then applied as sp. For example, 24 px at density 2
     * becomes 12 sp.
     */
    private void addVerticalText(LinearLayout layout, List<String> raceTrackNameList) {
        //Add Vertical text to Rankings header
        int vertical_text_text_size = (int) (getResources().getDimension(R.dimen.ranking_text_size) / getResources().getDisplayMetrics().density);

        for (int pos = 0; pos < raceTrackNameList.size(); pos++) {
            VerticalText verticalText = new VerticalText(getContext());
            LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Fewer than ten tracks uses the DTM right margin only. Ten or more uses the IWSC left
            // and right margins.
            if (raceTrackNameList.size() < 10) {
                /*DTM*/
                llp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.ranking_dtm_item_padding), 0);
            } else {
                llp.setMargins((int) getResources().getDimension(R.dimen.ranking_iwsc_item_left_padding), 0, (int) getResources().getDimension(R.dimen.ranking_iwsc_item_padding), 0);
            }
            verticalText.setLayoutParams(llp);
            verticalText.setGravity(8388693);
            verticalText.setPadding((int) getResources().getDimension(R.dimen.ranking_vertical_text_padding), 0, 0, 0);
            verticalText.setText(raceTrackNameList.get(pos));
            verticalText.setTextSize(TypedValue.COMPLEX_UNIT_SP, vertical_text_text_size);
            layout.addView(verticalText);
        }
    }

    /**
     * Driver rankings get the large left margin and all others the normal one. The layout
     * parameters are cast to RelativeLayout on tablets and LinearLayout on phones. This matches
     * the heading's parent in each layout, and the wrong cast would throw.
     */
    private void setDriverLabelPosition(TextView mColumnHeading1, RankingType rankingType) {
        int margin;
        if (rankingType == RankingType.DTM_DRIVER | rankingType == RankingType.IWSC_DRIVER)
            margin = (int) getResources().getDimension(R.dimen.ranking_middle_row_headline_margin_large);
        else
            margin = (int) getResources().getDimension(R.dimen.ranking_middle_row_headline_margin);

        if (getResources().getBoolean(R.bool.isTablet)) {
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) mColumnHeading1.getLayoutParams();
            llp.leftMargin = margin;
            mColumnHeading1.setLayoutParams(llp);

        } else {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mColumnHeading1.getLayoutParams();
            llp.leftMargin = margin;
            mColumnHeading1.setLayoutParams(llp);
        }
    }

    /**
     * Does nothing for a null or empty list. Each call adds rows and header labels to the ones
     * already present, so calling it twice repeats them. The German track names are chosen when
     * the device's display language name is "Deutsch", otherwise the English list.
     */
    public void updateDrivers(List<DriverItem> driverList, List<String> raceTrackListDE, List<String> raceTrackListEN) {
        if (driverList == null || driverList.size() <= 0)
            return;

        //Add Vertical text to Rankings header for TABLET view
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rankings_header);

        if (getResources().getBoolean(R.bool.isTablet)) {
            if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("Deutsch"))
                addVerticalText(linearLayout, raceTrackListDE);
            else
                addVerticalText(linearLayout, raceTrackListEN);
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.rankings_layout);
        for (int i = 0; i < driverList.size(); i++) {
            DriverItem driver = driverList.get(i);
            ViewHolder holder = new ViewHolder();
            // Each row is inflated without a parent and then added to the rankings layout. The
            // holder is stored as its tag.
            View convertView = inflate(getContext(), R.layout.ranking_dtm_driver_item, null);
            holder.dropShadowLayout = (DropShadowLayout) convertView.findViewById(R.id.drop_shadow_dtm);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.points = (TextView) convertView.findViewById(R.id.points);
            // Tablet rows fill the team, race-points and image fields. Phone rows fill only
            // manufacturer, so the other fields stay null and setupDriverItemResult must branch on
            // the same flag.
            if (getResources().getBoolean(R.bool.isTablet)) {
                holder.driverTeamName = (TextView) convertView.findViewById(R.id.teamName);
                holder.raceTrackLinearLayout = (LinearLayout) convertView.findViewById(R.id.race_track_layout_dtm);
                holder.driverImage = (ImageView) convertView.findViewById(R.id.driverimageView);
            } else {
                holder.manufacturer = (ImageView) convertView.findViewById(R.id.manufacturer);
            }
            setupDriverItemResult(getContext(), driver, holder);
            convertView.setTag(holder);
            layout.addView(convertView);
        }
    }

    /**
     * Same flow as updateDrivers but for Ranking items and the IWSC row layout. Header track names
     * come from the first ranking when the display language is "Deutsch", otherwise from the
     * second.
     */
    public void updateRankings(List<Ranking> rankingList) {
        if (rankingList == null || rankingList.size() <= 0)
            return;

        //Add Vertical text to Rankings header for TABLET view
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rankings_header);

        if (getResources().getBoolean(R.bool.isTablet)) {
            if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("Deutsch"))
                addVerticalText(linearLayout, rankingList.get(0).getRaceTrackNameList());
            else
                addVerticalText(linearLayout, rankingList.get(1).getRaceTrackNameList());
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.rankings_layout);
        for (int i = 0; i < rankingList.size(); i++) {
            Ranking ranking = rankingList.get(i);
            ViewHolder holder = new ViewHolder();
            View convertView = inflate(getContext(), R.layout.ranking_iwsc_item, null);
            holder.dropShadowLayout = (DropShadowLayout) convertView.findViewById(R.id.drop_shadow_iwsc);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.points = (TextView) convertView.findViewById(R.id.points);
            if (getResources().getBoolean(R.bool.isTablet)) {
                holder.driverTeamName = (TextView) convertView.findViewById(R.id.teamName);
                holder.raceTrackLinearLayout = (LinearLayout) convertView.findViewById(R.id.race_track_layout_dtm);
                holder.driverImage = (ImageView) convertView.findViewById(R.id.driverimageView);
            } else {
                holder.manufacturer = (ImageView) convertView.findViewById(R.id.manufacturer);
            }
            setupRankingResult(getContext(), ranking, holder);
            convertView.setTag(holder);
            // Rows whose name ends up empty are built but not added to the layout.
            if (holder.name.getText().length() > 0)
                layout.addView(convertView);
        }
    }

    /**
     * Returns the drawable at its own size, or null when ModuleUtils finds no resource for the
     * name (id 0).
     */
    private Drawable getManufacturerImage(Context context, String mManufacturerImage) {
        Drawable image;
        int resourceId = mModuleUtils.getBMWImage(context, mManufacturerImage);
        if (resourceId != 0) {
            image = ContextCompat.getDrawable(getContext(), resourceId);
        } else
            image = null;

        return image;
    }

    /**
     * Looks up the resource by name and rescales it. Names containing "driver" use the driver
     * dimensions; any other name is treated as a country image, at 25 by 15 dp converted with
     * mDensity. The drawable is cast to BitmapDrawable to get its bitmap. Returns null when no
     * resource id is found.
     */
    private Drawable getImage(Context context, String imageName) {

        Drawable image;
        int resourceId = mModuleUtils.getBMWImage(context, imageName);
        if (resourceId != 0) {
            image = ContextCompat.getDrawable(getContext(), resourceId);

            Bitmap bmpImage = ((BitmapDrawable) image).getBitmap();

            if (imageName.contains("driver")) {
                Bitmap bmpSized = Bitmap.createScaledBitmap(bmpImage,
                        (int) context.getResources().getDimension(R.dimen.ranking_adapter_image_driver_width),
                        (int) context.getResources().getDimension(R.dimen.ranking_adapter_image_driver_height),
                        true);
                image = new BitmapDrawable(getResources(), bmpSized);
            } else {
                Bitmap bmpSized = Bitmap.createScaledBitmap(bmpImage,
                        (int) (COUNTRY_WIDTH * mDensity),
                        (int) (COUNTRY_HEIGHT * mDensity),
                        true);
                image = new BitmapDrawable(getResources(), bmpSized);

            }
        } else
            image = null;

        return image;
    }

    /**
     * Sets a white drop shadow and asymmetric padding of 3, 3, 2 and 1 dp (left, top, right,
     * bottom), converted to pixels. Layouts without the shadow view pass null and are skipped.
     */
    private void addDropShadowPadding(DropShadowLayout dropShadowLayout) {
        if (dropShadowLayout != null) {
            dropShadowLayout.setDropShadowColor(WHITE);
            int left = (int) mViewUtils.convertDpToPixel(3);
            int top = (int) mViewUtils.convertDpToPixel(3);
            int right = (int) mViewUtils.convertDpToPixel(2);
            int bottom = (int) mViewUtils.convertDpToPixel(1);
            dropShadowLayout.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Changes the gravity only for numeric positions of 10 or more. Empty text and "-" keep the
     * gravity from the layout. Only Ranking rows call this.
     */
    private void alignPosition(TextView position) {
        if (position != null && !position.getText().toString().isEmpty()) {
            if (!position.getText().equals("-") && Integer.parseInt(position.getText().toString()) >= 10)
                position.setGravity(4);
        }
    }

    private void setupDriverItemResult(Context context, Object rankingItem, ViewHolder holder) {
        DriverItem driver = (DriverItem) rankingItem;
        holder.position.setText(driver.getPosition());
        holder.name.setText(driver.getDriverName());
        holder.points.setText(driver.getTotalPoints());
        addDropShadowPadding(holder.dropShadowLayout);

        // On tablets the name shows only the country image on its right, because the driver photo
        // has its own view. On phones the driver photo goes left of the name and the country image
        // right.
        if (getResources().getBoolean(R.bool.isTablet)) {
            holder.driverImage.setImageDrawable(getImage(context, driver.getDriverImageName()));
            holder.driverTeamName.setText(driver.getTeamName());
            List<String> racePointsList = driver.getRaceTrackPoints();
            AddRaceTrackPointsText(context, racePointsList, holder);

            holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, getImage(context, driver.getCountryImageName()), null);
        } else {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(getImage(context, driver.getDriverImageName()), null, getImage(context, driver.getCountryImageName()), null);
            holder.manufacturer.setImageDrawable(getManufacturerImage(context, driver.getManufacturerImageName()));
        }
    }

    /**
     * Adds one fixed-width cell per race to the row's race-track layout, with the same text-size
     * conversion as addVerticalText. A null list adds nothing. A value of "0" is shown as "-", for
     * example the points "0", "12" display as "-", "12".
     */
    private void AddRaceTrackPointsText(Context context, List<String> racePointsList, ViewHolder holder) {
        int text_size = (int) (context.getResources().getDimension(R.dimen.ranking_text_size) / context.getResources().getDisplayMetrics().density);
        if (racePointsList != null) {
            for (int pos = 0; pos < racePointsList.size(); pos++) {
                TextView race_point_text = new TextView(context);
                LayoutParams llp = new LayoutParams((int) context.getResources().getDimension(R.dimen.ranking_list_layout_width), LayoutParams.MATCH_PARENT);
                // The same ten-entry threshold as the header labels chooses the DTM or IWSC cell
                // margin, so cells line up under their vertical track names.
                if (racePointsList.size() < 10) {
                    llp.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.ranking_dtm_list_item_margin), 0);
                } else {
                    llp.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.ranking_iwsc_list_item_margin), 0);
                }
                race_point_text.setLayoutParams(llp);
                race_point_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
                race_point_text.setGravity(8388629);
                if (racePointsList.get(pos).equalsIgnoreCase("0"))
                    race_point_text.setText("-");
                else
                    race_point_text.setText(racePointsList.get(pos));
                holder.raceTrackLinearLayout.addView(race_point_text);
            }
        }
    }

    private void setupRankingResult(Context context, Object rankingItem, ViewHolder holder) {
        Ranking ranking = (Ranking) rankingItem;
        holder.position.setText(ranking.getPosition());
        holder.name.setText(ranking.getDriverName());
        holder.points.setText(ranking.getTotalPoints());
        addDropShadowPadding(holder.dropShadowLayout);
        alignPosition(holder.position);

        // On tablets, a manufacturer image name, if present, puts that image left of the name.
        // Race points are added whether or not the image is present.
        if (getResources().getBoolean(R.bool.isTablet)) {
            if (ranking.getManufacturerImageName() != null)
                holder.name.setCompoundDrawablesWithIntrinsicBounds(getManufacturerImage(context, ranking.getManufacturerImageName()), null, null, null);
            List<String> racePointsList = ranking.getRaceTrackPointsList();
            AddRaceTrackPointsText(context, racePointsList, holder);
        }
    }

    /**
     * Caches a row's child views after one lookup and is stored as the row's tag. Which fields are
     * set depends on the tablet flag at inflation time.
     */
    private static class ViewHolder {
        protected TextView position;
        protected ImageView driverImage;
        protected DropShadowLayout dropShadowLayout;
        protected TextView name;
        protected TextView driverTeamName;
        protected TextView points;
        protected ImageView manufacturer;
        LinearLayout raceTrackLinearLayout;
    }
}
