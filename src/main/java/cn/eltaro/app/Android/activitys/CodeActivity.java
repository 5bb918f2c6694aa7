/*
 * Handles barcode scans on top of CaptureActivity. handleDecode gets the decoded text, shows a
 * progress dialog, and passes the text to this class's own HandlerHelper with what 1.
 * handlerhelperlistener sends URL text to ProductInfoActivity with the extracted product id, and
 * any other text to MySearchListActivity as a barcode search, then finishes. The dialog pd is
 * shared: handleDecode creates it and the listener closes it.
 */
package cn.eltaro.app.Android.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.Reg;

import com.google.zxing.Result;

public class CodeActivity extends CaptureActivity {

    private Context context;
    /**
     * Created in onCreate, so handleDecode relies on onCreate having run before any scan arrives.
     */
    private HandlerHelper handlerhelper;
    private Intent intent;
    private ProgressDialog pd;

    /**
     * COMEFROM is 0 for the product-detail route and 1 for the barcode search.
     */
    private static final String COMEFROM = "comefrom";
    private static final String ITEMID = "itemid";
    private static final String BUNDLE_DATA = "bundle";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        handlerhelper = new HandlerHelper();
        handlerhelper.setOnHandlerListener(handlerhelperlistener);
    }

    /**
     * Handler scan result
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // Shown before routing and closed by the handler once the message is handled, or at
        // once when the scan holds no text.
        pd = ProgressDialog.show(context, getResources().getString(
                R.string.message_title), getResources().getString(
                R.string.message_info));
        // An empty scan sends no message, so the dialog is closed here instead of by the listener.
        if(!result.getText().equals("")){
        handlerhelper.onHandler(result.getText(),1);
        }else{
            pd.dismiss();
        }
    }

    /**
     * Passes type as the Toast duration; 0 is LENGTH_SHORT and 1 is LENGTH_LONG.
     */
    private void CustomToast(String text, int type) {
        Toast.makeText(this, text, type).show();
    }

    private HandlerHelper.OnHandlerListener handlerhelperlistener = new HandlerHelper.OnHandlerListener() {

        @Override
        public void sendMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 商品链接打开详情，否则按条码搜索
                    Bundle bundle = new Bundle();
                    if (Reg.isURL(CharUtils.ConvertString(msg.obj.toString()))) {
                        // The product id is pulled out of the scanned URL by Reg.getProductID and
                        // normalised with CharUtils.ConvertString.
                        String itemId = CharUtils.ConvertString(Reg.getProductID(msg.obj
                                .toString()));
                        bundle.putInt(COMEFROM, 0);
                        bundle.putString(ITEMID, itemId);
                        intent = new Intent(context,
                                ProductInfoActivity.class);
                        // The detail screen gets the bundle nested under "bundle", while the
                        // search screen gets its keys flattened by putExtras, so the two receivers
                        // read them differently.
                        intent.putExtra(BUNDLE_DATA, bundle);
                    } else {
                        bundle.putString("barcode",
                                CharUtils.ConvertString(msg.obj.toString()));
                        bundle.putInt(COMEFROM, 1);
                        intent = new Intent(context,
                                MySearchListActivity.class);
                        intent.putExtras(bundle);
                    }
                    CodeActivity.this.startActivity(intent);
                    CodeActivity.this.finish();
                    break;
                default:
                    break;
            }
            // Runs for every message after the switch, closing the dialog even after finish has
            // been called.
            pd.dismiss();
        }
    };

    /**
     * These lifecycle overrides only call through to the scanner superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
