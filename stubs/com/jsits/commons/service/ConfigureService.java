// stubs/: stand-in for the jsits commons library, which no registry serves. Settings from a classpath properties file.
package com.jsits.commons.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ConfigureService {

	private final Properties properties = new Properties();

	public ConfigureService(String resource) throws IOException {
		InputStream in = ConfigureService.class.getClassLoader().getResourceAsStream(resource);
		if (in == null) {
			throw new IOException("no classpath resource " + resource);
		}
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			properties.load(reader);
		}
	}

	public String getConfig(String key) {
		return properties.getProperty(key);
	}
}
