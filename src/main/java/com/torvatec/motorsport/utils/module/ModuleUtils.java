package com.torvatec.motorsport.utils.module;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.ContentType;
import com.torvatec.motorsport.constants.enums.FontType;
import com.torvatec.motorsport.constants.enums.ModuleImageType;
import com.torvatec.motorsport.constants.enums.ModuleTextType;
import com.torvatec.motorsport.data.jsonobjects.DTMDriverModule;
import com.torvatec.motorsport.data.jsonobjects.DTMTeamModule;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.data.jsonobjects.VehicleModule;
import com.torvatec.motorsport.data.racecalendar.RaceItem;
import com.torvatec.motorsport.data.racecalendar.SeriesItem;
import com.torvatec.motorsport.helper.ImageLoaderHelper;
import com.torvatec.motorsport.utils.FontCache;
import com.torvatec.motorsport.utils.ViewUtils;
import com.torvatec.motorsport.utils.location.LocationUtils;
import com.torvatec.motorsport.widget.dropshadow.DropShadowImageView;

import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Utility class that helps to retrieve IDs, texts and colors for modules
 *
 */
public class ModuleUtils {

    private static final String TAG = "ModuleUtils";

    // Prefix added to image names that start with a digit, since drawable resource names cannot start with one
    private static final String APPEND_BMW_TAG = "bmw_";
    private static final String COLOR_BLACK = "black";
    private static final String COLOR_WHITE = "white";
    private static final float ALERT_DIALOG_TEXT_SIZE = 20;

    // Used to check the device locale
    private final LocationUtils mLocationUtils = new LocationUtils();

    // The following shadow values can be tweaked to get different results for text shadows
    // White shadow variables
    private static final float WHITE_SHADOW_DX = 5.0f;
    private static final float WHITE_SHADOW_DY = 5.0f;
    private static final float WHITE_SHADOW_RADIUS = 2.0f;
    // Black shadow variables
    private static final float BLACK_SHADOW_DX = 2.0f;
    private static final float BLACK_SHADOW_DY = 2.0f;
    private static final float BLACK_SHADOW_RADIUS = 1.0f;

    /**
     * Set by splitTextWithBullets and read straight after by setupTableRowView, so the two must
     * run in that order on the same instance. It keeps the count from the last bullet split until
     * the next one overwrites it.
     */
    private int numberOfLines;

    /**
     * One-shot flag. An overload that takes it stores it here, and the next setupTextView call
     * that finds non-null text consumes it and resets it to false. If that text is null, the flag
     * stays set and applies to whichever later call on this instance finds text.
     */
    private boolean override;

    /**
     * Set the background image for an expanding layout
     * @param context - context of the activity
     * @param layout - layout to set the image
     * @param module - module of the item
     * @param type - enum type for the image that needs to be set
     */
    public void setLayoutBackground(Context context, ViewGroup layout,
            Module module, ModuleImageType type) {
        ImageLoaderHelper.setImage(getResourceId(context, module, type), layout, 0);
    }

    /**
     * Return the image resource ID based on the ModuleImageType specified
     * @param context - context of the activity
     * @param module - module of the item
     * @param type - enum type for the image that needs to be set
     * @return the drawable resource ID, or 0 if none was found
     */
    public int getResourceId(Context context, Module module, ModuleImageType type) {
        // DIRT_IMAGE and BACKGROUND_IMAGE resolve only for DTMDriverModule. Every other module
        // gets 0, and a null type fails at the switch.
        int resourceId = 0;
        switch (type) {
            case IMAGE_NAME:
                resourceId = getBMWImage(context, module.getImageName());
                break;
            case DIRT_IMAGE:
                if (module instanceof DTMDriverModule) {
                    resourceId = getBMWImage(context, ((DTMDriverModule) module).getDirtImageName());
                }
                break;
            case BACKGROUND_IMAGE:
                if (module instanceof DTMDriverModule) {
                    resourceId = getBMWImage(context, ((DTMDriverModule) module).getBackgroundImageName());
                }
                break;
            default:
                break;
        }
        return resourceId;
    }

    /**
     * Set the image for the view
     * @param context - context of the activity
     * @param imageView - View that needs to contain the image
     * @param imageName - name of the image resource file
     */
    public void setupImageView(Context context, DropShadowImageView imageView, String imageName) {
        // A temporary module wraps the bare name so lookup goes through the same getResourceId
        // path as real modules.
        Module module = new Module();
        module.setImageName(imageName);
        setupImageView(context, imageView, module, ModuleImageType.IMAGE_NAME);
    }

    /**
     * Set the image for the view
     * @param context - context of the activity
     * @param imageView - View that needs to contain the image
     * @param module - module of the item
     * @param type - type of image needed
     */
    public void setupImageView(Context context, ImageView imageView, Module module, ModuleImageType type) {
        ImageLoaderHelper.setImage(getResourceId(context, module, type), imageView, 1);
    }

    /**
     * Set the image for the view. The fragment is not used.
     * @param context
     * @param imageView imageView either DropShadowImageView OR ImageView.
     * @param module
     * @param type
     * @param fragment
     */
    public void setupImageView(Context context, ImageView imageView, Module module, ModuleImageType type, Fragment fragment) {
        ImageLoaderHelper.setImage(getResourceId(context, module, type), imageView, 1);
    }

    /**
     * Sets up a table row view. Text separated by bullets is shown one bullet per line.
     * @param context - context of the activity
     * @param textView - the table row that needs to be filled
     */
    public void setupTableRowView(Context context, TextView textView, String textLine, String textColor) {
        // A temporary module carries the text and color so the shared setupTextView path does the
        // styling.
        Module module = new Module();
        // Text containing the bullet character (•) is split into one line per bullet
        if (textLine.contains("\u2022")) {
            String formattedText = splitTextWithBullets(textLine);

            // Where you change the height of the tablerow.
            if (textView.getParent() instanceof LinearLayout) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                // Scales the row's existing height by the bullet count. For example, a 40px row
                // holding "•A•B•C" (3 lines) becomes 120px. Calling this again on the same view
                // multiplies the already scaled height again.
                params.height = params.height * numberOfLines;
                textView.setLayoutParams(params);
            } else if (textView.getParent() instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                params.height = params.height * numberOfLines;
                textView.setLayoutParams(params);

            } else { // parent = FrameLayout
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
                params.height = params.height * numberOfLines;
                textView.setLayoutParams(params);
            }

            module.setText(formattedText);
        } else {
            module.setText(textLine);
        }

        // This color string goes through getColor, so null means black and an unknown string means
        // white.
        module.setTextColor(textColor);
        setupTextView(context, textView, module, ModuleTextType.TEXT);
    }

    /**
     * Splits the text at each bullet (•) and puts every part on its own line, prefixed with a bullet.
     * The number of lines is counted in numberOfLines.
     * @param originalText - text using • to separate the entries
     * @return - the entries, each starting with a bullet and ending with a new line escape sequence
     */
    private String splitTextWithBullets(String originalText) {
        String newText = "";
        numberOfLines = 0;
        // StringTokenizer skips empty tokens, so consecutive or trailing bullets add no empty
        // lines. Text before the first bullet becomes its own bullet line: "Intro•A" gives
        // "•Intro\n•A\n" with 2 lines. Text made only of bullets gives "" and 0 lines.
        StringTokenizer st = new StringTokenizer(originalText, "\u2022");
        while (st.hasMoreTokens()) {
            numberOfLines++;
            newText += "\u2022" + st.nextToken() + "\n";
        }
        return newText;
    }

    /**
     * Sets up the TextView with the given override flag.
     * @param context
     * @param textView textView
     * @param module Note: module.getText() and module.textColor
     * @param type module textBottom, textMiddle, or textTop.
     * @param override when true, the text color of the view is left unchanged.
     */
    public void setupTextView(Context context, TextView textView, Module module,
                              ModuleTextType type, boolean override) {
        // Stored on the instance before delegating, so it is consumed by this call only if the
        // module yields non-null text.
        this.override = override;
        setupTextView(context, textView, module, type);
    }

    /**
     * Sets the given text on the TextView with the given override flag.
     * @param context
     * @param textView textView
     * @param text text
     * @param override when true, the text color of the view is left unchanged.
     */
    public void setupTextView(Context context, TextView textView, String text, boolean override) {
        this.override = override;
        Module module = new Module();
        module.setText(text);
        setupTextView(context, textView, module, ModuleTextType.TEXT);
    }

    /**
     * Sets the given text on the TextView
     * @param context - context of the activity
     * @param textView - textView containing a bmw module
     * @param text - text to set for
     */
    public void setupTextView(Context context, TextView textView, String text) {
        Module module = new Module();
        module.setText(text);
        setupTextView(context, textView, module, ModuleTextType.TEXT);
    }

    /**
     * Returns the text of the module that matches the given type.
     * @param module - module of the item
     * @param type - type of the text needed
     * @return a string which is the text of the module.
     */
    private String getModuleText(Module module, ModuleTextType type) {
        // Types with no case here, and the DTM text types on any module other than
        // DTMDriverModule, yield "". That sets empty text, unlike null, which skips the view.
        String text = "";
        switch(type) {
            case HEADLINE:
                text = getHeadlineText(module);
                break;
            case SUBHEADLINE_QUOTE:
                text = getSubHeadlineQuote(module);
                break;
            case TEXTBOX_HEADLINE:
                text = getTextBoxHeadline(module);
                break;
            case TEXT:
                text = module.getText();
                break;
            case IMAGE_CAPTION:
                text = module.getImageCaption();
                break;
            case TITLE:
                text = module.getTitle();
                break;
            case QUOTE:
                text = module.getQuote();
                break;
            case SUBHEADLINE:
                text = module.getSubHeadline();
                break;
            case TEXT_TOP:
                if (module instanceof DTMDriverModule) {
                    text = ((DTMDriverModule) module).getTextTop();
                }
                break;
            case TEXT_MIDDLE:
                if (module instanceof DTMDriverModule) {
                    text = ((DTMDriverModule) module).getTextMiddle();
                }
                break;
            case TEXT_BOTTOM:
                if (module instanceof DTMDriverModule) {
                    text = ((DTMDriverModule) module).getTextBottom();
                }
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Returns the headline, in upper case for full size text box vehicle and team modules
     * @param module
     * @return the headline text
     */
    private String getHeadlineText(Module module) {
        String text = module.getHeadline();
        // Handle special case where headlines should be capitalized.
        if ((module instanceof VehicleModule
            && module.getType().equals(ContentType.STANDARD_FULL_SIZE_TEXT_BOX.toString()))
            || (module instanceof DTMTeamModule
            && module.getType().equals(ContentType.STANDARD_FULL_SIZE_TEXT_BOX.toString()))) {
            text = text != null ? text.toUpperCase() : null;
        }
        return text;
    }

    /**
     * Returns the text box headline of vehicle and team modules, or an empty string
     * @param module
     * @return the text box headline
     */
    private String getTextBoxHeadline(Module module) {
        String text = "";
        // Modules other than vehicle and team modules yield "", which clears the view rather than
        // leaving it unchanged.
        if (module instanceof VehicleModule) {
            text = ((VehicleModule) module).getTextBoxHeadline();
        } else if (module instanceof DTMTeamModule) {
            text = ((DTMTeamModule) module).getTextBoxHeadline();
        }
        return text;
    }

    /**
     * Returns the sub headline, or an empty string
     * @param module
     * @return the sub headline
     */
    private String getSubHeadlineQuote(Module module) {
        // An empty sub headline gives "". Any other value, including null, is returned as is, and
        // null makes setupTextView skip the view.
        return ((!("").equals(module.getSubHeadline())) ? module.getSubHeadline() : "");
    }

    /**
     * Sets up the TextView. 1st determines correct text to set to, then modifies the view.
     * @param context - context of the activity
     * @param textView - the textView that needs to be setup
     * @param module - module of the item
     * @param type - enum type for the text that needs to be set
     */
    public void setupTextView(Context context, TextView textView, Module module, ModuleTextType type) {
        if (textView != null && module != null && type != null) {
            int textColor = getColor(module.getTextColor());

            // Some module subclasses send different texts with the same tags.
            // Find the correct text base on type.
            String text = getModuleText(module, type);

            // A null text leaves the view completely untouched: no color, text, caps or shadow
            // change, and the override flag is not consumed.
            if (text != null) {
                // When override is set, the text color is left unchanged once and the flag is reset.
                // Otherwise the textColor of the module is used.
                if (!override) {
                    textView.setTextColor(textColor);
                } else {
                    override = false;
                }
                // Sets the text
                textView.setText(text);

                // Keep the original case of these model names
                if (text.contains("M235i") || text.contains("BMW i")) {
                    // This only ever turns all-caps off and never back on, so a reused view keeps
                    // it off for later texts. The match is case-sensitive.
                    textView.setAllCaps(false);
                }

                // If the text is white, the shadow needs to be black (and vice versa)
                if (hasShadow(module.getType(), type)) {
                    setTextViewShadow(context, textView, module.getTextColor());
                }
            }
        } else {
            Log.e(TAG, "One of your inputs is null, please verify your inputs.");
        }
    }

    /**
     * Applies a text shadow matching the module text color.
     * @param context
     * @param textView
     * @param moduleTextColor
     */
    public void setTextViewShadow(Context context, TextView textView, String moduleTextColor) {
        // Set the shadow behind the text
        // If the text is white, the shadow needs to be black (and vice versa)
        if (getColor(moduleTextColor) == Color.WHITE) {
            // Set the shadow behind the text
            textView.setShadowLayer(WHITE_SHADOW_RADIUS,
                    WHITE_SHADOW_DX,
                    WHITE_SHADOW_DY,
                    getShadowColor(context, moduleTextColor));
        } else {
            // This branch covers "black" and a null color (getColor(null) is black). Null
            // therefore gets the small offsets with a shadow_black shadow, while "black" gets a
            // white shadow.
            textView.setShadowLayer(BLACK_SHADOW_RADIUS,
                    BLACK_SHADOW_DX,
                    BLACK_SHADOW_DY,
                    getShadowColor(context, moduleTextColor));
        }
    }

    /**
     * Checks if the text of the given module type and text type has a shadow
     * @param moduleType
     * @param type
     * @return true if a shadow should be applied
     */
    private boolean hasShadow(String moduleType, ModuleTextType type) {
        boolean hasShadow = false;
        if (moduleType != null) {
            // A null module type never gets a shadow. Full-size text box modules shadow only their
            // headline.
            if (moduleType.equals(ContentType.STANDARD_FULLSCREEN.toString())
                    || moduleType.equals(ContentType.STANDARD_FULL_SIZE_QUOTE.toString())
                    || moduleType.equals(ContentType.STANDARD_FULLSCREEN_QUICKLINK.toString())) {
                if (type == ModuleTextType.HEADLINE
                    || type == ModuleTextType.SUBHEADLINE
                    || type == ModuleTextType.TEXTBOX_HEADLINE
                    || type == ModuleTextType.QUOTE
                    || type == ModuleTextType.SUBHEADLINE_QUOTE) {
                    hasShadow = true;
                }
            } else if (moduleType.equals(ContentType.STANDARD_FULL_SIZE_TEXT_BOX.toString())) {
                if (type == ModuleTextType.HEADLINE) {
                    hasShadow = true;
                }
            }
        }
        return hasShadow;
    }

    /**
     * Adjusts the view height to fit the screen.
     * If the content is narrower than the device, its width is set to the width of the device.
     * @param context
     * @param view
     */
    public void adjustHeightToScreen(Context context, View view) {
        if (view != null) {
            // Measure with unspecified measure specs
            view.measure(0, 0);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            ViewUtils viewUtils = new ViewUtils(context);
            int deviceHeight = viewUtils.getScreenHeight();
            int deviceWidth = viewUtils.getScreenWidth();

            // If the desired height is bigger than the device's height, make the content's height equal to the device's height
            if (height > deviceHeight) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(MATCH_PARENT, deviceHeight);
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(MATCH_PARENT, deviceHeight);
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(MATCH_PARENT, deviceHeight);
                // Params must match the parent's class. Any parent that is neither RelativeLayout
                // nor FrameLayout, including a null parent, gets LinearLayout params.
                if (view.getParent() instanceof RelativeLayout) {
                    view.setLayoutParams(relativeParams);
                } else if (view.getParent() instanceof FrameLayout) {
                    view.setLayoutParams(frameParams);
                } else {
                    view.setLayoutParams(linearParams);
                }
            } else if (height < deviceHeight) {
                LinearLayout.LayoutParams linearParams;
                FrameLayout.LayoutParams frameParams;
                RelativeLayout.LayoutParams relativeParams;
                // Content narrower than the screen is widened to the screen width in explicit
                // pixels. Otherwise it keeps MATCH_PARENT, so only the height is forced.
                if (width < deviceWidth) {
                    linearParams = new LinearLayout.LayoutParams(deviceWidth, deviceHeight);
                    frameParams = new FrameLayout.LayoutParams(deviceWidth, deviceHeight);
                    relativeParams = new RelativeLayout.LayoutParams(deviceWidth, deviceHeight);
                } else {
                    linearParams = new LinearLayout.LayoutParams(MATCH_PARENT, deviceHeight);
                    frameParams = new FrameLayout.LayoutParams(MATCH_PARENT, deviceHeight);
                    relativeParams = new RelativeLayout.LayoutParams(MATCH_PARENT, deviceHeight);
                }

                if (view.getParent() instanceof RelativeLayout) {
                    view.setLayoutParams(relativeParams);
                } else if (view.getParent() instanceof FrameLayout) {
                    view.setLayoutParams(frameParams);
                } else {
                    view.setLayoutParams(linearParams);
                }
            }
        } else {
            Log.e(TAG, "view is null in adjustHeightToScreen method");
        }
    }

    /**
     * Sets the width to be half the width of the device, with a left margin and an optional top margin
     * @param context
     * @param view
     * @param needMarginTop
     */
    public void setChildViewLayoutParams(Context context, View view, boolean needMarginTop) {
        ViewUtils viewUtils = new ViewUtils(context);
        int topMargin = 0;

        int deviceHeight = viewUtils.getScreenHeight();
        int deviceWidth = viewUtils.getScreenWidth();
        // Integer division rounds down: a 1081px wide screen gives 540px.
        int halfWidth = deviceWidth/2;
        int leftMargin = (int) viewUtils.convertDpToPixel(15f);

        // Without a top margin, topMargin stays 0. Only the left (15dp) and optional top (50dp)
        // margins are ever set.
        if (needMarginTop) {
            topMargin = (int) viewUtils.convertDpToPixel(50f);
        }

        // Any parent that is neither LinearLayout nor FrameLayout, including a null parent, gets
        // RelativeLayout params.
        if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(halfWidth, deviceHeight);
            linearParams.setMargins(leftMargin, topMargin, 0, 0);
            view.setLayoutParams(linearParams);
        } else if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(halfWidth, deviceHeight);
            frameParams.setMargins(leftMargin, topMargin, 0, 0);
            view.setLayoutParams(frameParams);
        } else {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(halfWidth, deviceHeight);
            relativeParams.setMargins(leftMargin, topMargin, 0, 0);
            view.setLayoutParams(relativeParams);
        }
    }

    /**
     * Returns the resource ID of the drawable image given the name of the image.
     * General estimate of how to process the image name to match the existing resource:
     * 1. Prepend APPEND_BMW_TAG if the name starts with a digit. The Res/Drawable folder cannot contain resource names starting with a number
     * 2. Remove the & symbol and add an _ in its place
     * 3. Replace ü with ue and ö with oe
     * 4. Convert the image name to lowercase string
     * 5. Remove the file extension
     * 6. Look up the image by calling getIdentifier(), which returns the resource ID if found, or 0 otherwise.
     * @param context - context of the activity
     * @param imageName - name of the image to look up
     * @return - the resource ID of the drawable found, or 0 if none was found
     */
    public int getBMWImage(Context context, String imageName) {
        int imageResource = 0;
        // Null or blank names return 0 without a resource lookup.
        if (imageName == null || imageName.trim().isEmpty()) {
            if (imageName != null && !imageName.trim().isEmpty()) {
                Log.e(TAG, "No image name to retrieve resource ID");
            }
            // Failed, Return 0
            return imageResource;
        }
        // Resource names cannot start with a number.
        if (Character.isDigit(imageName.charAt(0))) {
            imageName = APPEND_BMW_TAG + imageName;
        }

        // Resource names cannot contain ampersands (&) or umlauts (ü, ö).
        imageName = imageName.replace('&', '_').replaceAll("ü", "ue").replaceAll("ö", "oe").toLowerCase(Locale.ROOT);

        // Remove the file extension.
        // lastIndexOf returns -1 if not found.
        int periodIndex = imageName.lastIndexOf('.');
        // Only the last extension is removed: "a.b.png" becomes "a.b". A name whose only dot is
        // the first character, such as ".png", keeps it, because the index must be greater than 0.
        if (periodIndex > 0) {
            // Slice will be > 0 if there was at least 1 character in name.
            imageName = imageName.substring(0, periodIndex);
        }
        // getIdentifier returns 0 when no drawable of that name exists in this package. Callers
        // pass that 0 straight on to the image loader.
        imageResource = context.getResources().getIdentifier(imageName,
                "drawable", context.getPackageName());
        if (imageResource == 0) {
            Log.e(TAG, "No image found for : " + imageName);
        }
        return imageResource;
    }

    /**
     * Return the color based on the server response for textColor
     * @param colorString - String color to be matched
     * @return - int of the color being return
     */
    public int getColor(String colorString) {
        // A null color gives black. A known name is matched case-insensitively. Any other string
        // is logged and gives white, so only null and "black" yield black text.
        int color = Color.BLACK;
        if (colorString != null) {
            if (colorString.equalsIgnoreCase(COLOR_WHITE)) {
                color = Color.WHITE;
            } else if (colorString.equalsIgnoreCase(COLOR_BLACK)) {
                color = Color.BLACK;
            } else {
                Log.w(TAG, "Color String: " + colorString + " is returning a default value");
                color = Color.WHITE;
            }
        }
        return color;
    }

    /**
     * Returns int for shadow color based on the server color value.
     * If server returned black then white color is returned.
     * @param context
     * @param colorString Server returned string with null, black, and white values.
     * @return int return translated color codes for shadows.
     */
    public int getShadowColor(Context context, String colorString) {
        int color;
        // Only "black" (case-insensitive) gives a white shadow. Null, "white" and unknown strings
        // all give the shadow_black resource.
        if (colorString == null) {
            color = context.getResources().getColor(R.color.shadow_black);
        } else if (colorString.equalsIgnoreCase(COLOR_WHITE)) {
            color = context.getResources().getColor(R.color.shadow_black);
        } else if (colorString.equalsIgnoreCase(COLOR_BLACK)) {
            color = Color.WHITE;
        } else {
            Log.w(TAG, "Color String: " + colorString + " is returning a default value");
            color = context.getResources().getColor(R.color.shadow_black);
        }
        return color;
    }

    /**
     * Returns a location for a given Series Item object. If the device is not German, it will return the English location
     * @param context - context of the activity
     * @param object - Either SeriesItem or RaceItem object
     * @return - English or German location of the specified object returned at the end as a String
     */
    public String getLocation(Context context, Object object) {
        // Checks if it's a series item object or a race item object
        if (object instanceof SeriesItem) {
            return getSeriesLocation(context, (SeriesItem) object);
        } else if (object instanceof RaceItem) {
            return getRaceLocation(context, (RaceItem) object);
        }
        // Objects that are neither a SeriesItem nor a RaceItem, including null, yield null.
        return null;
    }

    /**
     * Returns correct format of font within button. Will also set the button link when activated.
     * @param button button
     * @param link link
     * @param fontType font format
     * @param context context
     */
    public void setupButtonLink(Button button, final String link, final FontType fontType, final Context context) {
        // Switching on the enum means fontType must be non-null. Values other than the two
        // bold/light cases leave the button's typeface as it is.
        switch(fontType) {
            case BMWPROBOLD:
                button.setTypeface(FontCache.get(context.getString(R.string.bmw_global_pro_bold), context));
                break;
            case BMWPROLIGHT:
                button.setTypeface(FontCache.get(context.getString(R.string.bmw_global_pro_light), context));
                break;
            default:
                break;
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating Dialog
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

                // The dimension is in pixels and is truncated to int for each padding side below.
                float padding = context.getResources().getDimension(R.dimen.alert_dialog_padding);

                TextView titleTextView = new TextView(context);
                titleTextView.setText(R.string.m5_link_popup_title);
                titleTextView.setTypeface(null, Typeface.BOLD);
                titleTextView.setTextSize(ALERT_DIALOG_TEXT_SIZE);
                titleTextView.setPadding((int)padding, (int) padding, (int) padding, (int) padding);
                titleTextView.setGravity(Gravity.CENTER);

                TextView messageTextView = new TextView(context);
                messageTextView.setText(R.string.m5_link_popup_text);
                messageTextView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
                messageTextView.setGravity(Gravity.CENTER);

                alertDialog.setCustomTitle(titleTextView);
                alertDialog.setView(messageTextView);

                alertDialog.setPositiveButton(R.string.yes,
                    new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Open the link with the tracking parameter
                        Uri webpage = Uri.parse(link + "?WT.mc_id=BMW_Motorsport_App_Android");
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                        context.startActivity(webIntent);
                    }});
                // A null listener on the negative button just dismisses the dialog.
                alertDialog.setNegativeButton(R.string.no, null).show();
            }
        });
    }

    /**
     * Returns correct format for font within the event's calendar button.
     * Users are able to click the button to save the Event/Race on their device's calendar.
     * If an Event/Race exists on their calendar, a dialog error will be shown.
     *
     * @param context context
     * @param button button
     * @param eventText event name
     * @param startDate start date
     * @param fontType font format
     */
    public void setupEventCalendarButton(final Context context, Button button, final String eventText,
            final long startDate, final FontType fontType) {
        // Same font rule as setupButtonLink: fontType must be non-null, and other values keep the
        // current typeface.
        switch(fontType) {
            case BMWPROBOLD:
                button.setTypeface(FontCache.get(context.getString(R.string.bmw_global_pro_bold), context));
                break;
            case BMWPROLIGHT:
                button.setTypeface(FontCache.get(context.getString(R.string.bmw_global_pro_light), context));
                break;
            default:
                break;
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating Dialog
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

                float padding = context.getResources().getDimension(R.dimen.alert_dialog_padding);

                int alertTitle;
                int alertMessage;

                ContentResolver cr = context.getContentResolver();
                ContentValues values = new ContentValues();
                // Stays false unless a title match is found below, and decides whether an insert
                // happens at all.
                boolean isDuplicate = false;

                // Run query
                Cursor cursor;
                String[] projection = new String[] {
                    CalendarContract.Instances._ID,
                    CalendarContract.Instances.BEGIN,
                    CalendarContract.Instances.END,
                    CalendarContract.Events.TITLE
                };

                // Search the hour starting at the event's start date for calendar events
                cursor = CalendarContract.Instances.query(cr, projection, startDate,
                        startDate + DateUtils.HOUR_IN_MILLIS);
                // An entry counts as a duplicate only if it overlaps the one-hour window starting
                // at startDate and has the same title, ignoring case. The same title at another
                // time is added again.
                if (cursor.getCount() > 0) {
                    // Check if event already exists
                    if (cursor.moveToFirst()) {
                        do {
                            String calendarTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                            // Only checks by name
                            if (calendarTitle != null && calendarTitle.equalsIgnoreCase(eventText)) {
                                // if user tries to enter the same event...
                                Log.e(TAG, "Duplicate event");
                                isDuplicate = true;
                                // This break leaves only the do-while, so the cursor below is
                                // still closed.
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();

                if (!isDuplicate) {
                    alertTitle = R.string.gtsport_24hnbr_calendarevent_title;
                    alertMessage = R.string.gtsport_24hnbr_calendarevent_text;

                    // Adding to calendar
                    values.put(CalendarContract.Events.DTSTART, startDate);
                    // Every inserted event lasts exactly one hour: DTEND = DTSTART + 3,600,000 ms.
                    values.put(CalendarContract.Events.DTEND, startDate + DateUtils.HOUR_IN_MILLIS);
                    values.put(CalendarContract.Events.TITLE, eventText);
                    // The calendar provider requires a time zone on inserted events. The device's
                    // default zone is used.
                    values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                    // The first calendar on the device that takes new events
                    Cursor calendars = cr.query(CalendarContract.Calendars.CONTENT_URI,
                            new String[] {CalendarContract.Calendars._ID},
                            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
                            new String[] {String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
                    Uri event = null;
                    if (calendars != null) {
                        if (calendars.moveToFirst()) {
                            values.put(CalendarContract.Events.CALENDAR_ID, calendars.getLong(0));
                            event = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                        }
                        calendars.close();
                    }
                    if (event == null) {
                        alertTitle = R.string.gtsport_24hnbr_calendarevent_title_failed;
                        alertMessage = R.string.gtsport_24hnbr_calendarevent_text_failed;
                    }
                } else {
                    // Event exists...
                    alertTitle = R.string.gtsport_24hnbr_calendarevent_title_duplicate;
                    alertMessage = R.string.gtsport_24hnbr_calendarevent_text_duplicate;
                }

                TextView titleTextView = new TextView(context);
                titleTextView.setText(alertTitle);
                titleTextView.setTypeface(null, Typeface.BOLD);
                titleTextView.setTextSize(ALERT_DIALOG_TEXT_SIZE);
                titleTextView.setPadding((int)padding, (int) padding, (int) padding, (int) padding);
                titleTextView.setGravity(Gravity.CENTER);

                TextView messageTextView = new TextView(context);
                messageTextView.setText(alertMessage);
                messageTextView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
                messageTextView.setGravity(Gravity.CENTER);

                alertDialog.setCustomTitle(titleTextView);
                alertDialog.setView(messageTextView);

                // The dialog tells whether the race was added, was there already, or could not be added.
                alertDialog.setPositiveButton(R.string.ok, null).show();
            }
        });
    }

    /**
     * Get the location of the series based on the device locale
     * @param context - context of the activity
     * @param seriesItem - series item that will be returned
     * @return - the language of the series item (EN or DE)
     */
    private String getSeriesLocation(Context context, SeriesItem seriesItem) {
        // Any locale that isDELocale rejects falls back to the English title.
        if (mLocationUtils.isDELocale(context)) {
            return seriesItem.getTitleDE();
        } else {
            return seriesItem.getTitleEN();
        }
    }

    /**
     * Get the location of the race based on the device locale
     * @param context - context of the activity
     * @param raceItem - race item that will be returned
     * @return - the language of the race item (EN or DE)
     */
    private String getRaceLocation(Context context, RaceItem raceItem) {
        // Any locale that isDELocale rejects falls back to the English title.
        if (mLocationUtils.isDELocale(context)) {
            return raceItem.getTitleDE();
        } else {
            return raceItem.getTitleEN();
        }
    }

}
