/*
 * At early workbench startup, refreshes a scheduler built from the modular preference page's
 * store. On each run, the scheduler's callback first checks for new packs and checks for updates
 * only when that check returns false. A static getter exposes the same scheduler to other code.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui;

import com.ralvelor.s32ds.rcp.modular.installer.core.schedulers.MIScheduler;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.popup.MINewNotificationServiceImpl;
import com.ralvelor.s32ds.rcp.modular.installer.ui.popup.MIUpdateNotificationServiceImpl;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IStartup;

public class MIPopupSchluderInstance implements IStartup{
	
	/**
	 * Both notification services are fetched once, when the class loads, and are shared by every
	 * scheduler callback.
	 */
	private static MINewNotificationServiceImpl newNotificationServiceImpl = MINewNotificationServiceImpl.getInstance(); 	
	private static MIUpdateNotificationServiceImpl updateNotificationServiceImpl = MIUpdateNotificationServiceImpl.getInstance();
	
	private static final MIScheduler SCHEDULER = new MIScheduler(
			ModularInstallerUIActivator.getInstance().getPreferenceStoreForModularPreferencePage()) {
				
		@Override
		protected void callback(IProgressMonitor monitor) {
			// If checkNewPacks returns true, the update check is skipped for this run.
			if(!newNotificationServiceImpl.checkNewPacks(monitor)) {
				updateNotificationServiceImpl.checkUpdate(monitor);
			}
		}
	};
	
	@Override
	public void earlyStartup() {
		// Rereads the scheduling preferences so the scheduler follows the current settings.
		SCHEDULER.refreshModularInstallerPreference();
	}
	
	public static MIScheduler getMIPopupScheduler() {
		return SCHEDULER;
	}

}
