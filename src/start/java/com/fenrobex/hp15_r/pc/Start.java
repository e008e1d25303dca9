/*
 * Runs the app without a device, as a single JUnit test. run installs the billing service before
 * building any activity, so the app can bind to it when it asks. Robolectric only records a
 * started activity, so run builds the next activity itself from the recorded intent. Time moves
 * only through letTimePass. installPlayStore and letTimePass are public so the tests reuse them.
 */
package com.fenrobex.hp15_r.pc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.fenrobex.hp15_r.pc.feature.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The start: Robolectric plays the device. It opens the launcher activity, lets the splash pass,
 * follows to the main screen (and to the options-menu item named by -Dmenu, if any), then prints
 * the title and the texts on screen and draws the window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Puts the Play Store's billing service on the device, as a phone with the Play Store has it. */
    public static void installPlayStore(InAppBillingService service) {
        Application app = RuntimeEnvironment.getApplication();
        // A billing client resolves and binds with this action and package, so both registrations
        // below use this same intent.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        // The name comes from the object's own class, so a subclass, like PointsFragmentTest's, is
        // registered under its own name.
        info.serviceInfo.name = service.getClass().getName();
        // The first registration lets the intent resolve to a service. The second hands back this
        // very object on bind, so the test sees the calls the app makes on it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), service);
    }

    /** Runs the main looper, and what it hands to background threads, for the time given. */
    public static void letTimePass(Duration duration) throws InterruptedException {
        // Advances in 100 ms steps: 3 seconds gives 30 steps and 150 ms gives 2, while any
        // duration above zero gets at least one. After each step, 5 ms of real sleep gives
        // background threads time to post their results before the next step runs them.
        for (long i = 0; i < duration.toMillis(); i += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    @Test
    public void run() throws Exception {
        installPlayStore(new InAppBillingService());
        // setup runs create, start and resume, so the splash delay starts counting here.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        letTimePass(Duration.ofSeconds(3));
        // If the splash started nothing, this is null and getComponent throws a
        // NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        AppCompatActivity main = (AppCompatActivity) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        letTimePass(Duration.ofSeconds(1));
        String menu = System.getProperty("menu");
        if (menu != null) {
            // A fresh menu, filled by the activity's own onCreateOptionsMenu, is used only to find
            // the ids of items whose titles match -Dmenu, ignoring case. No match clicks nothing;
            // two matches click both.
            RoboMenu options = new RoboMenu(main);
            main.onCreateOptionsMenu(options);
            for (int i = 0; i < options.size(); i++) {
                if (options.getItem(i).getTitle().toString().equalsIgnoreCase(menu)) {
                    shadowOf(main).clickMenuItem(options.getItem(i).getItemId());
                }
            }
            letTimePass(Duration.ofSeconds(2));
        }
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        View root = main.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. It holds real pixels because of the
        // NATIVE graphics mode on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must exist there.
        // try-with-resources closes the file even when compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/start.png");
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped with all its children, so texts under it are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Any TextView subclass counts, buttons included; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
