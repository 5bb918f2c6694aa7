package cn.eltaro.app.Android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The price arithmetic the cart, order and balance screens show and send, and the input and link checks. */
@RunWith(RobolectricTestRunner.class)
public class PriceAndInputRulesTest {

	@Test
	public void pricesAreDecimalAndRoundHalfUp() {
		// binary doubles would give 0.30000000000000004, 14.100000000000001, 2.67 and 1.0
		assertEquals(0.3, MathUtil.add(0.1, 0.2), 0);
		assertEquals(14.1, MathUtil.mul(2.35, 6), 0);
		assertEquals(2.68, MathUtil.round(2.675, 2), 0);
		assertEquals(1.01, MathUtil.round(1.005, 2), 0);
		assertEquals(0.126, MathUtil.round(0.1255, 3), 0);
		assertEquals(-2.68, MathUtil.round(-2.675, 2), 0);
		// two decimals, grouped: the balance "50.00" is sent to the server as it is shown
		assertEquals("50.00", MathUtil.format(50));
		assertEquals("0.00", MathUtil.format(0));
		assertEquals("0.01", MathUtil.format(0.005));
		assertEquals("1,234.50", MathUtil.format(1234.5));
		assertEquals("1,234,567.90", MathUtil.format(1234567.895));
	}

	@Test
	public void inputChecksAndLinks() {
		assertTrue(Reg.isMobile("13800000001"));
		for (String bad : new String[] { "1380000000", "138000000011", "23800000001", "1380000000a", "", null })
			assertFalse(bad, Reg.isMobile(bad));
		assertTrue(Reg.isNumber("012345"));
		for (String bad : new String[] { "01234a", " 12345", "", null })
			assertFalse(bad, Reg.isNumber(bad));
		assertTrue(Reg.isPwd("123456"));
		for (String bad : new String[] { "12345", "123 456", "123456789012345678901", null })
			assertFalse(bad, Reg.isPwd(bad));
		assertTrue(Reg.isUsername("zhangsan"));
		for (String bad : new String[] { "1zhang", "zh", "zhang san", null })
			assertFalse(bad, Reg.isUsername(bad));
		// a scanned product QR code opens the product; a barcode searches
		String qr = "http://www.shop.example/shop_as/ShowItemDetail?itemId=1001";
		assertTrue(Reg.isURL(qr));
		assertFalse(Reg.isURL("6901234567892"));
		assertEquals("1001", Reg.getProductID(qr));
		assertNull(Reg.getProductID("http://www.shop.example/"));
		// ad links: each kind the home screen routes, with the parameter it reads
		assertEquals("11", param("CATALOG?catId=11", "CATALOG", "catId"));
		assertEquals("1001", param(qr, "ShowItemDetail", "itemId"));
		assertEquals("012", param("TOTPAGE?typeId=012", "TOTPAGE", "typeId"));
		assertEquals("牛奶", param("KEYWORD?keyWord=%E7%89%9B%E5%A5%B6", "KEYWORD", "keyWord"));
		Map<String, Object> web = Reg.getAdsURI("http://127.0.0.1/notice.html");
		assertEquals("http://127.0.0.1/notice.html", web.get("url"));
		assertEquals(1, web.size());
	}

	@SuppressWarnings("unchecked")
	private static String param(String link, String type, String key) {
		Map<String, Object> map = Reg.getAdsURI(link);
		assertEquals(link, 1, map.size());
		return ((Map<String, String>) map.get(type)).get(key);
	}
}
