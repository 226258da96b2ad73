/*
 * Writes one line per installed pack into a .s32dsproduct file under the Eclipse home directory.
 * Each line holds the pack's name and version, plus a build id taken from its p2 feature version
 * when one is present. Failures in I/O or variable substitution are logged and end the write.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window;

import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Collection;

import lombok.SneakyThrows;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.equinox.p2.metadata.Version;

public class InstallationInfoWriter {
	
	private static final String S32DS_INSTALETION_INFO = ".s32dsproduct";

	private InstallationInfoWriter() {
	
	}
	
	/**
	 * SneakyThrows lets checked exceptions from the body leave without a throws clause.
	 */
	@SneakyThrows
	public static void storePackInstallationDetailsInFile(IProgressMonitor iProgressMonitor) {
		
		// This first query reports progress to the caller's monitor; its result is not used, and
		// the list below comes from a second query.
		ModularInstallerUIActivator.getInstance().getModularService().getInstalledUnit(iProgressMonitor);
		
		final Collection<ModularPack> list = ModularInstallerUIActivator.getInstance().getModularService().getInstalledUnit(new NullProgressMonitor());
		
		// A null or empty list leaves any existing file unchanged.
		if (list == null || list.isEmpty()) {
			return;
		}
		final StringBuilder builder = new StringBuilder();
		for (final ModularPack iter : list) {
			appendInfoString(builder, iter);

		}

		final IStringVariableManager stringVariableManager = VariablesPlugin.getDefault().getStringVariableManager();

		try {
			// The string variable manager resolves ${eclipse_home}. A failure there throws
			// CoreException, which is caught at the end.
			final File fnew = Paths
					.get(stringVariableManager.performStringSubstitution("${eclipse_home}"), File.separator + S32DS_INSTALETION_INFO)
					.toFile();
			if(!fnew.exists()) {
				try {
					fnew.createNewFile();
				} catch (IOException e) {
					ModularInstallerUIActivator.getInstance().logError(e.getMessage());
					return;
				}
			}
			
			// false opens the writer in overwrite mode, so the file holds only this run's list.
			try(final FileWriter fw = new FileWriter(fnew, false)) {
				fw.write(builder.toString());
				fw.flush();
			} catch (IOException e) {
				ModularInstallerUIActivator.getInstance().logError(e.getMessage());
				return;
			}
		} catch (CoreException e) {
			ModularInstallerUIActivator.getInstance().logError(e.getMessage());
			return;
		}

	}

	private static void appendInfoString(final StringBuilder builder, final ModularPack pack) {

		final Version parseVersion = Version.parseVersion(pack.getP2featureVersion());
		
		final int segmentCount = parseVersion.getSegmentCount();
		String packDescriptor;
		// The last version segment is used as the build id. With segments 1, 0, 0 and b42 the
		// index is 3, and b42 is bound as the third message argument. With one segment the index
		// is 0, and the line is just the name and version joined by a space.
		int segmentIndex = segmentCount - 1;
		if (segmentIndex> 0) {
			packDescriptor = MIMessages.bind(MIMessages.MICopyInfoDialog_InfoMessageWithBuildId,
					new String[]{pack.getName(), pack.getVersion(), parseVersion.getSegment(segmentIndex).toString()});
		} else {
			packDescriptor = String.join(" ", new String[]{pack.getName(), pack.getVersion()});
		}
		builder.append(packDescriptor);
		builder.append(System.lineSeparator());

	}

	
}
