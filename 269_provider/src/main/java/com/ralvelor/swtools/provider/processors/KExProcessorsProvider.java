/*
 * Queries a remote data service for processors, boards, kits, components and configuration files,
 * compares what it finds with the locally installed data, and downloads missing or newer data into
 * the local data directory. Online metadata arrives as info objects whose attribute keys are
 * grouped per SDK. These are expanded into one tool-level info per SDK, matched by id and SDK
 * version, and compared by version with the local entry returned by
 * ISupportedDerivativesForSwTools. When the online copy is newer, the download runs one CopyTask2,
 * writes or deletes a frozen API file and refreshes the local derivatives. The offline flag, proxy
 * settings, per-thread overrides, headless caches and the alternative-server check are static
 * state shared by every method.
 */
package com.ralvelor.swtools.provider.processors;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.PropertiesHelper;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.net.NetUtils;
import com.ralvelor.swtools.common.utils.runtime.MutexRule;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.ComponentInfo;
import com.ralvelor.swtools.expert.processordb.IConfigComponentInfo;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SdkComponentsTable;
import com.ralvelor.swtools.kex.api.IBaseInfo;
import com.ralvelor.swtools.kex.api.IBoardInfo;
import com.ralvelor.swtools.kex.api.IComponentInfo;
import com.ralvelor.swtools.kex.api.IComponentReference;
import com.ralvelor.swtools.kex.api.IConfigFileInfo;
import com.ralvelor.swtools.kex.api.IHttpConnectionHelper;
import com.ralvelor.swtools.kex.api.IKitInfo;
import com.ralvelor.swtools.kex.api.IMfactApiClient;
import com.ralvelor.swtools.kex.api.IProcessorInfo;
import com.ralvelor.swtools.kex.api.MfactApiFactory;
import com.ralvelor.swtools.kex.api.ToolsApiVersion;
import com.ralvelor.swtools.kex.exceptions.MfactServerError;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;
import com.ralvelor.swtools.kex.proxy.ProxyConfigureFactory;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.storage.CloudStorageFactory;
import com.ralvelor.swtools.kex.storage.ICloudStorageClient;
import com.ralvelor.swtools.kex.storage.utils.CopyTask2;
import com.ralvelor.swtools.kex.storage.utils.IPathMapper;
import com.ralvelor.swtools.provider.Messages;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.processors.impl.SWToolsBoardInfo;
import com.ralvelor.swtools.provider.processors.impl.SWToolsKitInfo;
import com.ralvelor.swtools.provider.processors.impl.SWToolsProcessorInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.osgi.framework.Version;

/**
 * All members are static, and the static initializers run in source order. The proxy is chosen
 * first, then the thread-locals, caches and path mapper are created, then the server property is
 * prepared and the alternative-server check runs, and the filter predicates at the end are built
 * last.
 */
public class KExProcessorsProvider {

    /**
     * Remote paths that begin with this prefix have it removed before they are placed under the
     * local data directory, so "/kex_tools/a/b" is stored as "a/b" relative to the base directory.
     */
    private static final String RESTAPI_KEX_TOOLS_PATH_PREFIX = "/kex_tools/";

    /**
     * Per-SDK attributes are read as "sdk.<sdkId>.<field>", for example ".name", ".copydirs",
     * ".copyfiles", ".products" and ".redirect".
     */
    public static final String SDK_ATTR_NAME_PREFIX = "sdk.";
    /**
     * Matches the sdkId literal that downloadOrUpdateConfigs passes for configuration files.
     */
    public static final String SDK_GENERIC_ID = "common";
    private static final String SEPARATOR = ",";
    /**
     * The presence of a key "sdk.id.<sdkId>" is what marks an info as available for that SDK; see
     * _transformProcessorInfos.
     */
    public static final String SDK_ID_PREFIX = "sdk.id.";

    private static final Logger LOGGER = LogManager.getLogger(KExProcessorsProvider.class);

    /**
     * The raw value is passed to the server list calls. MASTER_MCU_FAMILY_FILTER also reads it as
     * a comma-separated list, where a leading "!" means exclude.
     */
    static final String FILTER_FAMILIES = "com.ralvelor.restapi.familyfilter";

    /**
     * When set and non-empty, this value overrides the product chosen in
     * getProductForProcessorFilter.
     */
    static final String FILTER_PRODUCT = "com.ralvelor.restapi.productfilter";
    /**
     * Read once by MASTER_MCU_PRODUCT_FILTER, and treated as true when the property is absent.
     */
    static final String FILTER_PRODUCT_ENABLEMENT = "com.ralvelor.restapi.productfilter.enable";

    /**
     * Set through setOffline; isOffline ignores it while RAP is active.
     */
    private static boolean offline = false;

    /**
     * Every client factory call reads this field at call time, so setProxyConfiguration affects
     * only clients created afterwards.
     */
    private static IProxyConfiguration proxySettings;

    static {
        // Under RAP a direct connection is used; otherwise the native proxy configuration is used.
        if (Rap.isActive()) {
            proxySettings = ProxyConfigureFactory.getDirectProxyConfiguration();
        } else {
            proxySettings = ProxyConfigureFactory.getNativeProxyConfiguration();
        }
    }

    /**
     * A null value in either thread-local means "use the global default". They are filled by
     * configureThreadSpecificDownloadParameters and emptied by
     * clearThreadSpecificDownloadParameters.
     */
    private static ThreadLocal<@Nullable String> restApiDataOverride = new ThreadLocal<>();
    private static ThreadLocal<@Nullable ISupportedDerivativesForSwTools> supportedDerivativesOverride = new ThreadLocal<>();

    /** Mutex rule for guarding data starting download */
    public static final ISchedulingRule DOWNLOAD_MUTEX_RULE = new MutexRule();

    /**
     * Used only while the headless property is on. Once filled, listProcessors returns this same
     * collection for later calls without contacting the server again.
     */
    @Nullable
    private static Collection<IProcessorInfo> listProcessorsCacheForHeadless = null;
    /**
     * Null results are stored as well, so containsKey tells "looked up and not found" apart from
     * "never looked up", and a missing board is not requested twice in headless mode.
     */
    private static Map<String, @Nullable IBoardInfo> boardCache_4headless = new HashMap<>();
    private static Map<String, @Nullable IKitInfo> kitCache_4headless = new HashMap<>();

    /**
     * Used both for download targets and for finding the local properties file in
     * isConfigUpdateAvailable. Paths without the prefix are returned unchanged.
     */
    private static final IPathMapper remoteToLocalPathMapper = path -> {
        if (path.startsWith(RESTAPI_KEX_TOOLS_PATH_PREFIX)) {
            path = path.substring(RESTAPI_KEX_TOOLS_PATH_PREFIX.length());
        }
        return path;
    };

    static {
        // The value is copied from the tool properties only inside the Eclipse IDE, and only when
        // no system property is set, so a value given on the command line takes precedence.
        if (SWToolsPlatform.isRunningInEclipseIde()) {
            if (System.getProperty("com.ralvelor.restapi.server") == null) {
                String restapi = SWToolsProperties.getProperty("com.ralvelor.restapi.server");
                if (restapi != null) {
                    System.setProperty("com.ralvelor.restapi.server", restapi); //$NON-NLS-1$
                }
            }
        }
        // Runs while the class is initialized, so the server property may already point at the
        // alternative server before any client is created.
        switchToAlternativeServerIfRequired();
    }

    /**
     * This field has no initializer, so the value set by the static block above is kept. An
     * initializer here would run after that block and reset the flag.
     */
    private static boolean alternativeServerChecked;

    /**
     * Marks the check as done only once a final decision is reached: no alternative server, the
     * same server, or a successful version query. When offline, when the network is missing or
     * when the version list is null, it returns without setting the flag, so listProcessors
     * retries later.
     */
    private static void switchToAlternativeServerIfRequired() {
        if (alternativeServerChecked) {
            return;
        }
        String alternativeServer = SWToolsProperties.getProperty("com.ralvelor.restapi.server.alt");
        if (alternativeServer == null) {
            alternativeServerChecked = true;
            return;
        }
        // If the alternative server equals the configured one, switching would change nothing.
        if (alternativeServer.equals(SWToolsProperties.getProperty("com.ralvelor.restapi.server"))) {
            alternativeServerChecked = true;
            return;
        }

        if (isOfflineOrLocalData() || !NetUtils.isNetworkAvailable()) {
            return;
        }

        // A null list means the version query gave no answer; the flag stays unset so the check is
        // repeated later.
        Collection<ToolsApiVersion> versions = getRestApiClient().listApiVersions();
        if (versions == null) {
            return;
        }
        alternativeServerChecked = true;
        String requiredVersion = getRestApiDataVersion();
        // The switch happens only when the current server lists no API version equal to the
        // required data version. For example, if version "v2" is required and the server lists
        // only "v1", the property is set to the alternative server.
        if (!versions.stream().anyMatch(v -> Objects.equals(v.version, requiredVersion))) {
            LOGGER.log(Level.INFO, "Switching to alternative server {0}", alternativeServer);
            System.setProperty("com.ralvelor.restapi.server", alternativeServer);
            return;
        }

    }

    /**
     * Under RAP this returns false regardless of setOffline.
     */
    public static boolean isOffline() {
        if (Rap.isActive()) {
            return false;
        }
        return offline;
    }

    /**
     * Offline or local-only when the offline flag is set or when the development "no data update"
     * property is on. Every list and download method checks this first.
     */
    public static boolean isOfflineOrLocalData() {
        if (Rap.isActive()) {
            return false; // we ignore local data setting in RAP
        } else {
            if ((!isOffline()) && (!SWToolsProperties.isDevelopmentWithNoDataUpdateOn())) {
                return false;
            }
            return true;
        }
    }

    public static void setOffline(boolean value) {
        offline = value;
    }


    /**
     * Affects only clients created after this call; clients already obtained keep the proxy they
     * were created with.
     */
    public static void setProxyConfiguration(IProxyConfiguration conf) {
        proxySettings = conf;
    }

    /**
     * The assert is checked only when assertions are enabled; otherwise a null value is returned
     * as is.
     */
    public static IProxyConfiguration getProxyConfiguration() {
        assert (proxySettings != null);
        return proxySettings;
    }

    /**
     * Returns the version of data we currently download (it is identical to
     * apiVersion). A thread specific override takes precedence.
     *
     * @return current data version
     */
    public static String getRestApiDataVersion() {
        String overridenVersion = restApiDataOverride.get();
        if (overridenVersion != null) {
            return overridenVersion;
        }
        return SWToolsProperties.getDefaultDataRestApiVersion();
    }

    /**
     * A new client is created on each call using the current proxy settings; no client instance is
     * cached here.
     */
    public static IMfactApiClient getRestApiClient(String dataApiVersion) {
        return MfactApiFactory.createCloudStorageClient(2, dataApiVersion, null, proxySettings);
    }

    public static IMfactApiClient getRestApiClient() {
        return getRestApiClient(getRestApiDataVersion());
    }


    /**
     * Storage clients are used by the copy task for file transfer, while the IMfactApiClient is
     * used for metadata queries.
     */
    public static ICloudStorageClient getStorageApiClientSpecific(String apiVersion) {
        return CloudStorageFactory.createCloudStorageClient(2, apiVersion, null, proxySettings);
    }

    public static ICloudStorageClient getStorageApiClient() {
        return getStorageApiClientSpecific(getRestApiDataVersion());
    }

    /**
     * Lets a download on one thread write into a different set of derivatives (and its data
     * directory) than the global one.
     */
    public static ISupportedDerivativesForSwTools getSupportedDerivatives() {
        ISupportedDerivativesForSwTools derivatives = supportedDerivativesOverride.get();
        if (derivatives != null) {
            return derivatives;
        }
        return SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
    }

    /**
     * Prepares environment for downloading data
     * @param restApiDataVersion
     * @param derivatives
     */
    public static void configureThreadSpecificDownloadParameters(String restApiDataVersion,
            ISupportedDerivativesForSwTools derivatives)
    {
        // Both values stay on the calling thread until clearThreadSpecificDownloadParameters runs
        // on that same thread. Until then, every version lookup and local lookup made on the
        // thread uses them.
        restApiDataOverride.set(restApiDataVersion);
        supportedDerivativesOverride.set(derivatives);
    }

    /**
     * Cleanup environment after data downloading
     */
    public static void clearThreadSpecificDownloadParameters()
    {
        // remove() drops the entries entirely, so the thread falls back to the global defaults.
        restApiDataOverride.remove();
        supportedDerivativesOverride.remove();
    }


    /**
     * Before any headless cache hit, the deferred alternative-server check is retried, so the
     * server choice is settled before the first listing.
     */
    public static Collection<IProcessorInfo> listProcessors() {
        if (!alternativeServerChecked && !isOfflineOrLocalData()) {
            switchToAlternativeServerIfRequired();
        }

        // In headless mode the cached result is returned even if the offline state changed after
        // it was filled.
        if (SWToolsProperties.isHeadlessOn() && (listProcessorsCacheForHeadless != null)) {
            return listProcessorsCacheForHeadless;
        }


        if (isOfflineOrLocalData()) {
            return Collections.emptyList();
        }


        IMfactApiClient client = getRestApiClient();
        // Both the family filter and the product filter are applied by the server, not locally.
        Collection<IProcessorInfo> processors = client.listProcessors(SWToolsProperties.getProperty(FILTER_FAMILIES), getProductForProcessorFilter());
        if (SWToolsProperties.isHeadlessOn()) {
            listProcessorsCacheForHeadless = processors;
        }
        return processors;
    }

    /**
     * Returns null when offline or local-only, and also when the client finds no processor with
     * this name.
     */
    public static @Nullable IProcessorInfo listProcessor(String processor) {
        if (isOfflineOrLocalData()) {
            return null;
        }
        IMfactApiClient client = getRestApiClient();
        return client.getProcessor(processor);
    }

    /**
     * Uses the caller's client, so the lookup runs against that client's API version rather than
     * the current default.
     */
    public static @Nullable IProcessorInfo listProcessor(String processor, IMfactApiClient client) {
        if (isOfflineOrLocalData()) {
            return null;
        }
        return client.getProcessor(processor);
    }

    /**
     * A headless cache hit, including a cached null, is returned before the offline check.
     */
    public static @Nullable IBoardInfo listBoard(String board) {
        if (SWToolsProperties.isHeadlessOn() && boardCache_4headless.containsKey(board)) {
            return boardCache_4headless.get(board);
        }
        if (isOfflineOrLocalData()) {
            return null;
        }
        IMfactApiClient client = getRestApiClient();
        IBoardInfo result = client.getBoard(board);
        if (SWToolsProperties.isHeadlessOn()) {
            boardCache_4headless.put(board, result);
        }
        return result;
    }

    /**
     * Same caching rule as listBoard: results, including null, are kept per kit id while headless
     * mode is on.
     */
    public static @Nullable IKitInfo listKit(String kit) {
        if (SWToolsProperties.isHeadlessOn() && kitCache_4headless.containsKey(kit)) {
            return kitCache_4headless.get(kit);
        }
        if (isOfflineOrLocalData()) {
            return null;
        }
        IMfactApiClient client = getRestApiClient();
        IKitInfo result = client.getKit(kit);
        if (SWToolsProperties.isHeadlessOn()) {
            kitCache_4headless.put(kit, result);
        }
        return result;
    }

    /**
     * Uses the same server-side family and product filters as listProcessors.
     */
    public static Collection<IKitInfo> listKits() {
        if (isOfflineOrLocalData()) {
            return Collections.emptyList();
        }
        IMfactApiClient client = getRestApiClient();
        return client.listKits(SWToolsProperties.getProperty(FILTER_FAMILIES), getProductForProcessorFilter());
    }

    public static Collection<IBoardInfo> listBoards() {
        if (isOfflineOrLocalData()) {
            return Collections.emptyList();
        }
        IMfactApiClient client = getRestApiClient();
        return client.listBoards(SWToolsProperties.getProperty(FILTER_FAMILIES), getProductForProcessorFilter());
    }

    public static @Nullable IComponentInfo listComponent(String component) {
        if (isOfflineOrLocalData()) {
            return null;
        }
        IMfactApiClient client = getRestApiClient();
        return client.getComponent(component);
    }

    public static Collection<IComponentInfo> listComponents() {
        if (isOfflineOrLocalData()) {
            return Collections.emptyList();
        }
        IMfactApiClient client = getRestApiClient();
        return client.listComponents();
    }

    /**
     * Lists components for an explicit API version, which may differ from the default because of
     * redirect attributes; see getRestApiForInfo.
     */
    public static Collection<IComponentInfo> listComponents(String apiVersion) {
        if (isOfflineOrLocalData()) {
            return Collections.emptyList();
        }
        IMfactApiClient client = getRestApiClient(apiVersion);
        return client.listComponents();
    }

    public static Collection<IConfigFileInfo> listConfigs() {
        if (isOfflineOrLocalData()) {
            return Collections.emptyList();
        }
        IMfactApiClient client = getRestApiClient();
        return client.listConfigs();
    }


    /**
     * Receives one info together with the fields read for one of its SDKs, and builds the
     * tool-level object for that pair.
     */
    @FunctionalInterface
    static interface FunctionInfos<A extends IBaseInfo, R> {
        public R apply(A info, String sdkId, String sdkName, String version, String products);
    }

    /**
     * Produces zero or more results per info, one for each attribute key "sdk.id.<sdkId>". For
     * example, keys "sdk.id.A" and "sdk.id.B" give two results, whose names are read from
     * "sdk.A.name" and "sdk.B.name". Result order follows the input list and then the key order of
     * each info.
     */
    public static <R, T extends IBaseInfo> Collection<R> _transformProcessorInfos(Collection<T> list, FunctionInfos<T, R> transformProvider) {
        ArrayList<R> result = new ArrayList<>();
        list.forEach(info -> {
            Collection<String> keys = info.getAttributeKeys();
            for (String key : keys) {
                if (key.startsWith(SDK_ID_PREFIX)) {
                    String sdkId = key.substring(SDK_ID_PREFIX.length());
                    assert(sdkId != null);
                    String sdkName = info.getAttribute(SDK_ATTR_NAME_PREFIX + sdkId + ".name");
                    String version = null;
                    // The version key depends on the info type and is checked in this order: kit,
                    // board, component, and processor as the fallback. An object matching several
                    // of these types uses the first match.
                    if (info instanceof IKitInfo) {
                        version = info.getAttribute(SDK_ATTR_NAME_PREFIX + sdkId + ".kit_version");
                    } else if (info instanceof IBoardInfo) {
                        version = info.getAttribute(SDK_ATTR_NAME_PREFIX + sdkId + ".board_version");
                    } else if (info instanceof IComponentInfo) {
                        version = info.getAttribute(SDK_ATTR_NAME_PREFIX + sdkId + ".component_version");
                    } else {
                        version = info.getAttribute(SDK_ATTR_NAME_PREFIX + sdkId + ".processor_version");
                    }
                    // Products are optional; only the name and the version are required to build a
                    // result.
                    String products = UtilsText.safeString(info.getAttribute(SDK_ATTR_NAME_PREFIX + sdkId + ".products"));
                    // An SDK entry with a missing name or version is skipped and logged, not
                    // thrown, so one bad entry does not stop the others.
                    if (sdkName != null && version != null) {
                        result.add(transformProvider.apply(info, sdkId, sdkName, version, products));
                    } else {
                        LOGGER.log(Level.SEVERE, String.format("Incomplete metadata for %s [sdk='%s', ver='%s']", info.getName(), sdkName, version));
                    }
                }
            }
        });
        return result;
    }

    /**
     * Only processor infos keep the products string; the board and kit transforms below drop it.
     */
    public static Collection<IProcessorMasterToolInfo> listSWTProcessors(Collection<? extends IProcessorInfo> processors) {
        return _transformProcessorInfos(processors, (info, sdkId, sdkName, version, products) -> {
            return new SWToolsProcessorInfo(info, sdkId, sdkName, version, products);
        });
    }

    public static Collection<ISWToolsBoardInfo> listSWTBoards(Collection<? extends IBoardInfo> boards) {
        return _transformProcessorInfos(boards, (info, sdkId, sdkName, version, products) -> {
            return new SWToolsBoardInfo(info, sdkId, sdkName, version);
        });
    }

    public static Collection<ISWToolsKitInfo> listSWTKits(Collection<? extends IKitInfo> kits) {
        return _transformProcessorInfos(kits, (info, sdkId, sdkName, version, products) -> {
            return new SWToolsKitInfo(info, sdkId, sdkName, version);
        });
    }

    public static Collection<IConfigComponentInfo> listSWTComponents(Collection<? extends IComponentInfo> components) {
        return _transformProcessorInfos(components, (info, sdkId, sdkName, version, products) -> {
            // The component's file is built from its name as a relative path; the SDK version read
            // from the attributes is not passed on.
            return new ComponentInfo(info.getName(), sdkId, sdkName, new File(info.getName()));
        });
    }

    /**
     * Based on input data returns set of series names
     *
     * @param processors input list of processors information objects
     * @return distinct collection of series names
     */
    public static Collection<String> getSeries(Collection<IProcessorInfo> processors) {
        // Collecting to a set removes duplicate series names; the order of the result is not
        // defined.
        return processors.stream().map(p -> p.getSubFamily()).collect(Collectors.toSet());
    }

    /**
     * Based on input data returns set of series names
     *
     * @param processors input list of processors information objects
     * @return distinct collection of series names
     */
    public static Collection<String> getSeriesMasterTool(Collection<IProcessorMasterToolInfo> processors) {
        return processors.stream().map(p -> p.getSeries()).collect(Collectors.toSet());
    }


    /**
     * Sets the server system property for the whole JVM, then lists processors, prints their
     * series and names, and prints a package lookup result.
     */
    public static void test_main(String[] args) {
        System.setProperty("com.ralvelor.restapi.server", "brno");
        Collection<IProcessorInfo> processors = listProcessors();
        listSWTProcessors(processors);
        getSeries(processors).forEach(System.out::println);
        processors.forEach(p -> System.out.println(p.getName()));
        System.out.print("Find processor by package 'MK22FN128VLL10':");
        System.out.println(getProcessorByPackage("MK22FN128VLL10", "ksdk2_0"));
    }

    /**
     * Downloads or updates processor data when the online version is newer than the local one.
     *
     * @param masterTool
     * @param sdkVersion
     * @param processors
     * @param monitor
     * @return DownloadStatus object representing result of method
     */
    public static DownloadStatus downloadOrUpdateProcessor(String masterTool, String sdkVersion, @Nullable Collection<IProcessorInfo> processors, @Nullable IProgressMonitor monitor) {
        // When processors is null, the online entry is fetched from the server by name; otherwise
        // it is searched in the given list.
        ISWToolsProcessorInfo procOnline = getProcessorMasterToolInfo(masterTool, sdkVersion, processors);
        if (procOnline == null) {
            return DownloadStatus.NOT_FOUND;
        }
        ISupportedDerivativesForSwTools derivatives = getSupportedDerivatives();
        String baseDataDir = derivatives.getDataDir();
        IProcessorMasterToolInfo procLocal = derivatives.getProcessorMasterToolInfo(masterTool, sdkVersion);
        // The base data directory comes from the active derivatives, so a thread-specific override
        // also changes where files are written.
        DownloadStatus result = downloadOrUpdateProcessor(procOnline, procLocal, new File(baseDataDir).toPath(), monitor);
        // Derivatives are reloaded only after a real download; a CURRENT result leaves them as
        // they are.
        if (DownloadStatus.UPDATED == result) {
            derivatives.refreshSupportedDerivatives();
        }
        return result;
    }

    /**
     * Checks that processor data are present locally, downloads them (including components) otherwise.
     *
     * @param mcu
     * @param sdkVersion
     * @param logIfNotFound
     * @param monitor
     * @return status of the processor data
     */
    public static CheckStatus checkOrDownloadProcessor(@Nullable String mcu, @Nullable String sdkVersion, boolean logIfNotFound, IProgressMonitor monitor) {
        // Both values empty means nothing is required. If only one is empty, the asserts fail when
        // assertions are enabled.
        if (UtilsText.isEmpty(mcu) && UtilsText.isEmpty(sdkVersion)) {
            return CheckStatus.buildEmptyRequirement();
        }
        assert(mcu != null);
        assert(sdkVersion != null);
        ISupportedDerivativesForSwTools derivatives = getSupportedDerivatives();
        IProcessorMasterToolInfo procLocal = derivatives.getProcessorMasterToolInfo(mcu, sdkVersion);
        // When local data already exists, the result is PRESENT/CURRENT without asking whether a
        // newer online version exists.
        if (procLocal == null) {
            if (isOfflineOrLocalData()) {
                return CheckStatus.build(CheckStatus.CheckStatusEnum.MISSING, DownloadStatus.OFFLINE);
            } else {
                // The server lookup is done once, and its result is passed on as a one-item list
                // so that downloadOrUpdateProcessor does not query it again.
                IProcessorInfo proc = listProcessor(mcu);
                if (proc == null) {
                    //Message: processor &1 is not found from currently selected data provider
                    if (logIfNotFound) {
                        LOGGER.severe(
                                "[DATA] " + MessageFormat.format(Messages.get().KExProcessorsProvider_Error_ProcNotFound,
                                        mcu, sdkVersion));
                    }
                    return CheckStatus.build(CheckStatus.CheckStatusEnum.MISSING, DownloadStatus.NOT_FOUND);
                }

                DownloadStatus status = downloadOrUpdateProcessor(mcu, sdkVersion, Arrays.asList(proc), monitor);
                // A CURRENT status still counts as success here: the processor was reported as not
                // needing a download, so the method goes on to the components.
                if (!status.isCurrentOrUpdated()) {
                    if (logIfNotFound) {
                        if (status == DownloadStatus.NOT_FOUND) {
                            LOGGER.severe(
                                    "[DATA] " + MessageFormat.format(Messages.get().KExProcessorsProvider_Error_ProcNotFound,
                                            mcu, sdkVersion));
                        } else {
                            LOGGER.severe(
                                    "[TOOL] " + MessageFormat.format(Messages.get().KExProcessorsProvider_Error_UnableToDownloadProc,
                                            mcu, sdkVersion));
                        }
                    }
                    return CheckStatus.build(CheckStatus.CheckStatusEnum.MISSING, status);
                }
                // The local entry is read again because a successful UPDATED download refreshed
                // the derivatives. If it is still missing, a null table is passed and the
                // component filter keeps every component.
                IProcessorMasterToolInfo procLocal2 = derivatives.getProcessorMasterToolInfo(mcu, sdkVersion);
                // Download components for processor sdk if it is missing
                downloadOrUpdateComponents(sdkVersion, procLocal2 != null ? derivatives.getSdkComponentsTable(procLocal2) : null, getRestApiForInfo(proc, sdkVersion), monitor);
            }
        }
        return CheckStatus.build(CheckStatus.CheckStatusEnum.PRESENT, DownloadStatus.CURRENT);
    }

    /**
     * Checks that processor data are present locally, downloads them (including components) otherwise.
     *
     * @param mcu
     * @param sdkVersion
     * @param logIfNotFound
     * @return status of the processor data
     */
    public static CheckStatus checkOrDownloadProcessor(@Nullable String mcu, @Nullable String sdkVersion, boolean logIfNotFound) {
        return checkOrDownloadProcessor(mcu, sdkVersion, logIfNotFound, new NullProgressMonitor());
    }


    /**
     * Download components relevant for the processor, skipping those which are already up to date
     * @param sdkVersion the SDK version we are checking
     * @param sdkComponentsTable the list of components needed for our target processor
     * @param apiVersion for what remote data version we are looking for
     * @param monitor progress monitor
     */
    public static DownloadStatus downloadOrUpdateComponents(String sdkVersion, @Nullable SdkComponentsTable sdkComponentsTable, String apiVersion, IProgressMonitor monitor) {
        // An empty list, whether because of offline mode or because the server has none, ends the
        // method with CURRENT before any local lookups.
        Collection<IComponentInfo> components = listComponents(apiVersion);//no components from remote - skip
        if (components.isEmpty()) {
            return DownloadStatus.CURRENT;
        }
        // Filtering by references comes first, so version checks run only on components that this
        // processor can use.
        Collection<IComponentInfo> componentsToBeUpdated = filterComponentsByReferences(components, sdkComponentsTable);
        componentsToBeUpdated = filterComponentsForUpdate(componentsToBeUpdated, sdkVersion, apiVersion);
        if (componentsToBeUpdated.isEmpty()) {
            return DownloadStatus.CURRENT;//all components are at least the versions available online
        }
        // One unit of work per component that will be downloaded.
        SubMonitor subMon = SubMonitor.convert(monitor, componentsToBeUpdated.size());
        DownloadStatus status = downloadOrUpdateComponentCollection(componentsToBeUpdated, sdkVersion, apiVersion, subMon);
        subMon.done();
        return status;
    }

    /**
     * @param masterTool
     * @param sdkVersion
     * @param processors
     * @return true if update is available for specified processor.
     */
    public static boolean isProcessorUpdateAvailable(String masterTool, String sdkVersion, Collection<IProcessorInfo> processors) {
        // Returns false when no online entry exists for this id and SDK, even if local data is
        // missing.
        ISWToolsProcessorInfo procOnline = getProcessorMasterToolInfo(masterTool, sdkVersion, processors);
        if (procOnline == null) {
            return false;
        }
        ISupportedDerivativesForSwTools derivatives = getSupportedDerivatives();
        IProcessorMasterToolInfo procLocal = derivatives.getProcessorMasterToolInfo(masterTool, sdkVersion);
        return isProcessorUpdateAvailable(procOnline, procLocal);
    }

    /**
     * @param masterTool
     * @param sdkVersion
     * @return true if update is available for specified processor.
     */
    public static boolean isProcessorUpdateAvailable(String masterTool, String sdkVersion) {
        // Fetches the processor from the server; offline mode or an unknown name yields false.
        IProcessorInfo proc = listProcessor(masterTool);
        if (proc == null) {
            return false;
        }
        Collection<IProcessorInfo> processors = new ArrayList<>();
        processors.add(proc);
        return isProcessorUpdateAvailable(masterTool, sdkVersion, processors);
    }

    /**
     * @param processor
     * @param procLocal can be null - it means the processor is not local
     * @return true if update is required
     */
    public static boolean isProcessorUpdateAvailable(ISWToolsProcessorInfo processor, @Nullable IProcessorMasterToolInfo procLocal) {
        // A missing local copy always needs a download. Otherwise it compares OSGi versions:
        // online "2.1.0" against local "2.0.5" gives true, while equal or older online versions
        // give false. An empty or null string parses as 0.0.0.
        if (procLocal == null) {
            return true;
        }
        if (Version.parseVersion(processor.getVersion()).compareTo(Version.parseVersion(procLocal.getVersion())) <= 0) {
            return false;
        }
        return true;
    }

    /**
     * @param procOnline
     * @param procLocal can be null - then data are downloaded
     * @param baseDataDir
     * @param monitor
     * @return status of processor download
     */
    public static synchronized DownloadStatus downloadOrUpdateProcessor(ISWToolsProcessorInfo procOnline, @Nullable IProcessorMasterToolInfo procLocal, Path baseDataDir,
            @Nullable IProgressMonitor monitor)
    {
        if (isProcessorUpdateAvailable(procOnline, procLocal)) {
            IProcessorInfo processorInfo = procOnline.getProcessorInfo();
            // The data is downloaded under the SDK id taken from the online entry, which was
            // matched against the requested SDK version.
            String sdkId = procOnline.getSdkVersion();
            return downloadDataForSdk(processorInfo, sdkId, baseDataDir, monitor);
        }
        return DownloadStatus.CURRENT;
    }

    /**
     * Download or update board data.
     *
     * @param boardId board id
     * @param sdkVersion sdk version
     * @param monitor progress monitor
     * @param boards list of boards
     *
     * @return status of board download
     */
    public static DownloadStatus downloadOrUpdateBoard(String boardId, String sdkVersion, IProgressMonitor monitor, Collection<IBoardInfo> boards) {
        // Passing null for boards makes getBoardMasterToolInfo list every board from the server.
        ISWToolsBoardInfo boardOnline = getBoardMasterToolInfo(boardId, sdkVersion, boards);
        if (boardOnline == null) {
            return DownloadStatus.NOT_FOUND;
        }
        ISupportedDerivativesForSwTools derivatives = getSupportedDerivatives();
        ITemplateInfo boardLocal = derivatives.getBoardById(boardId, sdkVersion);
        String baseDataDir = derivatives.getDataDir();
        if (isBoardUpdateAvailable(boardOnline, boardLocal)) {
            Path path = new File(baseDataDir).toPath();
            assert(path != null);
            // The download uses the requested sdkVersion. The board match ignores case, so this
            // may differ in case from the online entry's SDK version.
            DownloadStatus status = downloadDataForSdk(boardOnline.getBoardInfo(), sdkVersion, path, monitor);
            if (DownloadStatus.UPDATED == status) {
                derivatives.refreshSupportedDerivatives();
            }
            return status;
        }
        return DownloadStatus.CURRENT;
    }

    /**
     * Unlike the id-based overload, this one does not refresh the derivatives after an UPDATED
     * result; that is left to the caller.
     */
    public static synchronized DownloadStatus downloadOrUpdateBoard(ISWToolsBoardInfo boardOnline, @Nullable ITemplateInfo boardLocal, Path baseDataDir,
            @Nullable IProgressMonitor monitor)
    {
        if (isBoardUpdateAvailable(boardOnline, boardLocal)) {
            IProcessorInfo boardInfo = boardOnline.getBoardInfo();
            String sdkId = boardOnline.getSdkVersion();
            return downloadDataForSdk(boardInfo, sdkId, baseDataDir, monitor);
        }
        return DownloadStatus.CURRENT;
    }

    /**
     * Looks only at locally installed data and never contacts the server.
     */
    static @Nullable ITemplateInfo getLocalBoard(String boardId, String sdkVersion) {
        ISupportedDerivativesForSwTools derivatives = getSupportedDerivatives();
        return derivatives.getBoardById(boardId, sdkVersion);
    }

    static @Nullable ITemplateInfo getLocalKit(String kitId, String sdkVersion) {
        ISupportedDerivativesForSwTools derivatives = getSupportedDerivatives();
        return derivatives.getKitById(kitId, sdkVersion);
    }

    /**
     * Download or update board data.
     *
     * @param boardId board id
     * @param sdkVersion sdk version
     * @param monitor progress monitor
     *
     * @return status of board download
     */
    public static DownloadStatus downloadOrUpdateBoard(String boardId, String sdkVersion, IProgressMonitor monitor) {
        // The offline check comes first, so a NOT_FOUND result always means the server was
        // queried.
        if (isOfflineOrLocalData()) {
            return DownloadStatus.OFFLINE;
        }
        IBoardInfo board = listBoard(boardId);
        if (board == null) {
            return DownloadStatus.NOT_FOUND;
        }

        Collection<IBoardInfo> boards = new ArrayList<>();
        boards.add(board);
        return downloadOrUpdateBoard(boardId, sdkVersion, monitor, boards);
    }

    /**
     * With configs null, the list is fetched and only the entries that isConfigUpdateAvailable
     * accepts are kept. A non-null list is downloaded in full without any version check.
     */
    public static DownloadStatus downloadOrUpdateConfigs(IProgressMonitor monitor, @Nullable Collection<IConfigFileInfo> configs) {
        if (isOfflineOrLocalData()) {
            return DownloadStatus.OFFLINE;
        }
        Collection<IConfigFileInfo> configsToUpdate;
        if (configs == null) {
            Collection<IConfigFileInfo> configs2 = listConfigs();
            configsToUpdate = configs2.stream().filter(e -> isConfigUpdateAvailable(e)).collect(Collectors.toList());
        } else {
            configsToUpdate = configs;
        }
        assert(configsToUpdate != null);
        if (configsToUpdate.isEmpty()) {
            return DownloadStatus.CURRENT;
        }
        ISupportedDerivativesForSwTools derivatives = getSupportedDerivatives();
        String baseDataDir = derivatives.getDataDir();
        // Configuration files use the fixed "common" SDK id and the current default data version,
        // without any redirect.
        return downloadDataForSdk(configsToUpdate, "common", new File(baseDataDir).toPath(), getRestApiDataVersion(), monitor);
    }

    /**
     * The local version is stored in a properties file next to the mapped path. For example,
     * remote "/kex_tools/cfg/x.json" maps to "cfg/x.json.properties", and a directory
     * "/kex_tools/cfg/d" maps to "cfg/d/dir.properties".
     */
    public static boolean isConfigUpdateAvailable(IConfigFileInfo config) {
        ISupportedDerivativesForSwTools derivatives = getSupportedDerivatives();
        String baseDataDir = derivatives.getDataDir();
        String propertiesSuffix = config.isDirectory() ? File.separator + "dir.properties" : ".properties";
        File f = new File(baseDataDir, remoteToLocalPathMapper.mapPath(config.getName()) + propertiesSuffix);
        Properties prop = PropertiesHelper.getPropertiesFile(f);
        // A missing properties file, or a missing "version" entry (treated as "0.0.0"), counts as
        // outdated, so the config is downloaded.
        if ((prop == null) || (isVersionHigher(config.getVersion(), prop.getProperty("version", "0.0.0")))) {
            return true;
        }
        return false;
    }


    /**
     * Download SDK common elements needed by current mcu selection
     *
     * @param mcuSelection
     * @param monitor
     * @return false if processor data could not be found or downloaded
     */
    public static boolean checkOrDownloadCommonConfig(IMcuIdentification mcuSelection, IProgressMonitor monitor) {
        String sdkVersion = mcuSelection.getSdkVersion();
        SubMonitor subMonitor = SubMonitor.convert(monitor);
        String board = mcuSelection.getBoard();
        String kit = mcuSelection.getKit();
        // Two base units cover configs and the processor, plus one each for a board and a kit; a
        // selection with a board but no kit gives 3.
        int workTodo = 2;
        if (!UtilsText.isEmpty(board)) {
            workTodo += 1;
        }
        if (!UtilsText.isEmpty(kit)) {
            workTodo += 1;
        }
        subMonitor.setWorkRemaining(workTodo);
        // The configuration download result is not checked; only the processor decides what this
        // method returns.
        downloadOrUpdateConfigs(subMonitor.newChild(1, 0), null);
        // The second argument 0 suppresses nothing in the child monitor, so it may set task names.
        CheckStatus result = checkOrDownloadProcessor(mcuSelection.getMcu(), sdkVersion, false, subMonitor.newChild(1, 0));
        // Without processor data, the board and the kit are not attempted.
        if (!result.isProcessorPresent()) {
            return false;
        }
        if (!UtilsText.isEmpty(board)) {
            // The board and kit results are ignored; after the processor succeeds, the method
            // returns true.
            checkOrDownloadBoard(board, sdkVersion, Level.SEVERE);
            subMonitor.worked(1);
        }
        if (!UtilsText.isEmpty(kit)) {
            checkOrDownloadKit(kit, sdkVersion, Level.SEVERE);
            subMonitor.worked(1);
        }
        return true;
    }

    /**
     * Checks that board data are present locally, downloads them otherwise.
     *
     * @param boardId
     * @param sdkVersion
     * @param logLevel if null, nothing is logged
     * @param monitor
     * @return true if board data is ready. False otherwise or empty if (null, null) input
     */
    public static Optional<Boolean> checkOrDownloadBoard(@Nullable String boardId, @Nullable String sdkVersion, @Nullable Level logLevel, IProgressMonitor monitor) {
        // Empty optional only when both inputs are empty; a single empty value is caught by the
        // asserts below when they are enabled.
        if (UtilsText.isEmpty(boardId) && UtilsText.isEmpty(sdkVersion)) {
            return Optional.empty();
        }
        assert(boardId != null);
        assert(sdkVersion != null);
        // The && short-circuits, so a download is attempted only when no local board exists;
        // existing local data is not checked for updates here.
        if ((getLocalBoard(boardId, sdkVersion) == null) && (!downloadOrUpdateBoard(boardId, sdkVersion, monitor).isCurrentOrUpdated())) {
            if (logLevel != null) {
                LOGGER.log(logLevel, "[DATA] Unable to download board data:" + boardId); //$NON-NLS-1$
            }
            return Optional.of(Boolean.FALSE);
        }
        return Optional.of(Boolean.TRUE);
    }

    /**
     * Checks that board data are present locally, downloads them otherwise.
     *
     * @param boardId
     * @param sdkVersion
     * @param logLevel if null, nothing is logged
     * @return true if board data is ready. False otherwise or empty if (null, null) input
     */
    public static Optional<Boolean> checkOrDownloadBoard(@Nullable String boardId, @Nullable String sdkVersion, @Nullable Level logLevel) {
        return checkOrDownloadBoard(boardId, sdkVersion, logLevel, new NullProgressMonitor());
    }


    /**
     * @param boardId
     * @param sdkVersion
     * @param boards
     * @return true if update is available for specified board.
     */
    public static boolean isBoardUpdateAvailable(String boardId, String sdkVersion, Collection<IBoardInfo> boards) {
        ISWToolsBoardInfo procOnline = getBoardMasterToolInfo(boardId, sdkVersion, boards);
        if (procOnline == null) {
            return false;
        }
        ISupportedDerivativesForSwTools derivatives = getSupportedDerivatives();
        ITemplateInfo procLocal = derivatives.getBoardById(boardId, sdkVersion);
        return isBoardUpdateAvailable(procOnline, procLocal);
    }

    /**
     * @param boardId
     * @param sdkVersion
     * @return true if update is available for specified board.
     */
    public static boolean isBoardUpdateAvailable(String boardId, String sdkVersion) {
        // Lists every board from the server before matching, which is a heavy call.
        Collection<IBoardInfo> boards = listBoards();
        return isBoardUpdateAvailable(boardId, sdkVersion, boards);
    }

    /**
     * Shared by boards and kits. Missing local data means true; otherwise true only when the
     * online version is strictly greater.
     */
    public static boolean isBoardUpdateAvailable(ITemplateInfo boardOnline, @Nullable ITemplateInfo boardLocal) {
        if (boardLocal == null) {
            return true;
        }
        if (Version.parseVersion(boardOnline.getVersion()).compareTo(Version.parseVersion(boardLocal.getVersion())) <= 0) {
            return false;
        }
        return true;
    }


    public static DownloadStatus downloadOrUpdateKit(String kitId, String sdkVersion, IProgressMonitor monitor, Collection<IKitInfo> kits) {
        // Same flow as downloadOrUpdateBoard: match the online entry, compare it with the local
        // one, download it, and refresh the derivatives on UPDATED.
        ISWToolsKitInfo boardOnline = getKitMasterToolInfo(kitId, sdkVersion, kits);
        if (boardOnline == null) {
            return DownloadStatus.NOT_FOUND;
        }
        ISupportedDerivativesForSwTools derivatives = getSupportedDerivatives();
        String baseDataDir = derivatives.getDataDir();
        ITemplateInfo boardLocal = derivatives.getKitById(kitId, sdkVersion);
        if (isKitUpdateAvailable(boardOnline, boardLocal)) {
            Path path = new File(baseDataDir).toPath();
            assert(path != null);
            DownloadStatus status = downloadDataForSdk(boardOnline.getKitInfo(), sdkVersion, path, monitor);
            if (DownloadStatus.UPDATED == status) {
                derivatives.refreshSupportedDerivatives();
            }
            return status;
        }
        return DownloadStatus.CURRENT;
    }

    /**
     * Download or update component collection data.
     */
    public static DownloadStatus downloadOrUpdateComponentCollection(Collection<IComponentInfo> collection, String sdkVersion, String apiVersion, IProgressMonitor monitor) {
        // Components go into a directory that depends on the API version, and an update reloads
        // only the component registry rather than all derivatives.
        ISupportedDerivativesForSwTools derivatives = getSupportedDerivatives();
        String baseDataDir = derivatives.getComponentDataDir(apiVersion);
        Path path = new File(baseDataDir).toPath();
        assert(path != null);
        // No version check is done here; the callers filter the collection beforehand.
        DownloadStatus status = downloadDataForSdk(collection, sdkVersion, path, apiVersion, monitor);
        if (DownloadStatus.UPDATED == status) {
            derivatives.refreshComponents();
        }
        return status;
    }

    /**
     * Download or update kit data.
     *
     * @param kitId kit id
     * @param sdkVersion sdk version
     * @param monitor progress monitor
     *
     * @return status of kit download
     */
    public static DownloadStatus downloadOrUpdateKit(String kitId, String sdkVersion, IProgressMonitor monitor) {
        if (isOfflineOrLocalData()) {
            return DownloadStatus.OFFLINE;
        }
        IKitInfo kit = listKit(kitId);
        if (kit == null) {
            return DownloadStatus.NOT_FOUND;
        }

        Collection<IKitInfo> kits = new ArrayList<>();
        kits.add(kit);
        return downloadOrUpdateKit(kitId, sdkVersion, monitor, kits);
    }

    /**
     * Like the board and processor overloads, this holds the class lock and leaves refreshing to
     * the caller.
     */
    public static synchronized  DownloadStatus downloadOrUpdateKit(ISWToolsKitInfo kitOnline, @Nullable ITemplateInfo kitLocal, Path baseDataDir,
            @Nullable IProgressMonitor monitor)
    {
        if (isKitUpdateAvailable(kitOnline, kitLocal)) {
            IProcessorInfo kitInfo = kitOnline.getKitInfo();
            String sdkId = kitOnline.getSdkVersion();
            return downloadDataForSdk(kitInfo, sdkId, baseDataDir, monitor);
        }
        return DownloadStatus.CURRENT;
    }

    /**
     * Checks that kit data are present locally, downloads them otherwise.
     *
     * @param kitId
     * @param sdkVersion
     * @param logLevel
     * @return true if kit data is ready. False otherwise or empty if (null, null) input
     */
    public static Optional<Boolean> checkOrDownloadKit(@Nullable String kitId, @Nullable String sdkVersion, Level logLevel) {
        if (UtilsText.isEmpty(kitId) && UtilsText.isEmpty(sdkVersion)) {
            return Optional.empty();
        }
        assert(kitId != null);
        assert(sdkVersion != null);
        // The download is attempted only when the kit is missing locally, and it runs with no
        // progress reporting.
        if (getLocalKit(kitId, sdkVersion) == null && (!downloadOrUpdateKit(kitId, sdkVersion, new NullProgressMonitor()).isCurrentOrUpdated())) {
            LOGGER.log(logLevel, "Unable to download kit data:" + kitId); //$NON-NLS-1$
            return Optional.of(Boolean.FALSE);
        }
        return Optional.of(Boolean.TRUE);
    }

    /**
     * @param kitId
     * @param sdkVersion
     * @param kits
     * @return true if update is available for specified kit.
     */
    public static boolean isKitUpdateAvailable(String kitId, String sdkVersion, Collection<IKitInfo> kits) {
        ISWToolsKitInfo procOnline = getKitMasterToolInfo(kitId, sdkVersion, kits);
        if (procOnline == null) {
            return false;
        }
        ISupportedDerivativesForSwTools derivatives = getSupportedDerivatives();
        ITemplateInfo procLocal = derivatives.getKitById(kitId, sdkVersion);
        return isKitUpdateAvailable(procOnline, procLocal);
    }

    /**
     * Checks if kit needs to be downloaded or updated locally
     *
     * @param kitId
     * @param sdkVersion
     * @return true if update is available for specified kit.
     */
    public static boolean isKitUpdateAvailable(String kitId, String sdkVersion) {
        Collection<IKitInfo> kits = listKits();
        return isKitUpdateAvailable(kitId, sdkVersion, kits);
    }

    /**
     * Kits use the same version rule as boards.
     */
    public static boolean isKitUpdateAvailable(ITemplateInfo kitOnline, @Nullable ITemplateInfo kitLocal) {
        return isBoardUpdateAvailable(kitOnline, kitLocal);
    }


    public static boolean isComponentUpdateAvailable(String componentId, String sdkVersion, String apiVersion) {
        Collection<IComponentInfo> components = listComponents(apiVersion);
        return isComponentUpdateAvailable(componentId, sdkVersion, components, apiVersion);
    }


    /**
     * False when the component is not among the online entries; otherwise the online version is
     * compared with the local entry for this SDK and API version.
     */
    public static boolean isComponentUpdateAvailable(String componentId, String sdkVersion, Collection<IComponentInfo> components, String apiVersion) {
        IComponentInfo compOnline = getComponentInfo(componentId, components, apiVersion);
        if (compOnline == null) {
            return false;
        }
        ISupportedDerivativesForSwTools derivatives = getSupportedDerivatives();
        IConfigComponentInfo compLocal = derivatives.getComponentById(componentId, sdkVersion, apiVersion);
        return isComponentUpdateAvailable(compOnline, compLocal);
    }

    private static boolean isComponentUpdateAvailable(IComponentInfo compOnline, @Nullable IConfigComponentInfo compLocal) {
        if (compLocal == null) {
            return true;
        }
        if (Version.parseVersion(compOnline.getVersion()).compareTo(Version.parseVersion(compLocal.getVersion())) <= 0) {
            return false;
        }
        return true;
    }


    /**
     * Keeps components that declare the given SDK through a "sdk.id.<sdkVersion>" key and need an
     * update. Each check searches the full input list by name, so the first component with a given
     * name supplies the online version.
     */
    public static Collection<IComponentInfo> filterComponentsForUpdate(Collection<IComponentInfo> components, String sdkVersion, String apiVersion) {
        return components.stream().filter(c -> c.getAttributeKeys().contains("sdk.id." + sdkVersion)).filter(c -> isComponentUpdateAvailable(c.getName(), sdkVersion, components, apiVersion)).collect(Collectors.toList());
    }

    /**
     * Keeps only components which are general or referenced by the processor's SDK components table.
     * All components are kept if the table is null or smart update is disabled.
     *
     * @param components list of components which are candidates for download
     * @param sdkComponentsTable components used by the processor
     * @return filtered components sorted by name
     */
    public static <T extends IComponentInfo> Collection<T> filterComponentsByReferences(Collection<T> components, @Nullable SdkComponentsTable sdkComponentsTable) {
        // With no table, or with smart update disabled by the property, every component is
        // returned in input order as a new list.
        if (sdkComponentsTable == null) {
            return new ArrayList<>(components);
        }
        if ((SWToolsProperties.isPropertyTrue("com.ralvelor.components.smartupdate.disable"))) {
            return new ArrayList<>(components);
        }
        ArrayList<T> result = new ArrayList<>();
        for (T c : components) {
            // A component with no references counts as general and is always kept; otherwise one
            // reference whose driver name appears in the table is enough.
            boolean download = c.getReferences().isEmpty();// empty means general component => download always everything
            for (IComponentReference r : c.getReferences()) {
                if (sdkComponentsTable.findById(r.getDriverName()).findFirst().isPresent()) {
                    download = true;
                    break;
                }
            }
            if (download) {
                result.add(c);
                LOGGER.log(Level.FINE, "Download/update component {0}", c.getName());
            } else {
                LOGGER.log(Level.FINE, "Do not download/update component {0}", c.getName());
            }
        }
        // Only this filtered branch sorts by name; the early returns keep the input order.
        Collections.sort(result, (c1, c2) -> c1.getName().compareTo(c2.getName()));
        return result;
    }

    /**
     * May return null
     *
     * @param componentId
     * @param components
     * @return
     */
    private static @Nullable IComponentInfo getComponentInfo(String componentId, @Nullable Collection<IComponentInfo> components, String apiVersion) {
        // A null list means fetching every component for the API version from the server.
        Collection<IComponentInfo> componentsLoc = components;
        if (componentsLoc == null) {
            componentsLoc = listComponents(apiVersion);
        }
        // Matches names exactly and case-sensitively; the first match wins.
        return CollectionsUtils.nullableOptionalGet(componentsLoc.stream().filter(c -> c.getName().equals(componentId)).findFirst());
    }

    /**
     * Downloads data described by the info into the base data directory and records the frozen API version.
     *
     * @param info
     * @param sdkId
     * @param baseDataDir
     * @param monitor
     * @return status of the download
     */
    public static  DownloadStatus downloadDataForSdk(IBaseInfo info, String sdkId, Path baseDataDir, @Nullable IProgressMonitor monitor) {
        // The API version may be redirected per info and SDK, so the files may come from a
        // different data version than the default.
        String apiVersion = getRestApiForInfo(info, sdkId);
        DownloadStatus downloadStatus = downloadDataForSdk(Arrays.asList(info), sdkId, baseDataDir, apiVersion, monitor);
        // The frozen API file is handled only after a successful or no-op download; on failure the
        // existing file is left alone.
        if (downloadStatus.isCurrentOrUpdated()) {
            Path frozenFile = null;
            // The frozen file path is "<base>/kits/<kitName>/<sdkId>/frozen_api.properties";
            // boards and processors use "boards" or "processors" with the board or processor name.
            if (info instanceof IKitInfo) {
                frozenFile = baseDataDir.resolve("kits");
                frozenFile = frozenFile.resolve(((IKitInfo) info).getKitName());
            } else if (info instanceof IBoardInfo) {
                frozenFile = baseDataDir.resolve("boards");
                frozenFile = frozenFile.resolve(((IBoardInfo) info).getBoardName());
            } else if (info instanceof IComponentInfo) {
                // no frozen api file for components
            } else if (info instanceof IProcessorInfo) {
                frozenFile = baseDataDir.resolve("processors");
                frozenFile = frozenFile.resolve(info.getName());
            }
            if (frozenFile != null) {
                frozenFile = frozenFile.resolve(sdkId);
                frozenFile = frozenFile.resolve("frozen_api.properties");
                // When the default version was used, the file is deleted so the data follows the
                // default. Otherwise it records "api=<redirected version>".
                if (getRestApiDataVersion().equals(apiVersion)) {
                    try {
                        Files.deleteIfExists(frozenFile);
                    } catch (IOException e) {
                        LOGGER.log(Level.SEVERE, "Cannot delete file " + frozenFile, e);
                    }
                } else {
                    Properties p = new Properties();
                    p.put("api", apiVersion);
                    PropertiesHelper.writePropertiesFile(p, frozenFile.toString(), null);
                }
            }
        }
        return downloadStatus;
    }

    private static String getDataUIName(IBaseInfo info) {
        if (info instanceof IKitInfo) {
            return ((IKitInfo) info).getKitName();
        }
        if (info instanceof IBoardInfo) {
            return ((IBoardInfo) info).getBoardName();
        }
        if (info instanceof IComponentInfo) {
            return ComponentInfo.getUiName(((IComponentInfo) info).getName());
        }
        return info.getName();
    }

    public static String getRestApiForInfo(IBaseInfo info, String sdkId) {
        String redirectedApi = UtilsText.safeString(info.getAttribute(SDK_ATTR_NAME_PREFIX + sdkId + ".redirect"));
        if (UtilsText.nonEmpty(redirectedApi)) {
            return redirectedApi;
        }
        return getRestApiDataVersion();
    }

    /*
     * Copies files and directories listed in the ".copyfiles" and ".copydirs" attributes of each info
     * for the given sdkId.
     */
    public static DownloadStatus downloadDataForSdk(Collection<? extends IBaseInfo> infos, String sdkId, Path baseDataDir, String apiVersion,
            @Nullable IProgressMonitor monitor)
    {
        // An empty collection fails the assert when assertions are enabled; otherwise it returns
        // CURRENT without any work.
        if (infos.isEmpty()) {
            assert (false) : "Calling downloadDataForSdk with no info"; //$NON-NLS-1$
            return DownloadStatus.CURRENT; //No info. No effort made.
        }
        // One copy task collects the subtasks of all infos and downloads them through a storage
        // client for the given API version.
        CopyTask2 copyTask = new CopyTask2(getStorageApiClientSpecific(apiVersion));
        // A one-element array lets the progress callback lambda record a cancellation that is read
        // after run().
        boolean[] cancelled = new boolean[1];
        for (IBaseInfo info : infos) {

            String copyDirs = UtilsText.safeString(info.getAttribute(SDK_ATTR_NAME_PREFIX + sdkId + ".copydirs"));
            String copyFiles = UtilsText.safeString(info.getAttribute(SDK_ATTR_NAME_PREFIX + sdkId + ".copyfiles"));

            // Only config files may lack ".copydirs" (they are expected to have ".copyfiles"). Any
            // other info without it returns ERROR before anything is copied.
            if (copyDirs.isEmpty()) {
                if (info instanceof IConfigFileInfo) {
                    assert (!copyFiles.isEmpty()) : "No .copyfiles defined for " + info.getName(); //$NON-NLS-1$
                } else {
                    assert (false) : "No .copydirs attribute for " + info.getName(); //$NON-NLS-1$
                    return DownloadStatus.ERROR;
                }
            }
            // Lists are split on commas, so "a,b" becomes two entries; an empty attribute gives no
            // entries.
            String[] files = UtilsText.isEmpty(copyFiles) ? new String[] {} : copyFiles.split(",");
            String[] dirs = UtilsText.isEmpty(copyDirs) ? new String[] {} : copyDirs.split(",");
            copyTask.addSubTask(files, dirs, baseDataDir, false, remoteToLocalPathMapper, getDataUIName(info));
        }
        try {
            if (monitor != null) {
                // The label and the first task name come from the first info, so a mixed
                // collection is labelled by its first element.
                IBaseInfo firstInfo = CollectionsUtils.first(infos);
                SubMonitor subMon = SubMonitor.convert(monitor,
                        UtilsText.safeString(com.ralvelor.swtools.common.ui.utils.Messages.get().KExProgressMonitorDialog_DownloadingData),
                        copyTask.getSubtasksCount() * 2);

                String kindOfData = UtilsText.safeString(com.ralvelor.swtools.common.ui.utils.Messages.get().KExProgressMonitorDialog_DownloadingProcessor);
                String dataTypeName4UI = getDataUIName(firstInfo);

                // Processors keep the default label; config files, kits, boards and components
                // replace it.
                if (firstInfo instanceof IConfigFileInfo) {
                    kindOfData = UtilsText.safeString(com.ralvelor.swtools.common.ui.utils.Messages.get().KExProgressMonitorDialog_DownloadingConfigFiles);
                } else if (firstInfo instanceof IKitInfo) {
                    kindOfData = UtilsText.safeString(com.ralvelor.swtools.common.ui.utils.Messages.get().KExProgressMonitorDialog_DownloadingKit);
                } else if (firstInfo instanceof IBoardInfo) {
                    kindOfData = UtilsText.safeString(com.ralvelor.swtools.common.ui.utils.Messages.get().KExProgressMonitorDialog_DownloadingBoard);
                } else if (firstInfo instanceof IComponentInfo) {
                    kindOfData = UtilsText.safeString(com.ralvelor.swtools.common.ui.utils.Messages.get().KExProgressMonitorDialog_DownloadingComponent);
                }
                final String finalKindOfData = kindOfData;
                subMon.setTaskName(MessageFormat.format(com.ralvelor.swtools.common.ui.utils.Messages.get().KExProgressMonitorDialog_DownloadingData,
                        kindOfData, dataTypeName4UI));
                // The callback advances progress by the count the task reports, updates the task
                // name, and cancels the copy task if the monitor was cancelled.
                copyTask.setCallBack((task, done, total) -> {
                    subMon.worked(task.getSubTasks());
                    subMon.setTaskName(MessageFormat.format(
                            com.ralvelor.swtools.common.ui.utils.Messages.get().KExProgressMonitorDialog_DownloadingData, finalKindOfData, task.getTaskName()));
                    if (subMon.isCanceled()) {
                        cancelled[0] = true;
                        copyTask.cancelTask();
                    }
                });
            }
            // A false result means CANCELLED if the callback saw cancellation, and ERROR
            // otherwise.
            if (!copyTask.run()) {
                return cancelled[0] ? DownloadStatus.CANCELLED: DownloadStatus.ERROR;
            }
        } catch (FileSystemException e) {
            LOGGER.log(Level.SEVERE, "Copying data from web - disk error", e);
            return DownloadStatus.DISK_ERROR;
        } catch (IOException | IllegalStateException e) {
            LOGGER.log(Level.SEVERE, "Copying data from web", e);  //$NON-NLS-1$
            return DownloadStatus.ERROR;
        }

        // UPDATED means the copy ran; this method itself does not compare versions.
        return DownloadStatus.UPDATED;

    }

    /**
     * @param masterTool
     * @param sdkVersion
     * @param processors if null, the processor is retrieved from web
     * @return null if not available
     */
    public static @Nullable ISWToolsProcessorInfo getProcessorMasterToolInfo(String masterTool, String sdkVersion, @Nullable Collection<IProcessorInfo> processors) {
        // With no list given, the one processor is fetched by name, so a name unknown to the
        // server gives null at once.
        Collection<IProcessorInfo> processorsLoc = processors;
        if (processorsLoc == null) {
            IProcessorInfo proc = listProcessor(masterTool);
            if (proc == null) {
                return null;
            }
            processorsLoc = Arrays.asList(proc);
        }
        // Processor matching compares the SDK version case-sensitively, while the board and kit
        // lookups below ignore case.
        return (ISWToolsProcessorInfo) CollectionsUtils.nullableOptionalGet(listSWTProcessors(processorsLoc).stream()
                .filter(i -> i.getId().equals(masterTool))
                .filter(i -> i.getSdkVersion().equals(sdkVersion)).findFirst()
                );
    }

    /**
     * Returns the {@link ISWToolsBoardInfo} information object for given board and SDK version.
     *
     * If boards are null, all boards are listed which is a heavy operation.
     *
     * @param boardId
     * @param sdkVersion
     * @param boards
     * @return null if not available
     */
    public static @Nullable ISWToolsBoardInfo getBoardMasterToolInfo(String boardId, String sdkVersion, @Nullable Collection<IBoardInfo> boards) {
        Collection<IBoardInfo> boardLoc = boards;
        if (boardLoc == null) {
            boardLoc = listBoards();
        }
        return CollectionsUtils.nullableOptionalGet(listSWTBoards(boardLoc).stream()
                .filter(i -> i.getId().equals(boardId))
                .filter(i -> i.getSdkVersion().equalsIgnoreCase(sdkVersion)).findFirst()
                );
    }

    /**
     * Returns the {@link ISWToolsKitInfo} information object for given kit and SDK version.
     *
     * If kits are null, all kits are listed which is a heavy operation.
     *
     * @param kitId
     * @param sdkVersion
     * @param kits
     * @return null if not available
     */
    public static @Nullable ISWToolsKitInfo getKitMasterToolInfo(String kitId, String sdkVersion, @Nullable Collection<IKitInfo> kits) {
        Collection<IKitInfo> kitsLoc = kits;
        if (kitsLoc == null) {
            kitsLoc = listKits();
        }
        // Same matching as boards: exact id and SDK version ignoring case, first match wins.
        return CollectionsUtils.nullableOptionalGet(listSWTKits(kitsLoc).stream().filter(i -> i.getId().equals(kitId))
                .filter(i -> i.getSdkVersion().equalsIgnoreCase(sdkVersion)).findFirst());
    }

    @SuppressWarnings("null")
    public static @Nullable InputStream getFile(String fileName, String apiVersion) {
        assert(proxySettings != null);
        ICloudStorageClient client = KExProcessorsProvider.getStorageApiClientSpecific(apiVersion);
        try {
            return client.getFileAsStream(fileName);
        }
        catch(IOException|URISyntaxException|MfactServerError e) {
            LOGGER.log(Level.WARNING, "Remote file read from web failed for: " + fileName, e);
            return null;
        }
    }


    /**
     * If you are working with one specific SDK version, you can always put it as
     * second param to fetch only this data
     *
     * @param packageName
     * @param sdkVersion can be null - it means if any, it is OK to return
     * @return name of the processor or null
     */
    public static @Nullable String getProcessorByPackage(String packageName, @Nullable String sdkVersion) {
        // Lists every processor (using the headless cache when it is active) and looks for the
        // package key "sdk.<sdk>.package.<packageName>".
        Collection<IProcessorInfo> processors = listProcessors();
        String procStartWithKey = null;
        for (IProcessorInfo proc : processors) {
            // With sdkVersion null, each processor uses its own SDK version as reported by the
            // platform.
            String sdkVer = sdkVersion != null ? sdkVersion : SWToolsPlatform.getSdkVersionForProcessor(proc.getName());
            String findKey = SDK_ATTR_NAME_PREFIX + sdkVer + ".package." + packageName;
            Collection<String> keys = proc.getAttributeKeys();
            // An exact key returns at once. Otherwise the last processor with a key that only
            // starts with the search key is remembered, so package "P" can match a key ending in
            // "PX".
            if (keys.contains(findKey)) {
                return proc.getName();
            } else {
                for (String key : keys) {
                    if (key.startsWith(findKey)) {
                        procStartWithKey = proc.getName();
                    }
                }
            }
        }
        return procStartWithKey;
    }

    public static boolean checkConnectionIsAvailable(String url) {
        try {
            IHttpConnectionHelper helper = MfactApiFactory.getHttpConnectionHelper();
            // The stream is opened and closed at once; success means the URL is reachable.
            try(InputStream is = helper.getHttpBinaryResponse(url, null, null, KExProcessorsProvider.getProxyConfiguration())) {
                // opening the stream is enough to check the connection
            } catch (MfactServerError e) {
                // server responded, so it is reachable
            } catch (SocketException | SocketTimeoutException | UnknownHostException e) { //cannot connect
                // Only socket, timeout and unknown-host failures count as unreachable.
                return false;
            } catch (Exception e) { //Hm. Edge cases
                // Other exceptions are logged, and the method still returns true.
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
        } catch (Throwable e) {
            // Errors and exceptions from obtaining the helper are rethrown unchanged, without
            // being wrapped or declared.
            throw sneakyRethrow(e);
        }
        return true;
    }

    /**
     * A non-empty property wins; otherwise i.MX products use "pins" and all others use "mcux".
     */
    public static String getProductForProcessorFilter() {
        String product = SWToolsProperties.getProperty(FILTER_PRODUCT);
        if (!UtilsText.isEmpty(product)) {
            assert(product != null);
            return product;
        }
        // if there is no property FILTER_PRODUCT set, the product type decides
        return SwToolsProduct.isImxProduct() ? "pins" : "mcux";
    }

    /**
     * Returns true if version1 is higher then version2. It means that version1 is newer
     */
    public static boolean isVersionHigher(@Nullable String version1, @Nullable String version2) {
        // Strictly greater: "1.10.0" against "1.9.0" is true because the parts compare as numbers,
        // and equal versions give false. Null or empty strings parse as 0.0.0.
        if (Version.parseVersion(version1).compareTo(Version.parseVersion(version2)) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast is unchecked, so any throwable passes through unchanged. The RuntimeException
        // return type lets callers write "throw sneakyRethrow(e)".
        throw (T) thrown;
    }

    /**
     * The property is read once, when the class is initialized. Every "!" is removed, but exclude
     * mode depends only on a leading one: "!a,b" excludes families a and b. An empty set accepts
     * every family in both modes, and the comparison ignores case.
     */
    static final public Predicate<IProcessorMasterToolInfo> MASTER_MCU_FAMILY_FILTER = new Predicate<IProcessorMasterToolInfo>() {
        String filterFamilies = UtilsText.safeString(SWToolsProperties.getProperty(FILTER_FAMILIES)).replace("!", "");
        boolean excludeMode = UtilsText.safeString(SWToolsProperties.getProperty(FILTER_FAMILIES)).startsWith("!");
        Set<String> familySet = Arrays.stream(filterFamilies.split(","))
                .map(f -> f.toLowerCase())
                .filter(f -> f.length() > 0).collect(Collectors.toSet());
        @Override
        public boolean test(IProcessorMasterToolInfo t) {
            if (excludeMode) {
                if (familySet.isEmpty() || !familySet.contains(t.getFamily().toLowerCase())) {
                    return true;
                }
                return false;
            } else {
                if (familySet.isEmpty() || familySet.contains(t.getFamily().toLowerCase())) {
                    return true;
                }
                return false;
            }
        }
    };

    static final public Predicate<IProcessorMasterToolInfo> MASTER_MCU_PRODUCT_FILTER = new Predicate<IProcessorMasterToolInfo>() {

        // Read once at class initialization; an absent property means filtering is enabled.
        final boolean filteringEnabled = Boolean.parseBoolean(SWToolsProperties.getProperty(FILTER_PRODUCT_ENABLEMENT, Boolean.TRUE.toString()));

        @Override
        public boolean test(IProcessorMasterToolInfo t) {
            if (!filteringEnabled) {
                return true; //Filtering for product is disabled.
            }
            // The product is computed again on each test, so a later change to the product
            // property takes effect here.
            return t.getTargetProducts().contains(getProductForProcessorFilter());
        }
    };

    static final public Predicate<IProcessorMasterToolInfo> PROCESSOR_FILTER = new Predicate<IProcessorMasterToolInfo>() {
        @Override
        public boolean test(IProcessorMasterToolInfo t) {
            // A processor passes only if it matches both the product filter and the family filter;
            // the product filter is checked first.
            if (!MASTER_MCU_PRODUCT_FILTER.test(t)) {
                return false;
            }
            if (!MASTER_MCU_FAMILY_FILTER.test(t)) {
                return false;
            }
            return true;
        }
    };

}
