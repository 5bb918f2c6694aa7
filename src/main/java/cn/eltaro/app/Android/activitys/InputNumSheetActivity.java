/*
 * Collects a purchase quantity for one product and returns it to the caller. Product data arrives
 * in the "bundle" extra. initView shows price, stock and limits in one of three modes: logged in
 * with a sale price, logged in at the normal price, or logged out. onClick handles the keypad, the
 * step buttons, delete, correction, cancel and confirm. Every click stores the computed count in
 * resultNum and refreshes the total through updatePriceSum. Confirm passes resultNum through
 * autoCorrectNum and returns itemid and resultnum in a bundle with result code 1.
 */
package cn.eltaro.app.Android.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.utils.LiudaImageLoader;
import cn.eltaro.app.Android.utils.MathUtil;
import cn.eltaro.app.Android.utils.ToastUtil;
import cn.eltaro.app.Android.utils.ViewUtils;

/**
 * 键盘选择数量
 */
public class InputNumSheetActivity extends Activity implements View.OnClickListener {

	@ViewUtils.BindView(id = R.id.widget_inputnum_sure)
	private Button sureBtn;

	@ViewUtils.BindView(id = R.id.widget_inputnum_cancel)
	private Button cancelBtn;

	@ViewUtils.BindView(id = R.id.widget_inputnum_0)
	private Button num0;

	@ViewUtils.BindView(id = R.id.widget_inputnum_1)
	private Button num1;

	@ViewUtils.BindView(id = R.id.widget_inputnum_2)
	private Button num2;

	@ViewUtils.BindView(id = R.id.widget_inputnum_3)
	private Button num3;

	@ViewUtils.BindView(id = R.id.widget_inputnum_4)
	private Button num4;

	@ViewUtils.BindView(id = R.id.widget_inputnum_5)
	private Button num5;

	@ViewUtils.BindView(id = R.id.widget_inputnum_6)
	private Button num6;

	@ViewUtils.BindView(id = R.id.widget_inputnum_7)
	private Button num7;

	@ViewUtils.BindView(id = R.id.widget_inputnum_8)
	private Button num8;

	@ViewUtils.BindView(id = R.id.widget_inputnum_9)
	private Button num9;

	@ViewUtils.BindView(id = R.id.widget_inputnum_delete)
	private ImageButton deleteBtn;

	@ViewUtils.BindView(id = R.id.widget_inputnum_correct)
	private Button correctBtn;

	@ViewUtils.BindView(id = R.id.widget_inputnum_numtxt)
	private EditText numTxt;

	@ViewUtils.BindView(id = R.id.widget_inputnum_sumpricetxt)
	private TextView priceSumTxt;

	@ViewUtils.BindView(id = R.id.widget_inputnum_addbtn)
	private ImageButton addBtn;

	@ViewUtils.BindView(id = R.id.widget_inputnum_redubtn)
	private ImageButton reduBtn;

	@ViewUtils.BindView(id = R.id.widget_inputnum_numpicker)
	private LinearLayout numberPicker;

	@ViewUtils.BindView(id = R.id.widget_inputnum_img)
	private ImageView productImg;

	@ViewUtils.BindView(id = R.id.widget_inputnum_standedtxt)
	private TextView standedTxt;
	
	@ViewUtils.BindView(id = R.id.widget_inputnum_mutltxt)
	private TextView saleMutlTxt;
		
	@ViewUtils.BindView(id = R.id.widget_inputnum_limittxt)
	private TextView limitNumTxt;

	@ViewUtils.BindView(id = R.id.widget_inputnum_pricetxt)
	private TextView priceTxt;
	
	@ViewUtils.BindView(id = R.id.widget_inputnum_whsetxt)
	private TextView whseTxt;
	

	private Context mContext;

	/**
	 * Unit price shown and totalled when the user is not logged in.
	 */
	private double mPrice;

	private Intent intent;
	private LiudaImageLoader imageloader;

	private String standed;
	
	private String title;

	private int itemId;

	/**
	 * Starting count from the caller, which seeds both the text field and resultNum.
	 */
	private int currentNum;

	/**
	 * Step size for the plus and minus buttons and the base that autoCorrectNum rounds up to.
	 */
	private int saleMutl;

	/**
	 * Per-user cap, shown and applied only for sale items.
	 */
	private int limitNum;

	private double actPrice;

	private String productImgUrl;

	/**
	 * Stock for normal items. The plus button and the logged-out view also use it.
	 */
	private int saleWhse;

	private double price;

	/**
	 * Stock for sale items, used instead of saleWhse when isAct is true.
	 */
	private int actWhse;

	private boolean isAct; // 是否是特价商品

	/**
	 * Last count computed by onClick. The total and autoCorrectNum read this value, not the text
	 * field.
	 */
	private int resultNum;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_inputnum);
		// Set before getIntentData and initView because closeInputMethod and view binding both go
		// through it.
		mContext = this;
		getIntentData();
		initView();
	}

	private void getIntentData() {
		// A missing "bundle" extra makes the next line throw. Missing keys read as 0, false or
		// null.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		itemId = bundle.getInt("itemid");
		title = bundle.getString("title");
		price = bundle.getDouble("price");
		mPrice = bundle.getDouble("mprice");
		standed = bundle.getString("standed");
		currentNum = bundle.getInt("currentnum");
		isAct = bundle.getBoolean("isact");
		actPrice = bundle.getDouble("actprice");
		actWhse = bundle.getInt("actwhse");
		limitNum = bundle.getInt("limitnum");
		saleMutl = bundle.getInt("salemutl");
		saleWhse = bundle.getInt("salewhse");
		productImgUrl = bundle.getString("productimgurl");
	}

	private void initView() {
		closeInputMethod(); // 隐藏键盘
		intent = new Intent();
		imageloader = LiudaImageLoader.getInstance();
		// Fills the annotated fields, so every listener and setText below depends on this call
		// running first.
		ViewUtils.initBindView(mContext);
		sureBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		correctBtn.setOnClickListener(this);
		num0.setOnClickListener(this);
		num1.setOnClickListener(this);
		num2.setOnClickListener(this);
		num3.setOnClickListener(this);
		num4.setOnClickListener(this);
		num5.setOnClickListener(this);
		num6.setOnClickListener(this);
		num7.setOnClickListener(this);
		num8.setOnClickListener(this);
		num9.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		reduBtn.setOnClickListener(this);
		numTxt.setText(String.valueOf(currentNum));
		standedTxt.setText("规格:"+standed);
		saleMutlTxt.setText("销售基数:"+saleMutl);
		// Logged-in sale items show actPrice, the limit and actWhse. Other logged-in items show
		// price and saleWhse, and logged-out users see mPrice. When the limit row is hidden, the
		// two remaining rows get 14sp text.
		if (BaseApplication.get().getLoginStatus()) {
			if (isAct) {
				priceTxt.setText("￥" + actPrice);
				limitNumTxt.setText("单人限购:"+limitNum);
				whseTxt.setText("库存:"+actWhse);
			} else {
			    standedTxt.setTextSize(14);
			    saleMutlTxt.setTextSize(14);
				priceTxt.setText("￥" + price);
				limitNumTxt.setVisibility(View.GONE);
				whseTxt.setText("库存:"+saleWhse);
			}
		} else {
		    standedTxt.setTextSize(14);
			saleMutlTxt.setTextSize(14);
			priceTxt.setText("￥" + mPrice);
			limitNumTxt.setVisibility(View.GONE);
			whseTxt.setText("库存:"+saleWhse);
		}
		imageloader.setImage(productImgUrl, productImg);
		// Keeps the first total in step with the count shown.
		resultNum = currentNum;
		updatePriceSum();
	}

	@Override
	public void onClick(View v) {
		// Stays 0 for cancel and for any id not listed, and resultNum then takes that 0.
		int num = 0;
		// A new one is made for each click, and numProcess and delete build the new text in it.
		StringBuilder sb = new StringBuilder();
		switch (v.getId()) {
		case R.id.widget_inputnum_0:
			num = numProcess(0, numTxt.getText().toString(), sb);
			numTxt.setText(String.valueOf(num));
			break;
		case R.id.widget_inputnum_1:
			num = numProcess(1, numTxt.getText().toString(), sb);
			numTxt.setText(String.valueOf(num));
			break;
		case R.id.widget_inputnum_2:
			num = numProcess(2, numTxt.getText().toString(), sb);
			numTxt.setText(String.valueOf(num));
			break;
		case R.id.widget_inputnum_3:
			num = numProcess(3, numTxt.getText().toString(), sb);
			numTxt.setText(String.valueOf(num));
			break;
		case R.id.widget_inputnum_4:
			num = numProcess(4, numTxt.getText().toString(), sb);
			numTxt.setText(String.valueOf(num));
			break;
		case R.id.widget_inputnum_5:
			num = numProcess(5, numTxt.getText().toString(), sb);
			numTxt.setText(String.valueOf(num));
			break;
		case R.id.widget_inputnum_6:
			num = numProcess(6, numTxt.getText().toString(), sb);
			numTxt.setText(String.valueOf(num));
			break;
		case R.id.widget_inputnum_7:
			num = numProcess(7, numTxt.getText().toString(), sb);
			numTxt.setText(String.valueOf(num));
			break;
		case R.id.widget_inputnum_8:
			num = numProcess(8, numTxt.getText().toString(), sb);
			numTxt.setText(String.valueOf(num));
			break;
		case R.id.widget_inputnum_9:
			num = numProcess(9, numTxt.getText().toString(), sb);
			numTxt.setText(String.valueOf(num));
			break;
		case R.id.widget_inputnum_redubtn:
			// Subtracts a step only while the count stays above saleMutl. With a step of 6, 12
			// becomes 6, but 6 stays 6, and empty text gives 0.
			if (!numTxt.getText().toString().equals("")) {
				num = Integer.parseInt(numTxt.getText().toString());
				if (num > saleMutl) {
					num = num - saleMutl;
				}
			}
			numTxt.setText(String.valueOf(num));
			break;
		case R.id.widget_inputnum_addbtn:
			if (!numTxt.getText().toString().equals("")) {
				num = Integer.parseInt(numTxt.getText().toString());
				num = num + saleMutl;
				// A step past saleWhse is undone. With a step of 6 and stock of 15, 12 becomes 18
				// and then goes back to 12.
				if (num > saleWhse) {
					num = num - saleMutl;
				}
			}
			numTxt.setText(String.valueOf(num));
			break;
		case R.id.widget_inputnum_correct:
			// Rounds the last count rather than reparsing the text.
			num = autoCorrectNum(resultNum);
			numTxt.setText(String.valueOf(num));
			break;
		case R.id.widget_inputnum_delete:
			// Drops the last digit, so "125" becomes "12", and "5" becomes empty and then "0"
			// below.
			if (!numTxt.getText().toString().equals("")) {
				sb.append(numTxt.getText().toString());
				sb.deleteCharAt(numTxt.getText().toString().length() - 1);
			}
			if (sb.toString().equals("")) {
				sb.append(0);
			}
			numTxt.setText(sb.toString());
			num = Integer.valueOf(sb.toString());
			break;
		case R.id.widget_inputnum_cancel:
			finish();
			break;
		case R.id.widget_inputnum_sure:
			// Rounds before returning, and shows the toast even when the count was already valid.
			num = autoCorrectNum(resultNum);
			ToastUtil.show(mContext, "已自动校正数量!");
			Bundle surebundle = new Bundle();
			surebundle.putInt("itemid", itemId);
			surebundle.putInt("resultnum", num); // 返回最终结果
			intent.putExtra("bundle", surebundle);
			// The caller receives code 1 and reads "itemid" and "resultnum" from the "bundle"
			// extra.
			setResult(1, intent);
			finish();
			break;
		}
		// Runs after every branch, so the total always follows the new count.
		resultNum = num;
		updatePriceSum();
		BaseApplication.get().log.d("result: " + num);
	}

	/**
	 * This rounds up to the next multiple of saleMutl, then clamps. With saleMutl 6, 14 becomes
	 * 18. For sale items the count is capped at limitNum, then reduced by saleMutl if it is above
	 * actWhse. For other items it is reduced if it is above saleWhse. Exact multiples skip all
	 * limits, and 0 becomes saleMutl.
	 */
	private int autoCorrectNum(int resultnum) {
		int num = resultnum;
		// A saleMutl of 0 makes this modulo throw ArithmeticException, so it must be non-zero.
		int div = num % saleMutl; // 误差
		if (div != 0) {
			num = num - div + saleMutl;
			if (isAct) {
				// The cap can leave a count that is not a multiple. With limitNum 10 and a step of
				// 6, 8 rounds to 12 and then becomes 10.
				if (num >= limitNum) { // 大于限购数量
					num = limitNum;
				}
				if (num > actWhse) { // 大于活动库存数量
					num = num - saleMutl;
				}
			} else {
				if (num > saleWhse) { // 大于可分配库存数量
					num = num - saleMutl;
				}
			}
		}
		if (num == 0) {
			num = saleMutl;
		}
		return num;
	}

	/**
	 * Appends the pressed digit to the current text and caps the result at the stock in use. A
	 * lone "0" is replaced rather than extended, so 0 then 7 gives 7, and 12 then 3 gives 123.
	 * With actWhse 100, 12 then 5 gives 100 and a toast. Empty text ignores the digit and returns
	 * 0.
	 */
	private int numProcess(int numId, String numstr, StringBuilder sb) {
		int num = 0;
		if (!numstr.equals("")) {
			if (numstr.equals("0")) {
				sb.append(numId);
			} else {
				sb.append(numstr).append(numId);
			}
			num = Integer.parseInt(sb.toString());
			if (isAct) {
				if (num > actWhse) {
					num = actWhse;
					ToastUtil.show(mContext, "超出活动库存!");
				}
			} else {
				if (num > saleWhse) {
					num = saleWhse;
					ToastUtil.show(mContext, "超出库存!");
				}
			}
		}
		return num;
	}

	/**
	 * 更新总金额
	 */
	private void updatePriceSum() {
		// Uses the same three-way unit price as initView, multiplies it by resultNum and rounds
		// with scale 2 through MathUtil. For example, 12.5 times 3 gives 37.5 before formatting.
		if (BaseApplication.get().getLoginStatus()) {
			if (isAct) {
				priceSumTxt.setText("￥" + MathUtil.format(MathUtil.round(MathUtil.mul(actPrice, resultNum), 2)));
			} else {
				priceSumTxt.setText("￥" + MathUtil.format(MathUtil.round(MathUtil.mul(price, resultNum), 2)));
			}
		} else {
			priceSumTxt.setText("￥" + MathUtil.format(MathUtil.round(MathUtil.mul(mPrice, resultNum), 2)));
		}
	}

	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when some view holds focus. With none, nothing happens.
		if (imm.isActive()) {
			View focusView = ((Activity) mContext).getCurrentFocus();
			if (focusView != null) {
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			}
		}
	}

}
