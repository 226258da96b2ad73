/*
 * Resolves ${name} and ${name:arg} references in strings using two maps, one of resolve functions
 * and one of argument functions, and offers no listener support. Constructors and the put methods
 * fill the maps, and fixed strings are wrapped in functions that return them unchanged.
 * performSubstitution tries the whole reference text first, then the part before the colon, and
 * expands each resolved value again while tracking the chain of names to detect cycles. An
 * argument after the colon is applied through the matching argument function. Undefined names,
 * cycles and arguments on names without an argument function raise CoreException.
 */
package com.ralvelor.s32ds.ext.rcp.variables.standalone;

import com.ralvelor.s32ds.ext.orbit.strings.SeparatedStrings;
import com.ralvelor.s32ds.ext.rcp.internal.variables.VariableMessages;
import com.ralvelor.s32ds.ext.rcp.internal.variables.VariablesActivator;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariable;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariableListener;
import com.ralvelor.s32ds.ext.rcp.variables.VariableListeners;
import com.ralvelor.s32ds.ext.rcp.variables.VariableResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

public class RcpStandaloneVariablesResolver implements VariableResolver {

	/**
	 * Returns the stored string for any name passed in. Null is rejected at construction, so
	 * resolve never yields null.
	 */
	private static final class StringSubstitutionFunction implements RcpVariableResolveFunction {

		private String value;

		public StringSubstitutionFunction(String value) {
			if (value == null) {
				throw new IllegalArgumentException();
			}
			this.value = value;
		}

		@Override
		public String resolve(String variableName) {
			return value;
		}
	}

    private static final SeparatedStrings COLON_SEPARATED = new SeparatedStrings(":");
    /**
     * The reluctant .*? makes "${a}${b}" give two matches, "a" and "b". A nested "${a${b}}"
     * matches "a${b".
     */
    private static final Pattern VARIABLE_PATTERN = Pattern.compile("\\$\\{(.*?)\\}"); //$NON-NLS-1$
    
    private final Map<String, RcpVariableResolveFunction> resolveFunctionMap;
    private final Map<String, RcpVariableArgumentFunction> argumentFunctionsMap;

    public RcpStandaloneVariablesResolver(Map<String, String> substitutionsMap, Map<String, RcpVariableArgumentFunction> argumentFunctionsMap) {
    	this.resolveFunctionMap = convert(substitutionsMap);
    	this.argumentFunctionsMap = new HashMap<>(argumentFunctionsMap);
    }
    
    /**
     * putAll runs after convert, so a resolve function replaces a plain substitution with the same
     * name.
     */
    public RcpStandaloneVariablesResolver(Map<String, String> substitutionsMap, Map<String, RcpVariableResolveFunction> resolveFunctionMap, Map<String, RcpVariableArgumentFunction> argumentFunctionsMap) {
    	this.resolveFunctionMap = convert(substitutionsMap);
    	this.resolveFunctionMap.putAll(resolveFunctionMap);
    	this.argumentFunctionsMap = new HashMap<>(argumentFunctionsMap);
    }

	/**
	 * Both maps start empty and are filled later through the put methods.
	 */
	public RcpStandaloneVariablesResolver() {
    	resolveFunctionMap = new HashMap<>();
    	argumentFunctionsMap = new HashMap<>();
	}
	
	/**
	 * Like the other put methods, an entry replaces any existing entry with the same name.
	 */
	public void putArgumentFunctions(Map<String, RcpVariableArgumentFunction> argumentFunctionsMap) {
		this.argumentFunctionsMap.putAll(argumentFunctionsMap);
	}
	
	public void putSubstitutions(Map<String, String> substitutionsMap) {
		this.resolveFunctionMap.putAll(convert(substitutionsMap));
	}
	
	public void putResolveFunctions(Map<String, RcpVariableResolveFunction> resolveFunctionMap) {
		this.resolveFunctionMap.putAll(resolveFunctionMap);
	}

    
    /**
     * Resolved values are never reported as changed, so listener registration has no effect.
     */
    @Override
    public void addListener(RcpVariable variable, RcpVariableListener listener) {
    }
    
    @Override
    public void removeListener(RcpVariable variable, RcpVariableListener listener) {
    }
    
    @Override
    public void setVariablesListeners(VariableListeners listeners) {
    }

    @Override
    public String resolve(String variableName) throws CoreException {
    	// Only the exact name is looked up here. There is no colon splitting, and references
    	// inside the returned value are not expanded, unlike in performSubstitution.
    	RcpVariableResolveFunction value = resolveFunctionMap.get(variableName);
    	if (value == null) {
            throw new CoreException(undefinedVariable(variableName));
    	}
    	return value.resolve(variableName);
    }
    
    @Override
    public String performSubstitution(String stringWithVariable) throws CoreException {
        if (stringWithVariable == null) {
            throw new IllegalArgumentException("Argument is null!");
        }

        // Expansion starts with an empty chain of used names.
        return performSubstitution(stringWithVariable, new ArrayList<String>());
    }

    private String performSubstitution(String stringWithVariable, List<String> usedVariables) throws CoreException {
        StringBuffer buffer = new StringBuffer();
        Matcher matcher = VARIABLE_PATTERN.matcher(stringWithVariable);

        while (matcher.find()) {
            String variable = matcher.group(1);

        	// The exact text is tried first, so a registered name containing a colon wins over
        	// splitting. If "a:b" is registered, ${a:b} uses it with no argument.
        	RcpVariableResolveFunction resolveFunction = resolveFunctionMap.get(variable);
        	String arg = null;
        	if (resolveFunction == null) {
				// For example, "dir:up" gives variable "dir" and arg "up". Only the first two
				// pieces are used.
				String[] asArray = COLON_SEPARATED.asArray(variable);
				if (asArray.length > 0) {
					variable = asArray[0];  // only use the variable up to the colon
					resolveFunction = resolveFunctionMap.get(variable);  
				}
				if (asArray.length > 1) {
					// this is an argument
					arg = asArray[1];
				}
        	}
        	
        	// The error names the part before the colon when splitting happened.
        	if (resolveFunction == null) {
                throw new CoreException(undefinedVariable(variable));
        	}

            // usedVariables is the chain of names on the current expansion path, so a repeat means
            // a cycle. For example, a -> b -> a is reported as "a->b->a". The name is the one
            // resolved, without its colon argument, as the chain holds it. Each branch gets its own
            // copy, so two sibling references to the same name are not a cycle.
            if (usedVariables.contains(variable)) {
                throw new CoreException(VariablesActivator.getInstance().createError(
                        NLS.bind(VariableMessages.RcpStandaloneVariablesResolver_recursive_definition_of_variables_0, String.join("->", createNewList(usedVariables, variable)))));  //$NON-NLS-1$
            }

            // The function's result is expanded in turn, so values may themselves contain
            // references. This name is appended to a copy of the chain.
            String resolved = performSubstitution(resolveFunction.resolve(variable), createNewList(usedVariables, variable));
            
            if (arg != null) {
            	// an argument is given, so the variable needs an argument function
            	final RcpVariableArgumentFunction argumentFunction = argumentFunctionsMap.get(variable);
            	if (argumentFunction == null) {
            		throw new CoreException(VariablesActivator.getInstance().createError(
                            NLS.bind(VariableMessages.RcpStandaloneVariablesResolver_variable_0_does_not_support_argument, variable)));
            	}
            	// The argument function receives the fully expanded value, not the raw function
            	// result.
            	resolved = argumentFunction.apply(resolved, arg);
            }
            
            // quoteReplacement keeps $ and \ in the resolved text literal instead of treating them
            // as group references.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(resolved));
        }
        // Copies the text after the last match. With no match at all, the input comes back
        // unchanged.
        matcher.appendTail(buffer);
        return buffer.toString();
    }

	/**
	 * Copying keeps sibling branches from sharing one chain.
	 */
	private static List<String> createNewList(List<String> usedVariables, String variable) {
		ArrayList<String> result = new ArrayList<>(usedVariables);
		result.add(variable);
		return result;
	}

	private static IStatus undefinedVariable(String variable) {
		return VariablesActivator.getInstance().createError(
				NLS.bind(VariableMessages.RcpStandaloneVariablesResolver_reference_to_undefined_variable_0, variable));
	}

	private static Map<String, RcpVariableResolveFunction> convert(Map<String, String> substitutionsMap) {
		// A null value in the map makes the wrapper throw IllegalArgumentException.
		return substitutionsMap.entrySet().stream().collect(Collectors.toMap(e -> e.getKey(), e -> new StringSubstitutionFunction(e.getValue())));
	}

}
