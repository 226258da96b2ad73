package com.ralvelor.s32ds.ext.orbit.c.defines.evaluate;

import com.ralvelor.s32ds.ext.orbit.c.defines.CDefine;
import com.ralvelor.s32ds.ext.orbit.internal.c.Messages;
import com.ralvelor.s32ds.ext.orbit.javascript.JavaScriptEngine;

import java.util.List;
import java.util.function.Function;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.eclipse.osgi.util.NLS;

public class CDefineEvaluator {

	private final JavaScriptEngine javaScriptEngine = new JavaScriptEngine();

	public boolean isActivated() {
		if (getJavaScriptEngine().getScriptEngine() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Builds the constants script to evaluate
	 * 
	 * @param constants
	 *            the parsed constants
	 * @return the builded evaluation script
	 */
	public String buildConstantsScript(List<CDefine> constants) {
		StringBuilder constantsScriptBuilder = new StringBuilder();
		for (CDefine constant : constants) {
			String name = constant.getName();
			String value = constant.getValue();
			constantsScriptBuilder.append(name).append("=").append(value).append(";\n");
		}
		return constantsScriptBuilder.toString();
	}

	/**
	 * Get {@link JavaScriptEngine}
	 * 
	 * @return {@link JavaScriptEngine}
	 */
	public JavaScriptEngine getJavaScriptEngine() {
		return javaScriptEngine;
	}

	/**
	 * Evaluate and return the given integer javaScript script
	 * 
	 * @param constantsScript
	 *            the javaScript script
	 * @return the integer of the script
	 * @throws CDefineEvaluateException
	 *             when the script evaluation failed
	 */
	public int evalInteger(String constantsScript) throws CDefineEvaluateException {
		return eval(constantsScript, o -> {
			if (o instanceof Integer) {
				return (Integer) o;
			}

			if (o instanceof Double) {
				Double result = (Double) o;
				// Check if Integer is valid
				if (!result.isNaN() && !result.isInfinite()) {
					int intValue = result.intValue();
					if (result.equals(Double.valueOf(Integer.toString(intValue)))) {
						return intValue;
					}
				}
			}
			return null;
		});
	}

	public double evalDouble(String constantsScript) throws CDefineEvaluateException {
		return eval(constantsScript, o -> {
			if (o instanceof Integer) {
				return ((Integer) o).doubleValue();
			}
			if (o instanceof Double) {
				Double result = ((Double) o);
				if (!result.isNaN() && !result.isInfinite()) {
					return (Double) o;
				}
			}
			return null;
		});
	}

	/**
	 * Evaluate and convert to the requested type and return the given javaScript
	 * script
	 * 
	 * @param constantsScript
	 *            the javaScript script
	 * @param convert
	 *            the number converter
	 * @return the number of the script
	 * @throws CDefineEvaluateException
	 *             when the script evaluation failed
	 */
	private <T extends Number> T eval(String constantsScript, Function<Object, T> convert)
			throws CDefineEvaluateException {
		ScriptEngine scriptEngine = javaScriptEngine.getScriptEngine();
		try {
			Object result = scriptEngine.eval(constantsScript);
			T resultInt = convert.apply(result);
			if (resultInt == null) {
				throw new CDefineEvaluateException(
						NLS.bind(Messages.eval_constants_evaluation_failed_invalid_result_0, result),
						constantsScript);
			}
			return resultInt;
		} catch (ScriptException e) {
			String message = e.getMessage();
			Throwable cause = e.getCause();
			if (cause != null) {
				message = cause.getMessage();
			}
			throw new CDefineEvaluateException(
					NLS.bind(Messages.eval_constants_evaluation_failed_0, replaceNewLines(message)), constantsScript,
					e);
		}
	}

	/**
	 * Replace line breaks with spaces and trim the result
	 * 
	 * @param string
	 *            the text to clean, may be null
	 * @return the cleaned text or null
	 */
	private static String replaceNewLines(String string) {
		if (string == null) {
			return string;
		}
		return string.replace("\n", " ").replace("\r", "").trim();
	}
}
