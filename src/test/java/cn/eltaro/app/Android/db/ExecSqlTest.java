package cn.eltaro.app.Android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.eltaro.app.Android.models.AppSettings_Model;
import cn.eltaro.app.Android.models.Prefecture_Model;
import cn.eltaro.app.Android.models.UserInfo_Model;

/** The local tables the start, login, logout, settings, city choice and search rest on. */
@RunWith(RobolectricTestRunner.class)
public class ExecSqlTest {

	private static ExecSql sql() {
		return ExecSql.getExecSql(RuntimeEnvironment.getApplication());
	}

	@Test
	public void userIsSavedUpdatedAndLoggedOut() {
		sql().addUser(user("zhangsan", "171", "123456", "张三便利店"));
		UserInfo_Model saved = sql().getUser();
		assertEquals("zhangsan", saved.getLoginId());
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
		// logout forgets the password only
		assertTrue(sql().UserLogOut(saved));
		assertEquals("", sql().getUser().getPassword());
		assertEquals("zhangsan", sql().getUser().getLoginId());
		// another user replaces the first
		sql().addUser(user("lisi", "174", "654321", "李四超市"));
		assertEquals("lisi", sql().getUser().getLoginId());
		assertEquals("654321", sql().getUser().getPassword());
	}

	@Test
	public void baseConfigIsOneRow() {
		assertNull(sql().getBaseConfig());
		sql().addBaseConfig(new AppSettings_Model());
		AppSettings_Model config = sql().getBaseConfig();
		assertEquals(0, config.getYd());
		assertEquals(1, config.getPullmessage());
		config.setYd(1);
		config.setLocation("174");
		config.setPullmessage(0);
		assertTrue(sql().updateBaseConfig(config));
		config = sql().getBaseConfig();
		assertEquals(1, config.getYd());
		assertEquals(0, config.getPullmessage());
		assertEquals("174", config.getLocation());
		config.setLocation(null);
		sql().updateBaseConfig(config);
		assertEquals("174", sql().getBaseConfig().getLocation());
	}

	@Test
	public void prefecturesAndSearchHistoryHoldNoDuplicates() {
		sql().addPrefecture(prefecture("171", "烟台"));
		sql().addPrefecture(prefecture("174", "栖霞"));
		sql().addPrefecture(prefecture("171", "烟台"));
		List<Prefecture_Model> list = sql().getPrefectureList();
		assertEquals(2, list.size());
		assertEquals("174", list.get(0).getComId());
		assertEquals("栖霞", sql().getPrefectureInfo("174").getComName());
		assertNull(sql().getPrefectureInfo("999"));
		sql().clearPrefecture();
		assertEquals(0, sql().getPrefectureList().size());

		sql().addSearchHistory("牛奶");
		sql().addSearchHistory("白酒");
		sql().addSearchHistory("牛奶");
		List<Map<String, String>> history = sql().getSearchHistoryList();
		assertEquals(2, history.size());
		assertEquals("白酒", history.get(0).get("keyword"));
		assertEquals("牛奶", history.get(1).get("keyword"));
		sql().clearSearchHistory();
		assertEquals(0, sql().getSearchHistoryList().size());
	}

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
