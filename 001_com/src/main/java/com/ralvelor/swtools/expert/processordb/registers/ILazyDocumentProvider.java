package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.w3c.dom.Document;

/**
 * Document names are resolved relative to the provider. A document in another directory needs a
 * provider from getSubDocumentProvider.
 */
public interface ILazyDocumentProvider {
	/**
	 * Loads an internal XML document
	 *
	 * @param documentName the internal name of the internal document
	 * @return the DOM document
	 */
	public @Nullable Document loadDocument(@NonNull String documentName);

	/**
	 * Returns a new lazy document provider object that can provide internal documents
	 * from the same directory as the given document.
	 *
	 * @param documentName The referenced document that has to lay in the same directory as the
	 * returned sub-document provider
	 * @return the new sub-document provider
	 */
	public @NonNull ILazyDocumentProvider getSubDocumentProvider(@NonNull String documentName);
}
