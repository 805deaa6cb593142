package com.lorbevex.nextapp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric as the app's tests need it: the app ships its own Apache HttpClient (4.5, with
 * httpmime), but android-all still holds a few old org.apache.http classes (among them
 * conn.ssl.SSLSocketFactory, which 4.5's https scheme cannot use). The sandbox therefore takes the
 * whole org.apache.http package from the test class path, so the app sees one consistent HttpClient,
 * as on a device where the app's copy is the only one.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
