package com.ralvelor.swtools.utils.view;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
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
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;

/**
 * Base class to support a shared view content provider.
 *
 */
public abstract class ASharedViewBase extends RefreshableToolView<Object> {

	/** The extension id */
	@NonNull
	public final static String EXTENSION_POINT = "com.ralvelor.swtools.ui.contentProviders"; //$NON-NLS-1$

	/** View identifier attribute name */
	@NonNull
	protected final static String ATTR_VIEW_ID = "view_id"; //$NON-NLS-1$
	/** Perspective name attribute name */
	@NonNull
	protected final static String ATTR_PERSPECTIVE = "perspective"; //$NON-NLS-1$
	/** Provider implementation attribute name */
	@NonNull
	protected final static String ATTR_IMPL = "implementation"; //$NON-NLS-1$
	/** Optional attribute to declare the refresh manager handler for the view. */
	@NonNull
	protected final static String ATTR_REFRESH_MGR_HANDLER = "refresh_manager_handler"; //$NON-NLS-1$

	/** List of hooked providers mapped against a string with the perspective */
	@NonNull
	protected final Map<@NonNull String, ProviderManagerWrapper> providers = new HashMap<>();

	/** Listener to observe the configuration */
	@NonNull
	protected final ISharedConfigurationListener sharedConfigListener = new SharedConfigurationAdapter() {
		@Override
		public void configurationChanged(@NonNull ISharedConfiguration sharedConfiguration,
				@NonNull IConfigChangeContext changeContext) {
			// Undo/redo-performed changes are skipped here. Every other change is treated as a
			// reload with an UNKNOWN reason.
			if (changeContext.getChangeType() == IConfigChangeContext.ConfigChangeType.UNDO_REDO_PERFORMED) {
				return;
			}
			configurationReloaded(sharedConfiguration, ConfigChangeReason.UNKNOWN);
		}

		@Override
		public void configurationReloaded(@NonNull ISharedConfiguration sharedConfig,
				@NonNull ConfigChangeReason reason) {
			// refresh the view
			UIJobHelper.runNowOrInJob(() -> {
				// The view refreshes itself only when the active perspective has no refresh
				// manager handler. Otherwise that handler drives refreshes through its refresh
				// manager.
				if (display != null && !display.isDisposed() && getHandlerForCurrentPerspective() == null) {
					askForRefresh();
				}
			}, "Asking for refresh", display); //$NON-NLS-1$
		}
	};

	/**
	 * List of known view refresh managers handlers hooked to the view (it can
	 * include many to support different perspectives).
	 */
	@NonNull
	protected List<@NonNull IViewRefreshManagerHandler> viewRefreshManagerHandlers = new ArrayList<>();

	/** The window the perspective listener is added to, known once createPartControl() has run. */
	@Nullable
	private IWorkbenchWindow perspectiveWindow;

	/** Listener used to observe perspective changes. */
	@NonNull
	protected final IPerspectiveListener perspectiveListener = new PerspectiveAdapter() {
		@Override
		public void perspectiveActivated(final IWorkbenchPage page, final IPerspectiveDescriptor perspective) {
			// Switching perspective can switch the provider and handler in use, so the content is
			// re-requested.
			UIJobHelper.runUIJob(() -> {
				askForRefresh();
			}, "Perspective activated - ask for refresh", true, display); //$NON-NLS-1$
		}
	};

	/**
	 * Common method to log the invalid provider error.
	 *
	 * @param clazz expected class
	 */
	protected void logInvalidProviderClassError(@NonNull Class<?> clazz) {
		LOGGER.severe(new StringBuilder("Content provider for the ") //$NON-NLS-1$
				.append(this.getClass().getName()).append(" is not an instance of ") //$NON-NLS-1$
				.append(clazz.getName()).toString());
	}

	/**
	 * @return the content provider for the current perspective, if any.
	 */
	public @Nullable IViewContentProvider getProviderForCurrentPerspective() {
		ProviderManagerWrapper providerManagerWrapper = providers
				.get(PerspectivesHelper.getActivePerspectiveId());
		// Returns null when the active perspective has no registered provider.
		return providerManagerWrapper == null ? null : providerManagerWrapper.provider;
	}

	/**
	 * @return the configuration element for the current perspective, if any.
	 */
	public @Nullable IConfigurationElement getConfigElement() {
		ProviderManagerWrapper providerManagerWrapper = providers
				.get(PerspectivesHelper.getActivePerspectiveId());
		return providerManagerWrapper == null ? null : providerManagerWrapper.configElement;
	}

	/**
	 * @return the view refresh manager handler for the current perspective, if any.
	 */
	@Nullable
	IViewRefreshManagerHandler getHandlerForCurrentPerspective() {
		String activePerspective = PerspectivesHelper.getActivePerspectiveId();
		ProviderManagerWrapper providerManagerWrapper = providers
				.get(activePerspective);
		// Null either when the perspective has no entry or when its entry was registered without a
		// handler.
		return providerManagerWrapper == null ? null : providerManagerWrapper.managerHandler;
	}

	@Override
	public final void createPartControl(final Composite parent) {
		assert parent != null;
		super.createPartControl(parent);

		for (IConfigurationElement configElement : ExtensionUtils
				.getAllConfigurationElements(EXTENSION_POINT)) {
			String perspective = UtilsText.safeString(configElement.getAttribute(ATTR_PERSPECTIVE));

			// Elements are filtered by element name, so each subclass loads only the providers it
			// accepts.
			if (!this.isProviderAccepted(configElement.getName())) {
				continue;
			}

			// check if specific refresh manager handler must be used
			IViewRefreshManagerHandler refreshManagerHandler = null;
			Object execExtensionRefreshMngrHandler = null;
			String refreshMngrHandlerAttr = configElement.getAttribute(ATTR_REFRESH_MGR_HANDLER);
			if (!UtilsText.isEmpty(refreshMngrHandlerAttr)) {
				try {
					execExtensionRefreshMngrHandler = configElement
							.createExecutableExtension(ATTR_REFRESH_MGR_HANDLER);
					// The handler is added to the list before create(), so dispose() releases it
					// even if no provider entry is made for this element.
					if (execExtensionRefreshMngrHandler instanceof IViewRefreshManagerHandler) {
						refreshManagerHandler = (IViewRefreshManagerHandler) execExtensionRefreshMngrHandler;
						// add the refresh manager handler to the list
						this.viewRefreshManagerHandlers.add(refreshManagerHandler);
						final IViewRefreshManagerHandler refreshManagerHandlerFinal = refreshManagerHandler;

						/*
						 * For this case, we need to re-define the refresh manager to allow a view class
						 * to have more than one handler per perspective. We need to be sure that the
						 * view requesting a refresh is the same than the provider so that no
						 * unnecessary updates are made. The way to do this is to change the
						 * askForRefresh(final IViewRefreshManagerHandler askingHandler) method.
						 */
						// register the refresh manager
						refreshManagerHandler.setRefreshManager(new IViewRefreshManager() {

							@Override
							public void refresh() {
								// The handler passes itself, so its refresh requests are ignored
								// while another perspective is active.
								askForRefresh(refreshManagerHandlerFinal);
							}
						});
						// if it is successfully registered, create it.
						refreshManagerHandler.create();
					} else {
						LOGGER.log(Level.SEVERE, new StringBuilder("The ") //$NON-NLS-1$
								.append(configElement.getAttribute(ATTR_REFRESH_MGR_HANDLER))
								.append(" is not an instance of ") //$NON-NLS-1$
								.append(IViewRefreshManagerHandler.class.getCanonicalName())
								.toString());
					}
				} catch (CoreException e) {
					LOGGER.log(Level.SEVERE, new StringBuilder("Cannot create executable instance of ") //$NON-NLS-1$
							.append(configElement.getAttribute(
									ATTR_REFRESH_MGR_HANDLER)).toString(),
							e);
				}

			}

			try {
				/*
				 * Reuse the executable extension instance if the implementation is equal to the
				 * ATTR_REFRESH_MGR_HANDLER
				 */
				IViewContentProvider provider = null;
				// When both attributes name the same class, one instance serves as both handler
				// and provider. refreshMngrHandlerAttr is non-null here, because the handler
				// instance exists only when that attribute is non-empty.
				if (execExtensionRefreshMngrHandler != null && refreshMngrHandlerAttr
						.equals(configElement.getAttribute(ATTR_IMPL))
						&& execExtensionRefreshMngrHandler instanceof IViewContentProvider) {
					// no need to instantiate a new extension
					provider = (IViewContentProvider) execExtensionRefreshMngrHandler;
				} else {
					// create a new executable extension
					Object executableExtension = configElement.createExecutableExtension(ATTR_IMPL);
					if (executableExtension instanceof IViewContentProvider) {
						provider = (IViewContentProvider) executableExtension;
					} else {
						LOGGER.log(Level.SEVERE,
								new StringBuilder("The ").append(configElement.getAttribute(ATTR_IMPL)) //$NON-NLS-1$
										.append(" is not an instance of ")
										.append(IViewContentProvider.class.getCanonicalName()).toString());
					}
				}
				// If no provider was created, this perspective gets no entry, although its handler
				// stays registered and created.
				if (provider != null) {
					// Providers are keyed by perspective, so a later element for the same
					// perspective overwrites an earlier one.
					this.providers.put(perspective, new ProviderManagerWrapper(provider, refreshManagerHandler,
							configElement));
				}
			} catch (CoreException e) {
				LOGGER.log(Level.SEVERE, new StringBuilder("Cannot create executable instance of ") //$NON-NLS-1$
						.append(configElement.getAttribute(ATTR_IMPL)).toString(), e);
			}
		}

		// Providers are loaded before createControl, so the subclass can already query the
		// provider and configuration element for the current perspective.
		Composite control = createDefaultComposite(parent);

		// Let the child creates the UI
		createControl(control);

		// Listen for configuration changes
		SharedConfigurationFactory.getSharedConfigurationSingleton()
				.addListener(this.sharedConfigListener);

		// listen for perspective changes
		perspectiveWindow = Objects.requireNonNull(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		perspectiveWindow.addPerspectiveListener(perspectiveListener);
	}

	/**
	 * Creates the control of the view, as defined by the child.
	 *
	 * @param parent composite passed as parent when creating the control.
	 */
	public abstract void createControl(@NonNull Composite parent);

	protected abstract void refresh();

	/** Ask the provider for a refresh */
	protected void askForRefresh(@Nullable final IViewRefreshManagerHandler askingHandler) {
		UIJobHelper
				.runNowOrInJob(() -> {
					// Acts only if the asking handler is null or one this view created, and it
					// equals the active perspective's handler. A null request passes only when the
					// active perspective has no handler.
					if (display != null && !display.isDisposed()
							&& (askingHandler == null
									|| viewRefreshManagerHandlers.contains(askingHandler))
							&& Objects.equals(askingHandler, getHandlerForCurrentPerspective())) {
						super.askForRefresh(null);
					}
				}, "Refreshing view content", display); //$NON-NLS-1$
	}

	public void askForRefresh() {
		// Passes the active perspective's own handler, so the equality check in
		// askForRefresh(handler) always holds. Only the display state and handler ownership can
		// block the refresh.
		askForRefresh(getHandlerForCurrentPerspective());
	}

	@Override
	public void dispose() {
		// Remove the config listener
		SharedConfigurationFactory.getSharedConfigurationSingleton()
				.removeListener(this.sharedConfigListener);
		// The window is only known once createPartControl() has run.
		IWorkbenchWindow win = perspectiveWindow;
		if (win != null) {
			win.removePerspectiveListener(this.perspectiveListener);
		}
		// dispose the refresh manager handlers and clear the collection
		this.viewRefreshManagerHandlers.forEach(h -> h.dispose());
		this.viewRefreshManagerHandlers.clear();

		super.dispose();
	}

	/**
	 * Check if the provider is accepted by the view.
	 *
	 * @param name name of the provider
	 *
	 * @return <code>true</code> if the view accepts to load the provider,
	 *         <code>false</code> otherwise.
	 */
	protected abstract boolean isProviderAccepted(@Nullable String name);

	/**
	 * Wrapper to store the provider and the refresh manager handler.
	 */
	private static class ProviderManagerWrapper {
		/** Registered provider in the view */
		@NonNull
		protected IViewContentProvider provider;
		/** Optional handler (can be null) */
		@Nullable
		protected IViewRefreshManagerHandler managerHandler;

		@NonNull
		protected IConfigurationElement configElement;

		/**
		 * Create a new wrapper for the provider and the manager handler.
		 *
		 * @param provider       provider registered
		 * @param managerHandler handler (can be null)
		 * @param configElem configuration element
		 */
		protected ProviderManagerWrapper(@NonNull IViewContentProvider provider,
				@Nullable IViewRefreshManagerHandler managerHandler,
				@NonNull IConfigurationElement configElem) {
			super();
			this.provider = provider;
			this.managerHandler = managerHandler;
			this.configElement = configElem;
		}
	}
}
