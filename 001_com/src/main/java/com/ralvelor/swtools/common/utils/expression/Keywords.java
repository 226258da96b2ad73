/*
 * Maps the literal words "true" and "false" to boolean Values.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class Keywords extends HashMap<@NonNull String, @NonNull Object>  {
	
	private static final long serialVersionUID = 425238453549818066L;

	/**
	 * The private constructor fills this single instance, which is exposed only through a
	 * read-only view.
	 */
	public static final @NonNull Map<@NonNull String, @NonNull Object> KEYWORDS = Collections.unmodifiableMap(new Keywords());
	
	private Keywords() {
		this.put("true", Value.valueOf(true));
		this.put("false", Value.valueOf(false));
	}
}
