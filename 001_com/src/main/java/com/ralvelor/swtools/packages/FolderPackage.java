/*
 * Serves package files from a directory tree on disk, resolving relative names against a root
 * folder that is canonicalised once in the constructor. On Unix the constructor starts a
 * background Eclipse job that walks the tree through getAllFiles and listFiles, filling a table
 * from lowercase names to on-disk names, shared under fileNameTableMutex. getFullPath consults
 * that table so lookups ignore case; while the job is still running, misses are resolved directly
 * on disk and cached. fileExists and getFileAsStream go through getExistingFile, which rejects
 * non-files and paths whose canonical form leaves the root. Equality and hashing combine the root
 * path and the priority.
 */
package com.ralvelor.swtools.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.pefiles.IPEFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Implementation of a package API that works with a folder in the file system and it's subtree. Case sensitive files are handled:
 * Files are referenced with case sensitive names.<br>
 * If case sensitive names are used, uppercase/lowercase will be unified/adjusted automatically.<br>
 * Better to set {@link #setReportCaseSensitiveProblems(boolean)} to see if there are problems with case sensitive names on other PCs/OSes.
 *
 */
public class FolderPackage extends PackageBase {

    /**
     * Full path to the folder from which this package is built
     */
    @NonNull private String packageLocation;

    /**
     * Maps the English-lowercased relative path to the path as it exists on disk; stays null
     * unless buildCaseInSensitiveFileNamesMap ran, which turns case correction off in
     * checkCaseSensitiveFiles.
     */
    HashMap<String, String> fileNameTable;

    /**
     * Set to true by the job once the whole tree has been added; until then, lookups that miss
     * fall back to probing the file system.
     */
    boolean fileNameTableCompleted = false;

    /**
     * Guards reads and writes of fileNameTable, which the background job and callers touch
     * concurrently, and is notified when the table is complete.
     */
    Object fileNameTableMutex = new Object();

    /**
     * Part of equals and hashCode, so calling setPackagePriority changes this object's identity in
     * hashed collections.
     */
    protected long packagePriority = 0x7FFFFFFFFFFFFFFDL;

    public FolderPackage(@NonNull String folderTreePath) {
        try {
            // Canonicalising resolves relative input, ".." and symlinks, so the prefix check in
            // getExistingFile and the substring arithmetic in checkCaseSensitiveFiles work against
            // a normalised root; on failure the raw argument is kept.
            packageLocation = UtilsText.safeString(new File(folderTreePath).getCanonicalPath());
        } catch (SecurityException e) {
            PEDebug.printStackTraceForDebug(e);
            packageLocation = folderTreePath;
        } catch (IOException e) {
            PEDebug.printStackTraceForDebug(e);
            packageLocation = folderTreePath;
        }

        // Only Unix builds the table; elsewhere fileNameTable stays null and names pass through
        // unchanged, apart from the debug check.
        if (OSDetect.isUnix()) {
            buildCaseInSensitiveFileNamesMap();
        }

    }

    /**
     * Builds a hashtable which will contain case insensitive filenames as key and the real (case sensitive ) file name as entry value. Runs in a JOB, which will notify on "fileNameTableMutex" after the map is build so that methods can wait on this.
     * 
     */
    protected void buildCaseInSensitiveFileNamesMap() {
        // A new map replaces any earlier one, so callers see an empty table, and take the
        // disk-probing path, until the new job fills it.
        fileNameTable = new HashMap<String, String>();
        fileNameTableCompleted = false;
        Job job = new Job("Building case-sensitive map for " + packageLocation) {

            @Override
            protected IStatus run(IProgressMonitor monitor) {
                // The walk calls listFiles, which calls getFullPath, so it already consults the
                // partly built table; the names it yields are relative to the root.
                Set<String> fileSystemNames = FolderPackage.this.getAllFiles(null);

                synchronized (fileNameTableMutex) {
                    for (String s : fileSystemNames) {
                        // Keys are lowercased with the English locale so matching does not depend
                        // on the default locale's case rules.
                        fileNameTable.put(s.toLowerCase(Locale.ENGLISH), s);
                    }
                }
                // Completion is flagged and notifyAll sent under the same mutex, so a thread
                // waiting on it cannot miss the signal.
                synchronized (fileNameTableMutex) {
                    fileNameTableCompleted = true;
                    fileNameTableMutex.notifyAll();
                }
                return Status.OK_STATUS;
            }

        };
        job.setUser(false);
        // A system job runs in the background without being reported to the user as an operation.
        job.setSystem(true);
        job.schedule();

    }

    /**
     * Returns the on-disk casing of a relative name when one is known, otherwise the input
     * unchanged.
     */
    private String checkCaseSensitiveFiles(@Nullable String fileName) {

        if (fileNameTable != null && !UtilsText.isEmpty(fileName)) {
            /*
             * The hash table uses the lowercase (English) file name as key, and the correctly cased file name as value.
             */
            fileName = fileName.replace("\\", File.separator);
            String correctedFileName;
            synchronized (fileNameTableMutex) {
                correctedFileName = fileNameTable.get(fileName.toLowerCase(Locale.ENGLISH));
            }
            if (correctedFileName == null) {
                // Once the table is complete, a miss is final and the name is returned as given;
                // only during the build is the disk probed.
                if (! fileNameTableCompleted) {
                    // The file is not in the table yet, but the table is still being built; look it up directly.
                    // As the job is running in parallel we do not block for it here!
                    
                    // get the file (which does not need to exist!)
                    File f = new File(this.getFullPathNoCheck(fileName));
                    // A name that exists with the given casing is taken as is; otherwise
                    // UtilsFile.fixFileNameCase searches under the root for a differently cased
                    // match.
                    if (!f.exists()) {
                        // try the old expensive way
                        f = UtilsFile.fixFileNameCase(new File(
                                this.packageLocation), fileName);
                    }

                    // Caching needs the resolved path to be longer than the root plus one
                    // separator, so the remainder is a non-empty relative name: with root "/pkg"
                    // (length 4), "/pkg/a/B.txt" caches "a/B.txt".
                    if (f != null && f.exists() && f.getPath().length() > this.packageLocation.length() + 1) {
                        // add the corrected file name
                        synchronized (fileNameTableMutex) {
                            fileNameTable.put(
                                    fileName.toLowerCase(Locale.ENGLISH),
                                    f.getPath().substring(this.packageLocation.length() + 1));
                        }
                    }

                    synchronized (fileNameTableMutex) {
                        correctedFileName = fileNameTable.get(fileName.toLowerCase(Locale.ENGLISH));
                    }
                }
            }

            // In debug mode a case difference between the request and the disk is logged, but the
            // corrected name is returned either way.
            if (correctedFileName != null) {
                if (debug) {
                    if (!correctedFileName.equals(fileName)) {
                        logCaseSensitiveProblem(fileName, correctedFileName);
                    }
                }
                return correctedFileName;
            }
            return fileName;
        }
        // Without a table, or for an empty name, debug mode compares the tail of the canonical
        // path with the request to report case mismatches that the file system tolerated.
        if (debug) {
            File f = new File(this.getFullPathNoCheck(fileName));

            assert fileName != null;
            try {
                File cf = f.getCanonicalFile();
                if (cf != null) {
                    String canonicalName = cf.getCanonicalPath();
                    // Example: request "a/b.txt" and canonical "/pkg/a/B.txt"; the last 7
                    // characters, "a/B.txt", differ, so the mismatch is logged.
                    if (canonicalName.length() > fileName.length()) {
                        if (!canonicalName.substring(canonicalName.length() - fileName.length()).equals(fileName)) {
                            logCaseSensitiveProblem(fileName, canonicalName.substring(canonicalName.length() - fileName.length()));
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return fileName;
    }

    /**
     * The name is case-corrected before joining; a name equal to a single separator maps to the
     * root with a trailing separator.
     */
    protected String getFullPath(String fileName) {
        fileName = checkCaseSensitiveFiles(fileName);
        if (File.separator.equals(fileName)) {
            return getPackageLocation() + File.separator;
        }
        return getPackageLocation() + File.separator + fileName;
    }

    /**
     * Same join without case correction; the correction code and the tree walk use it, so they do
     * not go back through the table lookup.
     */
    protected String getFullPathNoCheck(String fileName) {
        if (File.separator.equals(fileName)) {
            return getPackageLocation() + File.separator;
        }
        return getPackageLocation() + File.separator + fileName;
    }

    protected @NonNull String getPackageRelPath(@Nullable String relPath, String fileName) {
        // Top-level entries get no leading separator: ("", "a") gives "a", while ("src", "a")
        // gives "src/a" on Unix.
        if (!"".equals(relPath)) {
            relPath += File.separator;
        }

        return relPath + fileName;
    }

    /**
     * Yields the regular file for a name only if it exists and its canonical path stays under the
     * root; empty names, directories, missing files and I/O or security errors give null.
     */
    private final @Nullable File getExistingFile(String fileName) {

        if (fileName == null || "".equals(fileName)) {
            return null;
        }

        File f = new File(getFullPath(fileName));

        if (!f.isFile()) {
            return null;
        }

        try {
            String location = getPackageLocation();
            // Appending the separator keeps a sibling such as "/pkg2/x" from passing the prefix
            // test for root "/pkg".
            String prefix = location.endsWith(File.separator) ? location : location + File.separator;
            boolean isInsideFolder =  f.getCanonicalPath().startsWith(prefix);
            // With assertions enabled, a path escaping the root fails here instead of returning
            // null.
            assert(isInsideFolder);
            return isInsideFolder ? f : null;
        } catch (IOException e) {
            return null;
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public boolean fileExists(String fileName) {
        if (getExistingFile(fileName) != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Set<String> getAllFiles(@Nullable String relativeDir) {
        final Set<String> names = new HashSet<String>();

        class Helper {

            public void traverse(@NonNull String dir, Set<String> nameSet) {

                // Each entry's getAbsolutePath value is treated as relative to the root;
                // directories are descended into, and both files and directories are added to the
                // set.
                IPEFile[] files = listFiles(dir, null);
                for (IPEFile file : files) {
                    File f = new File(getFullPathNoCheck(file.getAbsolutePath()));
                    if (f.isDirectory()) {
                        traverse(file.getAbsolutePath(), nameSet);
                    }
                    nameSet.add(file.getAbsolutePath());
                }
            }
        }

        new Helper().traverse(UtilsText.safeString(relativeDir), names);

        return names;
    }

    @Override
    public InputStream getFileAsStream(String fileName) {
        // check if it exists
        File file = getExistingFile(fileName);
        if (file != null) {
            try {
                InputStream fio = null;
                try {
                    // The stream from UtilsDecryption is wrapped for buffering and handed to the
                    // caller, who must close it; other exceptions are printed and give null.
                    fio = UtilsDecryption.getFileInputStream(file);
                    return new BufferedInputStream(fio);
                } catch (FileNotFoundException e) {
                }

                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public long lastModified(String fileName) {
        // Unlike fileExists, neither this nor fileSize checks that the path stays under the root;
        // File.lastModified returns 0 for a missing file.
        File f = new File(getFullPath(fileName));
        return f.lastModified();
    }

    @Override
    public long fileSize(String fileName) {
        File f = new File(getFullPath(fileName));
        return UtilsDecryption.getFileSize(f);
    }

    @Override
    public IPEFile[] listFiles(String relativePath, FilenameFilter filter) {
        File file = new File(getFullPath(relativePath));
        File[] fileList = file.listFiles(filter);
        // File.listFiles returns null for a non-directory or on an I/O error; an empty array is
        // returned instead, which also ends recursion in getAllFiles.
        if (fileList == null) {
            return new IPEFile[0];
        }
        IPEFile[] resultList = new IPEFile[fileList.length];
        int i = 0;
        for (File f : fileList) {
            IPEFile peFile = new PEPackageFile(getPackageRelPath(relativePath, f.getName()), this);
            resultList[i++] = peFile;
        }
        return resultList;
    }

    @Override
    public boolean isDirectory(String fileName) {
        File f = new File(getFullPath(fileName));
        return f.isDirectory();
    }

    @Override
    public boolean isSpecificPackageValid(String[] rtos) {
        // Every RTOS list is accepted.
        return true;
    }

    @Override
    public long getPackagePriority() {
        return packagePriority;
    }

    @Override
    public @NonNull
    String getPackageBaseDirLocation() {
        return packageLocation;
    }

    @Override
    public @NonNull
    String getPackageRelDir() {
        // Empty because the root folder itself is the package.
        return "";
    }

    public void setPackagePriority(long packagePriority) {
        this.packagePriority = packagePriority;
    }

    @Override
    public String toString() {
        return "Folder Package [directory=" + packageLocation + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((packageLocation == null) ? 0 : packageLocation.hashCode());
        // Folds the 64-bit priority into an int by XOR-ing its high and low halves, as
        // Long.hashCode does.
        result = prime * result + (int) (packagePriority ^ (packagePriority >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so a subclass instance never equals a plain FolderPackage.
        if (getClass() != obj.getClass()) {
            return false;
        }
        FolderPackage other = (FolderPackage) obj;
        if (packageLocation == null) {
            if (other.packageLocation != null) {
                return false;
            }
        } else if (!packageLocation.equals(other.packageLocation)) {
            return false;
        }
        if (packagePriority != other.packagePriority) {
            return false;
        }
        return true;
    }

    @Override
    public String getPackageId() {
        // For example "FolderPackage@/pkg"; subclasses get their own simple name.
        return getClass().getSimpleName() + "@" + packageLocation;
    }

    public String getPackageLocation() {
        return packageLocation;
    }

    public void setPackageLocation(String packageLocation) {
        // The case table is not rebuilt, so it keeps names from the old root; equals and hashCode
        // change too.
        this.packageLocation = packageLocation;
    }

}
