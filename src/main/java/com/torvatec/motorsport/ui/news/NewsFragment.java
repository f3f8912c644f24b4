/*
 * Shows news articles in a grid and narrows them by a category section and by content types.
 * onResume either redraws the articles already held in mArticles or starts GetNewsTask, which
 * loads articles through DataManager off the main thread and passes them to updateListView. Filter
 * listeners store the chosen section and types in mCurrentSection and mFilterTypes, then call
 * filterArticles: filterArticleList matches categories, filterTypes narrows by type, and the
 * result is rendered. Phones take both choices from one filter widget, while tablets split them
 * between a header and a footer and slide an indicator image under the chosen header label. The
 * adapter reads mCurrentSection for its category labels, so the section is set before the list is
 * rebuilt.
 */
package com.torvatec.motorsport.ui.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.WebtrendsConstants;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.constants.enums.NewsFilterSection;
import com.torvatec.motorsport.data.content.NewsArticle;
import com.torvatec.motorsport.data.objects.webtrends.WebtrendsObject;
import com.torvatec.motorsport.helper.WebtrendsHelper;
import com.torvatec.motorsport.interfaces.OnFilterChangedListener;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.template.TemplateManager;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.utils.connection.ConnectionUtils;
import com.torvatec.motorsport.utils.date.DateAndTimeUtils;
import com.torvatec.motorsport.utils.lazyload.ImageLoader;
import com.torvatec.motorsport.utils.location.LocationUtils;
import com.torvatec.motorsport.widget.gridview.HeaderGridView;
import com.torvatec.motorsport.widget.newsfilter.NewsFilter;
import com.torvatec.motorsport.widget.newsfilter.NewsFilterFooter;
import com.torvatec.motorsport.widget.newsfilter.NewsFilterHeader;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {

	private static String TAG = "NewsFragment";

	/**
	 * Category names are matched as substrings of each article's category in filterArticleList.
	 * The _DE variants are used when LocationUtils reports a German locale.
	 */
	private static final String CATEGORY_GENERAL = "General";
	private static final String CATEGORY_GENERAL_DE = "Allgemein";
	private static final String CATEGORY_JUNIOR_PROGRAM = "BMW Motorsport Junior Programme";
	private static final String CATEGORY_JUNIOR_PROGRAM_DE = "BMW Motorsport Junior Programm";

	private static final String CATEGORY_TWENTY_FOUR_HOUR_RACE_DE = "24h Rennen";

	private static final String CATEGORY_TWENTY_FOUR_HOUR_RACE = "24h Races";

	/**
	 * A filter's types list must hold these exact strings for filterTypes to keep an article. Each
	 * article's getBMWType() is compared to them ignoring case.
	 */
	private static final String TYPE_ARTICLE = "article";
	private static final String TYPE_GALLERY = "gallery";
	private static final String TYPE_VIDEOS = "videos";

	private static final String CATEGORY_DTM = "DTM";
	private static final String CATEGORY_IWSC = "IWSC";
	private static final String CATEGOR_GT_RACING = "GT Racing";
    private static final String CATEGORY_SPORTS_TROPHY = "BMW Sports Trophy";

	/**
	 * Full list from the last successful fetch. Because the instance is retained, it survives
	 * configuration changes, and onResume can redraw it without fetching again.
	 */
	private List<NewsArticle> mArticles;
    /**
     * Result of the last filter. Null means nothing has been filtered since the view was created,
     * and onResume then shows mArticles instead.
     */
    private List<NewsArticle> mFilteredArticles;
	/**
	 * Null or empty means no type filtering; see filterTypes.
	 */
	private List<String> mFilterTypes;
	private ProgressDialog mDialog;

    private NewsFilterSection mCurrentSection;

	private HeaderGridView mGridView;
	private TextView mEmptyView;
	private boolean isTablet;

	private WebtrendsHelper mWebtrendsHelper;

	/**
	 * Tablet loading dialog, while mDialog is the phone one. onPause and onPostExecute dismiss
	 * whichever matches isTablet.
	 */
	private Dialog alertDialog;

	/**
	 * The no-results view last added on phones, kept so that a later failed fetch replaces it
	 * instead of stacking a second copy.
	 */
	private View mTextNoResults;

    //Tablet Views
    private ImageView mIndicator;
    private TextView filterAllTextView, filterGeneralTextView,filterDtmTextView,
            filterIwscTextView, filterGtRacingTextView,filterSportsTrophyTextView,
            filterJuniorProgramTextView;
    /**
     * Stays null on phones, which makes setIndicatorPositionAlongX do nothing. Its order matches
     * the indices 0 to 6 that filterArticles passes for ALL through JUNIOR_PROGRAM.
     */
    private TextView[] textView_Array=null;
    
    // Rect holds the bounds of a rectangle.
    Rect rectf = new Rect();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Keeps the fields, including mArticles, across configuration changes. Views are still
		// inflated again on each call.
		setRetainInstance(true);

		View rootView = inflater.inflate(R.layout.fragment_news, container,
				false);

        mIndicator = (ImageView) rootView.findViewById(R.id.indicatorImageView);
        mGridView = (HeaderGridView) rootView.findViewById(R.id.grid_view);
		mEmptyView = (TextView) rootView.findViewById(R.id.empty_view);
		// This resource flag chooses which filter widgets exist in the inflated layout and which
		// loading and empty UI is used throughout.
		isTablet = getActivity().getResources().getBoolean(R.bool.isTablet);

		if (!isTablet) {
			NewsFilter newsFilter = (NewsFilter) rootView
					.findViewById(R.id.news_filter);
			// On phones one widget delivers section and types together, so both fields are
			// replaced on each change.
			newsFilter.setOnFilterChangedListener(new OnFilterChangedListener() {
				@Override
				public void onFilterChanged(NewsFilterSection section,
						List<String> types) {

					mCurrentSection = section;
					mFilterTypes = types;

					filterArticles(section, types);
				}
			});
		} else {

            //Tablet TextView
            filterAllTextView = (TextView) rootView.findViewById(R.id.filterAllTextView);
            filterGeneralTextView = (TextView) rootView.findViewById(R.id.filterGeneralTextView); // General
            filterDtmTextView = (TextView) rootView.findViewById(R.id.filterDtmTextView); // DTM
            filterIwscTextView = (TextView) rootView.findViewById(R.id.filterIwscTextView); // IWSC
            filterGtRacingTextView = (TextView) rootView.findViewById(R.id.filterGtRacingTextView); //GT Racing
            filterSportsTrophyTextView = (TextView) rootView.findViewById(R.id.filterSportsTrophyTextView); //BMW Sports Trophy
            filterJuniorProgramTextView = (TextView) rootView.findViewById(R.id.filterJuniorProgramTextView); //JUNIOR_PROGRAM

			textView_Array = new TextView[] {
                    filterAllTextView,
                    filterGeneralTextView,
					filterDtmTextView,
					filterIwscTextView,
					filterGtRacingTextView,
                    filterSportsTrophyTextView,
                    filterJuniorProgramTextView,
			};

            // Label widths are zero until the first layout pass, so the indicator is placed under
            // ALL only once layout has run. isAdded guards the resource lookups in
            // setIndicatorPositionAlongX.
            ViewTreeObserver viewTreeObserver = filterAllTextView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Remove our listener, don't want to leak Views / Activities / Context.
                    filterAllTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (isAdded()) {
                        setIndicatorPositionAlongX(0);
                    }
                }
            });

            NewsFilterHeader newsFilterHeader = (NewsFilterHeader) rootView
					.findViewById(R.id.news_filter_header);
			// The header changes only the section and reuses the types last chosen in the footer.
			newsFilterHeader
					.setOnFilterChangedListener(new OnFilterChangedListener() {
						@Override
						public void onFilterChanged(NewsFilterSection section,
								List<String> types) {
							mCurrentSection = section;

							filterArticles(mCurrentSection, mFilterTypes);
						}
					});

			NewsFilterFooter newsFilterFooter = (NewsFilterFooter) rootView
					.findViewById(R.id.news_filter_footer);
			// The footer changes only the types and keeps the current section.
			newsFilterFooter
					.setOnFilterChangedListener(new OnFilterChangedListener() {
						@Override
						public void onFilterChanged(NewsFilterSection section,
								List<String> types) {
							mFilterTypes = types;

							filterArticles(mCurrentSection, mFilterTypes);
						}
					});

			LayoutInflater mInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View gridview_header = mInflater.inflate(
					R.layout.fragment_news_gridview_header, null);

			// The header is added as not selectable. It takes the first grid row, which is why the
			// click handler shifts positions on tablets.
			mGridView.addHeaderView(gridview_header, false);

			// The no-argument adapter has a null list and reports zero items, so only the header
			// shows until data arrives.
			NewsAdapter adapter = new NewsAdapter();
			mGridView.setAdapter(adapter);
		}

		mWebtrendsHelper = new WebtrendsHelper();
		mCurrentSection = NewsFilterSection.ALL;
		// A retained instance starts over at ALL like the recreated filters, so no older filtered
		// list stays on screen.
		mFilteredArticles = null;
		mFilterTypes = null;

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A null or empty list triggers a fetch. Since failed fetches leave mArticles unset, every
		// resume retries until one succeeds.
		if (mArticles != null && mArticles.size() != 0) {
            if (mFilteredArticles != null){
                updateListView(mFilteredArticles);
            } else{
                updateListView(mArticles);
            }
		} else {
			new GetNewsTask(getActivity()).execute();
		}
	}

	/**
	 * For GENERAL on a German device, filterArticleList("Allgemein") keeps articles whose category
	 * contains that text. filterTypes then keeps those of a listed type with an image, and the
	 * result is shown. TWENTY_FOUR_HOUR_RACE has no tablet label, so the indicator does not move
	 * for it.
	 */
	private void filterArticles(NewsFilterSection section, List<String> types) {
		Activity activity = getActivity();
		LocationUtils locUtils = new LocationUtils();

		switch (section) {
		case ALL:
			if (isTablet) {
				setIndicatorPositionAlongX(0);
			}

            // This shares the list object with mArticles. filterTypes builds a new list rather
            // than removing items, so mArticles stays whole.
            mFilteredArticles = mArticles;
			break;
		case GENERAL:
			if (isTablet) {
				setIndicatorPositionAlongX(1);
			}

			// localized category
			if (locUtils.isDELocale(activity)){
				filterArticleList(CATEGORY_GENERAL_DE);
			} else {
				filterArticleList(CATEGORY_GENERAL);	
			}
			
			break;
		case DTM:
			if (isTablet) {
				setIndicatorPositionAlongX(2);
			}
			filterArticleList(CATEGORY_DTM);
			break;
		case IWSC:
			if (isTablet) {
				setIndicatorPositionAlongX(3);
			}
			filterArticleList(CATEGORY_IWSC);
			break;
		case GT_RACING:
			if (isTablet) {
				setIndicatorPositionAlongX(4);
			}
			filterArticleList(CATEGOR_GT_RACING);
			break;
        case BMW_SPORTS_TROPHY:
            if (isTablet) {
                setIndicatorPositionAlongX(5);
            }
            filterArticleList(CATEGORY_SPORTS_TROPHY);
            break;
		case JUNIOR_PROGRAM:
			if (isTablet) {
				setIndicatorPositionAlongX(6);
			}
			// localized category
			if (locUtils.isDELocale(activity)){
				filterArticleList(CATEGORY_JUNIOR_PROGRAM_DE);
			} else {
				filterArticleList(CATEGORY_JUNIOR_PROGRAM);	
			}
			break;
		case TWENTY_FOUR_HOUR_RACE:
			// localized category
			if (locUtils.isDELocale(activity)){
				filterArticleList(CATEGORY_TWENTY_FOUR_HOUR_RACE_DE);
			} else {
				filterArticleList(CATEGORY_TWENTY_FOUR_HOUR_RACE);	
			}
			break;
		}

		// A page view is tracked on every filter change, including a change of types alone, where
		// the section is the same.
		mWebtrendsHelper.trackPageView(new WebtrendsObject("page_view",
				WebtrendsConstants.getNewsFilterEventPath(section),
				WebtrendsConstants.getNewsFilterContentGroup(section)));

		filterTypes(types);

		updateListView(mFilteredArticles);
	}

	/**
	 * Matching is a case-sensitive substring test. For example, a category "DTM, GT Racing" passes
	 * both the DTM and GT Racing filters. Null mArticles yields an empty list.
	 */
	private void filterArticleList(String filter) {
		mFilteredArticles = new ArrayList<NewsArticle>();

		if (mArticles != null) {
	
			for (NewsArticle article : mArticles) {
				if (article != null) {
					if (article.getCategory() != null && article.getCategory().contains(filter)) {
						mFilteredArticles.add(article);
					}
				}
			}
		}
	}

	/**
	 * With no types, the category result is left as it is, so all types show. Otherwise an article
	 * is kept only if it has an image URL and its type is one of the listed types. For example,
	 * ["article"] keeps an "Article" item with an image and drops a gallery.
	 */
	private void filterTypes(List<String> types) {
		if (types == null || types.size() == 0) {
			return;
		}

		List<NewsArticle> tempArticles = new ArrayList<NewsArticle>();

		if (mFilteredArticles != null) {
			for (NewsArticle article : mFilteredArticles) {
				if (article != null) {
					// Once any type filter is active, articles with an empty image URL are dropped
					// whatever their type.
					if (!article.getImageUrl().isEmpty()) {
						if (types.contains(TYPE_ARTICLE)
								&& article.getBMWType().equalsIgnoreCase(
										TYPE_ARTICLE)) {
							tempArticles.add(article);
						} else if (types.contains(TYPE_GALLERY)
								&& article.getBMWType().equalsIgnoreCase(
										TYPE_GALLERY)) {
							tempArticles.add(article);
						} else if (types.contains(TYPE_VIDEOS)
								&& article.getBMWType().equalsIgnoreCase(
										TYPE_VIDEOS)) {
							tempArticles.add(article);
						}
					}
				}
			}
		}

        mFilteredArticles = tempArticles;
	}

	private void updateListView(final List<NewsArticle> articles) {
		// The fetch can finish after the view is destroyed. Without a view there is nothing to
		// update, and mGridView may belong to a discarded layout.
		if (getView() == null) {
			return;
		}

		// Having articles may be empty use a TextView with the appropriate
		// message
        if (isTablet){
            // A null list leaves the empty message as it was. An empty list shows the "news empty"
            // text.
            if(articles != null){
                if(articles.size() > 0){
                    mEmptyView.setVisibility(View.GONE);
                }else{
                   mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.setText(getResources().getString(R.string.news_empty));
                }
            }


        }

		// A new adapter is built on every call. The click listener captures this same list, so
		// positions index into what is currently displayed.
		NewsAdapter adapter = new NewsAdapter(articles);
		mGridView.setAdapter(adapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// on tablets the grid header occupies the first row
				if(isTablet){
					// The header row counts as one row of positions. With 2 items per row, a tap
					// at position 5 maps to article 3.
					position = position - NewsFragment.this.getResources().getInteger(R.integer.news_grid_view_items_per_row);
				}
				NewsArticle article = articles.get(position);

				Bundle args = new Bundle();
				args.putSerializable(getString(R.string.news_article), article);

				Intent intent = new Intent(getActivity(),
						NewsArticleActivity.class);
				intent.putExtras(args);

				// REQUEST_CODE lets onActivityResult recognise the result coming back from the
				// article screen.
				startActivityForResult(intent, REQUEST_CODE);
			}
		});

	}

	private final int REQUEST_CODE = 1;
	private final String CONTENT = "Content";
	private final String FRAGMENT = "Fragment";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result carries a FragmentType under "Fragment" and a Bundle under "Content". HOME
		// finishes the host activity, and any other type switches the host's fragment, which
		// requires the host to be a ContentActivity.
		if (requestCode == REQUEST_CODE && data != null) {
			Bundle extras = data.getExtras();
			FragmentType fragmentType = (FragmentType) extras
					.getSerializable(FRAGMENT);
			Bundle content = extras.getBundle(CONTENT);

			if (fragmentType == FragmentType.HOME) {
				getActivity().finish();
			} else {
				ContentActivity activity = (ContentActivity) getActivity();
				activity.setCurrentFragment(fragmentType, content);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// The loading dialog that matches the device kind is closed before pausing, so it is not
		// left showing over a paused screen.
		if(!isTablet){
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}else{
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}

		}
	}

	/**
	 * Holds its own list reference, which shadows the fragment's mArticles. The no-argument
	 * constructor leaves both the list and the image loader null, which works only because
	 * getCount is then zero.
	 */
	private class NewsAdapter extends BaseAdapter {
		
		private List<NewsArticle> mArticles;
		private ImageLoader mImageLoader;

		public NewsAdapter(List<NewsArticle> articles) {
			mImageLoader = new ImageLoader();
			mArticles = articles;
		}

		public NewsAdapter() {
			
		}
		
		@Override
		public int getCount() {
			return mArticles == null ? 0 : mArticles.size();
		}

		@Override
		public Object getItem(int position) {
			// Clicks do not go through getItem or getItemId. The click listener reads articles
			// from the list it captured instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			View view = convertView;
			Activity activity = getActivity();

			// Recycled cells carry their ViewHolder as the tag, so findViewById runs only when a
			// cell is first inflated.
			if (view == null) {
				LayoutInflater inflater = activity.getLayoutInflater();

				view = inflater.inflate(R.layout.news_grid_view_item, null);
				holder = new ViewHolder();

				holder.articleImage = (ImageView) view
						.findViewById(R.id.article_image);
				holder.articleCategory = (TextView) view
						.findViewById(R.id.article_category);
				holder.articlePubDate = (TextView) view
						.findViewById(R.id.article_pub_date);
				holder.articleTitle = (TextView) view
						.findViewById(R.id.article_title);
				holder.loadingIndicator = (ProgressBar) view
						.findViewById(R.id.loading_indicator);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			NewsArticle article = mArticles.get(position);

			String formattedDate = DateAndTimeUtils.convertNewsDate(article.getPubDate());
			holder.articlePubDate.setText(formattedDate);

			holder.articleTitle.setText(article.getTitle());

			// categories that are empty or contain backslashes are not shown
			String category = article.getCategory();
			if (category == null || category.trim().isEmpty() || hasSlashes(category)) {
				holder.articleCategory.setVisibility(View.GONE);
			} else {
				holder.articleCategory.setVisibility(View.VISIBLE);
				// The label comes from getCategoryString, which depends on mCurrentSection at bind
				// time, not at filter time.
				holder.articleCategory.setText(getCategoryString(article.getCategory()));
			}

			// The loader shows the cell's progress bar while the image is being fetched.
			mImageLoader.displayImageWithLoadingIndicator(activity,
					article.getImageUrl(), holder.articleImage,
					holder.loadingIndicator);

			return view;
		}

		/**
		 * Check if the given string contains backslash characters. Null and empty strings
		 * are not checked here; this is done by the caller.
		 * @param string is a string that shall be checked.
		 * @return true if the string contains a backslash.
		 */
		private boolean hasSlashes(String string) {
			boolean hasSlashes = false;
			char[] nameWordChars = string.toCharArray();
			for (char nameWordChar : nameWordChars) {
				if(nameWordChar == '\\'){
					hasSlashes = true;
					break;
				}
			}
			return hasSlashes;
		}

		private String getCategoryString(String category) {
			// Outside ALL, the label shows the English name of the selected section rather than
			// the article's own text, even for German categories.
			switch (mCurrentSection) {
			case ALL:
				return category;
			case GENERAL:
				return CATEGORY_GENERAL;
			case JUNIOR_PROGRAM:
				return CATEGORY_JUNIOR_PROGRAM;
			case DTM:
				return CATEGORY_DTM;
			case IWSC:
				return CATEGORY_IWSC;
			case GT_RACING:
				return CATEGOR_GT_RACING;
            case BMW_SPORTS_TROPHY:
                return CATEGORY_SPORTS_TROPHY;
			case TWENTY_FOUR_HOUR_RACE:
				return CATEGORY_TWENTY_FOUR_HOUR_RACE;
			default:
				return "";
			}
		}
	}

	/**
	 * Caches the child views of one grid cell so that rebinding skips view lookups.
	 */
	static class ViewHolder {
		private ImageView articleImage;
		private TextView articleCategory;
		private TextView articlePubDate;
		private TextView articleTitle;
		private ProgressBar loadingIndicator;
	}

	/**
	 * onPreExecute shows the loading UI on the main thread, doInBackground fetches the articles,
	 * and onPostExecute closes the loading UI and shows either the articles or a failure message.
	 */
	private class GetNewsTask extends AsyncTask<Void, Void, List<NewsArticle>> {

		/**
		 * Stored at construction so the background fetch and the later dialogs use the activity
		 * that started the task.
		 */
		private Activity activity;

		public GetNewsTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			if(!isTablet){
				mDialog = new ProgressDialog(getActivity());
				mDialog.setMessage(getString(R.string.fetching_news));
				mDialog.setIndeterminate(true);
				mDialog.show();
			}else{

				// Hides any earlier empty or offline message while loading.
				mEmptyView.setVisibility(View.GONE);

				alertDialog = new Dialog(getActivity());
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View customView;
				LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				customView = mInflater.inflate(R.layout.progress_bar, null);

				TextView loadingInfo = (TextView) customView.findViewById(R.id.loading_text);
				loadingInfo.setTextColor(getResources().getColor(android.R.color.white));
				loadingInfo.setText("LOADING NEWS");

				alertDialog.setContentView(customView);
				// A transparent window background makes only the custom progress layout visible.
				alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				alertDialog.show();

			}
		}

		@Override
		protected List<NewsArticle> doInBackground(Void... params) {
			DataManager dataManager = DataManager.getInstance();
			return dataManager.getNews(activity);
		}

		@Override
		protected void onPostExecute(List<NewsArticle> result) {
			if (!isTablet){
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} else{
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
			}

			// A null or empty result counts as a failure. mArticles is then left unchanged, so the
			// next onResume fetches again.
			if (result != null && result.size() > 0) {
				mArticles = result;

				// Renders the full list, whatever section or types were selected while loading.
				updateListView(mArticles);
			} else {

				// Inform the user if there is no internet connection
				if (isAdded() && ConnectionUtils.getConnectionType() == -1) {
					new AlertDialog.Builder(activity)
							.setTitle(getResources().getString(R.string.no_internet_connection))
							.setMessage(getResources().getString(R.string.no_internet_connection_message))
							.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int whichButton) {
							}}).show();
				}

				// If there is a problem with getting the news articles add a "no
				// data found"
				// to the view
				if (!isTablet){
					if (getView() != null) {

						LinearLayout newsLayout = (LinearLayout) getView()
								.findViewById(R.id.news_parent);

						View textNoResults = TemplateManager
								.getInstance(activity)
								.getTextNoResults(activity);
						if (textNoResults != null) {
							// Removes the view added by an earlier failure so only one no-results
							// view is shown.
							if (mTextNoResults != null) {
								newsLayout.removeView(mTextNoResults);
							}
							newsLayout.addView(textNoResults);
							mTextNoResults = textNoResults;
						}
					}
				}else if (isAdded()){
					mEmptyView.setVisibility(View.VISIBLE);
					mEmptyView.setText(getResources().getString(R.string.no_internet_connection));
				}

				Log.w(TAG, "No news mArticles were found");
			}
		}
	}

    /**
     * Sums the visible widths of the labels before the chosen one and adds half the chosen label's
     * width to find its centre. It then adds the left margin and item padding and subtracts half
     * the indicator width. For example, with labels 100 wide and section 2, 100+100+50 = 250. With
     * margin 20, padding 10 and an indicator 30 wide, the result is 250+20-15+10 = 265.
     */
    private void setIndicatorPositionAlongX(int sectionId) {
        if (textView_Array != null) {

            int xPos = 0;

            int tvArrayCount = textView_Array.length;
            for (int i = 0; i < tvArrayCount; i++) {

                TextView tv = textView_Array[i];
                tv.getLocalVisibleRect(rectf);
                if (i == sectionId) {
                    xPos += rectf.width() / 2;
                    break;
                }
                xPos += rectf.width();
            }

            int indicatorHalfWidth = mIndicator.getWidth() / 2;
            int leftMargin = (int) this.getResources().getDimension(R.dimen.news_filter_header_margin_left);
            int itemPadding = getResources().getInteger(R.integer.news_filter_header_item_padding);
            int finalXPos = xPos + leftMargin - indicatorHalfWidth + itemPadding;

            applyIndicatorPositionAlongX(finalXPos);
        }
    }

    private void applyIndicatorPositionAlongX(int finalXPos) {
        // Animates the indicator to an absolute x position within its parent.
        mIndicator.animate().x(finalXPos);
    }
}
