/*
 * Runs RequestQueue, component 1, against a local HttpServer that answers /status/N with status N.
 * Each request is enqueued with a ResponseHandler that keeps a copy of the success message or the
 * NetworkException. waitFor then idles the main looper until one of the two is set. The tests
 * check how statuses map to error codes and types, that a POST with null params goes out, and that
 * a request fails with 2006 when there is no active network.
 */
package com.dranovo.music.gslib.comp.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dranovo.music.gslib.GslibTestSupport;
import com.dranovo.music.gslib.base.ComponentFactory;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.util2.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {
	private HttpServer server;
	private String base;
	private Context context;
	private Message result;
	private NetworkException error;

	/** Answers /status/N with that status, and its query string as the body, over two lines. */
	@Before
	public void setUp() throws IOException {
		context = GslibTestSupport.initRegistry(new ComponentFactory());
		// Port 0 lets the system pick a free port; base reads the chosen one back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/status/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// substring(8) drops "/status/", leaving the digits, so /status/401 answers 401.
				int status = Integer.parseInt(exchange.getRequestURI().getPath().substring(8));
				// The 200 case expects "line oneq=a+b": the newline does not reach result.obj, and
				// the space in "a b" arrives as +.
				byte[] body = ("line one\n" + exchange.getRequestURI().getQuery()).getBytes();
				exchange.sendResponseHeaders(status, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/status/";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void run(int status) throws InterruptedException {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("q", "a b");
		run("GET", status, params);
	}

	private void run(String method, int status, HashMap<String, String> params) throws InterruptedException {
		// Both are cleared before each call, so waitFor cannot stop on the previous run's outcome.
		result = null;
		error = null;
		((RequestQueue) ComponentRegistry.getComponent(1)).enqueue(new HttpRequest(method, base + status, params,
				new ResponseHandler(null) {
					@Override
					public void handleResult(Message msg) {
						// The test keeps a copy made by Message.obtain, so later reuse of msg
						// cannot change the fields it reads.
						result = Message.obtain(msg);
					}

					@Override
					public void dispatch(NetworkException e) {
						error = e;
					}
				}));
		GslibTestSupport.waitFor(new GslibTestSupport.Condition() {
			@Override
			public boolean holds() {
				return result != null || error != null;
			}
		});
	}

	@Test
	public void aRequestRunsAndItsStatusIsMapped() throws InterruptedException {
		run(200);
		assertEquals("line oneq=a+b", result.obj);
		assertEquals(200, result.arg1);

		// 401 maps to code 2001 and type 1. 307 maps to 2002 and stores the body as the
		// force-upgrade URL. 500 maps to 2003 and keeps the status code.
		run(401);
		assertEquals(2001, error.getErrorCode());
		assertEquals(1, error.getType());

		run(307);
		assertEquals(2002, error.getErrorCode());
		assertEquals("line oneq=a+b", AppPreferences.getForceUpgradeUrl());

		run(500);
		assertEquals(2003, error.getErrorCode());
		assertEquals(500, error.getStatusCode());
	}

	@Test
	public void aPostWithoutParamsIsSent() throws InterruptedException {
		run("POST", 200, null);
		assertEquals(null, error);
		assertEquals(200, result.arg1);
	}

	@Test
	public void noNetworkFailsWithoutCalling() throws InterruptedException {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the request must fail with code 2006 and type 5.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		run(200);
		assertEquals(2006, error.getErrorCode());
		assertEquals(5, error.getType());
	}
}
