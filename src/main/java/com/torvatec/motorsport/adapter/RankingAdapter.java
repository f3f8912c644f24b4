/*
 * Renders championship standings rows for two item kinds, DriverItem and Ranking, each with its
 * own layout chosen when a row is first inflated. Tablet and phone rows differ, based on a
 * resource flag read once in the constructor. On tablets each row gets extra views: a driver
 * image, team name and a strip of per-race points built on every bind. On phones a manufacturer
 * image is shown instead. Image resources are looked up by name through ModuleUtils and scaled
 * before being set as compound drawables on the name text.
 */
package com.torvatec.motorsport.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.objects.ranking.Ranking;
import com.torvatec.motorsport.data.racecalendar.DriverItem;
import com.torvatec.motorsport.utils.ViewUtils;
import com.torvatec.motorsport.utils.module.ModuleUtils;
import com.torvatec.motorsport.widget.dropshadow.DropShadowLayout;

import java.util.List;

public class RankingAdapter extends ResultsAdapter {

    private static final String TAG = "RaceResultsAdapter";

    /**
     * Which fields are filled depends on the device: tablet rows fill driverTeamName,
     * raceTrackLinearLayout and driverImage, phone rows fill manufacturer.
     */
    private static class ViewHolder {

        protected ImageView driverImage;
        protected TextView driverTeamName;
        protected DropShadowLayout dropShadowLayout;
        protected ImageView manufacturer;
        protected TextView name;
        protected TextView points;
        protected TextView position;
        LinearLayout raceTrackLinearLayout;

    }

    private static final String WHITE = "white";
    /**
     * Flag size in dp, turned into pixels with mDensity in getImage.
     */
    private static final int COUNTRY_WIDTH = 25;
    private static final int COUNTRY_HEIGHT = 15;
    private final float mDensity;
    private boolean mIsTablet;
    private final Resources mResources;
    private final ViewUtils mViewUtils;
    private final ModuleUtils mModuleUtils = new ModuleUtils();

    public RankingAdapter(Context context, List resultsList) {

        super(resultsList);

        mResources = context.getResources();
        mViewUtils = new ViewUtils(context);
        mDensity = mResources.getDisplayMetrics().density;

        // Read once, so every row of this adapter uses the same tablet or phone branch.
        mIsTablet = context.getResources().getBoolean(R.bool.isTablet);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        Context context = parent.getContext();
        Object currentItem = mResults.get(position);

        if (convertView == null) {

            holder = new ViewHolder();

            // The layout is picked from the item at the position that first inflates the row;
            // reused rows keep it.
            if (currentItem instanceof DriverItem) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ranking_dtm_driver_item, parent, false);
                holder.dropShadowLayout = (DropShadowLayout) convertView.findViewById(R.id.drop_shadow_dtm);

            } else {

                convertView = LayoutInflater.from(context).inflate(R.layout.ranking_iwsc_item, parent, false);
                holder.dropShadowLayout = (DropShadowLayout) convertView.findViewById(R.id.drop_shadow_iwsc);
            }

            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.points = (TextView) convertView.findViewById(R.id.points);

            if (mIsTablet) {

                holder.driverTeamName = (TextView) convertView.findViewById(R.id.teamName);
                holder.raceTrackLinearLayout = (LinearLayout) convertView.findViewById(R.id.race_track_layout_dtm);
                holder.driverImage = (ImageView) convertView.findViewById(R.id.driverimageView);

            } else {

                holder.manufacturer = (ImageView) convertView.findViewById(R.id.manufacturer);
            }

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        if (currentItem instanceof DriverItem) {

            setupDriverItemResult(context, currentItem, holder);

        } else if (currentItem instanceof Ranking) {

            setupRankingResult(context, currentItem, holder);
        }

        return convertView;
    }

    /**
     * Gives the shadow layout a white shadow and padding of 3, 3, 2 and 1 dp (left, top, right,
     * bottom); a null layout is skipped.
     */
    private void addDropShadowPadding(DropShadowLayout layout) {

        if (layout != null) {

            layout.setDropShadowColor(WHITE);

            int paddingLeft = (int) mViewUtils.convertDpToPixel(3);
            int paddingTop = (int) mViewUtils.convertDpToPixel(3);
            int paddingRight = (int) mViewUtils.convertDpToPixel(2);
            int paddingBottom = (int) mViewUtils.convertDpToPixel(1);

            layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Sets gravity for numeric positions of 10 or more and restores the layout gravity for other
     * positions. Empty text and "-" are checked first
     * because Integer.parseInt would throw on them. Any other non-numeric text still throws.
     */
    private void alignPosition(TextView positionTextView) {

        // The first call stores the view's own gravity in a tag, so later binds can restore it
        // after a two-digit position changed it.
        if (positionTextView != null && positionTextView.getTag(R.id.position) == null) {
            positionTextView.setTag(R.id.position, positionTextView.getGravity());
        }

        if (positionTextView != null
                && !positionTextView.getText().toString().isEmpty()
                && !positionTextView.getText().equals("-")
                && Integer.parseInt(positionTextView.getText().toString()) >= 10) {

            int layoutGravity = (Integer) positionTextView.getTag(R.id.position);
            // Example: for "12" the horizontal part becomes 4, while the vertical bits of the
            // stored gravity are kept.
            positionTextView.setGravity(4 | (layoutGravity & Gravity.VERTICAL_GRAVITY_MASK));
        } else if (positionTextView != null) {

            positionTextView.setGravity((Integer) positionTextView.getTag(R.id.position));
        }
    }

    /**
     * Returns null when no resource matches the name. A found resource must be a BitmapDrawable
     * for the cast.
     */
    private Drawable getImage(Context context, String imageName) {

        Drawable image = null;
        int imageId = mModuleUtils.getBMWImage(context, imageName);
        if (imageId != 0) {

            image = mResources.getDrawable(imageId);
            Bitmap bitmap = ((BitmapDrawable) image).getBitmap();

            // Names containing "driver" are scaled to the driver image dimensions. All others are
            // treated as flags: at density 2.0 they become 50 by 30 pixels.
            if (imageName.contains("driver")) {

                image = new BitmapDrawable(mResources, Bitmap.createScaledBitmap(bitmap,
                        (int) context.getResources().getDimension(R.dimen.ranking_adapter_image_driver_width),
                        (int) context.getResources().getDimension(R.dimen.ranking_adapter_image_driver_height),
                        true));

            } else {

                image = new BitmapDrawable(mResources, Bitmap.createScaledBitmap(bitmap,
                        (int) (COUNTRY_WIDTH * mDensity),
                        (int) (COUNTRY_HEIGHT * mDensity),
                        true));

            }
        }

        return image;
    }

    public void setData(List mResults) {
        this.mResults = mResults;
    }

    /**
     * Returns the drawable unscaled, or null when no resource matches the name.
     */
    private Drawable getManufacturerImage(Context context, String imageName) {

        Drawable image = null;
        int manufacturerImageId = mModuleUtils.getBMWImage(context, imageName);
        if (manufacturerImageId != 0) {

            image = mResources.getDrawable(manufacturerImageId);
        }
        return image;
    }

    /**
     * Binds a Ranking row; only this kind gets the position gravity adjustment.
     */
    private void setupRankingResult(Context context, Object currentItem, ViewHolder holder) {

        Ranking rankingItem = (Ranking) currentItem;
        holder.position.setText(rankingItem.getPosition());
        holder.name.setText(rankingItem.getDriverName());
        holder.points.setText(rankingItem.getTotalPoints());

        addDropShadowPadding(holder.dropShadowLayout);
        alignPosition(holder.position);

        //List view of iwsc ranking in tablet
        if (mIsTablet) {

            if (rankingItem.getManufacturerImageName() != null) {

                holder.name.setCompoundDrawablesWithIntrinsicBounds(getManufacturerImage(context, rankingItem.getManufacturerImageName()), null, null, null);
            } else {

                // Clears a manufacturer image that a reused row may still show.
                holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            AddRaceTrackPointsText(context, rankingItem.getRaceTrackPointsList(), holder);
        }
    }

    //Add race track point views (tablet)
    private void AddRaceTrackPointsText(Context context, List<String> raceTrackPoints, ViewHolder holder) {

        // Converts the pixel dimension back to dp and applies it as sp, e.g. 28 px at density 2
        // gives 14 sp. Must only run on tablet rows, where raceTrackLinearLayout is found.
        int text_size = (int) (context.getResources().getDimension(R.dimen.ranking_text_size) / context.getResources().getDisplayMetrics().density);

        // Recycled rows still hold the views of their previous item
        holder.raceTrackLinearLayout.removeAllViews();

        for (int i = 0; i < raceTrackPoints.size(); i++) {

            TextView race_point_text = new TextView(context);
            LinearLayout.LayoutParams llp;
            llp = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.ranking_list_layout_width), LinearLayout.LayoutParams.MATCH_PARENT);

            // The margin depends on how many races there are: fewer than 10 entries use the
            // wider-list margin, 10 or more the other.
            if (raceTrackPoints.size() < 10) {

                llp.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.ranking_dtm_list_item_margin), 0);
            } else {

                llp.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.ranking_iwsc_list_item_margin), 0);
            }

            race_point_text.setLayoutParams(llp);
            race_point_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
            race_point_text.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

            // A zero score is shown as "-".
            if (raceTrackPoints.get(i).equalsIgnoreCase("0")) {

                race_point_text.setText("-");
            } else {

                race_point_text.setText(raceTrackPoints.get(i));
            }

            holder.raceTrackLinearLayout.addView(race_point_text);
        }
    }

    /**
     * Binds a DriverItem row. Tablets show the driver in its own image view with the flag right of
     * the name. Phones put the driver image left and the flag right of the name, and show the
     * manufacturer image separately.
     */
    private void setupDriverItemResult(Context context, Object currentItem, ViewHolder holder) {

        DriverItem driverItem = (DriverItem) currentItem;
        holder.position.setText(driverItem.getPosition());
        holder.name.setText(driverItem.getDriverName());
        holder.points.setText(driverItem.getTotalPoints());

        addDropShadowPadding(holder.dropShadowLayout);

        if (mIsTablet) {

            holder.driverImage.setImageDrawable(getImage(context, driverItem.getDriverImageName()));
            holder.driverTeamName.setText(driverItem.getTeamName());

            AddRaceTrackPointsText(context, driverItem.getRaceTrackPoints(), holder);

            holder.name.setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    getImage(context, driverItem.getCountryImageName()),
                    null);

        } else {

            holder.name.setCompoundDrawablesWithIntrinsicBounds(getImage(context, driverItem.getDriverImageName()),
                    null,
                    getImage(context, driverItem.getCountryImageName()),
                    null);
            holder.manufacturer.setImageDrawable(getManufacturerImage(context, driverItem.getManufacturerImageName()));

        }
    }
}
