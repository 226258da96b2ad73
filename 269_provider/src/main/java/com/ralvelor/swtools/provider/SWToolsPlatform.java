/*
 * Central static entry point for the SW tools provider layer. It hands out the shared
 * configuration, filling the MCU identification from the online selection when running under RAP.
 * It holds the analytics singleton and attaches UI listeners to it, and it loads per-processor XML
 * data (cores, part info, tools UI) from the derivatives data directory, an external MCU data
 * directory, or a web download cached under the user config directory. It also detects the runtime
 * environment from installed bundles. Callers must call setAnalytics before
 * installHooksForAnalytics and setSelectedToolProxy before setSelectedTool; initializeAllTools
 * runs the startup extensions once per process outside RAP.
 */
package com.ralvelor.swtools.provider;

import com.ralvelor.swtools.common.ui.utils.services.PlatformServices;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.HardReference;
import com.ralvelor.swtools.common.utils.logging.DoubleLoggingFilter;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.ExternalMcuDataHelper;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.PartInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.analytics.IAnalytics;
import com.ralvelor.swtools.kex.analytics.NoAnalytics;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.IMcuSelection;
import com.ralvelor.swtools.kex.selector.McuSelectionFactory;
import com.ralvelor.swtools.provider.analytics.AnalyticsReference;
import com.ralvelor.swtools.provider.analytics.CommandListenerAnalytics;
import com.ralvelor.swtools.provider.analytics.MouseListenerAnalytics;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.helper.CommonConfigImpl;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.provider.toolui.ToolsUiInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.osgi.framework.Bundle;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@SuppressWarnings("restriction")
public class SWToolsPlatform {
    /**
     * The static initializer replaces this logger's filter before any other static code runs, so
     * every message this class emits passes through a DoubleLoggingFilter.
     */
    private static final Logger LOGGER = LogManager.getLogger(SWToolsPlatform.class);

    /**
     * Data version returned by getSdkVersionForSdkManifestVersion for any input, and by
     * getSdkVersionForProcessor whenever SwToolsProduct.isUctProduct() is false.
     */
    public static final String DEFAULT_DATA_VERSION = "ksdk2_0";
    public static final String NXP_MCUXPRESSO_SDK_PROJECT_NATURE = "com.ralvelor.mcuxpresso.core.datamodels.sdkNature";

    /**
     * Set by initializeAllTools and never cleared; outside RAP, any later call sees true and
     * returns early with a warning.
     */
    private static boolean toolInitialized = false;

    static
    {
        {
            LOGGER.setFilter(new DoubleLoggingFilter());
        }

        // These environment checks are plain asserts, so they only take effect when assertions are
        // enabled; otherwise the block just performs the bundle lookups. The first assert restates
        // a precondition, because isRunningInMCUXpressoIde already returns false when the eclipse
        // bundle is absent.
        if (isRunningInMCUXpressoIde())
        {
            assert isRunningInEclipseIde();
            assert !isRunningAsRcp(): "eclipse and rcp plugins cannot be in the launch configuration at the same time";
        }

        // The same exclusivity rule checked from the RCP side, which also covers launches where
        // the IDE bundle lookup is false.
        if (isRunningAsRcp())
        {
            assert !isRunningInEclipseIde(): "eclipse and rcp plugins cannot be in the launch configuration at the same time";
        }
    }
    /**
     * Get Mcu selection.
     * Creates singleton if no exists yet and initializes common configuration default values.
     *
     * @return Mcu Selection
     */
    public static @NonNull ICommonConfig getMcuSelection() {
        // The factory returns one shared instance, so the defaults written by
        // populateDefaultValues are seen by every caller of this method and of
        // getSharedConfigurationSingleton.
        ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
        // Only writes to config when the MCU field is still empty, so later calls leave an already
        // chosen MCU untouched.
        populateDefaultValues(config);
        return config.getCommonConfig();
    }

    /**
     * Gets {@link IAnalytics} singleton instance.
     * @return {@link IAnalytics}
     */
    public static @NonNull IAnalytics getAnalytics() {
        // The result is never null: a failed singleton lookup or an unset value both fall back to
        // a new NoAnalytics. That fallback is not stored, so each such call returns a fresh
        // instance.
        IAnalytics analytics = null;
        @Nullable HardReference<? extends IAnalytics> analyticsReference = getAnalyticsReference();
        if (analyticsReference != null) {
            analytics = analyticsReference.get();
            if (analytics == null) {
                analytics = new NoAnalytics();
                // In headless mode the unset-value case stays silent, while the failed-lookup case
                // below warns regardless of mode.
                if (!SWToolsProperties.isHeadlessOn()) {
                    LOGGER.warning("Analytics not available");
                }
            }
        }
        // Only reachable with analytics still null when getAnalyticsReference returned null,
        // because the branch above always assigns a value.
        if (analytics == null) {
            analytics = new NoAnalytics();
            LOGGER.warning("Analytics not available");
        }
        return analytics;
    }

    /**
     * Sets {@link IAnalytics} singleton instance.
     *
     * @param analyticsIn {@link IAnalytics} singleton instance
     */
    public static void setAnalytics(@NonNull IAnalytics analyticsIn) {
        try
        {
            // Fetches the same factory singleton that getAnalyticsReference returns, so the value
            // stored here is what getAnalytics and installHooksForAnalytics read afterwards. If
            // singleton creation throws, the value is dropped and only logged.
            AnalyticsReference<IAnalytics> analyticsReference =
                    SWTFactoryProxy.INSTANCE.getSingletonInstance(AnalyticsReference.class);
            assert analyticsReference != null;
            analyticsReference.set(analyticsIn);
        }
        catch (InstantiationException | IllegalAccessException e)
        {
            LOGGER.log(Level.SEVERE, "cannot create singleton to analytics", e);
        }
    }

    /**
     * Installs listeners ({@link Display} filters) to capture UI event for analytics.
     */
    public static void installHooksForAnalytics()
    {
        // Headless runs install no listeners at all. Otherwise setAnalytics must have run first:
        // the asserts flag a wrong call order during development, and without assertions the
        // method simply returns.
        if (SWToolsProperties.isHeadlessOn())
            return;
        @Nullable HardReference<IAnalytics> analyticsRef = getAnalyticsReference();
        if (analyticsRef == null)
        {
            assert false: "analytics not initialized yet";
            return;
        }
        @Nullable IAnalytics analytics = analyticsRef.get();
        if (analytics == null)
        {
            assert false: "analytics not initialized yet";
            return;
        }
        // The command listener is registered independently of the mouse filter below, so a missing
        // command service only loses command events.
        @Nullable ICommandService commandService = PlatformServices.getCommandService();
        if (commandService != null)
        {
            commandService.addExecutionListener(new CommandListenerAnalytics(analytics));
        }
        else
        {
            LOGGER.log(Level.INFO, "ICommandService not available for analytics");
        }
        // Display.getCurrent() is non-null only on a thread that owns a display, so the mouse
        // filter is installed only when this is called from the UI thread; under RAP it is never
        // installed.
        @Nullable Display display = Display.getCurrent();
        if (display != null && !Rap.isActive())
        {
            MouseListenerAnalytics mouseAnalytics = new MouseListenerAnalytics(analytics);
            // The same listener object serves both as an analytics data provider and as a
            // display-wide MouseDown filter, so it sees clicks on every widget of this display.
            analytics.addDataprovider(mouseAnalytics);
            display.addFilter(SWT.MouseDown, mouseAnalytics::mouseDown);
        }
    }

    /**
     * Turns the checked exceptions from singleton creation into a null result plus a SEVERE log,
     * so every caller must handle null.
     */
    static @Nullable HardReference<IAnalytics> getAnalyticsReference()
    {
        try
        {
            AnalyticsReference<IAnalytics> analyticsReference =
                    SWTFactoryProxy.INSTANCE.getSingletonInstance(AnalyticsReference.class);
            return analyticsReference;
        }
        catch (InstantiationException | IllegalAccessException e)
        {
            LOGGER.log(Level.SEVERE, "cannot create singleton to analytics", e);
        }
        return null;
    }

    /**
     * Only an empty MCU is filled in. Outside RAP getOnlineMcuSelection returns null, so on the
     * desktop this method leaves the configuration unchanged.
     */
    private static void populateDefaultValues(ISharedConfiguration config)
    {
        IMcuIdentification selection = config.getCommonConfig().getMcuIdentification();
        if(UtilsText.isEmpty(selection.getMcu())) {
            // try to read MCU info if available
            IMcuSelection onlineSelection = getOnlineMcuSelection();
            if (onlineSelection != null) {
                // The session index is copied together with the identification. The cast below
                // requires the common config to be a CommonConfigImpl, otherwise a
                // ClassCastException is thrown.
                config.setMcuIdentification(McuSelectionFactory.createMcuSelectionIdentification(onlineSelection));
                ((CommonConfigImpl) config.getCommonConfig()).setSessionIndex(onlineSelection.getSessionIndex());
            }
        }

    }

    /**
     * @return shared configuration
     */
    public static ISharedConfiguration getSharedConfigurationSingleton()
    {
        ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();

        // The returned value is discarded; the call is made only for its side effect on the same
        // singleton fetched above, which is what gets returned.
        getMcuSelection();  // Forces population of default SDK / Processor values relative to the current repository content
        return config;
    }

    /**
     * Get current online MCU selection if available.
     * This method is useful in RAP context.
     *
     * @return current online MCU selection if available or {@code null} otherwise
     */
    public static @Nullable IMcuSelection getOnlineMcuSelection() {
        // The per-user web context is looked up as a workbench service; null is returned when RAP
        // is inactive or no such service is registered.
        if (!Rap.isActive()) {
            return null;
        }
        @Nullable IWebUserContext webContext = PlatformUI.getWorkbench().getService(IWebUserContext .class);
        if (webContext == null)
            return null;
        return webContext.getKexSelectedMCU();
    }

    /**
     * Get list of installed toolchains.
     * This method is useful in RAP context.
     *
     * @return array of toolchain names
     */
    public static String[] getAllToolchains() {
        // With assertions disabled the lookup still runs outside RAP and yields an empty array
        // when no web context service is registered.
        assert Rap.isActive();  // it is available only in RAP implementation
        @Nullable IWebUserContext webContext = PlatformUI.getWorkbench().getService(IWebUserContext.class);
        if (webContext == null)
            return new String[0];
        return webContext.getAllToolchains();
    }

    /**
     * Simple XML binding for a cores document: the root element is cores, and each inline core
     * child becomes a ProcessorCore. Because strict is false, unknown elements and attributes are
     * ignored instead of failing the read. Instances are filled by getCoresInfo(InputStream).
     */
    @Root(name="cores", strict=false)
    public static class CoresInfoLoader
    {
        @ElementList(inline=true, entry="core") public ArrayList<@NonNull ProcessorCore> cores =
                new ArrayList<>();

        /**
         * Returns the first core whose ID equals coreId, or null if none matches; coreId must be
         * non-null because equals is called on it.
         */
        public @Nullable ProcessorCore findCore(String coreId)
        {
            return CollectionsUtils.nullableOptionalGet(cores.stream().filter(c -> coreId.equals(c.getID())).findFirst());
        }

        @Override
        public String toString()
        {
            StringBuilder builder = new StringBuilder();
            builder.append("CoresInfoLoader [cores=");
            builder.append(cores);
            builder.append("]");
            return builder.toString();
        }
    }

    /**
     * Order-insensitive comparison: both lists are sorted by ID and compared pair by pair with
     * softEquals. Example: [B, A] against [A, B] with matching details is equivalent; lists of
     * size 2 and 3 return false at once without logging. The warning is logged only when the sizes
     * match but some sorted pair differs. Every core ID must be non-null for the sort.
     */
    public static boolean areCoreListsEquivalent(@NonNull Collection<ProcessorCore> cores1,
            @NonNull Collection<ProcessorCore> cores2)
    {
        if (cores1.size() != cores2.size())
        {
            return false;
        }
        @NonNull ProcessorCore[] sortedCores1 =
                cores1.stream().sorted((c1, c2) -> c1.getID().compareTo(c2.getID())).toArray(ProcessorCore[]::new);
        @NonNull ProcessorCore[] sortedCores2 =
                cores2.stream().sorted((c1, c2) -> c1.getID().compareTo(c2.getID())).toArray(ProcessorCore[]::new);

        boolean equals = sortedCores1.length == sortedCores2.length;
        if (equals)
        {
            for (int i = 0; i < sortedCores1.length; ++i)
            {
                equals &= sortedCores1[i].softEquals(sortedCores2[i]);
                if (!equals)
                {
                    break;
                }
            }
        }
        if (!equals)
        {
            LOGGER.warning("Updated core list in MEX because the IDs did not matched (probably project from old tools");
        }
        return equals;
    }


    /**
     * Lookup order: match findCore by ID, then by name, then a core flagged both master and
     * master-default, then the first element of the collection. Example: cores c0 (master, master
     * default) and c1, with findCore whose ID and name match neither, yields c0. An empty
     * collection yields null.
     */
    public static @Nullable ProcessorCore findCoreOrGetMasterCore(@NonNull Collection<ProcessorCore> cores,
            @Nullable ProcessorCore findCore)
    {
        if (cores.isEmpty())
        {
            return null;
        }
        @Nullable ProcessorCore result = findCoreByIdOrName(cores, findCore);

        if (result == null)
        {
            // find core with master == true AND isMasterDefault == true
            result = CollectionsUtils.findAny(cores, c -> c.isMaster() && c.isMasterDefault());
        }

        return result != null ? result : CollectionsUtils.first(cores);
    }

    /**
     * An ID match wins over a name match, so a renamed core with an unchanged ID is still found. A
     * null findCore, or no match on either key, returns null.
     */
    public static @Nullable ProcessorCore findCoreByIdOrName(@NonNull Collection<ProcessorCore> cores,
            @Nullable ProcessorCore findCore)
    {
        if (cores.isEmpty())
        {
            return null;
        }

        @Nullable ProcessorCore result = null;
        if (findCore != null)
        {
            result = CollectionsUtils.findAny(cores, c -> c.getID().equals(findCore.getID()));
            if (result == null)
            {
                result = CollectionsUtils.findAny(cores, c -> c.getName().equals(findCore.getName()));
            }

        }

        return result;
    }

    /**
     * Loads the cores for the config's current MCU and SDK. It replaces the config's cores only
     * when the loaded list is non-empty and not equivalent to the current one. After such a
     * replacement, if the selection is null, it is restored from the previous selection by ID or
     * name. The method ends by making sure the config holds at least one core.
     */
    public static void applyCores(@NonNull ISharedConfiguration config,
            @NonNull ISupportedDerivativesForSwTools derivatives)
    {
        @NonNull ICommonConfig commonConfig = config.getCommonConfig();
        @NonNull String mcu = UtilsText.safeString(commonConfig.getMcu());
        @NonNull String sdk = UtilsText.safeString(commonConfig.getSdkVersion());

        @Nullable CoresInfoLoader info = getCoresInfo(mcu, sdk, derivatives);
        // Captured before setCores so the old selection can still be matched against the new list.
        @Nullable ProcessorCore prevCore = commonConfig.getSelectedCore();

        if (info != null)
        {
            if (!info.cores.isEmpty())
            {
                // compare lists -> if equal ignore
                if (!areCoreListsEquivalent(commonConfig.getCores(), info.cores))
                {
                    commonConfig.setCores(info.cores);
                    if (commonConfig.getSelectedCore() == null)
                    {
                        commonConfig.setSelectedCore(SWToolsPlatform.findCoreByIdOrName(commonConfig.getCores(), prevCore));
                    }
                }
            }
        }
        else
        {
            // A missing or unreadable cores file is reported only in verification mode; otherwise
            // the default-core fallback below handles it silently.
            if (SWToolsProperties.isVerificationOn())
            {
                LOGGER.severe(String.join("",
                        "Cannot find/open cores_info.xml for processor/sdk: ", mcu, "/", sdk));
            }
        }

        // fallback if no value was retrieved
        if (commonConfig.getCores().isEmpty())
        {
            // Reached both when no cores data was found and when the loaded list was empty,
            // leaving a single default core.
            ProcessorCore core = createDefaultCoreInstance();
            commonConfig.setCores(Arrays.asList(core));
        }
    }

    /**
     * Creates an instance of {@link ProcessorCore} with default values.
     *
     * @return new instance of {@link ProcessorCore}
     */
    public static ProcessorCore createDefaultCoreInstance()
    {
        // Builds the default core with ID core1, name Core #1, an empty third argument and both
        // boolean flags true.
        return new ProcessorCore("core1", "Core #1", "",
                true, true);
    }

    /**
     * Resolves the cores DB file name for the master tool's default part. It looks first in the
     * derivatives data directory and, only if that file is missing, in the external MCU data
     * directory for this MCU and SDK. Null is returned when there is no master, no file name, no
     * file, or the read fails.
     */
    public static @Nullable CoresInfoLoader getCoresInfo(@NonNull String mcu, @NonNull String sdkVersion,
            ISupportedDerivativesForSwTools derivatives)
    {
        IProcessorMasterToolInfo master = derivatives.getProcessorMasterToolInfo(mcu, sdkVersion);
        if (master != null)
        {
            String db = derivatives.getDbFileName(master,
                    master.getDefaultPartNumber(), AProcessorFilterForSwTools.DB_TYPE_CORES);
            if (db != null)
            {
                File f = new File(derivatives.getDataDir(), db);
                if (!f.exists())
                {
                    String externalDataDir =
                            ExternalMcuDataHelper.getInstance().getExternalMcuDataDir(mcu, sdkVersion);
                    if (externalDataDir != null)
                    {
                        f = new File(externalDataDir, db);
                    }

                }
                if (f.exists())
                {
                    // Try-with-resources closes the stream even when parsing fails; an IOException
                    // from opening or closing is logged and yields null.
                    try (InputStream is = UtilsDecryption.getFileInputStream(f))
                    {
                        return getCoresInfo(is);
                    }
                    catch (IOException e)
                    {
                        LOGGER.log(Level.WARNING, "getCoresInfo", e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Parses into a fresh loader. Any exception, including malformed XML, is logged and returned
     * as null instead of propagating. The caller owns the stream and must close it.
     */
    public static @Nullable CoresInfoLoader getCoresInfo(@NonNull InputStream is)
    {
        Serializer serializer = new Persister();
        CoresInfoLoader info = new CoresInfoLoader();
        try
        {
            serializer.read(info, is);
            return info;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.WARNING, "Deserialize getCoresInfo from input stream", e);
        }
        return null;
    }

    /**
     * Same resolution as the cores lookup but for the given part and DB type, and without the
     * external data directory fallback.
     */
    public static @Nullable PartInfo getPartInfo(@NonNull String mcu, @NonNull String sdkVersion,
            @NonNull String part, ISupportedDerivativesForSwTools derivatives)
    {
        IProcessorMasterToolInfo master = derivatives.getProcessorMasterToolInfo(mcu, sdkVersion);
        if (master != null)
        {
            String db = derivatives.getDbFileName(master,
                    part, AProcessorFilterForSwTools.DB_TYPE_PART_INFO);
            if (db != null)
            {
                File f = new File(derivatives.getDataDir(), db);
                if (f.exists())
                {
                    try (InputStream is = UtilsDecryption.getFileInputStream(f))
                    {
                        return getPartInfo(is);
                    }
                    catch (IOException e)
                    {
                        LOGGER.log(Level.WARNING, "getPartInfo", e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Parse failures of any kind are logged and become null; the stream stays open for the caller
     * to close.
     */
    public static @Nullable PartInfo getPartInfo(@NonNull InputStream is)
    {
        Serializer serializer = new Persister();
        PartInfo info = new PartInfo();
        try
        {
            serializer.read(info, is);
            return info;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.WARNING, "Deserialize getPartInfo from input stream", e);
        }
        return null;
    }


    /**
     * A missing or unreadable part info counts as not deprecated.
     */
    public static boolean isPartDeprecated(@NonNull String mcu, @NonNull String sdkVersion,
            @NonNull String part, ISupportedDerivativesForSwTools derivatives)
    {
        @Nullable PartInfo partInfo = getPartInfo(mcu, sdkVersion, part, derivatives);
        return partInfo == null ? false : partInfo.isDeprecated();
    }

    /**
     * A missing or unreadable part info counts as not requiring NDA.
     */
    public static boolean isPartRequiresNDA(@NonNull String mcu, @NonNull String sdkVersion,
            @NonNull String part, ISupportedDerivativesForSwTools derivatives)
    {
        @Nullable PartInfo partInfo = getPartInfo(mcu, sdkVersion, part, derivatives);
        return partInfo == null ? false : partInfo.isRequiresNDA();
    }

    /**
     * True only when a master exists and every part number has readable part info marked
     * deprecated. The first part that is not deprecated or has no info returns false; a master
     * with no part numbers yields true. Example: P1 deprecated, P2 with no info gives false. Each
     * part re-resolves the master and reads its file.
     */
    public static boolean isMcuDeprecated(@NonNull String mcu,
            @NonNull String sdkVersion, ISupportedDerivativesForSwTools derivatives)
    {
        IProcessorMasterToolInfo master = derivatives.getProcessorMasterToolInfo(mcu, sdkVersion);
        if (master != null)
        {
            for (String part : master.getPartNumbers())
            {
                PartInfo partInfo = getPartInfo(mcu, sdkVersion, part, derivatives);
                if (partInfo != null)
                {
                    if (!partInfo.isDeprecated())
                        return false;
                }
                else
                    return false; // if no part info .. not deprecated
            }
            return true;
        }
        return false;
    }

    /**
     * Delegates using the master tool's own ID and SDK version, so the result comes from a fresh
     * lookup rather than from this object.
     */
    public static boolean isMcuDeprecated(@NonNull IProcessorMasterToolInfo masterTool,
            ISupportedDerivativesForSwTools derivatives)
    {
        return isMcuDeprecated(masterTool.getId(), masterTool.getSdkVersion(), derivatives);
    }

    /**
     * Same all-parts rule as isMcuDeprecated: true only if every part has readable info that
     * requires NDA, false on the first part that does not or has no info, and true for a master
     * with no part numbers.
     */
    public static boolean isMcuRequiresNDA(@NonNull String mcu, @NonNull String sdkVersion,
            ISupportedDerivativesForSwTools derivatives)
    {
        IProcessorMasterToolInfo master = derivatives.getProcessorMasterToolInfo(mcu, sdkVersion);
        if (master != null)
        {
            for (String part : master.getPartNumbers())
            {
                PartInfo partInfo = getPartInfo(mcu, sdkVersion, part, derivatives);
                if (partInfo != null)
                {
                    if (!partInfo.isRequiresNDA())
                        return false;
                }
                else
                    return false; // if no part info .. no NDA
            }
            return true;
        }
        return false;
    }

    /**
     * Delegates with the master tool's ID and SDK version, re-resolving the master through
     * derivatives.
     */
    public static boolean isMcuRequiresNDA(@NonNull IProcessorMasterToolInfo masterTool,
            ISupportedDerivativesForSwTools derivatives)
    {
        return isMcuRequiresNDA(masterTool.getId(), masterTool.getSdkVersion(), derivatives);
    }

    /**
     * The cache lives under the base user config directory in cores_info_cache/<REST API data
     * version>, so each data version has its own cache. A missing directory is created; if
     * creation throws, the error is logged and the File is returned anyway.
     */
    static File getCoresInfoCacheDir()
    {
        String dirName = String.join("", getBaseUserConfigDir(),
                File.separator, "cores_info_cache", File.separator,
                KExProcessorsProvider.getRestApiDataVersion());
        File cacheDir = new File(dirName);
        if (!cacheDir.exists())
        {
            try
            {
                cacheDir.mkdirs();
            }
            catch (Exception e2)
            {
                LOGGER.log(Level.SEVERE, "failed creating cores info xml cache directory", e2); //$NON-NLS-1$
            }
        }
        return cacheDir;
    }

    /**
     * Synchronized on the class, so concurrent callers do not write the same cache file at the
     * same time. For MCU X and SDK Y the cache file is X_Y.xml. A cached copy that parses is
     * returned directly; otherwise the file is fetched from the REST path. When the cache
     * directory is writable the download is copied over the cache file and parsed from there; if
     * not, it is parsed straight from the download stream. apiVersion affects only the fetch, not
     * the cache file name.
     */
    public static synchronized @Nullable CoresInfoLoader getCoresInfoFromWeb(@NonNull String mcu,
            @NonNull String sdk, @NonNull String apiVersion) {

        // Empty values would produce a malformed cache name and download path, so they return null
        // before any file access.
        if (mcu.isEmpty() || sdk.isEmpty()) {
            LOGGER.warning("Cannot get core_infos.xml from web for empty processor/sdk"); //$NON-NLS-1$
            return null;
        }

        File cacheDir = getCoresInfoCacheDir();
        File cachedFile = new File(cacheDir, mcu + '_' + sdk + ".xml");

        // file already available in cache
        if (cachedFile.exists())
        {
            try (InputStream is = new FileInputStream(cachedFile))
            {
                CoresInfoLoader cachedInfo = getCoresInfo(is);
                // A cached file that fails to parse falls through to a fresh download, which then
                // overwrites it.
                if (cachedInfo != null)
                {
                    return cachedInfo;
                }
            }
            catch (IOException e)
            {
                LOGGER.log(Level.WARNING, "Cannot read from cached cores info xml " + cachedFile.toString(), e); //$NON-NLS-1$
            }
        }

        try (InputStream is = KExProcessorsProvider.getFile("/kex_tools/processors/" + mcu + "/" + sdk + "/common/cores_info.xml", apiVersion)) //$NON-NLS-1$ //$NON-NLS-2$
        {
            if (is != null)
            {

                // check writable path
                if (Files.isWritable(cacheDir.toPath())) {
                    Files.copy(is, cachedFile.toPath(), StandardCopyOption.REPLACE_EXISTING);

                    // read from cache file
                    try (InputStream is2 = new FileInputStream(cachedFile)) {
                        return getCoresInfo(is2);
                    }
                }
                else
                {
                    return getCoresInfo(is);
                }
            }
        }
        catch (IOException e)
        {
            // Only the exception message is logged, and the method falls through to return null.
            LOGGER.severe(e.getMessage());
        }
        return null;
    }

    /**
     * Built from the user.home system property, fixed folder names and the product directory name;
     * nothing is created on disk here.
     */
    public static String getBaseUserConfigDir()
    {
        return String.join("", System.getProperty("user.home"), File.separator, ".nxp", File.separator,
                SWToolsProperties.getProductDirName(), File.separator, "25.06");
    }

    /**
     * The manifest version is not used; every input maps to DEFAULT_DATA_VERSION.
     */
    public static @NonNull String getSdkVersionForSdkManifestVersion(@NonNull String sdkManifestVersion)
    {
        return DEFAULT_DATA_VERSION;
    }

    /**
     * For the UCT product, the SDK version from the shared configuration is returned, which
     * calling getMcuSelection may first populate. When that version is empty, the first SW tools
     * folder ID for the processor is returned instead, or the empty string if there are none.
     * Every other product gets DEFAULT_DATA_VERSION.
     */
    public static @NonNull String getSdkVersionForProcessor(@NonNull String processor)
    {
        if (SwToolsProduct.isUctProduct())
        {
            String version = getMcuSelection().getSdkVersion();
            if (version.isEmpty())
            {
                ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
                Collection<String> list = derivatives.getAllSwtoolsFolderIDsForMasterTool(processor);
                if (!list.isEmpty())
                {
                    return CollectionsUtils.first(derivatives.getAllSwtoolsFolderIDsForMasterTool(processor));
                }
            }
            return version;
        }
        return DEFAULT_DATA_VERSION;
    }

    /**
     * Same resolution as getPartInfo but for the tools UI DB type; unlike the other loaders, a
     * defined but missing file is logged at SEVERE.
     */
    public static @Nullable ToolsUiInfo getToolsUiInfo(@NonNull String mcu, @NonNull String sdkVersion,
            String part, ISupportedDerivativesForSwTools derivatives)
    {
        IProcessorMasterToolInfo master = derivatives.getProcessorMasterToolInfo(mcu, sdkVersion);
        if (master != null)
        {
            String db = derivatives.getDbFileName(master,
                    part, AProcessorFilterForSwTools.DB_TYPE_TOOLS_UI);
            if (db != null)
            {
                File f = new File(derivatives.getDataDir(), db);
                if (f.exists())
                {
                    try (InputStream is = UtilsDecryption.getFileInputStream(f))
                    {
                        return getToolsUiInfo(is);
                    }
                    catch (IOException e)
                    {
                        LOGGER.log(Level.WARNING, "Unable to get toolsUiInfo", e); //$NON-NLS-1$
                    }
                }
                else
                    LOGGER.log(Level.SEVERE, "Defined DB file not found:" + f.getPath());
            }
        }
        return null;
    }

    /**
     * Parse failures are logged and returned as null; the caller closes the stream.
     */
    public static @Nullable ToolsUiInfo getToolsUiInfo(@NonNull InputStream is)
    {
        Serializer serializer = new Persister();
        ToolsUiInfo info = new ToolsUiInfo();
        try
        {
            serializer.read(info, is);
            return info;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.WARNING, "Deserialize getToolsUiInfo from input stream", e);
        }
        return null;
    }

    // default proxy must never be called; a real proxy is expected to be set first
    static @NonNull Consumer<SwToolsProduct> setSelectedToolProxy = tool ->
    {
        assert false;
    };

    /**
     * Under RAP the assert trips when assertions are enabled; otherwise the early return keeps the
     * existing proxy.
     */
    public static void setSelectedToolProxy(@NonNull Consumer<SwToolsProduct> proxy)
    {
        assert !Rap.isActive(); // must not set the proxy in the RAP variant of SWTools
        if (Rap.isActive())
        {
            return;
        }
        setSelectedToolProxy = proxy;
    }

    /**
     * Forwards to whatever proxy was last installed. Under RAP it asserts, or returns without
     * calling the proxy when assertions are disabled.
     */
    public static void setSelectedTool(@NonNull SwToolsProduct tool)
    {
        assert !Rap.isActive(); // must not set the proxy in the RAP variant of SWTools
        if (Rap.isActive())
        {
            return;
        }
        setSelectedToolProxy.accept(tool);
    }

    /**
     * Calls all extensions of com.ralvelor.swtools.sharedconfiguration.startup
     */
    public static synchronized void initializeAllTools()
    {
        Object synchronizedObject = Rap.isActive()
                ? SharedConfigurationFactory.getSharedConfigurationSingleton() : SWToolsPlatform.class.getClass();
        synchronized (synchronizedObject) {
            if (toolInitialized && !Rap.isActive()) {
                LOGGER.warning("Duplicate tools initialization; ignored"); //$NON-NLS-1$
                return;
            }

            toolInitialized = true;

            // Passes the extension point ID, the startup element name, the class attribute and the
            // priority attribute name to the provider.
            ExecutableExtensionProvider<IStartup> provider = new ExecutableExtensionProvider<>(
                    "com.ralvelor.swtools.sharedconfiguration.startup", "startup", "class", null, null, "priority"); //$NON-NLS-1$ //$NON-NLS-2$
            for (IStartup ext : provider.getExtensions()) {
                ext.earlyStartup();
            }
        }
    }

    /**
     * True when Platform.getBundle finds a resolved bundle with the RCP symbolic name.
     */
    public static boolean isRunningAsRcp() {
        Bundle b = Platform.getBundle("com.ralvelor.swtools.rcp"); //$NON-NLS-1$
        if (b != null) {
            return true;
        }
        return false;
    }

    /**
     * True when a resolved bundle with the eclipse symbolic name is found.
     */
    public static boolean isRunningInEclipseIde() {
        Bundle b = Platform.getBundle("com.ralvelor.swtools.eclipse");
        if (b != null) {
            return true;
        }
        return false;
    }

    /**
     * Requires the eclipse bundle first, so this can only be true when isRunningInEclipseIde is
     * true; it then also needs the data models interfaces bundle.
     */
    public static boolean isRunningInMCUXpressoIde() {
        if (!isRunningInEclipseIde())
        {
            return false;
        }
        Bundle b = Platform.getBundle("com.ralvelor.mcuxpresso.core.datamodels.interfaces");
        if (b != null) {
            return true;
        }
        return false;
    }

    /**
     * Scans the current thread's stack for any frame whose class is under org.junit. It returns
     * true only when this thread's call chain passes through JUnit, so threads started by a test
     * return false.
     */
    public static boolean isRunningJUnitTest()
    {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        List<StackTraceElement> list = Arrays.asList(stackTrace);
        for (StackTraceElement element : list)
        {
            if (element.getClassName().startsWith("org.junit."))
            {
                return true;
            }
        }

        return false;
    }
}
