// 替身：xUtils 2 的 ViewUtils（原库不在仓库中，此为自写的替代品）
// inject(Activity)：按 @ContentView 设置布局，按 @ViewInject 填充控件，按 @OnClick 绑定点击方法
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(final Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			// 虚调用：BaseActivity 重写的 setContentView 会生效
			activity.setContentView(contentView.value());
		}
		for (Class<?> cls = activity.getClass(); cls != null && !cls.getName().startsWith("android."); cls = cls.getSuperclass()) {
			// 控件
			for (Field field : cls.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = activity.findViewById(inject.value());
				if (view != null && !field.getType().isInstance(view)) {
					throw new RuntimeException("@ViewInject " + cls.getName() + "." + field.getName() + ": 布局中的控件是 " + view.getClass().getName());
				}
				try {
					field.setAccessible(true);
					field.set(activity, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
			// 点击事件
			for (final Method method : cls.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View view = activity.findViewById(id);
					if (view == null) {
						continue;
					}
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								method.invoke(activity, v);
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							} catch (InvocationTargetException e) {
								Throwable cause = e.getCause();
								if (cause instanceof RuntimeException) {
									throw (RuntimeException) cause;
								}
								if (cause instanceof Error) {
									throw (Error) cause;
								}
								throw new RuntimeException(cause);
							}
						}
					});
				}
			}
		}
	}
}
