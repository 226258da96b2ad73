/*
 * Class annotation, kept at runtime, that DependencyQueryFactory reads from each IDependencyQuery
 * implementation to learn which resource types and features it answers.
 */
package com.ralvelor.swtools.provider.configuration.dependencies;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface DependencyQueryAnnotation {
    DependencyResourceAnotation[] resources();
}
