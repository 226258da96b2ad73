package com.ralvelor.s32ds.mdt.vpt.acf.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Converts strings to numbers, reporting parse failures as CoreException
 *
 */
public class StringToNumberConverter
{
    private static final String PLUGIN_ID = "com.ralvelor.s32ds.mdt.vpt.acf.core";

	/**
	 * Convert a given string number to double
	 *
	 * @param value - the String that contains the number to be converted
	 * @return Double number
	 * @throws CoreException if the string cannot be converted
	 */
	public static Double convertToDouble(String value) throws CoreException
    {
        try
        {
            // Surrounding whitespace, "NaN" and "Infinity" are accepted. Out-of-range values
            // become infinity or zero instead of failing. Null throws NullPointerException, which
            // the catch below handles.
            return Double.valueOf(value);
        }
        catch (Exception e)
        {
        	// Catching Exception also turns null input into a CoreException. Only the message is
        	// kept; the original exception is not attached as the cause.
        	throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage()));
        }
    }

	/**
	 * Convert a given string number to float
	 *
	 * @param value - the String that contains the number to be converted
	 * @return Float number
	 * @throws CoreException if the string cannot be converted
	 */
	public static Float convertToFloat(String value) throws CoreException
    {
        try
        {
            // Precision is lost silently: "16777217" returns 16777216, and "1e39" gives Infinity.
            return Float.valueOf(value);
        }
        catch (Exception e)
        {
        	throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage()));
        }
    }

	/**
	 * Convert a given string number to short
	 *
	 * @param value - the String that contains the number to be converted
	 * @return Short number
	 * @throws CoreException if the string cannot be converted
	 */
	public static Short convertToShort(String value) throws CoreException
    {
        try
        {
            // Only decimal -32768..32767 is accepted; "40000" and " 5" fail.
            return Short.valueOf(value);
        }
        catch (Exception e)
        {
        	throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage()));
        }
    }
	
	/**
	 * Convert a given string number to int
	 *
	 * @param value - the String that contains the number to be converted
	 * @return Integer number
	 * @throws CoreException if the string cannot be converted
	 */
	public static Integer convertToInteger(String value) throws CoreException
    {
        try
        {
            return Integer.valueOf(value);
        }
        catch (Exception e)
        {
        	throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage()));
        }
    }
}
