/*
 * A RecyclerView adapter that shows a row of colour thumbnails and highlights the one at
 * selectedPosition. A tap on another row moves the highlight, rebinds every row and passes that
 * row's IntGrid to the callback. While the shared loading indicator is visible, taps are ignored.
 * A null array gives an empty list, and a null entry gives a row with no image.
 */
package com.LanreLia.perfectbeautymakeup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wang.avi.AVLoadingIndicatorView;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ItemViewHolder> {

    private IntGrid[] items;

    private Context context;

    private Callback listener;

    /**
     * The highlighted index. If it matches no row, as with -1, no row is highlighted.
     */
    private int selectedPosition;

    /**
     * Shared with the screen that runs the work; its visibility is the only signal this adapter
     * uses to block taps.
     */
    private AVLoadingIndicatorView loadingIndicator;

    public ColorAdapter(Context context, AVLoadingIndicatorView loadingIndicator, int selectedPosition, IntGrid[] items, Callback listener){
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.loadingIndicator = loadingIndicator;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount(){
        return items == null ? 0 : items.length;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.color_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Any exception while binding is printed, and the row is left in whatever state it had
        // reached.
        try {
            // "none" entries (and an empty slot) have no thumbnail
            holder.thumbImage.setImageResource(items[position] == null ? 0 : items[position].thumbResId);
            if(position == selectedPosition){
                holder.selectedBackground.setBackgroundResource(R.color.colorAccent);
            }
            else{
                // Holders are recycled, so the highlight must be cleared explicitly or a reused
                // row would keep a stale accent background.
                holder.selectedBackground.setBackgroundResource(0);
            }
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore clicks while loading, and on the selected item
                    if(loadingIndicator.getVisibility() != View.VISIBLE && selectedPosition != position)
                    {
                        // The selection changes before the callback runs, so a callback that reads
                        // the adapter sees the new row; the callback gets null for a "none" entry.
                        setSelectedPosition(position);
                        listener.onResult(items[position]);
                    }
                }
            });
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void setSelectedPosition(int position){
        try {
            selectedPosition = position;
            // A full rebind redraws both the row that lost the highlight and the one that gained
            // it, and re-creates each row's click listener with its current position.
            notifyDataSetChanged();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the thumbnail, the tap target and the highlight background once per inflated row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbImage;
        private FrameLayout rootLayout;
        private LinearLayout selectedBackground;

        public ItemViewHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.color_thumb_image);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.color_root);
            selectedBackground = (LinearLayout) itemView.findViewById(R.id.color_thumb_selected);
        }
    }
}
