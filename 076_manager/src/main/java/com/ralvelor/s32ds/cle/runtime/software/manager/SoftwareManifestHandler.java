/*
 * Decides whether a group of files has changed since the last check by comparing MD5 hashes of
 * their current contents with hashes stored earlier as XML. isFilesChanged drives the flow: it
 * takes locations from the injected SoftwareManifestFilesManager, hashes each through
 * calculateStoredMD5, parses the stored XML through loadStoredMD5Sum, and on any difference saves
 * the new hashes through storedMD5Sum. The manager both supplies and persists the stored text and
 * receives error reports. Only the set of hashes is kept, not which file produced which, so two
 * files with identical content count once.
 */
package com.ralvelor.s32ds.cle.runtime.software.manager;

import com.ralvelor.s32ds.cle.runtime.software.manager.utils.SoftwareManagerIOUtils;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

public class SoftwareManifestHandler {

	public static final String STORED_SOFTWARE_FILES_MD5 = "storedSoftwareFilesMD5";

	/**
	 * Element and attribute names of the stored XML: a root element holding one fileMD5Sums
	 * element, which has one fileMD5Sum child per hash with the hash in its md5 attribute.
	 */
	private static final String FILE_MD5_SUM = "fileMD5Sum";
	private static final String FILES_MD5_SUMS = "fileMD5Sums";
	private static final String ATR_MD5 = "md5";
	private static final String ROOT = "root";

    private final SoftwareManifestFilesManager softwareManifestFilesManager;

    public SoftwareManifestHandler(SoftwareManifestFilesManager softwareManifestFilesManager) {
        this.softwareManifestFilesManager = softwareManifestFilesManager;
    }

    /**
     * Parses the stored XML text passed in as location and collects the md5 attribute of every
     * child of fileMD5Sums; null or empty text yields an empty set.
     */
    private static Set<String> loadStoredMD5Sum(String location) throws WorkbenchException {
        Set<String> storedMapFileLocation2MD5 = new HashSet<>();
        if (location != null && !location.isEmpty()) {
            try (StringReader reader = new StringReader(location)) {
                XMLMemento mementoRoot = XMLMemento.createReadRoot(reader);
                IMemento mementoDescriptors = mementoRoot.getChild(FILES_MD5_SUMS);
                for (IMemento mementoDescriptor : mementoDescriptors.getChildren()) {
                    if (mementoDescriptor != null) {
                        String md5HexSumm = mementoDescriptor.getString(ATR_MD5);
                        storedMapFileLocation2MD5.add(md5HexSumm);
                    }
                }
            }
        }
        return storedMapFileLocation2MD5;
    }

    /**
     * Serialises the hashes into the XML shape that loadStoredMD5Sum reads and hands the text to
     * the manager for storage; a null or empty set writes nothing, so any earlier stored sums
     * remain in place.
     */
    private void storedMD5Sum(Set<String> currentMapMD5HexSet) throws IOException {
        if (currentMapMD5HexSet != null && !currentMapMD5HexSet.isEmpty()) {
            XMLMemento createWriteRoot = XMLMemento.createWriteRoot(ROOT);
            IMemento mementoDecscriptors = createWriteRoot.createChild(FILES_MD5_SUMS);
            for (String md5Hex : currentMapMD5HexSet) {
                IMemento mementoSoftwareManagerPackageDescriptor = mementoDecscriptors.createChild(FILE_MD5_SUM);
                mementoSoftwareManagerPackageDescriptor.putString(ATR_MD5, md5Hex);
            }

            try (StringWriter writer = new StringWriter()) {
                createWriteRoot.save(writer);
            	softwareManifestFilesManager.storeMD5SumPropirties(writer.toString());
            }
        }
    }

    /**
     * Expands string variables in each location through the Eclipse variable manager, then hashes
     * the file that the expanded path names.
     */
    private Set<String> calculateStoredMD5(Set<String> fileLocations) throws NoSuchAlgorithmException, IOException {
        Set<String> set = new HashSet<>();
        if (fileLocations != null && !fileLocations.isEmpty()) {
            IStringVariableManager stringVariableManager = VariablesPlugin.getDefault().getStringVariableManager();
            for (String location : fileLocations) {
                try {
                    File file = new File(stringVariableManager.performStringSubstitution(location));
                    if (file.exists()) {
                        set.add(SoftwareManagerIOUtils.getMD5ForFile(file));
                    } else {
                        // stop at the first missing file
                    	softwareManifestFilesManager.fileNotExistsErrorHandling(location);
                        // Ending the loop here means locations after the first missing file are
                        // not hashed and the returned set is partial; which ones are skipped
                        // depends on the iteration order of the given set.
                        break;
                    }
                } catch (CoreException e) {
                	// A failed substitution is reported and only that location is skipped; the
                	// loop goes on with the next one.
                	softwareManifestFilesManager.stringSubstitutionErrorHandling(e.getMessage());
                }
            }
        }
        return set;
    }

    /**
     * Returns false when the current hashes equal the stored ones, or when nothing is stored and
     * no file could be hashed; otherwise it stores the current hashes and returns true. If hashing
     * throws, the error is logged, nothing is stored and the result is true; a malformed stored
     * string raises WorkbenchException from the parse.
     */
    public final boolean isFilesChanged(RcpBundle bundle) throws WorkbenchException {
        try {

            Set<String> fileLocations = softwareManifestFilesManager.getCurrentFilesLocation();
            Set<String> currentMapMD5HexSet = calculateStoredMD5(fileLocations);

            String storedPreferensString = softwareManifestFilesManager.getMD5Properties();
            if (storedPreferensString != null && !storedPreferensString.isEmpty()) {
                Set<String> loadStoredMD5Sum = loadStoredMD5Sum(storedPreferensString);
                // Set equality ignores order, so the same hashes produced in a different order
                // still count as unchanged.
                if (currentMapMD5HexSet.equals(loadStoredMD5Sum)) {
                    return false;
                }
            } else if (currentMapMD5HexSet == null || currentMapMD5HexSet.isEmpty()) {
                // With nothing stored yet, an empty current set leaves nothing to record or
                // compare.
                return false;
            }
            // Reached for a changed set or a first non-empty one; saving here lets the next call
            // with unchanged files return false.
            storedMD5Sum(currentMapMD5HexSet);

        } catch (NoSuchAlgorithmException e) {
            bundle.logError("MD5 algorithm does not supported", e);
        } catch (IOException e) {
            bundle.logError("Could read file for MD5 ", e);
        }
        return true;
    }
}
