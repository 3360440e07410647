/*
 * The tests call the helpers directly on files made under the test storage. One FileOperateHelper
 * logs each reported path, plus a "finish" marker, into a single list. That list lets each test
 * check exactly what a delete, rename or move reported.
 */
package com.belmera.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belmera.fm.callback.FileOperationListener;
import com.belmera.fm.filehelper.FileOperateHelper;
import com.belmera.fm.filehelper.FileSortHelper;
import com.belmera.fm.filehelper.FileUtil;
import com.belmera.fm.pojo.FileInfo;
import com.belmera.fm.pojo.FileInfoSection;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import utils.DateTimeUtils;
import utils.PictureUtils;

/**
 * The rules the jobs rest on: size and time text, name splits, grouping by day, sort order, and
 * the results of delete, rename and move.
 */
public class FileRulesTest extends AppTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> changed = new ArrayList<>();
    /**
     * onFileChanged appends the paths and onFinish appends "finish", so each notification shows up
     * as its paths followed by "finish".
     */
    private final FileOperateHelper helper = new FileOperateHelper(new FileOperationListener() {
        @Override
        public void onFileChanged(List<String> filePaths) {
            changed.addAll(filePaths);
        }

        @Override
        public void onFinish() {
            changed.add("finish");
        }
    });

    /**
     * Goes through GetFileInfo(String), which returns null for a missing path.
     */
    private FileInfo info(String path) {
        return FileUtil.GetFileInfo(new File(sd, path).getPath());
    }

    @Test
    public void sizeAndDurationText() {
        assertEquals("0 B", FileUtil.convertStorage(0));
        assertEquals("1023 B", FileUtil.convertStorage(1023));
        // 1536 / 1024 = 1.5, which is under 100, so one decimal is kept.
        assertEquals("1.5 KB", FileUtil.convertStorage(1536));
        // 150 is over 100, so the decimal is dropped.
        assertEquals("150 MB", FileUtil.convertStorage(150L * 1024 * 1024));
        assertEquals("2.0 GB", FileUtil.convertStorage(2L * 1024 * 1024 * 1024));
        // 59999 ms truncates to 59 s.
        assertEquals("00:59", DateTimeUtils.ms2Hms(59999));
        assertEquals("1:02:03", DateTimeUtils.ms2Hms(3723000));
    }

    @Test
    public void nameAndExtensionSplit() {
        assertEquals("a.tar", FileUtil.getNameFromFilename("a.tar.gz"));
        assertEquals("gz", FileUtil.getExtFromFilename("a.tar.gz"));
        assertEquals("README", FileUtil.getNameFromFilename("README"));
        assertEquals("", FileUtil.getExtFromFilename("README"));
    }

    @Test
    public void folderCountLeavesHiddenFilesOut() throws Exception {
        file("f/a.txt");
        file("f/.hidden");
        // The .hidden file counts only with showHidden, giving 1 and then 2.
        assertEquals(1, FileUtil.GetFileInfo(new File(sd, "f"), true, false).getCount());
        assertEquals(2, FileUtil.GetFileInfo(new File(sd, "f"), true, true).getCount());
        assertEquals(null, FileUtil.GetFileInfo(new File(sd, "missing").getPath()));
    }

    @Test
    public void groupsByDayNewestFirst() throws Exception {
        file("a.jpg", "a", 1700000000000L);
        // b.jpg is 86400000 ms, one day, later than a.jpg; c.jpg is 1000 ms after a.jpg on the
        // same day.
        file("b.jpg", "b", 1700000000000L + 86400000L);
        file("c.jpg", "c", 1700000000000L + 1000);
        List<String> shown = new ArrayList<>();
        for (FileInfoSection section : PictureUtils.pickGroup(Arrays.asList(info("a.jpg"), info("b.jpg"), info("c.jpg")))) {
            shown.add(section.isHeader ? section.header : section.t.getFileName());
        }
        // c.jpg precedes a.jpg because it is 1000 ms newer.
        assertEquals(Arrays.asList("2023-11-15", "b.jpg", "2023-11-14", "c.jpg", "a.jpg"), shown);
        assertTrue(PictureUtils.pickGroup(null).isEmpty());
    }

    @Test
    public void foldersFirstThenNamesIgnoringCase() throws Exception {
        // z and c become folders because a file x is made inside each.
        for (String path : new String[]{"b.txt", "A.txt", "z/x", "c/x"}) file(path);
        List<FileInfo> files = new ArrayList<>();
        for (String name : new String[]{"b.txt", "z", "A.txt", "c"}) files.add(info(name));
        FileSortHelper sort = new FileSortHelper();
        sort.setSortMethod(FileSortHelper.SortMethod.name);
        Collections.sort(files, sort.getComparator());
        List<String> names = new ArrayList<>();
        for (FileInfo fileInfo : files) names.add(fileInfo.getFileName());
        // The folders c and z come first, then the files by name ignoring case.
        assertEquals(Arrays.asList("c", "z", "A.txt", "b.txt"), names);
    }

    @Test
    public void deleteRemovesFoldersRecursivelyAndSaysWhenOneFails() throws Exception {
        file("d/sub/a.txt");
        file("b.txt");
        FileInfo missing = info("b.txt");
        // The FileInfo is taken while b.txt exists and the file is removed afterwards, so deleting
        // it later fails.
        new File(sd, "b.txt").delete();
        // deleteFile empties sub and d before removing d itself.
        assertTrue(helper.Delete(Arrays.asList(info("d"))));
        assertFalse(new File(sd, "d").exists());
        // Only the top-level path d is reported, not the paths of its children.
        assertEquals(Arrays.asList(new File(sd, "d").getPath(), "finish"), changed);
        // File.delete returns false on a missing path, so Delete returns false.
        assertFalse(helper.Delete(Arrays.asList(missing)));
    }

    @Test
    public void renameUpdatesTheFileInfoAndRefusesATakenName() throws Exception {
        file("a.txt");
        file("b.txt");
        FileInfo a = info("a.txt");
        // b.txt already exists, so rename refuses before touching the disk and reports nothing.
        assertFalse(helper.rename(a, "b.txt"));
        assertEquals("a.txt", a.getFileName());
        assertTrue(changed.isEmpty());
        assertTrue(helper.rename(a, "c.txt"));
        assertEquals("c.txt", a.getFileName());
        assertEquals(new File(sd, "c.txt").getPath(), a.getFilePath());
        assertTrue(new File(sd, "c.txt").exists());
        // Reported as the old path, then the new path, then "finish".
        assertEquals(Arrays.asList(new File(sd, "a.txt").getPath(), a.getFilePath(), "finish"), changed);
    }

    @Test
    public void moveLeavesAFileWhoseNameIsTakenWhereItIs() throws Exception {
        file("a.txt");
        file("b.txt", "mine", 0);
        // The two b.txt files differ in text, so the end check can tell which one the target
        // folder holds.
        file("to/b.txt", "theirs", 0);
        // a.txt moves, but the name b.txt is taken in the target folder, so the call returns false
        // overall.
        assertFalse(helper.moveFiles(Arrays.asList(info("a.txt"), info("b.txt")), new File(sd, "to").getPath()));
        assertTrue(new File(sd, "to/a.txt").exists());
        assertFalse(new File(sd, "a.txt").exists());
        assertTrue(new File(sd, "b.txt").exists());
        // The file already in the target folder keeps its own text, so nothing was overwritten.
        assertEquals("theirs", new String(Files.readAllBytes(new File(sd, "to/b.txt").toPath()), "UTF-8"));
    }
}
