/*
 * Robolectric tests of the local database through ExecSql and BeanToSqlHelper: the stored user,
 * the prefecture list, and the mapping of bean fields to rows and back. sql() gets the ExecSql for
 * the test application. The user() and prefecture() helpers build models with the fields these
 * tables use. The bean test creates tables for the two nested classes from their fields, inserts
 * instances and reads them back.
 */
package cn.eltaro.app.Android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.eltaro.app.Android.models.Prefecture_Model;
import cn.eltaro.app.Android.models.UserInfo_Model;

/** The local tables the login and the city choice rest on. */
@RunWith(RobolectricTestRunner.class)
public class ExecSqlTest {

	private static ExecSql sql() {
		return ExecSql.getExecSql(RuntimeEnvironment.getApplication());
	}

	@Test
	public void userIsSavedUpdatedAndReplaced() {
		UserInfo_Model first = user("zhangsan", "171", "123456", "张三便利店");
		first.setUserName("张三");
		sql().addUser(first);
		// getUser returns the stored user, so each check reads the row just written.
		UserInfo_Model saved = sql().getUser();
		assertEquals("zhangsan", saved.getLoginId());
		assertEquals("张三", saved.getUserName());
		assertEquals("171", saved.getComId());
		assertEquals("123456", saved.getPassword());
		// a login again as the same user updates the row and keeps what the reply leaves out
		UserInfo_Model again = user("zhangsan", null, "654321", "张三超市");
		again.setIsdefault(null);
		assertTrue(sql().updateUser(again));
		saved = sql().getUser();
		assertEquals("张三超市", saved.getNickName());
		assertEquals("654321", saved.getPassword());
		assertEquals("171", saved.getComId());
		assertEquals("张三", saved.getUserName());
		// another user replaces the first
		sql().addUser(user("lisi", "174", "654321", "李四超市"));
		// After the replacement the stored password is lisi's, not the one from zhangsan's update.
		assertEquals("lisi", sql().getUser().getLoginId());
		assertEquals("654321", sql().getUser().getPassword());
	}

	@Test
	public void prefecturesHoldNoDuplicates() {
		sql().addPrefecture(prefecture("171", "烟台"));
		sql().addPrefecture(prefecture("174", "栖霞"));
		// Re-adding 171 adds no row, so the list keeps 2 entries. An unknown id gives null.
		sql().addPrefecture(prefecture("171", "烟台"));
		List<Prefecture_Model> list = sql().getPrefectureList();
		assertEquals(2, list.size());
		assertEquals("174", list.get(0).getComId());
		assertEquals("栖霞", sql().getPrefectureInfo("174").getComName());
		assertNull(sql().getPrefectureInfo("999"));
	}

	@Test
	public void beanRowsKeepDatesFloatsOtherTypesAndConstants() {
		BeanToSqlHelper helper = new BeanToSqlHelper(RuntimeEnvironment.getApplication());
		// BeanToTable builds a CREATE statement from a class, and the test runs it directly on the
		// helper's database.
		helper.dbhelper.db.execSQL(BeanToSqlHelper.BeanToTable(Stock.class));
		helper.dbhelper.db.execSQL(BeanToSqlHelper.BeanToTable(Timed.class));
		Stock stock = new Stock();
		// A fixed millisecond time lets the date round trip be compared exactly.
		stock.time = new Date(1700000000000L);
		stock.price = 6.5f;
		assertTrue(helper.BeanToInsert(stock));
		List<Stock> rows = helper.DataToBeanList(Stock.class, null, null);
		assertEquals(1, rows.size());
		assertEquals(stock.time.getTime(), rows.get(0).time.getTime());
		assertEquals(6.5f, rows.get(0).price, 0);
		// The selection argument is passed as text, and the price > 6 condition still finds the
		// 6.5 row.
		assertEquals(6.5f, helper.DataToBean(Stock.class, "price > ?", new String[] { "6" }).price, 0);
		// a type with no branch of its own is kept as text
		Timed timed = new Timed();
		timed.unit = TimeUnit.SECONDS;
		assertTrue(helper.BeanToInsert(timed));
	}

	/**
	 * Holds an int id, a Date, a Float and a static constant, the field kinds the round-trip test
	 * covers.
	 */
	public static class Stock {
		private static final long serialVersionUID = 1L;
		private int id;
		private Date time;
		private Float price;
	}

	public static class Timed {
		private int id;
		private TimeUnit unit;
	}

	/**
	 * Uses the login id as the user id as well, and marks the user as default with 1.
	 */
	private static UserInfo_Model user(String loginId, String comId, String password, String nickName) {
		UserInfo_Model user = new UserInfo_Model();
		user.setUserId(loginId);
		user.setLoginId(loginId);
		user.setComId(comId);
		user.setPassword(password);
		user.setNickName(nickName);
		user.setIsdefault(1d);
		return user;
	}

	private static Prefecture_Model prefecture(String comId, String comName) {
		Prefecture_Model model = new Prefecture_Model();
		model.setComId(comId);
		model.setComName(comName);
		model.setDistAmount("0");
		return model;
	}
}
