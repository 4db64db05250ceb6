package com.galvimex.rtlfoot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvimex.rtlfoot.host.AppHost;
import com.galvimex.stubs.SportsFeedServer;
import com.galvimex.stubs.TwitterServer;
import com.galvimex.twitternetcolib.StringRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as a device would (the start command, not part of the test run):
 *
 *   mvn -q test -Dtest=AppLauncher [-Dlaunch.menu="Résultats/Ligue 1"] [-Dlaunch.waitMs=4000]
 *
 * It starts the stand-in servers the app reaches, then the manifest's launcher activity, and lets
 * the clock run so each activity the app starts in turn is created and shown; it prints each
 * screen's visible text and writes its screenshot to target/screenshots. launch.menu names a menu
 * item ("group" or "group/item", as labelled) to open once the app has settled on Home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private int mScreens;

    @Test
    public void launch() throws Exception {
        SportsFeedServer.start();
        TwitterServer.start(RuntimeEnvironment.getApplication().getString(StringRes.consumerKeyString),
                RuntimeEnvironment.getApplication().getString(StringRes.consumerSecretString));
        // the device's player: every stream plays, for ten minutes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        final long waitMs = Long.getLong("launch.waitMs", 4000);
        final String menu = System.getProperty("launch.menu", "");
        final AppHost host = new AppHost();
        Activity shown = host.launch();
        do {
            Activity next;
            while ((next = host.runFor(waitMs)) != null) {
                show(shown);
                shown = next;
            }
            show(shown);
        } while (!menu.isEmpty() && mScreens < 100 && (shown = openOnce(host, menu)) != null);
    }

    private boolean mMenuOpened;

    private Activity openOnce(AppHost host, String menu) {
        if (mMenuOpened) {
            return null;
        }
        mMenuOpened = true;
        final Activity started = host.tapMenuItem(menu);
        return started != null ? started : host.shown();
    }

    private void show(Activity activity) throws IOException {
        final View decor = activity.getWindow().getDecorView();
        System.out.println("== " + (++mScreens) + ". " + activity.getClass().getName() + ": " + activity.getTitle());
        print(decor, "    ");
        final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        final File png = new File("target/screenshots", mScreens + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + png.getPath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            final String id = view.getId() > 0 && view.getResources() != null ? "#" + entryName(view) + " " : "";
            System.out.println(indent + id + "\"" + ((TextView) view).getText().toString().replace('\n', ' ') + "\"");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    private static String entryName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(view.getId());
        }
    }
}
