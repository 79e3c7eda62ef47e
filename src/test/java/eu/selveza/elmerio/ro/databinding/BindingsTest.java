/*
 * Lists the binding sources in the databinding directory and calls each class's static
 * inflate(LayoutInflater) by reflection. Failures are collected instead of stopping at the first,
 * and are reported together with a floor on how many bindings inflated.
 */
package eu.selveza.elmerio.ro.databinding;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import eu.selveza.elmerio.ro.ui.activity.ShadowGifViewUtils;

/** Every layout inflates through its binding class, which finds each view it binds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifViewUtils.class)
public class BindingsTest {

    @Test
    public void everyBindingFindsItsViews() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app theme is applied before inflating, so theme attributes used in the layouts
        // resolve.
        activity.setTheme(eu.selveza.elmerio.ro.R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // A path relative to the working directory; each file name without .java gives a class
        // name in this test's package.
        File sources = new File("src/main/java/eu/selveza/elmerio/ro/databinding");
        List<String> failed = new ArrayList<>();
        int bound = 0;
        for (String file : sources.list()) {
            String name = file.replace(".java", "");
            try {
                Class.forName(getClass().getPackage().getName() + "." + name)
                        .getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                bound++;
            } catch (Exception e) {
                // For a failure inside inflate, reflection wraps the thrown exception, so its
                // cause is what gets reported.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failed.add(name + ": " + cause);
            }
        }
        // All failures are listed in one message, one per line.
        assertTrue(String.join("\n", failed), failed.isEmpty());
        // More than 80 bindings must inflate, so a listing that finds only a few files cannot
        // pass.
        assertTrue(bound > 80);
    }
}
