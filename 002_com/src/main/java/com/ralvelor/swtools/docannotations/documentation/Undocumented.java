package com.ralvelor.swtools.docannotations.documentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This annotation is to flag a {@link Class}, {@link Method} or a {@link Field}
 * as not documented.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Undocumented {

}
