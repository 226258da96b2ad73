/*
 * Contract for model objects that serialize themselves into a non-null byte array.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;

public interface ICommandBinary {
	
	public abstract byte @NonNull [] getBinary();
}
