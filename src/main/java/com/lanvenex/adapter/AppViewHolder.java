/*
 * Caches the views of one app row so the adapters in this package can fill them on each bind
 * without looking them up again. The constructor finds every child view by its id from
 * ResourceIds, registers the holder as the row's click listener, and fills two parallel lists of
 * float values. The adapters write name, icon, size and rating text into these fields and attach
 * their own click handler to tab1Click.
 */
package com.lanvenex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvenex.mylibrary.ResourceIds;

import java.util.ArrayList;

public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    /**
     * Fields are package-private so the adapters in this package set them directly; any id absent
     * from an inflated layout leaves its field null.
     */
    ImageView icon,newBadge;
    TextView appName;
    LinearLayout tab1Background,tab1Click;
    TextView rate,size;

    /**
     * Both lists get 27 entries each, built anew for every holder instance rather than shared.
     */
    final ArrayList<Float> ratings,sizes;


    public AppViewHolder(View itemView)
    {
        super(itemView);
        // Clicks on the row itself reach onClick below, which takes no action; link opening is
        // wired on each bind through tab1Click instead.
        itemView.setOnClickListener(this);

        icon = (ImageView) itemView.findViewById(ResourceIds.ViewIds.icon);
        appName = (TextView) itemView.findViewById(ResourceIds.ViewIds.app_name);
        tab1Background=itemView.findViewById(ResourceIds.ViewIds.tab1_background);
        tab1Click=itemView.findViewById(ResourceIds.ViewIds.tab1_click);
        newBadge=itemView.findViewById(ResourceIds.ViewIds.blick_new);
        rate=itemView.findViewById(ResourceIds.ViewIds.rate);
        size=itemView.findViewById(ResourceIds.ViewIds.size);

        ratings=new ArrayList<>();
        ratings.add(4.1f);
        ratings.add(3.6f);
        ratings.add(4.3f);
        ratings.add(3.3f);
        ratings.add(4.4f);
        ratings.add(4.9f);
        ratings.add(3.1f);
        ratings.add(3.2f);
        ratings.add(4.2f);
        ratings.add(3.5f);
        ratings.add(4.7f);
        ratings.add(3.5f);
        ratings.add(4.5f);
        ratings.add(3.7f);
        ratings.add(4.5f);
        ratings.add(3.7f);
        ratings.add(4.9f);
        ratings.add(3.1f);
        ratings.add(4.2f);
        ratings.add(4.7f);
        ratings.add(3.8f);
        ratings.add(3.4f);
        ratings.add(4.0f);
        ratings.add(4.8f);
        ratings.add(3.0f);
        ratings.add(4.0f);
        ratings.add(2.0f);


        sizes=new ArrayList<>();
        sizes.add(9.4f);
        sizes.add(11.6f);
        sizes.add(12.0f);
        sizes.add(9.3f);
        sizes.add(15.4f);
        sizes.add(41.9f);
        sizes.add(13.1f);
        sizes.add(22.0f);
        sizes.add(5.2f);
        sizes.add(8.5f);
        sizes.add(33.7f);
        sizes.add(23.5f);
        sizes.add(21.5f);
        sizes.add(13.7f);
        sizes.add(11.5f);
        sizes.add(9.7f);
        sizes.add(4.9f);
        sizes.add(2.1f);
        sizes.add(8.2f);
        sizes.add(30.7f);
        sizes.add(33.8f);
        sizes.add(27.4f);
        sizes.add(18.0f);
        sizes.add(14.8f);
        sizes.add(24.0f);
        sizes.add(25.2f);
        sizes.add(3.9f);

    }

    @Override
    public void onClick(View v) { }


}
