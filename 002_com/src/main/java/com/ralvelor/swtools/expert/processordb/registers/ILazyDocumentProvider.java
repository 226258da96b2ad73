package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.w3c.dom.Document;

/**
 * DocumentProvider provides access to a file in database directory. Database files might be in a plain folder or zipped; both variants are accessed using this provider model.
 */
public interface ILazyDocumentProvider {
	/**
	 * Function to get XML document for specified path.
	 * @param path path to XML file in data folder.
	 * @return new document or null if document does not exists or error during parsing.
	 */
	 @Nullable Document loadDocument(@NonNull String path);

	 /**
	 * Function to get sub document provider of specified sub folder.
	 * @param path path to subfolder.
	 * @return new instance of provider.
	 */
	@NonNull ILazyDocumentProvider getSubDocumentProvider(@NonNull String path);


	/**
	 * Returns relative path (relative to root component directory) for data folder.
	 * @return not null case-sensitive path to data folder.
	 */
	@NonNull String getDataFolderPath();

}
