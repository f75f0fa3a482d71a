package com.talnedor.invite;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the app under Robolectric with httpclient 4.5's own org.apache.http classes instead of the
 * older copies in android-all, and with the stub server loaded once, outside the sandbox.
 */
public class InviteTestRunner extends RobolectricTestRunner {

    public InviteTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Excluded packages load through the ordinary class loader, so httpclient comes from its
        // own jar and the stub server's state outlives each sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
