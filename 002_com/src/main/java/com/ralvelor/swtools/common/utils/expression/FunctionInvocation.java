/*
 * Expression node for a named call with optional arguments; a name such as "lib::f" is split into
 * location "lib" and name "f". resolve hands evaluation to the context's resolveFunction, and any
 * ExpressionException raised there gets that context appended before it is rethrown. The other
 * methods walk the argument array recursively: they collect bit fields and settings, find at most
 * one concatenation, simplify in place, and print either as an indented tree (print, printArgs) or
 * as source-like text (formatOutput). A call without arguments stores null instead of an empty
 * array, and each method that reads the array handles that case.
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

public class FunctionInvocation implements IResolvable {
        
    @NonNull
    private static final String LOCATION_SPLITTER = "::";
    
    //formalities location
    protected @NonNull String location = "";
    
    //the name of the function
    protected @NonNull String name; 
    
    //the arguments, if any
    protected @NonNull IResolvable @Nullable[] arguments;
    

    
    /**
     * Splits at the first "::" only. "a::b::c" gives location "a" and name "b::c", which then
     * throws. The arguments are copied into a new array in list order, so later changes to the
     * list do not reach this invocation.
     */
    public FunctionInvocation(
    		@NonNull String functionName,
    		@NonNull List<@NonNull IResolvable> args) {    	
    	name = functionName;
    	int splitterIdx = functionName.indexOf(LOCATION_SPLITTER);
    	if (splitterIdx >= 0) {    		
    		location  = functionName.substring(0, splitterIdx);
    		name = functionName.substring(splitterIdx + LOCATION_SPLITTER.length());
    		if (name.contains(LOCATION_SPLITTER)) {
    			throw new IllegalArgumentException("Function name contains splitter '" + LOCATION_SPLITTER + "' more than once");
    		}
    	}        	
    	// An empty list is stored as a null array rather than a zero-length one.
    	if (args.isEmpty()) {
    		arguments = null;
    		return;
    	}
    	@NonNull IResolvable @NonNull[] argumentArray = new IResolvable[args.size()];
    	int i = 0;
    	for (IResolvable arg: args) {
    		argumentArray[i++] = arg;
    	}
    	arguments = argumentArray;        
    }

   
    public @NonNull String getName() { 
    	return name; 
    }
                   
    public @NonNull String getLocation() { 
    	return location;
    }
    
    public int getArgNum() { 
    	@NonNull IResolvable @Nullable[] argumentArray = arguments; 
    	if (argumentArray == null) {
    		return 0;
    	}
    	return argumentArray.length; 
    }

    /**
     * Both error messages show the qualified name, with the location prefix only when a location
     * is set.
     */
    public @NonNull IResolvable getArgument(int i) { 
    	@NonNull IResolvable @Nullable[] argumentArray = arguments; 
    	if (argumentArray == null) {
    		throw new IllegalArgumentException(
                    "Argument required for argument-less function " +
    				(location.isEmpty() ? "" : (location + LOCATION_SPLITTER)) + name +
                    " on position " +
                    i);
    	}
        if (i < 0 || i >= argumentArray.length) {
            throw new IllegalArgumentException("Argument number out of range for " + (location.isEmpty() ? "" : (location + LOCATION_SPLITTER)) + name + " when " + i);
        }
    	return argumentArray[i];
    }

    /**
     * Each nested invocation that sees the exception appends its own context. The list therefore
     * runs from the innermost call outward.
     */
    @Override
    public @NonNull IValue resolve(@NonNull IContext context) {
    	try {
    		return context.resolveFunction(this, context);
    	} catch (ExpressionException e) {
    		e.addContext(context);
    		throw e;
    	}
        
    }
        
    
    /**
     * Only the arguments contribute; the call itself adds no bit field.
     */
    @Override
    public void addBitFields(@NonNull Collection<@NonNull BitFieldVariable> bitFields) {
    	@NonNull IResolvable @Nullable[] argumentArray = arguments;
    	if (argumentArray == null) {
    		return;
    	}
    	for (IResolvable argument: argumentArray) {
    		argument.addBitFields(bitFields);
    	}                
    }
            
    @Override
    public void addSettings(@NonNull Collection<@NonNull String> settings) {
    	@NonNull IResolvable @Nullable[] argumentArray = arguments;
    	if (argumentArray == null) {
    		return;
    	}
    	for (IResolvable argument: argumentArray) {
    		argument.addSettings(settings);
    	}                
    }
           
    @Override
    public String toString() {
        // Prints the whole tree as a root node: empty prefix, drawn as a last branch.
        return print("", true);
    }

    /**
     * Children are indented by the parent's prefix plus three spaces under a last branch, or a bar
     * and two spaces otherwise. Each argument gets "├─ " except the final one, which gets "└─ ".
     */
    protected @NonNull StringBuilder printArgs(@NonNull String prefix, boolean isLast) {
    	StringBuilder stringBuilder = new StringBuilder();
    	@NonNull IResolvable @Nullable[] argumentArray = arguments;
    	if (argumentArray == null) {
    		return stringBuilder;
    	}

    	String newPrefix = prefix + (isLast ? ExpressionPrintHelper.TREE_LAST_BRANCH_PREFIX : ExpressionPrintHelper.TREE_NON_LAST_BRANCH_PREFIX);
    	for (int i = 0; i < argumentArray.length; i++) {
    		stringBuilder.append(argumentArray[i].print(newPrefix, i == argumentArray.length -1));
    	}
    	
    	return stringBuilder;
    }

    /**
     * The node line is prefix, branch marker, "FUNC: ", an optional "location::" and the name,
     * followed by the blocks for the arguments.
     */
    @Override
    public @NonNull String print(@NonNull String prefix, boolean isLast) {
    	StringBuilder stringBuilder = new StringBuilder(prefix);
    	stringBuilder.append(isLast ? ExpressionPrintHelper.TREE_LAST_BRANCH : ExpressionPrintHelper.TREE_NON_LAST_BRANCH).append("FUNC: ");
    	if (!location.isEmpty()) {
    		stringBuilder.append(location).append(LOCATION_SPLITTER);
    	}
    	stringBuilder.append(name).append("\n");
    	return UtilsText.safeString(stringBuilder.append(printArgs(prefix, isLast)).toString());
    }


    @Override
    public @NonNull IResolvable reverseOperator(@NonNull IResolvable x) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Function reversion is not supported");
    }


    /**
     * Returns the one concatenation found among the arguments, or null when there is none; two
     * arguments with one each make it throw.
     */
    @Override
    public @Nullable IResolvable getFirstConcatenation() {
        IResolvable firstConcat = null;
        @NonNull IResolvable @Nullable[] argumentArray = arguments;
        if(argumentArray == null) {
            return null;
        } else {
            for (IResolvable argument: argumentArray) {
                IResolvable result = argument.getFirstConcatenation();
                if(result != null){
                    if(firstConcat != null) {
                        //A function should not have a conctatenation in more than one argument
                        throw new IllegalArgumentException("There should not be concatenation in more than one argument of a function");
                    }
                    firstConcat = result;
                }
            }
        }
        return firstConcat;
    }


	/**
	 * The arguments are copied into a list so the helper can skip the first. Both function styles
	 * print a plain call, and ALL_AS_METHODS puts the first argument before a dot. Arguments are
	 * formatted with the parent given here, not with this invocation.
	 */
	@Override
	public @NonNull String formatOutput(@NonNull FormatOptions format, @NonNull IExpressionPrintable parent) {
		ArrayList<IResolvable> argumentList;
		if (arguments != null) {
			argumentList = new ArrayList<>(Arrays.asList(arguments));			
		} else {
			argumentList = new ArrayList<>();
		}
		switch (format.methodAndFunctionsFormat) {
    		case ALL_AS_FUNCTIONS:
    		case METHOD_AS_METHOD_FUNCTION_AS_FUNCTION:    			
    				return formatMethodOrFunction(format, parent, argumentList, false);    				

    		case ALL_AS_METHODS:
    			return formatMethodOrFunction(format, parent, argumentList, true);

			default:
				return "";    		
		}		
				
	}
	
	/**
	 * For f with arguments a and b, the function form is "f(a, b)" and the method form is
	 * "a.f(b)". With location "lib" the method form is "a.lib::f(b)". Without arguments both forms
	 * give "f()".
	 */
	protected @NonNull String formatMethodOrFunction(
			@NonNull FormatOptions format, 
			@NonNull IExpressionPrintable parentToPrint, 
			@NonNull List<IResolvable> argumentsToPrint,
			boolean asMethod) {
		StringBuilder result = new StringBuilder();
		if (asMethod && argumentsToPrint.size() > 0) {
			result.append(argumentsToPrint.get(0).formatOutput(format, parentToPrint));			
			result.append('.');
		}
		if (!location.isEmpty()) {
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
	/*
	 * Formats the given arguments separated by commas, skipping the first skipElementsCount of them
	 * (for the method format, the first argument is printed before the method name)
	 */
	static @NonNull String formatArguments(
			@NonNull FormatOptions format, 
			@NonNull IExpressionPrintable parentToFormat, 
			@NonNull List<IResolvable> argumentsToFormat,
			int skipElementsCount) {
		return UtilsText.safeString(argumentsToFormat.stream()				
				// skip a number of elements and format the rest
				.skip(skipElementsCount)
				// map the elements with specified formatting and parent
				.map((IResolvable element) -> element.formatOutput(format, parentToFormat))
				// join all formatted elements with comma
				.collect(CollectorsUtils.joining(", "))
			);
		
	}

	/**
	 * The location is left out of the hash. This keeps the equals contract, but calls that differ
	 * only in location share a hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(arguments);
		result = prime * result + name.hashCode();
		return result;
	}

	/**
	 * An exact class match is required, so a subclass instance never equals a FunctionInvocation.
	 * Arguments are compared element by element with their own equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FunctionInvocation other = (FunctionInvocation) obj;
		if (!Arrays.equals(arguments, other.arguments))
			return false;
		if (!name.equals(other.name))
			return false;
		if (!location.equals(other.location)) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * Each argument is replaced in place and this same object is returned. Because hashCode
	 * depends on the arguments, simplifying an invocation held as a hash key can change its hash.
	 */
	@Override
	public @NonNull IResolvable simplify() {
		@NonNull IResolvable @Nullable[] argumentArray = arguments;
    	if (argumentArray != null) {
    		for (int i = 0; i < argumentArray.length; i++) {
    			argumentArray[i] = argumentArray[i].simplify();
    		}
    		return this;
    	}
    	return this;
	}

}
