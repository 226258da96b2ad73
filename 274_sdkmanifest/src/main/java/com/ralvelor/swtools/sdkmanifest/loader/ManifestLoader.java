package com.ralvelor.swtools.sdkmanifest.loader;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.sdk.ISdkFileProvider;
import com.ralvelor.swtools.provider.sdk.SdkFileProvider;
import com.ralvelor.swtools.sdkmanifest.Messages;
import com.ralvelor.swtools.sdkmanifest.descriptors.SdkBoardsDescriptor;
import com.ralvelor.swtools.sdkmanifest.descriptors.SdkComponentsDescriptor;
import com.ralvelor.swtools.sdkmanifest.descriptors.SdkDevicesDescriptor;
import com.ralvelor.swtools.sdkmanifest.descriptors.SdkManifestDescriptor;
import com.ralvelor.swtools.sdkmanifest.descriptors.SdkToolchainsSettingsDescriptor;

import java.io.File;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Version;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Chip SDK manifest loader.
 * 
 * Parses Chip SDK manifest file and save information into the SdkManifestDescriptor.
 *
 */

public class ManifestLoader {

    @NonNull 
    protected static final Logger LOGGER = LogManager.getLogger(ManifestLoader.class);
    
    
    /**
     * As for 1.3 SDK, the "flat" repository list_ML67_MLxx.xml file name is created this way:
     * "repositoryName full_device_name1 full_device_name2 ..."
     * Where full_device_name is list of slave boards separated by a space and also by "_" sign - eg:
     * list File: list MK22F25612 MK22F51212 MKE14F16 MKL28Z512xxx7 MKM35Z512xxx5 MKV11Z64xxx7 MKV58F2M0xxx24+
     * for repositoryName='PROCESSOR_SDK_ML67_MLxx', repositoryId='SDK_2.0' 
     *
     * @param rNameVersion - SDK version
     * @param rName - repository alias name
     * @param rId - repository ID
     * @param slaveNames - slave names
     * @param createRepoNameBase - create suffix for "repository NAME" (= true) or "repository ID" (= false)
     * @return repository name with the slave names appended, or <code>null</code> if not applicable
     */
    @Nullable
    static String getSdk13RepositoryFromDeviceName(@NonNull String rNameVersion, @NonNull String rName, @NonNull String rId, @NonNull Set<String> slaveNames, boolean createRepoNameBase){

        // Only versions starting with "1.3." produce a name; any other version, including plain
        // "1.3", returns null.
        if (rNameVersion.startsWith("1.3.")) {
            // these flat file names are only valid for version 1.3..
            String repoNameBase = "";
            String repoSeparator = "";
            if (createRepoNameBase){
                repoNameBase = rName;
                repoSeparator = " ";
            } else {
                repoNameBase = rId;
                repoSeparator = "_";
            }
            // With 64 or more slave names no name is built and null is returned. Example: rName
            // "R", rId "S" and slaves {A, B} give "R A B" for the name form and "S_A_B" for the ID
            // form. The slave order is the set's iteration order, and an empty set returns the
            // base alone.
            if (slaveNames.size()<64){
                StringBuilder suffix = new StringBuilder();
                for (String slave : slaveNames) {
                    suffix.append(repoSeparator).append(slave);
                }
                repoNameBase = repoNameBase + suffix.toString();
                return repoNameBase;
            }
        }
        return null;
    }    



    /**
     * Loads the Chip SDK manifest document.
     * 
     * @param manifestDoc
     * @param sdkFileProvider concrete instance of plugin API ISdkFileProvider implementation
     * @param sourceFilesDirectory
     * @return SDK manifest descriptor instance
     */
    @NonNull public static SdkManifestDescriptor loadManifestDocument(@NonNull Document manifestDoc, @NonNull ISdkFileProvider sdkFileProvider, @NonNull String sourceFilesDirectory) {
        SdkManifestDescriptor.Builder manifestDescriptorBuilder = new SdkManifestDescriptor.Builder();
        String sdkVersionNumber = null; // SDK version number (e.g. "2.1.37")
        String sdkVersionAttr = null;
        Element documentElem = manifestDoc.getDocumentElement();
        assert documentElem != null;

        //check manifest ksdk format version
        if (documentElem.hasAttribute("format_version")) {
            // Read first because the boards builder below is created with this value. When the
            // attribute is missing, only a severe log entry is written and loading continues.
            String manifestAttr = UtilsText.safeString(documentElem.getAttribute("format_version"));
            manifestDescriptorBuilder.setManifestFormatVersion(manifestAttr);
        } else {
            LOGGER.log(Level.SEVERE, "Attribute not found in manifest: format_version");
        }

        // for 2/3.x, new attribute <manifest configuration = 'hash'>
        manifestDescriptorBuilder.setSdkConfigurationHash(UtilsText.safeString(documentElem.getAttribute("configuration")));

        Element ksdk = ManifestLoaderUtils.getChildElementByName(documentElem, "ksdk");
        if (ksdk != null) {
            //get sdk build version
            sdkVersionAttr = ksdk.getAttribute("version");
            // The SDK version number is only looked for when ksdk carries a non-empty version;
            // otherwise no version number is set.
            if (!sdkVersionAttr.isEmpty()) {
                manifestDescriptorBuilder.setSdkBuildVersionValue(sdkVersionAttr);

                if (manifestDescriptorBuilder.isManifestFormateVersionLowerThat3()) {
                    // for 2/1.x, <ksdk version = '1.2.1'><api version='1.2.1' />
                    Element apiElem = ManifestLoaderUtils.getChildElementByName(documentElem, "api");
                    // The api element is looked up as a child of the root element, and its version
                    // is used only if the attribute is present.
                    if (apiElem != null) {
                        if (apiElem.hasAttribute("version")) {
                            sdkVersionNumber = apiElem.getAttribute("version");
                            manifestDescriptorBuilder.setSdkVersionNumber(sdkVersionNumber);
                        }
                    }
                } else {
                    // for 3.x, new manifest attribute: <manifest format_version="3.xy" api_version="x.y.z" ...
                    sdkVersionNumber = UtilsText.safeString(documentElem.getAttribute("api_version"));
                    // getAttribute gives an empty string for a missing attribute, so an absent
                    // api_version leaves the version number unset.
                    if (!sdkVersionNumber.isEmpty()) {
                        manifestDescriptorBuilder.setSdkVersionNumber(sdkVersionNumber);
                    }
                }
            }
        }

        // Load SDK Metadata Descriptors
        SdkDevicesDescriptor.Builder devicesDescriptorBuilder = new SdkDevicesDescriptor.Builder();
        SdkComponentsDescriptor.Builder componentsDescriptorBuilder = new SdkComponentsDescriptor.Builder();
        // Takes the format version read above, so that value must be set before this builder is
        // created.
        SdkBoardsDescriptor.Builder boardsDescriptorBuilder = new SdkBoardsDescriptor.Builder(manifestDescriptorBuilder.getManifestFormatVersion());
        SdkToolchainsSettingsDescriptor.Builder toolchainsDescriptorBuilder = new SdkToolchainsSettingsDescriptor.Builder();

        // load all manifest elements into the builders
        manifestDescriptorBuilder.loadElements(
                manifestDoc,
                sdkFileProvider,
                manifestDescriptorBuilder,
                devicesDescriptorBuilder,
                componentsDescriptorBuilder,
                boardsDescriptorBuilder,
                toolchainsDescriptorBuilder
            );

        // Devices are built first because the components descriptor is built against them.
        SdkDevicesDescriptor sdkDevicesDescriptor = devicesDescriptorBuilder.build();

        // Create SDK manifest descriptor with MCU information
        
        manifestDescriptorBuilder.setSdkRootDirectory(sourceFilesDirectory);
        manifestDescriptorBuilder.setSdkBoardsDescriptor(boardsDescriptorBuilder.build());
        manifestDescriptorBuilder.setSdkToolchainsDescriptor(toolchainsDescriptorBuilder.build());
        manifestDescriptorBuilder.setSdkDevicesDescriptor(sdkDevicesDescriptor);
        manifestDescriptorBuilder.setSdkComponentsDescriptor(componentsDescriptorBuilder.build(sdkDevicesDescriptor));
        return manifestDescriptorBuilder.build();
    }

    /**
     * Merges and loads the Chip SDK manifest.
     * 
     * @param sdkSourceFilesAbsolutePath
     * @param processor
     * @param boardIdNameFullName
     * @return SDK manifest descriptor instance, empty if the manifest could not be merged
     */
    @NonNull
    public static SdkManifestDescriptor manifestMergeAndLoad(@Nullable String sdkSourceFilesAbsolutePath, @NonNull String processor, @NonNull String boardIdNameFullName) {

        Document doc = MultipleManifestLoader.getMergedManifestDocument(sdkSourceFilesAbsolutePath, processor, boardIdNameFullName);
        if (doc == null) {
            // A failed merge is not signalled by null: an empty descriptor is returned instead.
            return new SdkManifestDescriptor.Builder().build(); //error, return empty
        } else {
            assert sdkSourceFilesAbsolutePath != null;
            return loadManifestDocument(
                    doc,
                    new SdkFileProvider(
                            sdkSourceFilesAbsolutePath),
                    sdkSourceFilesAbsolutePath);
        }
    }
    
    
    /**
     * Confirms that the SDK manifest is valid - v2.x/3.x file structure version.
     */
    @NonNull
    static Object checkManifestDocIfValid (@Nullable Document doc, boolean allForJUnitTest) {
        // Returns either the Document itself when accepted or a String saying why not; callers
        // tell the cases apart by type. Checks run in this order: root element name, presence of
        // format_version, 1.x rejection, minimum numeric format version, then the ksdk element.
        if (doc == null) {
            return "SDK manifest file is not valid XML file ";
        } else {
            Element rootElem = doc.getDocumentElement();
            if (!"manifest".equals(rootElem.getNodeName()) && !"ksdk:manifest".equals(rootElem.getNodeName())) {
                return "SDK manifest file has an unexpected root element.";
            }
            String formatVersionStr = rootElem.getAttribute("format_version");
            assert formatVersionStr != null;
            if (formatVersionStr.isEmpty()) {
                return "SDK 1.x is not supported by this tool (or missing format_version attribute)";
            } else {
                // allForJUnitTest lets 1.x formats past this check; they still have to meet the
                // minimum format version below.
                if (formatVersionStr.startsWith("1.") && !allForJUnitTest) {
                    return "SDK 1.x is not supported by this tool ";
                } else {
                    // check minimal format version supported
                    double formatVersion = MultipleManifestLoader.getManifestFormatVersion(doc);
                    if (formatVersion < MultipleManifestLoader.getMinFormatVersion()) {
                        return UtilsText.format(Messages.get().LDR_SDK_MNFST_VERSION_NOT_SUPPORTED, new Object[]{formatVersionStr});
                    } else if(formatVersionStr.startsWith("2.") || formatVersionStr.startsWith("3.") || formatVersionStr.startsWith("1.")) {
                        //check generated SDK format version
                        Element ksdk = ManifestLoaderUtils.getChildElementByName(rootElem, "ksdk");
                        if (ksdk==null) {
                            return UtilsText.format("Invalid SDK manifest, `{0}` tag not found.", new Object[]{"ksdk"});
                        }
                        String sdkver = ksdk.getAttribute("version");
                        // An SDK version not starting with "2." or "24.12" only logs a warning for
                        // 2.x/3.x formats; the document is still accepted.
                        if (!sdkver.startsWith("2.") && !sdkver.startsWith("24.12") && !formatVersionStr.startsWith("1.")) {
                            LOGGER.warning( UtilsText.format(Messages.get().LDR_SDK_NOT_SUPPORTED, UtilsText.safeString(sdkver)));
                        }
                        // Both branches return the document, so 1.x and 2.x/3.x formats are
                        // accepted alike here.
                        if (formatVersionStr.startsWith("1.")) {
                            return doc;
                        } else {
                            return doc;
                        }
                    }
                    else if (!ManifestLoaderUtils.is3xManifestVersionSupported(formatVersionStr)){
                        // Formats with any other prefix that pass the minimum check end here, with
                        // one of two rejection messages depending on whether that 3.x version is
                        // supported.
                        return UtilsText.safeString(Messages.get().MNFST_UNSUPPORTED_FORMAT);
                    }
                    else {
                        return UtilsText.format(Messages.get().LDR_SDK_MNFST_VERSION_NOT_SUPPORTED, new Object[]{formatVersionStr});
                    }
                }
            }
        }
    }

    /**
     * Confirms that the SDK manifest is valid.
     * 
     * @param manifestFile
     * @return the loaded document if valid, otherwise an error message
     */
    @NonNull
    static Object loadManifestDocIfValid(@NonNull File manifestFile, boolean allForJUnitTest) {
        AtomicInteger formatVerReadedMajor = new AtomicInteger(0);
        AtomicInteger formatVerReadedMinor = new AtomicInteger(0);
        // The name check comes before any file access. The name must end with "manifest.xml" or
        // match the 3.x file name pattern with a supported version; the two AtomicIntegers receive
        // the major and minor parsed from that name.
        if (!manifestFile.getName().endsWith("manifest.xml")
              && (!ManifestLoaderUtils.is3xManifestFileName(manifestFile.getName(), formatVerReadedMajor, formatVerReadedMinor)
                || !ManifestLoaderUtils.is3xManifestVersionSupported(formatVerReadedMajor.get(),
                        formatVerReadedMinor.get())) ) { //simple fast check before parsing XML
            return UtilsText.safeString(Messages.get().MNFST_UNSUPPORTED_FORMAT); // quick check manifest file name
        }
        else if (!(manifestFile.isFile() && manifestFile.canRead())) {
            return "SDK manifest file not found or not accessible.";
        }
        else if (manifestFile.length() > 10000000 ) {
            // Files over 10,000,000 bytes are refused before parsing.
            return "SDK manifest file too big.";
        } else {
            Document manifestDoc = ManifestLoaderUtils.loadManifestDocument(manifestFile);
           return checkManifestDocIfValid(manifestDoc, allForJUnitTest);
        }
    }

    /**
     * Confirms that the SDK manifest is valid (1.x manifests are rejected).
     * 
     * @param manifestFile
     * @return the loaded document if valid, otherwise an error message
     */
    public static Object loadManifestDocIfValid(@NonNull File manifestFile) {
        return loadManifestDocIfValid(manifestFile, false);
    }
    
    
    /**
     * Confirms that the SDK manifest is valid (1.x manifests are accepted).
     * 
     * @param manifestFile
     * @return the loaded document if valid, otherwise an error message
     */
    public static Object loadManifestDocIfValidForJUnitTest(@NonNull File manifestFile) {
        return loadManifestDocIfValid(manifestFile, true);
    }


    /**
     * Confirms that the SDK manifest is valid.
     * 
     * @param manifestFileStrm
     * @return the loaded document if valid, otherwise an error message
     */
    public static Object loadManifestDocIfValid(@NonNull InputStream manifestFileStrm) {
        // Stream input skips the name and size checks and always rejects 1.x formats.
        Document manifestDoc = ManifestLoaderUtils.loadManifestDocument(manifestFileStrm);
        return checkManifestDocIfValid (manifestDoc, false);
    }

    
    public static @NonNull Version decodeManifestFormatVersion(@Nullable String manifestFormatVersionAttr) {
        Version version;
        try {
            // Version.parseVersion gives emptyVersion for null or empty text and throws
            // IllegalArgumentException for text it cannot parse, which falls back to reading only
            // major and minor.
            version = Version.parseVersion(manifestFormatVersionAttr);
        } catch (IllegalArgumentException ex) {
            // fallback to the legacy manifest parsing to extract only X and Y of x.y:

            LOGGER.log(Level.CONFIG, "Fallback to legacy parsing of the manifest formate version", ex);
            int formatVerMajor;
            try {
                formatVerMajor = decodeManifestMajorFormatVersion(manifestFormatVersionAttr);
            } catch (NumberFormatException nfe) {
                formatVerMajor = 0;
            }
            // A major of zero or less means no usable major and gives emptyVersion. A missing
            // minor (-1) becomes 0, and micro is always 0 on this path.
            if (0<formatVerMajor) {
                int formatVerMinor;
                try {
                    formatVerMinor = decodeManifestMinorFormatVersion(manifestFormatVersionAttr);
                } catch (NumberFormatException nfe) {
                    formatVerMinor = -1;
                }
                version = new Version(formatVerMajor,
                        (formatVerMinor!=-1) ? formatVerMinor : 0, 0);
            } else {
                version = Version.emptyVersion; // unknown version, major is not present
            }
        }
        return version;
    }

    public static int decodeManifestMajorFormatVersion(@Nullable String manifestFormatVersionAttr) {
        if (null == manifestFormatVersionAttr) {
            return 0;
        }
        // Text before the first dot is the major, e.g. "3.12" gives 3. No dot, or a dot at the
        // start, gives 0; non-numeric text before the dot throws NumberFormatException.
        int pos = manifestFormatVersionAttr.indexOf('.');
        if (pos<=0){
            return 0;
        }
        return Integer.valueOf(manifestFormatVersionAttr.substring(0, pos));
    }


    

    public static int decodeManifestMinorFormatVersion(@Nullable String manifestFormatVersionAttr) {
        if (null == manifestFormatVersionAttr) {
            return -1;
        }
        int pos = manifestFormatVersionAttr.indexOf('.');
        if (pos<=0){
            return -1;
        }
        // Everything after the first dot is parsed, so "3.12" gives 12 while "3.1.2" throws
        // NumberFormatException. -1 means null input or no usable dot.
        return Integer.valueOf(manifestFormatVersionAttr.substring(pos+1));
    }


}
