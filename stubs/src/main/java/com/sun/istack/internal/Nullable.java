// Stand-in for the JDK 8 internal annotation com.sun.istack.internal.Nullable (part of the JDK's own JAXB copy,
// gone since JDK 11 and served by no registry): marks a field, method result or parameter that may be null.
package com.sun.istack.internal;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE })
public @interface Nullable {
}
