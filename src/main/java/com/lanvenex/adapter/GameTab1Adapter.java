/*
 * Fills three RecyclerView rows with the game tab-one layout, each showing the category5 name and
 * icon at its position from ExitActivity's static lists. Every bind draws a random size and
 * rating, loads the icon through Glide and sets a click handler that opens that position's
 * category5 link with an ACTION_VIEW intent.
 */
package com.lanvenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lanvenex.mylibrary.ExitActivity;
import com.lanvenex.mylibrary.R;

import java.util.Random;

public class GameTab1Adapter extends RecyclerView.Adapter<AppViewHolder> {

    private Context context;
    public GameTab1Adapter(Context context) { this.context=context;}

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position)
    {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount()
    {
        // Positions 0 to 2 index the category5 lists, so those lists need at least three entries.
        return 3;
    }

    public void bindItem(final AppViewHolder holder, final int position)
    {
        Random rand = new Random();
        // A value of 0 to 19; 0 blanks the size and any other value, say 4, shows as "4M". It
        // changes on every bind.
        int randomNum = rand.nextInt((20) + 0);
        if(randomNum!=0 && randomNum!=0)
        {
            holder.size.setText(String.valueOf(randomNum)+"M");
        }
        else
        {
            holder.size.setText("");
        }
        // rate runs 0 to 4 and rate1 0 to 8; rates 0, 1 and 2 clear the field, while rate 3 and
        // rate1 0 give " 3.0 | ".
        int rate = rand.nextInt((5) + 0);
        int rate1 = rand.nextInt((9) + 0);
        if(rate!=0 && rate!=1 && rate!=2)
        {
            holder.rate.setText(" "+String.valueOf(rate)+"."+rate1+" | ");
        }
        else
        {
            holder.rate.setText("");
        }

        holder.appName.setText(ExitActivity.category5Names.get(position));

        // The default icon stays until Glide delivers the image; dontAnimate makes the swap
        // immediate on recycled rows.
        Glide.with(context)
                .load(ExitActivity.category5Icons.get(position))
                .dontAnimate()
                .placeholder(R.drawable.lib_exit_app_default_icon)
                .into(holder.icon);

        // Each bind replaces the listener, so the captured position always matches the row
        // currently bound.
        holder.tab1Click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(ExitActivity.category5Links.get(position)));
                context.startActivity(intent);
            }
        });
    }


    public AppViewHolder createHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot false lets RecyclerView add the view while the parent's layout params still
        // apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.lib_game_tab1_recycle_adapter, parent, false);
        AppViewHolder viewHolder = new AppViewHolder(v);
        return viewHolder;
    }
}
