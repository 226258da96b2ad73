package com.ralvelor.swtools.sdkproject.cmsis.bsp;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.files.XmlDomProvider;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.xml.UtilsXmlDom;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Parser for PDSC xml files, it decodes project examples in PDSC files and projects they loads
 */
public class PdscParser {
    
    protected static final Logger LOGGER = LogManager.getLogger(PdscParser.class);
    
    private static final String PDSC_EXTENSION = "pdsc";
    
    /**
     * Root element of current PDSC file (used to retrieve elements)
     */
    private Element rootElement;
    
    /**
     * PDSC file associated to current instance
     */
    private File pdscFile;

    private PdscParser(File pdscFile, Element rootElement) {
        this.pdscFile = pdscFile;
        this.rootElement = rootElement;
    }

    /**
     * Find (only in given workspace folder, only in it's root) PDSC file and load it
     * @return {@link PdscParser}
     */
    public static @Nullable PdscParser findPdsc(String workspace) {
        // A missing path or a plain file yields null, the same as a directory without a PDSC file.
        File workspaceFile = new File(workspace);
        if (workspaceFile.isDirectory()) {
            Collection<File> pdscList = UtilsFile.getAllFilesInDir(workspaceFile, false, PDSC_EXTENSION);
            // When several PDSC files are present, the first one in the collection is used and the
            // rest are only logged.
            File pdsc = CollectionsUtils.firstOrNull(pdscList);
            if (pdsc == null) {
                // PDSC file was not found in the root of workspace
                return null;
            } else if (pdscList.size() > 1) {
                LOGGER.warning(MessageFormat.format("Use file {0}, but directory contains more files: {1} ",
                        pdsc.getPath(), CollectionsUtils.formatList(pdscList, ", ", File::getPath)));
            }
            // A null document means the file could not be read or parsed; this is logged and null
            // is returned.
            Document doc = XmlDomProvider.getAsW3CDom(pdsc.getAbsolutePath(), null);
            if (doc != null) {
                Element root = doc.getDocumentElement();
                assert root != null;
                return new PdscParser(pdsc, root);
            } else {
                LOGGER.severe("Failed to read XML file: " + pdsc.getAbsolutePath());
            }
        }
        return null;
    }

    /**
     * List of toolchains that we can use
     */
    private static final List<String> supportedToolchains = new ArrayList<>(Arrays.asList("uv", "iar"));
    
    /**
     * load example from input XML element and find toolchain path in it
     * @param example example root XML element
     * @return loaded example instance
     */
    protected @Nullable PdscExample loadExample(Element example) {
        // DOM getAttribute returns an empty string for an absent attribute, so name and folder are
        // never null.
        String name = example.getAttribute("name");
        String foldler = example.getAttribute("folder");
        // Only the first project child is read; an example without one is dropped without a log
        // entry.
        Element prj = UtilsXmlDom.getChildElement(example, "project");
        if (prj != null) {
            // load project paths
            List<Path> projectPaths = new ArrayList<>();
            for (Element env : UtilsXmlDom.getChildrenElements(prj, "environment")) {
                String toolchainName = env.getAttribute("name");
                if (!supportedToolchains.contains(toolchainName)) {
                    LOGGER.info(MessageFormat.format("In example \"{0}\" skip unsupported environment \"{1}\"", name, toolchainName));
                    continue;
                }
                String prjPath = env.getAttribute("load");
                // Environments with an absent or empty load attribute are skipped without a log
                // entry.
                if (!prjPath.isEmpty()) {
                    // For folder "boards/demo" and load "iar/demo.eww", the stored path is
                    // "boards/demo/iar".
                    Path pathToPrjFile = Paths.get(foldler, prjPath);
                    Path pathToPrj = pathToPrjFile.getParent();
                    // The parent is null when the joined path has one element, for example an
                    // empty folder with load "demo.eww".
                    if (pathToPrj != null) {
                        projectPaths.add(pathToPrj);
                    } else {
                        LOGGER.severe(MessageFormat.format(
                                "Unable to get project folder path from load attribute value \"{0}\" for example \"{1}\" from file {2}",
                                prjPath, name, pdscFile.getAbsolutePath()));
                    }
                }
            }
            // An example is returned only if at least one supported project folder was found.
            if (!projectPaths.isEmpty()) {
                return new PdscExample(name, foldler, projectPaths);
            } else {
                LOGGER.severe(MessageFormat.format("No project path loaded for example \"{0}\" from file {1}", name,
                        pdscFile.getAbsolutePath()));
            }
        }
        return null;
    }
    
    /**
     * load all example projects in PDSC file
     * @return list of example projects
     */
    public List<PdscExample> getExamples() {
        // Only the first examples element is read; without it an immutable empty list is returned.
        Element examplesElm = UtilsXmlDom.getChildElement(rootElement, "examples");
        if (examplesElm == null) {
            LOGGER.severe(MessageFormat.format("No example found in {0}", pdscFile.getPath()));
            return Collections.emptyList();
        }
        // Results keep document order, and examples that fail to load are left out.
        List<PdscExample> result = new ArrayList<>();
        for (Element example : UtilsXmlDom.getChildrenElements(examplesElm, "example")) {
            PdscExample exam = loadExample(example);
            if (exam != null) {
                result.add(exam);
            }
        }
        return result;
    }
}
