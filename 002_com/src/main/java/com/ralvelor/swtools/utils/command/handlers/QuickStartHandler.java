package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.common.ui.utils.Messages;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for opening quick start guide file from platform product-> specify 2 entries (product
 * properties):<br/>
 * - quickStartBaseDir: where are stored locales for the quick start guide + what is base name of
 * the quick start guide<br/>
 * - quickStartFileName: name of the quick start guide file, e.g. quickStart_en.pdf
 */
public class QuickStartHandler extends AbstractHandler {

	private static final Logger LOGGER = LogManager.getLogger(QuickStartHandler.class);

	@NonNull
	private static final String PLATFORM_PRODUCT_PROPERTY_QUICK_START_BASE_DIR = "quickStartBaseDir"; //$NON-NLS-1$

	@NonNull
	public static final String PLATFORM_PRODUCT_PROPERTY_QUICK_START_FILE_NAME = "quickStartFileName"; //$NON-NLS-1$

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		final IProduct product = Platform.getProduct();
		final File pathToQuickStartFolder = QuickStartHandler.getPathToQuickStartFolder();
		// Both the base directory property and a product are required. Otherwise the command does
		// nothing.
		if (pathToQuickStartFolder != null && product != null) {
			final String quickStartName = product.getProperty(PLATFORM_PRODUCT_PROPERTY_QUICK_START_FILE_NAME);
			// A missing or empty file name property ends the command silently, with no dialog.
			if (!UtilsText.isEmpty(quickStartName)) {
				final File quickStartFile = new File(pathToQuickStartFolder, quickStartName);
				if (!quickStartFile.exists()) {
					final IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
					final Shell shell = window.getShell();
					String pathToDisplay = quickStartFile.getAbsolutePath();
					// The canonical path removes ".." segments, such as those from the macOS
					// fallback. If resolution fails, the absolute path is shown instead.
					try {
						pathToDisplay = quickStartFile.getCanonicalPath();
					} catch (final IOException e) {
						LOGGER.info("Could not get canonical path for quick start guide file.\nException: " + e); //$NON-NLS-1$
					}
					MessageDialog.openError(
							shell,
                            Messages.get().QuickStartHandler_ErrorDialogTitle,
					MessageFormat.format(Messages.get().QuickStartHandler_ErrorDialogMessage, pathToDisplay));
				} else {
					SWTFactoryProxy.INSTANCE.openFileInExternalApp(quickStartFile.getAbsolutePath());
				}
			}

		}
		return null;
	}

	/*
	 * Location should be:
	 * install_dir/[relativePathToBaseDir]/[lang]/[quickStartName]
	 * Guide file can be in 2 languages + we are expecting that both language versions exist
	 * and are in relativePathToBaseDir folder
	 */
	private static @Nullable File getPathToQuickStartFolder(@NonNull final String relativePathToBaseDir) {

		final Location location = Platform.getInstallLocation();
		if (location != null) {
			final URL url = location.getURL();

			if (url != null) {
				final String installationPath = url.getPath();
				final Locale defaultLocale = Locale.getDefault();
				// Only two language folders are used: "zh" when the default locale's language is
				// Chinese, otherwise "en".
				String languageFolderName = Locale.ENGLISH.getLanguage();
				if (defaultLocale.getLanguage().equals(Locale.CHINESE.getLanguage())) {
					languageFolderName = Locale.CHINESE.getLanguage();
				}

				File absolutePathToBaseDir = new File(installationPath, relativePathToBaseDir);
				// On macOS, when the configured base directory is missing, the Docs folder three
				// levels above the install path is used instead.
				if (OSDetect.isMac() && !absolutePathToBaseDir.exists()) {
					absolutePathToBaseDir = new File(installationPath, "../../../Docs"); //$NON-NLS-1$
				}
				// For example, install path "/opt/tool/" with base "doc" and an English locale
				// gives "/opt/tool/doc/en".
				return new File(absolutePathToBaseDir.getAbsolutePath(), languageFolderName);
			}
		}
		return null;
	}

	/**
	 * Get path to the quick start guide folder (in install dir)
	 *
	 * @return the quick start guide folder
	 */
	public static @Nullable File getPathToQuickStartFolder() {
		final IProduct product = Platform.getProduct();
		if (product != null) {
			final String relativePathToBaseDir = product.getProperty(QuickStartHandler.PLATFORM_PRODUCT_PROPERTY_QUICK_START_BASE_DIR);
			// Without the base directory property there is no folder, and the caller shows no
			// guide.
			if (relativePathToBaseDir != null) {
				return getPathToQuickStartFolder(relativePathToBaseDir);
			}
		}
		return null;
	}

}
