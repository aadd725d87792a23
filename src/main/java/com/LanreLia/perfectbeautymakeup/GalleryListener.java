/*
 * Receives taps and selection changes from GalleryAdapter, each with the card's GalleryItem.
 */
package com.LanreLia.perfectbeautymakeup;

public interface GalleryListener {

    public void onItemSelected(Object gallery);
    public void onClick(Object gallery);
}
