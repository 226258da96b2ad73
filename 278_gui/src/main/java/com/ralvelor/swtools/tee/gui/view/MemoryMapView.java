/*
 * Eclipse view that hosts a MemoryMapGui fed by a security peripheral memory map provider built
 * from the controller's current profile. Controller events of type 1 queue a full refresh that
 * builds a new provider, while type 2 only updates the folder with the existing one. When the view
 * is shown, the lowest pending type decides which of the two runs.
 */
package com.ralvelor.swtools.tee.gui.view;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.memorymap.internal.ISecurityPeripheralMemoryMapProvider;
import com.ralvelor.swtools.tee.gui.memorymap.internal.MemoryMapGui;
import com.ralvelor.swtools.tee.gui.memorymap.internal.SecurityPeripheralMemoryMapProviderFactory;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.view.RefreshableToolView;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class MemoryMapView extends RefreshableToolView<Integer> {

	public static final String ID = "com.ralvelor.swtools.tee.gui.view.memoryMapView";

	@Nullable
	protected MemoryMapGui gui;

	/**
	 * Held in fields so that the same instances are added to the controller and registered with
	 * the view.
	 */
	private IEventListener modelSettingChangeListener = e -> askForRefresh(2);
	private IEventListener modelChangeListener = e -> askForRefresh(1);

	@Override
	public void createPartControl(@Nullable Composite parentComposite) {
		if (parentComposite == null) {
			return;
		}
		
		super.createPartControl(parentComposite);
		Composite mainComposite = createDefaultComposite(parentComposite);
		mainComposite.setLayout(new FillLayout());
		
		SWTFactoryProxy.INSTANCE.setTestId(mainComposite, "com.ralvelor.swtools.tee.MemoryMapContent");

		this.gui = new MemoryMapGui(mainComposite, getProvider());
		
		TeeController controller = TeeController.getInstance();
		controller.addListener(2, modelSettingChangeListener);
		controller.addListener(1, modelChangeListener);

		addRegisteredListener(modelSettingChangeListener, controller);
		addRegisteredListener(modelChangeListener, controller);
		
		// Replaces the provider just passed to the constructor with a newly built one, then
		// updates the folder.
		refresh();
	}

	void refresh() {
	    MemoryMapGui guiLoc = this.gui;
		if (guiLoc != null) {
			updateProvider(guiLoc);
			guiLoc.updateFolder();
		}
	}
	
	void softRefresh() {
	    MemoryMapGui guiLoc = this.gui;
		if (guiLoc != null) {
			guiLoc.updateFolder();
		}
	}

	private static ISecurityPeripheralMemoryMapProvider getProvider() {
		return SecurityPeripheralMemoryMapProviderFactory.create(TeeController.getInstance().getProfile());
	}

	private static void updateProvider(MemoryMapGui gui) {
		gui.setSecurityPeripheralMemoryMapProvider(getProvider());
	}

	@Override
	protected void refreshWhenShown(Set<Integer> events) {
	    
		// For events {1, 2} the minimum is 1, so the full refresh runs and its folder update also
		// covers the setting change; an empty set makes Collections.min throw
		// NoSuchElementException.
		Integer eventToHandle = Collections.min(events);
		
		switch (eventToHandle) {
			case 2:
				softRefresh();
				break;
			default:
				refresh();
				break;
		}
	}

	@Override
	protected String getViewId() {
		return ID;
	}

}
