package com.telnotor.pokicrafts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import panelhost.PanelHost;

/**
 * The app's start on this machine, with Robolectric as its host; not one of the tests (README:
 * the start command). It starts the stand-in panel host on a panel file (-Dpanel, the sample by
 * default), launches the activity that the manifest marks MAIN/LAUNCHER and follows each activity
 * that it starts; for each screen it prints the activity and the texts of its visible views and
 * saves a picture under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        PanelHost panelHost = new PanelHost(PanelHost.panelPage(Paths.get(System.getProperty("panel", "stubs/panel-sample.json"))));
        try {
            // Picasso takes its context from this provider, so it is registered before any screen
            // loads an image.
            Robolectric.setupContentProvider(PicassoProvider.class);
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The walk ends when a screen starts nothing within 20 s, since nextStarted then
            // returns null. A null launch intent shows no screens at all.
            for (int screen = 1; intent != null; screen++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // Waiting first lets the main looper run, so the texts and picture show the screen
                // after its work rather than right after setup.
                Intent next = Host.nextStarted(activity, 20000);
                System.out.println("== screen " + screen + ": " + type.getSimpleName());
                View root = activity.getWindow().getDecorView();
                printTexts(root);
                save(root, new File("target/screens/" + screen + "-" + type.getSimpleName() + ".png"));
                intent = next;
            }
        } finally {
            panelHost.stop();
        }
    }

    private static void printTexts(View view) {
        // A hidden view's children are skipped too, even if they are marked visible.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View root, File png) throws Exception {
        // The root must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The result of mkdirs is ignored. If the folder cannot be made, the stream below throws.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png);
    }
}
