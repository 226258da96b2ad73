/*
 * Holds localized message strings for register-database loading and for the supported-derivatives
 * description. The static initializer passes the bundle name to NLS, then asks SWTFactoryProxy to
 * build a Messages instance for the default locale and keeps it in SWT_SINGLETON. get() returns
 * that instance, or asks the proxy on each call when it is null. Callers read the public instance
 * fields of the returned object, not static fields.
 */
package com.ralvelor.swtools.expert;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

@NonNullByDefault
public class Messages extends NLS {

	/**
	 * Base name of the properties bundle, shared by the NLS call and both SWTFactoryProxy lookups;
	 * the trailing NON-NLS marker keeps the literal out of string-externalization checks.
	 */
	public static final String BUNDLE_NAME = "com.ralvelor.swtools.expert.messages"; //$NON-NLS-1$
	
	/**
	 * Nullable because the proxy's createMessagesForSWT result is stored unchecked; get() treats
	 * null as "no shared instance" and switches to a per-call lookup.
	 */
	@Nullable
	public static final Messages SWT_SINGLETON;

	static {
		// Runs before the SWT instance is created, so the bundle is registered with NLS first.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
		Locale locale = Locale.getDefault();
		// Locale.getDefault() carries no non-null annotation, so the assert records the assumption
		// that the non-null-by-default field types need.
		assert locale != null;
		SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);
	}

  /**
   * Returns instance of messages associated with current locale (see {@link SWTFactoryProxy#getLocalizedMessages(String, Class)}).
   */
	public static Messages get() {
		// With SWT_SINGLETON set, every call returns the same object; with it null, each call asks
		// getLocalizedMessages again, so two calls can return different instances.
		Messages res = SWT_SINGLETON == null
		        ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class)
		    : SWT_SINGLETON;
		assert res != null;
		return res;
	}
	
	/**
	 * Each message field starts as the marker text and keeps it unless the bundle loading assigns
	 * a value, so an untranslated key shows the marker rather than null.
	 */
	public String REGDB_ERR_TAG_NOT_FOUND = "!!!MISSING MSG!!!";
	public String REGDB_ERR_INVALID_REGDB_ROOT = "!!!MISSING MSG!!!";
    public String REGDB_ERR_MISSING_PERIPHERAL_DEFINTION = "!!!MISSING MSG!!!";
    public String REGDB_ERR_INVALID_PERIPHERAL_ROOT = "!!!MISSING MSG!!!";
    public String REGDB_ERR_INVALID_PERIPHERAL_REFERENCE = "!!!MISSING MSG!!!";
    public String REGDB_ERR_ATTRIBUTE_NOT_FOUND = "!!!MISSING MSG!!!";
	public String REGDB_ERR_ATTRIBUTE_EMPTY = "!!!MISSING MSG!!!";
	public String REGDB_ERR_ATTRIBUTE_NOT_REGISTER_NAME = "!!!MISSING MSG!!!";
	public String REGDB_ERR_ATTRIBUTE_NOT_IDENTIFIER = "!!!MISSING MSG!!!";
	public String REGDB_ERR_ATTRIBUTE_NOT_IDENTIFIER_NUMBER = "!!!MISSING MSG!!!"; 
    public String REGDB_ERR_ATTRIBUTE_NOT_IDENTIFIER_UNDERSCORE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_ATTRIBUTE_NOT_HEX_NUM = "!!!MISSING MSG!!!";
	public String REGDB_ERR_ATTRIBUTE_NOT_NUMBER = "!!!MISSING MSG!!!";
	public String REGDB_ERR_ATTRIBUTE_NOT_A_NUMBER = "!!!MISSING MSG!!!";
   	public String REGDB_ERR_NO_BITFIELD = "!!!MISSING MSG!!!";
	public String REGDB_ERR_OFFSET_WIDTH_OUT_OF_RANGE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_DUPLICATED_REG = "!!!MISSING MSG!!!";
	public String REGDB_ERR_DUPLICATED_BITFIELD_NAME = "!!!MISSING MSG!!!";
	public String REGDB_ERR_DUPLICATED_BITFIELD_VALUE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_DUPLICATED_PERIPHERAL = "!!!MISSING MSG!!!";
	public String REGDB_ERR_INVALID_BITFIELD_WIDTH = "!!!MISSING MSG!!!";
	public String REGDB_ERR_INVALID_BITFIELD_OFFSET = "!!!MISSING MSG!!!";
	public String REGDB_ERR_INVALID_ITEM_WIDTH_VALUE = "!!!MISSING MSG!!!";
	public String	REGDB_ERR_RESET_MASK_OUT_OF_RANGE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_RESET_VALUE_OUT_OF_RANGE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_ROM_VALUE_OUT_OF_RANGE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_INVALID_ACCESS_VALUE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_MAX_TWO_BITFIELD_VALUES_IN_ARRAY = "!!!MISSING MSG!!!";
	public String REGDB_ERR_STATE_NAME_NOT_UNIQUE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_FAILED_TO_LOAD_XML = "!!!MISSING MSG!!!";
	public String REGDB_ERR_FAILED_TO_LOAD = "!!!MISSING MSG!!!";
	public String REGDB_ERR_LOADING_PROBLEM = "!!!MISSING MSG!!!";
	public String REGDB_ERR_INVALID_RESET_VALUE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_BITFIELDVALUE_OUT_OF_RANGE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_DUPLICATED_PERIPHERAL_IN_CLKGATES = "!!!MISSING MSG!!!";
	public String REGDB_ERR_DUPLICATED_PERIPHERAL_IN_CLKGATE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_CLKGATE_STATE_VALUE_TOO_BIG = "!!!MISSING MSG!!!";
	public String REGDB_JOB_LOADING = "!!!MISSING MSG!!!";


	/**
	 * Kept deprecated, yet still declared so existing bundle entries and callers continue to
	 * match.
	 */
	@Deprecated
	public String RegBitFieldReserved_BitLengthOneBit = "!!!MISSING MSG!!!";
	@Deprecated
	public String RegBitFieldReserved_BitLengthMoreBits = "!!!MISSING MSG!!!";
	public String REGDB_TOOLTIP_DEFAULT_RESERVED = "!!!MISSING MSG!!!";
	public String REGDB_WARN_EMPTY_DESCRIPTION = "!!!MISSING MSG!!!";
	/**
	 * Messages for the supported-derivatives data: attribute, version, root element, loading and
	 * parsing failures.
	 */
	public String SupportedDerivativesForSwTools_ATTR_ID_DOES_NOT_MATCH = "!!!MISSING MSG!!!";
	public String SupportedDerivativesForSwTools_BASIC_FACTS_NOT_FOUND = "!!!MISSING MSG!!!";
	public String SupportedDerivativesForSwTools_INVALID_FORMAT_VERSION_NUMBER = "!!!MISSING MSG!!!";
	public String SupportedDerivativesForSwTools_FAILED_TO_LOAD = "!!!MISSING MSG!!!";
	public String SupportedDerivativesForSwTools_FAILED_TO_PARSE = "!!!MISSING MSG!!!";
	public String SupportedDerivativesForSwTools_FAILED_TO_PARSE_WITH_EXC = "!!!MISSING MSG!!!";
	public String SupportedDerivativesForSwTools_ROOT_ELEM_DOES_NOT_MATCH = "!!!MISSING MSG!!!";
 		
}
