/*
 * Renders a module as a key-value table. init inflates the table layout once, clears old rows,
 * sets the headline and adds one inflated item per Row with its dividers; setUpTableResults then
 * sizes each row from its value text. Values with bullets get one row height per bullet part, long
 * values get fixed larger heights, and short values wrap their content. Each setModule call
 * rebuilds all rows for the new module.
 */
package com.torvatec.motorsport.widget.template.standard;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.ModuleTextType;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.data.jsonobjects.Row;
import com.torvatec.motorsport.utils.module.ModuleUtils;

import java.util.StringTokenizer;

public class StandardTableView extends LinearLayout {

    /**
     * Lengths are counted in characters. A value longer than 85 gets the large row height, and a
     * value of 46 to 85 gets the mid height.
     */
    private static final int TEXT_MAX_LENGTH = 85;
    private static final int TEXT_MID_LENGTH = 45;

    private Module mModule;
    private ModuleUtils mModuleUtils;

    public StandardTableView(Context context) {
        super(context);
        this.mModuleUtils = new ModuleUtils();
    }

    public StandardTableView(Context context, Module module) {
        super(context);
        this.mModule = module;
        this.mModuleUtils = new ModuleUtils();
        init();
    }

    public StandardTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mModuleUtils = new ModuleUtils();
    }

    public void setModule(Module module){
        this.mModule = module;
        init();
    }

    private void init() {
        if (findViewById(R.id.standard_table_layout) == null) {
            inflate(getContext(), R.layout.template_standard_table, this);
        }

        LinearLayout results = (LinearLayout) findViewById(R.id.results);
        // Removes rows left from an earlier module, so a repeated setModule does not add to them.
        results.removeAllViews();
        TextView headline = (TextView) findViewById(R.id.headline);

        mModuleUtils.setupTextView(getContext(), headline, mModule, ModuleTextType.HEADLINE);

        // One text color is used for every key and value.
        String textColor = mModule.getTextColor();

        int i = 0;

        for (Row row : mModule.getRows()) {
            // i is incremented first, so inside the loop it counts from 1 and get(i) below is the
            // row after the current one. With 3 rows, the first row looks at index 1, and the
            // third row gets no next row.
            i++;
            // The item is inflated with no parent; addView later gives it default LinearLayout
            // params, which setUpTableResults then changes.
            View item = inflate(getContext(), R.layout.template_standard_table_item, null);

            TextView key = (TextView) item.findViewById(R.id.key);
            TextView value = (TextView) item.findViewById(R.id.value);

            // check the position and look for a key value in the next row
            String nextKey = null;
            View divider = item.findViewById(R.id.divider);
            View halfDivider = item.findViewById(R.id.halfdivider);

            // For the last row nextKey stays null, so that row keeps its full divider.
            if(i > 0 && i < mModule.getRows().size()) {
                Row nextRow = mModule.getRows().get(i);
                nextKey = nextRow.getKey();
            }

            // if the next key is empty, show the half divider instead of the full divider
            if (nextKey != null && nextKey.isEmpty()) {
                divider.setVisibility(GONE);
                halfDivider.setVisibility(VISIBLE);
            }

            // hide the divider if there is only a single item
            if(mModule.getRows().size() == 1){
                divider.setVisibility(GONE);
                halfDivider.setVisibility(GONE);
            }

            mModuleUtils.setupTableRowView(getContext(), key, row.getKey(), textColor);
            mModuleUtils.setupTableRowView(getContext(), value, row.getValue(), textColor);

            results.addView(item);
        }

        setUpTableResults(results);
    }

    /**
     * This method checks the text length of the value and adjusts the heights of the module tables
     * @param results : The results LinearLayout that holds the key value pairs
     */
    private void setUpTableResults(LinearLayout results){
        Context context = getContext();
        if(results != null){
            for(int i=0; i < results.getChildCount(); i++){
                // Each child is an item from the table item layout, whose root is cast to
                // LinearLayout.
                LinearLayout result = (LinearLayout) results.getChildAt(i);
                TextView tableValue = (TextView) result.findViewById(R.id.value);

                Resources resources = context.getResources();
                int rowHeight;

                String valueString = tableValue.getText().toString();
                // The bullet check comes first. A bullet list gets its part count times the row
                // height, whatever its length; "•a•b•c" gives 3 times results_row_height.
                if(valueString.contains("•")){
                    rowHeight = (int) (getNumberOfLines(tableValue.getText().toString()) * resources.getDimension(R.dimen.results_row_height));
                } else if (tableValue.getText().length() > TEXT_MAX_LENGTH) {
                    rowHeight = (int) resources.getDimension(R.dimen.results_row_height_large);
                } else if (tableValue.getText().length() > TEXT_MID_LENGTH) {
                    rowHeight = (int) resources.getDimension(R.dimen.results_row_height_mid);
                } else {
                    rowHeight = LayoutParams.WRAP_CONTENT;
                }

                 // Sets the height and full width on the params that addView gave each item.
                 result.getLayoutParams().height = rowHeight;
                 result.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * Method used to return the number of lines in a bullet list
     * @param text : The text to check for bullets
     * @return number of bullet separated parts.
     */
    private int getNumberOfLines(String text) {
        int counter = 0;

        // StringTokenizer skips empty tokens, so leading, trailing or repeated bullets add
        // nothing. "•a••b" gives 2, and text made only of bullets gives 0, which makes that row's
        // height 0.
        StringTokenizer st = new StringTokenizer(text, "•");
        while (st.hasMoreTokens()) {
            st.nextToken();
            counter++;
        }

        return counter;
    }
}
