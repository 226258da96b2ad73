/*
 * Shows, in a SourcesWindow, the source files of the provider chosen for the current perspective,
 * together with an earlier snapshot of the same provider's files for diffing. createControl builds
 * the window, asks for a refresh and registers a shared-configuration listener, which dispose
 * removes again. refresh reads content, sync flag, status, error and warning from the provider and
 * keeps two caches keyed by provider class: the latest content and the content used as the
 * previous side. Loading, creating or importing a configuration empties both caches. The view also
 * builds an export wizard dialog from its configuration element and forwards file requests to the
 * window.
 */
package com.ralvelor.swtools.utils.sources;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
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
import java.util.logging.Level;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.PlatformUI;

/**
 * The view to display generated sources.
 */
public class SourcesView extends ASharedViewBase
{
    // ########################################################################
    // # Variables - Class
    // ########################################################################

    @NonNull
    private static final String EXPORT_WIZARD_ATTR = "export_wizard";

    @NonNull
    public static final String ID = "com.ralvelor.swtools.framework.SourcesView";

    /**
     * isProviderAccepted accepts only providers declared under exactly this name.
     */
    @NonNull
    protected static final String PROVIDER_NAME = "sources_provider";

    // ########################################################################
    // # Variables - Instance
    // ########################################################################

    @Nullable
    private SourcesWindow sourcesWindow;

    /**
     * refresh resets this to false at its end, so a true value affects only the next refresh.
     */
    public boolean diffStyleSwitch = false;

    /**
     * Clearing both caches on these change types means the next diff does not compare against
     * files from the configuration that was active before.
     */
    @NonNull
    ISharedConfigurationListener shareConfListenerToCleanCacheSourceCode = new SharedConfigurationAdapter()
    {
        @Override
        public void configurationChanged(ISharedConfiguration sharedConfiguration, IConfigChangeContext changeContext)
        {
            switch (changeContext.getChangeType())
            {
                case CONFIGURATION_LOAD:
                case CONFIGURATION_NEW:
                case CONFIGURATION_IMPORT:
                    currentCachedSourceCode.clear();
                    previousCachedSourceCode.clear();
                    break;
                // Other change types keep the cached snapshots.
                default:
                    break;
            }
        }

    };

    /**
     * Latest content per provider class; it is replaced on each refresh that runs outside RAP
     * while the provider is in sync.
     */
    @NonNull
    Map<Class<? extends ISourcesContentProvider>, Collection<@NonNull ISourceFile>> currentCachedSourceCode = new HashMap<Class<? extends ISourcesContentProvider>, Collection<ISourceFile>> ();

    /**
     * Previous side of the diff per provider class; it is overwritten only when a normal refresh
     * shifts the latest content here.
     */
    @NonNull
    Map<@NonNull Class<? extends ISourcesContentProvider>, @NonNull Collection<@NonNull ISourceFile>> previousCachedSourceCode = new HashMap<@NonNull Class<? extends ISourcesContentProvider>, @NonNull Collection<@NonNull ISourceFile>> ();


    /**
     * Unregisters the listener added in createControl before the base class tears the view down.
     */
    @Override
    public void dispose()
    {
        SharedConfigurationFactory.getSharedConfigurationSingleton().removeListener(shareConfListenerToCleanCacheSourceCode);
        super.dispose();
    }

    /**
     * Constructor.
     */
    public SourcesView()
    {
        // empty constructor
    }

    @Override
    public void createControl(@NonNull Composite parent)
    {
        // The window is created before asking for a refresh, because refresh does nothing while
        // sourcesWindow is null.
        sourcesWindow = new SourcesWindow(parent, this);
        askForRefresh();
        SharedConfigurationFactory.getSharedConfigurationSingleton().addListener(shareConfListenerToCleanCacheSourceCode);
    }

    @Override
    protected void refresh()
    {
        IViewContentProvider provider = getProviderForCurrentPerspective();
        SourcesWindow sourcesWindowLoc = sourcesWindow;
        if (sourcesWindowLoc != null)
        {
            boolean outOfSync = false;
            String status = null;
            String error = null;
            String warning = null;
            // Empty defaults are what the window receives when there is no provider or it has the
            // wrong type.
            @NonNull
            Collection<@NonNull ISourceFile> content = CollectionsUtils.emptySet();
            @NonNull
            Collection<@NonNull ISourceFile> resultContent = CollectionsUtils.emptySet();
            if (provider != null)
            {
                if (provider instanceof ISourcesContentProvider)
                {
                    ISourcesContentProvider sourcesContentProvider = (ISourcesContentProvider) provider;
                    content = CollectionsUtils.unmodifiableCollection(sourcesContentProvider.getContent());
                    outOfSync = sourcesContentProvider.isOutOfSync();
                    status = sourcesContentProvider.getStatus();
                    error = sourcesContentProvider.getErrorText();
                    warning = sourcesContentProvider.getWarningText();

                    // Remember the previous content of this provider to show the differences
                    if (!Rap.isActive() && !outOfSync)
                    {
                        // Example: refreshes returning A and then B give previousContent A on the
                        // second call; the latest cache becomes B and, in a normal refresh, the
                        // previous cache becomes A, so the window gets B with A.
                        Collection<@NonNull ISourceFile> previousContent = currentCachedSourceCode
                                .get(sourcesContentProvider.getClass());
                        currentCachedSourceCode.put(sourcesContentProvider.getClass(), content);
                        // On the first refresh, or after a cache clear, there is no earlier entry
                        // and resultContent stays empty.
                        if (previousContent != null && !previousContent.isEmpty())
                        {
                            // With diffStyleSwitch set, the previous cache is not shifted: after
                            // A, then B, then a switch refresh returning B, previousContent is B
                            // but the stored A is used, so the window still gets B with A.
                            if(!diffStyleSwitch)
                            {
                                previousCachedSourceCode.put(sourcesContentProvider.getClass(), previousContent);// push content to cache
                                resultContent = previousContent;
                            }
                            else
                            {
                                Collection<@NonNull ISourceFile> cacheContent = previousCachedSourceCode.get(sourcesContentProvider.getClass()); // get cacheContent from cache
                                // If no snapshot is stored yet, resultContent stays empty.
                                if(cacheContent != null)
                                {
                                    resultContent = cacheContent;
                                }
                            }
                        }
                    }
                }
                else
                {
                    // A provider of another type is logged and the window gets the empty defaults.
                    logInvalidProviderClassError(ISourcesContentProvider.class);
                }
            }
            // This runs whenever the window exists, even without a provider, so content from an
            // earlier refresh is replaced.
            sourcesWindowLoc.setState(content, resultContent, outOfSync, status, error, warning);
        }
        // This reset also happens when the window is null, keeping the flag to a single refresh.
        diffStyleSwitch = false;
    }

    @Override
    public void setFocus()
    {
        if (sourcesWindow != null)
        {
            sourcesWindow.setFocus();
        }
    }

    @Override
    public @NonNull String getViewId()
    {
        return ID;
    }

    @Override
    protected boolean isProviderAccepted(String provider)
    {
        // A null provider name gives false.
        return PROVIDER_NAME.equals(provider);
    }

    /**
     * Returns the dialog for the export wizard or {@code null} if it can not be produced.
     */
    public WizardDialog getExportWizardDialog()
    {
        IConfigurationElement elem = this.getConfigElement();
        // Without a configuration element there is no wizard declaration, so null is returned.
        if (elem != null)
        {
            try
            {
                // Get the wizard, that was specified in the manifest.
                Object extension = elem.createExecutableExtension(EXPORT_WIZARD_ATTR);
                // A wrong extension type throws ClassCastException, which the catch below handles.
                IExportWizard wizard = (IExportWizard) extension;
                wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
                // requireNonNull turns a call made off the UI thread, where Display.getCurrent
                // returns null, into a NullPointerException that is caught and logged.
                Display display = Objects.requireNonNull(Display.getCurrent());
                WizardDialog wd = new WizardDialog(display.getActiveShell(), wizard);
                wd.setTitle(wizard.getWindowTitle());
                return wd;
            }
            catch (NullPointerException | ClassCastException | CoreException e)
            {
                // Every failure is logged and falls through to return null.
                LOGGER.log(Level.SEVERE, "Cannot create export wizard.", e);
            }
        }
        return null;
    }

    public void showFile(@NonNull String fileName, @NonNull ProcessorCore core)
    {
        // Requests made before createControl has built the window are ignored.
        if (sourcesWindow != null)
        {
            sourcesWindow.showFile(fileName, core);
        }
    }

}
