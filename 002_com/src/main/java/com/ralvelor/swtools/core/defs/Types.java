package com.ralvelor.swtools.core.defs;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.types.IInspectorDropDownValue;

import java.math.BigInteger;
import java.util.List;

/**
 * Type definitions used in inspector framework. Enclosing class contains convenience helper methods.
 */
public final class Types
{
    /**
     * These values equal the storage ids of the TIntgBase literals.
     */
    @NonNull
    private static final String INTEGER_RADIX_BIN_STORAGE_ID = "BIN";
    @NonNull
    private static final String INTEGER_RADIX_OCT_STORAGE_ID = "OCT";
    @NonNull
    private static final String INTEGER_RADIX_DEC_STORAGE_ID = "DEC";
    @NonNull
    private static final String INTEGER_RADIX_HEX_STORAGE_ID = "HEX";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_PREFIX = "PEx_";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_REQ_INIT_METHOD_NAME = "PEx_RequiredInitMethodName";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_REQ_PIN_ROUTING_INIT_METHOD_NAME = "PEx_RequiredPinRoutingInitMethodName";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_REQ_PERIPHERALS_MODEL_INIT_METHOD_NAME = "PEx_RequiredPeripheralsModelInitMethodName";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_INIT_SEQUENCE_COMMENT = "PEx_InitSequenceComment";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_CLOCK_SIGNAL_OUT_FREQUENCY_PREFIX = "PEx_ClkSigOutFreqTxt_";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_GENERATED_COMPONENT_MODULE = "PEx_GeneratesComponentModule";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_STATIC_PERIPHERAL_INITIALIZATION = "PEx_StaticPeripheralInitialization";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_PERIPHERALS_MODEL_CONFIGURATION_STRATEGY = "PEx_PeripheralsModelConfigurationStrategy";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_IMPLEMENTATION_MODULES = "PEx_ImplementationModules";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_PREFIX_IMPLEMENTATION_MODULES_FOR_METHOD = "PEx_ImplementationModules4Method";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_FIRST_METHOD_PARAMETER = "PEx_ComponentMethodFirstParam";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_FIRST_METHOD_PARAMETER_4_METHOD = "PEx_ComponentMethodFirstParam4Method";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_FIRST_PDD_PESL_PARAMETER = "PEx_PddMethodFirstParam";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_PDD_PERIPHERIES = "PEx_PddPeripheries";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_FIRST_PDD_MODULE_PESL_PARAMETERS = "PEx_PddPeripheriesFirstParams";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_DYNAMIC_CONFLICT_RESOLUTION_MSG = "PEx_PinAndPropertyModelDynamicConflictResolutionMsg";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_NO_MODULE_PREFIX = "PEx_NoModulePrefix";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_SDK_SUPPORT = "PEx_SdkSupport";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_ACTIVE_HELP_SUBDIR = "PEx_ActiveHelpSubDir";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_CLOCK_MANAGER_LINK = "PEx_ClockManagerLinkItem";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_CLOCK_DIAGRAM_COMPONENT_SUBDIR = "PEx_ClockDiagramComponentSubDir";
    @NonNull
    public static final String COMPONENT_SCRIPT_VARIABLE_ORIGIN_SDK_REPOSITORY_NAME_IN_DB = "PEx_OriginSDKRepositoryNameInDb";

    public enum UI_Layout
    {
	DEFAULT("DEFAULT"), @SuppressWarnings("javadoc")
	ROWS("ROWS"), @SuppressWarnings("javadoc")
	WRAPPED_ROWS("WRAPPED_ROWS"), @SuppressWarnings("javadoc")
	WRAPPED_ROWS_LABELS_ABOVE("WRAPPED_ROWS_LABELS_ABOVE"), @SuppressWarnings("javadoc")
	COLUMNS("COLUMNS");

	private UI_Layout(String storageId)
	{
	    this.storageId = storageId;
	}

	private String storageId;

	public String getStorageId()
	{
	    return storageId;
	}

	/**
	 * The lookup is linear, exact and case-sensitive, and an unknown id yields defaultValue. The
	 * assert only runs with assertions enabled; without them a null storageId fails with
	 * NullPointerException at equals.
	 */
	public static UI_Layout string2enum(String storageId, UI_Layout defaultValue)
	{
	    assert storageId != null;
	    for (UI_Layout Result : values())
	    {
		if (storageId.equals(Result.getStorageId()))
		{
		    return Result;
		}
	    }
	    return defaultValue;
	}
    }

    /**
     * Overwrite mode of user modules.
     */
    public enum TOverWriteUserModules
    {
	/**
	 * Never overwrite user commands.
	 */
	oweNEVER,
	/**
	 * Confirm every command overwrite.
	 */
	oweCONFIRM,
	/**
	 * Always overwrite commands.
	 */
	oweALWAYS,
	/**
	 * Overwrite commands only if changes of these commands are detected.
	 */
	oweSMART,
	/**
	 * Do not generate user commands.
	 */
	oweDONT_GENERATE
    }

    /**
     * Overwrite mode of component drivers.
     */
    public enum TOverWriteComponentDrivers
    {
	/**
	 * Always overwrite component drivers, without constants.
	 */
	owdALWAYS_NO_CONSTS,
	/**
	 * Always overwrite component drivers, with constants.
	 */
	owdALWAYS_WITH_CONSTS,
	/**
	 * Overwrite only if a change in component driver is detected.
	 */
	owdSMART
    }

    /**
     * Radix used for textual representation of integer numbers.
     */
    public enum TIntgBase
    {
	@SuppressWarnings("javadoc")
	@NonNull
	radix2(2, "0b", "BIN"),
	@SuppressWarnings("javadoc")
	@NonNull
	radix8(8, "0", "OCT"),
	@SuppressWarnings("javadoc")
	@NonNull
	radix10(10, "", "DEC"),
	@SuppressWarnings("javadoc")
	@NonNull
	radix16(16, "0x", "HEX");

	/**
	 * Each literal passes the radix, then the UI prefix, then the storage id. The storage id must
	 * stay unique because string2enum returns the first literal that matches.
	 */
	private TIntgBase(int radixIntValue, @NonNull String uiPrefix, @NonNull String storageId)
	{
	    this.radixIntValue = radixIntValue;
	    // The BigInteger radix is built once per literal and reused by the multiply step of
	    // strToBigInt_Radix.
	    this.radixBigIntValue = BigInteger.valueOf(radixIntValue);
	    this.storageId = storageId;
	    this.uiPrefix = uiPrefix;
	}

	@NonNull
	String uiPrefix;

	/**
	 * @return User Interface prefix of number. Typically it is 0x... for hexadecimal numbers.
	 */
	public @NonNull
	String getUiPrefix()
	{
	    return uiPrefix;
	}

	/**
	 * Radix value as integer.
	 */
	private int radixIntValue;

	/**
	 * @return Int value of radix.
	 */
	public int getRadixIntValue()
	{
	    return radixIntValue;
	}

	/**
	 * Radix value as BigInteger. This is cached value to avoid performance impacts due to repeated construction from
	 * integers.
	 */
	private BigInteger radixBigIntValue;

	/**
	 * @return Radix as BigInteger value.
	 */
	public BigInteger getRadixBigIntValue()
	{
	    return radixBigIntValue;
	}

	@NonNull
	private String storageId;

	public @NonNull
	String getStorageId()
	{
	    return storageId;
	}

	/**
	 * The same rules apply as in UI_Layout.string2enum: exact, case-sensitive match, otherwise
	 * defaultValue, and null is reached only past the assert.
	 */
	public static TIntgBase string2enum(String storageId, TIntgBase defaultValue)
	{
	    assert storageId != null;
	    for (TIntgBase Result : values())
	    {
		if (storageId.equals(Result.getStorageId()))
		{
		    return Result;
		}
	    }
	    return defaultValue;
	}

	/**
	 * @return Next radix value in the enumeration.
	 */
	public TIntgBase next()
	{
	    // Calling this on last() throws ArrayIndexOutOfBoundsException. Callers that cycle must
	    // wrap themselves, as nextEnabled does.
	    return values()[ordinal() + 1];
	}

	/**
	 * @return First enumeration literal.
	 */
	public static TIntgBase first()
	{
	    return values()[0];
	}

	/**
	 * @return Last enumeration literal.
	 */
	public static TIntgBase last()
	{
	    // values() returns a fresh array on each call, so first() and last() allocate every time
	    // they are used.
	    return values()[values().length - 1];
	}

	/**
	 * Method simulates C>= operator on enumeration literals. For example radix8.isGeqThan(radix2) returns true.
	 * 
	 * @param X
	 *            literal to be compared with this literal.
	 * @return true if this literal is not before X in the enumeration
	 */
	public boolean isGeqThan(Enum<?> X)
	{
	    // Only ordinals are compared, so X may belong to a different enum type. The answer then
	    // depends only on position.
	    if (ordinal() >= X.ordinal())
	    {
		return true;
	    }
	    return false;
	}

	/**
	 * @param enabledRadixes
	 *            bitfield of enabled radixes using mask radixN_MASK.
	 * @return next enabled radix in circular order, or this radix if none is enabled.
	 */
	public TIntgBase nextEnabled(int enabledRadixes)
	{
	    // The loop steps once per literal and wraps from last() to first(). This keeps next() from
	    // running past the end, and it reaches this radix itself on the final step. Example: from
	    // radix16 with enabledRadixes = radix2_MASK | radix10_MASK (5), the first step wraps to
	    // radix2, which is returned. If no bit is enabled, this radix is returned.
	    TIntgBase nextOne = this;
	    for (int i = 0; i < values().length; i++)
	    {
		if (nextOne.equals(last()))
		{
		    nextOne = TIntgBase.first();
		}
		else
		{
		    nextOne = nextOne.next();
		}
		if ((nextOne.getMask() & enabledRadixes) > 0)
		{
		    return nextOne;
		}
	    }
	    return this;
	}

	/**
	 * Mask for radix2.
	 */
	public static final int radix2_MASK = 1;

	/**
	 * Mask for radix8.
	 */
	public static final int radix8_MASK = 2;

	/**
	 * Mask for radix10.
	 */
	public static final int radix10_MASK = 4;

	/**
	 * Mask for radix16.
	 */
	public static final int radix16_MASK = 8;

	/**
	 * @return Mask for given radix.
	 */
	public int getMask()
	{
	    // The mask is derived from the declaration position, so it agrees with the radixN_MASK
	    // constants only while the literals keep their order. For example, radix10 has ordinal 2
	    // and mask 1 << 2 = 4.
	    return 1 << ordinal();
	}

	/**
	 * Converts text containing a number in this radix (optionally preceded by '-') to BigInteger.
	 * 
	 * @param text
	 *            Input string with number.
	 * @return Result type is output BigInteger number.
	 * @throws Exception
	 *             if the text is empty or contains an invalid character
	 */
	public BigInteger strToBigInt_Radix(String text) throws Exception
	{
	    // An empty string is rejected here, but a lone "-" is not: the loop below never runs, so
	    // "-" returns zero. A '+' sign is not recognised and fails as an unknown char.
	    if (text.length() == 0)
	    {
		throw new Exception("Unknown Text (empty)");
	    }

	    BigInteger value = BigInteger.ZERO;

	    long baseInt = this.getRadixIntValue();
	    char curChar;
	    int charIndex;
	    boolean negative;

	    if (text.charAt(0) == '-')
	    {
		// charIndex is 1-based and is read as charAt(charIndex - 1). Starting at 2 skips the '-'
		// at position 0, and the loop bound is therefore <= length. A '-' anywhere else is
		// rejected as an unknown char.
		charIndex = 2;
		negative = true;
	    }
	    else
	    {
		charIndex = 1;
		negative = false;
	    }

	    while (charIndex <= text.length())
	    {
		curChar = text.charAt(charIndex - 1);
		if ('0' <= curChar && curChar <= '9')
		{
		    int cifra = curChar - '0';
		    // A decimal digit at or above the radix, such as '8' in octal or '2' in binary, throws
		    // an unchecked RuntimeException. Bad letters and other characters throw the checked
		    // Exception, so callers catching only Exception still see both.
		    if (cifra >= baseInt)
		    {
			throw new RuntimeException("Char '" + curChar + "' exceeds selected number format");
		    }
		    // For radix 16, shifting left by 4 is the same as multiplying by 16. Other radixes
		    // multiply by the cached BigInteger radix.
		    if (baseInt == 16L)
		    {
			value = value.shiftLeft(4).add(BigInteger.valueOf(cifra));
		    }
		    else
		    {
			value = value.multiply(this.getRadixBigIntValue()).add(BigInteger.valueOf(cifra));
		    }
		}
		else if (('a' <= curChar && curChar <= 'f') || ('A' <= curChar && curChar <= 'F'))
		{
		    if (baseInt != 16L)
		    {
			throw new Exception("Hex chars not supported in selected number format - " + text);
		    }
		    // Letters map to 10..15 in either case. For example 'c' becomes 'C' - 'A' + 10 = 12.
		    // Worked example in radix16: "-1F" gives 1, then 1*16 + 15 = 31, and the result is
		    // -31.
		    value = value.shiftLeft(4).add(BigInteger.valueOf((Character.toUpperCase(curChar) - 'A')
			    + 10));
		}
		else
		{
		    throw new Exception("Unknown char: " + curChar);
		}
		charIndex++;
	    }
	    if (negative)
	    {
		return value.negate();
	    }
	    return value;
	}

    }

    public enum TGenCodeMode
    {
	@SuppressWarnings("javadoc")
	gcmSMART("CHECK_n_WRITE"), @SuppressWarnings("javadoc")
	gcmALWAYS_WRITE("ALWAYS_WRITE"), @SuppressWarnings("javadoc")
	gcmDONT_WRITE("DONT_WRITE");

	private TGenCodeMode(String storageId)
	{
	    this.storageId = storageId;
	}

	private final String storageId;

	public String getStorageId()
	{
	    return storageId;
	}

	@NonNull
	private static final String GEN_MODE_CHECK_N_WRITE = "CHECK_n_WRITE";

	@NonNull
	private static final String GEN_MODE_ALWAYS_WRITE = "ALWAYS_WRITE";

	@NonNull
	private static final String GEN_MODE_NEVER_WRITE = "DONT_WRITE";

	/**
	 * @param storageId
	 *            XML value.
	 * @param defaultValue
	 *            value returned if storageId matches no literal
	 * @return Enum literal corresponding with storageId.
	 */
	public static TGenCodeMode string2enum(String storageId, TGenCodeMode defaultValue)
	{
	    assert storageId != null;
	    for (TGenCodeMode Result : values())
	    {
		if (storageId.equals(Result.getStorageId()))
		{
		    return Result;
		}
	    }
	    return defaultValue;
	}
    }

    public enum StringItemStyle
    {
	@SuppressWarnings("javadoc")
	EDITBOX("EDITBOX"), @SuppressWarnings("javadoc")
	LABEL("LABEL"), @SuppressWarnings("javadoc")
	HTML_LABEL("HTML_LABEL");

	private StringItemStyle(String storageId)
	{
	    this.storageId = storageId;
	}

	private String storageId;

	public String getStorageId()
	{
	    return storageId;
	}

	public static StringItemStyle string2enum(String storageId, StringItemStyle defaultValue)
	{
	    assert storageId != null;
	    for (StringItemStyle Result : values())
	    {
		if (storageId.equals(Result.getStorageId()))
		{
		    return Result;
		}
	    }
	    return defaultValue;
	}
	
	
	/**
	 * @param item an item to be checked
	 * @return <code>true</code> if the item is string-based item which is shown as label else <code>false</code>
	 */
	public static boolean isLabel(InspItem item)
	{
		// Both LABEL and HTML_LABEL count as labels. Enum literals are singletons, so the
		// reference comparison is exact.
		if (item.getUI_StyleRaw() != LABEL && item.getUI_StyleRaw() != HTML_LABEL)
			return false;
		
		return true;
	}
    }

    public enum RealNumItemStyle
    {
	@SuppressWarnings("javadoc")
	EDITBOX("EDITBOX");

	private RealNumItemStyle(String storageId)
	{
	    this.storageId = storageId;
	}

	private String storageId;

	public String getStorageId()
	{
	    return storageId;
	}

	public static RealNumItemStyle string2enum(String storageId, RealNumItemStyle defaultValue)
	{
	    assert storageId != null;
	    for (RealNumItemStyle Result : values())
	    {
		if (storageId.equals(Result.getStorageId()))
		{
		    return Result;
		}
	    }
	    return defaultValue;
	}
    }



    /**
     * Mode of project static files generation.
     */
    public enum ProjectStaticFilesGenerationMode 
    {
	/**
	 * Standalone project. Keeps own copy of standard files.
	 */
	@NonNull
	sgcmSTANDALONE("STANDALONE"),

	/**
	 * Linked project. Links with standard files.
	 */
	@NonNull
	sgcmLINKED("LINKED");

	
	/**
	 * Constructor method for elements.
	 * 
	 * @param storageId
	 *            String value representing enum in XML storage.
	 */
	ProjectStaticFilesGenerationMode(@NonNull String storageId)
	{
	    this.storageId = storageId;
	}

	@NonNull
	private final String storageId;

	@NonNull
	public String getStorageId()
	{
	    return storageId;
	}
	
	/**
	 * @return String representation of enumeration as used in scripts. Returns the same value as getStorageId().
	 */
	@NonNull
	public String getValueForScript()
	{
	    return storageId;
	}
	
	/**
	 * XML tag name
	 */
	@NonNull
	static public final String tagName = "ProjectStaticFilesGenerationMode";
	
	@NonNull
	private static final String STORAGE_ID_STANDALONE = "STANDALONE";

	@NonNull
	private static final String STORAGE_ID_LINKED = "LINKED";
	
	/**
	 * This function returns enum literal for string obtained from xml (or the default value if storageId is not
	 * valid).
	 * 
	 * @param storageId
	 *            XML value.
	 * @param defaultValue
	 *            default value of enum literal to be used as a return value
	 * @return Enum literal corresponding with storageId.
	 */
	public static @NonNull	ProjectStaticFilesGenerationMode string2enum(@NonNull String storageId,
		@NonNull ProjectStaticFilesGenerationMode defaultValue)
	{
	    assert storageId != null;
	    for (ProjectStaticFilesGenerationMode result : values())
	    {
		if (storageId.equals(result.getStorageId()))
		{
		    return result;
		}
	    }
	    return defaultValue;
	}
    }
    

    /**
     * Enum type describing labels created for components. Typically, such label displays item name, or some short text,
     * but in principle it can serve as label placeholder for anything. See also itemDisplayExtraText.
     */
    public enum ItemLabelStyle
    {
	NO,
	READONLY_LABEL,
	LABEL
    }

    /**
     * Describes how additional information about value is to be displayed.
     */
    public enum ItemDisplayExtraText
    {
	/**
	 * do not use extra text
	 */
	@NonNull
	DO_NOT_DISPLAY("DO_NOT_DISPLAY"),
	@SuppressWarnings("javadoc")
	@NonNull
	DISPLAY_IN_TOOLTIP("DISPLAY_IN_TOOLTIP"),
	@SuppressWarnings("javadoc")
	@NonNull
	DISPLAY_RIGHT("DISPLAY_RIGHT"),
	@SuppressWarnings("javadoc")
	@NonNull
	DISPLAY_BELOW("DISPLAY_BELOW"),
	/**
	 * Extra text position is calculated automatically
	 */
	@NonNull
	DISPLAY_AUTO_POSITION("DISPLAY_AUTO_POSITION");

	private ItemDisplayExtraText(@NonNull String storageId)
	{
	    this.storageId = storageId;
	}

	@NonNull
	private String storageId;

	public @NonNull
	String getStorageId()
	{
	    return storageId;
	}

	public static @NonNull ItemDisplayExtraText string2enum(@NonNull String storageId,
		@NonNull ItemDisplayExtraText defaultValue)
	{
	    assert storageId != null;
	    for (ItemDisplayExtraText Result : values())
	    {
		if (storageId.equals(Result.getStorageId()))
		{
		    return Result;
		}
	    }
	    return defaultValue;
	}

	/**
	 * @return Extra text position is calculated automatically
	 */
	public static @NonNull
	ItemDisplayExtraText getDefault()
	{
	    return ItemDisplayExtraText.DISPLAY_AUTO_POSITION;
	}
    }

    /**
     * Determines the control used for representation of integer number.
     */

    public enum IntegerItemStyle
    {
	/**
	 * Used for Integer number.
	 */
	EDITBOX("EDITBOX", false, false, true),

	/**
	 * Controls for number: EDITBOX up the radio buttons for radix selection.
	 */
	EDITBOX_WITH_RADIX_BUTTON("EDITBOX_WITH_RADIX_BUTTON", false, false, true),
	/**
	 * Controls for number: PROGRESSBAR. Limited to 32-bit unsigned numbers; negative numbers are not supported.
	 */
	PROGRESS_BAR("PROGRESS_BAR", true, false, false);

        private String storageId;
        
        private boolean limitedTo32BitUnsignedNumbers;

        private boolean arrayStyle;
        
        private boolean isNumericValueDisplayed;
	
	
	/**
	 * The parameters are the storage id, the 32-bit unsigned limit, the array style and whether
	 * the numeric value is displayed, in that order. PROGRESS_BAR is the only literal with the
	 * limit set and the number not displayed.
	 */
	IntegerItemStyle(String storageId, boolean limitedTo32BitUnsignedNumbers, boolean arrayStyle, boolean isNumericValueDisplayed)
	{
		this.storageId = storageId;
		this.limitedTo32BitUnsignedNumbers = limitedTo32BitUnsignedNumbers;
		this.arrayStyle = arrayStyle;
		this.isNumericValueDisplayed = isNumericValueDisplayed;
	}

	public String getStorageId()
	{
		return storageId;
	}
	
	public boolean isLimitedTo32BitUnsignedNumbers()
	{
		return limitedTo32BitUnsignedNumbers;
	}

	public boolean isArrayStyle()
	{
		return arrayStyle;
	}
	
	public boolean isNumericValueDisplayed()
	{
	    return isNumericValueDisplayed;
	}
	
        /**
         * @param storageId
         *            XML value.
         * @param defaultValue
         *            value returned if storageId matches no literal
         * @return Enum literal corresponding with storageId.
         */
        public static IntegerItemStyle string2enum(String storageId, IntegerItemStyle defaultValue)
        {
            assert storageId != null;
            for (IntegerItemStyle Result : values())
            {
                if (storageId.equals(Result.getStorageId()))
                { return Result; }
            }
            return defaultValue;
        }

    }

    /**
     * LSB is the default returned by getDefault().
     */
    public enum IntegerItemFirstBit
    {
	LSB("LSB"), MSB("MSB");

	private IntegerItemFirstBit(String storageId)
	{
	    this.storageId = storageId;
	}

	private String storageId;

	public String getStorageId()
	{
	    return storageId;
	}

	public static IntegerItemFirstBit string2enum(String storageId, IntegerItemFirstBit defaultValue)
	{
	    assert storageId != null;
	    for (IntegerItemFirstBit Result : values())
	    {
		if (storageId.equals(Result.getStorageId()))
		{
		    return Result;
		}
	    }
	    return defaultValue;
	}

	public static IntegerItemFirstBit getDefault()
	{
	    return IntegerItemFirstBit.LSB;
	}

    };

    /**
     * Selection style of group values.
     */
    public enum GroupValueSelectionStyle
    {
	@SuppressWarnings("javadoc")
	DROPDOWN("DROPDOWN"), @SuppressWarnings("javadoc")
	RADIO("RADIO"), @SuppressWarnings("javadoc")
	CHECKBOX("CHECKBOX");

	private GroupValueSelectionStyle(String storageId)
	{
	    this.storageId = storageId;
	}

	private String storageId;

	public String getStorageId()
	{
	    return storageId;
	}

	public static GroupValueSelectionStyle string2enum(String storageId, GroupValueSelectionStyle defaultValue)
	{
	    assert storageId != null;
	    for (GroupValueSelectionStyle Result : values())
	    {
		if (storageId.equals(Result.getStorageId()))
		{
		    return Result;
		}
	    }
	    return defaultValue;
	}
    }

    /**
     * Styles of group items
     */
    public enum GroupItemStyle
    {
	/**
	 * Display contained controls inside a tab
	 */
	TAB("TAB", false, false, 2),

	/**
	 * Display contained subcontrols in a box group frame in a scrolled composite
	 */
	GROUP("GROUP", false, true, 2),

	/**
	 * Display contained subcontrols in a pane - like group, but without the frame
	 */
	PANE("PANE", false, true, 2),

	/**
	 * Table style
	 */
	TABLE("TABLE", true, true, 3),

	/**
	 * Master-detail table style
	 */
	MASTER_DETAIL_TABLE("MASTER_DETAIL_TABLE", true, false, 3);

	/**
	 * The parameters are the storage id, tab support, vertical grab and the number of controls, in
	 * that order. Table styles use 3 controls and the others use 2.
	 */
	private GroupItemStyle(@NonNull String storageId, boolean supportsDisplayAtTab,
		boolean supportsGrabVerticalSpace, int numControls)
	{
	    this.storageId = storageId;
	    this.supportsDisplayAtTab = supportsDisplayAtTab;
	    this.supportsGrabVerticalSpace = supportsGrabVerticalSpace;
	    this.numControls = numControls;
	}

	/**
	 * number of controls of the group
	 */
	private int numControls;

	@NonNull
	private String storageId;

	/**
	 * indicates that this item can be displayed as tab item in a tab folder
	 */
	private final boolean supportsDisplayAtTab;

	/**
	 * indicates that this group item can grab vertical space in the form
	 */
	private final boolean supportsGrabVerticalSpace;

	/**
	 * @return {@code true} if the group can be displayed at tab of a tab folders or {@code false} otherwise
	 */
	public boolean canBeDisplayedAtTab()
	{
	    return supportsDisplayAtTab;
	}

	public final boolean supportsGrabVerticalSpace()
	{
	    return supportsGrabVerticalSpace;
	}

	public int getNumControls()
	{
	    return numControls;
	}

	public @NonNull
	String getStorageId()
	{
	    return storageId;
	}

	/**
	 * @return <b>true</b> if this group item is displayed as a table
	 */
	public boolean isTableStyle()
	{
	    // Both table variants count. This check is separate from the flags passed to the
	    // constructor.
	    return equals(GroupItemStyle.TABLE) || equals(GroupItemStyle.MASTER_DETAIL_TABLE);
	}

	public static GroupItemStyle string2enum(String storageId, GroupItemStyle defaultValue)
	{
	    assert storageId != null;
	    for (GroupItemStyle Result : values())
	    {
		if (storageId.equals(Result.getStorageId()))
		{
		    return Result;
		}
	    }
	    return defaultValue;
	}

    }

    /**
     * Styles for displaying enumeration values to user.
     */
    public enum EnumItemStyle
    {
	/**
	 * Display as standard Combo box control
	 */
	COMBO("COMBO"),

	/**
	 * Display as dropdown
	 */
	DROPDOWN("DROPDOWN"),

	/**
	 * Display as checkbox (when possible)
	 */
	CHECKBOX("CHECKBOX"),

	/**
	 * Display as a button
	 */
	BUTTON("BUTTON"),

	/**
	 * Display as radio buttons placed vertically
	 */
	RADIO("RADIO"),

	/**
	 * Display as radio buttons placed horizontally
	 */
	HORIZONTAL_RADIO("HORIZONTAL_RADIO");

	private EnumItemStyle(String storageId)
	{
	    this.storageId = storageId;
	}

	private String storageId;

	public String getStorageId()
	{
	    return storageId;
	}

	public static EnumItemStyle string2enum(String storageId, EnumItemStyle defaultValue)
	{
	    assert storageId != null;
	    for (EnumItemStyle Result : values())
	    {
		if (storageId.equals(Result.getStorageId()))
		{
		    return Result;
		}
	    }
	    return defaultValue;
	}

	public static EnumItemStyle getDefaultEnumItemStyle()
	{
	    return EnumItemStyle.COMBO;
	}

	private static boolean isCaptionCompatibleWithBooleanStyle(String caption)
	{
	    // The caption must not be null, because it is dereferenced by equalsIgnoreCase. The match
	    // ignores case.
	    return isLogicalTrueValue(caption) || caption.equalsIgnoreCase("Disable")
		    || caption.equalsIgnoreCase("Disabled") || caption.equalsIgnoreCase("no");
	}

	public static EnumItemStyle getDefaultEnumItemStyleForTwoUnchangeableValues(List<IInspectorDropDownValue> dropDownValues)
	{

	    // A null list or any size other than 2 falls back to COMBO. Each caption is tested on its
	    // own, so two "yes" captions also give CHECKBOX.
	    if (dropDownValues != null && dropDownValues.size() == 2)
	    {
		String firstValue = dropDownValues.get(0).getText();
		String secondValue = dropDownValues.get(1).getText();

		if (isCaptionCompatibleWithBooleanStyle(firstValue) && isCaptionCompatibleWithBooleanStyle(secondValue))
		{
		    return CHECKBOX;
		}
	    }

	    return getDefaultEnumItemStyle();
	}
	
	public static boolean isLogicalTrueValue(String textValue)
	{
	    // The text must not be null. Only "yes", "Enabled" and "Enable" count as true, ignoring
	    // case.
	    return textValue.equalsIgnoreCase("yes") || textValue.equalsIgnoreCase("Enabled") || textValue.equalsIgnoreCase("Enable");
	}
    }

    /**
     * Identifies desired display style of inspector item (where it should be shown).
     */
    public enum DisplayItemIn
    {
	/**
	 * The item is shown both in table or in graphical view (in some sub-tab).
	 */
	@NonNull
	TABS_AND_TABLE_VIEW("TABLE_AND_GRAPHICAL_VIEW"),

	/**
	 * The item can be displayed only in the table.
	 */
	@NonNull
	CLASSIC_TABLE_VIEW("CLASSIC_TABLE_VIEW"),
	/**
	 * The item can be displayed only in the graphical view (like sub-tab).
	 */
	@NonNull
	TABS_VIEW("GRAPHICAL_VIEW"),

	/**
	 * The item is hidden - never displayed in any place.
	 */
	@NonNull
	NOT_DISPLAYED("NOT_DISPLAYED");

	private DisplayItemIn(String storageId)
	{
	    this.storageId = storageId;
	}

	private String storageId;

	public String getStorageId()
	{
	    return storageId;
	}

	/**
	 * @return true if the item can be displayed
	 */
	public boolean canBeDisplayed()
	{
	    return !equals(NOT_DISPLAYED);
	}

	/**
	 * @return true if the item can be displayed in the graphical view
	 */
	public boolean canBeDisplayedInGraphical()
	{
	    return equals(TABS_AND_TABLE_VIEW) || equals(TABS_VIEW);
	}

	/**
	 * @return true if the item can be displayed in the table view
	 */
	public boolean canBeDisplayedInTable()
	{
	    return equals(TABS_AND_TABLE_VIEW) || equals(CLASSIC_TABLE_VIEW);
	}

	@NonNull
	private static final String OBSOLETTE_TABLE_VIEW = "TABLE_VIEW";

	public static DisplayItemIn string2enum(String storageId, DisplayItemIn defaultValue)
	{
	    assert storageId != null;
	    for (DisplayItemIn Result : values())
	    {
		if (storageId.equals(Result.getStorageId()))
		{
		    return Result;
		}
	    }
	    // The old storage id "TABLE_VIEW" is still read and maps to CLASSIC_TABLE_VIEW. It is
	    // checked only after the current ids fail to match, and it is never written back.
	    if (OBSOLETTE_TABLE_VIEW.equals(storageId))
	    {
		return CLASSIC_TABLE_VIEW;
	    }

	    return defaultValue;
	}
    }

    /**
     * Each literal maps to its storage id. Unlike the other styles, there is no string2enum here.
     */
    public enum BoolItemStyle
    {

	/**
	 * Display as checkbox
	 */
	CHECKBOX("CHECKBOX"),

	/**
	 * Display as a button (the button is a toggle - if was passive, become active, if was active, become passive)
	 */
	BUTTON("BUTTON"),

	/**
	 * Display as dropdown list with values: Yes/No
	 */
	DROPDOWN("DROPDOWN"),

	/**
	 * Display as two possible radio buttons
	 */
	RADIO("RADIO");

	private BoolItemStyle(String storageId)
	{
	    this.storageId = storageId;
	}

	private String storageId;

	public String getStorageId()
	{
	    return storageId;
	}

    }

    
    /**
     * Converts string value to BigInteger. Recognized formats: B:, D:, H:, O: prefixes for the given radix, 0x/0X and
     * $ for hexadecimal, 0b/0B for binary, otherwise decimal. A leading '-' after the prefix makes the number negative.
     * 
     * @param newText
     *            string representation of number.
     * @return Resulting value.
     * @throws Exception
     *             if the text is not a valid number
     */
    public static @NonNull
    BigInteger bigIntgValueToText(String newText) throws Exception
    {
	BigInteger Result = BigInteger.ZERO;

	// A one-letter radix tag followed by ':' is tested before all other prefixes. The tag is
	// case-insensitive, so "b:101" gives 5 and "H:-1F" gives -31. Any other tag throws, including
	// a digit such as "0:".
	if (newText.length() > 1 && newText.charAt(1) == ':')
	{
	    switch (Character.toUpperCase(newText.charAt(0)))
	    {
	    case 'B':
		Result = TIntgBase.radix2.strToBigInt_Radix(newText.substring(2));
		break;
	    case 'D':
		Result = TIntgBase.radix10.strToBigInt_Radix(newText.substring(2));
		break;
	    case 'H':
		Result = TIntgBase.radix16.strToBigInt_Radix(newText.substring(2));
		break;
	    case 'O':
		Result = TIntgBase.radix8.strToBigInt_Radix(newText.substring(2));
		break;

	    default:
		throw new Exception("Unsupported number format - " + newText);
	    }
	}
	else if (newText.startsWith("0x") || newText.startsWith("0X"))
	{
	    // A bare "0x" or "$" leaves an empty remainder, which strToBigInt_Radix rejects as empty.
	    Result = TIntgBase.radix16.strToBigInt_Radix(newText.substring(2)); // HEX
	}
	else if (newText.length() > 0 && newText.charAt(0) == '$')
	{
	    Result = TIntgBase.radix16.strToBigInt_Radix(newText.substring(1)); // HEX
	}
	else if (newText.startsWith("0b") || newText.startsWith("0B"))
	{
	    Result = TIntgBase.radix2.strToBigInt_Radix(newText.substring(2)); // BIN
	}
	else
	{
	    // Everything without a recognised prefix is decimal. An empty input also ends up here and
	    // throws "Unknown Text (empty)".
	    Result = TIntgBase.radix10.strToBigInt_Radix(newText);
	}
	assert Result != null;
	return Result;
    }
    
}
