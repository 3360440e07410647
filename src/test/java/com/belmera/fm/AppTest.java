package com.belmera.fm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import media.MediaProvider;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the screen tests: the host's media provider is registered, files are made under the
 * external storage, and the helpers drive the main looper and read what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected File sd;

    /**
     * The sandbox outlives a test: the statics that keep the last test's subscribers, storage root
     * and a click still waiting for its looper are reset.
     */
    @Before
    public void setUpHost() throws Exception {
        staticField(EventBus.class, "defaultInstance").set(null, null);
        ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
        staticField(DebouncingOnClickListener.class, "enabled").set(null, true);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        sd = Environment.getExternalStorageDirectory();
        sd.mkdirs();
    }

    private static Field staticField(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Makes sd/path with the given text, modified at the given time (ms).
     */
    protected File file(String path, String text, long modified) throws IOException {
        File file = new File(sd, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        file.setLastModified(modified);
        return file;
    }

    protected File file(String path) throws IOException {
        return file(path, path, System.currentTimeMillis());
    }

    /**
     * Runs the main looper, and lays the screen out, until the condition holds (5 s at most).
     */
    protected static void waitFor(Activity activity, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle(activity);
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
            Thread.sleep(20);
        }
    }

    /**
     * Runs what is due on the main looper 50 ms of its clock on, and lays the screen out at
     * 1080x1920 last: a looper run after that may lay it out again at Robolectric's own size.
     */
    protected static void idle(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        layOut(activity);
    }

    /**
     * Lays the screen out at 1080x1920 without running the main looper.
     */
    protected static void layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /**
     * The texts of the shown TextViews under view, in order.
     */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The row of rv that shows text.
     */
    protected static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(rv));
    }
}
