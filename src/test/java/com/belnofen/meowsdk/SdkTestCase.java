package com.belnofen.meowsdk;

import org.junit.After;
import org.junit.Before;

/**
 * Each test gets a fresh local server and SDK state; the SDK itself starts when the test says.
 */
public abstract class SdkTestCase {
    protected TestSdk sdk;

    @Before
    public void startServer() throws Exception {
        sdk = new TestSdk();
    }

    @After
    public void stopServer() throws Exception {
        sdk.shutdown();
    }
}
