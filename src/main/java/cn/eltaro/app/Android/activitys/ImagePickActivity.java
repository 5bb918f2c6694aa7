/*
 * Gets one image from the camera or from a content picker, shows it in the clipping view, and
 * returns the clipped square as a JPEG file. onCreate opens the source at once, and
 * onActivityResult decodes the result at reduced size into pickImg. The OK button clips the image,
 * writes a fixed file and finishes with its path in the "filePath" extra. A cancel from the
 * source, or the return button, finishes with RESULT_CANCELED. Both bitmaps are kept in fields so
 * that onDestroy can recycle them.
 */
package cn.eltaro.app.Android.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.utils.FileUtils;
import cn.eltaro.app.Android.utils.MediaFileUtils;
import cn.eltaro.app.Android.utils.ViewUtils;
import cn.eltaro.app.Android.widgets.ClipQuareImageView;

import java.io.FileOutputStream;

public class ImagePickActivity extends Activity implements View.OnClickListener {

	@ViewUtils.BindView(id = R.id.cameraback_imgview) // 裁剪图片
	private ClipQuareImageView pickImg;

	@ViewUtils.BindView(id = R.id.imgpick_return_btn) // 取消按钮
	private Button returnBtn;

	@ViewUtils.BindView(id = R.id.imgpick_ok_btn) // 确定按钮
	private Button okBtn;

	/**
	 * Request codes that let onActivityResult tell a picker result from a camera result.
	 */
	private static final int ACTIVITY_PICKLOCAL = 100;
	private static final int ACTIVITY_PICKCAMERA = 101;
	private Bitmap bitmap;
	private Bitmap clipbitmap;
	private int action;
	/**
	 * Set only in the camera branch, because the camera result is read back from this URI and not
	 * from the result Intent.
	 */
	private Uri imgUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pick);
		ViewUtils.initBindView(this);
		okBtn.setOnClickListener(this);
		returnBtn.setOnClickListener(this);
		// A missing extra gives 0, so the camera is the default, and any non-zero value opens the
		// picker.
		action = getIntent().getIntExtra("action", 0); // 0为照相 1为本地
		if (action == 0) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			imgUri = MediaFileUtils.getOutMediaUri(1);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			startActivityForResult(intent, ACTIVITY_PICKCAMERA);
		} else {
			// 设置Intent
			Intent i = new Intent();
			i.setType("image/*");
			i.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(i, ACTIVITY_PICKLOCAL);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BaseApplication.get().log.d("resultCode: " + resultCode);
		BaseApplication.get().log.d("requestCode: " + requestCode);
		BaseApplication.get().log.d("resultOK: " + Activity.RESULT_OK);
		BaseApplication.get().log.d("resultCancle: " + Activity.RESULT_CANCELED);
		// Result codes other than OK and CANCELED are ignored and leave this screen open with an
		// empty clip view.
		if (resultCode == RESULT_OK) {
			if (requestCode == ACTIVITY_PICKLOCAL) {
				try {
					// A null result Intent or a path that cannot be resolved throws here and ends
					// in the toast below.
					String photopathString = MediaFileUtils.getBitmapRealPath(this, data.getData()); // 获取相片真实路径
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first decode only fills outWidth and outHeight, so the sample size can
					// be chosen before any pixels are loaded.
					options.inJustDecodeBounds = true;

					BitmapFactory.decodeFile(photopathString, options);// 加载位图,仅仅将尺寸加载进内存，不加载图片
					BaseApplication.get().log.d("options width: " + options.outWidth);
					BaseApplication.get().log.d("options height: " + options.outHeight);
					// Aims for a width of about 200 pixels. A photo 1000 pixels wide gives 5, and
					// anything under 200 wide gives 0, which the decoder treats as 1, so the image
					// is loaded at full size.
					options.inSampleSize = (options.outWidth / 200);// 这里作采样

					// RGB_565 uses 2 bytes per pixel and drops alpha, which halves memory compared
					// with ARGB_8888.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inJustDecodeBounds = false;

					bitmap = BitmapFactory.decodeFile(photopathString, options);

					BaseApplication.get().log.d("options width: " + options.outWidth);
					BaseApplication.get().log.d("options height: " + options.outHeight);

					pickImg.setImageBitmap(bitmap);

				} catch (Exception e) {
					Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
				}
			}
			// Same two-pass decode as the picker branch, with the path taken from imgUri.
			if (requestCode == ACTIVITY_PICKCAMERA) {
				try {
					String photopathString = MediaFileUtils.getBitmapRealPath(this, imgUri); // 获取相片真实路径
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;

					BitmapFactory.decodeFile(photopathString, options);// 加载位图,仅仅将尺寸加载进内存，不加载图片
					BaseApplication.get().log.d("options width: " + options.outWidth);
					BaseApplication.get().log.d("options height: " + options.outHeight);
					options.inSampleSize = (options.outWidth / 200);// 这里作采样

					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inJustDecodeBounds = false;

					bitmap = BitmapFactory.decodeFile(photopathString, options);

					pickImg.setImageBitmap(bitmap);

				} catch (Exception e) {
					Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Backing out of the camera or picker closes this screen too. No result is set, so the
		// caller sees the default RESULT_CANCELED.
		if (resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgpick_return_btn:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.imgpick_ok_btn:
			// Kept in a field so that onDestroy recycles it.
			clipbitmap = pickImg.clip();
			Intent intent = new Intent();
			String dirPath = FileUtils.getInstance().getSDPATH() + "eltaro/temp/";
			try {
				FileOutputStream fos;
				// The name is always the same, so each save overwrites the last one. The
				// eltaro/temp directory must already exist, or the stream constructor throws.
				fos = new FileOutputStream((dirPath + "header.jpg"));
				clipbitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.close();
			} catch (Exception e) {
				// Code 1, which equals RESULT_FIRST_USER, signals a write failure, and the return
				// skips adding the path.
				setResult(1, intent);
				BaseApplication.get().log.d(e.getMessage());
				finish();
				return;
			}
			intent.putExtra("filePath", dirPath + "header.jpg");
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the pixel memory without waiting for the garbage collector.
		if (bitmap != null) {
			bitmap.recycle();
		}
		if (clipbitmap != null) {
			clipbitmap.recycle();
		}
	}
}
