/*
 * Contract for loading media items and handing them to an OnImagesLoadedListener.
 */
package com.belmera.fm.filehelper;

public interface DataSource {
	void provideMediaItems(OnImagesLoadedListener listener);
}
