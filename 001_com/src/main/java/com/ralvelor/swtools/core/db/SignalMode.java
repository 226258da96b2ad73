package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Enumeration constants specifying various mode of signal
 */
public enum SignalMode {
	@NonNull ANALOG("analog", "Analog"),
	@NonNull DIGITAL("digital", "Digital"),
	@NonNull NOT_SPECIFIED("not_specified", "Not Specified");

	/**
	 * Set only in the constructor. The constants below repeat these literals, so keep both in
	 * sync.
	 */
	private @NonNull String strId, userText;
	
	/** {@value} */ public static final @NonNull String STRID_MODE_ANALOG = "analog";
	/** {@value} */ public static final @NonNull String USERTEXT_MODE_ANALOG = "Analog";
	/** {@value} */ public static final @NonNull String STRID_MODE_DIGITAL = "digital";
	/** {@value} */ public static final @NonNull String USERTEXT_MODE_DIGITAL = "Digital";
	/** {@value} */ public static final @NonNull String STRID_MODE_NOT_SPECIFIED = "not_specified";
	/** {@value} */ public static final @NonNull String USERTEXT_MODE_NOT_SPECIFIED = "Not Specified";

	SignalMode(@NonNull final String id, @NonNull final String userTxt) {
		// This check runs only when assertions are enabled.
		assert id!=null;
		strId = id;
		userText = userTxt;
	}
	
	public @NonNull String getStrId() { return strId; }
	/**
	 * Gets user text mapped to mode.
	 *
	 * @return user text mapped to mode
	 */
	public @NonNull String getUserText() { return userText; }

	/**
	 * Find mode identified by given identifier
	 *
	 * @param strId
	 *            identifier of signal mode
	 * @return signal mode mapped to given identifier or
	 *         <code>null</code> if no mode of given identifier exists
	 */
	public static @Nullable SignalMode findById(@NonNull String strId) {
	  for(SignalMode dir : values()) {
	    // Ids are lowercase and compared case-sensitively, so "ANALOG" gives null. Only "analog"
	    // matches.
	    if(dir.strId.contentEquals(strId)) {
	      return dir;
	    }
	  }
	  return null;
	}
	
	/**
	 * Find mode mapped to given user text
	 *
	 * @param userTxt
	 *            user displayable text of signal mode
	 * @return signal mode mapped to given user text or <code>null</code> if
	 *         no mode of given user text exists
	 */
	public static @Nullable SignalMode findByUserText(@NonNull String userTxt) {
	  // The match is on the display text, such as "Not Specified", not on the id "not_specified".
	  for(SignalMode dir : values()) {
	    if(dir.userText.contentEquals(userTxt)) {
	      return dir;
	    }
	  }
	  return null;
	}
	
	@Override
	public String toString() {
		return getUserText();
	}
}
