/*
 * Runs the whole app in Robolectric with a faked usage history: four installed apps and six
 * sessions over the last week, three of them today. It lets the splash screen hand over to the
 * main screen and waits until the main list and its first icon have loaded. Then it prints the
 * header values and every row, and draws the window into a PNG. The tall xhdpi qualifier lets
 * every row be laid out at once, and native graphics mode makes drawing produce real pixels.
 */
package com.belviro.tmtracker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belviro.tmtracker.activity.MSTMainActivity;
import com.belviro.tmtracker.activity.MSTSplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: `mvn -q test -Dtest=AppStart`. Launches the app on a device with usage history,
 * prints the main screen and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1300dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Device.setNoon();
        Device.installApp("com.example.mail", "Mail");
        Device.installApp("com.example.maps", "Maps");
        Device.installApp("com.example.music", "Music Player");
        Device.installApp("com.example.news", "News");
        // Times come from Device.at(days back, hour, minute), as DataRulesTest checks against
        // local midnight; today's sessions here add up to 25 + 70 + 12 = 107 minutes.
        Device.session("com.example.mail", Device.at(6, 9, 0), Device.at(6, 10, 30));
        Device.session("com.example.news", Device.at(3, 20, 0), Device.at(3, 20, 45));
        Device.session("com.example.maps", Device.at(1, 8, 0), Device.at(1, 8, 20));
        Device.session("com.example.mail", Device.at(0, 7, 0), Device.at(0, 7, 25));
        Device.session("com.example.music", Device.at(0, 8, 0), Device.at(0, 9, 10));
        Device.session("com.example.maps", Device.at(0, 10, 0), Device.at(0, 10, 12));

        MSTSplashScreen splash = Robolectric.buildActivity(MSTSplashScreen.class).setup().get();
        // Moves the main looper forward three seconds so the splash's pending work runs, then
        // reads the intent the splash started.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("Splash closed: " + splash.isFinishing() + ", opened " + next.getComponent().getShortClassName());

        // The main screen is built from the splash's own intent, the same way the app would start
        // it.
        MSTMainActivity main = Robolectric.buildActivity(MSTMainActivity.class, next).setup().get();
        RecyclerView apps = main.findViewById(R.id.recyclerViewApps);
        // The list fills only after the looper runs, so the test idles until an adapter is set,
        // then until every item has a row and the first row's icon is drawn.
        Device.idleUntil(() -> apps.getAdapter() != null);
        Device.idleUntil(() -> apps.getChildCount() == apps.getAdapter().getItemCount()
                && ((ImageView) apps.getChildAt(0).findViewById(R.id.icon)).getDrawable() != null);

        System.out.println(((TextView) main.findViewById(R.id.currentTime)).getText());
        System.out.println("Today " + ((TextView) main.findViewById(R.id.txtUsageDay)).getText());
        System.out.println("7 days " + ((TextView) main.findViewById(R.id.txtUsageWeek)).getText());
        System.out.println("Most used today:");
        for (int i = 0; i < apps.getChildCount(); i++) {
            View row = apps.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.name)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.duration)).getText());
        }

        // setup has already laid out the decor view, and that layout gives the size used for the
        // bitmap.
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The icons cross-fade in from their first draw on: draw, let the fade pass, draw again.
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which under Maven is the project root, so
        // the file lands in target.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getPath());
    }
}
