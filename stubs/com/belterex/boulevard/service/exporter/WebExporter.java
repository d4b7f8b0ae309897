// stubs/: stand-in for the boulevard host, which can't be had here. Marks a method that the host serves at the path value().
package com.belterex.boulevard.service.exporter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WebExporter {
	String value();
}
