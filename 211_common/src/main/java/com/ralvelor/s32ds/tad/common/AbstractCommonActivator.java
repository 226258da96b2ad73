package com.ralvelor.s32ds.tad.common;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.ResourceLocator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Base activator for the tool plug-ins. start() records the bundle's symbolic name as pluginID and
 * then calls post_start(), so subclasses can rely on the ID in their own start-up code.
 */
@SuppressWarnings({"restriction"})
public abstract class AbstractCommonActivator extends AbstractUIPlugin {
	private static final String EMPTY_STRING = "";

	/**
	 * DELIMITER string used in methods with "String[]" argument
	 */
	public static final String DELIMITER = ";";

	/**
	 * Plug-in resource
	 */
	private static final String DATA_PATH = "Data"; //$NON-NLS-1$

	/**
	 * binary search paths constant
	 */
	public static final String P_BIN_DIRS = "directories.bin"; //$NON-NLS-1$

	/**
	 * default image prefix
	 */
	protected static final String IMAGE_PREFIX = "icons/"; //$NON-NLS-1$
	/**
	 * default image suffix
	 */
	protected static final String IMAGE_SUFFIX = "gif"; //$NON-NLS-1$


	public static boolean showMessageBox(String title, String message, int type) {
		return false;
	}

	/**
	 * Plugin ID
	 */
	protected String pluginID = null;

	/**
	 * initialize flag
	 */
	protected boolean dataPathsInitialized = false;

	/**
	 * local plug-in path
	 */
	protected String localPluginDataPath = null;

	/**
	 * external plug-in path
	 */
	protected String externalPluginDataPath = null;

	/**
	 * Plug-in bundle
	 */
	protected Bundle bundle = null;

	/**
	 *
	 * @param img
	 * @return image
	 */
	protected ImageDescriptor declareImage(String img) {
		// set default prefix (if necessary)
		IPath imgPath = new Path(IMAGE_PREFIX, img);
		// getFileExtension() returns null when the name has no dot. For example, "save" becomes
		// "icons/save.gif", while "warning.png" stays "icons/warning.png".
		String ext = imgPath.getFileExtension();

		// set default suffix (if necessary)
		if (ext == null || ext.length() == 0) {
			imgPath = imgPath.addFileExtension(IMAGE_SUFFIX);
		}

		// The key is the lower-cased name as passed, not the prefixed path. getImage("Save") and
		// getImage("save") therefore hit the same entry.
		String key = getKey(img);
		Optional<ImageDescriptor> optional = ResourceLocator
				.imageDescriptorFromBundle(
						AbstractCommonActivator.this.pluginID,
						imgPath.toString());
		ImageDescriptor desc = optional.orElse(null);
		try {
			// The first descriptor declared for a key wins. A later declaration of the same name
			// in any case leaves the registry unchanged.
			if (getImageRegistry().getDescriptor(key) == null) {

				getImageRegistry().put(key, desc);
			}
		} catch (Exception e) {
			// ignore
		}

		return desc;
	}

	/**
	 *
	 * @param registry
	 * @param key
	 * @param pluginID
	 * @param filePath
	 */
	public void registerImage(ImageRegistry registry, String key, String pluginID, String filePath) {
		try {
			IPath imgPath = new Path(IMAGE_PREFIX, filePath);
			Optional<ImageDescriptor> desc = ResourceLocator
					.imageDescriptorFromBundle(pluginID, imgPath.toString());
			// Unlike declareImage, no default extension is added and the key is stored as given.
			// getImage lower-cases its lookup, so keys passed here must already be lower case to
			// be found.
			registry.put(key, desc.get());
		} catch (Exception e) {
			reportException(e);
		}
	}

	/**
	 * replace system variables in buffer
	 *
	 * @param buffer
	 * @return buffer with variable value
	 */
	private String replaceSystemVariables(String buffer) {
		String newBuffer;

		// A null buffer is returned as is, without calling the variable manager.
		if (buffer == null) {
			return buffer;
		}

		// If substitution fails, the input comes back unchanged, for example the literal
		// "${system_path:...}" text.
		try {
			newBuffer = VariablesPlugin
					.getDefault()
					.getStringVariableManager()
					.performStringSubstitution(buffer, false);
		} catch (Exception e) {
			newBuffer = buffer;
		}
		return newBuffer;
	}

	/**
	 *
	 * @param prefName
	 * @return Dir path
	 */
	public String[] getDirectoriesFromPref(String prefName) {
		// This reads the common plug-in's store, not this plug-in's. TadCommonActivator must
		// already be started or getDefault() is null.
		IPreferenceStore prefStore = TadCommonActivator.getDefault()
				.getPreferenceStore();

		String dirs = prefStore.getString(prefName);
		// "C:/a;C:/b" gives {"C:/a", "C:/b"}. An unset preference gives {""}, which makes the file
		// name resolve relative to the working directory.
		return dirs.split(DELIMITER);
	}

	/**
	 *
	 * @param file
	 * @param trySytemPath
	 * @return directory path /null
	 */
	public File findInDirs(String file, boolean trySytemPath) {
		return findInDirs(getDirectoriesFromPref(P_BIN_DIRS), file, trySytemPath);
	}

	/**
	 * try find file in given list of directories
	 *
	 * @param dirs
	 * @param file
	 * @param trySystemPath
	 * @return file contains all dirs
	 */
	public File findInDirs(String[] dirs, String file, boolean trySystemPath) {
		File findFile = null;
		// The first existing match wins, so the order in the preference sets the search priority.
		for (String dir : dirs) {
			IPath exePath = new Path(dir).append(file);
			File find = exePath.toFile();
			if (find.exists()) {
				findFile = find;
				break;
			}
		}

		// The system_path result is not checked for existence. Callers must test exists()
		// themselves.
		if ((findFile == null) && trySystemPath) {
			// try system path
			String fullFile = "${system_path:" + file + "}";
			fullFile = replaceSystemVariables(fullFile);
			findFile = new File(fullFile);
		}
		return findFile;
	}

	/**
	 *
	 * @param base
	 * @return  directory absolute path
	 */
	private String findDataDirectory(IPath base) {
		String dataDir = null;
		if (base != null) {
			File homeDir = base.toFile();
			if (homeDir.isDirectory()) {
				// A trailing separator is appended so that callers can concatenate a file name
				// directly.
				dataDir = homeDir.getAbsolutePath().concat(File.separator);
			}
		}
		return dataDir;
	}

	private String getKey(String img) {
		return img.toLowerCase();
	}

	/**
	 * image key
	 *
	 * @param img
	 * @return image
	 */
	public Image getImage(String img) {
		Image image = null;
		String key = getKey(img);
		image = getImageRegistry().get(key);
		if (image == null) {
			String msg = String.format("Internal error: cannot find image %s", img);
			log(IStatus.INFO, msg, null);
		}
		// A disposed image is recreated from its descriptor. The INFO entry above is logged for
		// any registry miss, even when a descriptor is found.
		if ((image == null) || (image.isDisposed())) {
			ImageDescriptor id = getImageRegistry().getDescriptor(key);
			if (id == null) {
				log(IStatus.ERROR, String.format("Image not found:%s", key), null);
			} else {
				image = id.createImage();
			}
		}
		return image;
	}

	/**
	 *
	 * @param img
	 * @return image (desc.)
	 */
	public ImageDescriptor getImageDescriptor(String img) {
		ImageDescriptor image = null;
		String key = getKey(img);
		image = getImageRegistry().getDescriptor(key);
		if (image == null) {
			String msg = String.format("Internal error: cannot find image %s", img);
			trace(msg);
		}
		return image;
	}

	/**
	 * getPluginDataFile
	 *
	 * @param fileName
	 *            name of resource to get. (The path is not required in the name.)
	 * @return file path
	 */
	public File getPluginDataFile(String fileName) {

		// The external path is tried before the local one. If neither file exists, the local
		// candidate is returned, so the result is never null.
		File[] files = getPluginDataFiles(fileName);
		File lastFile = null;
		for (File file : files) {
			lastFile = file;
			if (file.exists())
				return file;
		}
		return lastFile;
	}

	/**
	 * getPluginDataFiles
	 *
	 * @param fileName
	 * @return { externallD, localdD }
	 */
	public File[] getPluginDataFiles(String fileName) {
		List<File> files = new ArrayList<File>();
		// Initialisation is lazy and happens once: setPluginDataPaths sets the flag even when
		// locating the data folder fails.
		if (!dataPathsInitialized) {
			try {
				setPluginDataPaths(getBundle());
			} catch (Exception e) {
				reportException(e);
			}
		}

		File dataFile = null;
		String extFilename = this.externalPluginDataPath + File.separator
				+ fileName;
		dataFile = new File(extFilename);
		files.add(dataFile);

		String localFilename = this.localPluginDataPath + File.separator
				+ fileName;
		dataFile = new File(localFilename);
		files.add(dataFile);

		return files.toArray(new File[files.size()]);
	}

	/**
	 * getPluginDataFile
	 *
	 * @param fileName
	 *            name of resource to get. (The path is not required in the name.)
	 * @param envVar
	 *            environment variable name contains path of required resource
	 * @return file path
	 */
	public File getPluginDataFile(String fileName, String envVar) {

		if (!dataPathsInitialized) {
			try {
				setPluginDataPaths(getBundle());
			} catch (Exception e) {
				reportException(e);
			}
		}

		// Lookup order: the directory named by envVar, then the preference directories and the
		// system path, then the plug-in data folders.
		File dataFile = null;
		// try data in directory pointed by environment variable
		if (envVar != null) {
			String envDirName = System.getenv(envVar);
			// An unset or empty variable skips this step.
			if ((envDirName != null) && !envDirName.equals(EMPTY_STRING)) {
				File envDir = new File(envDirName);
				if (envDir.isDirectory()) {
					String filePath = (envDir.getAbsolutePath()
							+ File.separator + fileName);
					dataFile = new File(filePath);
					if (dataFile.exists()) {
						return dataFile;
					}
				}
			}
		}

		dataFile = findInDirs(fileName, true);
		// The system-path fallback may name a file that does not exist, hence the exists() check.
		if (dataFile != null && dataFile.exists()) {
			return dataFile;
		}

		// finally
		return getPluginDataFile(fileName);
	}

	/**
	 * retrieve plugin data file names (string)
	 *
	 * @return String: names of file
	 */
	public String[] getPluginDataFileNames() {
		if (!dataPathsInitialized) {
			try {
				setPluginDataPaths(getBundle());
			} catch (Exception e) {
				reportException(e);
			}
		}
		// An entry is null when the path could not be determined.
		return (new String[] { externalPluginDataPath, localPluginDataPath });
	}

	/**
	 *
	 * @return the id of the plug-in
	 */
	public String getPluginID() {
		return pluginID;
	}

	/**
	 *
	 * @return plugin's resource bundle,
	 */
	private ResourceBundle getResourceBundle() {
		return Platform.getResourceBundle(getBundle());
	}

	/**
	 * Return a string from the resource bundle. If the string is not found,
	 * return the given key.
	 *
	 * @param key
	 * @return resource string
	 */
	public String getResourceString(String key) {
		ResourceBundle bundle = getResourceBundle();
		try {
			// A missing bundle or missing key yields the key itself, so callers always get text
			// back.
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * getter trace flag
	 *
	 * @return flag
	 */
	public boolean isTracing() {
		return false;
	}

	/**
	 * Logs a message with the specified serverity and message text
	 *
	 * @param severity
	 * @param msg
	 * @param e
	 */
	public void log(int severity, String msg, Exception e) {
		getLog().log(new Status(severity, getPluginID(), IStatus.OK, msg, e));
	}

	/**
	 *
	 * @param e
	 */
	public void log(Exception e) {
		log(IStatus.ERROR, "Exception logged", e);
	}

	/**
	 * called upon completion of default start() method.
	 *
	 * @param context
	 * @throws Exception
	 */
	public abstract void post_start(BundleContext context) throws Exception;

	/**
	 * Reports error
	 *
	 * @param message
	 */
	public void reportError(String message) {
		log(IStatus.ERROR, message, null);
	}

	/**
	 * Reports an exception by recording its contents in plugins log file.
	 *
	 * @param e
	 */
	public void reportException(Exception e) {
		log(IStatus.ERROR, e.getLocalizedMessage(), e);
	}

	/**
	 * Reports an exception by recording its contets in the plugins log file.
	 *
	 * @param e
	 * @param additional
	 */
	public void reportException(Exception e, String additional) {
		// Only the exception is logged. The additional text is not recorded.
		reportException(e);
	}

	/**
	 *
	 * @param e
	 * @param query
	 * @return true
	 */
	public boolean reportExceptionQuery(Exception e, String query) {
		reportException(e);
		return true;
	}

	/**
	 * setPluginDataPaths
	 *
	 * @param bundle
	 */
	private void setPluginDataPaths(Bundle bundle) throws Exception {
		try {
			if (localPluginDataPath == null) {
				Path path = new Path(DATA_PATH);
				// The bundle's "Data" folder is tried first. The fallback is the root of the
				// common plug-in's bundle, not this bundle's root.
				URL url = FileLocator.find(bundle, path, null);
				if (url == null) {
					URL thisurl = TadCommonActivator.getDefault().getBundle()
							.getEntry(".");
					if (thisurl == null) {
						log(IStatus.ERROR, "internal: Unable to getEntry('.')", null);
					} else {
						url = FileLocator.resolve(thisurl);
					}
				}

				if (url == null) {
					log(IStatus.ERROR, String.format("Unable to find home for %1$s (%2$s)", this.pluginID, DATA_PATH), null);
				} else {
					// toFileURL gives a file: URL, extracting the content to disk if the bundle is
					// packed.
					url = FileLocator.toFileURL(url);
					localPluginDataPath = url.getFile();
				}
			}
		} catch (Exception e) {
			log(IStatus.ERROR, e.getLocalizedMessage(), e);
		}
		// well attempted;
		dataPathsInitialized = true;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// pluginID must be set before post_start so that logging and tracing in subclasses carry
		// the ID.
		this.pluginID = getBundle().getSymbolicName();
		// tracing of plugin Here
		trace(this.pluginID + ":start");
		post_start(context);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}

	/**
	 * Trace exceptions
	 *
	 * @param e
	 */
	public void trace(Throwable e) {
	}

	/**
	 * Trace method calls
	 *
	 * @param objects
	 */
	public void trace(Object[] objects) {
	}

	/**
	 * Trace text
	 *
	 * @param string
	 */
	public void trace(String string) {
	}

}
