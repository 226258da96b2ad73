package com.ralvelor.swtools.resourcetables.model.config;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.FunctionInvocation;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IFunction;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigStateAPI;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.ISdkComponentInProject;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.time.Clock;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Functions callable from configuration expressions. Each one returns an IValue, and failures are
 * reported through throwSevere with the current invocation.
 */
public class ExpressionFunctions {
	
	private static final Logger LOGGER = LogManager.getLogger(ExpressionFunctions.class);

	private final FunctionInvocation function;
	final IContext argContext;
	private final ChildContext childContext;
	private final ICommonMcu mcu;


	public static class ExpressionFunctionArrayList<T> extends ArrayList<T> {

		/**
		 * Needed because ArrayList is Serializable.
		 */
		private static final long serialVersionUID = 1L;

		public ExpressionFunctionArrayList() {
			super();
		}

		public ExpressionFunctionArrayList(Collection<? extends T> c) {
			super(c);
		}

		public ExpressionFunctionArrayList(int initialCapacity) {
			super(initialCapacity);
		}
		
		
	}
	
	//Alias functions
	public IValue getPeripheralAliasValue(final String peripheralIdentification, final String aliasType) {
		final CollectionsUtils.Pair<@Nullable String, BigInteger> result = getPeripheralAliasValueInternal(mcu, peripheralIdentification, aliasType);
		final IValue error = throwIfContainsErrorCode(result.getSecond(), peripheralIdentification, null, null);
		if(error != null) {
			return error;
		}
		// Here the error-code check runs first, and only then is a missing alias type reported as
		// its own error.
		if(result.getSecond() == RegistersModelSingleton.ERROR_ALIAS_WITH_TYPE_NOT_FOUND) {
			return throwAliasWithTypeNotFound(peripheralIdentification, aliasType);
		}
		return Value.of(UtilsText.safeString(result.getFirst())); 
	}

	public IValue hasPeripheralAliasValue(final String peripheralIdentification, final String aliasType) {
		final CollectionsUtils.Pair<@Nullable String, BigInteger> result = getPeripheralAliasValueInternal(mcu, peripheralIdentification, aliasType);
		// A missing alias type answers false rather than an error, so this check must stay before
		// the error-code check. The comparison is by reference, so it matches only the very
		// constant instance returned by the lookup.
		if(result.getSecond() == RegistersModelSingleton.ERROR_ALIAS_WITH_TYPE_NOT_FOUND) {
			return Value.of(false);
		}
		final IValue error = throwIfContainsErrorCode(result.getSecond(), peripheralIdentification, null, null);
		if(error != null) {
			return error;
		}
		return Value.of(true); 
	}

	public IValue getRegisterAliasValue(final String peripheralIdentification, final String registerIdentification, final String aliasType) {
		final CollectionsUtils.Pair<@Nullable String, BigInteger> result = getRegisterAliasValueInternal(mcu, peripheralIdentification, registerIdentification, aliasType);
		final IValue error = throwIfContainsErrorCode(result.getSecond(), peripheralIdentification, registerIdentification, null);
		if(error != null) {
			return error;
		}
		if(result.getSecond() == RegistersModelSingleton.ERROR_ALIAS_WITH_TYPE_NOT_FOUND) {
			return throwAliasWithTypeNotFound(peripheralIdentification, registerIdentification, aliasType);
		}
		return Value.of(UtilsText.safeString(result.getFirst())); 
	}

	public IValue hasRegisterAliasValue(final String peripheralIdentification, final String registerIdentification, final String aliasType) {
		final CollectionsUtils.Pair<@Nullable String, BigInteger> result = getRegisterAliasValueInternal(mcu, peripheralIdentification, registerIdentification, aliasType);
		if(result.getSecond() == RegistersModelSingleton.ERROR_ALIAS_WITH_TYPE_NOT_FOUND) {
			return Value.of(false);
		}
		final IValue error = throwIfContainsErrorCode(result.getSecond(), peripheralIdentification, registerIdentification, null);
		if(error != null) {
			return error;
		}
		return Value.of(true); 
	}

	public IValue getBitFieldAliasValue(final String peripheralIdentification, final String registerIdentification, 
			final String bitfieldIdentification, final String aliasType) {
		final CollectionsUtils.Pair<@Nullable String, BigInteger> result = getBitFieldAliasValueInternal(mcu, peripheralIdentification, 
				registerIdentification, bitfieldIdentification, aliasType);
		final IValue error = throwIfContainsErrorCode(result.getSecond(), peripheralIdentification, registerIdentification, bitfieldIdentification);
		if(error != null) {
			return error;
		}
		if(result.getSecond() == RegistersModelSingleton.ERROR_ALIAS_WITH_TYPE_NOT_FOUND) {
			return throwAliasWithTypeNotFound(peripheralIdentification, registerIdentification, bitfieldIdentification, aliasType);
		}
		return Value.of(UtilsText.safeString(result.getFirst())); 
	}

	public IValue hasBitFieldAliasValue(final String peripheralIdentification, final String registerIdentification, 
			final String bitfieldIdentification, final String aliasType) {
		final CollectionsUtils.Pair<@Nullable String, BigInteger> result = getBitFieldAliasValueInternal(mcu, peripheralIdentification, 
				registerIdentification, bitfieldIdentification, aliasType);
		if(result.getSecond() == RegistersModelSingleton.ERROR_ALIAS_WITH_TYPE_NOT_FOUND) {
			return Value.of(false);
		}
		final IValue error = throwIfContainsErrorCode(result.getSecond(), peripheralIdentification, registerIdentification, bitfieldIdentification);
		if(error != null) {
			return error;
		}
		return Value.of(true); 
	}
	
	
	

	//Assigned peripherals, registers and bitfields

	public IValue getAssignedPeripherals(final IChild node) {
		return Value.of(getAssignedPeripheralsInternal(node));
	}


	public IValue getAssignedRegisters(final IChild node, final String peripheralIdentification) {
		return Value.of(getAssignedRegistersInternal(node, peripheralIdentification));
	}
	
	public IValue getAssignedBitFields(final IChild node, final String peripheralIdentification, final String registerIdentification) {
		return Value.of(getAssignedBitFieldsInternal(node, peripheralIdentification, registerIdentification));
	}
	

	public IValue getHash(final String algorithm, final String data) {
		final MessageDigest hashAlgorithm;
		try {
			// The name is upper-cased with Locale.US so a lower-case name like "sha-256" still
			// resolves, whatever the default locale's case rules are.
			hashAlgorithm = MessageDigest.getInstance(algorithm.toUpperCase(Locale.US));
			// Input is always encoded as UTF-8, so the same text gives the same hash whatever the
			// platform's default charset is.
			final byte[] hash = hashAlgorithm.digest(data.getBytes("utf-8"));
			final StringBuilder joiner = new StringBuilder();
			for (byte b : hash) {
				// Adding 0x100 forces three hex digits so substring(1) keeps exactly two with a
				// leading zero, e.g. byte 0x0A gives 266, "10a", then "0a", and byte -1 gives
				// 0x1ff, "1ff", then "ff".
				String string = Integer.toString((b & 0xff) + 0x100, 16);
				joiner.append(string.substring(1));
			}
			
			return Value.of(joiner.toString());
		} catch (NoSuchAlgorithmException e) {
			return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Algorithm {0} is not implemented", algorithm), ExpressionFunctions.class, function);
		} catch(UnsupportedEncodingException e) {
			return ExpressionFunctionsUtils.throwSevere("UTF-8 encoding is not supported on this platform", ExpressionFunctions.class, function);
		}
	}
	
	public IValue isSdkComponentDefined(String id){
		IToolchainProjectWithSdk toolchainProject = SharedConfigurationFactory.getSharedConfigurationSingleton().getToolchainProject();
		// Components are read from the project only when a project was detected and its toolchain
		// is "mcuxpresso". In every other case the root's defined drivers answer. Ids must match
		// exactly, case included.
		if(toolchainProject != null && toolchainProject.wasProjectDetected() && "mcuxpresso".equals(toolchainProject.getToolchainId())) {
			List<ISdkComponentInProject> allSdkComponents = toolchainProject.getAllSdkComponents();
			boolean wasComponentFound = allSdkComponents.stream().anyMatch(comp -> comp.getID().equals(id));
			return Value.of(wasComponentFound);
		}
		return Value.of(childContext.getRoot().isDriverDefined(id));
	}
	
	public IValue getDefinedSdkComponents(String id) {
		// The cast selects the Object overload of Value.of.
		return Value.of((Object) childContext.getRoot().getDefinedDrivers(id).stream().collect(CollectorsUtils.toList()));
	}
	
	public IValue getDefinedSdkComponentVersions(String id) {
		// Versions are sorted as strings in descending order, so "1.9.0" comes before "1.10.0".
		return Value.of((Object) childContext.getRoot().getDefinedDrivers(id).stream().map(comp -> comp.getVersionStr()).sorted((a, b) -> b.compareTo(a)).collect(CollectorsUtils.toList()));
	}
	
		
	public IValue isVersionInRange(final String versionStringToCheck, final String minimalVersionString, final String maximalVersionString, final @Nullable String mode) {
		try {
			return Value.of(isVersionInRangeInternal(versionStringToCheck, minimalVersionString, maximalVersionString, mode));
		}
		catch (IllegalArgumentException e) {
			return ExpressionFunctionsUtils.throwSevere("Problem occured when checking the range, see following expcetption: " + e.getLocalizedMessage(), ExpressionFunctions.class, function);
		}
	}
	
	/**
	 * Compares a version with another one using the given mode.
	 * @param versionStringToCheck version to check
	 * @param compareVersion version to compare with
	 * @param mode one of LOWER, LOWER_OR_EQUAL, EQUAL, GREATER, GREATER_OR_EQUAL
	 */
	public IValue compareVersions(final String versionStringToCheck, final String compareVersion, final String mode) {
		// A mode outside the five names falls through to a severe error. Case does not matter.
		switch(mode.toUpperCase(Locale.US)) {
			case "LOWER":
				// 0.0.0 and 999.999.999 serve as open bounds, so a version above 999.999.999 never
				// counts as GREATER or GREATER_OR_EQUAL.
				return isVersionInRange(versionStringToCheck, "0.0.0", compareVersion, "MICRO_MAX_EXCLUDE");
			case "LOWER_OR_EQUAL":
				return isVersionInRange(versionStringToCheck, "0.0.0", compareVersion, "ALL_INCLUDE");
			case "EQUAL":
				return isVersionInRange(versionStringToCheck, compareVersion, compareVersion, "ALL_INCLUDE");
			case "GREATER":
				return isVersionInRange(versionStringToCheck, compareVersion, "999.999.999", "MICRO_MIN_EXCLUDE");
			case "GREATER_OR_EQUAL":
				return isVersionInRange(versionStringToCheck, compareVersion, "999.999.999", "ALL_INCLUDE");
		}
		return ExpressionFunctionsUtils.throwSevere(String.format("Unsupported mode %1s of version compare", mode), ExpressionFunctions.class, function);
	}
	
	
	public IValue getClockGatePeripheral(final String peripheralName) {
		final IRegClockGateConfigAPI peripheral = getClockGateInternal(mcu, peripheralName, null);
		if(peripheral == null) {
			return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Clock gate could not be found for given peripheral: {0}", peripheralName), ExpressionFunctions.class, function);
		}
		return Value.of(peripheral.getControlPeripheralName());
	}
	
	
	public IValue getClockGateRegister(final String peripheralName) {
		final IRegClockGateConfigAPI peripheral = getClockGateInternal(mcu, peripheralName, null);
		if(peripheral == null) {
			return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Clock gate could not be found for given peripheral: {0}", peripheralName), ExpressionFunctions.class, function);
		}
		return Value.of(peripheral.getControlRegisterName());
	}
	
	public IValue getClockGateBitField(final String peripheralName) {
		final IRegClockGateConfigAPI peripheral = getClockGateInternal(mcu, peripheralName, null);
		if(peripheral == null) {
			return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Clock gate could not be found for given peripheral: {0}", peripheralName), ExpressionFunctions.class, function);
		}
		return Value.of(peripheral.getControlBitFieldName());
	}
	
	public IValue getClockGateEnableValue(final String peripheralName) {
		final IRegClockGateConfigAPI peripheral = getClockGateInternal(mcu, peripheralName, null);
		if(peripheral == null) {
			return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Clock gate could not be found for given peripheral: {0}", peripheralName), ExpressionFunctions.class, function);
		}
		// The enable value is the clock gate state named "enabled". A gate without that state is
		// reported as a severe error.
		IRegClockGateConfigStateAPI state = peripheral.getState("enabled");
		if(state == null) {
			return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Clock gate does not specify enable value for given peripheral: {0}", peripheralName), ExpressionFunctions.class, function);
		}
		return Value.of(state.getValue());
	}
	
	public IValue getUniqueInt64() {
		final long now = getUniqueInt64Internal();
		return Value.of(now);
	}
	
	/**
	 * Waits until the UTC millisecond clock changes and returns the new value,
	 * so that successive calls return distinct values.
	 * @return the new epoch time in milliseconds
	 */
	public static long getUniqueInt64Internal() {
		// This busy-waits, for up to about a millisecond, until the clock ticks. Two calls return
		// distinct values only while the system clock does not step backwards.
		final long start = Instant.now(Clock.systemUTC()).toEpochMilli();
		while(true) {
			final long now = Instant.now(Clock.systemUTC()).toEpochMilli();
			if(start != now) {
				return now;
			}
		}
	}
	
	public IValue print(final IValue value, @Nullable final String prefix) {
		final String message;
		if(prefix == null) {
			message = value.getString();
		}
		else {
			message = prefix +  ": " + value.getString();
		}
		LOGGER.log(Level.INFO, message);
		// The value is returned unchanged, so print can wrap any subexpression without altering
		// its result.
		return value;
	}
	
	public IValue hasWarning(final IChild node) {
		return Value.of(node.getWarning() != null);
	}
	
	public IValue hasInfo(final IChild node) {
		return Value.of(node.getInfo() != null);
	}
	
	public IValue hasError(final IChild node) {
		final String error = node.getError();
		return Value.of(error != null);
	}
	
	
	//String functions

	public IValue charAt(final String string, final int index) {
		try {
			// A negative index or one at or past the length becomes a severe error instead of an
			// exception.
			return Value.of(String.valueOf(string.charAt(index)));
		}
		catch(final StringIndexOutOfBoundsException e) {
			return ExpressionFunctionsUtils.throwSevere(
					MessageFormat.format("Function charAt received index ({0}) which is not present in the input string", String.valueOf(index)),
					ExpressionFunctions.class, function);
		}
	}
	
	public IValue split(final String string, final String delimeter, final int limit) {
		// The delimiter is a regular expression, so "." or "|" must be escaped. A limit of zero
		// drops trailing empty parts, a negative limit keeps them, and a positive limit caps the
		// number of parts.
		final String[] split = string.split(delimeter, limit);
		final ArrayList<String> result = new ArrayList<String>(split.length);
		for(final String part: split) {
			//Keep only non-null parts
			if(part != null) {
				result.add(part);
			}
		}
		return Value.of(result);
	}
	
	public IValue trim(final String string) {
		return Value.of(string.trim());
	}
	
	public IValue substring(final String string, final int start, int end) {
		// An end of -1 means the end of the string, e.g. ("abcdef", 2, -1) gives "cdef". Any other
		// negative end is an error.
		if(end == -1) {
			end = string.length();
		}
		if(end < 0) {
			return ExpressionFunctionsUtils.throwSevere("End index is lower than zero", ExpressionFunctions.class, function);
		}
		// A start out of range or after end throws StringIndexOutOfBoundsException, and it is not
		// caught here.
		return Value.of(string.substring(start, end));
	}

	@SuppressWarnings("unchecked")
	public IValue slice(final List<Object> array, int start) {
		if(start < 0) {
			// A negative start counts from the end, e.g. size 5 and start -2 gives 3, so the last
			// two items are returned.
			start = array.size() + start;
		}
		if(start < 0) {
			return ExpressionFunctionsUtils.throwSevere("Start is bellow zero even after first correction", ExpressionFunctions.class, function);
		}
		final int end = array.size();
		try {
			// The sublist is copied so the result does not reflect later changes to the input. A
			// start greater than the size ends in the out-of-bounds error.
			return Value.of(new ArrayList<Object>(array.subList(start, end)));
		}
		catch(IndexOutOfBoundsException e) {
			return ExpressionFunctionsUtils.throwSevere("Index of start or end was out of bounds", ExpressionFunctions.class, function);
		}
	}
	
	@SuppressWarnings("unchecked")
	public IValue slice(final List<Object> array, int start, int end) {
		if(start < 0) {
			start = array.size() + start;
		}
		if(end < 0) {
			// End is exclusive and may count from the end, e.g. size 5, start 1 and end -1 give
			// items 1 to 3.
			end = array.size() + end;
		}
		if(start < 0) {
			return ExpressionFunctionsUtils.throwSevere("Start is bellow zero even after correction", ExpressionFunctions.class, function);
		}
		if(end < 0) {
			return ExpressionFunctionsUtils.throwSevere("End is bellow zero even after correction", ExpressionFunctions.class, function);
		}
		// Reversed bounds give an empty list rather than an error. An end past the size is still
		// an error.
		if(end < start) {
			return Value.of(Collections.emptyList());
		}
		try {
			return Value.of(new ArrayList<Object>(array.subList(start, end)));
		}
		catch(IndexOutOfBoundsException e) {
			return ExpressionFunctionsUtils.throwSevere("Index of start or end was out of bounds", ExpressionFunctions.class, function);
		}
	}

	public IValue isSdkComponentAvailable(final String sdkComponentId) {
		return Value.of(!childContext.getRoot().getAvailableComponentForSdkComponent(sdkComponentId).isEmpty());
	}

	public IValue isSdkComponentUsed(final String sdkComponentId, final @Nullable String functionalGroupName) {
		final List<String> functionalGroupNames;
		// A null group name means every functional group is searched, stopping at the first one
		// that has a configured component.
		if(functionalGroupName != null) {
			functionalGroupNames = Arrays.asList(functionalGroupName);
		}else {
			functionalGroupNames = getNamesOfAllFunctionalGroups();
		}
		boolean result = false;
		for(final String groupName: functionalGroupNames) {
			//Is used if there is something in the configured components
			if(!childContext.getRoot().getConfiguredComponentForSdkComponent(sdkComponentId, groupName).isEmpty()){
				result = true;
				break;
			}
		}
		
		return Value.of(result);
	}
	
	public IValue getAvailableSdkComponentVersions(final String sdkComponentId) {
		final List<ConfigurationComponentTypeId> components = childContext.getRoot().getAvailableComponentForSdkComponent(sdkComponentId);
		// Only references whose name equals the id are kept. Duplicates across components are not
		// removed.
		final List<String> versions = components.stream().flatMap(ccti -> ccti.getComponentReferences().stream()).filter(swcomp -> swcomp.getName().equals(sdkComponentId)).map(swcomp -> swcomp.getVersionStr()).collect(CollectorsUtils.toList());
		return Value.of(versions);
	}

	public IValue getCurrentSdkComponentVersions(final String sdkComponentId) {
		final List<String> functionalGroupNames = getNamesOfAllFunctionalGroups();
		final ArrayList<String> versions = new ArrayList<>();
		// Versions are gathered from every functional group, and repeats are kept.
		for(String groupName : functionalGroupNames) {
			final List<ConfigurationComponentTypeId> list = childContext.getRoot().getConfiguredComponentForSdkComponent(sdkComponentId, groupName);
			for(ConfigurationComponentTypeId component : list) {
				final List<String> references = component.getComponentReferences().stream().filter(swcomp -> swcomp.getName().equals(sdkComponentId)).map(swcomp -> swcomp.getVersionStr()).collect(CollectorsUtils.toList());
				versions.addAll(references);
			}
		}
		return Value.of(versions);
	}
	
	public IValue getAvailableComponentsTypeIds(final String type, final String version, final @Nullable String matchType, final @Nullable String untilVersion) {
		return Value.of((Object) childContext.getRoot().getAvailableComponentsTypeIds(type, version, matchType, untilVersion).stream().map(x -> x.getTypeId()).collect(CollectorsUtils.toList()));
	}
	
	//Invokes the given function with the arguments in the argument context
	public IValue executeFunction(final IFunction lambdaFunction, final Object... arguments) {
		// Arguments are evaluated in the argument context, not the child context.
		return lambdaFunction.invokeOn(argContext, arguments);
	}
	
	public IValue getBacktick() {
		return Value.of("`");
	}

	private List<String> getNamesOfAllFunctionalGroups() {
		return childContext.getRoot().getFunctionalGroups().stream().map(IChild::getUiName).collect(CollectorsUtils.toList());
	}
	
	@SuppressWarnings("unchecked")
	private static IValue filterLimited(final List<?> array, final IFunction condExpr, boolean recursive, final @Nullable Long limit, final IContext context) {
		final ExpressionFunctionArrayList<Object> newArray = new ExpressionFunctionArrayList<>();
		// Without recursion the caller's list is iterated in place and is not copied.
		List<Object> iterableList = (List<Object>) array;
		// In recursive mode the top-level items come first, and descendants of child providers and
		// flattened contents of nested lists are appended after them. A nested list stays in the
		// result as an item as well.
		if(recursive) {
			iterableList = new ArrayList<>(array);
			for(Object item: array) {
				if(item instanceof IChildProvidable) {
					iterableList.addAll(ChildProviderHelper.getAllChildren((IChildProvidable) item));
				}else if(item instanceof List<?>) {
					iterableList.addAll(expandList((List<Object>) item));
				}
			}
		}
		
		for(final Object item: iterableList) {
			// Limit is checked only after an item is added, so a limit of zero or less still
			// returns the first match.
			if(condExpr.invokeOn(context, new Object[]{item}).getBoolean()) {
				newArray.add(item);
				if(limit != null && newArray.size() >= limit) {
					return Value.of(newArray);
				}
			}
		}
		
		return Value.of(newArray);
	}
	
	@SuppressWarnings("unchecked")
	private static List<Object> expandList(final List<Object> list) {
		final ArrayList<Object> result = new ArrayList<>(list.size());
		for(Object obj : list) {
			if(obj instanceof List<?>) {
				result.addAll(expandList((List<Object>) obj));
			}else if(obj instanceof IChildProvidable) {
				result.addAll(ChildProviderHelper.getAllChildren((IChildProvidable) obj));
			}else {
				result.add(obj);
			}
		}
		
		return result;
	}
	
	public static List<String> getAssignedPeripheralsInternal(IChild node) {
		final ArrayList<String> result = new ArrayList<>();
		if(node instanceof IChildProvidable) {
			final IChildProvidable providable = (IChildProvidable) node;
			//Children of a disabled or unavailable node are skipped
			if(providable.isEnabled() && providable.isAvailable()) {
				for(IChild innerNode : providable.getChildren()) {
					result.addAll(getAssignedPeripheralsInternal(innerNode));
				}
			}
		}
		// A node may be both a child provider and a setting, so both branches can add to the same
		// result.
		if(node instanceof ISettingConfig) {
			//Assign configs of a disabled or unavailable setting are skipped
			final ISettingConfig setting = (ISettingConfig) node;
			if(!setting.isEnabled() || !setting.isAvailable()) {
				return result;
			}
			
			List<AssignConfig> assigns = setting.getAssignConfigs();
			boolean addInstancePeripheral = false;
			// Assigns from addSetPresenceAssigns are iterated together with the setting's own
			// assigns.
			assigns = addSetPresenceAssigns(node, assigns);
			for(final AssignConfig assign: assigns) {
				if(!assign.isEnabled()) {
					continue;
				}
				for(final RegisterConfig register: assign.getRegisters()) {
					try {
						final String registerPeripheral = register.getPeripheral(assign.getParent().getExpressionContext());
						if(registerPeripheral != null) {
							result.add(registerPeripheral);
						}else {
							// A register without its own peripheral falls back to the component
							// instance's peripheral, which is added at most once after the loop.
							addInstancePeripheral = true;
						}
					}
					catch(RegistersModelSingleton.RegisterNotFoundException e) {
						// A register that cannot be resolved is logged against this node and
						// skipped, and the other registers are still collected.
						e.log(node.getId());
					}
				}
			}
			if(addInstancePeripheral) {
				final IComponentInstanceConfig instance = node.getChildContext().getComponentInstanceConfig();
				if(instance != null) {
					final String instancePeripheral = UtilsText.safeString(instance.getPeripheral());
					result.add(instancePeripheral);
				}
			}
		}
		// Duplicates are removed while keeping the order of first occurrence.
		return result.stream().distinct().collect(CollectorsUtils.toList());
	}
	
}
