package com.ralvelor.swtools.mem.validation.connections.tasystem;

import static com.ralvelor.swtools.common.utils.text.UtilsText.safeString;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.jobs.ResourceNotFoundException;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;
import org.osgi.framework.Bundle;

/**
 * Helper class targeted at discovering the paths of existing GDB server targets, as they exist on the current system.
 */
public class TargetAccessDiscovery {

    private static final String EXT_POINT_TARGET_ACCESS_PROVIDER = "com.ralvelor.swtools.mem.validation.targetAccess"; //$NON-NLS-1$
    private static final String TAG_PLUGIN = "plugin"; //$NON-NLS-1$
    public static final String TAG_PATH = "path"; //$NON-NLS-1$

    
    /**
     * This class contains the result of a Target Access system discovery operation performed by the
     * {@link TargetAccessDiscovery} helper class.
     */
    public static class TADiscoveryResult {
        
        /** Indicates whether discovery completed successfully or not; contains valid values for {@link #errMsg} and
         * {@link #path} fields. */
        public final boolean success;
        
        /** A descriptive error message if discovery did not complete successfully; only valid for
         * {@link #success} {@code = false}. */
        public final String errMsg;
        
        /** A list of paths to the executable files used by the Target Access discovering operation; can be either
         * {@code null} or a list of exec paths. Only valid for {@code #success = true}. */
        @Nullable
        public final ArrayList<ExecutableFile> path;
        
        /**
         * Success result: errMsg is NO_ERROR and path is the given list.
         */
        public TADiscoveryResult(ArrayList<ExecutableFile> execPaths) {
            this.success = true;
            this.errMsg = NO_ERROR;
            this.path = execPaths;
        }

        /**
         * Always leaves path null, whatever success says.
         */
        public TADiscoveryResult(boolean success, String errMsg) {
            this.success = success;
            this.errMsg = errMsg;
            this.path = null;
        }
        
    }
    
    /** Standard logger */
    private static final Logger LOGGER = LogManager.getLogger(TargetAccessDiscovery.class);
    
    /** Contains the value of the last error that occurred when attempting to discover Target Access executables. */
    @Nullable
    private static String lastErrMsg = null;
    
    
    /** Error message string indicating no error has occurred so far. */
    protected static final String NO_ERROR = safeString(Messages.TargetAccessDiscovery_0);
    
    /** Indicates that an executable path does not exist on the local filesystem. */
    private static final String ERR_FILE_NOT_EXISTS = safeString(Messages.TargetAccessDiscovery_1);
    
    /** Indicates that a discovered path to an executable is invalid. */
    private static final String ERR_FILE_INVALID_PATH = safeString(Messages.TargetAccessDiscovery_2);
    
    /** Indicates that an executable can be found on the local filesystem but it has no read access. */
    private static final String ERR_FILE_NO_READ_ACCESS = safeString(Messages.TargetAccessDiscovery_3);
    
    /** Indicates that an executable can be found on the local filesystem but it has no exec access. */
    private static final String ERR_FILE_NO_EXEC_ACCESS = safeString(Messages.TargetAccessDiscovery_4);
    
    /** If the Property REUSE_COMMON_SOFTWARE is set to false then QCVS should not search for the COMMON
     * software. */
    public static final String REUSE_COMMON_SOFTWARE_PROPERTY = "REUSE_COMMON_SOFTWARE";

    /** Property used to enable the use of cached target access provider */
    private static final String USE_CACHED_TARGET_ACCESS_PROVIDER_PROPERTY = "qcvs.usecachedtargetaccessprovider";
    
    /** Variable resolving to the 64-bit GDB server path */
    private static final String PATH_TO_64B_GDB_SERVER_DIRECTORY = "${S32DS_GDB_ARM64_PY}"; //$NON-NLS-1$
    
    /** Variable resolving to the 32-bit GDB server path */
    private static final String PATH_TO_32B_GDB_SERVER_DIRECTORY = "${S32DS_GDB_ARM32_PY}"; //$NON-NLS-1$
    
    /**
     * Returns the default Target Access system that should be used to perform payload upload, depending on the target
     * access method selected by the user.
     * 
     * @param accessMethod
     *            The Target Access method currently configured in QCVS.
     */
    public static TASystemDescriptor[] getDefaultDescriptors(TargetAccessType accessMethod) {
        // Always a one-element array built by getDefaultDescriptor.
        return new TASystemDescriptor[] { getDefaultDescriptor(accessMethod) };
    }
    
    /**
     * Returns the default Target Access system that should be used to perform payload upload, depending on the target
     * access method selected by the user.
     * 
     * @param accessMethod
     *            The Target Access method currently configured in QCVS.
     */
    public static TASystemDescriptor getDefaultDescriptor(TargetAccessType accessMethod) {
        TASystemDescriptor.TAProcessArgument[] aNoArgs = new TASystemDescriptor.TAProcessArgument[0];
        TASystemDescriptor.TAProcessDescriptor[] execs = new TASystemDescriptor.TAProcessDescriptor[1];
        
        // A single TRANSIENT process with no arguments.
        execs[0] = new TASystemDescriptor.TAProcessDescriptor(accessMethod, TASystemDescriptor.TAProcessMode.TRANSIENT, aNoArgs, false);
        
        // The descriptor is named with the enum constant name (e.g. "GDB_PY"), not the lower-case
        // name field. getTASystem matches it against ExecutableFile names, which are built the
        // same way.
        return new TASystemDescriptor(accessMethod.name(), accessMethod, execs);
    }
    
    /**
     * Queries the error buffer of the discovery helper class for the most recent error message written to it.
     * @return The most recent error message, or {@code null} if none has been recorded.
     */
    @Nullable
    public static String getErrorMessage() {
        return lastErrMsg;
    }

    /**
     * Retrieves (and if necessary, discovers) the absolute path to the GDB server executable.
     * 
     * @return An {@link ExecutableFile} object containing the absolute path to the GDB server executable, or
     *     {@code null} if no such executable can be found.
     */
    @Nullable
    public static ExecutableFile getGdbExecPaths() {

        // Lookup order: resolve the GDB variable; if it is undefined, try under the install
        // location; then the resolved path, relative paths taken from ${eclipse_home}; finally the
        // platform fragment of the provider bundle. The first hit wins. Any exception ends in a
        // warning and null.
        try {
        	
        	// Initialize variables
        	String platformSpecificExtension = "";
            String platformName = "";
            // Default gdb path variable
            String gdbVariable = PATH_TO_64B_GDB_SERVER_DIRECTORY;
            URL urlEntry = null;
            
            // Get the configuration for the ValidationContext
    		VPresentationModel configuration = ValidationContext.getInstance().getData();
    		
    		// Detect the architecture
    		if (configuration != null) {
    			VModel data = configuration.getModel();
    			if (data != null) {
    				// Get architecture property from the model
    				String archVersion = data.getCustomOption("is32Bit");
    				// parseBoolean gives false for null or anything but "true" in any case, so a
    				// missing option keeps the 64-bit variable.
    				if (Boolean.parseBoolean(archVersion)) {
    					gdbVariable = PATH_TO_32B_GDB_SERVER_DIRECTORY;
    				}
    			}
    		}
            
            // On Windows, we append .exe to the executable name
            if (OSDetect.isWindows()) {
                platformSpecificExtension = ".exe"; //$NON-NLS-1$
                platformName = "win32";
            } else if (OSDetect.isMac()) {
                platformName = "macosx";
            } else if (OSDetect.isUnix()) {
                platformName = "linux";
            }
            
            // Exactly one contribution is accepted. Zero or several give null before any path is
            // tried.
            IConfigurationElement configs[] = 
                    Platform.getExtensionRegistry().getConfigurationElementsFor(EXT_POINT_TARGET_ACCESS_PROVIDER);
            
            // Verify that the Target Access provider extension is only provided by a single plugin
            if (configs.length != 1) {
                LOGGER.severe ("Error retrieving gdb server info!");
                return null;
            }
            
            IConfigurationElement config = configs[0];
            String pluginName = config.getAttribute (TAG_PLUGIN);
            String pathName = config.getAttribute (TAG_PATH);
            
            // Both attributes are required here even though only the bundle fallback uses them.
            // Without them no lookup is attempted at all.
            if (pluginName == null || pluginName.isEmpty() || pathName == null || pathName.isEmpty()) {
                LOGGER.severe ("Error retrieving gdb server info!");
                return null;
            }

            String gdbPath = gdbVariable;
            try {
                IStringVariableManager manager = VariablesPlugin.getDefault().getStringVariableManager();
                // With reporting on, an undefined variable throws CoreException instead of being
                // left in the string.
                gdbPath = manager.performStringSubstitution(gdbPath, true);
            } catch (CoreException e) {
            	// The assignment above did not complete, so gdbPath still holds the unsubstituted
            	// variable text. On a miss we fall through to the next lookup.
            	String installationPath =  Platform.getInstallLocation().getURL().getPath();
            	File gdbServerPath = new File(installationPath + File.separator + gdbPath  + platformSpecificExtension);
            	if (gdbServerPath.exists()) {
            		ExecutableFile execFile = new ExecutableFile(TargetAccessType.GDB_PY.name());
                    IPath executablePath = new Path(installationPath + File.separator + gdbPath + platformSpecificExtension);
                    execFile.setAbsPath(executablePath.toPortableString());
                    return execFile;
            	}
            	LOGGER.severe("Error retrieving gdb server path from TargetAccessDiscovery class");
            }
            
            //Check if the  gdbPath exists, if yes, then return it!
            try {
        	    ExecutableFile execFile = new ExecutableFile(TargetAccessType.GDB_PY.name()); 
            	IPath path = null;
            	// The platform extension is appended in both branches, so ".exe" is added on
            	// Windows.
            	if(!new File(gdbPath).isAbsolute())//path is relative
            	{
            		String eclipseRoot = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution("${eclipse_home}", true);//$NON-NLS-1$
            		path = new Path(eclipseRoot, gdbPath + platformSpecificExtension);
            	}
            	else 
            	{
            		path = new Path(gdbPath + platformSpecificExtension);
            	}
            	File f = new File(safeString(path.toPortableString()));
            	if(f.exists())
            	{
            		execFile.setAbsPath(safeString(path.toPortableString()));
            		return execFile;
            	}
            }
            catch(Exception ee)
            {
            	LOGGER.severe ("Error retrieving gdb server path from TargetAccessDiscovery class: "+ee.getMessage());
            }

            // Selects the per-platform fragment, e.g. plugin "a.b" on Linux becomes "a.b.linux".
            pluginName = pluginName + "." + platformName;
            
            Bundle targetAccessPluginBundle = Platform.getBundle(pluginName);
            
            // Verify that we've successfully identified the bundle(plugin) that provides the Target Access support
            if (targetAccessPluginBundle != null) {
                
                IPath filePath = new Path(pathName + platformSpecificExtension);
                // Returns null when the entry is not in the bundle. toFileURL then yields a file:
                // URL, which can be a local extracted copy when the bundle is packed.
                urlEntry = FileLocator.find(targetAccessPluginBundle, filePath, null);
                // Check if the path given by the plugin manifest has been found
                if (urlEntry != null) {
                    
                    // Initializing FullPathString of the GDB
                    URL fileUrl = FileLocator.toFileURL(urlEntry);
                    ExecutableFile execFile = new ExecutableFile(TargetAccessType.GDB_PY.name());
                    execFile.setAbsPath(safeString(fileUrl.getPath()));
                    return execFile;
                    
                } else {
                    
                    // Plugin and/or its internal structure may be messed up
                    return null;
                }
            } else {
                
                // The lambda needs an effectively final copy because pluginName was reassigned
                // above.
                final String fPluginName = pluginName;
                LOGGER.severe( 
                        () -> "Could not find bundle for " + fPluginName + " when retrieving gdb executbale path");
                return null;
            }
        } catch (Exception e) {
        	// getMessage() may be null for some exceptions.
        	LOGGER.warning(e.getMessage());
        }
        return null;
    }
    
    /**
     * Retrieves the command interpreter used for serial access.
     * 
     * @return An {@link ExecutableFile} object containing the path to the Windows CMD executable on Windows, or to a
     *     bash executable otherwise
     */
    @Nullable
    public static ExecutableFile getUsbExecPaths() {

        // Only a relative command name is set. getTASystem uses the relative path only when the
        // absolute path is empty.
        ExecutableFile exec = null;
        if (OSDetect.isWindows()) {
            exec = new ExecutableFile(TargetAccessType.SERIAL.name());
            exec.setRelPath ("cmd.exe");//$NON-NLS-1$
        } else {
            exec = new ExecutableFile(TargetAccessType.SERIAL.name());
            exec.setRelPath("bash");//$NON-NLS-1$
        }
        return exec;
    }
    
    /**
     * Attempts to obtain a fully configured Target Access system which will be used for the current
     * launch configuration.
     * 
     * @param desc The Non-null, "master" (no paths, args, etc. filled in) descriptor to be used to build the full TA system.
     * 
     * @param file A full path (absolute or relative) to an executable which is to be used by the TA system. May be
     * {@code null}, in which case an exception is thrown.
     * 
     * @return A valid {@link TASystem} object if succesful (via discovery or direct configuration).
     * 
     * @throws ResourceNotFoundException If @param file can't be resolved correctly
     * 
     */
    public static TASystem getTASystem(
            TASystemDescriptor desc,
            @Nullable ExecutableFile file) throws ResourceNotFoundException {
    
        // Keyed by executable name. An empty map is passed on when no branch below adds an entry.
        Map<String, String> execPaths = new HashMap<>();
        String fileAbsPath;
        
        
        if (file == null) {
            throw new ResourceNotFoundException();
        }

        fileAbsPath = file.getAbsPath();
        if (!fileAbsPath.isEmpty()) {
            // Check if the absolute path of the discovered TA executable actually exists.
            if (!new File(fileAbsPath).exists()) {
                throw new ResourceNotFoundException();
            }
            
            /* Regardless of the executable's relative path provided by the TA plugin we add its full
             * path to the TA system descriptor. */
            String filePath = file.getAbsPath();
            // The path is recorded only when the file name equals the descriptor name. On a
            // mismatch the system is built with no paths and no error.
            if (file.getName().equals(desc.name)) {
                execPaths.put(file.getName(), filePath);
            }
        } else {
            String cmdName = file.getRelPath();
            // A null or empty relative name adds nothing.
            if (cmdName != null && !cmdName.isEmpty()) {
                execPaths.put(file.getName(), cmdName);
            }
        }
        
        // Create and return the TASystem object
        return new TASystem(desc, execPaths);
    }    
    
    
    /**
     * Returns the install directory when this class is loaded from two levels below
     * "<...>/eclipse/plugins". Example: /opt/eclipse/plugins/bundle/bin/ gives /opt/eclipse. For
     * /opt/eclipse/plugins/x.jar the first parent is already "plugins", so the code location
     * itself is kept. Throws IOException when no location is available.
     */
    public static String getValidationServiceExecutingPath() throws IOException {
        
        String executingPath = null;
        
        try {
            // Get the address of this class's bytecode
            CodeSource codeSource = TargetAccessDiscovery.class.getProtectionDomain().getCodeSource();
            
            if (codeSource != null) {
                URL loc = codeSource.getLocation();
                
                if (loc != null) {
                    
                    executingPath = loc.getPath();
                }
            }
        } catch (SecurityException e) {
            // A SecurityException leaves executingPath null, which leads to the IOException below.
            LOGGER.info(e.getMessage());
        }
        
        if (executingPath != null) {
            
            // Check to see if this bytecode is inside the "Validation Service" plugin
            File pluginsFile = new File(executingPath).getParentFile();
            
            if (pluginsFile != null) {
                
                pluginsFile = pluginsFile.getParentFile();
                
                if (pluginsFile != null) {
                    
                    File parentFile = pluginsFile.getParentFile();
                    
                    if (pluginsFile.getName().equals("plugins") && parentFile != null && parentFile.getName().equals("eclipse")) {
                        
                        executingPath = pluginsFile.getParent();
                    }
                }
            }
        }
        
        if (executingPath != null) {
            
            // Return an absolute file path
            try {
                // Falls back to the absolute path when canonicalisation fails.
                executingPath = new File(executingPath).getCanonicalPath();
            } catch (IOException e) {
                executingPath = new File(executingPath).getAbsolutePath();
                LOGGER.info(e.getMessage());
            }
            
            return safeString(executingPath);
            
        } else {
            // Failed to find the "Validation Service" executing path
            throw new IOException (safeString(Messages.TargetAccessDiscovery_6));
        }
    }
    
    /**
     * Determines if  the common software can be used by QCVS
     * @return true if the property Property REUSE_COMMON_SOFTWARE is not set or if the property REUSE_COMMON_SOFTWARE is set and is != false
     */
    public static boolean reuseCommonTargetAccess()
    {
    	// Only the exact, case-sensitive value "false" disables reuse. Unset or any other value
    	// enables it.
    	String reuse = System.getProperty(REUSE_COMMON_SOFTWARE_PROPERTY);
    	if(reuse != null)
    	{
    		if (reuse.equals("false"))//$NON-NLS-1$
    		{
    			return false;
    		}
    	}
    	return true;
    }
    
	private static void trace(String message) {
        
        LOGGER.info(message);
    }
    
    /**
     * Makes the file executable for everybody, if necessary.
     * 
     * @param linuxFilePath
     *            <code>String</code> the file path
     * @return <code>true</code> if succeeded, <code>false</code> otherwise.
     */
    public static boolean updateLinuxExecFlags(String linuxFilePath) {
        boolean errors = true;
        File linuxFile = new File(linuxFilePath);
        try {
            // A missing file counts as a failure. setExecutable(true, false) grants execute to all
            // users, not only the owner.
            errors = !linuxFile.exists() || !linuxFile.setExecutable(true, false);
        } catch (SecurityException secEx) {
            LOGGER.severe(secEx.getMessage());
            errors = true;
        }
        
        if (errors) {
            // The message is formatted with the file path and logged at info level only.
            trace(String.format(safeString(Messages.TargetAccessDiscovery_5), linuxFilePath));
        }

        return !errors;
    }

    /**
     * Check if the property <b>qcvs.usecachedtargetaccessprovider</b> is set to <i>true</i>.
     * @return true if the selected Target Access provider should be retrieved from the configuration file instead of the extension point
     */
    public static boolean useStoredTargetAccess() {
        // Only the exact lower-case "true" enables the cached provider.
        return "true".equals(System.getProperty(USE_CACHED_TARGET_ACCESS_PROVIDER_PROPERTY));
    }
    
    /**
     * Performs validation of the executables used by a TA system.
     * 
     * @param execPaths
     *            The list of {@link ExecutableFile} objects to check.
     * @return A new {@link TADiscoveryResult} object, containing information about the operation performed.
     */
    public static TADiscoveryResult verifyTASystem(
            ArrayList<ExecutableFile> execPaths) {
        
        // Stops at the first failing file. An empty list yields success.
        for (ExecutableFile execFileElement : execPaths) {
            String execPath = execFileElement.getAbsPath();
            
            File execFile = new File(execPath);
            
            // Does the file exist?
            if (!execFile.exists()) {
                // Each error message is formatted with the failing path.
                return new TADiscoveryResult(false, String.format(ERR_FILE_NOT_EXISTS, execPath));
            }
            
            // Is this a valid regular file?
            if (!execFile.isFile()) {
                return new TADiscoveryResult(false, String.format(ERR_FILE_INVALID_PATH, execPath));
            }
            
            // Do we have read access to the file?
            if (!execFile.canRead()) {
                boolean readSet = false;
                try {
                    // Try to set the file's readable flag.
                    readSet = execFile.setReadable(true);
                } catch (SecurityException se) {
                    readSet = false;
                    LOGGER.info(se.getMessage());
                }
                
                if (!readSet) {
                    return new TADiscoveryResult(false, String.format(ERR_FILE_NO_READ_ACCESS, execPath));
                }
                
                // After the readable flag is set, the loop moves to the next file without the
                // execute check for this one.
                continue;
            }
            
            // Do we have execute access to the file?
            if (!execFile.canExecute()) {
                // Try to set the file's executable flag. This is only attempted on Unix systems.
                if (OSDetect.isUnix()) {
                    if (!TargetAccessDiscovery.updateLinuxExecFlags(execPath)) {
                        return new TADiscoveryResult(false, String.format(ERR_FILE_NO_EXEC_ACCESS, execPath));
                    }
                    
                }
                else {
                    return new TADiscoveryResult(false, String.format(ERR_FILE_NO_EXEC_ACCESS, execPath));
                }
                
            }
        }
        
        // Built with the failure constructor, so path is null even on success.
        return new TADiscoveryResult(true, NO_ERROR);
    }
    
}
