/*
 * Connects CheckPhoneNumActivity's four @Bind fields to their layout views. bind looks up each id
 * with findRequiredView, which fails when the view is absent, and casts it to the field type with
 * castView. unbind sets the same fields back to null.
 */
package cn.eltaro.app.Android.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.widgets.TimerTextView;

public class CheckPhoneNumActivity$$ViewBinder<T extends CheckPhoneNumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is not found in
    // source.
    view = finder.findRequiredView(source, R.id.phonenum, "field 'phonenum'");
    target.phonenum = finder.castView(view, R.id.phonenum, "field 'phonenum'");
    view = finder.findRequiredView(source, R.id.edt_valuecode, "field 'edtValuecode'");
    target.edtValuecode = finder.castView(view, R.id.edt_valuecode, "field 'edtValuecode'");
    view = finder.findRequiredView(source, R.id.txt_sendvaluecode, "field 'txtSendvaluecode'");
    target.txtSendvaluecode = finder.castView(view, R.id.txt_sendvaluecode, "field 'txtSendvaluecode'");
    view = finder.findRequiredView(source, R.id.valuephonenum, "field 'valuephonenum'");
    target.valuephonenum = finder.castView(view, R.id.valuephonenum, "field 'valuephonenum'");
  }

  /**
   * Clears exactly the four fields that bind set, so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.phonenum = null;
    target.edtValuecode = null;
    target.txtSendvaluecode = null;
    target.valuephonenum = null;
  }
}
