/*
 * Fills the window menu with the views defined for the active perspective, followed by a reset
 * entry. getContributionItems builds a new ViewsContribution on every call, and its constructor
 * reads the extension elements. fill calls getViews, which creates the layout object of each
 * element whose perspective matches the active one and turns its view ids into descriptors.
 * Choosing an item shows that view or resets the perspective, then logs the action through
 * logAnalytics.
 */
package com.ralvelor.swtools.utils.view;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.ExtensionUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.views.IViewDescriptor;

/**
 * Contibution item that is added to the window menu
 * 
 * @see CompoundContributionItem
 * 
 */
public class ShowViews extends CompoundContributionItem {

	/**
	 * This inner class handles contribution content
	 * 
	 * 
	 */
	private static class ViewsContribution extends ContributionItem {
		/** the id of the extension point */
		@NonNull private static final String EXTENSION_POINT = "com.ralvelor.swtools.view.definedViewsProviders"; //$NON-NLS-1$

		/**
		 * Compared with the active perspective id to choose which elements contribute views.
		 */
		@NonNull protected static final String ATTR_PERSPECTIVE = "perspective"; //$NON-NLS-1$
		/**
		 * Names the class created as a ToolsBasePerspective; its defined view ids become the menu
		 * entries.
		 */
		@SuppressWarnings("null")
		@NonNull private static final String ATTR_LAYOUT = "perspective_layout"; //$NON-NLS-1$

		@NonNull private static final Logger LOGGER = LogManager.getLogger(ViewsContribution.class);

		@NonNull private final Collection<@NonNull IConfigurationElement> extensionConfigs = new ArrayList<>();

		public ViewsContribution() {
			super();
			// Elements are read once for each contribution instance; the assertion reports a
			// missing extension point only when assertions are enabled.
			extensionConfigs.addAll(ExtensionUtils.getAllConfigurationElements(EXTENSION_POINT));

			assert !extensionConfigs.isEmpty() : "Extension point does not exist:" + EXTENSION_POINT;
		}

		/**
		 * Gets the list of {@link IViewDescriptor} to display
		 * 
		 * @return the list of {@link IViewDescriptor} to display
		 */
		private @NonNull List<@NonNull IViewDescriptor> getViews() {
			List<@NonNull IViewDescriptor> views = new ArrayList<>();

			for (IConfigurationElement configElement : extensionConfigs) {
				String perspective = UtilsText.safeString(configElement.getAttribute(ATTR_PERSPECTIVE));

				// Every matching element adds its views in order, so two matching elements can
				// list the same view twice.
				if (Objects.equals(perspective, PerspectivesHelper.getActivePerspectiveId())) {
					try {
						// A new layout object is created on every getViews call, that is on every
						// fill.
						Object executableExtension = configElement.createExecutableExtension(ATTR_LAYOUT);
						if (executableExtension instanceof ToolsBasePerspective) {
							ToolsBasePerspective provider = (ToolsBasePerspective) executableExtension;
							for (String viewID : provider.getDefinedViewIDs()) {
								// Unknown view ids are logged and left out of the menu.
								IViewDescriptor view = PerspectivesHelper.findView(viewID);
								if (view != null) {
									views.add(view);
								} else {
									LOGGER.log(Level.SEVERE, "Not existing view: " + viewID); //$NON-NLS-1$
								}

							}

						} else {
							LOGGER.log(Level.SEVERE,
							        "The " + configElement.getAttribute(ATTR_LAYOUT) + " is not an instance of " + ToolsBasePerspective.class.getCanonicalName()); //$NON-NLS-1$
						}
					} catch (CoreException e) {
						LOGGER.log(Level.SEVERE,
						        "Cannot create executable instance of " + configElement.getAttribute(ATTR_LAYOUT), e); //$NON-NLS-1$
					}
				}
			}

			return views;
		}

		/** {@inheritDoc} */
		@Override
		public void fill(final Menu mainMenu, int index) {
			assert mainMenu != null;
			for (IViewDescriptor view : getViews()) {
				// A new image is created for each item and disposed together with that item by the
				// dispose listener below.
				final Image image = view.getImageDescriptor().createImage();

				// index is incremented so entries keep their order from the given position.
				// Example: index 3 with two views puts them at 3 and 4, the separator at 5 and the
				// reset entry at 6.
				final MenuItem menuItemView = new MenuItem(mainMenu, SWT.PUSH, index++);
				menuItemView.setText(view.getLabel());
				menuItemView.setImage(image);

				menuItemView.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						PerspectivesHelper.showView(UtilsText.safeString(view.getId()));
						logAnalytics(UtilsText.safeString(view.getId()));

					}

				});

				menuItemView.addDisposeListener(new DisposeListener() {

					@Override
					public void widgetDisposed(DisposeEvent e) {
						image.dispose();
					}
				});
			}

			// The separator and the reset entry are added only when Rap.isActive() is false.
			if (!Rap.isActive()) {
				// getItemCount counts every item in the menu, not only the ones added here, so the
				// separator appears whenever the menu already has entries.
				if (mainMenu.getItemCount() != 0) {
					MenuItem menuItemSeparator = new MenuItem(mainMenu, SWT.SEPARATOR, index++);
					menuItemSeparator.setEnabled(true);
				}

				MenuItem menuItemReset = new MenuItem(mainMenu, SWT.PUSH, index++);
				menuItemReset.setText(Messages.get().ShowViews_resetViews);
				menuItemReset.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						PerspectivesHelper.resetActivePerspective();
						logAnalytics("reset-perspective"); //$NON-NLS-1$
					}
				});
			}
		}

	}

	/**
	 * Logs a "command"/"showview" user action under the shared configuration UUID, with either a
	 * view id or "reset-perspective".
	 */
	protected static void logAnalytics(@NonNull String viewID) {
		ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		SWToolsPlatform.getAnalytics().logUserAction(configuration.getUUID(), "command", "showview", viewID); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected IContributionItem[] getContributionItems() {
		// A fresh instance on each call means the extension elements and the active perspective
		// are read again each time the menu is built.
		return new IContributionItem[] { new ViewsContribution() };
	}

}
