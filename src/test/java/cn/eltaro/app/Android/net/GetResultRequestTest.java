/*
 * Checks GetResultRequest end to end against a local HttpServer on a port the system picks. The
 * server records each posted form and answers with a minimal code-1000 reply, so the test can
 * inspect exactly what was sent. Results come back through a HandlerHelper listener that copies
 * each Message into the shared handled list. await(n) waits for the n-th message and returns it,
 * so requests must be awaited in the order they were made. The second test aims at a port with
 * nothing listening and expects the failure to arrive as what 401.
 */
package cn.eltaro.app.Android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.eltaro.app.Android.AppHost;
import cn.eltaro.app.Android.activitys.BaseApplication;
import cn.eltaro.app.Android.models.UserInfo_Model;
import cn.eltaro.app.Android.models.UserInfo_Params;
import cn.eltaro.app.Android.utils.HandlerHelper;

/** The app's request path: what GetResultRequest sends, and how the reply or a failure reaches the screen's handler. */
@RunWith(RobolectricTestRunner.class)
public class GetResultRequestTest {

	/**
	 * Messages the handler has delivered, in arrival order; JUnit makes a new test instance per
	 * test, so each test starts with an empty list.
	 */
	private final List<Message> handled = new ArrayList<Message>();

	private GetResultRequest request() {
		HandlerHelper helper = new HandlerHelper();
		// Message.obtain(msg) stores a copy because the Looper recycles the dispatched Message
		// once the listener returns, which would clear its fields.
		helper.setOnHandlerListener(msg -> handled.add(Message.obtain(msg)));
		return new GetResultRequest(helper);
	}

	private Message await(int count) {
		// await(count) returns the message at index count - 1, so await(2) is the second reply
		// even if it is read after the first.
		AppHost.idleUntil(() -> handled.size() >= count);
		return handled.get(count - 1);
	}

	@Test
	public void sendsDataSignedWithItsMd5AndTheUserOnlyWhenLoggedIn() throws Exception {
		List<Map<String, String>> forms = new CopyOnWriteArrayList<Map<String, String>>();
		// Port 0 lets the system choose a free port; the real port is read back when the URL is
		// built.
		HttpServer listener = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		listener.createContext("/", exchange -> {
			forms.add(form(exchange.getRequestBody()));
			// The reply holds only a success header and an empty map and list, enough for the
			// request to report back without a parse failure.
			byte[] body = "{\"h\":{\"code\":\"1000\",\"msg\":\"\"},\"d\":{\"map\":{},\"list\":[]}}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		listener.start();
		try {
			String url = "http://127.0.0.1:" + listener.getAddress().getPort() + "/shop_as/ws/public/searchItem/json";
			UserInfo_Model user = BaseApplication.get().userinfo;
			user.setLoginId("zhangsan");
			user.setComId("174");
			Map<String, Object> map = new HashMap<String, Object>();
			// The keyword mixes a space, a plus sign and a percent sign, all of which must survive
			// form encoding and come back unchanged.
			map.put("keyWord", "牛奶 酸奶+100%");
			request().getResult(map, url, 5);
			// The last argument of getResult comes back as Message.what, which tells the caller
			// which request answered.
			assertEquals(5, await(1).what);
			// Login status changes only after the first reply is in, so forms[0] is the guest
			// request and forms[1] the member request.
			BaseApplication.get().setLoginStatus(true);
			request().getResult(map, url, 6);
			await(2);

			Map<String, String> guest = forms.get(0), member = forms.get(1);
			assertEquals("牛奶 酸奶+100%", JsonParser.parseString(guest.get("d")).getAsJsonObject()
					.getAsJsonObject("map").get("keyWord").getAsString());
			for (Map<String, String> sent : forms) {
				JsonObject h = JsonParser.parseString(sent.get("h")).getAsJsonObject();
				// The header's s field must equal the lowercase hex MD5 of the d string exactly as
				// it was decoded from the form.
				assertEquals(md5(sent.get("d")), h.get("s").getAsString().toLowerCase());
				assertEquals("174", h.get("comId").getAsString());
				assertNotNull(sent.get("time"));
			}
			// userId appears in the header only when logged in, while comId is sent in both cases.
			assertFalse(JsonParser.parseString(guest.get("h")).getAsJsonObject().has("userId"));
			assertEquals("zhangsan", JsonParser.parseString(member.get("h")).getAsJsonObject().get("userId").getAsString());
		} finally {
			// Stopping in finally frees the port even when an assertion above fails.
			listener.stop(0);
		}
	}

	@Test
	public void closedPortReachesTheHandlerUnder401() throws Exception {
		int port;
		// Binding and then closing a ServerSocket yields a port that nothing is listening on, so
		// the request fails to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		request().getResult(login("zhangsan", "123456"), "http://127.0.0.1:" + port + "/shop_as/ws/login/login/json", 200);
		// A connection failure reaches the handler as what 401 rather than the requested 200.
		assertEquals(401, await(1).what);
	}

	private static UserInfo_Params login(String loginId, String password) {
		UserInfo_Params params = new UserInfo_Params();
		params.setLoginId(loginId);
		params.setPassword(password);
		return params;
	}

	private static Map<String, String> form(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			// Splitting with a limit of 2 keeps any '=' inside a value, and URLDecoder turns '+'
			// back into a space.
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		return form;
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		// %032x pads leading zeros and BigInteger(1, …) reads the digest as positive, so a digest
		// starting 0x0a prints as "0a…", not "a…".
		return String.format("%032x", new BigInteger(1, digest));
	}
}
