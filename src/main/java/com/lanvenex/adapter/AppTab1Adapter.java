/*
 * Fills a fixed list of three RecyclerView rows from the category2 name, icon and link lists held
 * statically on ExitActivity. Each row inflates the tab-one app layout into an AppViewHolder.
 * Every bind draws a fresh random size and rating, loads the icon with Glide and sets a click
 * handler that opens the row's link through an ACTION_VIEW intent. Each bound row's new badge is
 * also set blinking by a Handler chain that runs until the row's view is detached.
 */
package com.lanvenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvenex.mylibrary.ExitActivity;
import com.lanvenex.mylibrary.R;

import java.util.Random;

public class AppTab1Adapter extends RecyclerView.Adapter<AppViewHolder> {

    /**
     * Kept for the adapter's lifetime and used both for Glide loads and for launching the link
     * intent.
     */
    private Context context;
    public  AppTab1Adapter(Context context) {this.context=context;}

    // Toggles the view's visibility every 500 ms while the view stays attached to its window
    private void blinkView(final ImageView imageView)
    {
        // Bound to the calling thread's looper; binding happens on the UI thread, so the posted
        // toggles change the view on that thread.
        final Handler handler = new Handler();
        // The background thread only does the 500 ms wait; the visibility change is posted back,
        // because views may only be changed on the thread that owns them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked after every wait, so once the view is detached no toggle happens
                        // and no further thread is started; an interrupted sleep just shortens
                        // that cycle.
                        if (!ViewCompat.isAttachedToWindow(imageView)) {
                            return;
                        }
                        if (imageView.getVisibility() == View.VISIBLE) {
                            imageView.setVisibility(View.INVISIBLE);
                        } else {
                            imageView.setVisibility(View.VISIBLE);
                        }

                        // Re-arms the next cycle, so one full visible/invisible period takes about
                        // one second.
                        blinkView(imageView);
                    }
                });
            }
        }).start();
    }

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
        // Positions 0 to 2 read the same indexes of the category2 lists, so each of those lists
        // needs at least three entries.
        return 3;
    }

    public void bindItem(final AppViewHolder holder, final int position)
    {
        // A new blink chain is started each time this holder is bound.
        blinkView(holder.newBadge);
        Random rand = new Random();
        // nextInt(20) gives 0 to 19; 0 clears the size and, for example, 7 shows as "7M". The
        // value is redrawn on every bind, so a row scrolled back into view can show another
        // number.
        int randomNum = rand.nextInt((20) + 0);
        if(randomNum!=0 && randomNum!=0)
        {
            holder.size.setText(String.valueOf(randomNum)+"M");
        }
        else
        {
            holder.size.setText("");
        }
        // rate is 0 to 4 and rate1 is 0 to 8; only a rate of 3 or 4 is shown, for example rate 4
        // and rate1 7 give " 4.7 | ". Clearing the text otherwise keeps a recycled row from
        // showing an old rating.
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
        holder.appName.setText(ExitActivity.category2Names.get(position));

        // The default icon shows until the load finishes; dontAnimate drops Glide's fade so
        // recycled rows switch icons at once.
        Glide.with(context)
                .load(ExitActivity.category2Icons.get(position))
                .dontAnimate()
                .placeholder(R.drawable.lib_exit_app_default_icon)
                .into(holder.icon);

        // position is captured at bind time and the listener is replaced on each bind, so a
        // recycled holder opens the link of the row it now shows.
        holder.tab1Click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(ExitActivity.category2Links.get(position)));
                context.startActivity(intent);
            }
        }); }


    public AppViewHolder createHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the view itself, while the parent still
        // supplies its layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.lib_app_tab1_recycle_adapter, parent, false);
        AppViewHolder viewHolder = new AppViewHolder(v);
        return viewHolder;
    }
}
