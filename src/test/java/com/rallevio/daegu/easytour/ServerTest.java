package com.rallevio.daegu.easytour;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs every test against one stand-in server, started before the app's helpers first read their
 * addresses, and on the same port again after a test has stopped it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	static StubServer server;

	@Before
	public void startServer() throws Exception {
		if (server != null) return;
		String port = System.getProperty("stub.port", "0");
		server = new StubServer(new File("stubs/data"), Integer.parseInt(port));
		System.setProperty("stub.port", server.base().substring(server.base().lastIndexOf(':') + 1));
		System.setProperty("tourapi.url", server.base() + "/");
		System.setProperty("youtube.url", server.base() + "/");
	}

	static void stopServer() {
		server.stop();
		server = null;
	}

	/** Runs the main looper until the condition holds, as the app's worker threads post to it. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}
}
