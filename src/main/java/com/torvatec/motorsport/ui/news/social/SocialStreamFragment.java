/*
 * Downloads social media posts in batches on a background AsyncTask, appends each batch to mItems
 * and lays the posts out as one column on phones or as two columns of rows on tablets. A download
 * starts when the view is created, on pull-down refresh, when scrolling brings a view near the end
 * into sight, and in one case on resume; every later start waits until the previous task has
 * finished. The addedIds set is shared by all three layout methods, so a post becomes a view only
 * once even though the tablet pass rescans all of mItems. mCurrentItem tracks phone progress,
 * while mRefreshCount, aIndex and bIndex carry tablet state from one pass to the next. onPause
 * nulls mViews, and onPostExecute then drops any batch that arrives before onResume binds the
 * views again.
 */
package com.torvatec.motorsport.ui.news.social;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.objects.socialmedia.base.BaseItem;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.utils.socialstream.SocialStreamUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SocialStreamFragment extends Fragment {
    /**
     * Holder for the root's child views; it is null between onPause and onResume, and
     * onPostExecute checks it before touching the UI.
     */
    private Views mViews;
    private List<BaseItem> mItems;
    private SocialStreamUtils mSocialStreamUtils;
    private DownloadSocialStreamTask mDownloadTask;
    private ProgressDialog dialog;
    /**
     * Index into mItems of the next post the phone layout will look at; both addSocialStreamViews
     * and setupNonHighlightView move it.
     */
    private int mCurrentItem = 0;
    private Set<Integer> addedIds;
    /**
     * Only the first download shows the progress dialog; refreshes and later pages rely on the
     * pull-to-refresh indicator.
     */
    private boolean firstLoad = true;
    ArrayList<BaseItem> mItemsLeft;
    ArrayList<BaseItem> mItemsRight;
    /**
     * Slots in one tablet row: a highlighted post fills both, a normal post fills one.
     */
    private int maxItems = 2;
    /**
     * Slot counter for the tablet row being built.
     */
    private int CurrItem = 1;
    /**
     * Tablet pass number: pass n takes up to 4n highlighted and 5n normal posts from the start of
     * mItems.
     */
    private int mRefreshCount = 1;
    ArrayList<BaseItem> mNormalList;
    ArrayList<BaseItem> mHilightedList;
    private static final int COUNT_HIGHLIGHT = 4;
    private static final int COUNT_NON_HIGHLIGHT = 5;
    /**
     * Next swap positions in the left and right tablet lists, kept across passes; each full swap
     * moves aIndex on by 6 and bIndex by 7.
     */
    private int aIndex = 4;
    private int bIndex = 5;
    private boolean isTablet;
    /**
     * The left list always goes to the left column and the right list to the right one.
     */
    private boolean isLeftColoumn = true;
    private boolean mListenersAdded = false;
    /**
     * Fetches one batch from the DataManager singleton off the main thread and merges it into the
     * fragment on the main thread.
     */
    private class DownloadSocialStreamTask extends AsyncTask<Void, Void, List<BaseItem>> {
        private Activity activity;

        public DownloadSocialStreamTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onPreExecute() {
            if (firstLoad) {
                dialog = new ProgressDialog(getActivity());
                dialog.setMessage(getString(R.string.loading_social_media));
                dialog.show();
                firstLoad = false;
            }
        }

        @Override
        public List<BaseItem> doInBackground(Void... params) {
            DataManager dataManager = DataManager.getInstance();
            // Uses the Activity given to the constructor, not getActivity(), so the background
            // call does not depend on the fragment's attachment.
            return dataManager.getSocialMediaStream(activity);
        }

        @Override
        public void onPostExecute(List<BaseItem> results) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Without views the batch is not added to mItems at all.
            if (mViews != null) {
                if (mViews.pullToRefreshScrollView != null) {
                    mViews.pullToRefreshScrollView.onRefreshComplete();
                    super.onPostExecute(results);
                }

                // A null result shows the no-connection label, but updateUI still runs so the
                // listeners are attached and existing posts stay laid out.
                if (results != null) {
                    for (BaseItem item : results) {
                        mItems.add(item);
                    }
                    if (getView() != null) {
                        getView().findViewById(R.id.no_internet_connection).setVisibility(View.GONE);
                    }
                } else if (getView() != null) {
                    ((TextView) getView().findViewById(R.id.no_internet_connection)).setVisibility(View.VISIBLE);
                }
                updateUI();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Every collection is created fresh with the view, and mListenersAdded is reset so the new
        // view gets its own listeners.
        View view = inflater.inflate(R.layout.fragment_social_stream, parent, false);
        mItems = new ArrayList<>();
        addedIds = new HashSet<>();
        mViews = new Views(view);
        mItemsRight = new ArrayList<>();
        mItemsLeft = new ArrayList<>();
        mNormalList = new ArrayList<>();
        mHilightedList = new ArrayList<>();
        mListenersAdded = false;
        initializeViews();
        return view;
    }

    private void initializeViews() {
        mSocialStreamUtils = new SocialStreamUtils();
        // The thread pool executor lets this download run alongside other AsyncTasks instead of
        // queuing behind them.
        mDownloadTask = new DownloadSocialStreamTask(getActivity());
        mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void updateUI() {
        final Activity activity = getActivity();
        // Read on each call so the scroll listener and the layout choice below follow the current
        // resources.
        isTablet = getActivity().getResources().getBoolean(R.bool.isTablet);
        if (mViews != null) {
            // Listeners are attached once per view, because updateUI runs after every finished
            // download.
            if (!mListenersAdded) {
                mListenersAdded = true;
                mViews.pullToRefreshScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        if (mViews != null && mViews.parentLinearLayout != null) {
                            Rect rect = new Rect();
                            View finalView;
                            // The tablet watches the second-to-last row of the left column, and
                            // the phone the fourth-from-last child; with fewer children getChildAt
                            // returns null and no page is requested.
                            if (isTablet) {
                                int childSize = ((ViewGroup) mViews.parentLinearLayout.findViewById(R.id.column_left)).getChildCount();
                                finalView = ((ViewGroup) mViews.parentLinearLayout.findViewById(R.id.column_left)).getChildAt(childSize - 2);
                                mViews.parentLinearLayout.findViewById(R.id.column_left).getHitRect(rect);
                            } else {
                                int childSize = mViews.parentLinearLayout.getChildCount();
                                finalView = mViews.parentLinearLayout.getChildAt(childSize - 4);
                                mViews.pullToRefreshScrollView.getHitRect(rect);
                            }
                            // Load the next page once a view near the end of the list becomes visible
                            if (finalView != null && finalView.getLocalVisibleRect(rect)) {
                                // A scroll while a task is still running does nothing, so only one
                                // download runs at a time.
                                if (mDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                                    mDownloadTask = new DownloadSocialStreamTask(activity);
                                    mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        }
                    }
                });
                mViews.pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> mScrollViewPullToRefreshBase) {
                        // If a download is still running, this starts nothing, and the refresh
                        // indicator is cleared when that task finishes.
                        if (mDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                            mDownloadTask = new DownloadSocialStreamTask(activity);
                            mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> mScrollViewPullToRefreshBase) {

                    }
                });
            }
            if (isTablet) {
                addSocialStreamViewsTablet();
            } else {
                addSocialStreamViews();
            }
        }
    }

    private void addSocialStreamViews() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The loop reads mItems at mCurrentItem, not at i, so it can jump ahead when
        // setupNonHighlightView consumes a run of normal posts. Example with N1, N2, H3: the first
        // pass puts N1 and N2 in one block and sets mCurrentItem to 2, and the second pass adds H3
        // and moves mCurrentItem to 3.
        for (int i = mCurrentItem; i < mItems.size() && mCurrentItem < mItems.size(); i++) {
            final BaseItem item;
            item = mItems.get(mCurrentItem);
            if (!addedIds.contains(item.getId())) {
                if (item.isHighlightPost()) {
                    View v = inflater.inflate(R.layout.social_stream_item_highlight, null);
                    mSocialStreamUtils.setupItemView(getActivity(), v, item, false);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showItemDetailFragment(item, v);
                        }
                    });
                    mCurrentItem++;
                    mViews.parentLinearLayout.addView(v);
                } else {
                    View v = inflater.inflate(R.layout.social_stream_item_non_highlight, null);
                    // Fills this block with the consecutive unshown normal posts that start at
                    // mCurrentItem.
                    v = setupNonHighlightView(v);
                    if (v != null) {
                        mViews.parentLinearLayout.addView(v);
                    }
                }
                // For a normal post the block has already recorded the id, so adding it again
                // leaves the set unchanged.
                addedIds.add(item.getId());
            } else {
                // Pass over a post already shown, such as the rest of the last row of the previous batch.
                mCurrentItem++;
            }
        }
    }

    private void addSocialStreamViewsTablet() {
        // Each pass rebuilds both lists from all of mItems; posts shown in earlier passes are
        // skipped through addedIds in setUpViewTablet.
        mNormalList.clear();
        mHilightedList.clear();
        mItemsLeft.clear();
        mItemsRight.clear();
        for (BaseItem itemType : mItems) {
            if (itemType.isHighlightPost()) {
                mHilightedList.add(itemType);
            } else {
                mNormalList.add(itemType);
            }
        }
        // Example for pass 2: up to 8 highlighted posts go left and up to 10 normal posts go
        // right.
        for (int i = 0; (i < mRefreshCount * COUNT_HIGHLIGHT) && (i < mHilightedList.size()); i++) {
            mItemsLeft.add(mHilightedList.get(i));
        }
        for (int i = 0; (i < mRefreshCount * COUNT_NON_HIGHLIGHT) && (i < mNormalList.size()); i++) {
            mItemsRight.add(mNormalList.get(i));
        }
        mRefreshCount++;
        // Swap pairs of items between the two columns so highlighted and normal posts are mixed
        for (int i = 0; (i < Math.min(mItemsLeft.size(), mItemsRight.size())) && (aIndex < mItemsLeft.size()) && (bIndex < mItemsRight.size()); i++) {
            BaseItem aTemp1 = mItemsLeft.get(aIndex);
            BaseItem bTemp1 = mItemsRight.get(bIndex);
            mItemsLeft.set(aIndex++, bTemp1);
            mItemsRight.set(bIndex++, aTemp1);
            // Stops before the second swap would read past the end of either list.
            if ((aIndex >= mItemsLeft.size()) || (bIndex >= mItemsRight.size())) {
                break;
            }
            BaseItem aTemp2 = mItemsLeft.get(aIndex);
            BaseItem bTemp2 = mItemsRight.get(bIndex);
            mItemsLeft.set(aIndex, bTemp2);
            mItemsRight.set(bIndex, aTemp2);
            aIndex = aIndex + 5;
            bIndex = bIndex + 6;
        }
        setUpViewTablet(mItemsLeft, isLeftColoumn);
        setUpViewTablet(mItemsRight, !isLeftColoumn);

    }

    private void setUpViewTablet(final ArrayList<BaseItem> itemList, boolean isLeft) {
        LinearLayout coloumn;
        if (isLeft) {
            coloumn = (LinearLayout) mViews.parentLinearLayout.findViewById(R.id.column_left);
        } else {
            coloumn = (LinearLayout) mViews.parentLinearLayout.findViewById(R.id.column_right);
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Normal posts take one post width, and highlighted posts take twice that.
        int width_post = getResources().getDimensionPixelSize(R.dimen.post_social_stream_width);
        LinearLayout.LayoutParams params_normal = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params_normal.width = width_post;
        LinearLayout.LayoutParams params_highlight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params_highlight.width = width_post * 2;
        CurrItem = 0;
        int item1Index = 0;
        // Each row holds either one highlighted post (double width) or up to two normal posts
        for (int i = item1Index; i < itemList.size(); i++) {
            LinearLayout rowView = (LinearLayout) inflater.inflate(R.layout.social_stream_item_nonhighlight_tablet, null);
            LinearLayout column1 = (LinearLayout) rowView.findViewById(R.id.column_one);
            LinearLayout column2 = (LinearLayout) rowView.findViewById(R.id.column_two);
            if (item1Index >= itemList.size()) {
                break;
            }
            for (CurrItem = 0; CurrItem < maxItems; CurrItem++) {
                if (CurrItem < maxItems) {
                    if (item1Index >= itemList.size()) break;
                    final BaseItem item = itemList.get(item1Index);
                    // Posts shown in earlier passes are skipped without using a slot, because the
                    // decrement cancels the loop's increment.
                    if (addedIds.contains(item.getId())) {
                        item1Index++;
                        CurrItem--;
                        continue;
                    }
                    // A highlighted post sets the counter to 2, so the row ends with it alone at
                    // double width.
                    if (item.isHighlightPost()) {
                        CurrItem = 2;
                        column1.setVisibility(View.VISIBLE);
                        column1.setLayoutParams(params_highlight);
                    } else {
                        CurrItem = 1;
                        column1.setVisibility(View.VISIBLE);
                        column1.setLayoutParams(params_normal);

                    }
                    View itemView1 = inflater.inflate(R.layout.social_stream_item_highlight, null);
                    column1.addView(itemView1);
                    addedIds.add(item.getId());
                    mSocialStreamUtils.setupItemView(getActivity(), itemView1, item, false);
                    itemView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showItemDetailFragment(item, v);
                        }
                    });
                    item1Index++;
                    // Only a normal first post gets a neighbour. A highlighted or already-shown
                    // next post leaves the row with one post, and the highlighted one starts the
                    // next row.
                    if (CurrItem < maxItems) {
                        int item2Index = item1Index;
                        if (item2Index >= itemList.size()) break;
                        final BaseItem itemview = itemList.get(item2Index);
                        if (addedIds.contains(itemview.getId())) {
                            // The shown post is stepped over here, and the row ends with one post
                            // because the loop increment then fills the counter.
                            item1Index++;
                        } else if (!itemview.isHighlightPost()) {
                            CurrItem = CurrItem + 1;
                            column2.setVisibility(View.VISIBLE);
                            column2.setLayoutParams(params_normal);
                            View itemView2 = inflater.inflate(R.layout.social_stream_item_highlight, null);
                            column2.addView(itemView2);
                            addedIds.add(itemview.getId());
                            mSocialStreamUtils.setupItemView(getActivity(), itemView2, itemview, false);
                            itemView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showItemDetailFragment(itemview, v);
                                }
                            });
                            item1Index++;
                        }
                    }
                }

            }
            // The row is appended once its slots are filled or the list runs out.
            coloumn.addView(rowView);
        }
    }

    /**
     * Lays out the unshown normal posts that follow mCurrentItem, alternating them between the odd
     * and even columns of ParentView, and stops at the first unshown highlighted post.
     */
    private View setupNonHighlightView(View ParentView) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Starting at 1 sends the first post to the odd column, the second to the even one, and so
        // on.
        int itemCount = 1;
        for (int i = mCurrentItem; i < mItems.size(); i++) {
            final BaseItem item = mItems.get(i);
            if (!addedIds.contains(item.getId())) {
                if (item.isHighlightPost()) {
                    // Pointing mCurrentItem at the highlighted post lets the caller lay it out
                    // next. If no highlighted post follows, mCurrentItem stays put, and the
                    // caller's skip branch passes over the posts already shown here as it reaches
                    // them.
                    mCurrentItem = i;
                    return ParentView;
                }
                LinearLayout columnOdd = (LinearLayout) ParentView.findViewById(R.id.column_odd);
                LinearLayout columnEven = (LinearLayout) ParentView.findViewById(R.id.column_even);
                View itemView = inflater.inflate(R.layout.social_stream_item_highlight, null);
                mSocialStreamUtils.setupItemView(getActivity(), itemView, item, false);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showItemDetailFragment(item, v);
                    }
                });
                if ((itemCount % 2) == 0) {
                    columnEven.addView(itemView);
                } else {
                    columnOdd.addView(itemView);
                }
                itemCount++;
                addedIds.add(item.getId());
            }
        }
        return ParentView;
    }

    /**
     * Opens the post in a SocialItemDetailFragment shown as a dialog through the child fragment
     * manager; view is the clicked post view and must contain postImageView.
     */
    private void showItemDetailFragment(final BaseItem item, View view) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        SocialItemDetailFragment fragment = new SocialItemDetailFragment();
        ImageView postImage = (ImageView) view.findViewById(R.id.postImageView);
        Bundle args = new Bundle();
        args.putSerializable(getString(R.string.base_item), item);
        // The bitmap already on screen is passed along only when the image is visible and has a
        // drawable.
        if (postImage.getDrawable() != null && postImage.getVisibility() == View.VISIBLE) {
            Bitmap post_bitmap = ((BitmapDrawable) postImage.getDrawable()).getBitmap();
            if (post_bitmap != null) {
                args.putParcelable("PostImage", post_bitmap);
            }
        }
        fragment.setArguments(args);
        fragment.show(ft, getString(R.string.dialog));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause set mViews to null, so the holder is rebuilt from the current root view.
        mViews = new Views(getView());
        // Start again if a download finished while paused before the stream was ever set up.
        if (!mListenersAdded && mDownloadTask != null && mDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
            mDownloadTask = new DownloadSocialStreamTask(getActivity());
            mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onPause() {
        // The first-load dialog is closed so it does not stay up over the paused screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        DataManager dataManager = DataManager.getInstance();
        // Asks DataManager to reset its social media offset; the posts already in mItems and
        // addedIds are kept.
        dataManager.resetSocialMediaOffset();
        mViews = null;
        super.onPause();
    }

    /**
     * Looks up the three views once from the given root, which must not be null.
     */
    static class Views {
        final LinearLayout parentLinearLayout;
        final PullToRefreshScrollView pullToRefreshScrollView;
        final TextView titleTextView;

        public Views(View view) {
            this.parentLinearLayout = (LinearLayout) view.findViewById(R.id.parentLinearLayout);
            this.pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullToRefreshScrollView);
            this.titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        }
    }
}
