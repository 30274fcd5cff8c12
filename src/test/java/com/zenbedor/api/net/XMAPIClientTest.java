/*
 * Robolectric test of the API clients against a local HTTPS server that uses RebateServer's SSL
 * context. Every request's path, "v" header, query fields and form-body fields are recorded in one
 * map per request, and each request is answered with a JSON envelope. The tests check that the
 * first API call first fetches the device user from DeviceUser.ashx, then sends the Config request
 * with the common parameters and the code that came back. An empty device-user answer must leave
 * the default code in place. The deviceUser field lets a test change that answer before any
 * request is made.
 */
package com.zenbedor.api.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.xm.core.datamodel.BaseData;
import com.zenbedor.api.home.pojo.Config;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.PhoneHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import server.RebateServer;

@RunWith(RobolectricTestRunner.class)
public class XMAPIClientTest {
	private HttpsServer server;
	/**
	 * Copy-on-write because the server's handler threads add entries while the test thread reads
	 * them.
	 */
	private final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
	/**
	 * Placed inside the reply's items array; an empty string gives an empty array.
	 */
	private String deviceUser = "{\"OuterCode\":\"D1001\"}";

	@Before
	public void startServer() throws Exception {
		// https only, with the server stand-in's test certificate: the app's requests must go over TLS
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(RebateServer.sslContext()));
		server.createContext("/", exchange -> answer(exchange));
		server.start();
		XMAPIClient.DOMAN_NAME = "127.0.0.1:" + server.getAddress().getPort();
		XMLoginAPIClient.DOMAN_NAME = XMAPIClient.DOMAN_NAME;
		// the clients and the device user's code are kept per process: start from none
		setStatic(XMAPIClient.class, "mInstance", null);
		setStatic(XMLoginAPIClient.class, "mInstance", null);
		setStatic(MyApplication.class, "oldOuterCode", null);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void requestsCarryTheCommonParamsAndTheDeviceUsersCode() {
		// The value returned before any device user has been fetched.
		assertEquals("OLD_OUTER_CODE", MyApplication.getOldOuterCode());

		// toBlocking().first() waits on the test thread for the first answer.
		BaseData<ArrayList<Config>> config = XMAPIClient.getInstance().getHomeAPI()
				.getConfig(new HashMap<String, String>()).toBlocking().first();
		assertTrue(config.isOK());
		assertEquals("javascript:void(0)", config.getBody().getItems().get(0).getScripts());

		// the device user is fetched first, through XMLoginAPIClient, which doesn't ask for it again
		assertEquals(2, requests.size());
		Map<String, String> login = requests.get(0);
		assertEquals("/sp/DeviceUser.ashx", login.get("path"));
		assertEquals(PhoneHelper.getIMEI(), login.get("username"));
		assertEquals("OLD_OUTER_CODE", login.get("sp_user_id"));

		Map<String, String> request = requests.get(1);
		assertEquals("/sp/Config.ashx", request.get("path"));
		assertEquals("D1001", request.get("sp_user_id"));
		assertEquals(PhoneHelper.getIMEI(), request.get("imei"));
		assertEquals(PhoneHelper.getUTDID(), request.get("UTDID"));
		assertEquals("7.24", request.get("versioncode"));
		assertEquals("official", request.get("channel"));
		assertNotNull(request.get("MachineName"));
		assertNotNull(request.get("serial_id"));
		assertEquals("YOUR_USER_KEY", request.get("userkey"));
		assertNotNull(request.get("appkey"));
		assertEquals("1.0", request.get("header v"));

		// kept for the next requests and the next start
		assertEquals("D1001", MyApplication.getOldOuterCode());
		// With the static field cleared, the getter still returns D1001, so the code is stored
		// beyond that field.
		setStatic(MyApplication.class, "oldOuterCode", null);
		assertEquals("D1001", MyApplication.getOldOuterCode());
	}

	@Test
	public void aServerWithNoDeviceUserToGiveLeavesTheDefaultCode() {
		// The device-user answer then has an empty items array, so no code replaces the default.
		deviceUser = "";
		assertTrue(XMAPIClient.getInstance().getHomeAPI().getConfig(new HashMap<String, String>()).toBlocking().first().isOK());
		// Index 1 is the config request, sent after the device-user request.
		assertEquals("OLD_OUTER_CODE", requests.get(1).get("sp_user_id"));
	}

	private void answer(HttpExchange exchange) throws java.io.IOException {
		Map<String, String> fields = new HashMap<>();
		fields.put("path", exchange.getRequestURI().getPath());
		// Stored under "header v" so it cannot collide with a form field named "v".
		fields.put("header v", exchange.getRequestHeaders().getFirst("v"));
		parse(exchange.getRequestURI().getRawQuery(), fields);
		// The body is parsed after the query, so a body field replaces a query field of the same
		// name.
		parse(readBody(exchange.getRequestBody()), fields);
		requests.add(fields);

		String item = fields.get("path").equals("/sp/DeviceUser.ashx")
				? deviceUser : "{\"Scripts\":\"javascript:void(0)\"}";
		// "total" stays 1 even when the items array is empty.
		byte[] reply = ("{\"code\":200,\"message\":\"ok\",\"body\":{\"items\":[" + item + "],\"total\":1}}").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	private static void parse(String form, Map<String, String> fields) throws java.io.IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		// "a=1&b=x%20y" gives a → "1" and b → "x y"; URLDecoder also turns "+" into a space.
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static String readBody(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// Reads in 4096-byte chunks until the stream ends, then decodes the whole body as UTF-8.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toString("UTF-8");
	}

	private static void setStatic(Class<?> cls, String name, Object value) {
		try {
			Field field = cls.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (Exception e) {
			// Wrapped unchecked so the test methods, which declare no exceptions, can call it.
			throw new RuntimeException(e);
		}
	}
}
