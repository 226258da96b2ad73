/*
 * Runtime-visible type annotation holding the property rules; without @Inherited it applies only
 * to the class that declares it.
 */
package com.ralvelor.swtools.common.utils.yaml;

import com.ralvelor.swtools.common.utils.NonNull;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface YamlConfiguration {

    public @NonNull YamlConfigProperty[] properties();

}
