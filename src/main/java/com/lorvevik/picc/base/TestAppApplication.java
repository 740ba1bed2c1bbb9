package com.lorvevik.picc.base;

/**
 * Application used in unit tests instead of {@link com.lorvevik.picc.base.AppApplication}.
 */
public class TestAppApplication extends AppApplication {
    @Override
    public void onCreate() {
        // Calls only the test setup, so none of AppApplication's SDKs, threads or services start
        // in unit tests.
        super.initUnitTests();
    }
}
