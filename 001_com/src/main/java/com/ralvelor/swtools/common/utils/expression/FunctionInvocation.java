/*
 * Represents a call of a named function on a list of argument subtrees inside an expression tree.
 * The constructor splits an optional library location off the name and copies the arguments into
 * an array, which stays null when there are none; every accessor and traversal treats that null as
 * zero arguments. Evaluation is left to IContext.resolveFunction, while traversal, tree printing
 * and formatted output recurse into the arguments. Equality covers name, location and arguments.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** 
 * Invoke function with argument list
 **/
public class FunctionInvocation implements IResolvable{
	/**
	 * Splits location of the function from function name 
	 * when more than one library of functions is available 
	 * in the context.
	 */
	@NonNull
	private static final String LOCATION_SPLITTER = "::";

	/**
	 * Name of the function within the location
	 */
	@NonNull
	protected  String name;
	
	/**
	 * Stays empty unless the name was split by "::".
	 */
	@NonNull
	protected String location = "";
	
	/**
	 * Null rather than empty when the invocation was built with no arguments.
	 */
	@NonNull
	protected IResolvable @Nullable [] arguments;

	public FunctionInvocation(final @NonNull String fname, final @NonNull List<@NonNull IResolvable> args) {
		name = fname;
		// String.split reads "::" as a regex with no special characters. "lib::f" gives location
		// "lib" and name "f", "::f" gives an empty location and "a::b::c" throws. "f::" splits to
		// a single part because trailing empty strings are dropped, so the name stays "f::".
		if (fname.contains(LOCATION_SPLITTER)){
			String[] parts = fname.split(LOCATION_SPLITTER);
			if (parts.length==2){//:: is between location and name
				location = UtilsText.safeString(parts[0]);
				name = UtilsText.safeString(parts[1]);				
			}else if(parts.length>2){
				throw new IllegalArgumentException("Function name contains splitter '"+LOCATION_SPLITTER+"' more than once");
			}
		}
		// With no arguments null is stored; getArgNum then reports 0 and getArgument rejects every
		// index.
		if(args.size()==0){
			arguments=null;
			return;
		}
		@NonNull IResolvable[] locArguments = new IResolvable[args.size()];
		int i=0;
		// The list is copied, so later changes to the caller's list do not reach this invocation.
		for (IResolvable arg : args){
			locArguments[i++] = arg;
		}
		this.arguments=locArguments;
	}
	
	/**
	 * Name of the function to be called
	 * @return
	 */
	public @NonNull String getName() {
		return name;
	}
	
	/**
	 * Location of the function to be called.
	 * E.g. name of HDL file to indicate library in VHDL or 
	 * Perl library library in Perl. It is empty if not specified.
	 * @return
	 */
	public @NonNull String getLocation() {
		return location;
	}
	
	/**
	 * Get number of arguments
	 * @return
	 */
	public int getArgNum(){
		@NonNull IResolvable@Nullable[]locArguments = arguments;
		if (locArguments==null){
			return 0;
		}
		return locArguments.length;
	}
	
	/**
	 * Get argument
	 * @param i
	 * @return
	 * @throws IllegalArgumentException if there is no argument
	 */
	public @NonNull IResolvable getArgument(int i){
		@NonNull IResolvable @Nullable [] locArguments = arguments;
		if (locArguments==null){
			throw new IllegalArgumentException("Argument required for argument-less function "+(location.isEmpty()?"":location+LOCATION_SPLITTER)+name+" on position "+i);
		}
		if(i < 0 || i >= locArguments.length){
			throw new IllegalArgumentException("Argument number out of range for "+(location.isEmpty()?"":location+LOCATION_SPLITTER)+name+ " when "+i);
		}
		return locArguments[i];
	}

	
	@Override
	public @NonNull IValue resolve(final @NonNull IContext context) {
		// The context receives this invocation and itself as a separate argument; looking up the
		// function and evaluating the arguments are left to that implementation.
		return context.resolveFunction(this,context);
	}

	@Override
	public void addBitFields(final @NonNull Collection<@NonNull BitFieldVariable> bitFields) {
		@NonNull
		IResolvable @Nullable[] locArguments = arguments;
		if(locArguments==null){
			return;
		}
		for (IResolvable argument : locArguments) {
			argument.addBitFields(bitFields);
		}
	}

	@Override
	public void addSettings(final @NonNull Collection<@NonNull String> settings) {
		@NonNull
		IResolvable @Nullable[] locArguments = arguments;
		if(locArguments==null){
			return;
		}
		for (IResolvable argument : locArguments) {
			argument.addSettings(settings);
		}
	}
	
	@Override
	public String toString() {
		return print("",true);
		
	}
	
	protected @NonNull StringBuilder printArgs(final @NonNull String prefix, boolean isLast){
		StringBuilder stringBuilder = new StringBuilder();
		@NonNull IResolvable @Nullable[] locArguments = arguments;
		if (locArguments==null){
			return stringBuilder;
		}
		// Children are indented under this node: a vertical bar continues the branch when siblings
		// follow below, and blanks are used when this node was the last one. Only the final child
		// gets the closing corner.
		String newPrefix = prefix + (isLast ? "   " : "│  ");
		for (int i = 0; i < locArguments.length; i++) {
			stringBuilder.append(locArguments[i].print(newPrefix,(i==locArguments.length-1)));
		}
		return stringBuilder;
	}
	
	@Override
	public @NonNull String print(final @NonNull String prefix, boolean isLast){
		final StringBuilder stringBuilder = new StringBuilder(prefix);
		stringBuilder.append(isLast ? "└─ " : "├─ ");
		stringBuilder.append("FUNC: ");
		if (!location.isEmpty()){
			stringBuilder.append(location).append(LOCATION_SPLITTER);
		}
		stringBuilder.append(name).append("\n");
		stringBuilder.append(printArgs(prefix,isLast));
		return UtilsText.safeString(stringBuilder.toString());
	}
	
	@Override
	public @NonNull IResolvable reverseOperator(@NonNull IResolvable x) throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Function reversion is not supported");
	}

	@Override
	public @Nullable IResolvable getFirstConcatenation() {
		// Only one argument may contain a concatenation. The one found is returned, null means
		// none, and a second one throws.
		IResolvable firstConcat = null;
		@NonNull IResolvable @Nullable [] locArguments = arguments;
		if (locArguments==null){
			return null;
		}
		for (IResolvable argument : locArguments) {
			IResolvable result = argument.getFirstConcatenation();
			if (result != null) {
				if(firstConcat != null) 
					throw new IllegalArgumentException("There should not be concatenation in more than one argument of a function");
				firstConcat = result;
			}
		}
		return firstConcat;
	}

	@Override
	public @NonNull String formatOutput(@NonNull FormatOptions format, @NonNull IExpressionPrintable parent) {
		List<IResolvable> argumentList = null;
		if (arguments != null) {
			argumentList = new ArrayList<>(Arrays.asList(arguments));
		} else {
			argumentList = new ArrayList<>();
		}
		// METHOD_AS_METHOD_FUNCTION_AS_FUNCTION and ALL_AS_FUNCTIONS both print a plain call here;
		// only ALL_AS_METHODS uses method syntax.
		switch (format.methodAndFunctionsFormat) {
			case METHOD_AS_METHOD_FUNCTION_AS_FUNCTION:
			case ALL_AS_FUNCTIONS:
				return formatMethodOrFunction(format, parent, argumentList, false);
			case ALL_AS_METHODS:
				return formatMethodOrFunction(format, parent, argumentList, true);
			default:
				return "";
		}
	}
	

	/**
	 * In method form the first argument becomes the receiver and is skipped in the list, so f(a,
	 * b) prints as "a.f(b)", or as "a.lib::f(b)" with a location. Without arguments both forms
	 * print "f()".
	 */
	protected @NonNull String formatMethodOrFunction(@NonNull FormatOptions format, @NonNull IExpressionPrintable parentToPrint,
			@NonNull List<IResolvable> argumentsToPrint, boolean asMethod) {
		StringBuilder result = new StringBuilder();
		if (asMethod && argumentsToPrint.size() > 0) {
			result.append(argumentsToPrint.get(0).formatOutput(format, parentToPrint));
			result.append('.');
		}
		if(!location.isEmpty()){
			result.append(location).append(LOCATION_SPLITTER);
		}
		result.append(name);
		result.append("(");
		if (asMethod) {
			result.append(formatArguments(format, parentToPrint, argumentsToPrint, 1));
		} else {
			result.append(formatArguments(format, parentToPrint, argumentsToPrint, 0));
		}
		result.append(")");
		return UtilsText.safeString(result.toString());
	}

	/**
	 * skipElementsCount drops leading arguments; each remaining one is formatted against the same
	 * parent, and the results are joined with ", ".
	 */
	static @NonNull String formatArguments(@NonNull FormatOptions format, @NonNull IExpressionPrintable parentToFormat,
			@NonNull List<IResolvable> argumentsToFormat, int skipElementsCount) {
		return UtilsText.safeString(
				argumentsToFormat.stream()
				.skip(skipElementsCount)
				.map(element -> element.formatOutput(format, parentToFormat))
				.collect(CollectorsUtils.joining(", ")));
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Location is left out of the hash. equals also compares it, so objects that are equal
		// still share a hash, and invocations that differ only in location merely collide.
		result = prime * result + Arrays.hashCode(arguments);
		result = prime * result + name.hashCode();
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final FunctionInvocation other = (FunctionInvocation) obj;
		if (!Arrays.equals(arguments, other.arguments))
			return false;
		if (!name.equals(other.name))
			return false;
		if (!location.equals(other.location))
			return false;
		return true;
	}
}
