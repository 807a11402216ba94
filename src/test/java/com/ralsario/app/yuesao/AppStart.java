package com.ralsario.app.yuesao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsario.app.yuesao.android.ui.activity.GuideActivity;
import com.ralsario.app.yuesao.android.ui.activity.QuickStartActivity;
import com.valradex.aloha.framework.AlohaConfig;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host: starts the replacement server, launches QuickStartActivity
 * (with the deep link of -Dlink, if given) and follows each screen the app opens, printing its activity, title
 * and the URLs its web views loaded, and saving a PNG of it under target/screens/; dialogs shown are printed.
 * Run: mvn -B test -Dtest=AppStart [-Dlink='daojiaapp://com.yuesao.yuesao58/open?url=...&amp;title=...']
 * On the guide the user's tap on "skip" is made, and the link is opened while the app runs; then it is started again, as a new process that keeps
 * the app's stored preferences (the next start).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Screens opened in the last step, shown once the main looper has run a while longer. */
    private final List<Activity> fresh = new ArrayList<>();
    private static int shot;
    private static final File kept = new File("target/app-data/shared_prefs");

    /** The first start: splash, then the guide, on which the user taps "skip"; then the link is tapped while the app runs. */
    @Test
    public void start1() throws Exception {
        run("first start", new Intent(Intent.ACTION_MAIN));
    }

    /** The next start, in a new process that finds the app's stored data of the first. */
    @Test
    public void start2() throws Exception {
        run("next start", new Intent(Intent.ACTION_MAIN));
    }

    private void run(String name, Intent launch) throws Exception {
        File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
        if (kept.exists()) {
            copy(kept, prefs);
        }
        StubServer server = StubServer.start(Integer.parseInt(AlohaConfig.getProperty("server.port")), new File("stubs/data"));
        try {
            System.out.println("== " + name);
            launch(launch);
            ActivityController<? extends Activity> guideScreen = controller(GuideActivity.class);
            if (guideScreen != null) {
                Activity guide = guideScreen.get();
                guide.findViewById(guide.getResources().getIdentifier("guide_tv_skip", "id", guide.getPackageName())).performClick();
                follow();
            }
            String link = System.getProperty("link", "");
            if (name.equals("first start") && !link.isEmpty()) {
                System.out.println("== link opened while the app runs");
                launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("dialog shown:");
                    printTexts(dialog.getWindow().getDecorView());
                }
            }
        } finally {
            server.stop();
        }
        copy(prefs, kept);
    }

    private static void copy(File from, File to) throws Exception {
        to.mkdirs();
        for (File f : from.listFiles()) {
            java.nio.file.Files.copy(f.toPath(), new File(to, f.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private void launch(Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), QuickStartActivity.class);
        open(intent);
        follow();
    }

    /** Runs the main looper in steps, opening each activity the app starts, until nothing more happens. */
    private void follow() throws Exception {
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            for (Activity opened : fresh) {
                show(opened);
            }
            fresh.clear();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(next);
            }
            for (ActivityController<? extends Activity> c : screens.toArray(new ActivityController[0])) {
                if (c.get().isFinishing()) {
                    c.pause().stop().destroy();
                    screens.remove(c);
                }
            }
        }
    }

    /** Opens the activity of the intent: a new one, or the live one of a single-task activity gets the intent. */
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        boolean single = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE;
        ActivityController<? extends Activity> c = single ? controller(cls) : null;
        if (c != null) {
            c.newIntent(intent);
        } else {
            c = Robolectric.buildActivity(cls, intent).setup();
            screens.add(c);
        }
        fresh.add(c.get());
    }

    private ActivityController<? extends Activity> controller(Class<?> cls) {
        for (ActivityController<? extends Activity> c : screens) {
            if (c.get().getClass() == cls) {
                return c;
            }
        }
        return null;
    }

    private void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        View title = decor.findViewById(activity.getResources().getIdentifier("titlebar_title_tv", "id", activity.getPackageName()));
        System.out.println("screen " + activity.getClass().getSimpleName() + " title: "
                + (title instanceof TextView ? ((TextView) title).getText() : activity.getTitle()));
        printWebViews(decor);
        int w = 720, h = 1280;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + png);
    }

    private void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void printWebViews(View view) {
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            System.out.println("  web view loaded " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printWebViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
