/*
 * Collects settings for an EMF command-line tool through chained setters and turns them into an
 * argument list. Subclasses declare themselves as T so each setter returns the subclass, and
 * override getExtraArgs to put their own arguments first. The string and array forms are both
 * built from buildArgsList.
 */
package com.ralvelor.s32ds.ext.emf.clt.cli;

import com.ralvelor.s32ds.ext.orbit.cli.CliOptionBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Class represents CLI's command line string
 */
public class EmfCliBuilder<T extends EmfCliBuilder<T>> {

	public static final String MODEL_PATH = "model";
	
	public static final String PROCESSOR_CLASS_NAME = "processor";
	
	public static final String VALIDATE = "validate";
	
	public static final String IGNORE_VALIDATION_RESULT = "validationignore";	
	
	protected String modelPath;
	
	protected String processorClassName;

	private boolean ignoreValidationResult;
	
	private boolean validate;
	
	/**
	 * The unchecked cast holds only when a subclass passes itself as T, as in class X extends
	 * EmfCliBuilder<X>.
	 */
	public T processorClassName(String processorClassName) {
		this.processorClassName = processorClassName;
		return (T) this;
	}

	public T modelPath(String modelPath) {
		this.modelPath = modelPath;
		return (T) this;
	}

	public T validate() {
		validate = true;
		return (T) this;
	}

	public T validate(boolean validate) {
		this.validate = validate;
		return (T) this;
	}

	public T ignoreValidationResult() {
		ignoreValidationResult = true;
		return (T) this;
	}

	public T ignoreValidationResult(boolean ignoreValidationResult) {
		this.ignoreValidationResult = ignoreValidationResult;
		return (T) this;
	}
		
	/**
	 * Subclasses override this, and its items come before every option this class adds.
	 */
	protected List<String> getExtraArgs() {
		return Collections.emptyList();
	}
	
	/**
	 * A null string or a false flag adds nothing, so with only modelPath "m.xml" set, the result
	 * is the model option token followed by "m.xml".
	 */
	public List<String> buildArgsList() {
		List<String> list = new ArrayList<>();
		list.addAll(getExtraArgs());
		addWithParam(list, MODEL_PATH, modelPath);
		addWithParam(list, PROCESSOR_CLASS_NAME, processorClassName);
		addBoolean(list, VALIDATE, validate);
		addBoolean(list, IGNORE_VALIDATION_RESULT, ignoreValidationResult);		
		
		
		return list;
	}

	public final String buildArgsString() {
		return String.join(" ", buildArgsList());
	}

	public final String[] buildArgsArray() {
		final List<String> argsList = buildArgsList();
		return argsList.toArray(new String[argsList.size()]);
	}

	/**
	 * A true flag adds only its option token, with no value after it.
	 */
	protected static void addBoolean(List<String> list, String argName, boolean param) {
		if (param)
			list.add(CliOptionBuilder.getOption(argName));
	}

	protected static void addWithParam(List<String> list, String argName, String param) {
		if (param != null) {
			list.add(CliOptionBuilder.getOption(argName));
			list.add(param);
		}
	}

	/**
	 * Each entry adds the option token and then "key=value", or just the key when the value is
	 * null, so {a=1} gives [token, "a=1"]. Entries follow the map's iteration order.
	 */
	protected static List<String> createProperties(String propertyName, Map<String, String> properties) {
		if (properties.isEmpty()) {
			return Collections.emptyList();
		} else {
			final List<String> list = new ArrayList<>();
			for (Map.Entry<String, String> entry : properties.entrySet()) {
				list.add(CliOptionBuilder.getOption(propertyName));
				String value = entry.getValue();
				if (value == null) {
					list.add(entry.getKey());
				} else {
					list.add(entry.getKey() + "=" + value);
				}
			}
			return list;
		}
	}

}
