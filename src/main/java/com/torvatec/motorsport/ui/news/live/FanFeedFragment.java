/*
 * Shows the fan feed: a list of chat messages, their hashtags and a localized description.
 * GetFanFeedTask loads it only when a connection exists; otherwise the unavailable layout is
 * shown. updateFanFeed fills the views, joins the hashtags into mMessage and wires list taps. A
 * tap asks before opening a message's first link, until one "yes" makes later taps open links
 * directly. The Twitter button opens FanFeedDetailFragment with mMessage as its hashtags when
 * logged in, or starts a login otherwise. onActivityResult opens that dialog once the login state
 * reports success.
 */
package com.torvatec.motorsport.ui.news.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.adapter.FanFeedAdapter;
import com.torvatec.motorsport.data.objects.socialmedia.fanfeed.FanFeed;
import com.torvatec.motorsport.data.objects.socialmedia.fanfeed.FanFeedMessage;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.socialmedia.SocialMediaManager;
import com.torvatec.motorsport.utils.connection.ConnectionUtils;
import com.torvatec.motorsport.utils.location.LocationUtils;

import java.util.List;

public class FanFeedFragment extends Fragment {


    private static String sTag = "FanFeedFragment";

    private View mView;

    private LinearLayout mFanFeedActiveLayout;

    private LinearLayout mFanFeedInactiveLayout;

    private SocialMediaManager mSocialMediaManager;

    private boolean mIsTablet;

    /**
     * Because this field is static, one "yes" stays in effect for every instance of this fragment
     * for the life of the process, until a "no" clears it.
     */
    private static boolean mWantToLeaveApp;

    /**
     * Holds the joined hashtags, each preceded by a space. It is shown in the views and passed to
     * the post dialog, and it stays null until a feed with a chat arrives.
     */
    private String mMessage;

    private TextView mHashtagsTextView;

    private TextView mMessageDetailTextView;

    /**
     * Index of the last tapped list item; the dialog's positive button reads it to choose the
     * message to open.
     */
    private int mPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        //inflate the FanFeed layout

        mView = inflater.inflate(R.layout.fragment_fan_feed, viewGroup, false);

        initializeViews();

        return mView;
    }
    
    private void initializeViews() {

        final Activity activity = getActivity();

        mSocialMediaManager = SocialMediaManager.getInstance();

        mIsTablet = getResources().getBoolean(R.bool.isTablet);

        //Need the layouts in order to hide them depending the results of the requests

        mFanFeedActiveLayout = (LinearLayout) mView.findViewById(R.id.layoutFanFeedActive);
        mFanFeedInactiveLayout = (LinearLayout) mView.findViewById(R.id.layoutFanFeedInactive);

        //add message detail text view
        mMessageDetailTextView = (TextView) mView.findViewById(R.id.messageDetailTextView);

        // Wired whether or not the feed loads, so posting works even while the unavailable layout
        // is shown.
        mView.findViewById(R.id.twitterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mSocialMediaManager.isTwitterLoggedIn()){

                    openDialogWindow();

                }else{

                    mSocialMediaManager.loginToTwitter(activity);
                }
            }
        });

        //get Fan Feed only if Internet connection is present (-1 means no connection)

        if (ConnectionUtils.getConnectionType() == -1) {

            Log.e(FanFeedFragment.class.getName(),"No Internet connection to fetch fan ");
            showFanFeedUnavailableMessage();

        } else {

            // The task shows the progress bar and, once the fetch finishes, hands the result to
            // updateFanFeed.
            new GetFanFeedTask().execute();
        }


         // Only tablets look up this view, and only the tablet branch of updateFanFeed writes to
         // it, so phones never touch it.
         if(mIsTablet){

             //add hashtag messages text view
             mHashtagsTextView = (TextView) mView.findViewById(R.id.hashtagsTextView);

         }
    }

    private void updateFanFeed(FanFeed fanFeed) {

        // A null feed or a feed without a chat shows the unavailable layout instead.
        if (fanFeed != null && fanFeed.getChat() != null) {

            final List<FanFeedMessage> messages = fanFeed.getChat().getMessages();
            List<String> hashtags = fanFeed.getChat().getHashtags();

            //concatenate the list of hashtags into one string
            mMessage = "";
            // For example, ["#a", "#b"] gives " #a #b", and a null list gives "".
            if (hashtags != null) {

                for (String hashtag : hashtags) {

                    mMessage += " " + hashtag;
                }
            }

            // Picks between the English and German descriptions through LocationUtils.
            String chatMessage = LocationUtils.getLocalizedString(fanFeed.getChat().getChatDescriptionEn(), fanFeed.getChat().getChatDescriptionDe());

            if(mIsTablet){

                 mHashtagsTextView.setText(mMessage);

                 mMessageDetailTextView.setText(chatMessage);
            }else{

                // Phones show everything in one view: for example "#a #b", a blank line, then the
                // description.
                mMessageDetailTextView.setText(mMessage.trim() + "\n\n" + chatMessage);
            }

            //ask before leaving the app to open a message's link

            final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // "Yes" opens the link and remembers consent; "no" clears it, so the next tap
                    // asks again.
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:

                            // messages is the list from this load, captured by the listener, and
                            // mPosition indexes into it.
                            FanFeedMessage fanFeedMessage = messages.get(mPosition);
                            launchTwitterURL(fanFeedMessage);

                            mWantToLeaveApp = true;
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:

                            mWantToLeaveApp = false;
                            break;
                    }
                }
            };

            // With a null message list no adapter is set, but the description and hashtags are
            // still shown.
            if (messages != null) {

                FanFeedAdapter fanFeedAdapter = new FanFeedAdapter(messages);

                ListView listView = (ListView) mView.findViewById(R.id.fanFeedListView);

                listView.setAdapter(fanFeedAdapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                        mPosition = position;

                        // Asks only while no earlier "yes" is remembered; after one, taps open the
                        // link straight away.
                        if(!mWantToLeaveApp){
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(getString(R.string.leave_app_message)).setPositiveButton(getString(R.string.yes), dialogClickListener).setNegativeButton(
                                    getString(R.string.no), dialogClickListener).show();
                        }else{
                            FanFeedMessage fanFeedMessage = messages.get(mPosition);
                            launchTwitterURL(fanFeedMessage);

                        }

                    }

                });
            }

        } else {

            showFanFeedUnavailableMessage();
        }

    }


    private void showFanFeedUnavailableMessage() {

        //hide the fan feed active layout
        mFanFeedActiveLayout.setVisibility(View.GONE);

        //show Fan Feed layout with no data available
        mFanFeedInactiveLayout.setVisibility(View.VISIBLE);

    }

    private void launchTwitterURL(FanFeedMessage fanFeedMessage) {

        // The message must carry at least one URL. Only the first is used, and an empty one is
        // just logged.
        String URL = fanFeedMessage.getOriginalUrls().get(0);


        if(!URL.isEmpty()){

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
            // ACTION_VIEW lets any app that handles the URL open it, which takes the user out of
            // this app.
            getActivity().startActivity(browserIntent);


        }else{

            Log.e(sTag,"No Url available");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // requestCode and resultCode are not checked; only the login state decides, so any result
        // delivered here while logged in opens the dialog.
        super.onActivityResult(requestCode, resultCode, data);

       //After coming back login is already performed
        boolean isLoggedIn = mSocialMediaManager.isTwitterLoggedIn();

        if(isLoggedIn){

            //login was successful, open a dialog window
            openDialogWindow();
        }
    }

    private void openDialogWindow() {

        // Uses the child fragment manager, so the dialog belongs to this fragment.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        //Create an instance of Fan Feed detail Dialog Fragment
        FanFeedDetailFragment fanFeedDetailFragment = new FanFeedDetailFragment();

        //Pass the hashtag selected as bundle
        Bundle mBundle = new Bundle();
        // FanFeedDetailFragment reads this key to prefill its text box.
        mBundle.putString(getString(R.string.hashtags), mMessage);
        fanFeedDetailFragment.setArguments(mBundle);

        //show Fan Feed detail Dialog Fragment
        fanFeedDetailFragment.show(fragmentTransaction, getString(R.string.dialog));
    }

    private class GetFanFeedTask extends AsyncTask<Void, Void, FanFeed> {

        private ProgressBar progressBar;

        @Override
        protected void onPreExecute() {

            // mView exists at this point because the task is started from initializeViews, after
            // inflation.
            progressBar = (ProgressBar) mView.findViewById(R.id.fan_feed_progress_bar);

            progressBar.setVisibility(View.VISIBLE);


        }

        @Override
        public FanFeed doInBackground(Void... params) {

            DataManager dataManager = DataManager.getInstance();

            return dataManager.getFanFeed();

        }

        @Override
        public void onPostExecute(FanFeed fanFeed) {


            // Results that arrive after the fragment has been detached are dropped, so no views or
            // resources are touched then.
            if (isAdded()) {

                if (progressBar != null) {

                    if (progressBar.getVisibility() == View.VISIBLE) {

                        progressBar.setVisibility(View.GONE);
                    }
                }

                updateFanFeed(fanFeed);

            }

        }
    }

}
