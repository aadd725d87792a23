/*
 * Shows GalleryItem images as cards in a RecyclerView and tracks a multi-selection over them. The
 * constructor fixes a card width from the screen width, a third of it when selectable and the full
 * width otherwise; each holder applies that width when created, and bindHolder sets the card
 * height from the item's aspect ratio, loads the image with Glide and stores the item as the
 * card's tag. The click handlers read that tag back: a tap forwards the item to
 * GalleryListener.onClick while nothing is selected and toggles selection otherwise, and a long
 * press starts or extends the selection. toggleSelection keeps selectedItems and each item's
 * selected flag in step, and the overlay view shows the flag.
 */
package com.LanreLia.perfectbeautymakeup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter {

    private GalleryListener listener;

    private boolean selectable;
    private Context context;

    private int itemWidth;

    /**
     * Null until the first toggle; holds selected items in selection order, and while it is null
     * or empty, taps are treated as plain clicks.
     */
    public ArrayList<GalleryItem> selectedItems;
    /**
     * The caller's own list is kept, so after changing it the caller should call refresh so the
     * view rereads it.
     */
    public ArrayList<GalleryItem> items;

    public GalleryAdapter(Context context,
                          ArrayList<GalleryItem> items,
                          GalleryListener listener, boolean selectable) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.selectable = selectable;

        DisplayMetrics metrics =
                ShareHelper.getInstance().getDisplayMetrics(context);
        // Example: on a 1080 px wide screen a selectable grid gets 360 px cards and a
        // non-selectable list 1080 px cards.
        if(selectable) {
            itemWidth = metrics.widthPixels / 3;
        } else {
            itemWidth = metrics.widthPixels;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GalleryViewHolder) holder, position);
    }

    public GalleryViewHolder createHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_gallery, parent, false);
        return new GalleryViewHolder(view);
    }

    public void bindHolder(GalleryViewHolder holder, int position) {
        GalleryItem item = items.get(position);
        // Width 0 means unknown size, so the card keeps the height it already has; otherwise a
        // 4000x3000 item gives ratio 1.33 and a 360 px card 270 px tall.
        if (item.width != 0) {
            float aspectRatio = (float) item.width / item.height;
            holder.card.getLayoutParams().height = (int) (itemWidth / aspectRatio);
            holder.card.setLayoutParams(holder.card.getLayoutParams());
        }

        try {
            // A file path takes priority; items built from a resource id have no path and load
            // imageResId instead.
            if (item.getImagePath() != null) {
                Log.w("msg", "gallery.getImgPath() :- " + item.getImagePath());
                Glide.with(context)
                        .load(item.getImagePath())
                        .into(holder.image);
            } else {
                Glide.with(context)
                        .load(item.imageResId)
                        .into(holder.image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The click listeners read the item back from this tag, so it must be set on every bind
        // because holders are reused.
        holder.card.setTag(item);
        // Overlay visibility is reapplied on each bind so a reused holder does not keep the
        // previous item's selection state.
        setCheckVisibility(item, holder.alphaOverlay);
    }

    /**
     * Holder for one gallery row.
     */
    protected class GalleryViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        RelativeLayout alphaOverlay;
        CardView card;

        public GalleryViewHolder(View view) {
            super(view);
            card = (CardView) view.findViewById(R.id.cont);
            card.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (selectedItems != null && selectedItems.size() > 0) {
                        toggleSelection(view);
                    } else {
                        listener.onClick(view.getTag());
                    }
                }
            });
            card.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    return toggleSelection(view);
                }
            });

            image = (ImageView) view.findViewById(R.id.img);
            alphaOverlay = (RelativeLayout) view.findViewById(R.id.view_alpha);
            // itemWidth is fixed in the adapter constructor, so every holder gets the same card
            // width.
            card.getLayoutParams().width = itemWidth;

        }

        /**
         * Returns false when selection is disabled so the long press is not consumed; otherwise
         * flips the item's flag, updates the overlay, adds or removes the item in selectedItems
         * and notifies the listener.
         */
        protected boolean toggleSelection(View view) {
            if (!selectable) {
                return false;
            }
            GalleryItem item = (GalleryItem) view.getTag();
            if (item.selected) {
                item.selected = false;
            } else {
                item.selected = true;
            }
            setCheckVisibility(item, alphaOverlay);

            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }
            if (item.selected) {
                selectedItems.add(item);
            } else {
                // remove uses equals, which GalleryItem does not override, so it removes this
                // exact instance.
                selectedItems.remove(item);
            }
            listener.onItemSelected(view.getTag());
            return true;
        }
    }

    @SuppressLint("WrongConstant")
    private void setCheckVisibility(GalleryItem item, View view) {
        if (item.selected) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
