/*
 * Builds a dynamic menu of views that belong to the active perspective. The nested contribution
 * collects extension configuration elements when it is constructed. On each fill it keeps the
 * elements whose perspective attribute matches the active perspective id, instantiates their
 * layout class and asks it for view IDs, resolving each ID to a view descriptor. Each resolved
 * view becomes a push item with its icon and selection and dispose listeners; outside RAP a
 * separator and a reset item follow. logAnalytics records a show-view user action under the shared
 * configuration's UUID.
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
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.views.IViewDescriptor;

/**
 * Dynamically shows a list of tool-specific Views
 */
public class ShowViews extends CompoundContributionItem
{
	static class ViewsContribution extends ContributionItem
	{
		@NonNull
		private static final String EXTENSION_POINT = "com.ralvelor.swtools.view.definedViewsProviders";
		@NonNull
		protected static final String ATTR_PERSPECTIVE = "perspective";
		@NonNull
		private static final String ATTR_LAYOUT = "perspective_layout";
		@NonNull
		private static final Logger LOGGER = LogManager.getLogger(ViewsContribution.class);
		
		/**
		 * Filled once in the constructor; getViews filters it again against the active perspective
		 * on every call.
		 */
		@NonNull
		private final Collection<@NonNull IConfigurationElement> extensionConfigs = new ArrayList<>();

        public ViewsContribution ()
        {
        	extensionConfigs.addAll(ExtensionUtils.getAllConfigurationElements(EXTENSION_POINT));
        	// Only checked when assertions are enabled; otherwise an empty list just yields no
        	// view items.
        	assert !extensionConfigs.isEmpty() : "Extension point does not exist:" + EXTENSION_POINT;
    	}
		
		private @NonNull List<@NonNull IViewDescriptor> getViews ()
		{
			List<@NonNull IViewDescriptor> views = new ArrayList<>();
			for (IConfigurationElement configElement: extensionConfigs)
			{
				final String perspective = UtilsText.safeString(configElement.getAttribute(ATTR_PERSPECTIVE));
				// Filter those elements with perspective of the current one
				if (Objects.equals(perspective, PerspectivesHelper.getActivePerspectiveId()))
				{
					try	{
						// Creates a new instance of the class named by the layout attribute each
						// time, so every fill re-instantiates the providers.
						Object executableExtension = configElement.createExecutableExtension(ATTR_LAYOUT);
						
						if (executableExtension instanceof ToolsBasePerspective )
						{
							ToolsBasePerspective provider = (ToolsBasePerspective) executableExtension;
							for (String viewID : provider.getDefinedViewIDs())
							{
								IViewDescriptor view = PerspectivesHelper.findView(viewID);
								
								// IDs with no registered view are logged and skipped, so the list
								// keeps configuration order, then provider order, minus unknown
								// IDs.
								if (view != null) {
									views.add(view);
								} else {
									LOGGER.log(Level.SEVERE, new StringBuilder("Not existing view: ").append(viewID).toString()); 
								}           
							}
						} else {
							LOGGER.log(Level.SEVERE, new StringBuilder("The ")
									.append(configElement.getAttribute(ATTR_LAYOUT))
									.append(" is not an instance of ")
									.append(ToolsBasePerspective.class.getCanonicalName()).toString()); 
						}
					} catch (CoreException e) {
						LOGGER.log(Level.SEVERE, new StringBuilder("Cannot create executable instance of ")
								.append(configElement.getAttribute(ATTR_LAYOUT)).toString(), e);
					}
				}
			}
			return views;
		}

		@Override
		public void fill (Menu mainMenu, int index)
		{
			assert mainMenu != null;
			
			for (IViewDescriptor view : getViews())
			{
				// Each menu item gets its own image, which is handed to ViewDisposeListener
				// together with this contribution.
				Image image = view.getImageDescriptor().createImage();
				
                // index++ places the items one after another from the given slot: starting at 3
                // with two views, they go to 3 and 4, the separator to 5 and reset to 6.
                MenuItem menuItemView = new MenuItem(mainMenu,SWT.PUSH,index++);
                menuItemView.setText(view.getLabel());
    			menuItemView.setImage (image);
                menuItemView.addSelectionListener(new ViewSelectionListener(this, view));
                menuItemView.addDisposeListener(new ViewDisposeListener(this, image));
			}
			// Under RAP neither the separator nor the reset item is added.
			if (!Rap.isActive())
			{
				// Separates each View from Reset Views
				if (mainMenu.getItemCount() != 0)
				{
					// getItemCount counts the whole menu, so the separator also appears when other
					// contributions already added items and no views were found.
					MenuItem menuItemSeparator = new MenuItem(mainMenu,SWT.SEPARATOR,index++);
					menuItemSeparator.setEnabled(true);
				}
				// Adds a new option "Reset Views" which resets to default views
				MenuItem menuItemReset = new MenuItem(mainMenu,SWT.PUSH,index++);
				menuItemReset.setText(Messages.get().ShowViews_resetViews);
			    menuItemReset.addSelectionListener(new ResetViewsListener(this));
			}
		}
	}
	
	
	/**
	 * Logs analytics information
	 * @param viewID View ID
	 */
	protected static void logAnalytics(@NonNull String viewID)
	{
		// The shared configuration singleton supplies the UUID that tags the analytics event.
		ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		SWToolsPlatform.getAnalytics().logUserAction(configuration.getUUID(), "command", "showview", viewID);
	}

    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.actions.CompoundContributionItem#getContributionItems()
     */
    @Override
    protected IContributionItem[] getContributionItems ()
    {
        // A fresh contribution per call, so the extension elements are collected again each time
        // the menu is rebuilt.
        return new IContributionItem[] {new ViewsContribution()};
    }

}
