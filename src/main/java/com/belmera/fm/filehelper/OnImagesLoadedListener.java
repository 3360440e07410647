/*
 * Callback for receiving the ImageSet list once loading finishes.
 */
package com.belmera.fm.filehelper;

import com.belmera.fm.pojo.ImageSet;

import java.util.List;

public interface OnImagesLoadedListener {
    void onImagesLoaded(List<ImageSet> imageSets);
}
