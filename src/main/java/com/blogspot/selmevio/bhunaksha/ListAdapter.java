/*
 * Feeds a list of ListModal entries into a list view, one row per entry, with each row showing
 * that entry's state name. The list asks for the count, then for each visible position, and gets
 * back a row view to draw.
 */
package com.blogspot.selmevio.bhunaksha;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {
    /**
     * The caller's list itself is kept, not a copy, and getCount and getItem read it on every
     * call.
     */
    ArrayList<ListModal> listModalArrayList;
    private Context mContext;

    public ListAdapter(Context context, ArrayList<ListModal> list) {
        mContext = context;
        listModalArrayList = list;
    }

    @Override
    public int getCount() {
        return listModalArrayList.size();
    }

    @Override
    public ListModal getItem(int position) {
        return listModalArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only stays tied to an entry while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        // A recycled row is reused as is; a new row is inflated with attachToRoot false so the
        // list attaches it itself.
        if (listItemView == null) {
            listItemView = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
        }
        TextView stateTextView = listItemView.findViewById(R.id.text_title);
        // Ad entries are shown in the ads colour and in bold
        if(getItem(position).getAds() ==1){
            stateTextView.setTextColor(mContext.getResources().getColor(R.color.adsColor));
            stateTextView.setTypeface(Typeface.DEFAULT_BOLD);
        }else{
            // Both branches set colour and typeface so that a recycled row last drawn as an ad is
            // reset to plain.
            stateTextView.setTextColor(mContext.getResources().getColor(R.color.black));
            stateTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        stateTextView.setText(String.format("%s", getItem(position).getStateName()));
        return listItemView;
    }


}
