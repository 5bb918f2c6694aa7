/*
 * Wires the register screen's eight widgets into the activity's fields and clears them again. bind
 * looks up each view by id in the given source, casts it to the type of the field it fills and
 * assigns it. unbind nulls the same eight fields. bind must run before the activity touches any of
 * these fields, and after unbind they are null again.
 */
package cn.eltaro.app.Android.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.widgets.TimerTextView;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field and only appears in the error raised when the id is
    // missing or the cast fails, so it should match the field it describes.
    view = finder.findRequiredView(source, R.id.register_username, "field 'registerUsername'");
    target.registerUsername = finder.castView(view, R.id.register_username, "field 'registerUsername'");
    view = finder.findRequiredView(source, R.id.register_phonenum, "field 'registerPhonenum'");
    target.registerPhonenum = finder.castView(view, R.id.register_phonenum, "field 'registerPhonenum'");
    view = finder.findRequiredView(source, R.id.register_valuecode, "field 'registerValuecode'");
    target.registerValuecode = finder.castView(view, R.id.register_valuecode, "field 'registerValuecode'");
    view = finder.findRequiredView(source, R.id.txt_sendvaluecode, "field 'txtSendvaluecode'");
    target.txtSendvaluecode = finder.castView(view, R.id.txt_sendvaluecode, "field 'txtSendvaluecode'");
    view = finder.findRequiredView(source, R.id.register_email, "field 'registerEmail'");
    target.registerEmail = finder.castView(view, R.id.register_email, "field 'registerEmail'");
    view = finder.findRequiredView(source, R.id.register_pwd, "field 'registerPwd'");
    target.registerPwd = finder.castView(view, R.id.register_pwd, "field 'registerPwd'");
    view = finder.findRequiredView(source, R.id.register_repwd, "field 'registerRepwd'");
    target.registerRepwd = finder.castView(view, R.id.register_repwd, "field 'registerRepwd'");
    view = finder.findRequiredView(source, R.id.register_nextstep, "field 'registerNextstep'");
    // castView takes its result type from the field, here Button, so a layout that puts another
    // widget type under this id fails at bind time rather than later.
    target.registerNextstep = finder.castView(view, R.id.register_nextstep, "field 'registerNextstep'");
  }

  @Override public void unbind(T target) {
    // Only the activity's references are dropped; the views themselves and any listeners set on
    // them are not touched.
    target.registerUsername = null;
    target.registerPhonenum = null;
    target.registerValuecode = null;
    target.txtSendvaluecode = null;
    target.registerEmail = null;
    target.registerPwd = null;
    target.registerRepwd = null;
    target.registerNextstep = null;
  }
}
