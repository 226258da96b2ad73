package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Enumeration constants specifying various signal directions 
 */
public enum SignalDirection {
	@NonNull INPUT("INPUT", "Input"),
	@NonNull OUTPUT("OUTPUT", "Output"),
	@NonNull INPUT_OUTPUT("INPUT/OUTPUT", "Input/Output"),
	@NonNull NOT_SPECIFIED("NOT_SPECIFIED", "Not Specified");

	/**
	 * Set only in the constructor. The STRID_/USERTEXT_ constants below repeat these literals
	 * separately, so a change to one must be copied to the other.
	 */
	private @NonNull String strId, userText;
	
	/** {@value} */ public static final @NonNull String STRID_DIR_INPUT = "INPUT";
	/** {@value} */ public static final @NonNull String USERTEXT_DIR_INPUT = "Input";
	/** {@value} */ public static final @NonNull String STRID_DIR_OUTPUT = "OUTPUT";
	/** {@value} */ public static final @NonNull String USERTEXT_DIR_OUTPUT = "Output";
	/** {@value} */ public static final @NonNull String STRID_DIR_INPUT_OUTPUT = "INPUT/OUTPUT";
	/** {@value} */ public static final @NonNull String USERTEXT_DIR_INPUT_OUTPUT = "Input/Output";
	/** {@value} */ public static final @NonNull String STRID_DIR_NOT_SPECIFIED = "NOT_SPECIFIED";
	/** {@value} */ public static final @NonNull String USERTEXT_DIR_NOT_SPECIFIED = "Not Specified";

	SignalDirection(@NonNull final String id, @NonNull final String userTxt) {
		// This check runs only when assertions are enabled; otherwise a null id fails later, in
		// findById.
		assert id!=null;
		strId = id;
		userText = userTxt;
	}
	
	public @NonNull String getStrId() { return strId; }
	/**
	 * Gets user text mapped to signal direction.
	 *
	 * @return user text mapped to signal direction
	 */
	public @NonNull String getUserText() { return userText; }

	/**
	 * Find direction identified by given identifier
	 *
	 * @param strId
	 *            identifier of signal direction
	 * @return signal direction mapped to given identifier or
	 *         <code>null</code> if no direction of given identifier exists
	 */
	public static @Nullable SignalDirection findById(@NonNull String strId) {
	  for(SignalDirection dir : values()) {
	    // The match is exact and case-sensitive, and the first constant in declaration order wins.
	    // Ids are unique, so the order never decides the result. An unknown or empty id gives
	    // null.
	    if(dir.strId.contentEquals(strId)) {
	      return dir;
	    }
	  }
	  return null;
	}
	
	/**
	 * Find direction mapped to given user text
	 *
	 * @param userTxt
	 *            user displayable text of signal direction
	 * @return signal direction mapped to given user text or <code>null</code> if
	 *         no direction of given user text exists
	 */
	public static @Nullable SignalDirection findByUserText(@NonNull String userTxt) {
	  for(SignalDirection dir : values()) {
	    if(dir.userText.contentEquals(userTxt)) {
	      return dir;
	    }
	  }
	  return null;
	}
	
	/**
	 * This returns the user text, not the constant name, so Enum.valueOf cannot parse it back; use
	 * findByUserText instead.
	 */
	@Override
	public String toString() {
		return getUserText();
	}
}
