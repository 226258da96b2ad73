package com.ralvelor.s32ds.debug.ide.volkano;

import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Builds the command lines of the Volkano tool ("vlk") of one Volkano installation: the tool is
 * run from the installation's folder with a command and its arguments, e.g. "vlk discover
 * --password PWD". Its wrapping key file and its database of registered keys lie in that folder.
 */
public class CommandBuilder {

	static final String PLUGIN_ID = "com.ralvelor.s32ds.debug.ide.volkano"; //$NON-NLS-1$

	private static final String TOOL = "vlk"; //$NON-NLS-1$
	private static final String WRAP_KEY_FILE = "wrap_key.bin"; //$NON-NLS-1$
	private static final String DATABASE_FILE = "vlk_database.db"; //$NON-NLS-1$
	private static final String PASSWORD = "--password"; //$NON-NLS-1$

	private final String location;
	private Path folder;

	/**
	 * @param location
	 *            the folder of the installation; it may hold variables such as ${eclipse_home}
	 */
	public CommandBuilder(String location) {
		this.location = location;
	}

	/**
	 * Resolves the installation's folder.
	 *
	 * @throws CoreException when the folder holds no Volkano tool
	 */
	public void resolveEnvironment() throws CoreException {
		Path resolved = Paths.get(DebuggerUtils.substitute(location != null ? location : "")); //$NON-NLS-1$
		if (!Files.isRegularFile(resolved.resolve(getToolName()))) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "No Volkano tool in " + resolved)); //$NON-NLS-1$
		}
		folder = resolved;
	}

	private static String getToolName() {
		return Platform.OS_WIN32.equals(Platform.getOS()) ? TOOL + ".exe" : TOOL; //$NON-NLS-1$
	}

	private List<String> command(String... arguments) {
		List<String> command = new ArrayList<>();
		command.add(folder != null ? folder.resolve(getToolName()).toString() : getToolName());
		command.addAll(Arrays.asList(arguments));
		return command;
	}

	public List<String> getBuilderFetchVersionCmd() {
		return command("version"); //$NON-NLS-1$
	}

	public List<String> getBuilderGenerateWrapKeyCmd() {
		return command("wrapkey", "generate"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public List<String> getBuilderExportWrapKeyCmd() {
		return command("wrapkey", "export", getDefaultWrapKeyPath()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public List<String> getBuilderDiscoverCommand(String password) {
		return command("discover", PASSWORD, password); //$NON-NLS-1$
	}

	public List<String> getBuilderCreateWrapingADKPCmd(String key, String wrapFile) {
		return command("adkp", "wrap", key, wrapFile); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public List<String> getBuilderRegisterAdkpByUidCmd(String uid, String wrappedAdkp, String password) {
		return command("adkp", "register", uid, wrappedAdkp, PASSWORD, password); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public List<String> getBuilderRegisterKuidByUidCmd(String uid, String key, String password) {
		return command("kuid", "register", uid, key, PASSWORD, password); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public List<String> getBuilderChangePassword(String currentPassword, String newPassword) {
		return command("password", "change", currentPassword, newPassword); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public List<String> getBuilderSetInitialPassword(String password) {
		return command("password", "set", password); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public List<String> getBuilderDeleteRecordByUidCmd(String uid) {
		return command("record", "delete", uid); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The file the wrapping key is exported to, in the installation's folder. */
	public String getDefaultWrapKeyPath() {
		return folder != null ? folder.resolve(WRAP_KEY_FILE).toString() : WRAP_KEY_FILE;
	}

	public String getDefaultWrapKeyFileName() {
		return WRAP_KEY_FILE;
	}

	/** Deletes the tool's database of registered keys, which the tool makes anew on its next run. */
	public IStatus performRemoveDataBase() {
		try {
			if (folder != null) {
				Files.deleteIfExists(folder.resolve(DATABASE_FILE));
			}
			return Status.OK_STATUS;
		} catch (IOException e) {
			return new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e);
		}
	}
}
