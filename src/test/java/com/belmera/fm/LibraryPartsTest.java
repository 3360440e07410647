/*
 * Calls the zip helpers, the extension filter and the image set adapter directly. Each is checked
 * on files made for the test, and the adapter is checked inside a plain hosting activity.
 */
package com.belmera.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belmera.fm.adapter.ImageSetAdapter;
import com.belmera.fm.filehelper.FileUtil;
import com.belmera.fm.filehelper.FilenameExtFilter;
import com.belmera.fm.filehelper.ZipUtils;
import com.belmera.fm.pojo.ImageSet;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Parts no screen calls yet, which must still work when called.
 */
public class LibraryPartsTest extends AppTest {

    @Test
    public void zipUtilsRoundTrip() throws Exception {
        // The two sources are a folder and a lone file.
        file("src/dir/a.txt", "alpha", 0);
        file("src/b.txt", "beta", 0);
        String zip = new File(sd, "out.zip").getPath();
        ZipUtils.createZip(new String[]{new File(sd, "src/dir").getPath(), new File(sd, "src/b.txt").getPath()}, zip);
        try (ZipFile archive = new ZipFile(zip)) {
            // A folder source keeps its own name as the entry prefix, as in dir/a.txt.
            assertTrue(archive.getEntry("dir/a.txt") != null);
        }
        // Unpacking restores both entries with their text: dir/a.txt and the top-level b.txt.
        ZipUtils.unpackZip(new File(zip), new File(sd, "unpacked"));
        assertEquals("alpha", new String(Files.readAllBytes(new File(sd, "unpacked/dir/a.txt").toPath()), "UTF-8"));
        assertEquals("beta", new String(Files.readAllBytes(new File(sd, "unpacked/b.txt").toPath()), "UTF-8"));
    }

    @Test
    public void filenameExtFilterPassesFoldersAndListedExtensions() throws Exception {
        // Makes dir a folder under f, so accept lets it through even though it has no listed
        // extension.
        file("f/dir/x");
        FilenameExtFilter filter = new FilenameExtFilter(new String[]{"jpg", "png"});
        File dir = new File(sd, "f");
        assertTrue(filter.accept(dir, "dir"));
        // The extension match ignores case, so JPG passes for jpg.
        assertTrue(filter.accept(dir, "photo.JPG"));
        assertFalse(filter.accept(dir, "notes.txt"));
        // A name with no extension is refused.
        assertFalse(filter.accept(dir, "noext"));
    }

    @Test
    public void imageSetAdapterShowsEachSetWithItsCount() throws Exception {
        ImageSet camera = new ImageSet();
        camera.name = "Camera";
        camera.imageItems = Arrays.asList(FileUtil.GetFileInfo(file("DCIM/Camera/1.jpg").getPath()),
                FileUtil.GetFileInfo(file("DCIM/Camera/2.jpg").getPath()));
        ImageSet screenshots = new ImageSet();
        screenshots.name = "Screenshots";
        screenshots.imageItems = Arrays.asList(FileUtil.GetFileInfo(file("Pictures/s.png").getPath()));
        // A bare activity hosts the list, since the adapter needs no particular screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv);
        ImageSetAdapter adapter = new ImageSetAdapter();
        // Binds before loading the data so the rows are laid out inside rv.
        adapter.bindToRecyclerView(rv);
        adapter.replaceData(Arrays.asList(camera, screenshots));
        idle(activity);
        // Each set shows its name and then its item count: Camera has two pictures and Screenshots
        // has one.
        assertEquals(Arrays.asList("Camera", "2", "Screenshots", "1"), texts(rv));
    }
}
