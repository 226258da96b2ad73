package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * {@link Messages} contains the translations for DCD editor
 */
@NonNullByDefault
public class Messages extends NLS {
	/**
	 * Base name of the properties bundle. NLS and the SWT factory both load by it, so it must
	 * match the resource path.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.dcd.model.messages";//$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
		// Read once at class initialization, so a later change of the default locale does not
		// reach SWT_SINGLETON. The assert only runs with assertions enabled.
		final @Nullable Locale locale = Locale.getDefault();
		assert locale != null; // believe me
		SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);
	}

	/**
	 * Get single instance for resources.<br>
	 *
	 * @return singleton instance of the messages object.
	 */
	public static Messages get() {
		// Used when the SWT factory gave no instance at class initialization. This path asks the
		// factory again on every call.
		@Nullable
		final Messages res = (SWT_SINGLETON == null ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class) : SWT_SINGLETON);
		assert res != null; // believe me
		return res;
	}

	/**
	 * Assigned once in the static block above. Java allows that assignment before the declaration
	 * because it uses the simple name.
	 */
	@Nullable
	private static final Messages SWT_SINGLETON;

	/** LocaleStrings for the dcd editor - BEGIN */

	/** Tooltip for empty/nop action/action */
	public String ActionType_EmptyNopTooltip = "!!!MISSING MSG!!!";

	/** Tooltip for value action */
	public String ActionType_WriteValueTooltip = "!!!MISSING MSG!!!";
	/** Tooltip for clear-bits action */
	public String ActionType_WriteClearBitsTooltip = "!!!MISSING MSG!!!";
	/** Tooltip for set-bits action */
	public String ActionType_WriteSetBitsTooltip = "!!!MISSING MSG!!!";
	/** Tooltip for clear-and-set-bits action */
	public String ActionType_WriteClearAndSetBitsTooltip = "!!!MISSING MSG!!!";

	/** Tooltip for all-bits-clear action */
	public String ActionType_CheckAllBitsClearTooltip = "!!!MISSING MSG!!!";
	/** Tooltip for all-bits-set action */
	public String ActionType_CheckAllBitsSetTooltip = "!!!MISSING MSG!!!";
	/** Tooltip for any-bit-clear action */
	public String ActionType_CheckAnyBitClearTooltip = "!!!MISSING MSG!!!";
	/** Tooltip for any-bit-set action */
	public String ActionType_CheckAnyBitSetTooltip = "!!!MISSING MSG!!!";
	/** END */

}
