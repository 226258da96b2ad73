/*
 * Provides shared lookup tables, constants and two static helpers for the inspector items.
 * intgValueToText renders an integer in binary, octal, decimal or hex, taking the binary and hex
 * widths from the item's min/max range. checkIdentifier returns an error message, or "" when the
 * candidate identifier is valid. The static tables start empty or zeroed and are filled only by
 * initializeModule, which first initializes the modules this code depends on and then writes each
 * entry by enum ordinal, so a lookup made before it runs sees null or 0. InspItms_initialization
 * separately binds the short item class names to their Java classes in ClassRegistration.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.Cmpnts;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.components.CompntUtils;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.ErrorAdapter;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.project.Project;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.ClassRegistration;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.runtime.sysutils.ExceptionDelphi;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.UtilsArrays;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Convert;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM;

/**
 * Holds only static members; the public constructor creates an instance with no state.
 */
public class InspItms {

    public InspItms() {
    }

    /**
     * Its constants are mapped to id strings in ENUM_TYPE_ASSIGNMENT_2_IDSTR by initializeModule.
     */
    public enum TEnumTypeAssignment {
        etaBEAN_FILE,
        etaBEAN_OR_CHG,
        etaCHG_NOT_IN_PRJ
    }

    /**
     * Its constants are mapped to id strings in BOOL_DEF_SYMB_2_STRID by initializeModule.
     */
    public enum TBoolDefineSymbol {
        bdsYES_NO,
        bdsDEFINED_UNDEFINED,
        bdsTEXT_VALUE
    }

    /**
     * Levels of list value checking, ordered from the least to the most strict.
     */
    public enum TListCheckingMode {
        lchm_NONE,
        lchm_INSIDE,
        lchm_INSIDE_REPEAT;

        /**
         * @return {@code values[ ordinal( )-1 ]}
         */
        public TListCheckingMode prev() {
            // Must not be called on lchm_NONE, whose ordinal 0 gives index -1 and an
            // ArrayIndexOutOfBoundsException; lchm_INSIDE_REPEAT.prev() returns lchm_INSIDE.
            return TListCheckingMode.values()[ordinal() - 1];
        }

        /**
         * <p><i>Delphi set compare.</i>
         * </p>
         *
         * @return {@code true} if {@code this <= X}
         */
        public boolean isLeqThan(Enum<?> X) {
            // Only ordinals are compared, so X may be a constant of any enum type; lchm_INSIDE (1)
            // against lchm_INSIDE_REPEAT (2) gives true, any constant against itself gives true,
            // and a null X throws NullPointerException.
            if (this.ordinal() <= X.ordinal()) {
                return true;
            }
            return false;
        }

    }

    /**
     * Its constants are mapped to id strings in STR_DEFINE_2_STRID by initializeModule.
     */
    public enum TStrDefine {
        defValue,
        defValueAndChars,
        defValueAndNums
    }

    /**
     * Its constants are mapped to id strings in SORT_CRITERIA_2_STRID, and each ordinal matches
     * the bit position of the sort mask of the same name.
     */
    public enum TSortCriteria {
        ssEICON,
        ssUSED,
        ssDONT_PUT_DOWN_INTERNAL_SIGNALS,
        ssALPHA
    }

    public static final int iindexOK = 0;

    public static final int iindexERROR = 1;

    /**
     * Each sort mask equals 1 shifted left by the ordinal of the TSortCriteria constant of the
     * same name (ssEICON 0 gives 1, ssALPHA 3 gives 8), so criteria combine by OR, for example
     * ssUSED_MASK | ssALPHA_MASK = 10.
     */
    public static final int ssEICON_MASK = 1;

    public static final int ssUSED_MASK = 2;

    public static final int ssDONT_PUT_DOWN_INTERNAL_SIGNALS_MASK = 4;

    public static final int ssALPHA_MASK = 8;

    /**
     * Bit 16 has no matching TSortCriteria constant and sits above the four criteria bits.
     */
    public static final int ssIMG_INDEX_MASK = 16;

    /**
     * Indexed 0 for false and 1 for true; initializeModule fills it with expNO and expYES, and
     * both slots are null before that.
     */
    public static IPEInspectorGroupPredItem.TExpanded[] BOOL_2_EXPANDED = new IPEInspectorGroupPredItem.TExpanded[2];

    /**
     * Image index per integer base, indexed by TIntgBase ordinal; after initializeModule radix2,
     * radix8, radix10 and radix16 give 2, 3, 4 and 5, and before it every entry is 0.
     */
    public static int[] BASE_IMAGE_INDEX = new int[ Types.TIntgBase.values().length ];

    public static String[] BOOL_DEF_SYMB_2_STRID = new String[ TBoolDefineSymbol.values().length ];

    @NonNull
    public static String[] EXPANDED_2_IDSTR = new String[IPEInspectorGroupPredItem.TExpanded.values().length];

    public static String[] SORT_CRITERIA_2_STRID = new String[ TSortCriteria.values().length ];

    @NonNull
    public static final String cstrVALUE = "Value";

    @NonNull
    public static final String cstrDefaultValue = "DefaultValue";

    @NonNull
    public static final String cstrCanDelete = "CanDelete";

    /**
     * Explicit value equals {@value}.
     */
    public static final int INDEX_ERROR = 1;
    /**
     * Explicit value equals {@value}.
     */
    public static final int INDEX_WARNING = 2;
    /**
     * Explicit value equals {@value}.
     */
    public static final int LIGHT_INDEX_ERROR = 3;

    /**
     * Prefix per TExpanded ordinal: "+" for expNO, "-" for expYES, and "" for expALWAYS and
     * expNEVER once initialized.
     */
    static String[] GROUP_NAME_PREFIX = new String[IPEInspectorGroupPredItem.TExpanded.values().length];

    @Deprecated
    static String[] BASE_2_IDSTR = new String[Types.TIntgBase.values().length];

    @NonNull
    static final String cstrENUM_SYMB_VALUE = "EnumSymbVal";

    @NonNull
    static final String cstrINDEX = "Index";

    @NonNull
    static final String cstrDefaultIndex = "DefaultIndex";

    @NonNull
    static final String cstrMinValue = "MinValue";

    @NonNull
    static final String cstrMaxValue = "MaxValue";

    @NonNull
    static final String cstrMinLength = "MinLength";

    @NonNull
    static final String cstrMaxLength = "MaxLength";

    @NonNull
    static final String cstrTextValueIndex = "TextValueIndex";

    @NonNull
    static final String cstrRuntimeProperty = "RuntimeProperty";

    /**
     * Indexed 0 for false and 1 for true, giving 'N' or 'Y' after initializeModule.
     */
    @Deprecated
    static char[] BOOL_2_YN = new char[2];

    @NonNull
    public static final String CUR_VALUE_DESCR_STR = "Description for the current value";

    @NonNull
    public static final String AUTOMATIC_VALUE_TOOLTIP_DESCR_STR =
            "The value represents \"no user requirement\". " +
                    "In this case requirements from other component may be applied. " +
                    "If there are no requirements, after reset configuration is used.";

    /**
     * Sized 1 + LIGHT_INDEX_ERROR = 4, so each of the codes 0, INDEX_ERROR, INDEX_WARNING and
     * LIGHT_INDEX_ERROR is a direct index; slot 0 holds "NONE".
     */
    static String[] INDEX_ERROR_TYPE_2_IDSTR = new String[ 1 + LIGHT_INDEX_ERROR ];

    static String[] ENUM_TYPE_ASSIGNMENT_2_IDSTR = new String[ TEnumTypeAssignment.values().length ];

    static String[] STR_DEFINE_2_STRID = new String[ TStrDefine.values().length ];

    /**
     * [0..1] ==> {@code Short}
     */
    static short[] BOOLITEM_POPUP_2_ICON = new short[ 1 + 1 ];

    /**
     * A negative value gets a leading '-' and is negated, so each radix branch works on the
     * magnitude only; minValue and maxValue affect the width only when maxValue >= minValue, and
     * otherwise binary keeps its default of 8 digits and hex its default of 1. A null value or
     * radix throws NullPointerException.
     */
    public static @NonNull String intgValueToText(BigInteger value, BigInteger minValue, BigInteger maxValue,
                                                  Types.TIntgBase radix) {
        String Result = null;
        BigInteger max;
        int Ind;
        StringBuilder str;
        int startBitIndex;

        str = new StringBuilder();
        if (value.compareTo(BigInteger.ZERO) < 0) {
            str.append('-');
            value = value.negate();
        }
        switch (radix) {
            case radix2:
                Ind = 8;
                // The width becomes the bit length of the larger absolute bound, replacing the
                // default 8 even when shorter: with min -3 and max 100, the larger bound 100 needs
                // 7 bits.
                if (maxValue.compareTo(minValue) >= 0) {
                    max = minValue.abs().max(maxValue.abs());
                    Ind = max.bitLength();
                }

                // The value's own bit length wins when it is longer, so no significant bit is cut;
                // value 300 in that same range prints 9 digits.
                if (Ind < value.bitLength()) {
                    Ind = value.bitLength();
                }

                startBitIndex = Ind;
                // Bits are emitted from Ind-1 down to 0, so leading zeros pad the text; value 5 in
                // a 7-bit range gives "0000101".
                while (--startBitIndex >= 0) {
                    if (value.testBit(startBitIndex)) {
                        str.append('1');
                    } else {
                        str.append('0');
                    }
                }
                break;
            case radix8:
                // digits are inserted in front of the previous ones, after an optional sign
                Ind = str.length();

                // The do-while makes zero still yield a single "0"; for 64 the remainders 0, 0 and
                // 1 are each inserted at the front, giving "100".
                do {
                    str.insert(Ind, (char) ('0' + value.mod(BigInteger.valueOf(8)).intValue()));
                    value = value.divide(BigInteger.valueOf(8));
                } while (value.compareTo(BigInteger.ZERO) != 0);

                break;
            case radix10:
                // The sign was already appended, so only the magnitude's decimal form is added
                // here.
                str.append(String.valueOf(value));
                break;
            case radix16:
                int numHexDigits;
                numHexDigits = 1;
                // The digit count is raised only when maxValue is exactly 16^n - 1 or 16^n for n
                // from 2 to 8, so 0xFF or 0x100 give 2 and 0xFFFF gives 4, while any other
                // maximum, such as 1000, leaves 1.
                if (maxValue.compareTo(minValue) >= 0) {
                    if (maxValue.compareTo(BigInteger.valueOf(0xFF)) == 0 ||
                            maxValue.compareTo(BigInteger.valueOf(0x100)) == 0) {
                        numHexDigits = 2;
                    } else {
                        if (maxValue.compareTo(BigInteger.valueOf(0xFFF)) == 0 ||
                                maxValue.compareTo(BigInteger.valueOf(0x1000)) == 0) {
                            numHexDigits = 3;
                        } else {
                            if (maxValue.compareTo(BigInteger.valueOf(0xFFFF)) == 0
                                    || maxValue.compareTo(BigInteger.valueOf(0x10000L)) == 0) {
                                numHexDigits = 4;
                            } else {
                                if (maxValue.compareTo(BigInteger.valueOf(0xFFFFF)) == 0
                                        || maxValue.compareTo(BigInteger.valueOf(0x100000L)) == 0) {
                                    numHexDigits = 5;
                                } else {
                                    if (maxValue.compareTo(BigInteger.valueOf(0xFFFFFF)) == 0
                                            || maxValue.compareTo(BigInteger.valueOf(0x1000000L)) == 0) {
                                        numHexDigits = 6;
                                    } else {
                                        if (maxValue.compareTo(BigInteger.valueOf(0xFFFFFFF)) == 0
                                                || maxValue.compareTo(BigInteger.valueOf(0x10000000L)) == 0) {
                                            numHexDigits = 7;
                                        } else {
                                            if (maxValue.compareTo(BigInteger.valueOf(0xFFFFFFFFL)) == 0
                                                    || maxValue.compareTo(BigInteger.valueOf(0x100000000L)) == 0) {
                                                numHexDigits = 8;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // value is non-negative here, and numHexDigits is passed as the requested digit
                // count.
                str.append(SysUtilsReplacement.intToHex(value, numHexDigits));
                break;
            default:
                // Reached for any TIntgBase constant other than the four handled above.
                throw ExceptionDelphi.Create("Unknown base");
        }
        Result = UtilsText.safeToString(str);
        return Result;
    }

    /**
     * Returns "" for a valid identifier and an error text otherwise, so callers test for an empty
     * result; an empty Text yields "No identifier" and a null Text throws NullPointerException.
     */
    public static String checkIdentifier(String Text) {
        String Result = null;
        char ch;
        int Ind;

        if (Text.length() == 0) {
            Result = "No identifier";
            return Result;
        }

        ch = Text.charAt(0);
        // The first character must be an ASCII letter or '_', so "_a1" passes this test while "9a"
        // and non-ASCII letters take the else branch.
        if ((ch >= 'a') && (ch <= 'z') || ((ch >= 'A') && (ch <= 'Z')) || (ch == '_')) {
            // Ind runs 1-based from 2 to the length and reads charAt(Ind - 1), so indices 1 to
            // length-1 are checked; the first character that fails the SYSTEM.TestBit check
            // against Utils_Convert.IDENTIFIER_CHARS ends the scan.
            for (Ind = 2; Ind <= Text.length(); Ind++) {
                if (!SYSTEM.TestBit(Utils_Convert.IDENTIFIER_CHARS, Text.charAt(Ind - 1), 256)) {
                    Result = "Identifier contains invalid characters";
                    return Result;
                }
            }
            Result = "";
            return Result;
        } else {
            Result = "First character of the identifier must be a letter";
            return Result;
        }
    }

    /**
     * Binds each short item class name to its fully qualified class in ClassRegistration;
     * initializeModule does not call it, so it has to be invoked on its own.
     */
    public static void InspItms_initialization() {
        ClassRegistration.registerClass("TIntgItem", "com.ralvelor.swtools.core.service.inspector.items.TIntgItem");
        ClassRegistration.registerClass("TRealItem", "com.ralvelor.swtools.core.service.inspector.items.TRealItem");
        ClassRegistration.registerClass("TStrgItem", "com.ralvelor.swtools.core.service.inspector.items.TStrgItem");
        ClassRegistration.registerClass("TEnumItem", "com.ralvelor.swtools.core.service.inspector.items.TEnumItem");
        ClassRegistration.registerClass("TGrupItem", "com.ralvelor.swtools.core.service.inspector.items.TGrupItem");
        ClassRegistration.registerClass("TListItem", "com.ralvelor.swtools.core.service.inspector.items.TListItem");
        ClassRegistration.registerClass("TListItemForPins",
                "com.ralvelor.swtools.core.service.inspector.items.TListItemForPins");
        ClassRegistration.registerClass("TEnumPropertyModelItem",
                "com.ralvelor.swtools.core.service.inspector.items.TEnumPropertyModelItem");
        ClassRegistration.registerClass("TDummyItem", "com.ralvelor.swtools.core.service.inspector.items.TDummyItem");
        ClassRegistration.registerClass("TPinRoutingParamItem",
                "com.ralvelor.swtools.core.service.inspector.items.TPinRoutingParamItem");
    }

    static boolean InspItms_loaded = false;

    /**
     * Use {@link #initializeModule()} instead.
     */
    @Deprecated
    public static void main(String[] _args) {
        // Kept only as a delegate to initializeModule.
        initializeModule();
    }

    public static void initializeModule() {
        if (InspItms_loaded) {
            return;
        }
        // The flag is set before the dependent modules run, so a call that comes back into this
        // method during their setup returns early instead of repeating the work.
        InspItms_loaded = true;
        // Each table is passed to SYSTEM.InitArray before any entry is written into it.
        SYSTEM.InitArray(BOOL_DEF_SYMB_2_STRID);
        SYSTEM.InitArray(GROUP_NAME_PREFIX);
        SYSTEM.InitArray(BASE_2_IDSTR);
        SYSTEM.InitArray(SORT_CRITERIA_2_STRID);
        SYSTEM.InitArray(INDEX_ERROR_TYPE_2_IDSTR);
        SYSTEM.InitArray(ENUM_TYPE_ASSIGNMENT_2_IDSTR);
        SYSTEM.InitArray(STR_DEFINE_2_STRID);
        SYSTEM.InitArray(EXPANDED_2_IDSTR);
        // The dependent modules are initialized before any table entry below is written.
        SYSTEM.initializeModule();
        Classes.initializeModule();
        Utils_Convert.initializeModule();
        Utils_Console.initializeModule();
        Utils_StorageTxt.initializeModule();
        Insp.initializeModule();
        PEtypes.initializeModule();
        UtilsArrays.initializeModule();
        Utils_System.initializeModule();
        Idea2Text.initializeModule();
        ErrorAdapter.initializeModule();
        Beans.initializeModule();
        Config.initializeModule();
        Cnfgrtns.initializeModule();
        Project.initializeModule();
        ComponentItems.initializeModule();
        Utils_StrList.initializeModule();
        Utils_Text.initializeModule();
        Utils_XML_Cnv.initializeModule();
        CompntUtils.initializeModule();
        SysUtils.initializeModule();
        Cmpnts.initializeModule();
        BOOL_2_EXPANDED[0] = IPEInspectorGroupPredItem.TExpanded.expNO;
        BOOL_2_EXPANDED[1] = IPEInspectorGroupPredItem.TExpanded.expYES;
        BASE_IMAGE_INDEX[Types.TIntgBase.radix2.ordinal()] = 2;
        BASE_IMAGE_INDEX[Types.TIntgBase.radix8.ordinal()] = 3;
        BASE_IMAGE_INDEX[Types.TIntgBase.radix10.ordinal()] = 4;
        BASE_IMAGE_INDEX[Types.TIntgBase.radix16.ordinal()] = 5;
        BOOL_DEF_SYMB_2_STRID[TBoolDefineSymbol.bdsYES_NO.ordinal()] = "YES_NO";
        BOOL_DEF_SYMB_2_STRID[TBoolDefineSymbol.bdsDEFINED_UNDEFINED.ordinal()] = "DEF_UNDEF";
        BOOL_DEF_SYMB_2_STRID[TBoolDefineSymbol.bdsTEXT_VALUE.ordinal()] = "TEXT_VAL";
        GROUP_NAME_PREFIX[IPEInspectorGroupPredItem.TExpanded.expNO.ordinal()] = String.valueOf('+');
        GROUP_NAME_PREFIX[IPEInspectorGroupPredItem.TExpanded.expYES.ordinal()] = String.valueOf('-');
        GROUP_NAME_PREFIX[IPEInspectorGroupPredItem.TExpanded.expALWAYS.ordinal()] = "";
        GROUP_NAME_PREFIX[IPEInspectorGroupPredItem.TExpanded.expNEVER.ordinal()] = "";
        BASE_2_IDSTR[Types.TIntgBase.radix2.ordinal()] = "BIN";
        BASE_2_IDSTR[Types.TIntgBase.radix8.ordinal()] = "OCT";
        BASE_2_IDSTR[Types.TIntgBase.radix10.ordinal()] = "DEC";
        BASE_2_IDSTR[Types.TIntgBase.radix16.ordinal()] = "HEX";
        SORT_CRITERIA_2_STRID[TSortCriteria.ssEICON.ordinal()] = "eicons";
        SORT_CRITERIA_2_STRID[TSortCriteria.ssUSED.ordinal()] = "used";
        SORT_CRITERIA_2_STRID[TSortCriteria.ssDONT_PUT_DOWN_INTERNAL_SIGNALS.ordinal()] = "down_put_down_int_sign";
        SORT_CRITERIA_2_STRID[TSortCriteria.ssALPHA.ordinal()] = "alpha";
        BOOL_2_YN[0] = 'N';
        BOOL_2_YN[1] = 'Y';
        INDEX_ERROR_TYPE_2_IDSTR[0] = "NONE";
        INDEX_ERROR_TYPE_2_IDSTR[INDEX_ERROR] = "ERROR";
        INDEX_ERROR_TYPE_2_IDSTR[INDEX_WARNING] = "WARNING";
        INDEX_ERROR_TYPE_2_IDSTR[LIGHT_INDEX_ERROR] = "LIGHT_ERROR";
        ENUM_TYPE_ASSIGNMENT_2_IDSTR[TEnumTypeAssignment.etaBEAN_FILE.ordinal()] = "BEAN_FILE";
        ENUM_TYPE_ASSIGNMENT_2_IDSTR[TEnumTypeAssignment.etaBEAN_OR_CHG.ordinal()] = "BEAN_OR_CHG";
        ENUM_TYPE_ASSIGNMENT_2_IDSTR[TEnumTypeAssignment.etaCHG_NOT_IN_PRJ.ordinal()] = "CHG_NOT_IN_PRJ";
        STR_DEFINE_2_STRID[TStrDefine.defValue.ordinal()] = "nothing";
        STR_DEFINE_2_STRID[TStrDefine.defValueAndChars.ordinal()] = "list_of_chars";
        STR_DEFINE_2_STRID[TStrDefine.defValueAndNums.ordinal()] = "list_of_nums";
        EXPANDED_2_IDSTR[IPEInspectorGroupPredItem.TExpanded.expNO.ordinal()] = "No";
        EXPANDED_2_IDSTR[IPEInspectorGroupPredItem.TExpanded.expYES.ordinal()] = "Yes";
        EXPANDED_2_IDSTR[IPEInspectorGroupPredItem.TExpanded.expALWAYS.ordinal()] = "Always";
        EXPANDED_2_IDSTR[IPEInspectorGroupPredItem.TExpanded.expNEVER.ordinal()] = "Never";
        // Icon values for the two boolean popup slots, 0 and 1.
        BOOLITEM_POPUP_2_ICON[0] = 10;
        BOOLITEM_POPUP_2_ICON[1] = 0;
        // These two writes address slots 0 and 1 by position rather than by TExpanded ordinal,
        // after both slots were already set above; the values written last are the ones readers
        // see.
        GROUP_NAME_PREFIX[0] = "+";
        GROUP_NAME_PREFIX[1] = "-";
    }
}
