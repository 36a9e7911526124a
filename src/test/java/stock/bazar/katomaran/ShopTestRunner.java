package stock.bazar.katomaran;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import shopserver.ShopServer;

/** Robolectric with the shop server stand-in (and the Gson it answers with) loaded once for the JVM, outside the sandboxes. */
public class ShopTestRunner extends RobolectricTestRunner {
    public ShopTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // set before Robolectric creates the app, whose AppController applies it
        System.setProperty("shop.server", ShopServer.shared().baseUrl());
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("shopserver").doNotAcquirePackage("com.google.gson").build();
    }
}
