package com.torvatec.motorsport.widget.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above the items. Each header takes a whole row: it occupies
 * getNumColumns() adapter positions, the first showing the header over the full width and the
 * others empty.
 */
public class HeaderGridView extends GridView {

    private final List<FixedView> mHeaders = new ArrayList<FixedView>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a header row. Call it before setAdapter.
     *
     * @param v            the header view
     * @param isSelectable whether the header row can be selected and clicked
     */
    public void addHeaderView(View v, boolean isSelectable) {
        FixedView header = new FixedView();
        header.container = new FullWidthLayout(getContext());
        header.container.addView(v);
        header.isSelectable = isSelectable;
        mHeaders.add(header);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mHeaders.isEmpty() || adapter == null) {
            super.setAdapter(adapter);
        } else {
            super.setAdapter(new HeaderAdapter(adapter));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only once the grid is measured.
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderAdapter) {
            ((HeaderAdapter) adapter).setNumColumns(getNumColumns());
        }
    }

    private static class FixedView {
        FrameLayout container;
        boolean isSelectable;
    }

    /**
     * Holds a header and measures it over the whole width of the grid instead of one column.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }

    /**
     * Puts the header rows in front of the wrapped adapter's items.
     */
    private class HeaderAdapter extends BaseAdapter {

        private final ListAdapter mAdapter;
        private int mNumColumns;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mNumColumns = Math.max(1, getNumColumns());
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    HeaderAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    HeaderAdapter.this.notifyDataSetInvalidated();
                }
            });
        }

        void setNumColumns(int numColumns) {
            numColumns = Math.max(1, numColumns);
            if (numColumns != mNumColumns) {
                mNumColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        private int getHeaderCount() {
            return mHeaders.size() * mNumColumns;
        }

        @Override
        public int getCount() {
            return getHeaderCount() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < getHeaderCount() ? null : mAdapter.getItem(position - getHeaderCount());
        }

        @Override
        public long getItemId(int position) {
            return position < getHeaderCount() ? -1 : mAdapter.getItemId(position - getHeaderCount());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < getHeaderCount()) {
                return position % mNumColumns == 0 && mHeaders.get(position / mNumColumns).isSelectable;
            }
            return mAdapter.isEnabled(position - getHeaderCount());
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells are not recycled.
            return position < getHeaderCount() ? AdapterView.ITEM_VIEW_TYPE_IGNORE
                    : mAdapter.getItemViewType(position - getHeaderCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < getHeaderCount()) {
                FrameLayout container = mHeaders.get(position / mNumColumns).container;
                if (position % mNumColumns == 0) {
                    return container;
                }
                // The other cells of a header row are empty and as high as the header.
                View filler = new View(parent.getContext());
                filler.setVisibility(View.INVISIBLE);
                filler.setMinimumHeight(container.getMeasuredHeight());
                return filler;
            }
            return mAdapter.getView(position - getHeaderCount(), convertView, parent);
        }
    }
}
