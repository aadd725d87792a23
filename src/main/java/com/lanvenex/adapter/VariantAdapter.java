/*
 * Shows three promoted apps from one of three category lists on ExitActivity, chosen by the static
 * AppSelection.selected when each row is bound. Rows reuse the home tab4 layout and the shared
 * AppViewHolder. Each bind writes random size and rating text, then the selected category's name
 * and icon, and sets a click handler that opens that category's link with an ACTION_VIEW intent.
 * Because the category is read only at bind time, changing AppSelection.selected affects rows only
 * once they are bound again.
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
import com.lanvenex.AppSelection;
import com.lanvenex.mylibrary.ExitActivity;
import com.lanvenex.mylibrary.ResourceIds;

import java.util.Random;

public class VariantAdapter extends RecyclerView.Adapter
{
    private Context context;

    public VariantAdapter(Context context)
    {
        this.context=context;
    }

    @Override
    public int getItemCount()
    {
        // Fixed count, so whichever category list is selected needs at least three entries in its
        // names, icons and links.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i)
    {
        bindItem((AppViewHolder) recyclerViewHolder, i);
    }

    public void bindItem(AppViewHolder holder, final int position)
    {
        Random random=new Random();
        // Same size rule as the other adapters: 0 clears the text, and 1 to 19 shows text such as
        // "12M".
        int rand=random.nextInt(20);

        if(rand!=0 && rand!=0)
            holder.size.setText(String.valueOf(rand)+"M");
        else
            holder.size.setText("");

        int rate1= random.nextInt(5);
        int rate2= random.nextInt(9);

        // Rating text appears only when rate1 is 3 or 4, giving values from 3.0 to 4.8.
        if(rate1!=0 && rate1!=1 && rate1!=2)
            holder.rate.setText(" "+String.valueOf(rate1)+"."+rate2+" | ");
        else
            holder.rate.setText("");

        // With any value other than 1, 2 or 3, none of the branches runs, so name, icon and click
        // handler stay as the recycled holder or the layout left them.
        if(AppSelection.selected==1)
        {
            holder.appName.setText(ExitActivity.category1Names.get(position));
            Glide.with(context).load(ExitActivity.category1Icons.get(position)).dontAnimate().placeholder(ResourceIds.DrawableIds.lib_exit_app_default_icon).into(holder.icon);
            holder.tab1Click.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Each listener captures the final position and reads the link list when
                    // tapped, not when bound.
                    intent.setData(Uri.parse(ExitActivity.category1Links.get(position)));
                    context.startActivity(intent);
                }
            });
        }
        else if(AppSelection.selected==2)
        {
            holder.appName.setText(ExitActivity.category2Names.get(position));
            Glide.with(context).load(ExitActivity.category2Icons.get(position)).dontAnimate().placeholder(ResourceIds.DrawableIds.lib_exit_app_default_icon).into(holder.icon);
            holder.tab1Click.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(ExitActivity.category2Links.get(position)));
                    context.startActivity(intent);
                }
            });
        }
        else if(AppSelection.selected==3)
        {
            holder.appName.setText(ExitActivity.category3Names.get(position));
            Glide.with(context).load(ExitActivity.category3Icons.get(position)).dontAnimate().placeholder(ResourceIds.DrawableIds.lib_exit_app_default_icon).into(holder.icon);
            holder.tab1Click.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(ExitActivity.category3Links.get(position)));
                    context.startActivity(intent);
                }
            });
        }

    }

    public AppViewHolder inflateViewHolder(ViewGroup viewGroup, int i)
    {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceIds.LayoutIds.lib_home_tab4_recycle_adapter, viewGroup, false);
        return new AppViewHolder(itemView);
    }

}
