/*
 * Annotation naming the database column that a record field maps to; it is retained at runtime so
 * it can be read by reflection.
 */
package com.xiaomi.facephoto.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface CursorColumn {
		String value();
	}
