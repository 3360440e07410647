package com.belmera.fm;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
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
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryScreensTest extends AppTest {

    /** The file names shown on each tab, tab by tab. */
    private List<Set<String>> tabs(AppCompatActivity activity, int count) throws Exception {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        CommonPagerAdapter adapter = (CommonPagerAdapter) pager.getAdapter();
        assertEquals(count, adapter.getCount());
        List<Set<String>> names = new java.util.ArrayList<>();
        for (int i = 0; i < count; i++) {
            tabLayout.getTabAt(i).select();
            int page = i;
            waitFor(activity, () -> adapter.getItem(page).getView() != null);
            idle(activity);
            Set<String> shown = new TreeSet<>();
            for (String text : texts(adapter.getItem(page).getView().findViewById(R.id.rv))) {
                if (text.contains(".") && !text.endsWith(" B")) shown.add(text);
            }
            names.add(shown);
        }
        return names;
    }

    private static Set<String> set(String... names) {
        return new TreeSet<>(Arrays.asList(names));
    }

    @Test
    public void eachDocumentTabShowsItsKindOnly() throws Exception {
        for (String name : new String[]{"a.doc", "b.docx", "c.xls", "d.pptx", "e.pdf", "f.txt", "g.mp3"}) {
            file("Documents/" + name);
        }
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        assertEquals(Arrays.asList(set("a.doc", "b.docx", "c.xls", "d.pptx", "e.pdf", "f.txt"), set("a.doc", "b.docx"),
                set("c.xls"), set("d.pptx"), set("e.pdf"), set("f.txt")), tabs(activity, 6));
    }

    @Test
    public void eachWeChatTabShowsItsKindOnly() throws Exception {
        for (String name : new String[]{"a.jpg", "b.mp4", "c.pdf", "d.xlsx", "e.zip", "f.bin"}) {
            file("tencent/MicroMsg/Download/" + name);
        }
        file("tencent/MicroMsg/WeiXin/g.png");
        file("Download/h.jpg");
        WXFileActivity activity = Robolectric.buildActivity(WXFileActivity.class).setup().get();
        assertEquals(Arrays.asList(set("a.jpg", "b.mp4", "c.pdf", "d.xlsx", "e.zip", "f.bin", "g.png"),
                set("a.jpg", "g.png"), set("b.mp4"), set("c.pdf", "d.xlsx"), set("e.zip", "f.bin")), tabs(activity, 5));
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
        assertEquals(Arrays.asList("clip.mp4", "01:05", "52 B"), texts(row(rv, "clip.mp4")));
    }
}
