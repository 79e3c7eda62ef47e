// Stands in for the Android runtime's side of Retrofit: on Android (java.vm.name "Dalvik") Retrofit
// delivers Call callbacks on the main thread; on this JVM host it would deliver them on OkHttp's
// threads, where the app's callbacks could not touch their views. Run by Robolectric before each
// test's application is made (registered in META-INF/services).
package eu.selveza.elmerio.ro;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public class RetrofitCallbacksOnMainThread implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // Saved so that finally can restore the real name once Retrofit has made its choice,
        // leaving later readers of the property unaffected.
        String vm = System.getProperty("java.vm.name");
        // Has effect only if Platform has not yet been initialised in this class loader, since a
        // class initialises once.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Retrofit picks its platform once, when its Platform class is initialised
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            // Without Retrofit on the test classpath, setup fails at once rather than leaving
            // callbacks on background threads.
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
