package com.ralvelor.swtools.core.db.pckg;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.utils.XmlDocumentCachedLoader;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;

import java.util.List;
import java.util.logging.Logger;

import org.w3c.dom.Document;

/**
 * Factory class for loading representation of packages in the internal database. The way to get package
 * object is invocation of {@link PackageFactory#loadPackage(String)} with appropriate file path as parameter. 
 */
public class PackageFactory {
	
	@NonNull private static final Logger LOGGER = LogManager.getLogger(PackageFactory.class);

	/**
	 * Loads the package identified by given file in database package-set descriptor
	 *
	 * @param file
	 *            file with package definition
	 * @return instance of package or <code>null</code> if procedure of package loading failed
	 */
	public static synchronized @Nullable ProcessorPackage loadPackage(@NonNull final String file) {
		// Call loading procedure of package data from specified package path
		final Document doc = XmlDocumentCachedLoader.loadXmlDocument(file);
		// Handle case if document cannot be loaded
		if(doc==null) {
			LOGGER.warning("Failed to load package information from file: "+file);
			return null;
		}
		// The document may come from the loader's cache, so repeated loads of the same file can
		// share one parsed Document.
		return ProcessorPackage.loadProcessorPackage(doc);
	}
	
	/**
	 * Validates the given file with package XML format. The package is defined in database package-set descriptor.
	 *
	 * @param file
	 *            file with package definition
	 * @param messages the list with collected messages from format checking (can be <code>null</code>)
	 * @return instance of package or <code>null</code> if procedure of package loading failed
	 */
	public static synchronized @Nullable ProcessorPackage validatePackage(@NonNull final String file, @Nullable List<String> messages) {
		// Nested validation is not supported. The finally block resets checking mode to off, which
		// would cut short an outer validation still in progress.
		assert DatabaseXmlLoader.isCheckingFileFormat()==false;
		try {
			// The checking mode is a global loader setting. Both methods synchronize on the class,
			// so no concurrent load sees it, and the nested loadPackage call re-enters the same
			// monitor.
			DatabaseXmlLoader.setFileFormatCheckingModeForTest(true, messages);
			return loadPackage(file);
		} finally {
			// This runs on normal return and on exceptions, so later loads never keep collecting
			// into the caller's list.
			DatabaseXmlLoader.setFileFormatCheckingModeForTest(false, null);
		}
	}
}
