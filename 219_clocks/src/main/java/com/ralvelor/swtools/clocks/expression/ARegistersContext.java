/*
 * Holds the shared logic for expression contexts whose bit-field data lives in a register cache
 * that each subclass supplies through getRegisters(). Bit-field lookups turn a register/bit-field
 * name pair into an element of that cache. Values are read against the UI profile's active clocks
 * configuration, while widths need only the cache. Function calls cover four presence checks
 * against the registers database and a queryFeature call answered by the shared configuration's
 * dependency query. DefaultContext is detected by type and gets the empty registers database in
 * place of its cache.
 */
package com.ralvelor.swtools.clocks.expression;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.elements.ClocksBitFieldProvider;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.expression.FunctionInvocation;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.utils.registers.BitFieldProvider;
import com.ralvelor.swtools.utils.registers.EmptyRegistersDB;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;

/**
 * This abstract implementation of a context tries to isolate
 * common operations for all IContext subclasses that interact
 * with / are backed by registers (BitFields) and/or slave tools
 * of registers' tool.
 */
public abstract class ARegistersContext implements IRegistersContext {

    /**
     * Used to report unexpected query result shapes and skipped or uncertain queryFeature
     * evaluations.
     */
    private static final @NonNull Logger LOGGER = LogManager.getLogger(ARegistersContext.class);

    /**
     * Two things are needed: the bit field from the subclass cache and the active config of the
     * current UI profile. A null active config fails the same way as an unknown bit field. In both
     * cases the result is an IllegalStateException whose message does not name the bit field.
     */
    @Override
    public long getBitFieldValue(final @NonNull String registerName, final @NonNull String bitFieldName) {

        final BitFieldsCache registersCache = getRegisters();
        final BitFieldElement bitField = ClocksBitFieldProvider.getBitField(registerName, bitFieldName, registersCache);
        final IClocksConfig activeClocksConfig = UiController.getInstance().getProfile().getActiveConfig();

        if (bitField != null && activeClocksConfig != null) {
            IRegBitFieldValueAPI value = ClocksBitFieldProvider.getBitFieldValueOrResetValue(bitField, activeClocksConfig);
            return value.getValue();
        }
        throw new IllegalStateException("Can not resolve bit field value");
    }

    /**
     * Unlike getBitFieldValue, the width needs no active configuration, so it can be resolved
     * while no config is active. An unknown bit field is reported by name.
     */
    @Override
    public int getBitFiledWidth(final @NonNull String registerName, final @NonNull String bitFieldName) {
        final BitFieldsCache registersCache = getRegisters();
        final BitFieldElement bitField = ClocksBitFieldProvider.getBitField(registerName, bitFieldName, registersCache);
        if (bitField == null) {
            throw new IllegalStateException(MessageFormat.format("Bit Field : {0}[{1}] not found.", registerName, bitFieldName));
        }
        return bitField.getBitField().getWidth();
    }

    /**
     * The ID is built from the two names alone and the cache is never consulted, so an ID comes
     * back even for a bit field that does not exist.
     */
    @Override
    public @NonNull String getBitFieldId(final @NonNull String registerName, final @NonNull String bitFieldName) {
        return BitFieldProvider.createBitFieldId(registerName, bitFieldName);
    }

    /**
     * Empty input gives false. Boolean results are ORed, so [false, true] gives true. The first
     * String result ends the loop and is returned as is, and any Booleans seen before it are
     * dropped: [true, "x"] gives "x" with a warning. Values of any other type are logged and
     * ignored.
     */
    private static @NonNull IValue parseQuerryResult(Collection<IDependencyQueryResult> queryResult) {
        // As the final result is a boolean we will get the "OR" of all boolean values.
        // Hence if at least one instance is enabled than we will consider it.
        boolean returnResult = false;
        for (IDependencyQueryResult result : queryResult) {
            Object value = result.getValue();
            if (value instanceof String) {
                // a single result is allowed in this case, so we return immediately.
                if (queryResult.size() != 1) {
                    LOGGER.warning("Multiple results of query, only one was expected. Returning the first one!");
                }
                return Value.of(value);
            } else if (value instanceof Boolean) {
                returnResult |= ((Boolean) value).booleanValue();
            } else {
                LOGGER.severe("Unsupported query result type.");
            }
        }
        return Value.of(returnResult);
    }

    @Override
    public @NonNull IValue resolveFunction(@NonNull FunctionInvocation function, @NonNull IContext argContext) {
	// The database is chosen before the switch. For any context other than DefaultContext,
	// getRegisters() is therefore called even for queryFeature and for unknown function names.
	// DefaultContext's has* checks run against EmptyRegistersDB.INSTANCE rather than the UI
	// profile's cache.
	IRegistersDatabaseAPI registersDB = this instanceof DefaultContext? EmptyRegistersDB.INSTANCE : this.getRegisters().getRegistersDb();
        // Arguments are resolved in argContext, not in this context, and each one is read with
        // getString(). Fewer arguments than a case reads make getArgument fail for that call.
        switch (function.getName()) {
        case "hasPeripheral": {
            // hasPeripheral("PIT0")
            String peripheralName = function.getArgument(0).resolve(argContext).getString();
            // The presence checks here and below are true exactly when the BitFieldProvider lookup
            // returns non-null.
            return Value.of(BitFieldProvider.findPeripheral(peripheralName, registersDB) != null);
        }
        case "hasRegister": {
            // hasRegister("DMAMUX","CHCFG0")
            String peripheralName = function.getArgument(0).resolve(argContext).getString();
            String registerName = function.getArgument(1).resolve(argContext).getString();
            return Value.of(BitFieldProvider.findRegister(peripheralName, registerName, registersDB) != null);
        }
        case "hasBitField": {
            // hasBitField("DMAMUX","CHCFG0","IED")
            String peripheralName = function.getArgument(0).resolve(argContext).getString();
            String registerName = function.getArgument(1).resolve(argContext).getString();
            String bitFieldName = function.getArgument(2).resolve(argContext).getString();

            return Value.of(BitFieldProvider.findBitField(peripheralName, registerName, bitFieldName, registersDB) != null);
        }
        case "hasBitFieldValue": {
            // hasBitFieldValue("DMAMUX","CHCFG0","TRIG","0")
            String peripheralName = function.getArgument(0).resolve(argContext).getString();
            String registerName = function.getArgument(1).resolve(argContext).getString();
            String bitFieldName = function.getArgument(2).resolve(argContext).getString();
            String bitFieldValue = function.getArgument(3).resolve(argContext).getString();

            return Value.of(BitFieldProvider.findBitFieldValue(peripheralName, registerName, bitFieldName, bitFieldValue, registersDB) != null);
        }
        // queryFeature(instanceType, instanceName, featureName) asks the shared configuration's
        // dependency query. The answer is folded by parseQuerryResult.
        case "queryFeature": {
            String instanceTypeString = function.getArgument(0).resolve(argContext).getString();
            String instanceName = function.getArgument(1).resolve(argContext).getString();
            String featureName = function.getArgument(2).resolve(argContext).getString();

            // With the Eclipse platform not running, no shared configuration is queried and the
            // call evaluates to false.
            if (Platform.isRunning()) {
                ISharedConfiguration inputConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();
                IDependencyQuery query = DependencyQueryFactory.getQueryInstance(inputConfiguration);

                // For "PinSignal", the Pins tool must report at least one Boolean true for
                // "enabled". Otherwise the query is skipped and true is returned: an empty status
                // collection makes anyMatch false, so the result is true.
                if (instanceTypeString.equals("PinSignal")) { // Pins
                    Collection<IDependencyQueryResult> pinsStatus = query.query(inputConfiguration, "Tool", "Pins", "enabled");
                    boolean pinsToolEnabled = CollectionsUtils.getInstancesOf(pinsStatus.stream()
                            .map(IDependencyQueryResult::getValue), Boolean.class)
                            .anyMatch(b -> b.booleanValue());
                    if (!pinsToolEnabled) {
                        LOGGER.warning(() -> "Pins tool disabled. Query result might not be accurate for " + function.toString());
                        return Value.of(true);
                    }
                }
                Collection<IDependencyQueryResult> queryResult = query.query(inputConfiguration, instanceTypeString, instanceName, featureName);
                // parse results
                return parseQuerryResult(queryResult);
            } else {
                LOGGER.warning(() -> "Cannot resolve query due to inactive workbench: " + function.getName() + "(" + instanceTypeString + ", " + instanceName + ", " + featureName + ")");
                return Value.of(false);
            }
        }
        default: {
            // Any name outside these five cases fails here, so a subclass that needs more
            // functions must handle them before delegating to this method.
            throw new IllegalArgumentException("Unknown function: " + function);
        }
        }
    }
}
