package com.torvatec.motorsport.utils.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.application.BMWMotorsportApplication;
import com.torvatec.motorsport.utils.FontCache;

/**
 * Static helpers that measure and draw text with one bold typeface. Every Paint comes from
 * getTextPaint, so measured sizes match what is drawn.
 */
public class TextRenderTools
{

    /** Finds how big the text has to be so that it fits in the width and height specified. */
    public static float findTextSizeForTextThatFitsIn(String text, int maxWidth, int maxHeight, float maxTextSize)
    {
        // Steps down from maxTextSize by 0.25 and returns the first size whose tight bounds fit
        // both limits. For example, max 20 with text that first fits at 18.5 takes 7 measurements.
        float testTextSize = maxTextSize;
        Rect bounds;
        while (testTextSize >= 0.25f)
        {
            bounds = measureText(testTextSize, text);
            int height = bounds.height();
            int width = bounds.width();
            if ((width <= maxWidth) && (height <= maxHeight))
            {
                return testTextSize;
            }
            testTextSize -= 0.25f;
        }

        // Reached when no size from maxTextSize down to 0.25 fits, or when maxTextSize is below
        // 0.25. The result is then 1.0, and that size is never measured.
        return 1.0f;
    }

    /**
     * Widest tight-bounds width over "00" to "59", so a clock field sized with it can hold any
     * minute or second value.
     */
    public static int measureTwoDigitClockNumberTextWidth(float textSize)
    {
        Rect bounds = new Rect();
        Paint paint = getTextPaint(Color.WHITE, textSize);

        // Any measured width replaces this seed, and the loop always runs, so MIN_VALUE is never
        // returned.
        int maxWidth = Integer.MIN_VALUE;

        //cycle between 0 and 59 because the clock numbers
        //values are always 2 digits in string
        for (int i = 0; i < 60; i ++)
        {
            String number = Integer.toString(i);

            if (i < 10)
            {
                // Pads 0-9 the way a clock shows them, so 7 is measured as "07".
                number = "0" + number;
            }

            bounds = measureText(textSize, number);
            paint.getTextBounds(number, 0, number.length(), bounds);
            int width = bounds.width();

            if (width > maxWidth)
            {
                maxWidth = width;
            }
        }

        return maxWidth;
    }

    /**
     * Widest single character among the digits 0-9 and each character of moreText, measured one at
     * a time. A null moreText counts as empty, so only the digits are measured.
     */
    public static int measureAlphaNumbericTextMaxWidth(float textSize, String moreText)
    {
        int maxWidth = Integer.MIN_VALUE;

        if (moreText == null)
        {
            moreText = "";
        }

        //first measuring all the numbers 0-9
        for (int i = 0; i < 10; i++)
        {
            String number = Integer.toString(i);
            Rect bounds = measureText(textSize, number);
            int width = bounds.width();

            if (width > maxWidth)
            {
                maxWidth = width;
            }
        }

        //then measuring all the extra characters passed to the method
        for (int i = 0; i < moreText.length(); i++)
        {
            char[] chars = new char[2];
            chars[0] = moreText.charAt(i);
            chars[1] = '\n'; //only the first char is measured

            Rect bounds = new Rect();
            Paint paint = getTextPaint(Color.WHITE, textSize);
            paint.getTextBounds(chars, 0, 1, bounds);

            int width = bounds.width();

            if (width > maxWidth)
            {
                maxWidth = width;
            }
        }

        return maxWidth;
    }


    /**
     * Digits and moreText are measured as one string, so the height spans the tallest ascent and
     * deepest descent among them. A "g" in moreText, for example, adds its descent below the
     * digits.
     */
    public static int measureAlphaNumbericTextHeight(float textSize, String moreText)
    {
        String allNumbersAndLetters = "0123456789";

        if (moreText == null)
        {
            moreText = "";
        }

        allNumbersAndLetters += moreText;

        return measureText(textSize, allNumbersAndLetters).height();
    }

    /**
     * Returns tight ink bounds relative to the baseline: top is negative above it, and height() is
     * ink height, not line height. text must be non-null.
     */
    public static Rect measureText(float textSize, String text)
    {
        Paint paint = getTextPaint(Color.WHITE, textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    /**
     * Splits a given bitmap into half horizontally so they can be treated separately like two
     * rectangles, for example, both halves could have different colors or color scales
     */
    public static Bitmap[] chopBitmapIntoHalvesHorizontally(Bitmap bitmap)
    {
        Bitmap[] outputs = new Bitmap[2];

        // Integer division gives the extra row to the lower half, so a height of 101 splits into
        // 50 and 51.
        int firstHalfHeight = bitmap.getHeight()/2;
        int secondHalfHeight = bitmap.getHeight()-firstHalfHeight;

        outputs[0] = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),firstHalfHeight);
        outputs[1] = Bitmap.createBitmap(bitmap,0,firstHalfHeight,bitmap.getWidth(),secondHalfHeight);

        return outputs;
    }

    /**
     * Creates a bitmap from the text, ready to be used in any UI object which accepts bitmaps
     * This method takes the color, size and dimensions of the bitmap.
     */
    public static Bitmap createBitmapUsingText(String text, int textColor, float textSize, int bitmapWidth, int bitmapHeight)
    {
        //the height is always fixed
        int width = bitmapWidth;

        Paint paint = getTextPaint(textColor, textSize);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Any negative width means auto, and the bitmap takes the tight width of the text.
        if (bitmapWidth < 0) //auto adjustable width
        {
            width = bounds.width();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // With CENTER alignment, x is the middle of the text, so the text is centered in the
        // bitmap width.
        int xPos = ( width / 2 ) ;

        //siempre se quiere en el centro
        paint.setTextAlign(Align.CENTER);

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        //vertically centers the text bounds inside the bitmap height
        int yPos = ((bitmapHeight - bounds.height()) / 2) - bounds.top;

        int extraOffset = -1;  //1 pixel up
        canvas.drawText(text, xPos, yPos + extraOffset, paint);

        return bitmap;
    }

    /**
     * Takes a batch of strings and renders each into a bitmap of the same size, all using
     * the same baseline, so that the texts stay aligned with each other.
     */
    public static Bitmap[] createBitmapUsingTextBatch(String[] strings, int textColor, float textSize, int bitmapWidth, int bitmapHeight)
    {
        // An empty strings array returns an empty array and creates no bitmaps.
        String allTexts = ""; //used to measure the unified size
        Rect[] eachRect = new Rect[strings.length];
        Bitmap[] bitmaps = new Bitmap[strings.length];

        //the height is always fixed
        int width = bitmapWidth;

        Paint paint = getTextPaint(textColor, textSize);

        //it has to paint text centered, but it will be centered to the half FINAL desired
        //width of the bitmap, NOT to the half of the max width of every character of the given strings
        paint.setTextAlign(Align.CENTER);
        // Replaced below when auto width is requested.
        int xPos = bitmapWidth/2;

        //the concept of the algorithm is to:
        //1. Create the biggest text possible (i.e. by concatenating all the strings passed)
        //2. Create each bitmap based on the same dimensions and font size for the total.

        //1. joins all the strings passed
        for (int i = 0; i < eachRect.length; i++)
        {
            // Measuring the joined text captures the highest ascent and lowest descent across all
            // strings, which lets one baseline suit every bitmap.
            allTexts += strings[i];
        }

        Rect concatenatedStrignRect = new Rect();
        paint.getTextBounds(allTexts, 0, allTexts.length(), concatenatedStrignRect);

        // Only exactly -1 selects auto width here, while createBitmapUsingText treats any negative
        // value as auto.
        if (bitmapWidth == -1) //auto adjustable width
        {
            // Every bitmap is as wide as all strings joined, not just its own string.
            width = concatenatedStrignRect.width();
            xPos = width/2;
        }

        //baseline shared by all bitmaps, so the bottom of all letters stays aligned,
        //moved down so the concatenated text is vertically centered
        int yPos = (-concatenatedStrignRect.top);
        // For example, top -30, concatenated height 36 and bitmapHeight 50 give a baseline of 30 +
        // 7 = 37.
        yPos += (bitmapHeight - concatenatedStrignRect.height()) / 2;

        //2. Create each bitmap based on the same dimensions and font size for the total.
        for (int i = 0; i < eachRect.length; i++)
        {
            Bitmap bitmap = Bitmap.createBitmap(width, bitmapHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawText(strings[i], xPos, yPos, paint);

            bitmaps[i] = bitmap;
        }

        return bitmaps;
    }

    /**
     * Flips the input bitmap vertically and returns a new flipped version
     */
    public static Bitmap flipBitmap(Bitmap toFlip)
    {
        Matrix matrix = new Matrix();
        // Scaling y by -1 mirrors top to bottom, and left-right order is kept.
        matrix.preScale(1.0f, -1.0f);

        return Bitmap.createBitmap(toFlip, 0, 0, toFlip.getWidth(), toFlip.getHeight(), matrix, false);
    }

    public static Bitmap createBlankBitmapUsingDimensions(int width, int height)
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); //makes sure it's empty

        return bitmap;
    }

    /**
     * A new Paint on every call. Changing style, typeface or antialiasing here changes measuring
     * and drawing alike.
     */
    private static Paint getTextPaint(int textColor, float textSize)
    {
        Context ctx = BMWMotorsportApplication.getContext();

        Typeface typeFace = FontCache.get(ctx.getString(R.string.bmw_global_pro_bold), ctx);
        Paint paint = new Paint();
        paint.setTypeface(typeFace);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);

        return paint;
    }
}
