/*
 * Screen tests for the category activities. Files are made under the test storage and each
 * activity is started with Robolectric. Its lists are then read back as text through AppTest's
 * helpers. The tab tests compare the file names shown on each tab. The other tests check that a
 * row reused after a picture is deleted carries no image tag, and that a video row shows its
 * duration and size.
 */
package com.belmera.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.belmera.fm.adapter.CommonPagerAdapter;
import com.belmera.fm.activity.DocumentActivity;
import com.belmera.fm.activity.VideoActivity;
import com.belmera.fm.activity.WXFileActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryScreensTest extends AppTest {

    /** The file names shown on each tab, sorted, tab by tab, then on the first tab once more. */
    private List<List<String>> tabs(AppCompatActivity activity, int count) throws Exception {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        // The pager's adapter gives each tab's fragment, and its count must equal the number of
        // tabs expected.
        CommonPagerAdapter adapter = (CommonPagerAdapter) pager.getAdapter();
        assertEquals(count, adapter.getCount());
        List<List<String>> names = new ArrayList<>();
        // Runs count + 1 passes: page i % count wraps the last pass back to tab 0, so the first
        // tab is checked again after all the others have been visited.
        for (int i = 0; i <= count; i++) {
            int page = i % count;
            tabLayout.getTabAt(page).select();
            // Selecting a tab does not give the page a view at once, so the looper is run until
            // the fragment has one.
            waitFor(activity, () -> adapter.getItem(page).getView() != null);
            idle(activity);
            List<String> shown = new ArrayList<>();
            for (String text : texts(adapter.getItem(page).getView().findViewById(R.id.rv))) {
                // Keeps only file names: the test files are tiny, so their sizes end in " B", and
                // texts without a dot are dropped.
                if (text.contains(".") && !text.endsWith(" B")) shown.add(text);
            }
            // Sorted, so the check does not depend on the order of rows within a tab.
            Collections.sort(shown);
            names.add(shown);
        }
        return names;
    }

    @Test
    public void eachDocumentTabShowsItsKindOnly() throws Exception {
        // g.mp3 is not among the document types, so it must appear on no tab.
        for (String name : new String[]{"a.doc", "b.docx", "c.xls", "d.pptx", "e.pdf", "f.txt", "g.mp3"}) {
            file("Documents/" + name);
        }
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        List<String> all = Arrays.asList("a.doc", "b.docx", "c.xls", "d.pptx", "e.pdf", "f.txt");
        // Expected: all six documents first, then doc/docx, xls, pptx, pdf and txt on one tab
        // each, then the first tab again.
        assertEquals(Arrays.asList(all, Arrays.asList("a.doc", "b.docx"), Arrays.asList("c.xls"), Arrays.asList("d.pptx"),
                Arrays.asList("e.pdf"), Arrays.asList("f.txt"), all), tabs(activity, 6));
    }

    @Test
    public void eachWeChatTabShowsItsKindOnly() throws Exception {
        for (String name : new String[]{"a.jpg", "b.mp4", "c.pdf", "d.xlsx", "e.zip", "f.bin"}) {
            file("tencent/MicroMsg/Download/" + name);
        }
        // g.png lies in a sibling folder of Download under the same parent and must be listed;
        // h.jpg in the top-level Download folder must not be.
        file("tencent/MicroMsg/WeiXin/g.png");
        file("Download/h.jpg");
        WXFileActivity activity = Robolectric.buildActivity(WXFileActivity.class).setup().get();
        List<String> all = Arrays.asList("a.jpg", "b.mp4", "c.pdf", "d.xlsx", "e.zip", "f.bin", "g.png");
        // a.jpg and g.png share the second tab, c.pdf and d.xlsx share the fourth, and e.zip and
        // f.bin share the fifth; the file names are the list of the first tab.
        assertEquals(Arrays.asList(all, Arrays.asList("a.jpg", "g.png"), Arrays.asList("b.mp4"), Arrays.asList("c.pdf", "d.xlsx"),
                Arrays.asList("e.zip", "f.bin"), all), tabs(activity, 5));
    }

    @Test
    public void theRowThatTakesADeletedPictureSPlaceDropsItsLoad() throws Exception {
        // a.jpg is 1000 ms newer than c.pdf, so both share one day header and a.jpg's row comes
        // first.
        file("tencent/MicroMsg/Download/a.jpg", "x", 1700000001000L);
        file("tencent/MicroMsg/Download/c.pdf", "y", 1700000000000L);
        WXFileActivity activity = Robolectric.buildActivity(WXFileActivity.class).setup().get();
        // The list of the first page is taken from the pager's first child.
        RecyclerView rv = ((ViewPager) activity.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.rv);
        waitFor(activity, () -> texts(rv).contains("c.pdf"));
        // A non-null tag on imgFile marks the picture row's image load.
        assertNotNull(row(rv, "a.jpg").findViewById(R.id.imgFile).getTag());
        activity.findViewById(R.id.imgTitleMenuLeft).performClick();
        idle(activity);
        // The title-menu click comes before the row click, and the delete button then acts on
        // a.jpg, as the final list shows.
        row(rv, "a.jpg").performClick();
        activity.findViewById(R.id.btnDelete).performClick();
        idle(activity);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("df")).getView()
                .findViewById(R.id.btnConfirm).performClick();
        // After confirming in the dialog tagged "df", a single looper run must leave only the day
        // header, c.pdf and its size of 1 B.
        idle(activity);
        assertEquals(Arrays.asList("2023-11-14", "c.pdf", "1 B"), texts(rv));
        // c.pdf now sits in the row that showed a.jpg, and its imgFile must carry no tag.
        assertNull(row(rv, "c.pdf").findViewById(R.id.imgFile).getTag());
    }

    @Test
    public void aVideoRowShowsItsDuration() throws Exception {
        // ftyp box, then moov holding an mvhd (version 0): timescale 1000, duration 65000
        ByteBuffer mp4 = ByteBuffer.allocate(52);
        mp4.putInt(16).put("ftypisom".getBytes()).putInt(0x200);
        mp4.putInt(36).put("moov".getBytes()).putInt(28).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(65000);
        File video = new File(sd, "Movies/clip.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(mp4.array());
        }
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        waitFor(activity, () -> texts(rv).contains("clip.mp4"));
        // 65000 / 1000 gives 65 s, shown as "01:05" as ms2Hms formats it; the 52-byte buffer gives
        // "52 B".
        assertEquals(Arrays.asList("clip.mp4", "01:05", "52 B"), texts(row(rv, "clip.mp4")));
    }
}
