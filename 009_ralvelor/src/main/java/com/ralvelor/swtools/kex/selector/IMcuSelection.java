package com.ralvelor.swtools.kex.selector;

import com.ralvelor.annotation.Nullable;

/**
 * Use {@link IMcuIdentification} if you want to hide ODE specific informations
 */
public interface IMcuSelection extends IMcuIdentification {

	/** Session index for ODE projects */
	int getSessionIndex();

	/** SessionUUID for ODE projects (can be null in case of standalone) */
	@Nullable
	String getSessionUUID();

	/** board revision */
	@Nullable
	String getBoardRevision();
	
	/**
	 * Get name of the user board, if applicable
	 */
	@Nullable
	String getName();

	/**
	 * Get description of the user board, if applicable
	 */
	@Nullable
	String getDescription();

}
