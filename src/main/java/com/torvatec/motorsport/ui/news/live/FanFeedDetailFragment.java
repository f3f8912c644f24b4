/*
 * Full-screen dialog for posting a tweet to the fan feed. The text box is prefilled with a fixed
 * opening string, a space, and the hashtags passed in the arguments. Post sends the text through
 * SocialMediaManager.tweet and closes the dialog; Cancel just closes it; Sign out logs out through
 * TwitterUtils and then closes. onCreateDialog builds the Dialog and its views, and onStart then
 * stretches the window to fill the screen.
 */
package com.torvatec.motorsport.ui.news.live;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.manager.socialmedia.SocialMediaManager;
import com.torvatec.motorsport.utils.socialmedia.TwitterUtils;

public class FanFeedDetailFragment extends DialogFragment {

    private static String sTAG;
    private View mView;
    private Dialog mDialog;
    private Button mPost;
    private EditText mCommentsEditText;
    private Button mCancel;
    private Button mSignout;
    private SocialMediaManager mSocialMediaManager;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The dialog returned by super is discarded, and one styled with DialogFragmentStyle is
        // built instead.
        super.onCreateDialog(savedInstanceState);

        mDialog = new Dialog(getActivity(),R.style.DialogFragmentStyle);
        // Window features must be requested before setContentView, which runs after
        // initializeViews below.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);

        initializeViews();

        //Set the content dialog view
        mDialog.setContentView(mView);

        //Make the background of the dialog transparent
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return mDialog;
    }

    @Override
    public void onStart() {

        super.onStart();

        // safety check
	    Dialog dialog = getDialog();
        if (dialog != null) {
            // Setting match-parent on both axes once the dialog exists makes the window fill the
            // screen whatever size the style would give.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    private void initializeViews() {

        final Activity activity = getActivity();

        mSocialMediaManager = SocialMediaManager.getInstance();

        // The view is inflated with no parent, so the root's layout params from the XML are not
        // applied; the size comes from onStart instead.
        mView = activity.getLayoutInflater().inflate(R.layout.fan_feed_post, null);

        mPost = (Button) mView.findViewById(R.id.postButton);

        mCommentsEditText = (EditText) mView.findViewById(R.id.commentsEditText);

        mCancel = (Button) mView.findViewById(R.id.cancelButton);

        mSignout = (Button) mView.findViewById(R.id.signOutButton);

         //inject the hashtags from a bundle
        String message = "";
        Bundle extras = getArguments();
        if(extras != null)
        {
            // The key is the same hashtags string resource that FanFeedFragment uses; a missing
            // key gives "". For example, hashtags " #a #b" make the box read the opening string,
            // two spaces, then "#a #b".
            message = extras.getString(getString(R.string.hashtags), "");
        }

        //As the default message during Fan Feed message posting
        mCommentsEditText.setText(getString(R.string.fan_feed_send_message_start) + " " +message);


        mPost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Whatever is in the box is posted as is, including empty text.
                if (mCommentsEditText.getText() != null) {

                    String text = mCommentsEditText.getText().toString();

                    if (text != null) {

                        // The dialog is cancelled as soon as tweet returns.
                        mSocialMediaManager.tweet(activity, text);

                        mDialog.cancel();

                    } else {

                        Log.d(sTAG, "text string is null");
                    }

                }

            }

        });


        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mDialog.cancel();


            }
        });

        mSignout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new TwitterUtils is created on each click for the logout.
                TwitterUtils twitterUtils = new TwitterUtils();
                twitterUtils.logout();

                mDialog.cancel();
            }
        });
    }
}
