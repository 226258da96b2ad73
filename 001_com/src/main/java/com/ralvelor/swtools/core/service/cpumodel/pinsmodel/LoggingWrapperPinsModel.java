/*
 * Wraps a PinsModelQuery as an IPinsModel. Each interface method passes its arguments unchanged to
 * the one wrapped instance and returns that instance's result as is, so the wrapper holds no state
 * beyond that reference. A chosen set of calls first prints one line to standard output naming the
 * method and its arguments: the routing and functional-property set, register and delete calls,
 * the full routing reset, transaction begin and end, and isDefaultRoutedPinAutoSelected. That
 * print always comes before the delegate call, so the line appears even when the delegate then
 * throws. Transaction rules and nesting stay with the wrapped model.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IModeledProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.RGB;

/**
 * 
 * A class that wraps an instance of a Pins Model. It provides all the IPinsModel methods as before,
 * but it logs the operations that modify the model instance.
 */
public class LoggingWrapperPinsModel implements IPinsModel {

	/**
	 * The actual, wrapped instance.
	 * Must never be null
	 */
	private PinsModelQuery instance;

	/**
	 * Creates a wrapped instance
	 * 
	 * @param wrappedInstance
	 */
	public LoggingWrapperPinsModel(PinsModelQuery wrappedInstance) {
		// No null check is made here. A null wrapped instance only shows up later, as a
		// NullPointerException on the first forwarded call, including hashCode and toString.
		this.instance = wrappedInstance;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The hash is the wrapped model's own, so a wrapper and the model it wraps fall into the
		// same hash bucket.
		return instance.hashCode();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prefixes the wrapped model's own text. For example, a model whose toString gives "M"
		// yields "LoggingWrappedPinsModel:M".
		return new StringBuilder("LoggingWrappedPinsModel:").append(instance.toString()).toString();
	}	

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getRoutablePeripheralInstances()
	 */
	@Override
	public Collection<String> getRoutablePeripheralInstances() {
		// Pure queries from here on print nothing. The collections and arrays returned are exactly
		// the objects the wrapped model returns, so anything done through them passes this
		// wrapper's logging by.
		return instance.getRoutablePeripheralInstances();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getAllPeripheralTypes()
	 */
	@Override
	public String[] getAllPeripheralTypes() {
		return instance.getAllPeripheralTypes();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getPeripheralTypeColor(java.lang.String)
	 */
	@Override
	public RGB getPeripheralTypeColor(String prphType) {
		// No fallback colour is supplied here; an unknown type gets whatever the wrapped model
		// answers.
		return instance.getPeripheralTypeColor(prphType);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getNumberOfPackagePins()
	 */
	@Override
	public int getNumberOfPackagePins() {
		return instance.getNumberOfPackagePins();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getAllPinsByPackageNumber()
	 */
	@Override
	public List<@NonNull IPinModel> getAllPinsByPackageNumber() {
		// Both the list and its nullness come straight from the delegate; the wrapper imposes no
		// ordering or filtering of its own.
		return instance.getAllPinsByPackageNumber();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getAllSignalRoutes()
	 */
	@Override
	public @NonNull List<@NonNull IPinSignal> getAllSignalRoutes() {
		return instance.getAllSignalRoutes();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getPinSigInfo(java.lang.String)
	 */
	@Override
	public IPinSignal getPinSigInfo(String pinSigId) {
		// The id goes through untouched, and the wrapped model alone decides what an unknown id
		// returns.
		return instance.getPinSigInfo(pinSigId);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getPinInfo(java.lang.String)
	 */
	@Override
	public IPinModel getPinInfo(String pinSigName) {
		return instance.getPinInfo(pinSigName);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getAllPackageFunctions()
	 */
	@Override
	public String[] getAllPackageFunctions() {
		return instance.getAllPackageFunctions();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#isPinFunctionalPropertiesModelSupported()
	 */
	@Override
	public boolean isPinFunctionalPropertiesModelSupported() {
		return instance.isPinFunctionalPropertiesModelSupported();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getAllFunctionalProperties()
	 */
	@Override
	public List<IFunctionalPropertyDeclarationType> getAllFunctionalProperties() {
		return instance.getAllFunctionalProperties();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getAllFunctionalPropertyStates(java.lang.String)
	 */
	@Override
	public List<IStateDeclarationType> getAllFunctionalPropertyStates(String elProperty) {
		// The property name is forwarded as given, so lookup rules for an unknown property live in
		// the delegate.
		return instance.getAllFunctionalPropertyStates(elProperty);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getPinSigList(int, java.lang.String, java.lang.String, java.lang.String, java.util.List)
	 */
	@Override
	public Collection<IPinSignal> getPinSigList(int pinTypeMask, String prphInst, String prphSignal, String channel,
			List<String> features) {
		// The pin type mask and the four filters reach the delegate unchanged, so all mask and
		// match rules are applied there.
		return instance.getPinSigList(pinTypeMask, prphInst, prphSignal, channel, features);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getNonPeripheralPinsList()
	 */
	@Override
	public List<IPinModel> getNonPeripheralPinsList() {
		return instance.getNonPeripheralPinsList();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#checkPinSigRoutingParameters(java.lang.String, com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner, java.lang.String, java.lang.String, java.lang.String, java.util.List)
	 */
	@Override
	public String checkPinSigRoutingParameters(String pinSigName, IReqOwner ownerItem, String prphInst,
			String prphSignal, String channel, List<String> features) {
		// Checking routing parameters prints nothing, even though it takes the same owner and
		// peripheral arguments as the logged setPinSigRouting below.
		return instance.checkPinSigRoutingParameters(pinSigName, ownerItem, prphInst, prphSignal, channel, features);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#setPinSigRouting(java.lang.String, com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner, java.lang.String, java.lang.String, java.lang.String, java.util.List, com.ralvelor.swtools.core.db.SignalDirection, int, java.lang.String)
	 */
	@Override
	public boolean setPinSigRouting(String pinSigName, IReqOwner ownerItem, String prphInst, String prphSignal,
			String channel, List<String> features, SignalDirection dir, int initType, String cfgStrategy) {

		// StringBuilder writes a null argument as "null" and the features list by its own
		// toString. For example, pin "P1", peripheral "U0", signal "TX", channel null, features
		// ["a"], initType 0 and strategy "s" give
		// setPinSigRouting(P1,<owner>,U0,TX,null,[a],<dir>,0,s).
		log(new StringBuilder("setPinSigRouting(").
			append(pinSigName).append(",").
			append(ownerItem).append(",").
			append(prphInst).append(",").
			append(prphSignal).append(",").
			append(channel).append(",").
			append(features).append(",").
			append(dir).append(",").
			append(initType).append(",").
			append(cfgStrategy).append(")").
			toString());
		// The boolean result goes back unlogged, so the output records what was requested, not
		// whether it succeeded.
		return instance.setPinSigRouting(pinSigName, ownerItem, prphInst, prphSignal, channel, features, dir,
				initType, cfgStrategy);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#registerAutomaticPinSigRoutingAndDir(com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner, java.lang.String, java.lang.String, java.lang.String, java.util.List, com.ralvelor.swtools.core.db.SignalDirection, java.lang.String)
	 */
	@Override
	public boolean registerAutomaticPinSigRoutingAndDir(IReqOwner ownerItem, String prphInst, String prphSignal,
			String channel, List<String> features, SignalDirection dir, String cfgStrategy) {
		// Same comma-separated format as setPinSigRouting, without the pin name and init type,
		// which this call does not take.
		log(new StringBuilder("registerAutomaticPinSigRoutingAndDir(").
			append(ownerItem).append(",").
			append(prphInst).append(",").
			append(prphSignal).append(",").
			append(channel).append(",").
			append(features).append(",").
			append(dir).append(",").
			append(cfgStrategy).append(")").
			toString());
		return instance.registerAutomaticPinSigRoutingAndDir(ownerItem, prphInst, prphSignal, channel, features, dir,
				cfgStrategy);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#isDefaultRoutedPinAutoSelected(com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner, java.lang.String, java.lang.String, java.lang.String, java.util.List, com.ralvelor.swtools.core.db.SignalDirection)
	 */
	@Override
	public boolean isDefaultRoutedPinAutoSelected(IReqOwner ownerItem, String prphInst, String prphSignal,
			String channel, List<String> features, SignalDirection dir) {

		// Logged although its name reads as a query. The line lists owner, peripheral, signal,
		// channel, features and direction in that order.
		log(new StringBuilder("isDefaultRoutedPinAutoSelected(").
			append(ownerItem).append(",").
			append(prphInst).append(",").
			append(prphSignal).append(",").
			append(channel).append(",").
			append(features).append(",").
			append(dir).append(")").
			toString());
		return instance.isDefaultRoutedPinAutoSelected(ownerItem, prphInst, prphSignal, channel, features, dir);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getPinSigRoutingDirection(com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner, java.lang.String, java.lang.String, java.lang.String, java.util.List)
	 */
	@Override
	public SignalDirection getPinSigRoutingDirection(IReqOwner ownerItem, String prphInst, String prphSignal,
			String channel, List<String> features) {
		// Direction lookups, both current and supported, forward without printing.
		return instance.getPinSigRoutingDirection(ownerItem, prphInst, prphSignal, channel, features);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getSupportedPinSigRoutingDirections(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.List)
	 */
	@Override
	public Collection<SignalDirection> getSupportedPinSigRoutingDirections(String pinSigName, String prphInst,
			String prphSignal, String channel, List<String> features) {
		return instance.getSupportedPinSigRoutingDirections(pinSigName, prphInst, prphSignal, channel, features);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#delPinSigRouting(com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner)
	 */
	@Override
	public boolean delPinSigRouting(IReqOwner ownerItem) {
		// An owner whose toString gives "Q" prints delPinSigRouting(Q).
		log(new StringBuilder("delPinSigRouting(").
			append(ownerItem).
			append(")").
			toString());
		// The removal result is returned unlogged, as with the other logged calls.
		return instance.delPinSigRouting(ownerItem);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#resetAllPinSigsRoutingAndFunctionalProperties()
	 */
	@Override
	public void resetAllPinSigsRoutingAndFunctionalProperties() {
		// This call logs both entering and leaving. An entry line with no matching exit line
		// therefore shows that the reset threw.
		log("entering resetAllPinSigsRoutingAndFunctionalProperties()");
		instance.resetAllPinSigsRoutingAndFunctionalProperties();
		// Reached only when the wrapped reset returns normally.
		log("exit from resetAllPinSigsRoutingAndFunctionalProperties()");
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#beginTransaction(boolean)
	 */
	@Override
	public void beginTransaction(boolean checkFirstTransaction) {
		// Prints beginTransaction(true) or beginTransaction(false). What the flag means is decided
		// entirely by the wrapped model.
		log(new StringBuilder("beginTransaction(").
			append(checkFirstTransaction).
			append(")").
			toString());
		instance.beginTransaction(checkFirstTransaction);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#endTransaction()
	 */
	@Override
	public void endTransaction() {
		// Logged before delegating, so an end call that fails still leaves its line in the output.
		log("endTransaction()");
		instance.endTransaction();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#isInsideTransaction()
	 */
	@Override
	public boolean isInsideTransaction() {

		// Transaction state lives only in the wrapped model; the wrapper counts no begins or ends
		// itself.
		return instance.isInsideTransaction();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getRoutedPinSignal(com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner, java.lang.String, java.lang.String, java.lang.String, java.util.List)
	 */
	@Override
	public IPinSignal getRoutedPinSignal(IReqOwner ownerItem, String prphInst, String prphSignal, String channel,
			List<String> features) {

		// Lookup of the pin signal routed for an owner goes straight through; a null or missing
		// route is whatever the delegate returns.
		return instance.getRoutedPinSignal(ownerItem, prphInst, prphSignal, channel, features);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getRoutingVector(com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner, java.lang.String, java.lang.String, java.lang.String, java.util.List)
	 */
	@Override
	public PinSigAndRoutingVector getRoutingVector(IReqOwner ownerItem, String prphInst, String prphSignal,
			String channel, List<String> features) {

		// The routing vector pair is built by the wrapped model and returned as is.
		return instance.getRoutingVector(ownerItem, prphInst, prphSignal, channel, features);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getRoutedPinSignals(java.lang.String, java.lang.String, java.lang.String, java.util.List)
	 */
	@Override
	public Map<IPinSignal, IPeripheralConnection> getRoutedPinSignals(String prphInst, String prphSignal,
			String channel, List<String> features) {
		// The map of routed pin signals to connections is the delegate's own object, returned
		// without copying by this method.
		return instance.getRoutedPinSignals(prphInst, prphSignal, channel, features);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getPartNumbers()
	 */
	@Override
	public String[] getPartNumbers() {
		// Part numbers are read from the wrapped model each call; the wrapper caches nothing.
		return instance.getPartNumbers();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#setPinSigFunctionalPropertyState(java.lang.String, com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner, java.lang.String, java.lang.String, int, java.lang.String, com.ralvelor.swtools.core.defs.IRoutingVector, com.ralvelor.swtools.core.db.SignalDirection)
	 */
	@Override
	public String setPinSigFunctionalPropertyState(String pinName, IReqOwner ownerItem, String elProperty,
			String state, int initType, String cfgStrategy, IRoutingVector routingSpecific, SignalDirection dir) {

		// The line lists the first seven arguments, ending with the routing vector. The direction
		// argument is passed to the delegate but not printed.
		log(new StringBuilder("setPinSigFunctionalPropertyState(").
			append(pinName).append(",").
			append(ownerItem).append(",").
			append(elProperty).append(",").
			append(state).append(",").
			append(initType).append(",").
			append(cfgStrategy).append(",").
			append(routingSpecific).append(")").
			toString());
		// The String result from the wrapped model is returned without being logged.
		return instance.setPinSigFunctionalPropertyState(pinName, ownerItem, elProperty, state, initType, cfgStrategy,
				routingSpecific, dir);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#registerAutomaticPinSigFunctionalProperty(java.lang.String, com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner, java.lang.String, java.lang.String, com.ralvelor.swtools.core.defs.IRoutingVector, com.ralvelor.swtools.core.db.SignalDirection)
	 */
	@Override
	public boolean registerAutomaticPinSigFunctionalProperty(String pinName, IReqOwner ownerItem, String elProperty,
			String cfgStrategy, IRoutingVector routingSpecific, SignalDirection dir) {

		// Prints pin, owner, property, strategy and routing vector; the direction goes to the
		// delegate only.
		log(new StringBuilder("registerAutomaticPinSigFunctionalProperty(").
			append(pinName).append(",").
			append(ownerItem).append(",").
			append(elProperty).append(",").
			append(cfgStrategy).append(",").
			append(routingSpecific).append(")").
			toString());
		return instance.registerAutomaticPinSigFunctionalProperty(pinName, ownerItem, elProperty, cfgStrategy,
					routingSpecific, dir);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#delPinSigFunctionalPropertyStates(com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner)
	 */
	@Override
	public void delPinSigFunctionalPropertyStates(IReqOwner ownerItem) {

		// An owner printing as "Q" gives delPinSigFunctionalPropertyStates(Q); the void call then
		// runs on the wrapped model.
		log(new StringBuilder("delPinSigFunctionalPropertyStates(").
			append(ownerItem).append(")").
			toString());
		instance.delPinSigFunctionalPropertyStates(ownerItem);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getPeripheralColor(java.lang.String)
	 */
	@Override
	public RGB getPeripheralColor(String prphId) {
		// The peripheral id is forwarded as given; colour choice and the unknown-id case belong to
		// the delegate.
		return instance.getPeripheralColor(prphId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getAllStepsForInitSequence(boolean, java.lang.String)
	 */
	@Override
	public IRegisterConfigSequence getAllStepsForInitSequence(boolean includeAutomatic, String cfgStrategy) {
		// Both the includeAutomatic flag and the strategy reach the delegate unchanged, and the
		// whole sequence is built there.
		return instance.getAllStepsForInitSequence(includeAutomatic, cfgStrategy);
	}
	
	/**
	 * Writes the message to the standard output
	 * @param message
	 */
	private static void log(String message) {
		// Each call prints exactly one line to System.out with no level, prefix or timestamp. Any
		// other code writing to standard output interleaves with these lines.
		System.out.println (message);
	}

	/**
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getPotentialPinSigRoutingConflictType(com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal, com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner, java.lang.String, java.lang.String, java.lang.String, java.util.List, int)
	 */
	@Override
	public int getPotentialPinSigRoutingConflictType(IPinSignal pinSignal, IReqOwner ownerItem, String prphInst,
			String signal, String channel, List<String> features, int initType) {
		// The conflict type integer is returned exactly as the wrapped model computes it; the
		// wrapper neither reads nor maps its bits.
		return instance.getPotentialPinSigRoutingConflictType(pinSignal, ownerItem, prphInst, signal, channel, features, initType);
	}

	/**
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getPinSigRoutingInitSequence(com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal, java.lang.String, java.lang.String, java.lang.String, com.ralvelor.swtools.core.db.SignalDirection)
	 */
	@Override
	public IRegisterConfigSequence getPinSigRoutingInitSequence(IPinSignal pinSignal, String prphInst, String prphSignal,
			String channel, SignalDirection dir) {
		// Building the init sequence for one pin signal is left wholly to the delegate, with the
		// direction passed through.
		return instance.getPinSigRoutingInitSequence(pinSignal, prphInst, prphSignal, channel, dir);
	}

	/**
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getPinSignalsRoutedByDefault(com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner, int, java.lang.String, java.lang.String, java.lang.String, java.util.List)
	 */
	@Override
	public @Nullable Collection<String> getPinSignalsRoutedByDefault(@NonNull IReqOwner ownerItem, int pinTypeMask,
			@NonNull String prphInst, @NonNull String prphSignal, @Nullable String channel, @Nullable List<String> features) {
		// The nullness annotations mirror the interface. The wrapper neither checks the @NonNull
		// arguments nor replaces a null result.
		return instance.getPinSignalsRoutedByDefault(ownerItem, pinTypeMask, prphInst, prphSignal, channel, features);
	}

	/**
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getSignalFunctionalProperties()
	 */
	@Override
	public Collection<IModeledProperty> getSignalFunctionalProperties() {
		return instance.getSignalFunctionalProperties();
	}

	/**
	 * Property ids are forwarded without logging, like the property objects returned just above.
	 */
	@Override
	public Collection<String> getSignalFunctionalPropertyIds() {
		return instance.getSignalFunctionalPropertyIds();
	}

	@Override
	public Map<@NonNull String, String> getAssignableRegisters() {
		// The register map and its nullness annotations come straight from the wrapped model.
		return instance.getAssignableRegisters();
	}

	@Override
	public Map<String, Collection<IAssign>> getRegistersAssignmentsForTesting() {
		// This lookup for testing is forwarded like any other query, with no log line.
		return instance.getRegistersAssignmentsForTesting();
	}

	@Override
	public boolean isRoutingDependentOnTheDirection() {
		// The answer comes from the wrapped model on every call, not from a value stored in the
		// wrapper.
		return instance.isRoutingDependentOnTheDirection();
	}

	@Override
	public void setPowerRailVoltage(String id, double value) {
		// Power-rail writes reach the wrapped model without a log line, unlike the routing and
		// property writes above. No range check against the limits below is made here.
		instance.setPowerRailVoltage(id, value);
	}

	@Override
	public double getPowerRailVoltage(String id) {
		// The voltage read back is whatever the delegate holds for this id.
		return instance.getPowerRailVoltage(id);
	}

	@Override
	public boolean isPowerRailSupported() {
		return instance.isPowerRailSupported();
	}

	@Override
	public void resetPowerRails() {
		// This rail reset is likewise not logged, whereas the routing reset above logs both entry
		// and exit.
		instance.resetPowerRails();
	}

	@Override
	public double getPowerRailVoltageLoLimit(@NonNull String id) {
		// The lower limit is read from the delegate; the wrapper does not compare it with any
		// value it was given.
		return instance.getPowerRailVoltageLoLimit(id);
	}

	@Override
	public double getPowerRailVoltageHiLimit(@NonNull String id) {
		// The upper limit is forwarded in the same way as the lower one, with no clamping here.
		return instance.getPowerRailVoltageHiLimit(id);
	}

	@Override
	public @Nullable List<@NonNull Double> getPowerRailVoltageAllowedValues(@NonNull String id) {
		// May be null per its annotation, and a null result is passed back as is.
		return instance.getPowerRailVoltageAllowedValues(id);
	}

	@Override
	public @Nullable String getPowerRailDescription(@NonNull String id) {
		// The description is nullable and returned exactly as the delegate gives it.
		return instance.getPowerRailDescription(id);
	}

	@Override
	public ISignalConfigurationType getModel() {
		// Hands callers the wrapped model's underlying configuration object directly, so anything
		// done through it is not logged.
		return instance.getModel();
	}

	/**
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getPeripheralDescription(java.lang.String)
	 */
	@Override
	public String getPeripheralDescription(String prphId) {
		// Peripheral text lookups in this group go through without printing.
		return instance.getPeripheralDescription(prphId);
	}
	
	/**
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getPeripheralTypeId(java.lang.String)
	 */
	@Override
	public String getPeripheralTypeId(String prphId) {
		return instance.getPeripheralTypeId(prphId);
	}

	/**
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getPeripheralTypeName(java.lang.String)
	 */
	@Override
	public String getPeripheralTypeName(String prphTypeId) {
		// A type id that the delegate does not know yields whatever the delegate returns; no
		// default name is supplied.
		return instance.getPeripheralTypeName(prphTypeId);
	}
	
	/**
	 * @see com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel#getPeripheralTypeDescription(java.lang.String)
	 */
	@Override
	public String getPeripheralTypeDescription(String prphTypeId) {
		return instance.getPeripheralTypeDescription(prphTypeId);
	}

	@Override
	public Collection<IPeripheralSignal> getPeripheralRoutingInfo(String prphId, int pinTypeMask) {
		// The mask filters the routing info inside the delegate; the wrapper only passes it along.
		return instance.getPeripheralRoutingInfo(prphId, pinTypeMask);
	}

	@Override
	public boolean hasRegistersConfigurationDependingOnDirection(IRoutingVector routingVector, IPinSignal pinSignal) {
		// Whether the register setup depends on direction is decided entirely by the wrapped model
		// for this vector and pin signal.
		return instance.hasRegistersConfigurationDependingOnDirection(routingVector, pinSignal);
	}

	@Override
	public @NonNull Collection<@NonNull IPeripheralConnection> getPeripheralConnections(@NonNull IRoutingVector routingVector) {
		// The collection is annotated non-null and is the delegate's own result, returned
		// unchanged.
		return instance.getPeripheralConnections(routingVector);
	}

}
