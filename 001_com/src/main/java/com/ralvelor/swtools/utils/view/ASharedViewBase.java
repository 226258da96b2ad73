/*
 * Builds a view whose content comes from providers contributed per perspective through an
 * extension point, so one view can show the same data under different perspectives.
 * createPartControl reads every contribution that isProviderAccepted allows. For each, it creates
 * an optional refresh manager handler and the content provider, and stores them keyed by
 * perspective id. The active perspective id then selects the provider, configuration element and
 * handler. All refresh requests go through askForRefresh, which runs on the UI thread and acts
 * only for the active perspective's handler; while the view is hidden the refresh is deferred
 * until a part becomes visible.
 */
package com.ralvelor.swtools.utils.view;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.views.PartListener2Adapter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.runtime.ExtensionUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;

/**
 * Base class for views that need same content across different perspectives, but layout is different
 * 
 *
 */
public abstract class ASharedViewBase extends ToolView {

	/**
	 * Extension point whose configuration elements createPartControl reads to find providers and
	 * handlers.
	 */
	@NonNull public static final String EXTENSION_POINT = "com.ralvelor.swtools.ui.contentProviders"; //$NON-NLS-1$
	@NonNull protected static final String ATTR_VIEW_ID = "view_id"; //$NON-NLS-1$
	@NonNull protected static final String ATTR_PERSPECTIVE = "perspective"; //$NON-NLS-1$
	@SuppressWarnings("null")
	@NonNull protected static final String ATTR_IMPL = "implementation"; //$NON-NLS-1$
	@NonNull protected static final String ATTR_REFRESH_MGR_HANDLER = "refresh_manager_handler"; //$NON-NLS-1$

	/** Map of providers and their refresh managers among perspectives */
	@NonNull protected final Map<@NonNull String, ProviderManagerWrapper> providers = new HashMap<>();

	/** ISharedConfigurationListener instance for share configuration listening */
	@NonNull protected final ISharedConfigurationListener sharedConfigListener;

	/**
	 * Holds every handler created in createPartControl, whatever its perspective; askForRefresh
	 * ignores handlers not in this list, and dispose disposes and empties it.
	 */
	@NonNull protected List<@NonNull IViewRefreshManagerHandler> viewRefreshManagerHandlers = new ArrayList<>();

	/**  IPerspectiveListener for perspective listening */
	@NonNull protected final IPerspectiveListener perspectiveListener;
	/** The window the perspective listener is added to, known once the part control is created. */
	@Nullable private IWorkbenchWindow perspectiveWindow;

	/** Listener to part (view) */
	@Nullable protected IPartListener2 partListener;

	/* workbench's display */
	@Nullable Display display;

	/**
	 * Set when a refresh was asked for while the view was hidden; the part listener consumes it on
	 * the next partVisible.
	 */
	protected boolean refreshRequired = false;

	/**
	 * Receives the element name of each contribution; returning false skips that contribution
	 * entirely.
	 */
	protected abstract boolean isProviderAccepted(@Nullable String viewId);

	/**
	 * Default constructor
	 */
	public ASharedViewBase() {
		super();

		// Any content change is handled as a reload with reason UNKNOWN, so both callbacks follow
		// the same path.
		sharedConfigListener = new SharedConfigurationAdapter() {

			/**
			 * This method is called when content of the configuration changed
			 * 
			 */
			@Override
			public void configurationChanged(@NonNull ISharedConfiguration sharedConfiguration, @NonNull IConfigChangeContext changeContext) {
				configurationReloaded(sharedConfiguration, ConfigChangeReason.UNKNOWN);
			}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void configurationReloaded(@NonNull ISharedConfiguration sharedConfig, @NonNull ConfigChangeReason reason) {
				UIJobHelper.runNowOrInJob(() -> {
					// Refreshes here only when the active perspective has no handler; a
					// perspective with a handler refreshes through that handler's own refresh
					// manager instead.
					if (display != null && !display.isDisposed() && getHandlerForCurrentPerspective() == null) {
						askForRefresh();
					}
				}, "Asking for refresh", display);
			}

		};


		// Switching perspective refreshes on behalf of the handler of the newly active
		// perspective.
		perspectiveListener = new PerspectiveAdapter() {

			@Override
			public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
				askForRefresh();
			}
		};
	}

	protected void logInvalidProviderClassError(@NonNull Class<?> clazz) {
		LOGGER.severe("Content provider for the " + getClass().getName() + " is not an instance of " + clazz.getName()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Returns the content provider registered for the active perspective
	 * 
	 * @return the content provider or {@code null} if none is registered
	 */
	public @Nullable IViewContentProvider getProviderForCurrentPerspective() {
		// Providers are keyed by perspective id, so a perspective without a contribution yields
		// null.
		ProviderManagerWrapper providerManagerWrapper = providers.get(PerspectivesHelper.getActivePerspectiveId());
		return providerManagerWrapper == null ? null : providerManagerWrapper.provider;
	}

	/**
	 * Return {@link IConfigurationElement} based on active perspective
	 * 
	 */
	public @Nullable IConfigurationElement getConfigElement() {
		ProviderManagerWrapper providerManagerWrapper = providers.get(PerspectivesHelper.getActivePerspectiveId());
		return providerManagerWrapper == null ? null : providerManagerWrapper.configElement;
	}

	/**
	 * Returns the refresh manager handler registered for the active perspective
	 * 
	 * @return the handler or {@code null} if none is registered
	 */
	@Nullable IViewRefreshManagerHandler getHandlerForCurrentPerspective() {
		String activePerspective = PerspectivesHelper.getActivePerspectiveId();
		ProviderManagerWrapper providerManagerWrapper = providers.get(activePerspective);
		return providerManagerWrapper == null ? null : providerManagerWrapper.managerHandler;
	}

	/** {@inheritDoc} */
	@Override
	public final void createPartControl(Composite parent) {
		assert parent != null;
		// The display is captured here; every refresh path checks that it is set and not disposed
		// before touching the view.
		display = parent.getDisplay();

		for (IConfigurationElement configElement : ExtensionUtils.getAllConfigurationElements(EXTENSION_POINT)) {
			String perspective = UtilsText.safeString(configElement.getAttribute(ATTR_PERSPECTIVE));
			String viewId = configElement.getName();
			// The element name, not a view_id attribute, is what decides whether the contribution
			// belongs to this view.
			if (!isProviderAccepted(viewId)) {
				continue;
			}
			IViewRefreshManagerHandler refreshManagerHandler = null;
			Object execExtensionRefreshMngrHandler = null;
			String refreshMngrHandlerAttr = configElement.getAttribute(ATTR_REFRESH_MGR_HANDLER);
			// The handler attribute is optional; without it the perspective's provider has no
			// handler and refreshes only through the configuration and perspective listeners.
			if (!UtilsText.isEmpty(refreshMngrHandlerAttr)) {
				try {
					execExtensionRefreshMngrHandler = configElement.createExecutableExtension(ATTR_REFRESH_MGR_HANDLER);
					if (execExtensionRefreshMngrHandler instanceof IViewRefreshManagerHandler) {
						refreshManagerHandler = (IViewRefreshManagerHandler) execExtensionRefreshMngrHandler;
						viewRefreshManagerHandlers.add(refreshManagerHandler);

						IViewRefreshManagerHandler refreshManagerHandlerFinal = refreshManagerHandler;
						// The manager routes the handler's refresh calls to askForRefresh with
						// this handler, which then acts only if that handler belongs to the active
						// perspective.
						refreshManagerHandler.setRefreshManager(new IViewRefreshManager() {

							@Override
							public void refresh() {
								if (display != null && !display.isDisposed()) {
									askForRefresh(refreshManagerHandlerFinal);
								}

							}

						});

						// create runs after setRefreshManager so the handler already has a manager
						// when it starts.
						refreshManagerHandler.create();
					} else {
						LOGGER.log(Level.SEVERE,
						        "The " + configElement.getAttribute(ATTR_REFRESH_MGR_HANDLER) + " is not an instance of " + IViewRefreshManagerHandler.class.getCanonicalName()); //$NON-NLS-1$ //$NON-NLS-2$
					}
				} catch (CoreException e) {
					LOGGER.log(Level.SEVERE,
					        "Cannot create executable instance of " + configElement.getAttribute(ATTR_REFRESH_MGR_HANDLER), e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

			try {
				IViewContentProvider provider = null;
				// Avoid to create the same object twice.
				if (execExtensionRefreshMngrHandler != null && refreshMngrHandlerAttr.equals(configElement.getAttribute(ATTR_IMPL))
						&& execExtensionRefreshMngrHandler instanceof IViewContentProvider) {
					// When the handler and implementation attributes name the same value and the
					// handler object also implements IViewContentProvider, that one instance
					// serves as both. If handler creation failed, the reference is null and a
					// separate implementation instance is created.
					provider = (IViewContentProvider) execExtensionRefreshMngrHandler;
				} else {
					Object executableExtension = configElement.createExecutableExtension(ATTR_IMPL);
					if (executableExtension instanceof IViewContentProvider) {
						provider = (IViewContentProvider) executableExtension;
					} else {
						LOGGER.log(Level.SEVERE,
						        "The " + configElement.getAttribute(ATTR_IMPL) + " is not an instance of " + IViewContentProvider.class.getCanonicalName()); //$NON-NLS-1$ //$NON-NLS-2$
					}

				}
				if (provider != null) {
					// HashMap.put means a later contribution for the same perspective replaces an
					// earlier one; the stored handler may be null.
					providers.put(perspective, new ProviderManagerWrapper(provider, refreshManagerHandler, configElement));
				}
			} catch (CoreException e) {
				LOGGER.log(Level.SEVERE,
				        "Cannot create executable instance of " + configElement.getAttribute(ATTR_IMPL), e); //$NON-NLS-1$
			}

		}

		// The providers map is filled before createControl, so subclasses can already look up the
		// current provider while building their controls.
		Composite defaultComposite = createDefaultComposite(parent);
		createControl(defaultComposite);

		SharedConfigurationFactory.getSharedConfigurationSingleton().addListener(sharedConfigListener);
		// The window is remembered so dispose removes the perspective listener from the same
		// window it was added to.
		perspectiveWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		perspectiveWindow.addPerspectiveListener(perspectiveListener);

		registerVisibilityListener();
	}

	private void registerVisibilityListener() {
		partListener = new PartListener2Adapter() {

			@Override
			public void partVisible(IWorkbenchPartReference partRef) {
				// The listener is on the whole page and fires for every part; askForRefresh checks
				// this view's visibility again and sets the flag back if it is still hidden.
				if (refreshRequired) {
					refreshRequired = false;
					askForRefresh();
				}
			}
		};

		getSiteNonNull().getPage().addPartListener(partListener);
	}

	/**
	 * This method is called internally in createPartControl(Composite parent)
	 */
	@SuppressWarnings("null")
	public abstract @NonNull String getViewId();

	/**
	 * This method is called internally in createPartControl(Composite parent)
	 * 
	 * @param parent
	 */
	public abstract void createControl(@NonNull Composite parent);

	/**
	 * This method is internally called from public methods for refreshing view
	 */
	protected abstract void refresh();

	/**
	 * Refreshes the view if the asking handler belongs to the active perspective; defers the refresh until the view is visible
	 * 
	 * @param askingHandler handler asking for refresh
	 */
	public void askForRefresh(@Nullable IViewRefreshManagerHandler askingHandler) {
		UIJobHelper.runNowOrInJob(() -> {
			// A null handler passes only when the active perspective has no handler. A non-null
			// handler passes only if this view created it and it is the active perspective's.
			// Example: handler H registered for perspective A while B is active makes
			// Objects.equals(H, handlerOfB) false, and nothing happens.
			if (display != null && !display.isDisposed() && (askingHandler == null || viewRefreshManagerHandlers.contains(askingHandler)) && Objects.equals(askingHandler, getHandlerForCurrentPerspective())) {
				// Visible: refresh now and clear any pending flag. Hidden: only mark the refresh
				// as pending for partVisible.
				if (isVisible()) {
					refreshRequired = false;
					refresh();
				} else {
					refreshRequired = true;
				}
			}
		} , "Refreshing view content", display);
	}

	/**
	 * Asks for refresh on behalf of the handler of the active perspective
	 */
	public void askForRefresh() {
		askForRefresh(getHandlerForCurrentPerspective());
	}

	@Override
	public boolean isVisible() {
		// Visibility is decided by the view id from getViewId, not by this part instance.
		return PerspectivesHelper.isViewVisible(getViewId());
	}

	@Override
	public void dispose() {
		SharedConfigurationFactory.getSharedConfigurationSingleton().removeListener(sharedConfigListener);
		if (perspectiveWindow != null) {
			perspectiveWindow.removePerspectiveListener(perspectiveListener);
		}
		// After clearing, old handlers fail the contains check in askForRefresh, so their later
		// refresh requests do nothing.
		viewRefreshManagerHandlers.forEach(h -> h.dispose());
		viewRefreshManagerHandlers.clear();

		// Copied to a local so the nullable field is checked and used as one value.
		IPartListener2 partListenerLoc = partListener;
		if (partListenerLoc != null) {
			getSiteNonNull().getPage().removePartListener(partListenerLoc);
		}

		super.dispose();
	}

	/**
	 * Groups the provider, its optional refresh handler and the configuration element it came
	 * from, for one perspective.
	 */
	private static class ProviderManagerWrapper {

		@NonNull protected IViewContentProvider provider;
		@Nullable protected IViewRefreshManagerHandler managerHandler;
		@NonNull protected IConfigurationElement configElement;

		/**
		 * Creates wrapper of provider and refresh manager
		 * 
		 * @param provider
		 * @param managerHandler
		 * @param configElem
		 */
		protected ProviderManagerWrapper(@NonNull IViewContentProvider provider, @Nullable IViewRefreshManagerHandler managerHandler, @NonNull IConfigurationElement configElem) {
			this.provider = provider;
			this.managerHandler = managerHandler;
			this.configElement = configElem;
		}

	}

}
