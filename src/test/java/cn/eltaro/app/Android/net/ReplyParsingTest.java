/*
 * Feeds hand-built reply texts to the net parsers and to the httphelper filters and asserts what
 * each reports. Parsers return a BaseAPI: code 1000 keeps the data, any other header code keeps
 * its code and message but drops the data, a success header with nothing to read gives 201, and
 * text that is not JSON or is null gives 8000. The filters throw SerializeException instead: 402
 * for a non-1000 code or missing data, 401 for text that is not JSON, and 400 for null.
 * assertFails captures those codes.
 */
package cn.eltaro.app.Android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.eltaro.app.Android.httphelper.filter.BaseHeaderFilter;
import cn.eltaro.app.Android.httphelper.filter.BaseJsonFilter;
import cn.eltaro.app.Android.httphelper.filter.SerializeException;
import cn.eltaro.app.Android.httphelper.response.Response;
import cn.eltaro.app.Android.models.Assetsa_Model;
import cn.eltaro.app.Android.models.BaseApiData;
import cn.eltaro.app.Android.models.Prefecture_Model;
import cn.eltaro.app.Android.models.UserInfo_Model;

/** How a reply text becomes data or an error, in the net parsers and in the httphelper filters. */
@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {

	/**
	 * An HTML error page, the kind of body a gateway returns in place of JSON.
	 */
	private static final String NOT_JSON = "<html>502 Bad Gateway</html>";

	private static String reply(String code, String d) {
		// reply("1001", null) gives {"h":{"code":"1001","msg":"消息1001"}}; a non-null d is added as
		// a second member.
		return "{\"h\":{\"code\":\"" + code + "\",\"msg\":\"消息" + code + "\"}" + (d == null ? "" : ",\"d\":" + d) + "}";
	}

	@Test
	public void parsersKeepDataOnlyFor1000() {
		UserParser users = new UserParser();
		BaseAPI<UserInfo_Model> login = users.UserLogin(reply("1000", "{\"map\":{\"loginId\":\"zhangsan\",\"comId\":\"171\"},\"list\":[]}"));
		assertTrue(login.ResultOK());
		assertEquals("zhangsan", login.getResultData().getLoginId());
		assertEquals("171", login.getResultData().getComId());

		BaseAPI<UserInfo_Model> refused = users.UserLogin(reply("1001", "{\"map\":{\"loginId\":\"zhangsan\"}}"));
		assertFalse(refused.ResultOK());
		assertEquals(1001, refused.getCode());
		assertEquals("消息1001", refused.ErrorMsg());
		assertNull(refused.getResultData());

		// A reply with no h at all counts as not OK and keeps no data, even though d is present.
		BaseAPI<UserInfo_Model> noHeader = users.UserLogin("{\"d\":{\"map\":{\"loginId\":\"zhangsan\"}}}");
		assertFalse(noHeader.ResultOK());
		assertNull(noHeader.getResultData());
		// a success header with nothing to read is a serialize error
		assertEquals(201, users.UserLogin(reply("1000", null)).getCode());
		// A map without the list field that PrefectureParser reads also falls under 201.
		assertEquals(201, new PrefectureParser().getPrefectureList(reply("1000", "{\"map\":{}}")).getCode());
		assertEquals(8000, users.UserLogin(NOT_JSON).getCode());
		assertEquals(8000, users.UserLogin(null).getCode());

		BaseAPI<List<Prefecture_Model>> coms = new PrefectureParser().getPrefectureList(
				reply("1000", "{\"list\":[{\"comId\":\"171\",\"comName\":\"烟台\"},{\"comId\":\"174\",\"comName\":\"栖霞\"}]}"));
		assertEquals(2, coms.getResultData().size());
		assertEquals("栖霞", coms.getResultData().get(1).getComName());

		// Unlike UserLogin, BaseModelParser accepts a 1000 reply with no d: ResultOK is true and
		// the data is null.
		BaseModelParser<Object> base = new BaseModelParser<Object>();
		BaseAPI<BaseApiData<Object>> checked = base.getResult(reply("1000", "{\"map\":{\"telNo\":\"13800000001\"},\"list\":[]}"));
		assertEquals("13800000001", checked.getResultData().getMap().get("telNo"));
		BaseAPI<BaseApiData<Object>> bare = base.getResult(reply("1000", null));
		assertTrue(bare.ResultOK());
		assertNull(bare.getResultData());

		// Each array element becomes one map, so the empty object still yields a row, just an
		// empty one.
		List<Map<String, String>> rows = new JsonHepler().resolveData("[{\"comId\":\"171\"},{}]");
		assertEquals(2, rows.size());
		assertEquals("171", rows.get(0).get("comId"));
		assertTrue(rows.get(1).isEmpty());
	}

	@Test
	public void filtersSortSuccessWarningNotJsonAndNoData() throws Exception {
		TypeToken<Response<Assetsa_Model, Object>> balance = new TypeToken<Response<Assetsa_Model, Object>>() {
		};
		BaseJsonFilter<Assetsa_Model, Object> filter = new BaseJsonFilter<Assetsa_Model, Object>();
		filter.SerializeResultData(reply("1000", "{\"map\":{\"balance\":500.0,\"availableBalance\":300.0},\"list\":[]}"), balance);
		assertTrue(filter.ResultOK());
		// A delta of 0 means availableBalance must come through exactly as 300.0.
		assertEquals(300.0, filter.getMap().getAvailableBalance(), 0);

		assertFails(402, "消息1002", () -> new BaseJsonFilter<Assetsa_Model, Object>().SerializeResultData(reply("1002", "{}"), balance));
		assertFails(401, null, () -> new BaseJsonFilter<Assetsa_Model, Object>().SerializeResultData(NOT_JSON, balance));
		assertFails(400, null, () -> new BaseJsonFilter<Assetsa_Model, Object>().SerializeResultData(null, balance));
		BaseJsonFilter<Assetsa_Model, Object> empty = new BaseJsonFilter<Assetsa_Model, Object>();
		// A 1000 header whose d has no map fails as 402 "Uncaught Exceptions", and the filter
		// stays not OK afterwards.
		assertFails(402, "Uncaught Exceptions", () -> empty.SerializeResultData(reply("1000", "{}"), balance));
		assertFalse(empty.ResultOK());

		BaseHeaderFilter header = new BaseHeaderFilter();
		// BaseHeaderFilter reads only h and returns it, so the content of d does not matter here.
		assertEquals("消息1000", header.SerializeResultData(reply("1000", "{}")).getMsg());
		assertTrue(header.ResultOK());
		assertFails(402, "消息1002", () -> new BaseHeaderFilter().SerializeResultData(reply("1002", null)));
		assertFails(401, null, () -> new BaseHeaderFilter().SerializeResultData(NOT_JSON));
		assertFails(400, null, () -> new BaseHeaderFilter().SerializeResultData(null));
	}

	/**
	 * Lets a lambda throw SerializeException so that assertFails can catch it and read its code.
	 */
	private interface Parse {
		void run() throws SerializeException;
	}

	private static void assertFails(int code, String msg, Parse parse) {
		try {
			parse.run();
			// fail sits inside the try, but its AssertionError is not a SerializeException, so a
			// parse that returns normally fails the test.
			fail("no SerializeException");
		} catch (SerializeException e) {
			assertEquals(code, e.getCode());
			// Passing null skips the message check in cases where only the code is being tested.
			if (msg != null)
				assertEquals(msg, e.getMsg());
		}
	}
}
