/*
 * Binds the registration form's twelve views into a RegisterStep2Activity and releases them again.
 * bind looks up each view by its resource id under source through the Finder, casts it to the type
 * of the target field and stores it; unbind nulls the same fields. bind has to run before the
 * activity touches any of these fields, which RegisterStep2Activity.initView does through
 * ButterKnife.bind(this).
 */
package cn.eltaro.app.Android.activitys;

import android.view.View;

import butterknife.ButterKnife;

import cn.eltaro.app.Android.R;

/**
 * The type parameter lets the binder serve RegisterStep2Activity or any subclass. It writes
 * straight to the activity's package-private fields, so those fields must stay visible to this
 * package.
 */
public class RegisterStep2Activity$$ViewBinder<T extends RegisterStep2Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a view id missing from source makes findRequiredView fail instead
   * of leaving the field null; the quoted string names the field in that failure. The view local
   * is reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_nickname, "field 'registerNickname'");
    target.registerNickname = finder.castView(view, R.id.register_nickname, "field 'registerNickname'");
    view = finder.findRequiredView(source, R.id.register_shoptype, "field 'registerShoptype'");
    target.registerShoptype = finder.castView(view, R.id.register_shoptype, "field 'registerShoptype'");
    view = finder.findRequiredView(source, R.id.register_contectmember, "field 'registerContectmember'");
    target.registerContectmember = finder.castView(view, R.id.register_contectmember, "field 'registerContectmember'");
    view = finder.findRequiredView(source, R.id.register_contectphonenum, "field 'registerContectphonenum'");
    target.registerContectphonenum = finder.castView(view, R.id.register_contectphonenum, "field 'registerContectphonenum'");
    view = finder.findRequiredView(source, R.id.register_city, "field 'registerCity'");
    target.registerCity = finder.castView(view, R.id.register_city, "field 'registerCity'");
    view = finder.findRequiredView(source, R.id.register_adress, "field 'registerAdress'");
    target.registerAdress = finder.castView(view, R.id.register_adress, "field 'registerAdress'");
    view = finder.findRequiredView(source, R.id.register_crmname, "field 'registerCrmname'");
    target.registerCrmname = finder.castView(view, R.id.register_crmname, "field 'registerCrmname'");
    view = finder.findRequiredView(source, R.id.register_idtype, "field 'registerIdtype'");
    target.registerIdtype = finder.castView(view, R.id.register_idtype, "field 'registerIdtype'");
    view = finder.findRequiredView(source, R.id.register_idnumber, "field 'registerIdnumber'");
    target.registerIdnumber = finder.castView(view, R.id.register_idnumber, "field 'registerIdnumber'");
    view = finder.findRequiredView(source, R.id.register_sendimg, "field 'registerSendimg'");
    target.registerSendimg = finder.castView(view, R.id.register_sendimg, "field 'registerSendimg'");
    view = finder.findRequiredView(source, R.id.register_pickimg, "field 'registerPickimg'");
    target.registerPickimg = finder.castView(view, R.id.register_pickimg, "field 'registerPickimg'");
    view = finder.findRequiredView(source, R.id.register_regist, "field 'registerRegist'");
    target.registerRegist = finder.castView(view, R.id.register_regist, "field 'registerRegist'");
  }

  /**
   * Clears every field that bind set, so the activity holds no view references after unbinding;
   * any access before the next bind sees null.
   */
  @Override public void unbind(T target) {
    target.registerNickname = null;
    target.registerShoptype = null;
    target.registerContectmember = null;
    target.registerContectphonenum = null;
    target.registerCity = null;
    target.registerAdress = null;
    target.registerCrmname = null;
    target.registerIdtype = null;
    target.registerIdnumber = null;
    target.registerSendimg = null;
    target.registerPickimg = null;
    target.registerRegist = null;
  }
}
