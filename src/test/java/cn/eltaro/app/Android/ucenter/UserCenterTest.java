/*
 * Opens the user-centre tab after logging in, checks the account text, and checks that each entry
 * starts its screen. It then walks through changing the avatar. pickAvatar writes a PNG into the
 * DCIM folder, taps the avatar, picks "图库" in the sheet, plays ImagePickActivity through a gallery
 * result, and hands its result back to the main activity. Success needs the eltaro/temp/ folder:
 * the crop is saved there as header.jpg and uploaded, and the server keeps a file name in avatar
 * that it serves under img/.
 */
package cn.eltaro.app.Android.ucenter;

import static cn.eltaro.app.Android.AppHost.clickText;
import static cn.eltaro.app.Android.AppHost.login;
import static cn.eltaro.app.Android.AppHost.opened;
import static cn.eltaro.app.Android.AppHost.text;
import static cn.eltaro.app.Android.AppHost.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.eltaro.app.Android.AppHost;
import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.activitys.*;
import cn.eltaro.app.Android.utils.FileUtils;

/** Jobs 33 and 34: the user centre and changing the avatar. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	@Test
	public void userCentreShowsAccountAndOpensEachScreen() {
		AppHost.restartServer();
		View centre = userCentre();
		assertEquals("张三便利店", text(centre, R.id.shopname));
		assertEquals("山东省烟台市芝罘区幸福街道幸福路1号", text(centre, R.id.address));
		ImageView icon = (ImageView) centre.findViewById(R.id.shopicon);
		// The shop icon loads asynchronously, so the clicks wait for it.
		AppHost.idleUntil(() -> icon.getDrawable() != null);
		// ids and screens are parallel arrays, and each index pairs a button with the screen it
		// must open.
		int[] ids = { R.id.btn_order, R.id.mycollect, R.id.btn_myassets, R.id.btn_myaddress, R.id.btn_customservice,
				R.id.btn_feedback, R.id.btn_aboutus, R.id.btn_settings };
		Class<?>[] screens = { MyOrderActivity.class, MyCollectActivity.class, MyAssetsActivity.class,
				MyAddressActivity.class, CustomerServiceActivity.class, FeedBackActivity.class, AboutUSActivity.class,
				SettingActivity.class };
		for (int i = 0; i < ids.length; i++) {
			centre.findViewById(ids[i]).performClick();
			// Each click is checked by its started screen's simple name followed by a space, so a
			// name that is a prefix of another cannot match by accident.
			assertTrue(opened((Activity) centre.getContext()).startsWith(screens[i].getSimpleName() + " "));
		}
	}

	@Test
	public void userWithoutAddressSeesNoAddressText() {
		// Once the first address row is removed, the user has no address and the placeholder text
		// shows.
		AppHost.restartServer().data().getAsJsonArray("addresses").remove(0);
		assertEquals("暂无地址", text(userCentre(), R.id.address));
	}

	@Test
	public void avatarFromGalleryIsCroppedSavedAndUploaded() throws Exception {
		AppHost.restartServer();
		View centre = userCentre();
		// The temp folder is made first; avatarFailures shows that without it nothing is saved or
		// sent.
		FileUtils.getInstance().createSDDir("eltaro/temp/");
		pickAvatar(centre, 300, 200);
		toast("头像上传成功");
		File header = new File(FileUtils.getInstance().getSDPATH() + "eltaro/temp/header.jpg");
		Bitmap saved = BitmapFactory.decodeFile(header.getPath());
		// The 300 x 200 source comes out as a 200 x 200 crop.
		assertEquals(200, saved.getWidth());
		assertEquals(200, saved.getHeight());
		JsonObject user = AppHost.server().data().getAsJsonArray("users").get(0).getAsJsonObject();
		URL stored = new URL(AppHost.server().baseUrl() + "img/" + user.get("avatar").getAsString());
		// The bytes the server stored are the same as the saved crop.
		assertArrayEquals(Files.readAllBytes(header.toPath()), stored.openStream().readAllBytes());
		ImageView icon = (ImageView) centre.findViewById(R.id.shopicon);
		// On success the icon shows the new 200-pixel bitmap.
		assertEquals(200, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void avatarFailures() throws Exception {
		AppHost.restartServer();
		View centre = userCentre();
		// no temp folder (AppStart makes it): the crop cannot be saved and nothing is sent
		pickAvatar(centre, 120, 160);
		assertEquals("更换头像失败！", ShadowToast.getTextOfLatestToast());
		// The failed save leaves the server's avatar as an empty string.
		assertEquals("", AppHost.server().data().getAsJsonArray("users").get(0).getAsJsonObject().get("avatar").getAsString());
		// the server has lost the session: its message is shown
		FileUtils.getInstance().createSDDir("eltaro/temp/");
		// The restarted server no longer knows the app's session, so the upload is refused with
		// the server's message.
		AppHost.restartServer();
		pickAvatar(centre, 120, 160);
		toast("用户已离线");
	}

	/** Taps the avatar, "图库" in the sheet, has the gallery return a w x h picture, taps OK, hands the result back. */
	private static void pickAvatar(View centre, int w, int h) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A filled bitmap saved as PNG gives the gallery result a real, decodable file.
		b.eraseColor(0xff3366cc);
		File photo = new File(FileUtils.getInstance().createSDDir("DCIM"), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Activity main = (Activity) centre.getContext();
		centre.findViewById(R.id.shopicon).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图库");
		IntentForResult sheet = shadowOf(main).getNextStartedActivityForResult();
		// The sheet passes action 1 for the gallery choice.
		assertEquals(1, sheet.intent.getIntExtra("action", 0));
		// The sheet's intent is used to build ImagePickActivity by hand, since Robolectric records
		// the start but does not launch it.
		ImagePickActivity pick = Robolectric.buildActivity(ImagePickActivity.class, sheet.intent).setup().get();
		IntentForResult gallery = shadowOf(pick).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// The gallery answers with the file's URI, as a picker would.
		shadowOf(pick).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		pick.findViewById(R.id.imgpick_ok_btn).performClick();
		assertTrue(pick.isFinishing());
		// The result goes back against the same sheet intent, so the main activity matches it to
		// its request.
		shadowOf(main).receiveResult(sheet.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
	}

	/** Logged in as zhangsan (on a server the caller has restarted), the user-centre tab's view. */
	static View userCentre() {
		login("zhangsan", "123456");
		MainFramentActivity main = AppHost.start(MainFramentActivity.class, new Intent());
		main.findViewById(R.id.ucenter_menu).performClick();
		// An always-true condition lets the tab switch run before the fragment is read.
		AppHost.idleUntil(() -> true);
		// Tab index 4 is the user-centre fragment opened by ucenter_menu.
		return AppHost.tab(main, 4).getView();
	}
}
