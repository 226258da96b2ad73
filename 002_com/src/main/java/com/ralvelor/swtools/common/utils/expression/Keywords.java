package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends HashMap only so the constructor can fill it. Outside code sees KEYWORDS, an unmodifiable
 * view, so put() on it throws UnsupportedOperationException.
 */
class Keywords extends HashMap<@NonNull String, @NonNull IValue> {

	// /////////////////// //
	//                     //
	//   Serial Version    //
	//                     //
	// /////////////////// //

	private static final long serialVersionUID = 425238453549818066L;

	// /////////////////// //
	//                     //
	//   Data Members      //
	//                     //
	// /////////////////// //
	
	@NonNull
	public static final Map<@NonNull String, @NonNull IValue> KEYWORDS = Collections
			.unmodifiableMap(new Keywords());
	
	// /////////////////// //
	//                     //
	//   Initialization    //
	//                     //
	// /////////////////// //
	
	// Should not be accessible from the outside world,
	//   only the KEYWORDS instance is needed from outside  
	private Keywords() {
		// Keys are case-sensitive: "True" is not a keyword.
		put("true", Value.of(true));
		put("false", Value.of(false));
	}

}
