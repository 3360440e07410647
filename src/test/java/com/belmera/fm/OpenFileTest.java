/*
 * Robolectric tests of opening a file from the file browser screen: each test creates a file,
 * starts FileViewActivity, clicks that file's row in the list and checks the intent the activity
 * then starts. For a PDF, the test registers a viewer for that type and expects an ACTION_VIEW
 * intent typed application/pdf whose URI has the file provider authority. For a file with an
 * unrecognised extension, the OpenFileDialog is expected to appear, and its text button should
 * give a text/plain view intent with read permission granted.
 */
package com.belmera.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;

import com.belmera.fm.activity.FileViewActivity;
import com.belmera.fm.widget.OpenFileDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OpenFileTest extends AppTest {

    private FileViewActivity browser() {
        FileViewActivity activity = Robolectric.buildActivity(FileViewActivity.class).setup().get();
        idle(activity);
        return activity;
    }

    @Test
    public void aPdfOpensInAViewerThroughTheFileProvider() throws Exception {
        file("report.pdf");
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/pdf");
        // The component and its filter are registered together so that an ACTION_VIEW for
        // application/pdf resolves to this viewer.
        shadowOf(getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(getPackageManager()).addIntentFilterForActivity(viewer, filter);
        FileViewActivity activity = browser();
        row(activity.<RecyclerView>findViewById(R.id.rv), "report.pdf").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        assertEquals("com.fc.management.fileProvider", intent.getData().getAuthority());
    }

    @Test
    public void anUnknownTypeAsksForOneAndOpensAsText() throws Exception {
        file("notes.unknownext");
        FileViewActivity activity = browser();
        row(activity.<RecyclerView>findViewById(R.id.rv), "notes.unknownext").performClick();
        idle(activity);
        // The dialog is found by its fragment tag "df" only after the second idle call that
        // follows the click.
        OpenFileDialog dialog = (OpenFileDialog) activity.getSupportFragmentManager().findFragmentByTag("df");
        assertTrue(dialog.getDialog().isShowing());
        dialog.getView().findViewById(R.id.btnTxt).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // The read-grant flag lets the receiving app open the content URI that stands for the
        // file.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(intent.getData().getPath().endsWith("notes.unknownext"));
    }

    private static android.content.pm.PackageManager getPackageManager() {
        return org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
    }
}
