/*
 * Drives the file browser screen under Robolectric against a small fixture tree, checking
 * navigation, breadcrumbs, selection, rename, delete, zip and unzip, copy and move through the
 * paste screen, and sending. The private helpers wrap the gestures a user makes: a row tap, a
 * long-press selection, the back key, the overflow popup and the confirm button of the dialog
 * fragment tagged "df". Most steps end with idle(activity) so queued main-thread work lands before
 * the next assertion. Zipping, unzipping and copying are awaited through waitFor on a condition
 * instead.
 */
package com.belmera.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belmera.fm.activity.FileViewActivity;
import com.belmera.fm.activity.PastFileViewActivity;
import com.belmera.fm.filehelper.ZipUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FileViewActivityTest extends AppTest {

    /**
     * The browser under test, built fresh in setUp for every test, so no state carries from one
     * test to the next.
     */
    private FileViewActivity activity;

    @Before
    public void setUp() throws Exception {
        file("docs/a.txt");
        file("docs/b.txt");
        file("docs/sub/c.txt");
        file("target/keep.txt");
        file(".hidden");
        // Built with no path extra, so it opens at the top of the fixture tree, where docs and
        // target are listed and the dot-named entry is not.
        activity = Robolectric.buildActivity(FileViewActivity.class).setup().get();
        idle(activity);
    }

    private RecyclerView rv() {
        return activity.findViewById(R.id.rv);
    }

    private List<String> rows() {
        return texts(rv());
    }

    /**
     * Clicks the row whose text matches name, then idles so the click's effects show before the
     * caller asserts.
     */
    private void tap(String name) {
        row(rv(), name).performClick();
        idle(activity);
    }

    /**
     * Dispatches a down event and then an up event so the activity sees a complete back key press,
     * then idles.
     */
    private static void back(android.app.Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(activity);
    }

    /**
     * Returns null unless the fragment tagged df exists and its dialog is built and showing, which
     * lets tests assert that a dialog has closed.
     */
    private View dialogView() {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("df");
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null : dialog.getView();
    }

    /**
     * Requires a showing dialog. A null input leaves the field's current text as it is, such as a
     * prefilled name.
     */
    private void confirm(String input) {
        View view = dialogView();
        if (input != null) ((EditText) view.findViewById(R.id.etFileName)).setText(input);
        view.findViewById(R.id.btnConfirm).performClick();
        idle(activity);
    }

    /** Long press on the first name, then taps on the others. */
    private void select(String... names) {
        // Because names[0] is tapped again in the loop, selecting a.txt and b.txt ends with a
        // count of two, not one or three.
        row(rv(), names[0]).performLongClick();
        idle(activity);
        for (String name : names) tap(name);
    }

    /**
     * Opens the overflow popup, finds the item id in the latest popup window that Robolectric
     * recorded, and clicks it.
     */
    private void more(int id) {
        activity.findViewById(R.id.btnMore).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        idle(activity);
    }

    private String pickCount() {
        return ((TextView) activity.findViewById(R.id.tvPickCount)).getText().toString();
    }

    @Test
    public void browsesIntoFoldersAndBackWithCrumbsAndBack() {
        // Folder rows give a name, an entry count and a unit label. docs holds a.txt, b.txt and
        // sub, so its count is 3; target holds keep.txt, so 1. The dot-named fixture is not shown.
        assertEquals(Arrays.asList("docs", "3", " 项", "target", "1", " 项"), rows());
        tap("docs");
        tap("sub");
        RecyclerView crumbs = activity.findViewById(R.id.pathRv);
        idle(activity);
        // There is one crumb per level below the starting folder.
        assertEquals(Arrays.asList("docs", "sub"), texts(crumbs));
        assertTrue(rows().contains("c.txt"));
        // Clicking the docs crumb jumps straight up to docs and trims the crumbs after it.
        row(crumbs, "docs").performClick();
        idle(activity);
        assertEquals(Arrays.asList("docs"), texts(crumbs));
        // sub comes before a.txt although it sorts after it, so folders are listed ahead of files.
        assertEquals("sub", rows().get(0));
        // Back from docs goes up to the top folder instead of finishing. Only a second back at the
        // top finishes the screen.
        back(activity);
        assertTrue(rows().contains("target"));
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowReusedForAFolderDropsThePictureLoadItHad() throws Exception {
        file("pics/p.jpg");
        // The refresh relists the top folder so that the new pics folder shows.
        activity.onRefreshFileList(sd.getPath());
        idle(activity);
        tap("pics");
        // A picture row carries a tag on its image view from its picture load.
        assertNotNull(row(rv(), "p.jpg").findViewById(R.id.imgFile).getTag());
        back(activity);
        // Rows reused for the three folders after going back must have that tag cleared.
        for (String name : Arrays.asList("docs", "pics", "target")) {
            assertNull(row(rv(), name).findViewById(R.id.imgFile).getTag());
        }
    }

    @Test
    public void opensAtThePathExtraWithACrumbPerLevel() {
        // The path extra points two levels down, so the screen opens there with crumbs for docs
        // and sub.
        Intent intent = new Intent().putExtra("path", new File(sd, "docs/sub").getPath());
        FileViewActivity deep = Robolectric.buildActivity(FileViewActivity.class, intent).setup().get();
        idle(deep);
        assertEquals(Arrays.asList("docs", "sub"), texts(deep.findViewById(R.id.pathRv)));
        // Back steps up one level and drops the sub crumb rather than finishing.
        back(deep);
        assertEquals(Arrays.asList("docs"), texts(deep.findViewById(R.id.pathRv)));
        assertTrue(texts(deep.findViewById(R.id.rv)).contains("a.txt"));
    }

    @Test
    public void unzipsAZipIntoANewFolder() throws Exception {
        // Zips the docs folder itself, so the entries sit under docs/ in the archive.
        ZipUtils.createZip(new String[]{new File(sd, "docs").getPath()}, new File(sd, "z.zip").getPath());
        activity.onRefreshFileList(sd.getPath());
        idle(activity);
        // Tapping an archive opens a dialog whose name field is prefilled with the archive name
        // minus .zip.
        tap("z.zip");
        assertEquals("z", ((EditText) dialogView().findViewById(R.id.etFileName)).getText().toString());
        confirm(null);
        // Unzipping into z keeps the inner docs folder, which gives z/docs/sub/c.txt.
        waitFor(activity, () -> rows().contains("z") && new File(sd, "z/docs/sub/c.txt").exists());
        assertTrue(new File(sd, "z/docs/a.txt").exists());
    }

    @Test
    public void selectsAndChecksAllOrNoneAndBackLeavesEditMode() {
        tap("docs");
        select("a.txt", "b.txt");
        assertEquals("已选择2项", pickCount());
        // Tapping a selected row unselects it, so the count goes from 2 to 1.
        tap("a.txt");
        assertEquals("已选择1项", pickCount());
        // Check all selects every row of docs (a.txt, b.txt and sub), giving 3, and the button
        // then offers the reverse.
        activity.findViewById(R.id.btnCheckAll).performClick();
        assertEquals("已选择3项", pickCount());
        assertEquals("全不选", ((TextView) activity.findViewById(R.id.btnCheckAll)).getText().toString());
        // The second click unselects everything, giving 0.
        activity.findViewById(R.id.btnCheckAll).performClick();
        assertEquals("已选择0项", pickCount());
        // Back in edit mode hides the edit menu without leaving the folder or finishing.
        back(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.editMenuView).getVisibility());
        assertFalse(activity.isFinishing());
        // Outside edit mode a tap on a file does not select it, so the count stays at zero.
        tap("a.txt");
        assertEquals("已选择0项", pickCount());
    }

    @Test
    public void deletesTheSelectionAfterConfirm() {
        tap("docs");
        // A folder and a file are selected; the folder is deleted together with its content.
        select("sub", "a.txt");
        activity.findViewById(R.id.btnDelete).performClick();
        idle(activity);
        confirm(null);
        assertFalse(new File(sd, "docs/a.txt").exists());
        assertFalse(new File(sd, "docs/sub").exists());
        // Only b.txt is left, shown with its size.
        assertEquals(Arrays.asList("b.txt", "10 B"), rows());
    }

    @Test
    public void renamesOneFileAndRefusesABadName() {
        tap("docs");
        select("a.txt");
        more(R.id.btnRename);
        // A name with a slash is refused with a toast and the file keeps its name. The dialog
        // stays open, which the next confirm needs.
        confirm("bad/name");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("特殊字符"));
        assertTrue(new File(sd, "docs/a.txt").exists());
        // A name that already exists in the same folder is refused too.
        confirm("b.txt");
        assertEquals("文件名已存在", ShadowToast.getTextOfLatestToast());
        confirm("renamed.txt");
        assertTrue(new File(sd, "docs/renamed.txt").exists());
        assertFalse(new File(sd, "docs/a.txt").exists());
        assertTrue(rows().contains("renamed.txt"));
        // A successful rename closes the dialog and clears the selection, yet edit mode stays,
        // since the next tap selects a row.
        assertNull(dialogView());
        assertEquals("已选择0项", pickCount());
        tap("renamed.txt");
        assertEquals("已选择1项", pickCount());
    }

    @Test
    public void showsTheAttributesOfOneFile() {
        tap("docs");
        select("a.txt");
        more(R.id.btnAttr);
        // The dialog texts in order are the name, the full path and then, at index 3, the size
        // label.
        List<String> shown = texts(dialogView());
        assertEquals("a.txt", shown.get(0));
        assertEquals(new File(sd, "docs/a.txt").getPath(), shown.get(1));
        assertEquals("10 B", shown.get(3));
        // The dialog opened from the browser itself lacks this label.
        assertFalse(shown.contains("打开所在文件夹"));
    }

    @Test
    public void compressesTheSelectionIntoAZipBesideIt() throws Exception {
        tap("docs");
        // Selects a file and a folder: the file goes in at the top level, and the folder goes in
        // under its own name.
        select("a.txt", "sub");
        more(R.id.btnZip);
        ((EditText) dialogView().findViewById(R.id.etFileName)).setText("pack");
        dialogView().findViewById(R.id.btnConfirm).performClick();
        layOut(activity);
        // Right after confirming, the selection starts over: tapping a.txt gives a count of one.
        tap("a.txt");
        assertEquals("已选择1项", pickCount());
        // The archive is written in the background, so the test waits for its row.
        waitFor(activity, () -> rows().contains("pack.zip"));
        try (ZipFile zip = new ZipFile(new File(sd, "docs/pack.zip"))) {
            assertTrue(zip.getEntry("a.txt") != null);
            assertTrue(zip.getEntry("sub/c.txt") != null);
        }
    }

    @Test
    public void aZipOrUnzipThatFailsSaysSoAndClosesItsDialog() throws Exception {
        tap("docs");
        select("a.txt", "b.txt");
        // b.txt is removed after it was selected, so building the archive fails.
        new File(sd, "docs/b.txt").delete();
        more(R.id.btnZip);
        confirm("pack");
        waitFor(activity, () -> "无法打开文件".equals(ShadowToast.getTextOfLatestToast()));
        // The failure closes the latest alert dialog and leaves no partial archive behind.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(new File(sd, "docs/pack.zip").exists());

        // bad.zip is made like the text fixtures, so it is not a valid archive and unpacking it
        // fails.
        file("docs/bad.zip");
        activity.onRefreshFileList(new File(sd, "docs").getPath());
        // Back ends edit mode, as in the selection test, so the tap opens the unzip dialog instead
        // of selecting the row.
        back(activity);
        tap("bad.zip");
        confirm(null);
        waitFor(activity, () -> "解压失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Selects docs/name, opens the paste screen with button and pastes into target. */
    private PastFileViewActivity pasteIntoTarget(String name, int button, String buttonText) {
        PastFileViewActivity past = pasteScreen(name, button, buttonText);
        past.findViewById(R.id.btnPaste).performClick();
        return past;
    }

    /** Selects docs/name, opens the paste screen with button and picks target. */
    private PastFileViewActivity pasteScreen(String name, int button, String buttonText) {
        tap("docs");
        select(name);
        activity.findViewById(button).performClick();
        // The button starts the paste screen, and the captured intent is used to build that
        // screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PastFileViewActivity past = Robolectric.buildActivity(PastFileViewActivity.class, intent).setup().get();
        idle(past);
        // The paste button's text tells whether this is a copy or a move.
        assertEquals(buttonText, ((TextView) past.findViewById(R.id.btnPaste)).getText().toString());
        // Opens the target folder inside the paste screen, which makes it the paste destination.
        row(past.findViewById(R.id.rv), "target").performClick();
        idle(past);
        return past;
    }

    /** Hands the paste screen's result back: the browser leaves edit mode with nothing selected. */
    private void assertTheResultEndsEditMode(PastFileViewActivity past) {
        // Feeds the paste screen's own result code back to the browser, as if that screen had
        // returned.
        shadowOf(activity).receiveResult(past.getIntent(), shadowOf(past).getResultCode(), null);
        idle(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.editMenuView).getVisibility());
        assertEquals("已选择0项", pickCount());
    }

    @Test
    public void copiesThroughThePasteScreen() throws Exception {
        PastFileViewActivity past = pasteIntoTarget("a.txt", R.id.btnCopy, "复制到此");
        // The copy runs in the background, and the paste screen finishes once it is done.
        waitFor(past, past::isFinishing);
        assertTrue(new File(sd, "target/a.txt").exists());
        assertTrue(new File(sd, "docs/a.txt").exists());
        // After pasting, the paste screen starts a browser at the destination folder.
        assertEquals(new File(sd, "target").getPath(), shadowOf(past).getNextStartedActivity().getStringExtra("path"));
        assertTheResultEndsEditMode(past);
    }

    @Test
    public void aCopyOfAFileThatIsGoneSaysSo() throws Exception {
        PastFileViewActivity past = pasteScreen("a.txt", R.id.btnCopy, "复制到此");
        // The source is removed after the paste screen opened, so the copy fails with a toast and
        // the screen still finishes.
        new File(sd, "docs/a.txt").delete();
        past.findViewById(R.id.btnPaste).performClick();
        waitFor(past, past::isFinishing);
        assertEquals("无法打开文件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void movesThroughThePasteScreen() {
        PastFileViewActivity past = pasteIntoTarget("b.txt", R.id.btnMove, "移动到此");
        // A move needs only idling here, not waitFor, before the screen has finished.
        idle(past);
        assertTrue(past.isFinishing());
        assertTrue(new File(sd, "target/b.txt").exists());
        assertFalse(new File(sd, "docs/b.txt").exists());
        assertEquals(new File(sd, "target").getPath(), shadowOf(past).getNextStartedActivity().getStringExtra("path"));
        assertTheResultEndsEditMode(past);
        // After the result, the browser's list no longer shows the moved file.
        assertFalse(rows().contains("b.txt"));
    }

    @Test
    public void refusesAPasteWhoseNameIsTaken() throws Exception {
        // target already holds an a.txt with other content.
        file("target/a.txt", "other", 0);
        PastFileViewActivity past = pasteIntoTarget("a.txt", R.id.btnCopy, "复制到此");
        idle(past);
        assertTrue(past.isFinishing());
        assertEquals("操作失败,源路径与目标路径相同", ShadowToast.getTextOfLatestToast());
        // target still holds just keep.txt and the existing a.txt, so the copy added nothing.
        assertEquals(2, new File(sd, "target").list().length);
    }

    @Test
    public void sendsOneOrSeveralFilesButNoFolder() {
        tap("docs");
        select("a.txt");
        // One file goes out as a single send with a plain text type.
        activity.findViewById(R.id.btnPost).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Tapping b.txt adds a second file, so the send switches to multiple with two streams.
        tap("b.txt");
        activity.findViewById(R.id.btnPost).performClick();
        Intent sendMultiple = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sendMultiple.getAction());
        assertEquals(2, sendMultiple.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Adding the sub folder blocks sending: no activity starts and a toast explains why.
        tap("sub");
        activity.findViewById(R.id.btnPost).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("不能发送文件夹", ShadowToast.getTextOfLatestToast());
    }
}
