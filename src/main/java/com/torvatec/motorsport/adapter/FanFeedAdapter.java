/*
 * Shows fan feed messages in a list, binding each message's text, formatted date, author name,
 * network label and first image to a row. Each position reports its own view type, so a row handed
 * back for reuse was built for that same position. Holders cached in the row tag skip repeated
 * lookups.
 */
package com.torvatec.motorsport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.objects.socialmedia.fanfeed.FanFeedMessage;
import com.torvatec.motorsport.utils.date.DateAndTimeUtils;
import com.torvatec.motorsport.utils.lazyload.ImageLoader;

import java.util.List;

public class FanFeedAdapter extends BaseAdapter {

    /**
     * Must not be null: getCount and getItem read it directly.
     */
    private List<FanFeedMessage> mMessages = null;
    /**
     * Holds the message bound most recently by getView; it is overwritten on every call.
     */
    private FanFeedMessage mMessage;

    public FanFeedAdapter(List<FanFeedMessage> messages) {
        mMessages = messages ;
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public int getViewTypeCount() {
        // Every position is its own view type, so a recycled view offered for a position was built
        // for that same position; an empty list still has one type, as ListView needs.
        return Math.max(getCount(), 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable while the list order is fixed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Context context = parent.getContext();
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the row's root layout parameters come from the
            // ListView.
            convertView = View.inflate(context, R.layout.fan_feed_list_item, null);

            viewHolder.profileImageView = (ImageView) convertView.findViewById(R.id.profileImageView);
           viewHolder.messageTextView = (TextView) convertView.findViewById(R.id.messageTextView);
            viewHolder.messageDateTextView = (TextView) convertView.findViewById(R.id.messageDateTextView);
             viewHolder.messageNameTextView = (TextView) convertView.findViewById(R.id.messageNameTextView);
            viewHolder. messageNetworkTextView = (TextView) convertView.findViewById(R.id.messageNetworkTextView);
            viewHolder.profileImageView = (ImageView) convertView.findViewById(R.id.profileImageView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        mMessage = mMessages.get(position);
        viewHolder.messageTextView.setText(mMessage.getText());
        viewHolder. messageDateTextView.setText(DateAndTimeUtils.getFanFeedDate(mMessage.getDate()));
        viewHolder. messageNameTextView.setText(mMessage.getName());
        // Label reads as the localized "via" text, a space, then the message type, e.g. "via
        // Twitter".
        viewHolder. messageNetworkTextView.setText(context.getString(R.string.via) + " " + mMessage.getType());
        // A new loader is made for every bind. Only the first image URL is shown, so each message
        // needs at least one.
        new ImageLoader().displayImage(context, mMessage.getImageUrls().get(0), viewHolder.profileImageView);

        return convertView;
    }

    static class ViewHolder {


        TextView messageTextView, messageNetworkTextView, messageDateTextView, messageNameTextView;
        ImageView profileImageView;


    }

}
