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
 * Manager of the toolbar content providers contributed for perspectives through extension points.
 * 
 */
@SuppressWarnings({
    "static-method",
    "boxing" })
public class FunctionsToolBarManager {

    /**
     * {@code Perspective} attribute to store perspective id in toolbar_content_provider extension point
     */
    @NonNull
    private static final String PERSPECTIVE = "perspective"; //$NON-NLS-1$
    /**
     * {@code implementation} attribute to store <b>IToolbarContentProvider</b> implementation in
     * toolbar_content_provider extension point
     */
    @NonNull
    private static final String IMPLEMENTATION = "implementation"; //$NON-NLS-1$
    /**
     * {@code toolbar_content_provider} attribute to store <b>IToolbarContentProvider</b> implementation in
     * toolbar_content_provider extension point
     */
    @NonNull
    private static final String CONTENT_PROVIDER = "toolbar_content_provider"; //$NON-NLS-1$
    /**
     * The unique identifier for toolbar_content_provider extension point
     */
    @NonNull
    private static final String SCHEMA_ID = "com.ralvelor.swtools.ui.contentProviders"; //$NON-NLS-1$
    @NonNull
    protected static final Logger LOGGER = LogManager.getLogger(FunctionsToolBarManager.class);

    /**
     * Toolbar content providers from extension points, keyed by perspective id
     */
    @NonNull
    Map<String, IToolbarContentProvider> toolBarProviderExtensions = parseToolBarProviderExtensions();

    /**
     * Shared instance of the {@link FunctionsToolBarManager}
     */
    public static @NonNull FunctionsToolBarManager getInstance() {
        // On failure the fallback instance is not shared: each failing call builds a new manager
        // and parses the extensions again.
        FunctionsToolBarManager result = null;
        try {
            result = (FunctionsToolBarManager) SWTFactoryProxy.INSTANCE.getSingletonInstance(FunctionsToolBarManager.class);
        } catch (InstantiationException | IllegalAccessException e) {
            LOGGER.log(Level.SEVERE,
                "Can't create singleton instance of the FunctionsToolBarManager class. New class will be created", e);
            result = new FunctionsToolBarManager();
        }
        return result;
    }

    /**
     * FunctionsToolBarManager constructor
     */
    public FunctionsToolBarManager() {
        // Field initializers run before the constructor body, so the map is already filled here.
        // Each provider's function manager gets its own bar manager.
        for (Map.Entry<String, IToolbarContentProvider> toolBarProvider : toolBarProviderExtensions.entrySet()) {
            toolBarProvider.getValue().getFunctionManager().setUpdateManager(new IFunctionBarManager() {

                @Override
                public void updateFunctionBar() {
                    // With no active perspective, no event is sent. The originator is this
                    // anonymous object, never a combo, so FunctionsToolbarContribution's listener
                    // always refreshes on it.
                    if (PerspectivesHelper.getActivePerspective() != null) {
                        SharedController.getInstance()
                            .handleEvent(new ToolEvent.Builder(1).setOriginator(this).build());
                    }

                }
            });
        }
    }

    public @Nullable IToolbarContentProvider getContentProvider() {
        // Returns null when no perspective is active or when no provider was contributed for the
        // active one.
        IPerspectiveDescriptor activePerspective = PerspectivesHelper.getActivePerspective();
        if (activePerspective != null) {
            return getContentProvider(activePerspective.getId());
        }

        return null;
    }

    /**
     * @param perspectiveID
     *            ID of the perspective which {@link IToolbarContentProvider} should be returned
     * @return {@link IToolbarContentProvider} for perspective with perspectiveID
     */
    public @Nullable IToolbarContentProvider getContentProvider(@Nullable String perspectiveID) {
        // Ids without a contribution give null; callers must check.
        return toolBarProviderExtensions.get(perspectiveID);
    }

    /**
     * parse the {@code toolbar_content_provider} contributions into a map of the perspective id
     * and the {@link IToolbarContentProvider} implementation
     * 
     * @return Map between perspective id and {@link IToolbarContentProvider} implementation that will hold all the
     *         contribution tool functions
     */
    private static @NonNull Map<String, IToolbarContentProvider> parseToolBarProviderExtensions() {

        // parse the "IToolbarContentProvider" contributions from extension points and return the map of
        // tool functions providers
        ExecutableExtensionProvider provider =
            new ExecutableExtensionProvider(SCHEMA_ID, CONTENT_PROVIDER, IMPLEMENTATION, null, null, null);

        // Keys are the values of the "perspective" attribute of each contribution.
        return provider.getExtensionsMap(PERSPECTIVE);
    }
}
