// stubs/: stand-in for the jsits commons library, which no registry serves.
// The service registry: a class asked for by type is made once with its no-argument constructor; a named
// service is made once from the classpath file services.properties, a line each: name=class argument.
package com.jsits.commons.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ServiceUtil {

	private static final Map<Object, Object> services = new HashMap<>();
	private static Properties names;

	@SuppressWarnings("unchecked")
	public static synchronized <T> T getService(String name) {
		Object service = services.get(name);
		if (service == null) {
			try {
				if (names == null) {
					names = new Properties();
					try (InputStream in = ServiceUtil.class.getClassLoader().getResourceAsStream("services.properties")) {
						names.load(in);
					}
				}
				String[] line = names.getProperty(name).trim().split("\\s+", 2);
				service = Class.forName(line[0]).getConstructor(String.class).newInstance(line[1]);
			} catch (IOException | ReflectiveOperationException | RuntimeException e) {
				throw new IllegalStateException("service " + name + " can not be made", e);
			}
			services.put(name, service);
		}
		return (T) service;
	}

	public static synchronized <T> T getService(Class<T> type) {
		Object service = services.get(type);
		if (service == null) {
			try {
				service = type.getConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("service " + type.getName() + " can not be made", e);
			}
			services.put(type, service);
		}
		return type.cast(service);
	}
}
