/*
 * Shows the source files produced by the content provider tied to the current perspective, and can
 * show them next to an earlier version for comparison. createControl activates the view context,
 * builds the SourcesWindow, asks for a refresh and registers a shared-configuration listener and a
 * code-status listener; dispose deactivates the context and removes the configuration listener.
 * Each refresh reads content, sync state, status, error and warning texts from the provider and
 * passes them to the window. Two per-provider-class caches hold the latest and the baseline
 * content for the comparison, and both are emptied when a configuration is created, loaded or
 * cleared.
 */
package com.ralvelor.swtools.utils.sources;

import com.ralvelor.swtools.codemanager.GeneratedCodeStatus;
import com.ralvelor.swtools.codemanager.ICodeStatusListener;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.view.ASharedViewBase;
import com.ralvelor.swtools.utils.view.IViewContentProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

/**
 * Source viewer implementation
 * 
 */
public class SourcesView extends ASharedViewBase {

    /** The view id */
    @NonNull
    public static final String ID = "com.ralvelor.swtools.framework.SourcesView"; //$NON-NLS-1$

    /**
     * Context activated in createControl and deactivated in dispose, so it is active only while
     * the view's control exists.
     */
    @NonNull
    public static final String CONTEXT_ID = "com.ralvelor.swtools.framework.contexts.sourceView"; //$NON-NLS-1$

    /** The associated window */
    @Nullable
    private SourcesWindow sourcesWindow;

    /** Name of the initialization attribute for this part */
    @NonNull
    protected static final String PROVIDER_NAME = "sources_provider"; //$NON-NLS-1$

    /**
     * Attribute of the view's configuration element that names the export wizard class to
     * instantiate in getExportWizardDialog.
     */
    @NonNull
    private static final String EXPORT_WIZARD_ATTR = "export_wizard"; //$NON-NLS-1$

    /** flag to switch the diff style */
    public boolean diffStyleSwitch = false;

    /**
     * Set as the last step of dispose and read by the code status listener, so a refresh that runs
     * after disposal is skipped.
     */
    private boolean disposed = false;

    /**
     * Shared configuration listener, invalidate the cached source code
     */
    @NonNull
    ISharedConfigurationListener shareConfListenerToCleanCacheSourceCode = new SharedConfigurationAdapter() {

        @Override
        public int getListenerOrder() {
            return 150;
        }

        @Override
        public void configurationReloaded(@NonNull final ISharedConfiguration sharedConfig,
                @NonNull final ConfigChangeReason reason) {
            // Only these three reasons empty both caches, so the first refresh after switching
            // configuration has no baseline and shows no comparison; any other reason keeps the
            // cached content.
            switch (reason) {
            case NEW_CONFIG:
            case LOAD_CONFIG:
            case CLEAR_CONFIG:
                currentCachedSourceCode.clear();
                previousCachedSourceCode.clear();
                break;
            default:
                break;
            }
        }

    };

    /**
     * Code status listener that refreshes the view when the code status changes
     */
    @NonNull
    ICodeStatusListener codeStatusListener = () -> 
        UIJobHelper.runNowOrInJob(() -> {
            // runNowOrInJob may run this later in a job, by which time the view can already be
            // disposed.
            if (!isDisposed()) {
                refresh();
            }
        }, "Refresh source view", null); //$NON-NLS-1$

    /**
     * Latest content per provider class, written only when the comparison is active; the value it
     * replaces becomes the candidate baseline on the next refresh.
     */
    @NonNull
    Map<Class<? extends ISourcesContentProvider>, Collection<@NonNull ISourceFile>> currentCachedSourceCode
            = new HashMap<>();

    /**
     * Baseline content per provider class shown beside the current content; it stays unchanged for
     * a refresh made while diffStyleSwitch is set.
     */
    @NonNull
    Map<@NonNull Class<? extends ISourcesContentProvider>,
            @NonNull Collection<@NonNull ISourceFile>> previousCachedSourceCode = new HashMap<>();

    @Override
    public void dispose() {
        // Steps mirror createControl: context first, then the configuration listener, then
        // base-class disposal, with the disposed flag set last.
        activateContext(false);
        // no more listening to shared configuration
        SharedConfigurationFactory.getSharedConfigurationSingleton()
                              .removeListener(shareConfListenerToCleanCacheSourceCode);
        super.dispose();
        this.disposed = true;
    }

    @Override
    public void createControl(@NonNull final Composite parent) {
        activateContext(true);
        this.sourcesWindow = new SourcesWindow(parent, this);
        askForRefresh();
        // listen to shared configuration
        SharedConfigurationFactory.getSharedConfigurationSingleton()
                                  .addListener(this.shareConfListenerToCleanCacheSourceCode);
        GeneratedCodeStatus.getInstance().setCodeStatusListener(this.codeStatusListener);
    }

    @Override
    protected void refresh() {
        // May be null, in which case the window still receives empty content, no status and all
        // flags false.
        IViewContentProvider provider = getProviderForCurrentPerspective();
        SourcesWindow sourcesWindowLoc = this.sourcesWindow;
        if (sourcesWindowLoc != null) {
            boolean outOfSync = false;
            boolean shouldDisableExportBtn = false;
            boolean shouldUpdateCode = false;
            String status = null;
            String error = null;
            String warning = null;
            @NonNull
            Collection<@NonNull ISourceFile> content = CollectionsUtils.emptySet();
            // Stays empty when there is no earlier content, so the window gets nothing to compare
            // against.
            @NonNull
            Collection<@NonNull ISourceFile> resultContent = CollectionsUtils.emptySet();

            if (provider != null) {
                if (provider instanceof ISourcesContentProvider) {
                    ISourcesContentProvider sourcesContentProvider = (ISourcesContentProvider) provider;
                    // get new values from provider
                    content = CollectionsUtils.unmodifiableCollection(sourcesContentProvider.getContent());
                    outOfSync = sourcesContentProvider.isOutOfSync();
                    shouldDisableExportBtn = sourcesContentProvider.isExportBtnDisabled();
                    shouldUpdateCode = GeneratedCodeStatus.getInstance().shouldForceUpdateCode();
                    status = sourcesContentProvider.getStatus();
                    error = sourcesContentProvider.getErrorText();
                    warning = sourcesContentProvider.getWarningText();
                    // activate diff only outside RAP and if gen is up-to-date or code update is forced
                    if (!Rap.isActive() && (!outOfSync || shouldUpdateCode)) {
                        Collection<@NonNull ISourceFile> previousContent = this.currentCachedSourceCode.get(
                                sourcesContentProvider.getClass());
                        // The new content is stored before the check below, so the current cache
                        // holds the newest content even when no baseline is produced.
                        this.currentCachedSourceCode.put(sourcesContentProvider.getClass(), content);
                        if (previousContent != null && !previousContent.isEmpty()) {
                            if (!this.diffStyleSwitch) {
                                this.previousCachedSourceCode.put(sourcesContentProvider.getClass(), previousContent);
                                resultContent = previousContent;
                            } else {
                                Collection<@NonNull ISourceFile> cacheContent = this.previousCachedSourceCode.get(
                                        sourcesContentProvider.getClass());
                                if (cacheContent != null) {
                                    resultContent = cacheContent;
                                }
                            }
                        }
                    }
                } else {
                    logInvalidProviderClassError(ISourcesContentProvider.class);
                }
            }
            // Called on every refresh where the window exists, including when no provider or the
            // wrong provider type was found, which resets the window to empty content.
            sourcesWindowLoc.setState(content, resultContent, outOfSync, shouldDisableExportBtn, status, error,
                    warning);
        }
        // reset diff style switch
        this.diffStyleSwitch = false;
    } // refresh

    /** The activation of the view context, held until it is deactivated */
    @Nullable
    private IContextActivation contextActivation;

    /**
     * Uses the site's IContextService; does nothing when the view has no site or the service is
     * absent, and deactivation does nothing when no activation is stored.
     */
    private void activateContext(boolean activate) {
        IWorkbenchPartSite site = getSite();
        if (site != null) {
            // get workbench context service
            IContextService contextService = site.getService(IContextService.class);
            if (contextService != null) {
                if (activate) {
                    // activate the menu context
                    this.contextActivation = contextService.activateContext(CONTEXT_ID);
                } else if (this.contextActivation != null) {
                    // deactivate the activation made earlier
                    contextService.deactivateContext(this.contextActivation);
                    // Clearing the stored activation makes a second deactivation call a no-op.
                    this.contextActivation = null;
                }
            }
        }
    } // activateContext

    @Override
    public void setFocus() {
        if (this.sourcesWindow != null) {
            this.sourcesWindow.setFocus();
        }
    }

    @Override
    protected @NonNull String getViewId() {
        return ID;
    }

    @Override
    protected boolean isProviderAccepted(final String provider) {
        return PROVIDER_NAME.equals(provider);
    }

    /**
     * Builds the export wizard named by EXPORT_WIZARD_ATTR, initializes it with the workbench and
     * an empty selection and parents the dialog to the active shell of the current display;
     * returns null when there is no configuration element or creation fails.
     */
    public WizardDialog getExportWizardDialog() {
        WizardDialog wd = null;
        IConfigurationElement elem = getConfigElement();
        if (elem != null) {
            try {
                IExportWizard wizard = (IExportWizard) elem.createExecutableExtension(EXPORT_WIZARD_ATTR);
                wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
                wd = new WizardDialog(
                        Objects.requireNonNull(Display.getCurrent()).getActiveShell(),
                        wizard);
                wd.setTitle(wizard.getWindowTitle());
            } catch (NullPointerException | ClassCastException | CoreException e) {
                LOGGER.log(Level.SEVERE, "Cannot create export wizard.", e); //$NON-NLS-1$
                wd = null;
            }
        }
        return wd;
    }

    /**
     * Null until createControl has built the window.
     */
    public @Nullable SourcesWindow getSourceWindow() {
        return this.sourcesWindow;
    }

    /**
     * Sets the file to be shown
     * 
     * @param name  the file name
     * @param core  the core name
     */
    public void showFile(@NonNull final String name, @NonNull final ProcessorCore core) {
        // Before createControl there is no window, and the request is dropped.
        if (this.sourcesWindow != null) {
            this.sourcesWindow.showFile(name, core);
        }
    }

    @Override
    protected void refreshWhenShown(@NonNull final Set<Object> events) {
        // The event set is ignored; any event triggers a full refresh.
        refresh();
    }

    @Override
    public void askForRefresh() {
        SourcesWindow lSrcWindow = this.sourcesWindow;
        if (lSrcWindow != null) {
            // The filter's case-sensitivity and text are cleared before the base-class refresh
            // request, so the refreshed view starts unfiltered.
            lSrcWindow.unsetFilterCaseSensitiveBtn();
            lSrcWindow.setFilterTextValue(""); //$NON-NLS-1$
        }
        super.askForRefresh();
    }

    private boolean isDisposed() {
        return this.disposed;
    }

} // class SourcesView
