/*
 * Runs the app's first launch end to end under Robolectric and prints each screen's visible text
 * rather than asserting anything. The run goes from splash to the terms screen if started (waits
 * for the terms, ticks the box, finishes, declines location), then to onboarding if started
 * (skipped), then home. Each step is built from the Intent the previous activity started, so the
 * run follows whatever path the app takes. Any toast is printed under the screen current when it
 * appeared.
 */
package eu.selveza.elmerio.ro.ui.activity;

import static eu.selveza.elmerio.ro.ui.activity.SplashActivityTest.awaitMain;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import eu.selveza.elmerio.backend.Backend;
import eu.selveza.elmerio.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start command (see the README): launches the launcher activity under Robolectric with
 * the backend stand-in running, goes through a first run (terms accepted, location declined,
 * onboarding skipped) and prints what each screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifViewUtils.class, instrumentedPackages = "pl.droidsonroids.gif")
public class AppStart {

    @Test
    public void start() {
        Backend.start();
        Backend.reset();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        print(splash);
        // awaitMain keeps idling the main looper until the splash screen has started its next
        // activity.
        Intent next = awaitMain(() -> shadowOf(splash).getNextStartedActivity());

        if (next.getComponent().getClassName().equals(EulaActivity.class.getName())) {
            Activity eula = Robolectric.buildActivity(EulaActivity.class, next).setup().get();
            TextView terms = eula.findViewById(R.id.textView_termeni);
            // The terms text is filled in after the screen opens, so printing waits until it is
            // non-empty.
            awaitMain(() -> terms.getText().length() > 0 ? terms : null);
            print(eula);
            ((CheckBox) eula.findViewById(R.id.checkBox_accepta_termeni)).setChecked(true);
            eula.findViewById(R.id.finalizare_button).performClick();
            System.out.println("(terms accepted, location permission declined)");
            // Request code 4 is the one the terms screen's location request uses, as
            // SplashActivityTest checks; both permissions come back denied.
            eula.onRequestPermissionsResult(4, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            next = shadowOf(eula).getNextStartedActivity();
        }
        // Not an else: whether or not the terms screen ran, this check looks at whatever Intent
        // next now holds.
        if (next.getComponent().getClassName().equals(CustomOnboardingActivity.class.getName())) {
            Activity onboarding = Robolectric.buildActivity(CustomOnboardingActivity.class, next).setup().get();
            print(onboarding);
            onboarding.findViewById(R.id.skip_button_onboarding).performClick();
            System.out.println("(onboarding skipped)");
            next = shadowOf(onboarding).getNextStartedActivity();
        }
        print(Robolectric.buildActivity(HomeActivity.class, next).setup().get());
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        // The toast count is reset after printing, so the next screen reports only toasts shown
        // since.
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("   [message] " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    /** The text of every visible text view (buttons too, not the page dots), in view order. */
    private static void print(View view) {
        // An invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only text with at least one word character is printed, which leaves out page dots and
        // blank labels; (?s) lets the dots in the pattern span line breaks.
        if (view instanceof TextView && ((TextView) view).getText().toString().matches("(?s).*\\w.*")) {
            // Runs of line breaks collapse to one, and every following line gets the same indent.
            String text = ((TextView) view).getText().toString().trim().replaceAll("\n+", "\n   ");
            // "[ ] " marks any check box, whatever its checked state.
            System.out.println("   " + (view instanceof CheckBox ? "[ ] " : "") + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
