package ixbeno.vn.gateway;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.GatewayStub;

/**
 * Starts a stub gateway for each test and points ApiClient at it.
 */
public abstract class GatewayTestBase {

    protected GatewayStub stub;

    @Before
    public void startStub() throws IOException {
        stub = new GatewayStub(0);
        System.setProperty("gateway.url", stub.url());
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /**
     * Runs the main looper in 100 ms steps of its clock, while the HTTP client's threads answer,
     * until the condition holds; fails after 20 s of real time.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
