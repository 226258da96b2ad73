package com.ralvelor.swtools.utils.documentation;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.SWToolsPlatform;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.framework.Version;

/**
 * A singleton that forwards calls to the IDocFactory workbench service. When that service is
 * absent, each call is dropped and the boolean queries return false.
 */
public class DocFactoryProxy implements IDocFactory {
	@NonNull
	public static final DocFactoryProxy INSTANCE = new DocFactoryProxy();
	@NonNull
	private static Logger LOGGER = LogManager.getLogger(DocFactoryProxy.class);
	@Nullable
	private IDocFactory factory = null;
	@NonNull
	public static final String DOCUMENTATION_CACHE_PROPERTY = "com.ralvelor.swtools.cache.";
	@NonNull
	public static final String DOCUMENTATION_FOLDER = File.separator + "documentation";

	private DocFactoryProxy() {
		// The factory is looked up once, when INSTANCE is created. If the workbench is not running
		// at that moment, it stays null for the life of the class.
		Bundle bundle = Platform.getBundle("org.eclipse.osgi.services");
		if (bundle != null) {
			if (PlatformUI.isWorkbenchRunning()) {
				factory = PlatformUI.getWorkbench().getService(IDocFactory.class);
			}
		}
	}

	/**
	 * Sets resources for documentation for product id productId. In RAP mode the documentation is cached on disk and registered from the cached location.
	 *
	 * @param productId
	 *            documentation id
	 * @param bundle
	 *            source documentation bundle
	 * @param resourcesRelativePath
	 *            path to documentation resources
	 */
	public void setDocumentationResources(@NonNull String productId, @NonNull Bundle bundle, @NonNull String resourcesRelativePath) {
		URL resourcesURL = null;
		String resourcesPath = null;
		String versionString = null;

		// 1) Find the resources in the provided bundle and retrieve the correct file format (URL)
		URL url = bundle.getEntry(resourcesRelativePath);
		if (url != null) {
			try {
				resourcesURL = FileLocator.toFileURL(url);
				if (resourcesURL != null) {
					resourcesPath = resourcesURL.getPath();
				}
				// On Windows the file URL path looks like "/C:/doc", and the leading slash is
				// stripped to give "C:/doc".
				if (OSDetect.isWindows() && resourcesPath != null) {
					if (resourcesPath.startsWith("/")) {
						resourcesPath = resourcesPath.substring(1);
					}
				}
			} catch (IOException e) {
				// After an IOException resourcesPath stays null, so nothing is registered.
				LOGGER.log(Level.SEVERE, "setDocumentationResources", e);
			}
			// Retrieve the documentation version from the bundle.
			Version version = bundle.getVersion();
			// The qualifier is dropped, so version 1.2.3 with any qualifier gives "1.2.3".
			versionString = version.getMajor() + "." + version.getMinor() + "." + version.getMicro();
		}
		// 2) Copy, or register documentation
		if (resourcesPath != null) {
			setDocumentationResources(productId, resourcesPath, versionString);
		}
	}

	/**
	 * Sets resources for documentation for product id productId. In RAP mode the documentation is cached on disk and registered from the cached location.
	 *
	 * @param productId
	 *            documentation id
	 * @param resourcesPath
	 *            path to folder with resources (e.g. 'c:\temp\documentation')
	 * @param version
	 *            version of the resources (e.g. '1.0.1')
	 */
	@SuppressWarnings("restriction")
	public void setDocumentationResources(@NonNull String productId, @NonNull String resourcesPath, @Nullable String version) {
		String documentationResourcesPath = null;

		resourcesPath = UtilsFile.convertToOSPathFormat(resourcesPath);

		// Without a version, the registered product's version is used. An unknown product asserts
		// and then falls back to "0".
		if(version == null) {
			SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct(productId);
			if (product != null) {
				version = product.getVersion();
			} else {
				assert (false);
				version = "0";
			}
		}
		// For example, productId "p" and version "1.0.1" give "p/documentation/1.0.1/".
		String registerPath = productId + "/documentation/" + version + "/";

		// The on-disk cache is used only under RAP and never during JUnit runs.
		if((SWToolsPlatform.isRunningJUnitTest() == false) && Rap.isActive()){
			// in the rap case, the documentation is cached in the data directory, per product and version
			String cachePath = PEConfiguration.getDataDirectory() + File.separator + productId + DOCUMENTATION_FOLDER + File.separator + version + File.separator;

			boolean dirsExists = false;
			File cacheDir = new File(cachePath);
			dirsExists = cacheDir.exists();
			if(dirsExists == false) {
				// create documentation cache location on disk if it does not exist)
				dirsExists = cacheDir.mkdirs();
			}
			if(dirsExists){
				// check if the documentation was copied already - we consider it copied if we have something in the target repository
				String[] dirList = cacheDir.list();
				// The copy runs only when the directory is empty. Any existing entry counts as
				// already cached, and its content is not checked.
				if((cacheDir.isDirectory()) && ((dirList == null) || (dirList.length == 0))){
					// documentation not copied yet for this version. Start copy (synchronously)
					LOGGER.fine("Copy Documentation data - not copied yet: " + registerPath);
					// This copy is synchronous. If it fails, the partial cache is removed and the
					// original resources are used below.
					copyAndRewriteDirectory(resourcesPath, cachePath);
					dirList = cacheDir.list();
					dirsExists = (dirList != null) && (dirList.length > 0);
				}
				else {
					LOGGER.fine("Documentation is cached already: " + registerPath);
				}

				if (dirsExists) {
					documentationResourcesPath = cachePath;
				}
			}
		}

		// This is reached outside RAP, or when the cache directory could not be created. The
		// original resources are then registered directly.
		if(documentationResourcesPath == null){
			// we are not running in rap mode ,
			// or we could not initialize the documentation cache
			documentationResourcesPath = resourcesPath;
		}

		// telling the documentation provider the documentation resources
		setResources(productId, UtilsText.safeString(documentationResourcesPath), registerPath);
	}

	@Override
	public void setResources(String productId, String resourcePath, String registerPath) {
		IDocFactory factoryLoc = factory;
		if (factoryLoc != null) {
			factoryLoc.setResources(productId, resourcePath, registerPath);
		} else {
			// Unlike the other methods, this logs nothing. With assertions disabled the call is
			// silently dropped.
			assert (false);
		}
	}

	@Override
	public void openInExternalBrowser(String productId) {
		IDocFactory factoryLoc = factory;
		if (factoryLoc != null) {
			factoryLoc.openInExternalBrowser(productId);
		} else {
			LOGGER.severe("openInExternalBrowser - null factory");
			assert (false);
		}
	}

	@Override
	public void openAnchorInExternalBrowser(@NonNull String productId, @NonNull String anchor) {
		IDocFactory factoryLoc = factory;
		if (factoryLoc != null) {
			factoryLoc.openAnchorInExternalBrowser(productId, anchor);
		} else {
			LOGGER.severe("openAnchorInExternalBrowser - null factory");
			assert (false);
		}
	}

	@Override
	public boolean isDocumentationAvailable(String productId) {
		IDocFactory factoryLoc = factory;
		if (factoryLoc != null) {
			return factoryLoc.isDocumentationAvailable(productId);
		} else {
			LOGGER.severe("isDocumentationAvailable - null factory");
			assert(false);
		}
		return false;
	}

	@Override
	public boolean isDocumentationAnchorAvailable(String productId, String anchor) {
		IDocFactory factoryLoc = factory;
		if (factoryLoc != null) {
			return factoryLoc.isDocumentationAnchorAvailable(productId, anchor);
		} else {
			LOGGER.severe("isDocumentationAnchorAvailable - null factory");
			assert(false);
		}
		return false;
	}

	/**
	 * The destination is deleted before copying, so no stale files remain. IOException is logged
	 * and not rethrown, and a partially copied destination is deleted again.
	 */
	private static void copyAndRewriteDirectory(@NonNull String src, @NonNull String dest) {
		final File source = new File(src);
		File destination = new File(dest);

		try {
			UtilsFile.deleteDirectory(destination);
			UtilsFile.copy(source, destination, true);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "copyAndRewriteDirectory", e);
			try {
				UtilsFile.deleteDirectory(destination);
			} catch (Exception e1) {
				LOGGER.log(Level.SEVERE, "copyAndRewriteDirectory", e1);
			}
		}
	}
}
