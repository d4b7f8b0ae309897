// stubs/: stand-in for the jsits commons library, which no registry serves. Base bean.
package com.jsits.commons.domain;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class EhsObject {

	// 列出本类及父类的全部字段
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Class<?> c = getClass(); c != EhsObject.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				f.setAccessible(true);
				try {
					sb.append(sb.length() == 0 ? "" : ", ").append(f.getName()).append('=').append(f.get(this));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return getClass().getSimpleName() + "[" + sb + "]";
	}
}
