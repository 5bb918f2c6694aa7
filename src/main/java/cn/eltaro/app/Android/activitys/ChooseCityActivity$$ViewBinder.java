/*
 * Binds ChooseCityActivity's list field to R.id.choosecitylist with findRequiredView and castView,
 * which fail when the view is absent. unbind sets the field back to null.
 */
package cn.eltaro.app.Android.activitys;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.eltaro.app.Android.R;

public class ChooseCityActivity$$ViewBinder<T extends ChooseCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choosecitylist, "field 'choosecitylist'");
    target.choosecitylist = finder.castView(view, R.id.choosecitylist, "field 'choosecitylist'");
  }

  @Override public void unbind(T target) {
    target.choosecitylist = null;
  }
}
