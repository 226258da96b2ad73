package com.ralvelor.s32ds.mdt.ide.core.vsdk;

import com.ralvelor.s32ds.ext.rcp.variables.RcpVariable;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariableListener;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariables;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.CoreException;

/**
 * Base of the helpers that read the settings of a vision SDK (VSDK). The values are read lazily:
 * {@link #init()} fills them from the VSDK properties file on first use, and again after one of
 * the VSDK variables was added, removed or changed. A file that cannot be read leaves the values
 * set by {@link #cleanup()}.
 */
public abstract class MdtVsdkHelper {

	/**
	 * The name of the VSDK properties file, in the folder of the VSDK extension variable.
	 */
	public static final String VSDK_PROPERTIES_FILE_NAME = "vsdk.properties"; //$NON-NLS-1$

	private static final System.Logger LOGGER = System.getLogger(MdtVsdkHelper.class.getName());

	private boolean initialized;

	private boolean listening;

	private final RcpVariableListener variableListener = new RcpVariableListener() {

		@Override
		public void variableAdded() {
			reset();
		}

		@Override
		public void variableRemoved() {
			reset();
		}

		@Override
		public void variableChanged() {
			reset();
		}
	};

	/**
	 * @return the variable holding the VSDK location
	 */
	public abstract RcpVariable getVsdkVariable();

	/**
	 * @return the variable holding the location of the VSDK extension, the folder of the VSDK
	 *         properties file
	 */
	public abstract RcpVariable getVsdkExtVariable();

	/**
	 * @return the name of the workspace path variable holding the VSDK location
	 */
	public abstract String getVsdkPathVariable();

	/**
	 * Sets the values to their defaults.
	 */
	protected abstract void cleanup();

	/**
	 * Reads the values from the VSDK properties file.
	 */
	protected abstract void initializeValues() throws CoreException;

	/**
	 * Reads the values unless they were read since the last change of the VSDK variables.
	 */
	protected synchronized void init() {
		if (initialized) {
			return;
		}
		if (!listening) {
			RcpVariables.INSTANCE.addListener(getVsdkVariable(), variableListener);
			RcpVariables.INSTANCE.addListener(getVsdkExtVariable(), variableListener);
			listening = true;
		}
		cleanup();
		try {
			initializeValues();
		} catch (CoreException e) {
			LOGGER.log(System.Logger.Level.ERROR, e.getStatus().getMessage(), e);
			cleanup();
		}
		initialized = true;
	}

	/**
	 * Makes the next use read the values again.
	 */
	public synchronized void reset() {
		initialized = false;
	}

	/**
	 * @return the path of the VSDK properties file: the VSDK extension variable's path when it is
	 *         that file (as the kernel scanner gives it), else the file in the folder it names
	 * @throws CoreException when the variable is not defined
	 */
	protected Path getVsdkPropertiesFilePath() throws CoreException {
		Path path = RcpVariables.INSTANCE.getPath(getVsdkExtVariable());
		return Files.isRegularFile(path) ? path : path.resolve(VSDK_PROPERTIES_FILE_NAME);
	}
}
