package com.ralvelor.swtools.ddr.swt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.ddr.Messages;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.periphs.model.config.ComponentInstanceConfig;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.utils.events.ToolEvent;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * This class creates the context menu for the device controllers table.
 * 
 */
public class DDRMenuCreator {
	/** logger for this class. */
	private static final Logger LOGGER = LogManager.getLogger(DDRMenuCreator.class);
	
	/** The component delegate for this menu. */
	private IComponentDelegate delegate;
	
	/**
	 * Methods which must be implemented by the users of the menu creator.
	 */
	public interface IComponentDelegate {

		/**
		 * Returns the component that is currently selected in the table.
		 * 
		 * @return the selected component
		 */
		String getSelection();

		/**
		 * Deletes the selected component.
		 * 
		 * @param selection
		 *            the selected component as name-string
		 */
		void delete(String selection);
	}
	
	/**
	 * Create a new DDRMenuCreator.
	 * @param iComponentDelegate the delegate for this menu.
	 */
	public DDRMenuCreator(IComponentDelegate iComponentDelegate) {
		// The delegate supplies the selected name and performs the deletion.
		delegate = iComponentDelegate;
	}
	
	/**
	 * Create a new Menu for a given TreeView
	 * 
	 * @param viewer
	 *            the viewer we create the menu for
	 * @param viewSite
	 *            the site of the view containing the viewer
	 */
	public void create(Viewer viewer, IViewSite viewSite) {

		MenuManager menuMgr = new MenuManager();
		// The menu is emptied before every show, so the listener adds both actions again each time
		// without duplicates.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(@Nullable IMenuManager manager) {
				if (manager != null) {
					manager.add(ActionAnalyticsBuilder.action(() -> {
						// Deletes whatever the delegate reports as selected at the moment the
						// action runs, not when the menu opened.
						delegate.delete(delegate.getSelection());
					}).id("com.ralvelor.swtools.ddr.removeComponent") //$NON-NLS-1$
							.text(Messages.MenuItem_RemoveComponent).enabled(true)
							.build());

					manager.add(ActionAnalyticsBuilder.action(() -> {
						// The selected name must be a key of the available components. Otherwise
						// Objects.requireNonNull throws a NullPointerException and nothing below
						// runs.
						final DDRController controller = DDRController.getInstance();

						// Set the current component
						CollectionsUtils.Pair<@NonNull String, @NonNull ComponentInstanceConfig> newCurrentComponent = new CollectionsUtils.Pair<>(
								delegate.getSelection(),
								Objects.requireNonNull(controller.getDataModel().getAvailableComponents()
										.get(delegate.getSelection())));

						// Added only when absent, so reopening a component keeps its existing
						// entry in the component manager.
						if (!controller.getDataModel().getDdrComponentManager().getComponents()
								.containsKey(newCurrentComponent.getFirst())) {
							controller.getDataModel().getDdrComponentManager().add(newCurrentComponent.getFirst(),
									newCurrentComponent.getSecond());
						}

						// Set before the view is shown and the event fired, so listeners already
						// see the new current component.
						controller.getDataModel().setCurrentComponent(newCurrentComponent);

						// next, open the configuration tree view
						try {
							// If the view cannot be created, PartInitException skips the event
							// below and only logs the message.
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
									.showView("com.ralvelor.swtools.ddr.views.ConfigurationTreeView"); //$NON-NLS-1$

							// Fired with this action as the originator, after the view has been
							// opened or activated.
							DDRController.getInstance()
									.fireListeners(new ToolEvent.Builder(DDRController.VIEW_REOPENED)
											.setOriginator(this).build());
						} catch (PartInitException e) {
							getLogger().log(Level.SEVERE, e.getMessage());
						}

					}).id("com.ralvelor.swtools.ddr.openComponentsView") //$NON-NLS-1$
							.text(Messages.MenuItem_OpenView).enabled(true)
							.build());
				}
			}
		});

		// Attaches the menu to the viewer's control and registers it with the site, so other
		// contributions can extend it.
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		viewSite.registerContextMenu(menuMgr, viewer);
	}

	/**
	 * @return the logger
	 */
	public static Logger getLogger() {
		return LOGGER;
	}
	
	/**
	 * Get the delegate for this menu.
	 * @return IComponentDelegate returns the delegate for this menu
	 */
	public IComponentDelegate getDelegate() {
		return delegate;
	}
}
