/*
 * Turns TEE configuration into register bitfield assignments, as lists of BitFieldInfo that pair a
 * resolved BitField with the value to write. Memory region, security, mask and trigger configs
 * each take the same route: a bitfield identification is resolved through a resolver or the
 * registers database, a value is derived from it, and any redundant bitfields receive duplicated,
 * inverted or expression-computed copies of that value. BitFieldResolverWritable carries a sector,
 * region or output index, so callers set that index before resolving any bitfield that depends on
 * it. Security constraint violations found along the way are added to a caller-supplied problem
 * collection, and the finished lists can be exported as CSV text.
 */
package com.ralvelor.swtools.tee.model.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.configuration.storage.tee.MaskedFlag;
import com.ralvelor.swtools.resourcetables.model.config.ExpressionContext;
import com.ralvelor.swtools.resourcetables.model.data.Constraint;
import com.ralvelor.swtools.resourcetables.model.data.Level;
import com.ralvelor.swtools.tee.model.config.IBitFieldWithMaskConfig;
import com.ralvelor.swtools.tee.model.config.IIndexable;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IModelSecurityConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.interrupt.InterruptConfig;
import com.ralvelor.swtools.tee.model.config.pin.PinMaskConfig;
import com.ralvelor.swtools.tee.model.config.trigger.TriggerInputConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessTemplateRef;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldIdentification;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldRedundancy;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldResolverWritable;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndBitField;
import com.ralvelor.swtools.tee.model.data.trust_model.IBitField;
import com.ralvelor.swtools.tee.model.data.trust_model.IBitFieldResolver;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithBitField;
import com.ralvelor.swtools.tee.model.data.trust_model.IModelBaseEx;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.SecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.sectors.MultipleSectors;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.utils.registers.BitField;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.BitFieldProvider;
import com.ralvelor.swtools.utils.registers.IRegister;
import com.ralvelor.swtools.utils.registers.RegisterCsvStorage;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class RegistersUtils {

    /**
     * Used to report redundancy types that have no handling and peripherals that cannot be found.
     */
    private static final Logger LOGGER = LogManager.getLogger(RegistersUtils.class);

    /**
     * Bit positions for the value built by getSecurityValue. When the privileged attribute is
     * handled, secure sits at bit 1 and privileged at bit 0. Otherwise secure alone sits at bit 0.
     */
    private static final int SECURE_ATTR_VALUE_BIT_POS = 1;
    private static final int SECURE_ATTR_VALUE_BIT_POS_NO_PRIV = 0;
    private static final int PRIVILEGED_ATTR_VALUE_BIT_POS = 0;

    /**
     * Values written to a pin mask bitfield: a masked pin gets 0 and a non-masked pin gets 1.
     */
    static final BigInteger PIN_MASK_SECURE_VALUE = BigInteger.ZERO;
    static final BigInteger PIN_MASK_NON_SECURE_VALUE = BigInteger.ONE;

    /**
     * Values written to an interrupt mask bitfield: a masked interrupt gets 0 and a non-masked
     * interrupt gets 1.
     */
    static final BigInteger INTERRUPT_MASK_INVISIBLE_VALUE = BigInteger.ZERO;
    static final BigInteger INTERRUPT_MASK_VISIBLE_VALUE = BigInteger.ONE;

    /**
     * Static helpers only; when assertions are enabled, any instantiation trips this assert.
     */
    private RegistersUtils() {
        assert false;
    }

    /**
     * Uses the bitfield's own peripheral when UtilsText.isEmpty reports it as non-empty, and
     * otherwise falls back to the caller's default, usually the trust model's peripheral name.
     */
    public static String getPeripheralName(IBitField bitField, String defaultPeripheral) {
        String bitFieldPeripheral = bitField.getPeripheral();
        return UtilsText.isEmpty(bitFieldPeripheral)
                ? defaultPeripheral
                : UtilsText.safeString(bitFieldPeripheral);
    }

    /**
     * Shortcut that looks up the bitfield identification carried by the model element.
     */
    public static @Nullable BitField findBitField(IRegistersDatabaseAPI registerDB, IElementWithBitField elementWithBitField,
            String defaultPeripheral) {
        return findBitField(registerDB, elementWithBitField.getBitField(), defaultPeripheral);
    }

    /**
     * Looks up the bitfield in the registers database by peripheral, register and bitfield name;
     * the result is nullable, and callers skip entries that are not found.
     */
    public static @Nullable BitField findBitField(IRegistersDatabaseAPI registerDB, IBitField bitFieldIdentification,
            String defaultPeripheral) {
        String peripheralName = getPeripheralName(bitFieldIdentification, defaultPeripheral);

        return BitField.valueOf(peripheralName,
                bitFieldIdentification.getRegister(),
                bitFieldIdentification.getBitField(),
                registerDB);
    }

    /**
     * Gets primary bitfield and redundancies for the specified model.
     * If model is duplicit redundancy, the value is same as for primary bitfield.
     * If model is antipole redundancy, the value is negated.
     * If model is custom redundancy, the value is calculated from the custom value expression.
     *
     * @param elementWithBitField model element
     * @param value value to convert
     * @param resolver resolver of bitfields
     * @return list of bitfields and their values
     */
    public static List<BitFieldInfo> getBitFieldInfos(IElementWithBitField elementWithBitField, BigInteger value,
            IBitFieldResolver resolver) {
        List<BitFieldInfo> bitFieldInfos = new ArrayList<>();
        BitFieldIdentification bitFieldIdentification = elementWithBitField.getBitField();
        BitField bitField = resolver.resolve(bitFieldIdentification);
        // The transformed value is computed even when the primary bitfield does not resolve, so
        // redundancies still receive the expression result.
        @NonNull BigInteger resolvedBitFieldValue = getBitFieldValue(bitFieldIdentification, value);
        // An unresolved primary or redundancy bitfield is skipped without any problem being
        // recorded, so the returned list can be shorter than expected or empty.
        if (bitField != null) {
            bitFieldInfos.add(new BitFieldInfo(bitField, resolvedBitFieldValue, false));
        }

        // Add redundancies
        for (BitFieldRedundancy redundancy : bitFieldIdentification.getRedundancies()) {
            BitField redundancyBitField = resolver.resolve(redundancy);
            if (redundancyBitField != null) {
                // DUPLICITY and ANTIPOLE redundancies derive from the primary's transformed value,
                // while CUSTOM applies its own expression to the raw input. If the primary
                // expression maps 1 to 2, a DUPLICITY redundancy gets 2, but a CUSTOM expression
                // receives 1.
                BigInteger valueArgument = resolvedBitFieldValue;
                if (redundancy.getType() == BitFieldRedundancy.RedundancyType.CUSTOM) {
                    valueArgument = value;
                }
                BigInteger redundancyValue = getRedundancyValue(redundancy, redundancyBitField, valueArgument);
                bitFieldInfos.add(new BitFieldInfo(redundancyBitField, redundancyValue, false));
            }
        }

        return bitFieldInfos;
    }

    /**
     * Unlike getBitFieldInfos, the same input value goes to every redundancy, so CUSTOM
     * expressions also run on this value. Entries appear in the map's iteration order.
     */
    public static List<BitFieldInfo> getRedundanciesBitFieldInfos(
            Map<BitFieldRedundancy, BitField> redundancyBitFields, BigInteger value) {
        List<BitFieldInfo> bitFieldInfos = new ArrayList<>();
        // Add redundancies
        redundancyBitFields.forEach((redundancy, redundancyBitField) -> {
            BigInteger redundancyValue = getRedundancyValue(redundancy, redundancyBitField, value);
            bitFieldInfos.add(new BitFieldInfo(redundancyBitField, redundancyValue, false));
        });

        return bitFieldInfos;
    }

    public static BigInteger getRedundancyValue(BitFieldRedundancy dataModel, BitField bitField, BigInteger value) {
        BigInteger redundancyValue;
        switch (dataModel.getType()) {
        case DUPLICITY:
            redundancyValue = value;
            break;
        case ANTIPOLE:
            // Sets every bit of the field mask that is clear in the value, and drops any value
            // bits outside the mask. Example: mask 0b11 with value 0b01 gives 0b10.
            redundancyValue = bitField.getBitField().getValueMaskAsBigInteger().andNot(value);
            break;
        case CUSTOM:
            redundancyValue = getBitFieldValue(dataModel, value);
            break;
        // A type with no case here writes the value unchanged and logs a severe message.
        default:
            redundancyValue = value;
            LOGGER.severe("Unknown redundancy type: " + dataModel.getType());
            break;
        }
        return redundancyValue;
    }

    /**
     * The expression is resolved in an empty context to a function reference, which is then called
     * with the value; the result is read back as a BigInteger. Without an expression the value
     * passes through as is.
     */
    public static BigInteger getBitFieldValue(IBitField bitField, BigInteger value) {
        // Apply value expression if present
        Expression valueExpr = bitField.getValueExpr();
        BigInteger resultValue;
        if (valueExpr != null) {
            ExpressionContext context = ExpressionContext.getEmpty();
            resultValue = valueExpr.resolve(context).getFunctionReference().invokeOn(context, value).getBigInteger();
        } else {
            resultValue = value;
        }
        return resultValue;
    }

    public static List<BitFieldInfo> getRegistersMemConfig(CheckerType checkerType,
            Collection<MemRegionConfig> memRegionConfigs,
            @Nullable ITemplateProvidable templateProvidable, TrustModel trustModel,
            BitFieldResolverWritable resolver,
            Collection<TeeProblemWithResource> bitFieldProblems) {
        // Concatenates the bitfields of every memory region config in input order, and all of them
        // share one resolver and one problem collection.
        return memRegionConfigs.stream()
                .flatMap(mrc -> getRegistersConfig(checkerType, mrc, templateProvidable, trustModel, resolver, bitFieldProblems))
                .collect(CollectorsUtils.toList());
    }

    private static Stream<BitFieldInfo> getRegistersConfig(CheckerType checkerType, IMemRegionConfig memRegionConfig,
            @Nullable ITemplateProvidable templateProvidable, TrustModel trustModel,
            BitFieldResolverWritable resolver,
            Collection<TeeProblemWithResource> bitFieldProblems) {
        return getMemConfigRegisters(checkerType, memRegionConfig, templateProvidable, trustModel, resolver,
                bitFieldProblems).stream();
    }

    /**
     * Examples. When privileged is not handled: secure gives 1 and non-secure gives 0. When it is
     * handled: secure and privileged gives 3, secure only gives 2, privileged only gives 1, and
     * neither gives 0.
     */
    public static int getSecurityValue(ISecurityLevel securityLevel) {
        if (!securityLevel.handlesAttribute(Attribute.PRIVILEGED)) {
            return securityLevel.hasAttribute(Attribute.SECURE)
                    ? (1 << SECURE_ATTR_VALUE_BIT_POS_NO_PRIV)
                    : 0;
        }

        int value = 0;
        if (securityLevel.hasAttribute(Attribute.SECURE)) {
            value |= (1 << SECURE_ATTR_VALUE_BIT_POS);
        }

        if (securityLevel.hasAttribute(Attribute.PRIVILEGED)) {
            value |= (1 << PRIVILEGED_ATTR_VALUE_BIT_POS);
        }

        return value;
    }

    private static List<BitFieldInfo> getMemConfigRegisters(CheckerType checkerType,
            IMemRegionConfig memRegionConfig,
            @Nullable ITemplateProvidable templateProvidable, TrustModel trustModel,
            BitFieldResolverWritable resolver,
            Collection<TeeProblemWithResource> bitFieldProblems) {
        List<BitFieldInfo> result = new ArrayList<>();

        BigIntRegion memRegion = memRegionConfig.getRegion();
        // Each MultipleSectors block of every sector group for this checker type is visited, and
        // only blocks whose region overlaps the memory region contribute bitfields.
        trustModel.getMemorySectorGroups(checkerType).forEach(group -> {
            group.getMultipleSectors().forEach(sectors -> {
                if (sectors.getRegion().intersection(memRegion).isValid()) {
                    if (memRegionConfig instanceof IIndexable) {
                        resolver.setSectorOrRegionIdx(((IIndexable)memRegionConfig).getIndex());
                    }

                    result.addAll(getBitFieldsForSectors(sectors,
                            memRegionConfig,
                            templateProvidable,
                            resolver,
                            bitFieldProblems));
                }
            });
        });

        return result;
    }

    /**
     * Walks the block sector by sector, each sector_size wide, starting at the start address. It
     * stops once a sector's end is past the block's end address, so a trailing partial sector is
     * never visited.
     */
    private static Collection<BitFieldInfo> getBitFieldsForSectors(MultipleSectors sectors, IMemRegionConfig memRegionConfig,
            @Nullable ITemplateProvidable templateProvidable,
            BitFieldResolverWritable resolver,
            Collection<TeeProblemWithResource> bitFieldProblems) {
        List<BitFieldInfo> result = new ArrayList<>();
        BigIntRegion memRegion = memRegionConfig.getRegion();
        BigIntRegion sectorRegion;
        BigInteger value;
        int sectorIdx = 0;

        sectorRegion = BigIntRegion.create(sectors.getStartAddr(), sectors.getSectorSize());
        while (sectorRegion.getEnd().compareTo(sectors.getEndAddr()) <= 0) {
            // The index counts every sector in the block, including the ones skipped below, so it
            // equals the sector's position inside the block. With start 0x1000 and size 0x100,
            // index 2 is the sector starting at 0x1200.
            resolver.setSectorOrRegionIdx(sectorIdx);

            if (sectorRegion.intersection(memRegion).isValid()) {
                // Memory regions are expected to cover whole sectors; a sector that only partly
                // overlaps fails this assertion when assertions are enabled.
                assert sectorRegion.intersection(memRegion).equals(sectorRegion);

                BigIntRegion region = sectorRegion;

                value = BigInteger.valueOf(getSecurityValue(memRegionConfig.getSecurityLevel()));
                SecurityLevel securityLevelElement = sectors.getSecurityLevel();

                // Falls back to the origin config's slave; the slave id becomes the problem
                // resource, and an empty string is used when neither config has a slave.
                ISlave slave = memRegionConfig.getSlave();
                if (slave == null) {
                    slave = memRegionConfig.getOrigin().getSlave();
                }

                // The security value uses at most bits 0 and 1, so intValue loses nothing.
                addBitFieldsAndProblems(securityLevelElement, value.intValue(),
                        slave != null ? slave.getId() : "",
                        region, memRegionConfig.getOriginMemRegionConfig(), resolver, bitFieldProblems, result);

                // Access template bitfields are produced only when a template provider is given
                // and the block has a template reference. The config must then have a template
                // config that the provider can index, or requireNonNull throws. The value written
                // is the template's index.
                if (templateProvidable != null) {
                    AccessTemplateRef aTRef = sectors.getAccessTemplateRef();
                    if (aTRef != null) {
                        TemplateConfig templateConfig = Objects.requireNonNull(memRegionConfig.getTemplateConfig());
                        value = BigInteger.valueOf(Objects
                                .requireNonNull(templateProvidable.findTemplateIndexById(templateConfig.getId()))
                                .longValue());
                        result.addAll(getBitFieldInfos(aTRef, value, resolver));
                    }
                }
            }

            // The next sector starts where the current one ends and keeps the same size.
            sectorRegion = BigIntRegion.create(sectorRegion.getStart().add(sectorRegion.getSize()),
                    sectorRegion.getSize());
            sectorIdx++;
        }
        return result;
    }

    /**
     * Logs a severe message when the peripheral is missing, and returns null, so callers must
     * handle the null.
     */
    public static @Nullable IRegParentPeripheralAPI getPeripheral(String name, IRegistersDatabaseAPI registersDb) {
        IRegParentPeripheralAPI result = BitFieldProvider.findPeripheral(name, registersDb);

        if (result == null) {
            LOGGER.severe(() -> "Peripheral not found: " + name);
        }

        return result;
    }

    public static List<BitFieldInfo> getMaskBitFields(Iterable<? extends IBitFieldWithMaskConfig> configs,
            IMcu mcu) {
        // An empty MCU has no registers database, so an empty unmodifiable list is returned before
        // requireRegistersDb is reached.
        if (mcu.isEmpty()) {
            return CollectionsUtils.emptyUnmodifiableList();
        }

        List<BitFieldInfo> bitFieldInfos = new ArrayList<>();
        for (IBitFieldWithMaskConfig maskConfig : configs) {
            // Configs whose bitfield cannot be found produce no entry.
            BitField bitField = findBitField(mcu.requireRegistersDb(), maskConfig.getModel(),
                    mcu.getTrustModel().getPeripheralName());
            if (bitField != null) {
                bitFieldInfos.add(new BitFieldInfo(bitField, getMaskSecureValue(maskConfig), false));
            }
        }
        return bitFieldInfos;
    }

    /**
     * Interrupt and pin configs share the same encoding: masked gives 0 and non-masked gives 1.
     * Any other config type or mask value ends at the final return of 0.
     */
    private static BigInteger getMaskSecureValue(IBitFieldWithMaskConfig maskConfig) {
        if (maskConfig instanceof InterruptConfig) {
            if (maskConfig.getMask() == MaskedFlag.MASKED) {
                return INTERRUPT_MASK_INVISIBLE_VALUE;
            } else if (maskConfig.getMask() == MaskedFlag.NON_MASKED) {
                return INTERRUPT_MASK_VISIBLE_VALUE;
            }
        }

        //region Pin
        if (maskConfig instanceof PinMaskConfig) {
            if (maskConfig.getMask() == MaskedFlag.MASKED) {
                return PIN_MASK_SECURE_VALUE;
            } else if (maskConfig.getMask() == MaskedFlag.NON_MASKED) {
                return PIN_MASK_NON_SECURE_VALUE;
            }
        }
        //endregion

        assert false;
        return BigInteger.ZERO;
    }

    public static List<BitFieldInfo> getSecurityBitFields(
            Iterable<? extends IModelSecurityConfig<? extends IModelBaseEx>> configs,
            IMcu mcu) {
        if (mcu.isEmpty()) {
            return CollectionsUtils.emptyUnmodifiableList();
        }

        // One resolver serves every config, and no index is set on it before resolving.
        BitFieldResolverWritable resolver = new BitFieldResolverWritable(
                mcu.requireRegistersDb(), mcu.getTrustModel().getPeripheralName());

        List<BitFieldInfo> bitFieldInfos = new ArrayList<>();
        for (IModelSecurityConfig<? extends IModelBaseEx> config : configs) {
            BigInteger value = BigInteger.valueOf(getSecurityValue(config.getSecurityLevel()));
            // The model is cast to ElementWithIdAndBitField, so any other model type throws
            // ClassCastException.
            bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos((ElementWithIdAndBitField)config.getModel(), value, resolver));
        }
        return bitFieldInfos;
    }

    /**
     * Checks if value is inside constraint and adds bitfields to result.
     *
     * @param secLvl security level
     * @param secVal security value
     * @param resource resource to highlight in problem detector
     * @param region optional region to display in problem detector
     * @param config config to highlight in problem detector
     * @param resolver resolver of bitfields
     * @param bitFieldProblems list of registers problems
     * @param bitFieldInfos list of bitfield infos to return result
     */
    static void addBitFieldsAndProblems(@Nullable SecurityLevel secLvl, int secVal,
            String resource, @Nullable BigIntRegion region, IProblematicConfig config,
            IBitFieldResolver resolver, Collection<TeeProblemWithResource> bitFieldProblems,
            List<BitFieldInfo> bitFieldInfos) {
        // A null security level adds neither problems nor bitfields.
        if (secLvl != null) {
            Constraint constraint = secLvl.getConstraint();
            if (constraint != null) {
                ExpressionContext context = ExpressionContext.getEmpty();

                // The constraint is checked against the encoded security value, for example 2 for
                // secure but not privileged.
                if (constraint.isViolated(context, BigInteger.valueOf(secVal))) {
                    String description = constraint.getDescription(context);
                    TeeGenericProblem problem = new TeeGenericProblem(
                            Level.textToLevel(constraint.getLevel()),
                            TeeGenericProblem.TeeProblemType.SECURITY_MISMATCH,
                            resource,
                            (region != null)
                                ? MessageFormat.format(description, region.toUserFriendlyString())
                                : description,
                            config,
                            TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
                    bitFieldProblems.add(new TeeProblemWithResource(config, problem));
                }
            }
            // Bitfields are added even when the constraint is violated; the problem only reports
            // the mismatch.
            bitFieldInfos.addAll(getBitFieldInfos(secLvl,
                    BigInteger.valueOf(secVal), resolver));
        }
    }

    public static String getRegistersBitfieldsCsvFormatString(Collection<BitFieldInfo> bitFieldsConfig) {
        // Sorted by bitfield id, so the CSV order does not depend on the order of the input
        // collection, which is left unchanged.
        List<BitFieldInfo> bitFieldsConfigSorted = bitFieldsConfig.stream()
                                                        .sorted((x, y) -> x.getBitField().getId().compareTo(y.getBitField().getId()))
                                                        .collect(Collectors.toList());
        return RegisterCsvStorage.export(bitFieldsConfigSorted);
    }

    public static String getRegistersCsvFormatString(Collection<IRegister> registers) {
        // The registers are merged into a list before export.
        return RegisterCsvStorage.exportRegisters(CollectionsUtils.mergeToList(registers));
    }

    public static List<BitFieldInfo> getTriggersBitFields(List<TriggerInputConfig> configs, IMcu mcu) {
        if (mcu.isEmpty()) {
            return CollectionsUtils.emptyUnmodifiableList();
        }

        BitFieldResolverWritable resolver = new BitFieldResolverWritable(
                mcu.requireRegistersDb(), mcu.getTrustModel().getPeripheralName());

        List<BitFieldInfo> bitFieldInfos = new ArrayList<>();
        Function<Boolean, BigInteger> booleanToBigInt = x -> x ? BigInteger.ONE : BigInteger.ZERO;
        for (TriggerInputConfig inputConfig : configs) {
            // Setting the output index before each input lets the same selected and writable
            // identifications resolve to the registers of that input's output.
            resolver.setOutputIdx(inputConfig.getOutputId());
            // Booleans are written as 1 for true and 0 for false. The selected bitfields come
            // before the writable ones in the result.
            BigInteger selectedValue = booleanToBigInt.apply(inputConfig.isSelected());
            BigInteger writableValue = booleanToBigInt.apply(inputConfig.isWritable());
            bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(inputConfig.getModel().getSelected(), selectedValue, resolver));
            bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(inputConfig.getModel().getWritable(), writableValue, resolver));
        }
        return bitFieldInfos;
    }

    /**
     * Pairs a bitfield with a value held as text rather than as a number.
     */
    public static class BitFieldAssign {
        private final BitField bitField;
        private final String value;

        public BitFieldAssign(BitField bitField, String value) {
            this.bitField = bitField;
            this.value = value;
        }

        public BitField getBitField() {
            return bitField;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Holds a value together with an optional bitfield mask and an optional bit position, all kept
     * as text; either of the optional parts may be null.
     */
    public static class Assign{
        private final @Nullable String bitFieldMask;
        private final @Nullable String bitPosition;
        private final String value;

        public Assign(@Nullable String bitFieldMask, @Nullable String bitPosition, String value){
            this.bitFieldMask = bitFieldMask;
            this.bitPosition = bitPosition;
            this.value = value;
        }

        public @Nullable String getBitFieldMask(){return this.bitFieldMask;}

        public @Nullable String getBitPosition(){return this.bitPosition;}

        public String getValue(){return this.value;}
    }
}
