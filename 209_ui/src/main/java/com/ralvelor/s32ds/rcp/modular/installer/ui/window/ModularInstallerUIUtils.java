package com.ralvelor.s32ds.rcp.modular.installer.ui.window;

import com.ralvelor.s32ds.ext.rcp.datacollection.core.DataCollections;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;
import com.ralvelor.s32ds.rcp.modular.installer.core.utils.ModularInstallerUtils;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Runs the uninstall and reinstall of installed packs chosen in the modular installer, then
 * reports the outcome the same way as an installation: a restart prompt on success, an error
 * dialog otherwise.
 */
public final class ModularInstallerUIUtils {

	private static final String PLUGIN_ID = "com.ralvelor.s32ds.rcp.modular.installer.ui"; //$NON-NLS-1$
	private static final String ACTION_UNINSTALL = "Uninstall"; //$NON-NLS-1$
	private static final String ACTION_REINSTALL = "Reinstall"; //$NON-NLS-1$

	private ModularInstallerUIUtils() {
	}

	/**
	 * Uninstalls the given packs. A pack that another installed pack, which stays installed,
	 * names among its third-party ids is required, and then nothing is uninstalled.
	 */
	public static void runUninstallJob(IProgressMonitor monitor, Set<ModularPack> units,
			MIWizardDataProvider dataProvider) {
		final MultiStatus status = new MultiStatus(PLUGIN_ID, IStatus.OK, "", null); //$NON-NLS-1$

		Collection<String> requiredPacks = getRequiredPacksName(units, dataProvider.getModelObject());
		if (!requiredPacks.isEmpty()) {
			status.add(new Status(IStatus.ERROR, PLUGIN_ID, MIMessages.ModularInstallerUIUtils_CanNotUnistallRequiredPack
					+ ": " + String.join(",", requiredPacks))); //$NON-NLS-1$ //$NON-NLS-2$
			InstallationJob.showFinalDialog(status);
			return;
		}

		ModularInstallerUtils.unistallJob(units, dataProvider.getService(), status, monitor);
		InstallationJob.showFinalDialog(status);
		if (status.isOK()) {
			for (ModularPack pack : units) {
				DataCollections.sendEventCollectMIAction(ACTION_UNINSTALL, pack.getId(), pack.getName(), pack.getVersion());
			}
		}
	}

	/**
	 * Reinstalls the given packs: they are uninstalled and installed again by the modular
	 * installer service.
	 */
	public static void runReinstallJob(IProgressMonitor monitor, Set<ModularPack> units,
			MIWizardDataProvider dataProvider) {
		final MultiStatus status = new MultiStatus(PLUGIN_ID, IStatus.OK, "", null); //$NON-NLS-1$
		status.merge(dataProvider.getService().reinstall(units, monitor));
		InstallationJob.showFinalDialog(status);
		if (status.isOK()) {
			for (ModularPack pack : units) {
				DataCollections.sendEventCollectMIAction(ACTION_REINSTALL, pack.getId(), pack.getName(), pack.getVersion());
			}
		}
	}

	/**
	 * Logs the failure of a background run. A failed run, not an interruption, is also shown to
	 * the user with its cause, under title.
	 */
	public static void reportBackgroundFailure(Exception e, String title) {
		Throwable cause = e.getCause() != null ? e.getCause() : e;
		ModularInstallerUIActivator.getInstance().logError(String.valueOf(cause));
		if (e instanceof InvocationTargetException) {
			Display.getDefault().syncExec(() -> MessageDialog.openError(
					PlatformUI.getWorkbench().getModalDialogShellProvider().getShell(), title, String.valueOf(cause)));
		}
	}

	/**
	 * Names of the packs among units whose id is a third-party id of an installed pack that is
	 * not itself in units.
	 */
	private static Collection<String> getRequiredPacksName(Set<ModularPack> units,
			Collection<MIPackAgregator> modelObject) {
		Set<String> neededIds = modelObject.stream().map(MIPackAgregator::getInstalledPack)
				.filter(Objects::nonNull).filter(pack -> !units.contains(pack))
				.flatMap(pack -> pack.getThirdPartyIds().stream()).collect(Collectors.toSet());
		return units.stream().filter(pack -> neededIds.contains(pack.getId())).map(ModularPack::getName)
				.collect(Collectors.toList());
	}
}
