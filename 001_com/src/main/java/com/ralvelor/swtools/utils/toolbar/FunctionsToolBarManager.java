package com.ralvelor.swtools.utils.toolbar;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.utils.controller.shared.SharedController;
import com.ralvelor.swtools.utils.events.ToolEvent;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.ui.IPerspectiveDescriptor;

/**
 * Maps perspective ids to toolbar content providers that are read from extension registrations.
 * One shared instance is normally obtained through getInstance.
 */
public class FunctionsToolBarManager
{   
    /** Stores the toolbar content providers mapped to perspective ids. */
    @NonNull
    Map<String, IToolbarContentProvider> toolBarProviderExtensions = parseToolBarProviderExtensions();
    /** Stores the logger for the current class. */
    @NonNull
    protected static final Logger LOGGER = LogManager.getLogger(FunctionsToolBarManager.class);
    /** Stores the constant string of the perspective extension key. */
    @NonNull
    private static final String PERSPECTIVE = "perspective"; //$NON-NLS-1$
    /** Stores the constant string of the implementation extension key. */
    @NonNull
    private static final String IMPLEMENTATION = "implementation"; //$NON-NLS-1$
    /**
     * These are the extension element name and the registry schema id used to find the toolbar
     * content providers.
     */
    @NonNull
    private static final String CONTENT_PROVIDER = "toolbar_content_provider"; //$NON-NLS-1$
    @NonNull
    private static final String SCHEMA_ID = "com.ralvelor.swtools.ui.contentProviders"; //$NON-NLS-1$

    public static @NonNull
    FunctionsToolBarManager getInstance()
    {
        FunctionsToolBarManager result;

        try
        {
            // If the singleton cannot be created, a fresh instance is returned that is not
            // remembered. It parses the extensions again.
            result = SWTFactoryProxy.INSTANCE
                .getSingletonInstance(FunctionsToolBarManager.class);
        }
        catch (InstantiationException | IllegalAccessException e)
        {
            LOGGER
                .log(
                        Level.SEVERE,
                        "Can't create singleton instance of the FunctionsToolBarManager class. New class will be created", //$NON-NLS-1$
                        e);
            result = new FunctionsToolBarManager();
        }

        return result;
    }

    /**
     * Default constructor.
     */
    public FunctionsToolBarManager()
    {
        // Loop through all registered IToolBarProviders
        for (Map.Entry<String, IToolbarContentProvider> toolBarProvider : toolBarProviderExtensions
            .entrySet())
        {
            // Give the update manager to the function manager
            toolBarProvider.getValue().getFunctionManager().setUpdateManager(new IFunctionBarManager()
            {

                @Override
                public void updateFunctionBar()
                {
                    // Without an active perspective nothing is fired. The originator is this bar
                    // manager rather than the combo, so the toolbar contribution's listener does
                    // rebuild.
                    if(PerspectivesHelper.getActivePerspective() != null)
                    {
                        // Fire an event, that the toolbar has to modify the functions-combobox
                        // content
                        SharedController.getInstance().handleEvent(
                                new ToolEvent.Builder(1)
                                        .setOriginator(this).build());
                    }
                }
            });
        }
    }
    
    /**
     * The getter for the current {@link IToolbarContentProvider}.
     * @return Returns the {@link IToolbarContentProvider}.
     */
    public @Nullable
    IToolbarContentProvider getContentProvider()
    {
        final IPerspectiveDescriptor activePerspective = PerspectivesHelper.getActivePerspective(); 
        if (activePerspective != null)
        {
            // Providers are keyed by perspective id, so switching perspective switches the
            // provider.
            return getContentProvider(activePerspective.getId());
        }
        return null;
    }

    /**
     * The getter for the {@link IToolbarContentProvider} of a perspective.
     * 
     * @param contentProviderId
     *            The id of the perspective.
     * @return Returns the related {@link IToolbarContentProvider}.
     */
    public @Nullable
    IToolbarContentProvider getContentProvider(@Nullable final String contentProviderId)
    {
        // Yields null when no provider is registered for the id.
        return toolBarProviderExtensions.get(contentProviderId);
    }

    /**
     * Parses the toolbar content provider extensions.
     *
     * @return the toolbar content providers mapped to perspective ids.
     */
    private static @NonNull
    Map<String, IToolbarContentProvider> parseToolBarProviderExtensions()
    {

        // Extensions are keyed by their perspective attribute. This runs as a field initializer,
        // so the map is filled before the constructor body iterates it.
        return new ExecutableExtensionProvider(SCHEMA_ID,
        		CONTENT_PROVIDER,IMPLEMENTATION,
                null, null, null).getExtensionsMap(PERSPECTIVE);
    }
}
