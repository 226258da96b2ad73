package com.ralvelor.swtools.sdkproject.parsers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.xml.UtilsXmlDom;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.SdkComponentInProject;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Element;

/** MDK uVision project adapter. */
public class MdkUVisionPrjAdapter extends GenericPrjAdapterWithCmsisXmlParser {

    /** File extension of the MDK uVision project file. */
    static final @NonNull String UVISION_PRJ_FILE_EXT = ".uvprojx"; //$NON-NLS-1$
    /** Name of sub-folder containing MDK project file. */
    public static final @NonNull String UVISION_PRJ_SUBDIR = "mdk"; //$NON-NLS-1$

    /**
     * Constructs object.
     * 
     * @param prjFile toolchain project file.
     * @param prjDir toolchain project folder.
     * @param existingProcessorDetector object to check whether processor with given ID exists.
     */
    MdkUVisionPrjAdapter(@NonNull File prjFile, @NonNull File prjDir,
                         @NonNull IToolchainProjectWithSdk existingProcessorDetector) {
        super(prjFile, prjDir, existingProcessorDetector);

    }

    /**
     * Finds CMSIS SDK components in MDK uVision project file.
     * 
     * @param mdkPrjFileRoot the XML DOM Element containing all content of the toolchain project file.
     * @param componentsInPrjFile collection where the found components are added.
     */
    private void findCmsisSdkComponentsInUVisionProject(@NonNull Element mdkPrjFileRoot,
                                                        @NonNull Collection<@NonNull SdkComponentInProject> componentsInPrjFile) {
        // A missing RTE element only means the project has no CMSIS components, so it is logged as
        // info and the collection is left unchanged.
        Element rteElem = UtilsXmlDom.getChildElement(mdkPrjFileRoot, "RTE"); //$NON-NLS-1$
        if (rteElem == null) {
            LOGGER.info("`RTE` element not found in MDK uVision project file: " + getToolchainPrjFilePathStr()); //$NON-NLS-1$
            return;
        }
        Element componentsElem = UtilsXmlDom.getChildElement(rteElem, "components"); //$NON-NLS-1$
        if (componentsElem == null) {
            // Unlike a missing RTE element, an RTE element without a components child is reported
            // as severe, but parsing continues.
            LOGGER.severe("`components` element not found in MDK uVision project file: " + getToolchainPrjFilePathStr()); //$NON-NLS-1$
            return;
        }
        
        List<@NonNull Element> componentElems = UtilsXmlDom.getChildrenElements(componentsElem, "component"); //$NON-NLS-1$
        for (Element compElem : componentElems) {
            // Components whose CMSIS attributes yield no SdkComponentInProject are skipped without
            // a message.
            SdkComponentInProject comp = createSdkComponentInPrjFromCmsisAttrs(compElem);
            if (comp != null) {
                componentsInPrjFile.add(comp);
            }
        }
    }

    /**
     * Retrieves projects sources files from `Files` element - uVision project.
     * 
     * @param groupsElem `Groups` element of uVision project.
     * @param prjSources collection to store source code files.
     */
    private void retrieveProjectSourcesFiles(@NonNull Element groupsElem, @NonNull Set<@NonNull Path> prjSources) {
        // Walks every Group/Files/File/FilePath chain. Groups without Files are skipped silently,
        // and a File without FilePath is logged and skipped.
        List<@NonNull Element> groupElems = UtilsXmlDom.getChildrenElements(groupsElem, "Group"); //$NON-NLS-1$
        for (Element groupElem : groupElems) {
            Element filesElem = UtilsXmlDom.getChildElement(groupElem, "Files"); //$NON-NLS-1$
            if (filesElem == null) {
                continue;
            }
            List<@NonNull Element> fileElems = UtilsXmlDom.getChildrenElements(filesElem, "File"); //$NON-NLS-1$
            for (Element fileElem : fileElems) {
                Element filePathElem = UtilsXmlDom.getChildElement(fileElem, "FilePath"); //$NON-NLS-1$
                if (filePathElem == null) {
                    LOGGER.severe("'FilePath' element not foun in MDK project file: " + getToolchainPrjFilePathStr()); //$NON-NLS-1$
                    continue;
                }
                // The path is converted to Eclipse form. Empty text adds nothing, and because the
                // target is a Set, a file listed twice is kept once.
                String srcFilePath = UtilsFile.toEclipsePath(UtilsText.safeString(filePathElem.getTextContent()));
                if (!srcFilePath.isEmpty()) {
                    prjSources.add(Paths.get(srcFilePath));
                }
            }
        }
    }

    /**
     * Retrieves projects sources files from `RTE` element - uVision project.
     * 
     * @param rootElem root element of MDK uVision project file.
     * @param prjSources collection to store source code files.
     */
    private static void retrieveProjectSourcesRTE(@NonNull Element rootElem, @NonNull Set<@NonNull Path> prjSources) {
        // No logging here: a missing RTE or files element simply contributes no sources.
        Element rteElem = UtilsXmlDom.getChildElement(rootElem, "RTE"); //$NON-NLS-1$
        if (rteElem == null) {
            return;
        }
        Element filesElem = UtilsXmlDom.getChildElement(rteElem, "files"); //$NON-NLS-1$
        if (filesElem == null) {
            return;
        }
        List<@NonNull Element> fileElems = UtilsXmlDom.getChildrenElements(filesElem, "file"); //$NON-NLS-1$
        for (Element fileElem : fileElems) {
            // The source path is the text of the instance child; file entries without one are
            // skipped.
            Element instElem = UtilsXmlDom.getChildElement(fileElem, "instance"); //$NON-NLS-1$
            if (instElem == null) {
                continue;
            }
            String srcFilePath = UtilsFile.toEclipsePath(UtilsText.safeString(instElem.getTextContent()));
            if (!srcFilePath.isEmpty()) {
                prjSources.add(Paths.get(srcFilePath));
            }
        }
    }

    /**
     * Retrieves projects sources files from MDK uVision project.
     * 
     * @param rootElem root element of MDK uVision project file.
     * @param groupsElem `Groups` element of uVision project.
     * @param prjSources collection to store source code files.
     */
    private void retrieveProjectSources(@NonNull Element rootElem, @NonNull Element groupsElem,
                                        @NonNull Set<@NonNull Path> prjSources) {
        // Group files go in first, then RTE files, into the same set, so a path present in both
        // appears once.
        retrieveProjectSourcesFiles(groupsElem, prjSources);
        retrieveProjectSourcesRTE(rootElem, prjSources);
    }

    /**
     * Retrieves include paths from "IncludePath" element and processor from "CPU_" symbols in "Define" element.
     * 
     * @param targetOptElem 'TargetOption' element in the XML document.
     * @param inclPaths list for storing paths.
     */
    private void retrieveIncludePathsAndProcessor(@NonNull Element targetOptElem, @NonNull List<@NonNull Path> inclPaths) {
        // Walks TargetArmAds/Cads/VariousControls/IncludePath. If any link is missing, the method
        // returns early, so neither include paths nor CPU_ defines are read.
        Element tgtArmAds = UtilsXmlDom.getChildElement(targetOptElem, "TargetArmAds"); //$NON-NLS-1$
        if (tgtArmAds == null) {
            LOGGER.severe("`TargetArmAds` element not found in uVision project file: " + getToolchainPrjFilePathStr()); //$NON-NLS-1$
            return;
        }
        Element cadsElem = UtilsXmlDom.getChildElement(tgtArmAds, "Cads"); //$NON-NLS-1$
        if (cadsElem == null) {
            LOGGER.severe("`Cads` element not found in uVision project file: " + getToolchainPrjFilePathStr()); //$NON-NLS-1$
            return;
        }
        Element variousCtrlsElem = UtilsXmlDom.getChildElement(cadsElem, "VariousControls"); //$NON-NLS-1$
        if (variousCtrlsElem == null) {
            LOGGER.severe("`VariousControls` element not found in uVision project file: " + getToolchainPrjFilePathStr()); //$NON-NLS-1$
            return;
        }
        Element inclPathElem = UtilsXmlDom.getChildElement(variousCtrlsElem, "IncludePath"); //$NON-NLS-1$
        if (inclPathElem == null) {
            LOGGER.severe("`IncludePath` element not found in uVision project file: " + getToolchainPrjFilePathStr()); //$NON-NLS-1$
            return;
        }
        // Define is optional and is read only once IncludePath has been found.
        Element defineElem = UtilsXmlDom.getChildElement(variousCtrlsElem, "Define"); //$NON-NLS-1$
        if (defineElem != null) {
            String defines = Objects.requireNonNull(defineElem.getTextContent()).trim();
            // Defines are comma separated and trimmed. For example, "DEBUG, CPU_ABC" passes "ABC",
            // which is the text after the 4-character "CPU_" prefix.
            for (String define : defines.split(",")) {  //$NON-NLS-1$
                String trimDefine = define.trim();
                if (trimDefine.startsWith("CPU_")) { //$NON-NLS-1$
                    setDetectedPartNumberFromSymbol(trimDefine.substring(4));
                }
            }
        }
        // Include paths are separated by ';'. Each segment is added as is, without trimming or
        // Eclipse path conversion.
        for (String path : Objects.requireNonNull(inclPathElem.getTextContent()).trim().split(";")) { //$NON-NLS-1$            
            inclPaths.add(Paths.get(path));
        }
    }

    /**
     * Parses processor line retrieved from project file: retrieve PN, core.
     * 
     * @param deviceText text retrieved from `\Project\Target\TargetOption\TargetCommonOption\Device` element.
     * @param targetOptElem target element 'TargetOption' in project file.
     * @param inclPaths collection where the found include paths are added.
     */
    private String parseProcessorAndCore(@NonNull String deviceText, @NonNull Element targetOptElem,
                                         @NonNull List<@NonNull Path> inclPaths) {
        // Device text is split at the first colon. For example, "ABC:M4" gives processor "ABC" and
        // core "M4"; without a colon the core is empty.
        int pos = deviceText.indexOf(':');
        final String processor;
        String partNumber = ""; //$NON-NLS-1$
        String coreStr;
        
        if (pos < 0) {
            processor = deviceText;
            coreStr = ""; //$NON-NLS-1$
        } else {
            processor = deviceText.substring(0, pos);
            coreStr = deviceText.substring(pos + 1);            
        }
        
        // The device name becomes a part number candidate only when it is not a known processor
        // ID.
        if (!existingProcessorDetector.existsProcessor(processor)) {
            partNumber = processor;
        }
        
        // This runs before the part number decision, because a CPU_ define may already set
        // detectedPartNumber, which the fallback below checks.
        retrieveIncludePathsAndProcessor(targetOptElem, inclPaths);
        
        // Autoselection happens only when there was no candidate or it was rejected, and no CPU_
        // symbol has already set a part number.
        if (partNumber.isEmpty() || !setDetectedPartNumber(partNumber)) {
            if (detectedPartNumber == null) {
                autoselectPartNumber(getProcessorInfo(processor));
            }
        }
        
        return coreStr;
    }

    /**
     * Parses core string retrieved from project file: retrieve core.
     * 
     * @param coreStr string with requested core.
     */
    private void parseCore(String coreStr) {
        // The AtomicBoolean serves as a mutable out-parameter that receives the multicore flag
        // from detectProcessorCore.
        AtomicBoolean isMulticore = new AtomicBoolean(false);
        boolean coreDetected = detectProcessorCore(UtilsText.safeString(coreStr), isMulticore);
        
        if (!coreDetected) {
            // Fallback for uVision core names: "M0plus" and "M4" are retried as "cm0plus" and
            // "cm4", with the multicore flag reset first.
            if ("M0plus".equals(coreStr)) { //$NON-NLS-1$
                coreStr = "cm0plus"; //$NON-NLS-1$
                isMulticore.set(false);
                coreDetected = detectProcessorCore(coreStr, isMulticore);
            } else if ("M4".equals(coreStr)) { //$NON-NLS-1$
                coreStr = "cm4"; //$NON-NLS-1$
                isMulticore.set(false);
                coreDetected = detectProcessorCore(coreStr, isMulticore);
            }
        }
        
        // check core
        String selCoreId = detectedCore != null ? detectedCore.getID() : ""; //$NON-NLS-1$
        // Failure means either no core was selected, or a multicore part whose requested core
        // (possibly the mapped name) differs from the selected core ID.
        if ((detectedCore == null)
                || (isMulticore.get() && !coreStr.isEmpty() && !coreStr.equals(selCoreId))) {
            LOGGER.severe(() -> String.format(
                    "[SDK] Core was not detected from the MDK uVision project file '%s'", getToolchainPrjFilePathStr())); //$NON-NLS-1$
        }
    }

    @Override
    public boolean parse(@NonNull Element root, @NonNull Collection<@NonNull SdkComponentInProject> componentsInPrjFile,
                         @NonNull Set<@NonNull Path> prjSources, @NonNull List<@NonNull Path> inclPaths,
                         @NonNull IProgressMonitor monitor) {
        
        // Only the first Target element is used; any further targets are ignored.
        Element targetsElem = UtilsXmlDom.getChildElement(root, "Targets"); //$NON-NLS-1$
        if (targetsElem == null) {
            LOGGER.severe("[SDK] `Targets` element not found in MDK uVision project file: " + getToolchainPrjFilePathStr()); //$NON-NLS-1$
            return false;
        }
        List<@NonNull Element> targetElems = UtilsXmlDom.getChildrenElements(targetsElem, "Target"); //$NON-NLS-1$
        Element targetElem = targetElems.isEmpty() ? null :targetElems.get(0);
        if (targetElem == null) {
            LOGGER.severe("[SDK] `Target` element not found in MDK uVision project file: " + getToolchainPrjFilePathStr()); //$NON-NLS-1$
            return false;
        }
        
        // Groups is read only at the end, but its absence aborts parsing before any state is
        // changed.
        Element groupsElem = UtilsXmlDom.getChildElement(targetElem, "Groups"); //$NON-NLS-1$
        if (groupsElem == null) {
            LOGGER.severe("[SDK] `Groups` element not found in MDK uVision project file: " + getToolchainPrjFilePathStr()); //$NON-NLS-1$
            return false;
        }
        
        Element targetOptElem = UtilsXmlDom.getChildElement(targetElem, "TargetOption"); //$NON-NLS-1$
        if (targetOptElem == null) {
            LOGGER.severe("[SDK] `TargetOption` element not found in MDK uVision project file: " + getToolchainPrjFilePathStr()); //$NON-NLS-1$
            return false;
        }
        
        Element targetCommonOptElem = UtilsXmlDom.getChildElement(targetOptElem, "TargetCommonOption"); //$NON-NLS-1$
        if (targetCommonOptElem == null) {
            LOGGER.severe("[SDK] `TargetCommonOption` element not found in MDK uVision project file: " + getToolchainPrjFilePathStr()); //$NON-NLS-1$
            return false;
        }

        // read Device
        Element deviceElem = UtilsXmlDom.getChildElement(targetCommonOptElem, "Device"); //$NON-NLS-1$
        if (deviceElem == null) {
            LOGGER.severe("[SDK] `Device` element not found in MDK uVision project file: " + getToolchainPrjFilePathStr()); //$NON-NLS-1$
            return false;
        }
        
        // read project name
        Element outputElem = UtilsXmlDom.getChildElement(targetCommonOptElem, "OutputName"); //$NON-NLS-1$
        if (outputElem != null) {
            // OutputName is optional. When present, its trimmed value without extension becomes
            // the project name.
            detectedProjectName = UtilsFile.getFileNameWithoutExtension(Objects.requireNonNull(outputElem.getTextContent()).trim());
        }
        
        // Progress is reported in three steps of 20 units, 60 in total.
        monitor.worked(20);

        
        // parse Device element
        String deviceText = Objects.requireNonNull(deviceElem.getTextContent()).trim();
        // This selects the part number, fills the include paths and returns the raw core text that
        // parseCore consumes after the components are collected.
        String coreStr = this.parseProcessorAndCore(deviceText, targetOptElem, inclPaths);
        
        monitor.worked(20);
        
        findCmsisSdkComponentsInUVisionProject(root, componentsInPrjFile);
        
        this.parseCore(coreStr);        
        
        retrieveProjectSources(root, groupsElem, prjSources);                 
        
        monitor.worked(20);
        
        // Missing optional sections such as RTE, Define or OutputName still give true. Only a
        // missing Targets, Target, Groups, TargetOption, TargetCommonOption or Device element
        // gives false.
        return true;
    }


    @Override
    public @Nullable String getToolchainId() {
        // Same text as UVISION_PRJ_SUBDIR.
        return "mdk"; //$NON-NLS-1$
    }

    @Override
    public @Nullable String getToolchainName() {
        return "MDK uVision"; //$NON-NLS-1$
    }
}
