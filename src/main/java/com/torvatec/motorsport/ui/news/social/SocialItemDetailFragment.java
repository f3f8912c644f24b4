/*
 * Shows one social post (a Facebook, Twitter, Google+ or YouTube item) in a dialog, loads its
 * comments in the background, and lets the user sign in, reply, sign out or share it.
 * onCreateDialog inflates the layout and wraps its widgets in Views. initializeViews wires the
 * click handlers, reads the item and an optional image from the arguments, renders them through
 * setupDetailFragment and starts a GetCommentsTask whose result updateListView binds.
 * checkLoggedInViews re-applies the per-network panels from SocialMediaManager on resume, after
 * activity results and after sign-out. mBaseItem, mViews and mSocialMediaManager are shared by all
 * of these, and mViews is cleared on dismiss.
 */
package com.torvatec.motorsport.ui.news.social;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.adapter.CommentsAdapter;
import com.torvatec.motorsport.data.objects.socialmedia.FacebookItem;
import com.torvatec.motorsport.data.objects.socialmedia.GooglePlusItem;
import com.torvatec.motorsport.data.objects.socialmedia.TwitterItem;
import com.torvatec.motorsport.data.objects.socialmedia.YouTubeItem;
import com.torvatec.motorsport.data.objects.socialmedia.base.BaseItem;
import com.torvatec.motorsport.data.objects.socialmedia.base.Comment;
import com.torvatec.motorsport.data.objects.webtrends.WebtrendsObject;
import com.torvatec.motorsport.helper.WebtrendsHelper;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.socialmedia.SocialMediaManager;
import com.torvatec.motorsport.utils.ViewUtils;
import com.torvatec.motorsport.utils.socialstream.SocialStreamUtils;
import com.google.android.gms.common.SignInButton;

import java.util.List;

public class SocialItemDetailFragment extends DialogFragment {

	/**
	 * Singleton fetched in initializeViews; it must be set before toggleLoggedIn runs, which first
	 * happens inside setupDetailFragment.
	 */
	private SocialMediaManager mSocialMediaManager;
	private WebtrendsHelper mWebtrendsHelper;
	/**
	 * Kept so checkLoggedInViews can look up the dialog's title view after creation.
	 */
	private Dialog mDialog;
	/**
	 * The runtime subtype of this item decides which login controls appear, which post call is
	 * made and what text is shared.
	 */
	private BaseItem mBaseItem;

	/**
	 * Copy of the item id, used when the empty view is tapped to fetch comments again.
	 */
	private int mArticleId;

	/**
	 * Holds every widget reference; set to null in onDismiss.
	 */
	private Views mViews;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog the superclass builds is discarded; a styled Dialog replaces it below.
		super.onCreateDialog(savedInstanceState);

		mDialog = new Dialog(getActivity(), R.style.DialogFragmentStyle);

		View view = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_social_item_detail, null);
		// Views has to exist before initializeViews, which reads its fields.
		mViews = new Views(view);

		mWebtrendsHelper = new WebtrendsHelper();

		initializeViews();

		mDialog.setContentView(view);

		int width = getResources().getDimensionPixelSize(
				R.dimen.dialog_social_stream_width);
		// The width comes from a dimension resource and the height wraps the content; setLayout is
		// applied after setContentView.
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().setLayout(width, height);

		// Colour 0 has zero alpha, so the window background is transparent and only the layout
		// draws.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		return mDialog;
	}

	private void initializeViews() {
		
		// Final so the anonymous listeners and the comment task can capture it.
		final Activity activity = getActivity();

		mSocialMediaManager = SocialMediaManager.getInstance();

		mViews.facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSocialMediaManager.loginToFacebook(activity);
			}
		});

		mViews.googlePlusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSocialMediaManager.loginToGplus(activity);
			}
		});

		// Both Google+ controls, the SignInButton and the plain button, start the same login.
		mViews.gPlusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSocialMediaManager.loginToGplus(activity);
			}
		});

		mViews.twitterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSocialMediaManager.loginToTwitter(activity);
			}
		});

		mViews.postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Falls back to an empty string when the field has no Editable.
				String text = "";
				if (mViews.commentsEditText.getText() != null) {
					text = mViews.commentsEditText.getText().toString();
				}
				postToSocialMedia(text);
			}
		});

		mViews.shareTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Records a share page view before the chooser opens.
				mWebtrendsHelper.trackPageView(new WebtrendsObject(
						"page_view",
						"/aktuell/socialstream/share",
						"aktuell; aktuell_socialstream"));

				share();
			}
		});

		mViews.signOutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutOfSocialMedia();
			}
		});

		// The item is read under a key taken from a string resource and the image under
		// "PostImage"; either may be missing.
		Bundle args = getArguments();

		if (args != null) {
			mBaseItem = (BaseItem) args
					.getSerializable(getString(R.string.base_item));
			Bitmap image = (Bitmap) args.getParcelable("PostImage");

			// Without an item nothing is rendered, no login state is applied and no comments are
			// fetched.
			if (mBaseItem != null) {
				setupDetailFragment(mBaseItem, image);

				mArticleId = mBaseItem.getId();

				// mBaseItem.getId() and mArticleId hold the same value here. The result reaches
				// updateListView on the UI thread.
				GetCommentsTask getCommentsTask = new GetCommentsTask(
						activity, mBaseItem.getId());
				getCommentsTask.execute();
			}

		}
	}

	private void setupDetailFragment(BaseItem baseItem, Bitmap image) {

		mBaseItem = baseItem;

		// SocialStreamUtils fills detailLinearLayout with the item's own view.
		SocialStreamUtils socialStreamUtils = new SocialStreamUtils();
		socialStreamUtils.setupItemView(getActivity(), mViews.detailLinearLayout,
				mBaseItem, true);

		// With no image, the image container is removed and the details layout's weight is raised
		// to 10 so it can take the freed space.
		if (image != null) {
			mViews.postImageView.setImageBitmap(image);
			mViews.postImageView.setVisibility(View.VISIBLE);
		} else {
			mViews.postImageRelativeLayout.setVisibility(View.GONE);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViews.itemDetailsLinearLayout
					.getLayoutParams();
			params.weight = 10;
			mViews.itemDetailsLinearLayout.setLayoutParams(params);
		}
		
		// On API 21 and above, the item block gets a 10dp top margin, converted to pixels for this
		// device.
		if(Build.VERSION.SDK_INT >= 21) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViews.detailLinearLayout
					.getLayoutParams();
			
			int deviceSpecificMargin_10dp = (int) new ViewUtils(getActivity()).convertDpToPixel(10);

			params.setMargins(0, deviceSpecificMargin_10dp, 0, 0);
			mViews.detailLinearLayout.setLayoutParams(params);
		}

		// Login state is applied only once the item, and so the network, is known.
		checkLoggedInViews();
	}

	private void updateListView(List<Comment> comments) {
		
		final Activity activity = getActivity();

		// The adapter receives the comments together with the item's creation time.
		CommentsAdapter commentsAdapter = new CommentsAdapter(comments,
				mBaseItem.getCreatedTime());
		ViewUtils viewUtils = new ViewUtils(activity);

		// The empty view shows while the adapter has no rows. Tapping it starts a new task,
		// because each AsyncTask instance can run only once.
		mViews.commentsListView.setEmptyView(mViews.emptyTextView);
		
		mViews.emptyTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetCommentsTask getCommentsTask = new GetCommentsTask(
						activity, mArticleId);
				getCommentsTask.execute();
			}
		});

		mViews.commentsListView.setAdapter(commentsAdapter);
		// Runs after setAdapter so the sizing sees the new rows.
		viewUtils.setListViewHeightBasedOnChildren(mViews.commentsListView, true);
	}

	/**
	 * Picks panels by item type. Facebook and Twitter show the user's name or handle when signed
	 * in; otherwise they show the sign-in panel with the other networks' buttons hidden. Google+
	 * always shows the sign-in panel with all four login buttons hidden, and YouTube hides both
	 * panels and the comment count. For any other type no view changes.
	 */
	private void toggleLoggedIn() {
		
		Activity activity = getActivity();

		boolean isTwitterLoggedIn = mSocialMediaManager.isTwitterLoggedIn();
		boolean isFacebookLoggedIn = mSocialMediaManager.isFacebookLoggedIn();

		// Visibility set to GONE in these branches is never set back to VISIBLE by this method.
		if (mBaseItem instanceof FacebookItem) {
			if (isFacebookLoggedIn) {
				mViews.loggedInLinearLayout.setVisibility(View.VISIBLE);
				mViews.loggedOutLinearLayout.setVisibility(View.GONE);

				mSocialMediaManager.setFacebookProfileImage(mViews.loggedInUserImageView);
				mSocialMediaManager.setFacebookFullName(activity, mViews.loggedInUserTextView);

			} else {
				mViews.loggedInLinearLayout.setVisibility(View.GONE);
				mViews.loggedOutLinearLayout.setVisibility(View.VISIBLE);
				mViews.twitterButton.setVisibility(View.GONE);
				mViews.gPlusButton.setVisibility(View.GONE);
			}
		} else if (mBaseItem instanceof TwitterItem) {
			if (isTwitterLoggedIn) {
				mViews.loggedInLinearLayout.setVisibility(View.VISIBLE);
				mViews.loggedOutLinearLayout.setVisibility(View.GONE);

				mViews.loggedInUserTextView
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_twitter, 0, 0, 0);
				mSocialMediaManager.setTwitterUsername(mViews.loggedInUserTextView);
			} else {
				mViews.loggedInLinearLayout.setVisibility(View.GONE);
				mViews.loggedOutLinearLayout.setVisibility(View.VISIBLE);
				mViews.facebookButton.setVisibility(View.GONE);
				mViews.gPlusButton.setVisibility(View.GONE);
			}
		} else if (mBaseItem instanceof GooglePlusItem) {
			mViews.commentDescriptionTextView.setVisibility(View.INVISIBLE);
			mViews.loggedInLinearLayout.setVisibility(View.GONE);
			mViews.loggedOutLinearLayout.setVisibility(View.VISIBLE);
			mViews.googlePlusButton.setVisibility(View.GONE);
			mViews.gPlusButton.setVisibility(View.GONE);
			mViews.facebookButton.setVisibility(View.GONE);
			mViews.twitterButton.setVisibility(View.GONE);

		} else if (mBaseItem instanceof YouTubeItem) {
			mViews.commentCountTextView.setVisibility(View.GONE);
			mViews.loggedInLinearLayout.setVisibility(View.GONE);
			mViews.loggedOutLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returning from a login flow resumes the fragment, so the panels are refreshed here.
	 */
	@Override
	public void onResume() {
		super.onResume();

		checkLoggedInViews();
	}

	private void checkLoggedInViews() {

		toggleLoggedIn();

		// The default title view is given a height of 1 pixel so it takes almost no space in the
		// custom dialog.
		TextView dialogTitle = (TextView) mDialog
				.findViewById(android.R.id.title);
		dialogTitle.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * Sends the text as a Facebook comment, a Twitter reply or a Google+ post. For a YouTube item
	 * nothing is sent, but the field is still cleared. The field is cleared right after the call,
	 * whatever that call's outcome.
	 */
	private void postToSocialMedia(String message) {
		Activity activity = getActivity();

		if (mBaseItem != null) {

			if (mBaseItem instanceof FacebookItem) {
				mSocialMediaManager.postComment(activity, message, mBaseItem);
			} else if (mBaseItem instanceof TwitterItem) {
				mSocialMediaManager.replyToTweet(activity, message, mBaseItem);
			} else if (mBaseItem instanceof GooglePlusItem) {
				mSocialMediaManager.postToGplus(activity, message, mBaseItem);
			}
			mViews.commentsEditText.setText("");
		}
	}

	/**
	 * Signs out only from the item's own network, and only if that network reports a session. The
	 * panels are refreshed in every case.
	 */
	private void logoutOfSocialMedia() {

		if (mBaseItem != null) {

			if (mBaseItem instanceof FacebookItem && mSocialMediaManager.isFacebookLoggedIn()) {
				mSocialMediaManager.logoutOfFacebook();
			} else if (mBaseItem instanceof TwitterItem && mSocialMediaManager.isTwitterLoggedIn()) {
				mSocialMediaManager.logoutOfTwitter();
			}
		}
		checkLoggedInViews();
	}

	/**
	 * Opens a chooser for a plain-text ACTION_SEND with a fixed subject and the item's content as
	 * the body.
	 */
	public void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Check this out from BMW Motorsport");

		if (mBaseItem instanceof FacebookItem) {
			FacebookItem facebookItem = (FacebookItem) mBaseItem;

			String permalink = facebookItem.getLink().replace("\\/", "/");

			intent.putExtra(Intent.EXTRA_TEXT, mBaseItem.getContent() + "\n\n"
					+ permalink);
		} else {
			intent.putExtra(Intent.EXTRA_TEXT, mBaseItem.getContent());
		}
		startActivity(Intent.createChooser(intent, "Share using..."));
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		mViews = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		checkLoggedInViews();
	}

	/**
	 * Looks up each widget once by id from the inflated layout, so later code uses typed final
	 * fields instead of repeated findViewById calls.
	 */
	static class Views {
		final Button facebookButton;
		final Button gPlusButton;
		final Button postButton;
		final Button signOutButton;
		final Button twitterButton;

		final EditText commentsEditText;

		final ImageView loggedInUserImageView;
		final ImageView postImageView;
		final ImageView socialMediaIconImageView;

		final LinearLayout detailLinearLayout;
		final LinearLayout itemDetailsLinearLayout;
		final LinearLayout loggedInLinearLayout;
		final LinearLayout loggedOutLinearLayout;

		final ListView commentsListView;

		final RelativeLayout postImageRelativeLayout;

		final SignInButton googlePlusButton;

		final TextView contentTextView;
		final TextView timeUpdatedTextView;
		final TextView commentCountTextView;
		final TextView commentDescriptionTextView;
		final TextView likeCountTextView;
		final TextView socialMediaTextView;
		final TextView loggedInUserTextView;
		final TextView shareTextView;
		final TextView emptyTextView;
		final TextView usernameTextView;

		final ImageView userProfilePicture;

		public Views(View v) {
			facebookButton = (Button) v.findViewById(R.id.facebookButton);
			gPlusButton = (Button) v.findViewById(R.id.gplusButton);
			postButton = (Button) v.findViewById(R.id.postButton);
			signOutButton = (Button) v.findViewById(R.id.signOutButton);
			twitterButton = (Button) v.findViewById(R.id.twitterButton);
			commentsEditText = (EditText) v.findViewById(R.id.commentsEditText);
			loggedInUserImageView = (ImageView) v
					.findViewById(R.id.loggedInUserImageView);
			postImageView = (ImageView) v.findViewById(R.id.postImageView);
			socialMediaIconImageView = (ImageView) v
					.findViewById(R.id.socialMediaIconImageView);
			detailLinearLayout = (LinearLayout) v.findViewById(R.id.detailLinearLayout);
			itemDetailsLinearLayout = (LinearLayout) v
					.findViewById(R.id.itemDetailsLinearLayout);
			loggedInLinearLayout = (LinearLayout) v
					.findViewById(R.id.loggedInLinearLayout);
			loggedOutLinearLayout = (LinearLayout) v
					.findViewById(R.id.loggedOutLinearLayout);
			commentsListView = (ListView) v.findViewById(R.id.commentsListView);
			postImageRelativeLayout = (RelativeLayout) v
					.findViewById(R.id.postImageRelativeLayout);
			googlePlusButton = (SignInButton) v
					.findViewById(R.id.googlePlusButton);
			commentCountTextView = (TextView) v
					.findViewById(R.id.commentCountTextView);
			commentDescriptionTextView = (TextView) v
					.findViewById(R.id.commentDescriptionTextView);
			contentTextView = (TextView) v.findViewById(R.id.contentTextView);
			emptyTextView = (TextView) v.findViewById(R.id.emptyTextView);
			likeCountTextView = (TextView) v
					.findViewById(R.id.likeCountTextView);
			loggedInUserTextView = (TextView) v
					.findViewById(R.id.loggedInUserTextView);
			shareTextView = (TextView) v.findViewById(R.id.shareTextView);
			socialMediaTextView = (TextView) v
					.findViewById(R.id.socialMediaTextView);
			timeUpdatedTextView = (TextView) v
					.findViewById(R.id.timeUpdatedTextView);
			usernameTextView = (TextView) v
					.findViewById(R.id.usernameTextView);
			userProfilePicture = (ImageView) v
					.findViewById(R.id.profile_picture);
		}
	}

	/**
	 * Gets comments for the specified post Id
	 */
	private class GetCommentsTask extends AsyncTask<Void, Void, List<Comment>> {
		/**
		 * Fixed at construction, so a retry needs a new task rather than a re-run of this one.
		 */
		private int mPostId;
		private Activity activity;

		public GetCommentsTask(Activity activity, int id) {
			this.activity = activity;
			this.mPostId = id;
		}

		@Override
		public List<Comment> doInBackground(Void... args) {
			DataManager data = DataManager.getInstance();
			return data.getComments(mPostId);
		}

		@Override
		public void onPostExecute(List<Comment> result) {
			// The fetch can finish after the fragment is detached; the result is dropped then
			// instead of touching views.
			if (isAdded()) {
				updateListView(result);
			}
		}
	}
}
