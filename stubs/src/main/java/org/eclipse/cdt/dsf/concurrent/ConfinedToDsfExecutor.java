// Stand-in for CDT DSF's ConfinedToDsfExecutor: marks code that must run on the named executor.
package org.eclipse.cdt.dsf.concurrent;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD })
public @interface ConfinedToDsfExecutor {

	/** Expression naming the executor, e.g. "getExecutor()". */
	String value();
}
