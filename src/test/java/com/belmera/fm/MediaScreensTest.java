/*
 * Checks the media list screens, the picture tabs, search and two plugin screens under
 * Robolectric. Lists load off the main thread, so most checks wait through waitFor until the
 * expected rows appear. One test swaps in a held io scheduler through RxJavaPlugins and resets it
 * in finally, so the swap cannot leak into later tests. The fixed day constants are passed to
 * file() so the day headers that group the lists are predictable.
 */
package com.belmera.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belmera.fm.activity.FileViewActivity;
import com.belmera.fm.activity.MusicActivity;
import com.belmera.fm.activity.PhActivity;
import com.belmera.fm.activity.PictureActivity;
import com.belmera.fm.activity.QkdActivity;
import com.belmera.fm.activity.SearchActivity;
import com.belmera.fm.widget.FileInfoDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belmera.fm.pojo.FileInfo;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MediaScreensTest extends AppTest {

    private static final long DAY1 = 1700000000000L; // 2023-11-14
    /**
     * Exactly one day later, since 86400000 ms is 24 × 60 × 60 × 1000.
     */
    private static final long DAY2 = DAY1 + 86400000L;

    /**
     * Opens the list screen in the mode chosen by extra, waits until the placeholder text is gone,
     * then returns the row texts.
     */
    private List<String> music(int extra) throws Exception {
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class,
                new Intent().putExtra("music_activity_extra", extra)).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        waitFor(activity, () -> !texts(rv).contains("加载中..."));
        return texts(rv);
    }

    @Test
    public void musicZipAndApkListsAreGroupedByDay() throws Exception {
        file("Music/old.mp3", "1", DAY1);
        file("Music/new.mp3", "22", DAY2);
        file("Music/newer.mp3", "333", DAY2 + 1000);
        file("Download/a.zip", "4444", DAY1);
        file("Download/b.apk", "55555", DAY2);
        file("Download/c.pdf", "6", DAY2);
        // The newest day comes first and, within a day, the newest file comes first, so newer.mp3
        // at DAY2 + 1000 precedes new.mp3. Each file row gives a name and a size, with 333 shown
        // as 3 B. The pdf appears in none of the three lists.
        assertEquals(Arrays.asList("2023-11-15", "newer.mp3", "3 B", "new.mp3", "2 B", "2023-11-14", "old.mp3", "1 B"),
                music(100));
        // Mode 101 lists only archives, and mode 102 only packages.
        assertEquals(Arrays.asList("2023-11-14", "a.zip", "4 B"), music(101));
        assertEquals(Arrays.asList("2023-11-15", "b.apk", "5 B"), music(102));
    }

    @Test
    public void anEmptyListShowsTheNoFileView() throws Exception {
        // With no fixtures, the list is the single no-file row.
        assertEquals(Arrays.asList("没有文件"), music(100));
    }

    @Test
    public void attributesFromAListOpenTheBrowserAtTheFileFolder() throws Exception {
        file("Music/song.mp3");
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class,
                new Intent().putExtra("music_activity_extra", 100)).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        waitFor(activity, () -> texts(rv).contains("song.mp3"));
        // The title's left button is clicked first; after it, the row click and btnMore reach the
        // attributes item for song.mp3.
        activity.findViewById(R.id.imgTitleMenuLeft).performClick();
        idle(activity);
        row(rv, "song.mp3").performClick();
        activity.findViewById(R.id.btnMore).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btnAttr).performClick();
        idle(activity);
        FileInfoDialog dialog = (FileInfoDialog) activity.getSupportFragmentManager().findFragmentByTag("df");
        // Here the dialog's cancel button starts the browser at the file's folder and finishes the
        // list screen.
        dialog.getView().findViewById(R.id.btnCancel).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(sd, "Music").getPath(), intent.getStringExtra("path"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Loads run on an io thread held here until triggered: the lists on screen change only when
     * a load's result reaches the main thread, and each search shows its own result.
     */
    @Test
    public void loadsReachTheListsOnlyOnTheMainThread() throws Exception {
        file("Music/song.mp3");
        file("Pictures/p1.jpg");
        // Holds every io task until triggerActions runs it.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            MusicActivity music = Robolectric.buildActivity(MusicActivity.class,
                    new Intent().putExtra("music_activity_extra", 100)).setup().get();
            PictureActivity pictures = Robolectric.buildActivity(PictureActivity.class).setup().get();
            idle(music);
            idle(pictures);
            RecyclerView songs = music.findViewById(R.id.rv);
            RecyclerView grid = ((ViewPager) pictures.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.rv);
            // Runs the held loads, but both counts still equal one, since the results reach the
            // lists only when the main thread runs.
            io.triggerActions();
            assertEquals(1, songs.getAdapter().getItemCount());
            assertEquals(1, grid.getAdapter().getItemCount());
            waitFor(music, () -> texts(songs).contains("song.mp3"));
            // The grid ends with two items for one picture: the day header and its cell.
            waitFor(pictures, () -> grid.getAdapter().getItemCount() == 2);

            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            BaseQuickAdapter<FileInfo, ?> found = (BaseQuickAdapter<FileInfo, ?>) search.<RecyclerView>findViewById(R.id.rv).getAdapter();
            List<String> shown = new ArrayList<>();
            found.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Records the first file name each time the found list changes, so the order
                    // of delivered results shows.
                    if (!found.getData().isEmpty()) shown.add(found.getData().get(0).getFileName());
                }
            });
            search.<EditText>findViewById(R.id.etSearch).setText("song");
            // Advances the main looper by two seconds so delayed work posted for this text can run
            // and start its own search.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            search.<EditText>findViewById(R.id.etSearch).setText("p1");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Both searches' loads run together here. The expected list shows each result
            // delivered in turn: song.mp3 for the first text and p1.jpg for the second.
            io.triggerActions();
            idle(search);
            assertEquals(Arrays.asList("song.mp3", "p1.jpg"), shown);
        } finally {
            // Restores the default schedulers for the other tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void pictureTabsShowAllPicturesAndTheCameraAlbum() throws Exception {
        file("Pictures/p1.jpg", "x", DAY1);
        file("DCIM/Camera/c1.png", "y", DAY2);
        file("DCIM/Camera/notes.txt");
        PictureActivity activity = Robolectric.buildActivity(PictureActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The all-pictures tab counts p1.jpg and c1.png; notes.txt is not a picture.
        waitFor(activity, () -> cells(pager, 0) == 2);
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The camera tab holds only c1.png, under a single day header for DAY2.
        waitFor(activity, () -> cells(pager, 1) == 1);
        assertEquals(Arrays.asList("2023-11-15"), texts(pager.getChildAt(1)));
    }

    /** The picture cells (not headers) of page index. */
    private static int cells(ViewPager pager, int index) {
        // Returns -1 while the page is not yet created, so waiting for a count of zero cannot pass
        // early.
        if (pager.getChildCount() <= index) return -1;
        RecyclerView rv = pager.getChildAt(index).findViewById(R.id.rv);
        int cells = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.image) != null) cells++;
        }
        return cells;
    }

    @Test
    public void searchFindsTitlesDropsACharacterAndShowsNoMatch() throws Exception {
        file("Download/report.pdf");
        file("Music/repo.mp3");
        file("Music/other.mp3");
        file("Pictures/photo.jpg");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.etSearch);
        RecyclerView rv = activity.findViewById(R.id.rv);
        search.setText("photo");
        waitFor(activity, () -> texts(rv).contains("photo.jpg"));
        search.setText("repx");
        // A query that matches nothing shows only the no-file row.
        waitFor(activity, () -> texts(rv).equals(Arrays.asList("没有文件")));
        // The delete button drops the last character, so repx becomes rep.
        activity.findViewById(R.id.btnDelete).performClick();
        assertEquals("rep", search.getText().toString());
        // Four texts are shown, a name and a size each for report.pdf and repo.mp3; other.mp3 and
        // photo.jpg do not match.
        waitFor(activity, () -> texts(rv).size() == 4);
        assertTrue(texts(rv).containsAll(Arrays.asList("report.pdf", "repo.mp3")));
        // Rows that are not pictures carry no image load tag.
        assertNull(row(rv, "report.pdf").findViewById(R.id.imgFile).getTag());
        assertNull(row(rv, "repo.mp3").findViewById(R.id.imgFile).getTag());
        // Cancel finishes the search screen.
        activity.findViewById(R.id.btnCancel).performClick();
        idle(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pluginScreensOpenAndCloseOnBack() {
        // Each screen is only checked to open and to finish on a back key press.
        for (Class<? extends Activity> screen : Arrays.asList(PhActivity.class, QkdActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertFalse(activity.isFinishing());
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(activity.isFinishing());
        }
    }
}
