/*
 * Binds views by reflection. bind first sets each BindView field of the target to
 * root.findViewById(id). It then gives every view listed in an OnClick method a listener that
 * invokes that method with the clicked view. initBindView uses the activity's decor view as the
 * root, and initFragment uses the root it is given. Only the target's own declared members are
 * scanned, not those of its superclasses.
 */
package cn.eltaro.app.Android.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 注解绑定控件：@BindView 字段取 findViewById(id) 的控件，@OnClick 方法收到所列控件的点击。
 */
public class ViewUtils {

	/**
	 * RUNTIME retention is what lets getAnnotation see these annotations at bind time.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface BindView {
		int id();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface OnClick {
		int[] id();
	}

	/**
	 * Binds the activity's fields from its content view, so setContentView must come first. The
	 * context is always the activity itself.
	 */
	public static void initBindView(Context context) {
		bind(context, ((Activity) context).getWindow().getDecorView());
	}

	/**
	 * Binds the fragment's fields and click methods from its root view.
	 */
	public static void initFragment(Fragment fragment, View root) {
		bind(fragment, root);
	}

	private static void bind(final Object target, View root) {
		Class<?> cls = target.getClass();
		for (Field field : cls.getDeclaredFields()) {
			BindView bind = field.getAnnotation(BindView.class);
			if (bind != null) {
				field.setAccessible(true);
				try {
					// An id not found under root leaves the field null.
					field.set(target, root.findViewById(bind.id()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		for (final Method method : cls.getDeclaredMethods()) {
			OnClick click = method.getAnnotation(OnClick.class);
			if (click != null) {
				method.setAccessible(true);
				for (int id : click.id()) {
					// Every listed id must exist under root, because a null from findViewById
					// would throw here.
					root.findViewById(id).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// The method must take exactly one View parameter; otherwise
								// invoke fails and the error is rethrown as a RuntimeException on
								// click.
								method.invoke(target, v);
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}
}
