/*
 * Supplies rows for a list of invites, each row showing the title, start date, attendee count from
 * GeneralDBHandler, an unread badge and a rounded template picture. Creating the adapter sets up
 * the shared ImageLoader and the database handler, which getView then relies on. Rows follow the
 * view-holder pattern: child views are looked up once at inflation, kept in the row's tag and
 * reused when Android recycles the row.
 */
package com.talnedor.invite.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnedor.invite.Model.GeneralDBHandler;
import com.talnedor.invite.Model.InviteData;
import com.talnedor.invite.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class InviteListAdapter extends BaseAdapter {

    ImageLoader imageLoader;
    DisplayImageOptions options;
    Context mCotext;

    ArrayList<InviteData> listItems;

    /**
     * Template pictures are indexed from 1, so a template index of 1 selects birthday_1 and valid
     * indexes run from 1 to 10.
     */
    int[] images = {R.drawable.birthday_1, R.drawable.birthday_2, R.drawable.birthday_3, R.drawable.birthday_4, R.drawable.birthday_5, R.drawable.birthday_6, R.drawable.birthday_7, R.drawable.birthday_8, R.drawable.birthday_9, R.drawable.birthday_10};

    public InviteListAdapter(Context context, ArrayList<InviteData> infoitems) {
        mCotext = context;
        listItems = infoitems;
        imageLoader = ImageLoader.getInstance();
        // Runs on the process-wide singleton each time an adapter is built.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mCotext));
        // Images are cached in memory and on disk, decoded as RGB_565, scaled exactly to the view
        // and drawn with corners rounded at radius 8.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(8))
                .build();
        GeneralDBHandler.init(mCotext);
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    /**
     * getItem returns null and getItemId returns 0, so callers must read invite data from
     * listItems rather than through the adapter.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater infalInflater = (LayoutInflater) mCotext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.invite_list_item, null);

            holder.imageView = (ImageView) convertView.findViewById(R.id.invite_image);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.invite_title);
            holder.startDateTextView = (TextView) convertView.findViewById(R.id.invite_start_time);
            holder.countTextView = (TextView) convertView.findViewById(R.id.text_count);
            holder.badgeView = (RelativeLayout) convertView.findViewById(R.id.badgeLayout);

            //font style handling
            Typeface italicbold = Typeface.createFromAsset(mCotext.getAssets(), "fonts/DroidSerif-Italic.ttf");
            holder.titleTextView.setTypeface(italicbold);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the colour and badge visibility because a recycled row still carries
        // the previous invite's state.
        if (listItems.get(position).getUnread()) {
            holder.titleTextView.setTextColor(mCotext.getResources().getColor(R.color.accent));
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.INVISIBLE);
            holder.titleTextView.setTextColor(mCotext.getResources().getColor(R.color.primary_text));
        }

        holder.titleTextView.setText(listItems.get(position).getTitle());
        holder.startDateTextView.setText(listItems.get(position).getStartDate());
        // The attendee count is queried from the database on every bind, and appending an empty
        // string turns it into text.
        holder.countTextView.setText(GeneralDBHandler.getTotalAttendees(listItems.get(position).getId()) + "");

        imageLoader.displayImage("drawable://" + images[listItems.get(position).getTemplateIndex() - 1], holder.imageView, options);

        return convertView;
    }

    /**
     * Holds a row's child views so they are found only once per inflated row.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView countTextView;
        TextView titleTextView;
        TextView startDateTextView;
        RelativeLayout badgeView;
    }

}
