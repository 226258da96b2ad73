/*
 * Turns each clocks configuration into C preprocessor text: a header comment per configuration,
 * then, for every register its bit fields touch, a comment listing field=value pairs and a #define
 * holding the register's computed initial value. generateContent drives the loop.
 * getRegistersWithBitfields groups the configuration's bit fields by register and orders the
 * registers by full name. sortBitfields reorders each register's fields, and the two generate
 * methods render each entry. The register map is rebuilt for every configuration, so only the
 * output builder is shared between iterations.
 */
package com.ralvelor.swtools.clocks.script;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.registers.ClocksBitFieldsContentProvider;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.RegistersDataAdapter;
import com.ralvelor.swtools.utils.scripting.api.ScriptUtils;
import com.ralvelor.swtools.utils.scripting.api.ScriptUtilsHelper;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Generates definitions of all registers used for active configurations. Definitions are in the form of <code>#define XXX_REGISTER_INIT 0xVALUE</code>.
 */
@NonNullByDefault
public class RegistersDefinesGenerator {

    private final static String FUNCTIONAL_GROUP_COMMENT_HEADER = "/* Definitions for {0} functional group */";
    private final static String COMMENT_BEGIN = "/* ";
    private final static String COMMENT_END = " */";
    private final static String REGISTER_SUFFIX = "_INIT ";
    private final static String DEFINE = "#define ";
    private final static String NEW_LINE = System.lineSeparator();
    private static final String SEPARATOR = ", ";
    private static final String DELIMITER = ": ";
    private static final String ASSIGNMENT_SIGN = "=";

    /**
     * Generates and returns generated registers defines
     * 
     * @param configs
     *            configurations to generate defines for
     * @return generated registers defines
     */
    public static String generateContent(final List<IClocksConfig> configs) {
        final StringBuilder registersDefines = new StringBuilder();
        // An indexed loop is used so the last configuration can be recognised and its trailing
        // blank line left out.
        for (int i = 0; i < configs.size(); i++) {
            final IClocksConfig config = configs.get(i);
            registersDefines.append(MessageFormat.format(FUNCTIONAL_GROUP_COMMENT_HEADER, config.getName())).append(NEW_LINE);
            final Map<IRegisterAPI, Collection<BitFieldInfo>> registersWithBitfields = getRegistersWithBitfields(config);
            // Sorting must happen before rendering so the register comment lists fields from the
            // highest offset down.
            sortBitfields(registersWithBitfields);
            // The map is a LinkedHashMap ordered by register name, so registers are emitted in
            // that stable order.
            registersWithBitfields.entrySet().forEach(entry -> {
                final IRegisterAPI register = entry.getKey();
                registersDefines.append(generateRegisterComment(register, entry.getValue()));
                registersDefines.append(generateRegisterDefine(register, entry.getValue(), config));

            });
            // Do not add new line character to the last functional group
            if (i != configs.size() - 1) {
                registersDefines.append(NEW_LINE);
            }
        }
        return registersDefines.toString();
    }

    private static String generateRegisterComment(final IRegisterAPI register, final Collection<BitFieldInfo> bitFieldInfos) {
        final StringBuilder comment = new StringBuilder();
        final String bitFields = UtilsText.join(bitFieldInfos.stream().map(x -> x.getBitFieldName() + ASSIGNMENT_SIGN + x.getValue()), SEPARATOR);
        comment.append(COMMENT_BEGIN).append(register.getName()).append(DELIMITER).append(bitFields).append(COMMENT_END).append(NEW_LINE);
        return comment.toString();
    }

    private static void sortBitfields(final Map<IRegisterAPI, Collection<BitFieldInfo>> registersWithBitfields) {
        // Each register`s bitfields are sorted from the bit containing MSB to the bit
        // containing LSB
        registersWithBitfields.entrySet().forEach(entry -> {
            // The comparator passes bf2 before bf1, which reverses the natural order, so offsets
            // 0, 4, 2 come out as 4, 2, 0; fields with equal offsets keep their relative order
            // because sorting an ordered stream is stable.
            final List<BitFieldInfo> sortedValue = entry.getValue().stream().sorted((bf1, bf2) -> Short.compare(bf2.getBitFieldAPI().getOffset(), bf1.getBitFieldAPI().getOffset()))
                    .collect(Collectors.toList());
            // The value is replaced in place through the entry, which the LinkedHashMap built by
            // getRegistersWithBitfields permits.
            entry.setValue(sortedValue);
        });
    }

    private static String generateRegisterDefine(final IRegisterAPI register, final Collection<BitFieldInfo> bitFieldInfos, final IClocksConfig config) {
        final StringBuilder define = new StringBuilder();
        String prefix = config.getIdPrefix();
        // A user-defined prefix is used verbatim. Otherwise the prefix is derived from the
        // configuration name, so a config named "boot" yields "#define BOOT_<register name>_INIT
        // <hex value>".
        if (!config.isPrefixUserDefined()) {
            prefix = config.getName().toUpperCase() + "_";
        }
        define.append(DEFINE).append(prefix).append(getRegisterWithPeripheralName(bitFieldInfos)).append(REGISTER_SUFFIX);
        // The register value is computed from the register's reset value together with the field
        // values, not from the field values alone.
        final BigInteger defaultValue = RegistersDataAdapter.getResetValue(register);
        final BigInteger registerValue = RegistersDataAdapter.getRegisterValue(defaultValue, bitFieldInfos);
        final String hexValue = ScriptUtilsHelper.formatHexValue(registerValue, 0);
        define.append(hexValue).append(NEW_LINE);
        return define.toString();
    }

    private static String getRegisterWithPeripheralName(final Collection<BitFieldInfo> bitFieldInfos) {
        // The name is taken from the first bit field, and an empty collection yields an empty
        // name; it is also used as the sort key for registers.
        final BitFieldInfo bitFieldInfo = CollectionsUtils.firstOrNull(bitFieldInfos);
        return bitFieldInfo != null ? bitFieldInfo.getFullRegisterName() : "";
    }

    private static Map<IRegisterAPI, Collection<BitFieldInfo>> getRegistersWithBitfields(final IClocksConfig config) {
        final List<BitFieldInfo> bitFieldInfos = ClocksBitFieldsContentProvider.getBitFieldInfo(config);
        final CollectionMap<IRegisterAPI, BitFieldInfo> result = new ScriptUtils().createRegistersMap(bitFieldInfos, false);
        // Registers are ordered by the full name of their first field and collected into a
        // LinkedHashMap to keep that order. The merge function is required by this toMap overload,
        // but it never fires, because the keys come from a map and are unique.
        return result.entrySet().stream().sorted((e1, e2) -> getRegisterWithPeripheralName(e1.getValue()).compareTo(getRegisterWithPeripheralName(e2.getValue())))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
    }
}
