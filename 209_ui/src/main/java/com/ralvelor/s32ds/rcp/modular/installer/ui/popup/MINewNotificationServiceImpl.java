/*
 * Singleton that finds whether any pack suitable for the running product is not yet installed and,
 * if so, shows a popup offering to open the installer. checkNewPacks fetches the service, records
 * the check time, then compares the ids of installed units with the ids of suitable packs from all
 * available repositories. The popup is built asynchronously on the display thread and kept for
 * later checks; clicking its content runs the open-installer command through the workbench handler
 * service, which is looked up on the calling thread after the popup job is queued.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.popup;

import com.ralvelor.s32ds.rcp.modular.ModularInstallerService;
import com.ralvelor.s32ds.rcp.modular.ModularObject;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIPopupSchluderInstance;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.MIWindowDialog;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIGridDataFactory;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizardUtil;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularInstallerActivator;

import java.net.URI;
import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.services.IDisposable;

public class MINewNotificationServiceImpl implements IDisposable {

	/**
	 * Created lazily by getInstance, which is synchronized so concurrent first calls still share
	 * one object.
	 */
	private static MINewNotificationServiceImpl instance = null;

	/**
	 * Command executed when the popup content is clicked.
	 */
	private static final String OPEN_INSTALLER_COMMAND_ID = "com.ralvelor.s32ds.cle.modular.installer.open.command";

	private ModularInstallerService modularService;

	private IHandlerService handlerService;

	/**
	 * Built on the first positive check and reused afterwards.
	 */
	private MIPopupDialog miPopupDialog;

	private MINewNotificationServiceImpl() {

	}

	public static synchronized MINewNotificationServiceImpl getInstance() {
		if (instance == null) {
			instance = new MINewNotificationServiceImpl();
		}
		return instance;
	}

	@Override
	public void dispose() {

	}

	/**
	 * Returns true only when a suitable pack is missing and the popup job is queued; returns false
	 * when there is no service or everything suitable is installed.
	 */
	public boolean checkNewPacks(IProgressMonitor monitor) {
		this.modularService = ModularInstallerActivator.getInstance().getModularInstallerService();
		if (modularService == null) {
			return false;
		}
		// The check time is stored before comparing, so it is recorded even when nothing new is
		// found.
		storedCheckTime();

		// Example: installed {a, b} and suitable {a, c} leaves c missing, so the popup is shown;
		// an empty suitable set always counts as covered.
		if (!getStoredPacksId(monitor).containsAll(getSutableAvaliablePacksId(monitor))) {
			newPacksIsPresent();
			return true;
		}

		return false;
	}

	/**
	 * Duplicate ids among installed units collapse into one entry.
	 */
	private Set<String> getStoredPacksId(IProgressMonitor progressMonitor) {
		return modularService.getInstalledUnit(progressMonitor).stream().map(ModularObject::getId)
				.collect(Collectors.toSet());
	}

	private void newPacksIsPresent() {

		// Widgets must be created on the display thread; asyncExec queues the work there and this
		// method returns before the popup exists.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {

				if (miPopupDialog == null) {
					miPopupDialog = new MIPopupDialog(getWorkbenchWindowShell(),
							MIMessages.MINewNotificationServiceImpl_DialogTitle,
							MIMessages.MINewNotificationServiceImpl_DialogInfo) {

						@Override
						void executeCommand() {
							// With no handler service found, a click only closes the popup.
							try {
								if (handlerService != null)
									handlerService.executeCommand(OPEN_INSTALLER_COMMAND_ID, null);
							} catch (ExecutionException | NotDefinedException | NotEnabledException
									| NotHandledException e) {
								ModularInstallerUIActivator.getInstance().logError(e.getMessage());
							}
						}

						@Override
						void createDialog(Composite dialogArea, final String dialogInfo) {
							CLabel lblImage = new CLabel(dialogArea, SWT.NONE);
							// Both labels use the dialog's click listener, so clicking the image
							// or the text closes the popup and runs the command.
							lblImage.setImage(ModularInstallerUIActivator.getInstance().getImage("icon_update.png"));
							lblImage.setLayoutData(MIGridDataFactory.createPackItemImgDataSingle());
							lblImage.setBackground(MIWizardUtil.CLR_BG_ITEM);
							lblImage.addMouseListener(clickListener);

							CLabel lblName = new CLabel(dialogArea, SWT.NONE);
							lblName.setLayoutData(MIGridDataFactory.createVerticalData());
							lblName.setBackground(MIWizardUtil.CLR_BG_ITEM);
							lblName.setText(MIMessages.MINewNotificationServiceImpl_DialogInfo);
							lblName.addMouseListener(clickListener);

						}
					};
				}
				// MIPopupDialog.close calls its close listener without a null check, so one must
				// be set before the popup can close; this one does nothing.
				miPopupDialog.addCloseListener(new Listener() {

					@Override
					public void handleEvent(Event event) {
						// Nothing to do here
					}
				});
				// Nothing is shown while the installer window is open, and an already open popup
				// is not opened again.
				if (!MIWindowDialog.isOpen()) {
					if (miPopupDialog != null && !miPopupDialog.isOpen())
						miPopupDialog.open();
				}

			}

			private Shell getWorkbenchWindowShell() {
				IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				// Null when there is no active workbench window; the popup then places itself
				// against the display bounds.
				return activeWindow != null ? activeWindow.getShell() : null;
			}
		});

		// Runs on the calling thread right after queueing, so the service is usually set before
		// any click can happen.
		if (this.handlerService == null)
			this.handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
	}

	/**
	 * Collects packs from every available repository, keeps those suitable for the product name
	 * and version, and returns their ids.
	 */
	private Set<String> getSutableAvaliablePacksId(IProgressMonitor monitor) {

		Collection<URI> allAvailableRepository = this.modularService.getAllAvailableRepository();

		String platformName = ModularInstallerUIActivator.getInstance().getProductName();
		String platformVersion = ModularInstallerUIActivator.getInstance().getProductVersion();

		return modularService.getPacksFromRepository(allAvailableRepository, monitor).stream()
				.filter(pack -> pack.isSuitablePackage(platformName, platformVersion)).map(ModularObject::getId)
				.collect(Collectors.toSet());
	}

	/**
	 * Writes the time into the modular preference page's store through the popup scheduler.
	 */
	private void storedCheckTime() {
		MIPopupSchluderInstance.getMIPopupScheduler().storeLastUpdateTime(
				ModularInstallerUIActivator.getInstance().getPreferenceStoreForModularPreferencePage());
	}
}
