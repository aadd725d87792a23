/*
 * Binds an array of FilterHelper.FilterType values to RecyclerView rows. Each row shows a
 * thumbnail and a name looked up through FilterHelper, and the one row whose position equals
 * selectedPosition gets a colored background. A click goes through setSelectedPosition, which
 * redraws every row, and then reports the filter and its position to the OnItemSelectedListener
 * passed to the constructor. Clicks are dropped while the shared loading indicator is visible, so
 * choices stay blocked for as long as a caller keeps it shown.
 */
package com.LanreLia.perfectbeautymakeup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ItemViewHolder> {

    private FilterHelper.FilterType[] items;

    private Context context;

    private OnItemSelectedListener listener;

    /**
     * Starts at 0, so the first row is highlighted before any click; a click never selects row 0,
     * though setSelectedPosition can still set it.
     */
    private int selectedPosition = 0;

    private AVLoadingIndicatorView loadingIndicator;

    /**
     * When false, a click on the highlighted row does nothing; when true, the listener fires again
     * for that same row.
     */
    public boolean allowReselect;

    public FilterAdapter(Context context, AVLoadingIndicatorView loadingIndicator, FilterHelper.FilterType[] items, OnItemSelectedListener listener){
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    public int getItemCount(){
        // A null array counts as an empty list instead of failing.
        return items == null ? 0 : items.length;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        try {
            // The launcher icon is shown while the thumbnail loads and also if it fails to load.
            Picasso.get().load(FilterHelper.getThumbResId(items[position])).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.thumbImage);
            holder.nameText.setText(FilterHelper.getNameResId(items[position]));
            if(position == selectedPosition){
                holder.selectedBackground.setBackgroundResource(FilterHelper.getColorResId(items[position]));
            }
            else{
                // Resource id 0 removes the background; without it a recycled holder could keep
                // the highlight of a row bound earlier.
                holder.selectedBackground.setBackgroundResource(0);
            }
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    // ignore clicks while loading, and on the selected item unless reselecting is allowed
                    if(loadingIndicator.getVisibility() != View.VISIBLE && ((selectedPosition != position) || ((selectedPosition == position) && allowReselect)))
                    {
                        // Row 0 only shows a toast and never reaches the listener.
                        if(position == 0){
                            Toast.makeText(context, "Select another...", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // Runs before the listener, so the listener receives a
                            // selectedPosition equal to the clicked position, and the highlight
                            // has already moved.
                            setSelectedPosition(position);
                            listener.onItemSelected(items[position], selectedPosition);
                        }
                    }
                }
            });
        }
        catch (Exception ex){
            // Exceptions are printed and swallowed, so a row whose binding throws keeps only the
            // steps done before the throw.
            ex.printStackTrace();
        }
    }

    public void setSelectedPosition(int position){
        try {
            selectedPosition = position;
            // Rebinds every row, which clears the old highlight and draws the new one; an index
            // outside the list leaves no row highlighted.
            notifyDataSetChanged();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbImage;
        private TextView nameText;
        private FrameLayout rootLayout;
        private LinearLayout selectedBackground;

        public ItemViewHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.filter_thumb_image);
            nameText = (TextView) itemView.findViewById(R.id.filter_thumb_name);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.filter_root);
            selectedBackground = (LinearLayout) itemView.findViewById(R.id.filter_thumb_selected);
        }
    }

    public interface OnItemSelectedListener {
        /**
         * selectedPosition is the adapter position that was just clicked, always 1 or more when
         * the call comes from a click.
         */
        void onItemSelected(FilterHelper.FilterType filter, int selectedPosition);
    }
}
