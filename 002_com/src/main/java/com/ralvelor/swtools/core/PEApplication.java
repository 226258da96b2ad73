package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.PEinterface.IPEApplication;
import com.ralvelor.swtools.core.PEinterface.IPEApplicationEventsListener;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.repositories.IComponentRepositoryCenter;
import com.ralvelor.swtools.core.repositories.internal.ComponentRepositoryCenter;
import com.ralvelor.swtools.packages.BundlePackage;
import com.ralvelor.swtools.packages.FolderPackage;
import com.ralvelor.swtools.packages.Packages;
import com.ralvelor.swtools.packages.PackagesWithRepositories;
import com.ralvelor.swtools.pefiles.IPEFile;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

/**
 * Default application class. Application specific class extends/creates this default one.
 */
public class PEApplication extends IPEApplication implements IPEApplicationEventsListener, IWorkbenchListener {

    @NonNull
    public static final String TAG_AUTO_OPEN_INSPECTOR = "autoOpenInspector";
    @NonNull
    public static final String TAG_AUTO_CONNECT_COMP = "autoConnectComp";
    @NonNull
    public static final String TAG_ENABLED_NEW_COMP = "enableNewComp";
    @NonNull
    public static final String TAG_ITEMS_VIEW_LEVEL = "itemsViewLevel";
    @NonNull
    public static final String TAG_ALLOW_SHOW_THIRD_PARTY_SUMARY_PAGE = "allowShowThirdPartyToolsSummaryAtStartup";
    @NonNull
    public static final String TAG_PRJ_AUTO_OPEN = "prjAutoOpen";
    @NonNull
    public static final String TAG_PRJ_AUTO_CLOSE = "prjAutoClose";
    @NonNull
    public static final String TAG_CUSTOM_VIEW_PREF = "customViewPreference";
    @NonNull
    public static final String TAG_GRAPHICAL_INSP_COLUMNS = "graphicalInspectorColumns";
    @NonNull
    public static final String TAG_UNDO_REDO_STEPS = "undoRedoSteps";
    @NonNull
    public static final String TAG_LOAD_DIFF_COMP_VERSION = "loadDiffCompVersion";

    /**
     * Constructor.
     */
    public PEApplication() {
        // The listener is registered only when a workbench is running. In headless use preShutdown
        // and postShutdown are never called, so closing() is not reached through the workbench.
        if (PlatformUI.isWorkbenchRunning()) {
            PlatformUI.getWorkbench().addWorkbenchListener(this);
        }
    }

    /**
     * Component Repository Center.
     */
    @NonNull
    private ComponentRepositoryCenter componentRepositoryCenter = new ComponentRepositoryCenter();

    /**
     * Terminating flag.
     */
    private static boolean applicationTerminated = false;

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvelor.swtools.core.PEinterface.IPEApplication#getComponentRepositoryCenter()
     */
    @Override
    public @NonNull IComponentRepositoryCenter getComponentRepositoryCenter() {
        return componentRepositoryCenter;
    }

    /**
     * Packages.
     */
    private PackagesWithRepositories packages;

    /**
     * Label of the default level. It starts as level 0 and switches to level 1 when loadSettings
     * clamps the level.
     */
    protected static String viewItemLevelDefaultStr = ItemVisibility.levelToString((byte) 0);

    protected static byte viewItemLevel = 0;

    /**
     * Static, so the load happens once per process however many PEApplication instances exist.
     */
    private static boolean settingsLoaded = false;

    /**
     * Default value of number of columns in the graphical inspector.
     */
    public static final int graphicalInspectorColumnsDefault = 1;

    /**
     * Graphical inspector number of columns currently saved as a global setting.
     */
    public static int graphicalInspectorColumns = graphicalInspectorColumnsDefault;

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.PEinterface.IPEApplication#loadPackages()
     */
    @Override
    public void loadPackages() {

        // Packages are built once, on the first call. Later calls leave the existing set and
        // repository configurations untouched. Until this runs, packages is null and getPackages
        // returns null.
        if (packages == null) {
            packages = new PackagesWithRepositories();
            // package with components in tool bundle - have highest priority
            BundlePackage bundlePackage = new BundlePackage("");
            bundlePackage.setPackagePriority(Long.MAX_VALUE);
            packages.addPackage(bundlePackage);

            String dataDir;
            // With the development no-data-update property on, the folder package is read from the
            // system directory instead of the data directory.
            if (SWToolsProperties.isDevelopmentWithNoDataUpdateOn()) {
                dataDir = PEConfiguration.getSystemDirectory();
            } else {
                dataDir = PEConfiguration.getDataDirectory();
            }

            FolderPackage systemPackage = new FolderPackage(dataDir);

            packages.addPackage(systemPackage);

            packages.setCacheableWhereSupported();
            // Settings are loaded as part of package setup. The call does nothing if they were
            // already loaded.
            loadSettingsIfNotLoaded();

            // Case-sensitivity problems are reported only in the debug configuration.
            packages.setReportCaseSensitiveProblems(PEDebug.isFSLdebug());
            componentRepositoryCenter.initConfigurations();
        }

    }

    /**
     * Resolves problem of non initialized application settings. This function can be called anywhere, anytime. If not yet loaded, the load will
     * be executed. Otherwise, the execution stops immediately.
     */
    public static void loadSettingsIfNotLoaded() {
        if (!isSettingsLoaded()) {
            loadSettings();
        }

    }

    /**
     * Closes application.
     */
    @Override
    public void close() {

    }

    /**
     * Return used beans information.
     * 
     * @return always null here
     */
    @Override
    public String getBeans() {
        return null;
    }

    /**
     * Return features of the processor referenced by the component reference. The default application knows no
     * processor features.
     * 
     * @param componentReference
     *            reference of the processor
     * @return always null here
     */
    @Override
    public @Nullable Collection<String> getProcessorFeatures(@NonNull IComponentReference componentReference) {
        return null;
    }

    /**
     * Reads the whole stream into memory and closes it.
     * 
     * @param bio
     *            Input stream to be read
     * @param fileName
     *            Filename to be processed
     * @return Function returns InputStream interface on requested file, null otherwise
     */
    @SuppressWarnings("null")
    private static InputStream decodeSystemFile(@Nullable InputStream bio, @NonNull String fileName) {
        if (bio == null) {
            return null;
        }
        // The whole content is read into memory, so the source can be closed here and the caller
        // gets a stream independent of it. Any read failure prints the stack trace and yields
        // null.
        try {
            byte[] fileData = null;
            try {
                fileData = UtilsFile.readStreamToByteArray(bio);
            }
            catch (FileNotFoundException e1) {
                e1.printStackTrace();
                bio.close();
                return null;
            }
            catch (IOException e2) {
                e2.printStackTrace();
                bio.close();
                return null;
            }
            bio.close();

            if (fileData == null) {
                return null;
            }

            return new ByteArrayInputStream(fileData);

        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gets requested file.
     * 
     * @param peFile
     *            IPEFile interface
     * @return Function returns InputStream interface on requested file, null otherwise
     */
    @Override
    public InputStream getSystemFile(IPEFile peFile) {
        // The relative name joins path and name with a backslash on every OS. For example, path
        // "cpu" and name "pins.xml" give "cpu\pins.xml"; an empty path gives the bare name.
        StringBuilder relFileName = new StringBuilder(peFile.getPath());
        if (relFileName.length() > 0) {
            relFileName.append('\\');
        }
        relFileName.append(peFile.getName());
        return decodeSystemFile(peFile.getInputStream(), UtilsText.safeToString(relFileName));
    }

    /**
     * Opens file by file name (may have path included).
     * 
     * @param fileName
     *            Name of requested file
     * @return Function returns InputStream interface on requested file, null otherwise
     */
    @Override
    public InputStream getSystemFile(String fileName) {

        URL res = null;
        Bundle bundle = Platform.getBundle(PECoreActivator.PLUGIN_ID);
        // Lookup order is the mcu_data folder of this plug-in's bundle first, then the loaded
        // packages. An empty name or a missing bundle goes straight to the packages.
        if ((bundle != null) && (!UtilsText.isEmpty(fileName))) {
            res = bundle.getEntry(UtilsFile.convertToEclipsePathFormat("mcu_data" + File.separator + fileName));
            if (res != null) {
                InputStream inputStream = null;
                try {
                    // Bundle entries are returned as a buffered live stream, not read into memory
                    // like package files, so the caller must close it. If opening fails, the
                    // lookup falls through to the packages.
                    inputStream = res.openConnection().getInputStream();
                    return new BufferedInputStream(inputStream);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // The name is converted to the OS path format for both the existence check and the read.
        if (packages.fileExists(UtilsFile.convertToOSPathFormat(fileName))) {
            return decodeSystemFile(packages.getFileAsStream(UtilsFile.convertToOSPathFormat(fileName)), fileName);
        }
        return null;
    }

    /**
     * Tests if the file exist in the packages.
     * 
     * @param fileName
     *            Name of requested file
     * @return Function returns <code>true</code> when requested file exists, or <code>false</code> otherwise
     */
    @Override
    public boolean fileExists(@NonNull String fileName) {

        URL res = null;
        Bundle bundle = Platform.getBundle(PECoreActivator.PLUGIN_ID);
        // Same order as getSystemFile: an entry under mcu_data in the bundle counts as existing
        // before the inherited check is consulted.
        if ((bundle != null) && (!UtilsText.isEmpty(fileName))) {
            res = bundle.getEntry(UtilsFile.convertToEclipsePathFormat("mcu_data" + File.separator + fileName));
            if (res != null) {
                return true;
            }
        }
        return super.fileExists(fileName);
    }

    @Override
    public InputStream getSystemFileXml(String fileName, String xslTransform) {
        return null;
    }

    /**
     * Opens a project.
     * 
     * @param iFile
     *            File to be opened as project
     * @param project
     *            project to be opened
     * @param monitor
     *            progress monitor
     * @return if the project is open
     */
    @Override
    public boolean openProject(IFile iFile, IPEProject project, IProgressMonitor monitor) {
        return false;
    }

    /**
     * Creates new project.
     * 
     * @return Function returns IProject interface
     */
    @Override
    public IPEProject getNewProject() {
        return null;
    }

    /**
     * Event listener.
     */
    @Override
    public void closing() {
        // The flag is static. Once set, loadSettings returns without effect for the rest of the
        // process.
        applicationTerminated = true;
    }

    /**
     * Event listener.
     * 
     * @param pc
     *            IProject interface
     */
    @Override
    public void projectOpened(IPEProject pc) {
    }

    /**
     * Event listener.
     * 
     * @return int
     */
    @Override
    public int queryClosing() {
        // Every path, including a thrown exception, returns 0, so preShutdown never vetoes a
        // workbench shutdown.
        try {
            Collection<ProjectPE> projects = ProjectManager.getDefault().getProjectList().getProjects();
            if (projects != null) {
                // Projects are closed while holding the collection's lock, so code locking the
                // same collection cannot change it during the loop.
                synchronized (projects) {

                    for (IPEProject proj : projects) {
                        proj.close(false);
                    }
                    return 0;
                }
            }
            return 0;
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * Message box.
     * 
     * @param what
     *            String where a message is taken from
     * @return String
     */
    @Override
    public String showMessage(String what) {
        return null;
    }

    /**
     * Returns packages.
     * 
     * @return Packages interface
     */
    @Override
    public Packages getPackages() {
        return packages;
    }

    @Override
    public void postShutdown(IWorkbench workbench) {
        // The application is marked terminated once the workbench has shut down, which stops later
        // settings loads.
        closing();

    }

    @Override
    public boolean preShutdown(IWorkbench workbench, boolean forced) {
        // Open projects are closed here, before shutdown continues. Since queryClosing only
        // returns 0, this always answers true.
        if (queryClosing() == 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Load Application settings.
     * 
     */
    public static void loadSettings() {

        // After termination settingsLoaded keeps its old value, so loadSettingsIfNotLoaded keeps
        // arriving here without effect.
        if (applicationTerminated) {
            return;
        }

        // Marked loaded before the check, so the clamp below runs at most once per process.
        settingsLoaded = true;

        // check if really loaded settings have a valid value, otherwise use the default value
        if (viewItemLevel >= 2) {
            // Levels 2 and above are clamped to 1 and the default label follows, e.g. a level of 3
            // becomes 1. Values below 2 are kept.
            _setViewItemLevel((byte) 1);
            viewItemLevelDefaultStr = ItemVisibility.levelToString((byte) 1);
        }

    }

    /**
     * Set item view level without key storing.
     * 
     * @param level
     *            Lovel of visibility
     */
    private static void _setViewItemLevel(byte level) {

        viewItemLevel = level;
    }

    /**
     * Return items level.
     * 
     * @return the byte
     */
    public static byte getItemsLevel() {
        // Reading the level triggers a settings load first, so callers see the clamped value
        // unless the application has already terminated.
        loadSettingsIfNotLoaded();
        return viewItemLevel;

    }

    /**
     * Set items level and store it under {@link #TAG_ITEMS_VIEW_LEVEL} in the preference storage.
     * 
     * @param level
     *            Level of visibility
     */
    public static void setItemsLevel(byte level) {
        _setViewItemLevel(level);
        final IEclipsePreferences prefs = PEConfiguration.getPreferenceStorage();
        if (prefs != null) {
            prefs.putInt(TAG_ITEMS_VIEW_LEVEL, level);
        }
    }

    /** Value of {@link #TAG_CUSTOM_VIEW_PREF}: the custom pages of the components are shown. */
    public static final int CUSTOM_VIEW_PREF_CUSTOM_VIEW = 0;

    /** Value of {@link #TAG_CUSTOM_VIEW_PREF}: the properties are shown in the tabs view. */
    public static final int CUSTOM_VIEW_PREF_TABS_VIEW = 1;

    /** Value of {@link #TAG_CUSTOM_VIEW_PREF}: the properties are shown in the tree view. */
    public static final int CUSTOM_VIEW_PREF_TREE_VIEW = 2;

    /**
     * Returns the preferred inspector look stored under {@link #TAG_CUSTOM_VIEW_PREF}; the custom
     * view when nothing is stored.
     */
    private static int getCustomViewPreference() {
        final IEclipsePreferences prefs = PEConfiguration.getPreferenceStorage();
        return (prefs != null) ? prefs.getInt(TAG_CUSTOM_VIEW_PREF, CUSTOM_VIEW_PREF_CUSTOM_VIEW) : CUSTOM_VIEW_PREF_CUSTOM_VIEW;
    }

    /**
     * @return <code>true</code> when the custom pages are preferred in the inspector
     */
    public static boolean isCustomViewPreferred() {
        return getCustomViewPreference() == CUSTOM_VIEW_PREF_CUSTOM_VIEW;
    }

    /**
     * @return <code>true</code> when the tabs view is preferred in the inspector
     */
    public static boolean isTabsViewPreferred() {
        return getCustomViewPreference() == CUSTOM_VIEW_PREF_TABS_VIEW;
    }

    /**
     * Returns the option for enabling items in configuration.
     * 
     * @return always 0
     */
    public static byte getEnableInConfigurationOption() {
        return 0;
    }

    /**
     * True if the application settings were loaded.
     * 
     * @return
     *         <ul>
     *         <li><code>true</code> when application settings were loaded</li>
     *         <li><code>false</code> otherwise</li>
     *         </ul>
     */
    public static boolean isSettingsLoaded() {
        return settingsLoaded;
    }

    /**
     * Product version information.
     */
    protected static String productVersion = "";

    /**
     * Product information.
     */
    protected static String productInfo = "";

    /**
     * Return product version.
     * 
     * @return the product version
     */
    public String getProductVersion() {
        return productVersion;
    }

    /**
     * Set product version. Null or empty value is ignored.
     * 
     * @param productVersion
     *            product version.
     */
    public static void setProductVersion(String productVersion) {
        if ((productVersion != null) && !("".equals(productVersion))) {
            PEApplication.productVersion = productVersion;
        }
    }

    /**
     * Return product info.
     * 
     * @return the product info
     */
    public String getProductInfo() {
        return productInfo;
    }

    /**
     * Set product info. Null or empty value is ignored.
     * 
     * @param productInfo
     *            product info
     */
    public static void setProductInfo(String productInfo) {
        if ((productInfo != null) && !("".equals(productInfo))) {
            PEApplication.productInfo = productInfo;
        }
    }

    @Override
    public void terminateApplication() {

    }

    /**
     * Default value for flag whether diff comp version when is a component loaded will be propagaged to user for selection.
     */
    public static final byte loadDiffCompVersionDefault = 0;

    /**
     * Flag whether diff comp version when is a component loaded will be propagaged to user for selection, current value saved as global
     * setting.
     */
    public static byte loadDiffCompVersion = loadDiffCompVersionDefault;
}
