/*
 * Parses a decimal string to an int. A NumberFormatException, which a null argument also triggers,
 * becomes an IllegalStateException carrying the localized message.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core;

import org.eclipse.osgi.util.NLS;

public class EvaluationSupport {
	
	public static int evaluate(String constant) {
		try {
			int i = Integer.valueOf(constant);
			return i;
		} catch (NumberFormatException e) {
			throw new IllegalStateException(NLS.bind(Messages.SequencerData_cannot_convert_0_to_integer, constant));
		}
	}
}
