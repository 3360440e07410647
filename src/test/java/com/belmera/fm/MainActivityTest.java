/*
 * Fills the download folder with files of each kind, then checks that the home screen counts them
 * by category and that each entry button starts the matching screen. The first three buttons share
 * one list screen and are told apart by an int extra.
 */
package com.belmera.fm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belmera.fm.activity.DocumentActivity;
import com.belmera.fm.activity.FileViewActivity;
import com.belmera.fm.activity.MainActivity;
import com.belmera.fm.activity.MusicActivity;
import com.belmera.fm.activity.PictureActivity;
import com.belmera.fm.activity.SearchActivity;
import com.belmera.fm.activity.VideoActivity;
import com.belmera.fm.activity.WXFileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void homeShowsTheCountsAndOpensEachScreen() throws Exception {
        // The eight files are two audio files, one video, one image, two documents, one archive
        // and one package.
        for (String name : new String[]{"a.mp3", "b.mp3", "c.mp4", "d.jpg", "e.pdf", "f.txt", "g.zip", "h.apk"}) {
            file("Download/" + name);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] countIds = {R.id.tvMusicCount, R.id.tvVideoCount, R.id.tvPictureCount, R.id.tvDocCount,
                R.id.tvZipCount, R.id.tvApkCount};
        // The counts follow the order of countIds; pdf and txt both count as documents, which
        // gives 2.
        String[] counts = {"2", "1", "1", "2", "1", "1"};
        for (int i = 0; i < countIds.length; i++) {
            assertEquals(counts[i], ((TextView) activity.findViewById(countIds[i])).getText().toString());
        }

        int[] entries = {R.id.btnMusic, R.id.btnZip, R.id.btnApk, R.id.btnVideo, R.id.btnPicture, R.id.btnDoc,
                R.id.btnWx, R.id.btnAllFile, R.id.btnSearch};
        Class<?>[] screens = {MusicActivity.class, MusicActivity.class, MusicActivity.class, VideoActivity.class,
                PictureActivity.class, DocumentActivity.class, WXFileActivity.class, FileViewActivity.class,
                SearchActivity.class};
        // Only the music, zip and apk entries carry this extra, so it is checked for the first
        // three indexes only.
        int[] extras = {100, 101, 102};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (i < extras.length) assertEquals(extras[i], intent.getIntExtra("music_activity_extra", 0));
        }
    }
}
