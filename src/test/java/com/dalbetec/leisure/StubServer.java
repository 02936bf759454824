package com.dalbetec.leisure;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts stubs/listings_server.py on the port of the app's service_url, unless something there
 * answers already; it stops with the JVM.
 */
public class StubServer {
	public static void start() throws Exception {
		URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.service_url));
		if (answers(url))
			return;
		Process server = new ProcessBuilder("python3", "stubs/listings_server.py", "" + url.getPort()).inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 100 && !answers(url); i++)
			Thread.sleep(100);
	}

	static boolean answers(URL url) {
		try (Socket socket = new Socket(url.getHost(), url.getPort())) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
