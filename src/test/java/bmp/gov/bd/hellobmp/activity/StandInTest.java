package bmp.gov.bd.hellobmp.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.PoliceServer;

/**
 * For the screens that call the police server: starts its stand-in of stubs/ on a free port and
 * points Api at it, and waits for Retrofit's callbacks, which arrive on the main looper.
 */
abstract class StandInTest {

    static PoliceServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new PoliceServer(0);
        System.setProperty("api.endpoint", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
