/*
 * Stand-in for the loading-label type of the outside pull-to-refresh list widget (no registry
 * serves it); written from its callers only (MyOrderActivity sets the three labels).
 */
package cn.eltaro.app.Android.widgets.pulltorefresh;

/**
 * The texts a loading label shows: while pulling, once pulled far enough to refresh on release,
 * and while refreshing.
 */
public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
