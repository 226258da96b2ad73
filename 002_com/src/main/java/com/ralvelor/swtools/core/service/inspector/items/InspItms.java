/*
 * Converts integers to text in a chosen base, checks identifier text, and declares the option
 * enums used by inspector items. It also holds lookup tables that map those enums to string IDs.
 * initializeModule runs once, guarded by a flag, and sets up the modules this code depends on
 * before it fills the tables. InspItms_initialization separately pairs each item type name with
 * its class name in ClassRegistration.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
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
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Convert;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM;

public class InspItms {
    /**
     * Set to true before the dependent modules are initialized, so a call back into
     * initializeModule made while they start up returns at once instead of recursing.
     */
    static boolean InspItms_loaded = false;
    public static final int iindexOK = 0;
    public static final int iindexERROR = 1;
    /**
     * The three mask values (1, 8, 16) are distinct single bits, so they can be combined with OR
     * and tested one by one.
     */
    public static final int ssEICON_MASK = 1;
    public static final int ssALPHA_MASK = 8;
    public static final int ssIMG_INDEX_MASK = 16;
    /**
     * Sized from the enum's constant count and indexed by ordinal; it holds its string IDs only
     * after initializeModule has run.
     */
    public static String[] SORT_CRITERIA_2_STRID = new String[TSortCriteria.values().length];
    public static @NonNull final String cstrVALUE = "Value";
    public static @NonNull final String cstrDefaultValue = "DefaultValue";
    public static @NonNull final String cstrCanDelete = "CanDelete";
    public static final int INDEX_ERROR = 1;
    public static final int INDEX_WARNING = 2;
    public static final int LIGHT_INDEX_ERROR = 3;
    static @NonNull final String cstrENUM_SYMB_VALUE = "EnumSymbVal";
    static @NonNull final String cstrINDEX = "Index";
    static @NonNull final String cstrDefaultIndex = "DefaultIndex";
    static @NonNull final String cstrMinValue = "MinValue";
    static @NonNull final String cstrMaxValue = "MaxValue";
    static @NonNull final String cstrMinLength = "MinLength";
    static @NonNull final String cstrMaxLength = "MaxLength";
    static @NonNull final String cstrTextValueIndex = "TextValueIndex";
    static @NonNull final String cstrRuntimeProperty = "RuntimeProperty";
    public static @NonNull final String CUR_VALUE_DESCR_STR = "Description for the current value";
    public static @NonNull final String AUTOMATIC_VALUE_TOOLTIP_DESCR_STR = "The value represents \"no user requirement\". In this case requirements from other component may be applied. If there are no requirements, after reset configuration is used.";


    static String[] ENUM_TYPE_ASSIGNMENT_2_IDSTR = new String[TEnumTypeAssignment.values().length];
    static String[] STR_DEFINE_2_STRID = new String[TStrDefine.values().length];

    /**
     * minX and maxX only set the digit width for radix2 and radix16; radix8 and radix10 ignore
     * them. A negative X is written as '-' followed by the digits of its absolute value, so no
     * two's-complement form is ever produced.
     */
    public static @NonNull String intgValueToText(BigInteger X, BigInteger minX, BigInteger maxX, Types.TIntgBase intgBase) {
        StringBuilder result = new StringBuilder();

        if (X.compareTo(BigInteger.ZERO) < 0) {
            result.append('-');
            X = X.negate();
        }
        switch (intgBase) {
            case radix2: {
                // Eight digits are used when the range is empty, that is when maxX is less than
                // minX.
                int ordinalOfBitIndex = 8; //number of digits
                if (maxX.compareTo(minX) >= 0) {
                    // The width is the bit length of the larger magnitude in the range. For
                    // example, with minX 0, maxX 5 and X 2, XX is 5 with bit length 3, so the
                    // result is "010".
                    BigInteger XX = minX.abs().max(maxX.abs());
                    ordinalOfBitIndex = XX.bitLength();
                }
                // Widens the output to the value's own bit length, so bits of an X outside the
                // range are never dropped.
                if (ordinalOfBitIndex < X.bitLength()) {
                    ordinalOfBitIndex = X.bitLength();
                }
                // Writes bits from the most significant position down to bit 0.
                while (--ordinalOfBitIndex >= 0) {
                    if (X.testBit(ordinalOfBitIndex)) {
                        result.append('1');
                    } else {
                        result.append('0');
                    }
                }
                break;
            }
            case radix8: {
                // Digits go in at the position just after any sign, so each new, more significant
                // digit lands in front of the previous one.
                int insertPos = result.length();
                // Uses do-while so that X equal to zero still yields "0". For example, X 10 gives
                // remainder 2, then X 1 gives remainder 1 placed in front, so the text is "12".
                do {
                    result.insert(insertPos, (char) (X.mod(BigInteger.valueOf(8)).intValue() + '0'));
                    X = X.divide(BigInteger.valueOf(8));
                }
                while (X.compareTo(BigInteger.ZERO) != 0);
                break;
            }
            case radix10: {
                result.append(X.toString());
                break;
            }
            case radix16: {
                int ordinalOfDigit = 1; //number of digits
                // A width is chosen only when maxX exactly matches one of the listed bounds. Any
                // other maxX keeps one digit, and a maxX of -1 is treated like the 32-bit bounds
                // and gets eight.
                if (maxX.compareTo(minX) >= 0) {
                    if (maxX.compareTo(BigInteger.valueOf(255)) == 0 || maxX.compareTo(BigInteger.valueOf(256)) == 0) {
                        ordinalOfDigit = 2;
                    } else if (maxX.compareTo(BigInteger.valueOf(4095)) == 0 || maxX.compareTo(BigInteger.valueOf(4096)) == 0) {
                        ordinalOfDigit = 3;
                    } else if (maxX.compareTo(BigInteger.valueOf(65535)) == 0 || maxX.compareTo(BigInteger.valueOf(65536)) == 0) {
                        ordinalOfDigit = 4;
                    } else if (maxX.compareTo(BigInteger.valueOf(1048575)) == 0 || maxX.compareTo(BigInteger.valueOf(1048576)) == 0) {
                        ordinalOfDigit = 5;
                    } else if (maxX.compareTo(BigInteger.valueOf(16777215)) == 0 || maxX.compareTo(BigInteger.valueOf(16777216)) == 0) {
                        ordinalOfDigit = 6;
                    } else if (maxX.compareTo(BigInteger.valueOf(268435455)) == 0 || maxX.compareTo(BigInteger.valueOf(268435456)) == 0) {
                        ordinalOfDigit = 7;
                    } else if (maxX.compareTo(BigInteger.valueOf(-1)) == 0 || maxX.compareTo(BigInteger.valueOf(4294967295L)) == 0 || maxX.compareTo(BigInteger.valueOf(4294967296L)) == 0) {
                        ordinalOfDigit = 8;
                    }
                }

                // ordinalOfDigit is passed as the digit count to intToHex.
                result.append(SysUtilsReplacement.intToHex(X, ordinalOfDigit));
                break;
            }
            default: {
                // Reached for any base not handled above.
                throw ExceptionDelphi.Create("Unknown base");
            }
        }
        return UtilsText.safeToString(result);
    }

    /**
     * Returns an empty string when Text is valid, and otherwise a message describing the first
     * problem found. Text must not be null, because length() is called on it.
     */
    public static String checkIdentifier(String Text) {
        String Result = "";
        // identifier should not be empty String
        if (Text.length() == 0)
            return "No identifier";
        char Ordinal;
        Ordinal = Text.charAt(0);
        // Only ASCII letters and underscore are accepted as the first character.
        if ((Ordinal >= 'a') && (Ordinal <= 'z') || (Ordinal >= 'A') && (Ordinal <= 'Z') || (Ordinal == '_')) {
            // Ind counts from 1, as its charAt(Ind - 1) use shows, so the loop checks the second
            // character through the last. A one-character identifier skips the loop and passes.
            for (int Ind = 2; Ind <= Text.length(); Ind++) {
                // Each character's code is tested as a bit in the IDENTIFIER_CHARS set of 256
                // entries. The loop stops at the first character that fails.
                if (!SYSTEM.TestBit(Utils_Convert.IDENTIFIER_CHARS, Text.charAt(Ind - 1), 256)) {
                    Result = "Identifier contains invalid characters";
                    break;
                }
            }
        } else Result = "First character of the identifier must be a letter";
        return Result;
    }

    public static enum TListCheckingMode {
        lchm_NONE, lchm_INSIDE, lchm_INSIDE_REPEAT;

        /**
         * Calling this on lchm_NONE asks for index -1 and throws ArrayIndexOutOfBoundsException.
         */
        public TListCheckingMode prev() {
            return values()[ordinal() - 1];
        }

        /**
         * Compares ordinals only, so it accepts a constant of any enum type, not just
         * TListCheckingMode.
         */
        public boolean isLeqThan(Enum<?> X) {
            if (this.ordinal() <= X.ordinal())
                return true;
            else return false;
        }
    }

    public enum TSortCriteria {
        ssEICON, ssALPHA
    }

    public static enum TEnumTypeAssignment {
        etaBEAN_FILE, etaBEAN_OR_CHG, etaCHG_NOT_IN_PRJ
    }

    public static enum TBoolDefineSymbol {
        bdsYES_NO, bdsDEFINED_UNDEFINED, bdsTEXT_VALUE
    }

    public static enum TStrDefine {
        defValue, defValueAndChars, defValueAndNums
    }

    public static void InspItms_initialization() {
        // Each call pairs a short item type name with the fully qualified name of its class.
        // initializeModule does not call this method.
        ClassRegistration.registerClass("TIntgItem", "com.ralvelor.swtools.core.service.inspector.items.TIntgItem");
        ClassRegistration.registerClass("TRealItem", "com.ralvelor.swtools.core.service.inspector.items.TRealItem");
        ClassRegistration.registerClass("TStrgItem", "com.ralvelor.swtools.core.service.inspector.items.TStrgItem");
        ClassRegistration.registerClass("TEnumItem", "com.ralvelor.swtools.core.service.inspector.items.TEnumItem");
        ClassRegistration.registerClass("TGrupItem", "com.ralvelor.swtools.core.service.inspector.items.TGrupItem");
        ClassRegistration.registerClass("TListItem", "com.ralvelor.swtools.core.service.inspector.items.TListItem");
        ClassRegistration.registerClass("TListItemForPins", "com.ralvelor.swtools.core.service.inspector.items.TListItemForPins");
        ClassRegistration.registerClass("TEnumPropertyModelItem", "com.ralvelor.swtools.core.service.inspector.items.TEnumPropertyModelItem");
        ClassRegistration.registerClass("TDummyItem", "com.ralvelor.swtools.core.service.inspector.items.TDummyItem");
        ClassRegistration.registerClass("TPinRoutingParamItem", "com.ralvelor.swtools.core.service.inspector.items.TPinRoutingParamItem");
    }

    public static void initializeModule() {
        if (InspItms_loaded)
            return;
        InspItms_loaded = true;
        // The three tables are prepared before the dependent modules start, and they receive their
        // strings only at the end of this method.
        SYSTEM.InitArray(SORT_CRITERIA_2_STRID);
        SYSTEM.InitArray(ENUM_TYPE_ASSIGNMENT_2_IDSTR);
        SYSTEM.InitArray(STR_DEFINE_2_STRID);

        // The modules this code uses are initialized first, in this order, before any table is
        // filled.
        SYSTEM.initializeModule();
        Classes.initializeModule();
        Utils_Convert.initializeModule();
        Utils_Console.initializeModule();
        Utils_StorageTxt.initializeModule();
        Insp.initializeModule();
        PEtypes.initializeModule();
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

        // Entries are stored by enum ordinal. A new enum constant enlarges its array automatically
        // but leaves its slot unfilled until a matching line is added here.
        SORT_CRITERIA_2_STRID[TSortCriteria.ssEICON.ordinal()] = "eicons";
        SORT_CRITERIA_2_STRID[TSortCriteria.ssALPHA.ordinal()] = "alpha";
        ENUM_TYPE_ASSIGNMENT_2_IDSTR[TEnumTypeAssignment.etaBEAN_FILE.ordinal()] = "BEAN_FILE";
        ENUM_TYPE_ASSIGNMENT_2_IDSTR[TEnumTypeAssignment.etaBEAN_OR_CHG.ordinal()] = "BEAN_OR_CHG";
        ENUM_TYPE_ASSIGNMENT_2_IDSTR[TEnumTypeAssignment.etaCHG_NOT_IN_PRJ.ordinal()] = "CHG_NOT_IN_PRJ";
        STR_DEFINE_2_STRID[TStrDefine.defValue.ordinal()] = "nothing";
        STR_DEFINE_2_STRID[TStrDefine.defValueAndChars.ordinal()] = "list_of_chars";
        STR_DEFINE_2_STRID[TStrDefine.defValueAndNums.ordinal()] = "list_of_nums";
    }
}
