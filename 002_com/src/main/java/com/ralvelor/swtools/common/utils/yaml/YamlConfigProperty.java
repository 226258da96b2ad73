/*
 * One rule for the Java property called name: renameTo gives its YAML key, and ignore leaves it
 * out when writing.
 */
package com.ralvelor.swtools.common.utils.yaml;

import com.ralvelor.swtools.common.utils.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
public @interface YamlConfigProperty {

    public @NonNull String name();

    public @NonNull String renameTo() default "";

    public boolean ignore() default false;

}
