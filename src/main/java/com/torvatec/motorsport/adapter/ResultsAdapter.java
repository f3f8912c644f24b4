package com.torvatec.motorsport.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base adapter for result and ranking lists. Subclasses build the rows in getView and may replace
 * the list.
 */
public abstract class ResultsAdapter extends BaseAdapter {

    protected List mResults;

    public ResultsAdapter(List results) {
        mResults = results;
    }

    @Override
    public int getCount() {
        return mResults == null ? 0 : mResults.size();
    }

    @Override
    public Object getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
