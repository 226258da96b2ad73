/*
 * Wraps one PinsModelQuery and forwards the IPinsModel calls to it. Routing, functional-property,
 * reset and transaction calls first print a line to standard output naming the method and its
 * arguments, so a run leaves a trace of the order in which the model was changed. Plain queries
 * pass straight through and print nothing. A group of functional-property, connection-specific and
 * internal-pin queries is answered here without reaching the wrapped model, returning empty
 * collections, empty maps, null or false. The only state the wrapper keeps is the reference to the
 * wrapped model, so transaction state and routing data all live in that instance.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingConfigurationInfo;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IModeledProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.RGB;

/**
 * Wrapper around a CPU pins model that traces the sequence of modifying calls
 * to the standard output.
 *
 */
public class LoggingWrapperPinsModel implements IPinsModel {

    /**
     * The single delegate behind every forwarding method. Only the constructor assigns it, and it
     * is never replaced. No null check is made, so a null here surfaces as a NullPointerException
     * on the first forwarded call, including hashCode and toString.
     */
    private PinsModelQuery instance;

    /**
     * Constructor from a wrapped CPU pins model instance
     *
     * @param wrappedInstance instance to be wrapped
     */
    public LoggingWrapperPinsModel(PinsModelQuery wrappedInstance) {
        // Only the reference is stored. Changes made through this wrapper and through direct use
        // of the wrapped model therefore act on the same state.
        instance = wrappedInstance;
    }

    /**
     * Hashes exactly as the wrapped model does, so a wrapper and its wrapped instance produce the
     * same hash code.
     */
    @Override
    public int hashCode() {
        return instance.hashCode();
    }

    @Override
    public String toString() {
        // Prefixes the wrapped model's text. For example, a model printing as M gives
        // "LoggingWrappedPinsModel:M", which tells the wrapper apart from the bare model in
        // output.
        return "LoggingWrappedPinsModel:" + instance.toString();
    }

    /**
     * Read-only queries like this one forward the call and its result unchanged and print nothing.
     * Only methods that call log appear in the trace.
     */
    @Override
    public Collection<String> getRoutablePeripheralInstances() {
        return instance.getRoutablePeripheralInstances();
    }

    @Override
    public String[] getAllPeripheralTypes() {
        return instance.getAllPeripheralTypes();
    }

    @Override
    public RGB getPeripheralTypeColor(String prphType) {
        return instance.getPeripheralTypeColor(prphType);
    }

    @Override
    public int getNumberOfPackagePins() {
        return instance.getNumberOfPackagePins();
    }

    @Override
    public List<@NonNull IPinModel> getAllPinsByPackageNumber() {
        return instance.getAllPinsByPackageNumber();
    }

    @Override
    public @NonNull List<@NonNull IPinSignal> getAllSignalRoutes() {
        return instance.getAllSignalRoutes();
    }

    @Override
    public IPinSignal getPinSigInfo(String pinSigId) {
        return instance.getPinSigInfo(pinSigId);
    }

    @Override
    public IPinModel getPinInfo(String pinSigName) {
        return instance.getPinInfo(pinSigName);
    }

    @Override
    public String[] getAllPackageFunctions() {
        return instance.getAllPackageFunctions();
    }

    @Override
    public boolean isPinFunctionalPropertiesModelSupported() {
        return instance.isPinFunctionalPropertiesModelSupported();
    }

    @Override
    public List<IFunctionalPropertyDeclarationType> getAllFunctionalProperties() {
        return instance.getAllFunctionalProperties();
    }

    @Override
    public List<IStateDeclarationType> getAllFunctionalPropertyStates(String elProperty) {
        return instance.getAllFunctionalPropertyStates(elProperty);
    }

    @Override
    public Collection<IPinSignal> getPinSigList(int pinTypeMask, String prphInst, String prphSignal, String channel, List<String> features) {
        return instance.getPinSigList(pinTypeMask, prphInst, prphSignal, channel, features);
    }

    @Override
    public List<IPinModel> getNonPeripheralPinsList() {
        return instance.getNonPeripheralPinsList();
    }

    /**
     * Validation is forwarded without a trace line, so the log shows only a later setPinSigRouting
     * call, if one is made.
     */
    @Override
    public String checkPinSigRoutingParameters(String pinSigName, IReqOwner ownerItem, String prphInst, String prphSignal, String channel, List<String> features) {
        return instance.checkPinSigRoutingParameters(pinSigName, ownerItem, prphInst, prphSignal, channel, features);
    }

    /**
     * Prints the call before delegating, so the trace line appears even when the wrapped routing
     * call returns false or throws; the boolean result is not logged. Arguments are joined by
     * string concatenation: a null channel prints as "null", features print via List.toString and
     * the owner via its own toString. For example, pin P1, instance UART0, signal TX, no channel
     * and empty features start the line as "setPinSigRouting(P1,<owner text>,UART0,TX,null,[],"
     * followed by dir, initType and cfgStrategy.
     */
    @Override
    public boolean setPinSigRouting(String pinSigName, IReqOwner ownerItem, String prphInst, String prphSignal, String channel, List<String> features, SignalDirection dir,
            int initType, String cfgStrategy) {
        log("setPinSigRouting(" + pinSigName + "," + ownerItem + "," + prphInst + "," + prphSignal + "," + channel + "," + features + "," + dir + "," + initType + "," + cfgStrategy + ")");
        return instance.setPinSigRouting(pinSigName, ownerItem, prphInst, prphSignal, channel, features, dir, initType, cfgStrategy);
    }

    /**
     * Traced like setPinSigRouting, but the line has no pin name and no initType. The printed
     * arguments follow the parameter order.
     */
    @Override
    public boolean registerAutomaticPinSigRoutingAndDir(IReqOwner ownerItem, String prphInst, String prphSignal, String channel, List<String> features, SignalDirection dir,
            String cfgStrategy) {
        log("registerAutomaticPinSigRoutingAndDir(" + ownerItem + "," + prphInst + "," + prphSignal + "," + channel + "," + features + "," + dir + "," + cfgStrategy + ")");
        return instance.registerAutomaticPinSigRoutingAndDir(ownerItem, prphInst, prphSignal, channel, features, dir, cfgStrategy);
    }

    /**
     * Although it only returns a boolean, this call is logged. It therefore shows up in the trace
     * among the modifying calls around it.
     */
    @Override
    public boolean isDefaultRoutedPinAutoSelected(IReqOwner ownerItem, String prphInst, String prphSignal, String channel, List<String> features, SignalDirection dir) {
        log("isDefaultRoutedPinAutoSelected(" + ownerItem + "," + prphInst + "," + prphSignal + "," + channel + "," + features + "," + dir + ")");
        return instance.isDefaultRoutedPinAutoSelected(ownerItem, prphInst, prphSignal, channel, features, dir);
    }

    @Override
    public SignalDirection getPinSigRoutingDirection(IReqOwner ownerItem, String prphInst, String prphSignal, String channel, List<String> features) {
        return instance.getPinSigRoutingDirection(ownerItem, prphInst, prphSignal, channel, features);
    }

    @Override
    public Collection<SignalDirection> getSupportedPinSigRoutingDirections(String pinSigName, String prphInst, String prphSignal, String channel, List<String> features) {
        return instance.getSupportedPinSigRoutingDirections(pinSigName, prphInst, prphSignal, channel, features);
    }

    /**
     * Only the owner is printed. Which routings are removed for it is decided by the wrapped
     * model.
     */
    @Override
    public boolean delPinSigRouting(IReqOwner ownerItem) {
        log("delPinSigRouting(" + ownerItem + ")");
        return instance.delPinSigRouting(ownerItem);
    }

    /**
     * Brackets the reset with two lines. The entry line is printed before the reset, and the exit
     * line only if the wrapped reset returns normally, so an entry line with no matching exit
     * marks a reset that threw.
     */
    @Override
    public void resetAllPinSigsRoutingAndFunctionalProperties() {
        log("entering resetAllPinSigsRoutingAndFunctionalProperties()");
        instance.resetAllPinSigsRoutingAndFunctionalProperties();
        log("exit from resetAllPinSigsRoutingAndFunctionalProperties()");

    }

    /**
     * Transaction boundaries are traced so that logged changes can be matched to the transaction
     * around them; the flag prints as true or false. Any nesting or first-transaction check
     * happens in the wrapped model, not here.
     */
    @Override
    public void beginTransaction(boolean checkFirstTransaction) {
        log("beginTransaction(" + checkFirstTransaction + ")");
        instance.beginTransaction(checkFirstTransaction);
    }

    /**
     * Logged before delegation, so the trace shows the end request even if the wrapped model
     * rejects it by throwing.
     */
    @Override
    public void endTransaction() {
        log("endTransaction()");
        instance.endTransaction();
    }

    /**
     * Not logged. The answer comes from the wrapped model's transaction state, which
     * beginTransaction and endTransaction above change.
     */
    @Override
    public boolean isInsideTransaction() {
        return instance.isInsideTransaction();
    }

    @Override
    public IPinSignal getRoutedPinSignal(IReqOwner ownerItem, String prphInst, String prphSignal, String channel, List<String> features) {
        return instance.getRoutedPinSignal(ownerItem, prphInst, prphSignal, channel, features);
    }

    @Override
    public PinSigAndRoutingVector getRoutingVector(final IReqOwner ownerItem, final String prphInst, final String prphSignal, final String channel, final List<String> features) {
        return instance.getRoutingVector(ownerItem, prphInst, prphSignal, channel, features);
    }

    @Override
    public Map<IPinSignal, IPeripheralConnection> getRoutedPinSignals(final String prphInst, final String prphSignal, final String channel, final List<String> features) {
        return instance.getRoutedPinSignals(prphInst, prphSignal, channel, features);
    }

    @Override
    public String[] getPartNumbers() {
        return instance.getPartNumbers();
    }

    /**
     * The printed line lists every argument except dir, which is still passed on to the wrapped
     * model. routingSpecific prints via its toString, and the wrapped model's string result is
     * handed back unchanged.
     */
    @Override
    public String setPinSigFunctionalPropertyState(String pinName, IReqOwner ownerItem, String elProperty, String state, int initType, String cfgStrategy,
            IRoutingVector routingSpecific, SignalDirection dir) {

        log("setPinSigFunctionalPropertyState(" + pinName + "," + ownerItem + "," + elProperty + "," + state + "," + initType + "," + cfgStrategy + "," + routingSpecific + ")");
        return instance.setPinSigFunctionalPropertyState(pinName, ownerItem, elProperty, state, initType, cfgStrategy, routingSpecific, dir);
    }

    /**
     * Like the setter above, this is traced before delegation; dir is left out of the printed line
     * but still forwarded.
     */
    @Override
    public boolean registerAutomaticPinSigFunctionalProperty(String pinName, IReqOwner ownerItem, String elProperty, String cfgStrategy, IRoutingVector routingSpecific,
            SignalDirection dir) {
        log("registerAutomaticPinSigFunctionalProperty(" + pinName + "," + ownerItem + "," + elProperty + "," + cfgStrategy + "," + routingSpecific + ")");
        return instance.registerAutomaticPinSigFunctionalProperty(pinName, ownerItem, elProperty, cfgStrategy, routingSpecific, dir);
    }

    /**
     * Prints only the owner. Which states are dropped is up to the wrapped model, and no result is
     * returned to confirm it.
     */
    @Override
    public void delPinSigFunctionalPropertyStates(IReqOwner ownerItem) {
        log("delPinSigFunctionalPropertyStates(" + ownerItem + ")");
        instance.delPinSigFunctionalPropertyStates(ownerItem);

    }

    @Override
    public RGB getPeripheralColor(String prphId) {
        return instance.getPeripheralColor(prphId);
    }

    @Override
    public IRegisterConfigSequence getAllStepsForInitSequence(boolean includeAutomatic, String cfgStrategy) {
        return instance.getAllStepsForInitSequence(includeAutomatic, cfgStrategy);
    }

    /**
     * The one sink for every trace line. It writes straight to System.out with a line terminator
     * and adds no timestamp or thread name, so lines from concurrent callers may interleave in any
     * order.
     */
    private static void log(String message) {
        System.out.println(message);

    }

    @Override
    public int getPotentialPinSigRoutingConflictType(IPinSignal pinSignal, IReqOwner ownerItem, String prphInst, String signal, String channel, List<String> features,
            int initType) {
        return instance.getPotentialPinSigRoutingConflictType(pinSignal, ownerItem, prphInst, signal, channel, features, initType);
    }

    @Override
    public IRegisterConfigSequence getPinSigRoutingInitSequence(@NonNull IPinSignal pinSignal, @NonNull String prphInst, @NonNull String prphSignal, String channel,
            SignalDirection direction) {
        return instance.getPinSigRoutingInitSequence(pinSignal, prphInst, prphSignal, channel, direction);
    }

    /**
     * The null warning suppression covers passing the wrapped model's result back under the
     * annotated return type. The value itself is returned unchanged.
     */
    @SuppressWarnings("null")
    @Override
    public @Nullable Collection<@NonNull String> getPinSignalsRoutedByDefault(final @NonNull IReqOwner ownerItem, final int pinTypeMask, final @NonNull String prphInst,
            final @NonNull String prphSignal, final @Nullable String channel, final @Nullable List<String> features) {
        return instance.getPinSignalsRoutedByDefault(ownerItem, pinTypeMask, prphInst, prphSignal, channel, features);
    }

    @Override
    public Collection<IModeledProperty> getSignalFunctionalProperties() {
        return instance.getSignalFunctionalProperties();
    }

    @Override
    public Collection<String> getSignalFunctionalPropertyIds() {
        return instance.getSignalFunctionalPropertyIds();
    }

    @Override
    public Map<@NonNull String, String> getAssignableRegisters() {
        return instance.getAssignableRegisters();
    }

    @Override
    public Map<String, Collection<IAssign>> getRegistersAssignmentsForTesting() {
        return instance.getRegistersAssignmentsForTesting();
    }

    @Override
    public boolean isRoutingDependentOnTheDirection() {
        return instance.isRoutingDependentOnTheDirection();
    }

    @Override
    public @NonNull Collection<@NonNull String> getPowerRailIds() {
        return instance.getPowerRailIds();
    }

    /**
     * This changes power-rail state but is forwarded without a trace line, as is resetPowerRails
     * below. Power-rail changes therefore never appear in the log.
     */
    @Override
    public void setPowerRailVoltage(String id, double value) {
        instance.setPowerRailVoltage(id, value);
    }

    @Override
    public double getPowerRailVoltage(String id) {
        return instance.getPowerRailVoltage(id);
    }

    @Override
    public boolean isPowerRailSupported() {
        return instance.isPowerRailSupported();
    }

    @Override
    public void resetPowerRails() {
        instance.resetPowerRails();
    }

    @Override
    public double getPowerRailVoltageLoLimit(@NonNull String id) {
        return instance.getPowerRailVoltageLoLimit(id);
    }

    @Override
    public double getPowerRailVoltageHiLimit(@NonNull String id) {
        return instance.getPowerRailVoltageHiLimit(id);
    }

    @Override
    public @Nullable List<@NonNull Double> getPowerRailVoltageAllowedValues(@NonNull String id) {
        return instance.getPowerRailVoltageAllowedValues(id);
    }

    @Override
    public @Nullable String getPowerRailDescription(@NonNull String id) {
        return instance.getPowerRailDescription(id);
    }

    @Override
    public ISignalConfigurationType getModel() {
        return instance.getModel();
    }

    @Override
    public String getPeripheralDescription(String prphId) {
        return instance.getPeripheralDescription(prphId);
    }

    @Override
    public String getPeripheralTypeId(String prphId) {
        return instance.getPeripheralTypeId(prphId);
    }

    @Override
    public String getPeripheralTypeName(String prphTypeId) {
        return instance.getPeripheralTypeName(prphTypeId);
    }

    @Override
    public String getPeripheralTypeDescription(String prphTypeId) {
        return instance.getPeripheralTypeDescription(prphTypeId);
    }

    @Override
    public Collection<IPeripheralSignal> getPeripheralRoutingInfo(String prphId, int pinTypeMask) {
        return instance.getPeripheralRoutingInfo(prphId, pinTypeMask);
    }

    @Override
    public boolean hasRegistersConfigurationDependingOnDirection(IRoutingVector routingVector, IPinSignal pinSignal) {
        return instance.hasRegistersConfigurationDependingOnDirection(routingVector, pinSignal);
    }

    @SuppressWarnings("null")
    @Override
    public @NonNull Collection<@NonNull IPeripheralConnection> getPeripheralConnections(@NonNull IRoutingVector routingVector) {
        return instance.getPeripheralConnections(routingVector);
    }

    @Override
    public @NonNull List<IModeSpecificType> getModeSpecifics(@NonNull IRoutingVector routingVector, @Nullable IPinSignal pinSignal) {
        return instance.getModeSpecifics(routingVector, pinSignal);
    }

    /**
     * Answered here without the wrapped model. It returns an immutable empty list, so callers see
     * no register sequences whatever pin, property, state, routing vector or direction they pass.
     */
    @Override
    public @NonNull List<@NonNull IRegisterConfigSequence> getConnectionSpecificPropertyRegisterSequence(@NonNull IPinSignal pin, @NonNull String property, @NonNull String state,
            @NonNull IRoutingVector routingVector, @Nullable SignalDirection direction) {
        return Collections.emptyList();
    }

    /**
     * An immutable empty list for any pin signal. Nothing is forwarded.
     */
    @Override
    public @NonNull Collection<@NonNull String> getFunctionalPropertyIds(@NonNull IPinSignal pinSignal) {
        return Collections.emptyList();
    }

    /**
     * Also empty for every pin signal and property, so callers iterating the pairs do no work.
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull Collection<CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull IRegisterConfigSequence>> getFunctionalPropertyStatesConfigSequences(
            @NonNull IPinSignal pinSignal, @NonNull String property) {
        return Collections.emptyList();
    }

    /**
     * Returns null for every input; the wrapped model is not consulted.
     */
    @Override
    public IRegisterConfigSequence getPinPropertyInitSequence(@NonNull IPinSignal pinSignal, @NonNull IPeripheralSignal signal, @Nullable SignalDirection direction,
            @NonNull String property, @NonNull String state) {
        return null;
    }

    /**
     * Always false, so any signal queried through the wrapper is reported as not a peripheral
     * signal.
     */
    @Override
    public boolean isPeripheralSignal(@NonNull IPeripheralSignal signal) {
        return false;
    }

    /**
     * A new empty CollectionMap is built on every call for the ICpuPin variant, so no instance is
     * shared between callers.
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> getConnectionSpecificPropertiesStates(@NonNull ICpuPin pin,
            @NonNull IRoutingVector routingVector, @Nullable SignalDirection direction, @Nullable String core) {
        return new CollectionMap<>();
    }

    /**
     * The IPinSignal overload gives the same answer: a new empty map on each call, whatever
     * routing vector, direction or core is passed.
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> getConnectionSpecificPropertiesStates(@NonNull IPinSignal pin,
            @NonNull IRoutingVector routingVector, @Nullable SignalDirection direction, @Nullable String core) {
        return new CollectionMap<>();
    }

    /**
     * Also a new empty map per call, so no functional properties are reported for any pin signal
     * or core.
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> getFunctionalProperties(@NonNull IPinSignal pinSignal,
            @Nullable String core) {
        return new CollectionMap<>();
    }

    /**
     * Null for every input, like getPinPropertyInitSequence, with the extra core argument ignored.
     */
    @Override
    public IRegisterConfigSequence getPinConnectionSpecificPropertyInitSequence(@NonNull IPinSignal pinSignal, @NonNull IPeripheralSignal signal, @Nullable SignalDirection direction,
            @NonNull String property, @NonNull String state, @Nullable String core) {
        return null;
    }

    /**
     * An immutable empty list for any property id, including null.
     */
    @Override
    public @NonNull Collection<@NonNull SignalDirection> getFunctionalPropertyDirections(String elProperty) {
        return Collections.emptyList();
    }

    /**
     * An immutable empty map; no property names are ever listed through this wrapper.
     */
    @Override
    public Map<String, String> getAllFunctionalPropertiesNamesMap() {
        return Collections.emptyMap();
    }

    /**
     * An immutable empty map as well, so there is nothing to sort and the order is trivially
     * empty.
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull Map<@NonNull String, @NonNull String> getSortedFunctionalProperties() {
        return Collections.emptyMap();
    }

    /**
     * Always false, whatever the peripheral, signal and pin id.
     */
    @Override
    public boolean isUnroutedPinFunction(@NonNull String peripheral, @NonNull String signal, @NonNull String pinId) {
        return false;
    }

    /**
     * Forwarded like isConfiguredByCore and getPeripheralsConfiguredByCore below.
     * getConfiguredByCore is answered locally instead.
     */
    @Override
    public boolean isPeripheralConfiguredByCore(@NonNull String peripheral, @NonNull String core) {
        return instance.isPeripheralConfiguredByCore(peripheral, core);
    }

    @Override
    public boolean isConfiguredByCore(@NonNull RoutingVector routingVector, @NonNull String core) {
        return instance.isConfiguredByCore(routingVector, core);
    }

    /**
     * Returns null instead of forwarding, unlike the neighbouring core queries, for every routing
     * vector.
     */
    @Override
    public Set<@NonNull String> getConfiguredByCore(@NonNull IRoutingVector routingVector) {
        return null;
    }

    @Override
    public @Nullable Set<@NonNull String> getPeripheralsConfiguredByCore(@NonNull String peripheralId) {
        return instance.getPeripheralsConfiguredByCore(peripheralId);
    }

    /**
     * Forwarded with direction as a plain string, while the routing setters above take a
     * SignalDirection.
     */
    @Override
    public @NonNull Collection<@NonNull IRoutingConfigurationInfo> getParallelRouting(@NonNull String pinSignalId, @NonNull String prphInst, @NonNull String prphSignal,
            @Nullable String channel, @Nullable String direction) {
        return instance.getParallelRouting(pinSignalId, prphInst, prphSignal, channel, direction);
    }

    /**
     * An immutable empty list; no internal pins are listed through this wrapper.
     */
    @Override
    public @NonNull List<@NonNull IPinModel> getAllInternalPinsByName() {
        return Collections.emptyList();
    }

    /**
     * This three-argument overload returns null, while the two-argument getPeripheralRoutingInfo
     * forwards to the wrapped model. Which overload a caller uses therefore decides whether any
     * signals come back.
     */
    @Override
    public @Nullable Collection<@NonNull IPeripheralSignal> getPeripheralRoutingInfo(@NonNull String prphId, int pinTypeMask,
            @NonNull Collection<@NonNull String> filteredFeatures) {
        return null;
    }

}
