package com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.processors;

/**
 * Implementation of the drag source processors will provide formatted
 * invocation sequence in the c/c++ editor and text clipboard when drag and
 * drop operations are performed.
 *
 */
public interface IDragSourceProcessor {
	/**
	 * Implementations may return null when no text can be produced, as the class processor does.
	 */
	String getFormattedInvocation();
}
