/*
 * Binds the activity's two balance text views from the given source by their layout ids and casts
 * them into the pricecount and mounthprice fields. Unbind sets both fields back to null so the
 * activity stops holding the views.
 */
package cn.eltaro.app.Android.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.eltaro.app.Android.R;

public class MyAssetsActivity$$ViewBinder<T extends MyAssetsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws instead of returning null when the id is missing, so
    // the layout must contain both views.
    view = finder.findRequiredView(source, R.id.pricecount, "field 'pricecount'");
    target.pricecount = finder.castView(view, R.id.pricecount, "field 'pricecount'");
    view = finder.findRequiredView(source, R.id.mounthprice, "field 'mounthprice'");
    target.mounthprice = finder.castView(view, R.id.mounthprice, "field 'mounthprice'");
  }

  @Override public void unbind(T target) {
    target.pricecount = null;
    target.mounthprice = null;
  }
}
