package com.ralvelor.swtools.utils.documentation;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.swt.program.Program;

/**
 * {@code DocFactory} is a singleton which can be accessed across the Eclipse
 * application and plugins in order to search inside and open the Eclipse
 * documentation.
 */
public class DocFactory implements IDocFactory {

	/**
	 * Maps a product id to its documentation root. Paths are appended directly, so the root needs
	 * a trailing separator: "/docs/" gives "/docs/en/index.html".
	 */
	@NonNull
	Map<String, String> docResourcesPaths = new HashMap<>();

	@NonNull
	static Logger LOGGER = LogManager.getLogger(DocFactory.class);

	/**
	 * @return the singleton instance of the class.
	 */
	@NonNull
	public static IDocFactory getSingletonInstance() {

		IDocFactory singletonInstance = null;

		try {
			// On InstantiationException or IllegalAccessException the trace is printed. Only the
			// assert below then stops a null, and only when assertions are enabled.
			singletonInstance = (IDocFactory) SWTFactoryProxy.INSTANCE.getSingletonInstance(DocFactory.class);
		} catch (InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
		}

		assert singletonInstance != null;

		return singletonInstance;

	}

	/**
	 * set documentation file paths.
	 * 
	 * @param productId:
	 *            the application id.
	 * @param resourcePath:
	 *            documentation (help) file path.
	 * @param registerPath:
	 *            sub-path to communicate set documentation.
	 * 
	 */
	public void setResources(String productId, String resourcePath, String registerPath) {

		// A later call with the same productId replaces the earlier path. registerPath is not
		// stored.
		docResourcesPaths.put(productId, resourcePath);
	}

	/**
	 * return whether the documentation is available for a given product or not.
	 * 
	 * @param productId
	 * @return true or false
	 */
	public boolean isDocumentationAvailable(@NonNull String productId) {
		String docResourcesPath = docResourcesPaths.get(productId);

		if (docResourcesPath != null) {
			// Only the English index is checked, whatever the locale, because English is the
			// fallback for opening.
			File file = new File(docResourcesPath + "en" + File.separator + "index.html");
			return file.exists();
		} else {
			return false;
		}
	}
	
	/**
	 * return whether the page is available in the documentation or not.
	 * 
	 * @param productId
	 * @return true or false
	 */
	public boolean isDocumentationAnchorAvailable(@NonNull String productId, @NonNull String anchor) {
		String docResourcesPath = docResourcesPaths.get(productId);

		if (docResourcesPath != null) {
			File file = new File(docResourcesPath + "en" + File.separator + "topics/" + File.separator + anchor);
			return file.exists();
		} else {
			return false;
		}
	}

	/**
	 * open the HTML documentation in an external application (like a WEB
	 * navigator).
	 * 
	 * @param productId
	 */
	@SuppressWarnings("restriction")
	public void openInExternalBrowser(String productId) {

		String docResourcesPath = docResourcesPaths.get(productId);

		if (docResourcesPath != null) {
			File docFile;
			String docLanguage;
			
			// get the selected language
			docLanguage=getDocLanguage();
			// create a File object on the plugin documentation folder related to the selected language
			docFile = new File(docResourcesPath + docLanguage + File.separator + "index.html");
			
			// A missing localized index falls back to the English one. That file is launched
			// without checking that it exists.
			if(!docFile.exists())
			{
				LOGGER.severe(MessageFormat.format("''{0}'' language shall be supported but it is not present in the documentation plugin.", docLanguage));
				// default to english language
				docFile = new File(docResourcesPath + "en" + File.separator + "index.html");
			}
			
			// Opens the file with the application the OS associates with it. The launch result is
			// ignored.
			Program.launch(docFile.getAbsolutePath());
		}
	}
	
	/**
	 * Opens a topic page in the selected language. If it is missing, the English index opens, not
	 * the English topic.
	 */
	@SuppressWarnings("restriction")
	public void openAnchorInExternalBrowser(@NonNull String productId, @NonNull String anchor) {

		String docResourcesPath = docResourcesPaths.get(productId);

		if (docResourcesPath != null) {
			File docFile;
			String docLanguage;
			
			// get the selected language
			docLanguage=getDocLanguage();
			// create a File object on the plugin documentation folder related to the selected language
			docFile = new File(docResourcesPath + docLanguage + File.separator + "topics/" + File.separator + anchor);
			
			if(!docFile.exists())
			{
				LOGGER.severe(MessageFormat.format("''{0}'' page it is not present on expected location within the documentation plugin.", anchor));
				// default to english index page
				docFile = new File(docResourcesPath + "en" + File.separator + "index.html");
			}
			
			Program.launch(docFile.getAbsolutePath());
		}
	}
	
	/**
	 * Returns the default locale's language code, such as "fr" for fr_FR, when it is in
	 * SUPPORTED_LANGUAGES, and "en" otherwise.
	 */
	@NonNull
	private static String getDocLanguage() {
		
		String result = null;
		
		// if the language is not supported by the documentation plugin we default to english
		result = Locale.getDefault().getLanguage();
		if (SUPPORTED_LANGUAGES.contains(result)) {
			return result;
		} else {
			return "en";
		}

	}


}
