package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * {@link QuickStartHandler} class is used for opening the quick start guide document present on the installation folder
 */
public class QuickStartHandler extends AbstractHandler {

	/**
	 * Product property (from plugin.xml) that contains the base directory of the quick start guide directory
	 */
	@NonNull
	private static final String PLATFORM_PRODUCT_PROPERTY_QUICK_START_BASE_DIR = "quickStartBaseDir"; //$NON-NLS-1$

	/**
	 * Product property (from plugin.xml) that contains the file name of the quick start guide document
	 */
	@NonNull
	public static final String PLATFORM_PRODUCT_PROPERTY_QUICK_START_FILE_NAME = "quickStartFileName"; //$NON-NLS-1$

	/**
	 * Gets the value of the corresponding product property from plugin.xml and opens the quick start guide included
	 * inside the installation of the application
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Nothing opens when the folder, the product or the file-name property is missing, or the
		// name is empty.
		IProduct product = Platform.getProduct();

		String pathToQuickStartFolder = QuickStartHandler.getPathToQuickStartFolder();
		if (pathToQuickStartFolder != null) {
			if (product != null) {
				String quickStartName = product
						.getProperty(QuickStartHandler.PLATFORM_PRODUCT_PROPERTY_QUICK_START_FILE_NAME);

				if (!UtilsText.isEmpty(quickStartName)) {
					File quickStartFile = new File(pathToQuickStartFolder, quickStartName);
					// Existence is only asserted. With assertions disabled, the browser is asked
					// to open the path anyway.
					assert (quickStartFile.exists()) : MessageFormat.format(
							"Quick Start guide with name ''{0}'' should be present in directory ''{1}''.", //$NON-NLS-1$
							quickStartFile.getName(), quickStartFile.getAbsolutePath());

					// A local absolute file path is handed to the external browser.
					SWTFactoryProxy.INSTANCE.openUrlInExternalBrowser(quickStartFile.getAbsolutePath());
				}
			}
		}
		return null;
	}

	/***
	 * Generates the correct path to quick start folder based on the current tool installation path and on current
	 * language settings
	 * 
	 * @param relativePathToBaseDir
	 *            the relative path to the base directory of the quick start guide (EN/CN language excluded)
	 * @return if the installation location is accessible, the path to the quick start guide folder, else null
	 */
	@Nullable
	private static String getPathToQuickStartFolder(
			@NonNull String relativePathToBaseDir) {
		// Returns null when the install location or its URL is unavailable.
		Location location = Platform.getInstallLocation();
		if (location != null) {
			URL url = location.getURL();
			if (url != null) {
				String installationPath = url.getPath();

				// Only a Chinese default locale selects the "zh" folder. Every other language
				// falls back to "en".
				Locale defaultLocale = Locale.getDefault();
				String languageFolderName = Locale.ENGLISH.getLanguage();
				if (defaultLocale.getLanguage().equals(Locale.CHINESE.getLanguage())) {
					languageFolderName = Locale.CHINESE.getLanguage();
				}
				// Example: install path /opt/app/ with base dir doc/qs gives /opt/app/doc/qs/en,
				// converted to the OS path format.
				File absolutePathToBaseDir = new File(installationPath, relativePathToBaseDir);
				File absolutePathToQuickStartDir = new File(absolutePathToBaseDir.getAbsolutePath(), languageFolderName);
				return UtilsFile.convertToOSPathFormat(absolutePathToQuickStartDir.getAbsolutePath());
			}
		}
		return null;
	}

	/**
	 * Returns null when there is no product or it lacks the quickStartBaseDir property.
	 */
	@Nullable
	public static String getPathToQuickStartFolder() {
		IProduct product = Platform.getProduct();

		if (product != null) {
			String relativePathToBaseDir = product
					.getProperty(QuickStartHandler.PLATFORM_PRODUCT_PROPERTY_QUICK_START_BASE_DIR);
			if (relativePathToBaseDir != null) {
				return QuickStartHandler.getPathToQuickStartFolder(relativePathToBaseDir);
			}
		}
		return null;
	}
}
