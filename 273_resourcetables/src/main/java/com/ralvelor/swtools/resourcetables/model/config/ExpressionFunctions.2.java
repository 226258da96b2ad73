package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.FunctionInvocation;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IFunction;
import com.ralvelor.swtools.common.utils.expression.IResolvable;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.Platform;

/**
 * Implementations of expression functions. Each method evaluates one invocation of `function` and
 * reports failures through ExpressionFunctionsUtils.throwSevere, with the invocation's argument
 * text. Lambda arguments are invoked in argContext.
 */
public class ExpressionFunctions {

	private static final Logger LOGGER = LogManager.getLogger(ExpressionFunctions.class);
	
	/// The function that should be executed.
	private final FunctionInvocation function;
	/// The context to use for subexpressions in the function arguments.
	final IContext argContext;

	/** The MCU this function can access. */
	private final ICommonMcu mcu;

	/**
	 * Adds a radix prefix to the digits. For 255, radix 2 gives "0b11111111", radix 8 gives
	 * "0377", radix 10 gives "255", and radix 16 gives "0xFF" with upper-case hex digits. Any
	 * other radix is reported as an error.
	 */
	public IValue toString(BigInteger integer, int radix) {
		String result = integer.toString(radix);
		switch (radix) {
			// the resulting string is prefixed according to the radix
			case 2:
				result = "0b" + result;
				break;
			case 8:
				result = "0" + result;
				break;
			case 10:
				// nothing to do
				break;
			case 16:
				result = "0x" + result.toUpperCase( Locale.US);
				break;
			default:
				final String description = MessageFormat.format("Unsupported value of radix argument: {0} of the function: {1}",
						String.valueOf(radix),
						this.function.getName()
				);
				return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}
		return Value.of(result);
	}

	/**
	 * Returns the second-to-last dot-separated segment. For
	 * "PIN_GROUP_NAME.iRefPin0Group.iRefPin0" that is "iRefPin0Group". This split drops trailing
	 * empty segments, so "a.b." is read as "a", "b". Input with no dot is logged and returned
	 * unchanged.
	 */
	public IValue extractSignalId(String pinSignalId) {
		String[] signalSplit = pinSignalId.split("\\.");
		if (signalSplit.length < 2) {
			ExpressionFunctions.LOGGER.warning(MessageFormat.format("[DATA] Unable to extract signal ID from: {0}", pinSignalId));
			return Value.of(pinSignalId);
		}
		return Value.of(UtilsText.safeString(signalSplit[signalSplit.length - 2]));
	}

	public IValue extractChannelId(String pinSignalId) {
		// The -1 limit keeps trailing empty segments, so the last segment of "a.b." is "". Input
		// with no dot is logged and returned unchanged.
		String[] signalSplit = pinSignalId.split("\\.",-1);
		// Input string example: "PIN_GROUP_NAME.iRefPin0Group.iRefPin0"
		if (signalSplit.length < 2) {
			ExpressionFunctions.LOGGER.warning(MessageFormat.format("[DATA] Unable to extract channel ID from: {0}", pinSignalId));
			return Value.of(pinSignalId);
		}
		return Value.of(UtilsText.safeString(signalSplit[signalSplit.length - 1]));
	}

	/**
	 * occurrenceIndex is zero-based, so 0 selects the first match and the loop calls find()
	 * occurrenceIndex + 1 times. A group that did not take part in the match yields null, which
	 * safeString maps to a string.
	 */
	public IValue regexSubstr(String text, String regExp, int groupIndex, long occurrenceIndex) {
		// we can't allow values <0 to avoid casting problems
		if (occurrenceIndex < 0) {
			return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Occurence index needs to be at least zero, but is {0} in the function: {1}",
					String.valueOf(occurrenceIndex),
					this.function.getName()
			), ExpressionFunctions.class, this.function);
		}
		Pattern regExpPattern = Pattern.compile(regExp);
		Matcher regExpMatcher = regExpPattern.matcher(text);
		for (int i = 0; i <= occurrenceIndex; ++i) {
			if (!regExpMatcher.find()) {
				return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Regex \"{0}\" could not find {1}th occurrence in string \"{2}\"",
						regExp,
						String.valueOf(i),
						text
				), ExpressionFunctions.class, this.function);
			}
		}
		String substr = regExpMatcher.group(groupIndex);
		return Value.of(UtilsText.safeString(substr));
	}

	public IValue regexMatchCount(String text, String regExp) {
		// Counts non-overlapping matches found by successive find() calls. An empty text with a
		// pattern that cannot match gives 0.
		Pattern regExpPattern = Pattern.compile(regExp);
		Matcher regExpMatcher = regExpPattern.matcher(text);
		int count = 0;
		while (regExpMatcher.find()) {
			++count;
		}
		return Value.of(count);
	}

	/**
	 * String.matches requires the whole text to match, unlike find().
	 */
	public IValue regexMatch(String text, String regex) {
		return Value.of(text.matches(regex));
	}

	public IValue contains(String text, String searchFor) {
		return Value.of(text.contains(searchFor));
	}

	/**
	 * Walks up repetitionCount parent links, so 1 gives the parent and 2 the grandparent. An error
	 * reports the 1-based step at which no parent existed.
	 */
	public IValue getParent(final Object node, final long repetitionCount) {
		if (!(node instanceof IChild)) {
			return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("First argument needs to be node: {0} of the function: {1}",
					this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function),
					this.function.getName()
					), ExpressionFunctions.class, this.function);
		}
		if (repetitionCount < 1) {
				return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Provided repetition count is {0}, but it needs to be at least 1 in the function: {1}",
						String.valueOf(repetitionCount),
						this.function.getName()
						), ExpressionFunctions.class, this.function);
		}
		IChild child = (IChild) node;
		// get n-th parent of given argument
		for (long i = 1; i <= repetitionCount; i += 1) {
			IChildProvidable parent = child.getChildContext().getParent();
			if (parent == null) {
				// parent doesn't exist
				return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Could not get {0}th parent of argument: {1} of the function: {2}",
						Value.of(i),
						this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function),
						this.function.getName()
						), ExpressionFunctions.class, this.function);
			}
			child = parent;
		}
		return Value.of(child);
	}

	/**
	 * Returns true when at least one query result value is Boolean true. Non-Boolean values are
	 * ignored. An empty result, or an inactive workbench, gives false.
	 */
	public IValue queryFeature(final String resType, final String resId, final String featureName) {
		boolean result = false;
		if (Platform.isRunning()) {
			// build query engine
			ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
			IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);

			// query for given feature
			Collection<IDependencyQueryResult> results = queryEngine.query(configuration, resType, resId, featureName);

			// return true if at least one functional group results in selected feature
			result = CollectionsUtils.getInstancesOf(results.stream().map(IDependencyQueryResult::getValue), Boolean.class)
					.anyMatch(Boolean::booleanValue);
		} else {
			LOGGER.warning(MessageFormat.format("[TOOL] Cannot resolve query due to inactive workbench: ({0}, {1}, {2})", resType, resId, featureName));
		}

		return Value.of(result);
	}

	/**
	 * With a functionalGroup filter or defaultGroupOnly, this returns only the first remaining
	 * value, or "" when none remain. Without either filter it returns a list of all values, which
	 * may be empty. It also returns "" when the workbench is not running.
	 */
	public IValue queryFeatureAdvanced(final String resType, final String resId, final String featureName, boolean defaultGroupOnly,
										@Nullable final String functionalGroup) {
		Object result = "";
		if (Platform.isRunning()) {
			// build query engine
			ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
			IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);

			// query for given feature
			Collection<IDependencyQueryResult> results = queryEngine.query(configuration, resType, resId, featureName);

			boolean singleResult = false;
			Stream<IDependencyQueryResult> stream = results.stream();
			if (functionalGroup != null){
				stream = stream.filter(r -> r.getConfiguration().getConfigurationName().equals(functionalGroup));
				singleResult = true;
			}
			if (defaultGroupOnly){
				stream = stream.filter(r -> r.getConfiguration().isCalledFromInit());
				singleResult = true;
			}

			Stream<Object> valuesStream = CollectionsUtils.getInstancesOf(stream.map(IDependencyQueryResult::getValue), Object.class);
			// Values are converted before returning. A Double becomes a BigRational of its exact
			// binary value, Frequency goes through toHertzFloat, a Set becomes a list in its
			// iteration order, and an Integer is widened to Long.
			valuesStream = valuesStream.map( v -> {
				Object value = v;
				if (v instanceof Double) {
					value = new BigRational(new BigDecimal((double) v));
				}
				else if (v instanceof Frequency) {
					value = toHertzFloat((Frequency) v);
				}
				else if (v instanceof Set) {
					value = new ArrayList<>((Set<?>) v);
				} else if (v instanceof Integer) {
					value = ((Integer) v).longValue();
				}
				return value;
			});

			// return first result value
			if (singleResult) {
				Object first = CollectionsUtils.nullableOptionalGet(valuesStream.findFirst());
				if (first != null) {
					result = first;
				}
			} else {
				result = new ArrayList<>( valuesStream.collect(Collectors.toList()));
			}
		} else {
			LOGGER.warning(MessageFormat.format("[TOOL] Cannot resolve query due to inactive workbench: ({0}, {1}, {2})", resType, resId, featureName));
		}

		return Value.of(result);
	}

	public IValue enumItemsOf(final Object enumItems) {
		if (enumItems instanceof ScalarConfig) {
			ScalarConfig scalarConfig = (ScalarConfig) enumItems;
			return Value.of(scalarConfig.getEnumItems());
		} else {
			final String description = new StringBuilder("Could not create enum from argument: ")
					.append(this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function))
					.append(" of the function: ").append(this.function.getName())
					.toString();
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}
	}

	/**
	 * Mutates the given list in place and returns that same list. The item is appended only when
	 * expression resolves to true in argContext.
	 */
	public IValue addItemToList(List<SetSetting.Item> list, String id, String name, String value, IResolvable expression, @Nullable String descriptionText, @Nullable String enableCondition) {
		if (expression.resolve(this.argContext).getBoolean()) {
			Description description = new Description(descriptionText, null);
			list.add(new SetSetting.Item(id, name, null, value, description, "", enableCondition));
		}
		return Value.of(list);
	}

	/**
	 * Base 0 selects the natural logarithm; any other base uses log10(x)/log10(base). The double
	 * is then turned into an exact fraction using as many decimal places as its printed form
	 * shows. For example, exponent 8 and base 2 give 3.0, which becomes 30/10, and 0.5 becomes
	 * 5/10.
	 */
	public IValue log(BigRational exponent, int base) {
		double value = 0;

		if (base == 0) {
			value = Math.log(exponent.doubleValue());
		} else {
			value = Math.log10(exponent.doubleValue()) / Math.log10(base);
		}

		String valueString = String.valueOf(value);
		// Counts the digits after the '.' in the printed double. That count sets both the scaling
		// loop and the power-of-ten denominator.
		int digitsDec = valueString.length() - 1 - valueString.indexOf('.');

		long denom = 1;
		for (int i = 0; i < digitsDec; ++i) {
			value *= 10;
			denom *= 10;
		}

		value = Math.round(value);
		BigRational result = new BigRational((long) value, denom);

		return Value.of(result);
	}

	public IValue getSetting(final Object node, final String id) {
		if (!(node instanceof IChild)) {
			final String description = MessageFormat.format("Could not get setting of argument: {0} with ID: {1} of the function: {2}",
					this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function),
					this.function.getArgument(1).formatOutput(FormatOptions.DEFAULT, this.function),
					this.function.getName()
			);
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}
		final IChild found = ChildProviderHelper.getChild(((IChild) node).getChildContext(), id);
		if (found == null) {
			final String description = MessageFormat.format("Could not get setting of argument: {0} with ID: {1} of the function: {2}",
					this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function),
					this.function.getArgument(1).formatOutput(FormatOptions.DEFAULT, this.function),
					this.function.getName()
			);
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}
		return Value.of(found);
	}

	/**
	 * Requires the node to belong to a functional group. The core is passed through safeString.
	 */
	public IValue getCoreId(final IChild node) {
		IFunctionalGroup functionalGroup = node.getChildContext().getFunctionalGroup();
		if (functionalGroup == null) {
			final String description = new StringBuilder("Given IChild node ")
					.append(function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function))
					.append(" has no functional group assigned")
					.toString();
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
		}
		return Value.of(UtilsText.safeString(functionalGroup.getCore()));
	}

	/**
	 * Returns the zero-based position of the named peripheral among the database peripherals whose
	 * "type" alias equals its type. Only entries listed before it are counted. With A0, B0 and A1
	 * where A0 and A1 share a type, A1 gives 1. Returns -1 when the name is absent or there is no
	 * registers database.
	 */
	public IValue getPeriphInstanceIndex(final String name) {
		final String type = this.mcu.getPeripheralType(name);
		long index = 0;
		final IRegistersDatabaseAPI registersDB = this.mcu.getRegistersDb();
		if (registersDB != null) {
			for (IRegParentPeripheralAPI api : registersDB.getPeripherals()) {
				if (api.getName().equals(name)) {
					return Value.of(index);
				}
				if (Objects.equals(api.getAlias("type"), type)) {
					index += 1;
				}
			}
		}
		return Value.of(-1L);
	}

	public IValue getPeripheralType(final String name) {
		final String type = this.mcu.getPeripheralType(name);
		if (type == null) {
			final String description = new StringBuilder("Could not get peripheral type of argument: ")
					.append(function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function))
					.append(" of the function: ").append(function.getName())
					.toString();
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
		}
		return Value.of(type);

	}

	/**
	 * Equality follows equals/hashCode. An empty list gives true.
	 */
	public IValue allDifferent(List<?> array) {
		HashSet<?> set = new HashSet<>(array);
		return Value.of(set.size() == array.size());
	}


	/**
	 * The node only supplies its functional group. The check is made against that group, not
	 * against the node.
	 */
	public IValue isPeripheralUsed(final IChild node, final String name) {
		final IFunctionalGroup functionalGroup = node.getChildContext().getFunctionalGroup();
		if (functionalGroup == null) {
			final String description = new StringBuilder("The function: ").append(this.function.getName()).append(" needs child of functional group as an argument.")
					.append(" Given node(").append(node).append(") doesn't have functional group!").toString();
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}
		return Value.of(functionalGroup.isPeripheralUsed(name));
	}

	/**
	 * For each item that passes filterExpr, the id, label and value expressions are evaluated in
	 * that order. Without descriptionExpr the description stays null. Without enableExpr the
	 * enable condition is "".
	 */
	public IValue arrayToEnumItems(List<@NonNull ?> array, IFunction filterExpr, IFunction idSelectExpr, IFunction labelSelectExpr, IFunction valueSelectExpr,
			@Nullable IFunction descriptionExpr, @Nullable IFunction enableExpr) {
		List<SetSetting.Item> enumItems = new ArrayList<>();
		if (array.isEmpty()) {
			return Value.of(enumItems);
		}
		for (Object item : array) {
			if (filterExpr.invokeOn(this.argContext, item).getBoolean()) {
				Description description = null;
				if (descriptionExpr != null) {
					description = new Description(descriptionExpr.invokeOn(this.argContext, item).getString(), null);
				}
				String enableCondition = "";
				if (enableExpr != null) {
					enableCondition = enableExpr.invokeOn(this.argContext, item).getString();
				}
				enumItems.add(new SetSetting.Item(idSelectExpr.invokeOn(this.argContext, item).getString(), labelSelectExpr.invokeOn(this.argContext, item).getString(), null,
						valueSelectExpr.invokeOn(this.argContext, item).getString(), description, "", enableCondition));
			}
		}
		return Value.of(enumItems);
	}

	/**
	 * Every item is evaluated even after a false result, so condExpr runs once per element. An
	 * empty list gives true.
	 */
	public IValue allMatch(List<@NonNull ?> array, IFunction condExpr) {
		boolean result = true;
		for (Object item : array) {
			result &= condExpr.invokeOn(this.argContext, item).getBoolean();
		}
		return Value.of(result);
	}

	/**
	 * Stops at the first match. An empty list gives false.
	 */
	public IValue anyMatch(List<@NonNull ?> array, IFunction condExpr) {
		for (Object item : array) {
			if (condExpr.invokeOn(this.argContext, item).getBoolean()) {
				return Value.of(true);
			}
		}
		return Value.of(false);
	}

	public IValue noneMatch(List<@NonNull ?> array, IFunction condExpr) {
		return Value.of(!anyMatch(array, condExpr).getBoolean());
	}

	public IValue filter(List<@NonNull ?> array, IFunction condExpr, boolean recursive) {
		return filterLimited(array, condExpr, recursive, null, this.argContext);
	}

	public IValue findFirst(List<@NonNull ?> array, IFunction condExpr) {
		for (Object item : array) {
			if (condExpr.invokeOn(this.argContext, item).getBoolean()) {
				return Value.of(item);
			}
		}
		final String description = new StringBuilder("Could not find element of argument: ")
				.append(function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function))
				.append(" of the function: ").append(function.getName())
				.toString();
		return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
	}

	/**
	 * defaultValue is resolved only when no item matches.
	 */
	public IValue findFirst(List<@NonNull ?> array, IFunction condExpr, IResolvable defaultValue) {
		for (Object item : array) {
			if (condExpr.invokeOn(this.argContext, item).getBoolean()) {
				return Value.of(item);
			}
		}
		return defaultValue.resolve(this.argContext);
	}

	public IValue get(List<?> array, long index, @Nullable IResolvable defaultValue) {
		if (array.isEmpty()) {
			ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Trying to obtain item {0} from an empty array provided by an expression \"{1}\"",
					String.valueOf(index),
					this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function)
					), ExpressionFunctions.class, this.function);
		}
		// An index that passes this check and is non-negative is below the list size, so the int
		// cast below cannot truncate it.
		if (array.size() <= index) {
			if (defaultValue != null) {
				return defaultValue.resolve(this.argContext);
			}
			final String description = MessageFormat.format("Could not get element {0} provided by an expression: {1}",
					String.valueOf(index),
					this.function.getArgument(1).formatOutput(FormatOptions.DEFAULT, this.function)
			);
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}
		Object obj = array.get((int) index);
		assert obj != null;
		return Value.of(obj);
	}

	public IValue getFirst(List<?> array) {
		if (array.isEmpty()) {
			final String description = new StringBuilder("Could not get element of argument: ")
					.append(this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function))
					.append(" of the function: ").append(this.function.getName())
					.toString();
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}
		Object obj = array.get(0);
		assert obj != null;
		return Value.of(obj);
	}

	public IValue getLast(List<?> array) {
		if (array.isEmpty()) {
			final String description = new StringBuilder("Could not get element of argument: ")
					.append(this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function))
					.append(" of the function: ").append(this.function.getName())
					.toString();
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}
		Object obj = array.get(array.size()-1);
		assert obj != null;
		return Value.of(obj);
	}

	/**
	 * Searches from the end of the list and skips null entries. Returns the last non-null item
	 * that satisfies filterCondition, or an error when none does.
	 */
	public IValue getLast(List<?> array, IFunction filterCondition) {
		String description = new StringBuilder("Could not get element of argument: ")
				.append(this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function))
				.append(" of the function: ").append(this.function.getName())
				.toString();

		if (array.isEmpty()) {
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}

		Object obj;
		IValue lambdaResult;

		for (int index = array.size()-1; index >= 0 ; --index) {
			obj = array.get(index);

			if (obj == null) { // keep searching
				continue;
			}

			lambdaResult = filterCondition.invokeOn(this.argContext, obj);

			if (lambdaResult.getBoolean()) {
				return Value.of(obj);
			} // else continue searching
		}

		return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
	}

	public IValue map(List<@NonNull ?> array, IFunction funcExpr) {
		List<Object> newArray = new ArrayList<>();
		for (Object item : array) {
			newArray.add(funcExpr.invokeOn(this.argContext, item).getValue());
		}
		return Value.of(newArray);
	}

	public IValue flatMap(List<@NonNull ?> array, IFunction funcExpr) {
		List<Object> newArray = new ArrayList<>();
		for (Object item : array) {
			final List<@NonNull ?> value = listAdapter(funcExpr.invokeOn(this.argContext, item).getValue());
			newArray.addAll(value);
		}
		return Value.of(newArray);
	}

	/**
	 * Left fold: funcExpr receives the accumulated value and then the item. An empty list returns
	 * identity itself.
	 */
	public IValue reduce(List<@NonNull ?> array, Object identity, IFunction funcExpr) {
		Object reducedValue = identity;
		for (Object item : array) {
			reducedValue = funcExpr.invokeOn(this.argContext, reducedValue, item).getValue();
		}
		return Value.of(reducedValue);
	}

	/**
	 * For items keyed a, b, a, the result is [second a-item, b-item]. Equality of keys follows
	 * equals/hashCode.
	 */
	public IValue removeDuplicates(List<@NonNull ?> array, IFunction keyExpr) {
		// LinkedHashMap keeps the order of the first insertion of each key; a later item with the same key replaces the stored one.
		Map<Object, Object> map = new LinkedHashMap<>();
		for (Object item : array) {
			Object key = keyExpr.invokeOn(this.argContext, item).getValue();
			map.put(key, item);
		}
		return Value.of(new ArrayList<>(map.values()));
	}

	public IValue searchInArray(List<?> array, IFunction condExpr) {
		for (int i = 0; i < array.size(); ++i) {
			if (condExpr.invokeOn(this.argContext, array.get(i)).getBoolean()) {
				return Value.of(i);
			}
		}
		return Value.of(-1L);
	}

	/**
	 * Gives 0 when filter yields something other than a list.
	 */
	public IValue countOccurrences(List<?> array, IFunction condExpr, boolean recursive) {
		final Object value = filter(array, condExpr, recursive).getValue();
		if (value instanceof List<?>) {
			final List<?> matching = (List<?>) value;
			return Value.of(matching.size());
		}
		return Value.of(0L);
	}

	public IValue minMatch(List<?> array, IFunction condExpr, long minimum, boolean recursive) {
		// The result is true only when the list returned by filterLimited holds at least `minimum`
		// items. If it returns something other than a list, the result is false.
		final Object value = filterLimited(array, condExpr, recursive, (long) (minimum + 1), this.argContext).getValue();
		if (value instanceof List<?>) {
			final List<?> matching = (List<?>) value;
			final int size = matching.size();
			return Value.of(size >= minimum);
		}
		return Value.of(false);
	}

}
