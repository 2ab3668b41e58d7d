/*
 * Uses reflection to fill each field of an activity that carries @ViewInject with findViewById of
 * its id.
 */
package com.valrerel.ioc;

import android.app.Activity;

import com.valrerel.ioc.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * 按 @ViewInject(id) 注入控件
 */
public class SDIoc {

	public static void injectView(Activity activity) {
		// getDeclaredFields covers only the activity's own class, not its superclasses.
		for (Field field : activity.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				// Must run after the layout is set, or findViewById returns null for every field.
				field.set(activity, activity.findViewById(inject.id()));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
