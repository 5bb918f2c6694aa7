/*
 * Wires the password-reset screen's text field and button into the activity's fields, and clears
 * them again. bind looks up each view by id, failing with the quoted field name if it is missing,
 * then casts it into the field; unbind nulls both fields.
 */
package cn.eltaro.app.Android.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.eltaro.app.Android.R;

public class GetLostPwdActivity$$ViewBinder<T extends cn.eltaro.app.Android.activitys.GetLostPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ext_newpassword, "field 'extNewpassword'");
    target.extNewpassword = finder.castView(view, R.id.ext_newpassword, "field 'extNewpassword'");
    view = finder.findRequiredView(source, R.id.btn_setnewpwd, "field 'btnSetnewpwd'");
    target.btnSetnewpwd = finder.castView(view, R.id.btn_setnewpwd, "field 'btnSetnewpwd'");
  }

  @Override
  public void unbind(T target) {
    // Releases the view references so the activity no longer holds them after unbinding.
    target.extNewpassword = null;
    target.btnSetnewpwd = null;
  }
}
