/*
 * Indexes one packed archive and serves the files inside it. The constructor reads the companion
 * index file (pakFileName + ".Index") as INI text once, filling maps of entries with their
 * offsets, sizes and dates, plus a map of every ancestor directory. Existence, size, date, listing
 * and directory queries all look up lowercased names in those maps. Content is read by reopening
 * the archive through UtilsDecryption and handing the entry's offset and size to a SubInputStream.
 * The index also supplies the version used as priority and the id list checked by
 * isSpecificPackageValid. Read failures are logged, not thrown, so a bad index yields an empty or
 * partly filled package.
 */
package com.ralvelor.swtools.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.io.IniLoader;
import com.ralvelor.swtools.common.utils.io.SubInputStream;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.pefiles.IPEFile;
import com.ralvelor.swtools.pefiles.PEFileAbstract;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class Package extends PackageBase
{
    @NonNull
    public static final String PAK_INDEX_EXT = ".Index";
    @NonNull
    public static final String PAK_EXT = ".pak";

    @NonNull
    private static final String FILE_COUNT = "FileCount";
    @NonNull
    private static final String PACKAGE_INDEX_HEADER = "PACKAGE INDEX";

    private String pakFileName, indexFileName;
    /**
     * Always ends with File.separator, even when the constructor got an empty string, and is
     * prefixed to every entry name read from the index.
     */
    @NonNull
    private String baseDir;
    /**
     * Keyed by the lowercased full entry name so lookups ignore case; packageFilesRealNames maps
     * the name as written in the index to the same PackageFile objects.
     */
    private HashMap<String, PackageFile> packageFiles;
    private HashMap<String, PackageFile> packageFilesRealNames;
    /**
     * Maps each lowercased directory path to its original casing; holds every ancestor directory
     * of every entry, not only directories listed in the index.
     */
    private HashMap<String, String> packageDirectories;

    /**
     * Parsed from hexadecimal text and returned as the package priority; stays 0 when the index
     * has no version value.
     */
    private long packageVersion = 0;
    private String packageDescription = "";
    /**
     * Stays null when neither validity key has a value, which isSpecificPackageValid treats as
     * valid for any id.
     */
    private String @Nullable [] packageValidity = null;
    @NonNull
    private String packageLocation;

    private boolean cacheable = false;

    /**
     * Reads the whole index during construction, so the instance is ready for queries as soon as
     * this returns.
     */
    public Package(@NonNull String pakFileName, @NonNull String baseDir)
    {
        this.pakFileName = pakFileName;
        this.indexFileName = pakFileName + PAK_INDEX_EXT;

        this.baseDir = baseDir + File.separator;
        packageLocation = UtilsFile.getFilePath(pakFileName);
        // With a non-empty baseDir, the archive's directory must end with baseDir, and the
        // location is what precedes it minus the joining separator: directory "/data/pkgs/cpu"
        // (length 14) with baseDir "pkgs/cpu" (length 8) gives substring(0, 5) = "/data".
        if (!baseDir.contentEquals(""))
        {
            if (!packageLocation.endsWith(baseDir))
                throw new IllegalArgumentException("Invalid path of package " + pakFileName);
            packageLocation = UtilsText.safeString(packageLocation.substring(0, packageLocation.length() - baseDir.length() - 1));
        }

        // Must run after baseDir is set, because every entry name is built by prefixing baseDir.
        readPackageStructure();
    }

    private void createPackageStructure()
    {
        packageFiles = new HashMap<String, PackageFile>();
        packageFilesRealNames = new HashMap<String, PackageFile>();
        packageDirectories = new HashMap<String, String>();
    }

    @SuppressWarnings("resource")
    private void readPackageStructure()
    {
        // Fresh maps so a read always starts from an empty structure.
        createPackageStructure();

        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(indexFileName), StandardCharsets.UTF_8)))
        {
            IniLoader iniLoader = new IniLoader(in);
            String lineHeader = iniLoader.readSection();
            // Any other first section is logged and leaves the package with no entries.
            if (PACKAGE_INDEX_HEADER.equals(lineHeader))
            {
                String packageVersionStr = iniLoader.readString(PACKAGE_VERSION, "");
                if (!"".equals(packageVersionStr))
                    packageVersion = NumberFormatter.hexadecimalToDec(packageVersionStr);

                packageDescription = iniLoader.readString(PACKAGE_DESCRIPTION, "");
                String tmpFamValidity = iniLoader.readString(PACKAGE_FAMILIES_VALIDITY, "");

                String tmpValidity = iniLoader.readString(PACKAGE_VALIDITY, "");

                // Family ids are appended after component ids, so "A,B" and "F1" become "A,B,F1"
                // and split into three ids.
                if (!"".equals(tmpFamValidity))
                {
                    tmpValidity = "".equals(tmpValidity) ? tmpFamValidity : tmpValidity + "," + tmpFamValidity;
                }

                if (!"".equals(tmpValidity))
                    packageValidity = tmpValidity.split(",");

                // Each of the FileCount entries is read in turn as FileName, FileOffset, FileSize,
                // FileDate, so the index keys must appear in that order.
                long fileCount = iniLoader.readLong(FILE_COUNT);
                while (fileCount-- > 0)
                {
                    @NonNull
                    String fileName = baseDir + iniLoader.readString("FileName");
                    // Index names use backslashes; converting them lets lookups match platform
                    // paths.
                    fileName = UtilsText.safeString(fileName.replace('\\', File.separatorChar));
                    int fileOffset = iniLoader.readInt("FileOffset");
                    int fileSize = iniLoader.readInt("FileSize");
                    long fileDate = iniLoader.readLong("FileDate");
                    fileDate = UtilsFile.convertWin32TimeToJava(fileDate);

                    PackageFile pkgFile = new PackageFile(this, fileName, fileOffset, fileSize, fileDate);
                    // A repeated name, or two names differing only in case in the lowercase map,
                    // overwrites the earlier entry.
                    packageFiles.put(fileName.toLowerCase(), pkgFile);
                    packageFilesRealNames.put(fileName, pkgFile);

                    // Memorize file directory
                    for (String tmpDir = UtilsFile.getFilePath(fileName); tmpDir.length() > 0; tmpDir = UtilsFile.getFilePath(tmpDir))
                        packageDirectories.put(tmpDir.toLowerCase(), tmpDir);
                }
            }
            else
            {
                Logging.log("com.ralvelor.swtools.core", "Invalid index file header format: " + indexFileName);
            }
        }
        catch (@NonNull FileNotFoundException e)
        {
            Logging.log("com.ralvelor.swtools.core", "Index file not found: " + indexFileName);
        }
        catch (@NonNull Exception e)
        {
            Logging.log("com.ralvelor.swtools.core", "Error reading the package: " + indexFileName + ": " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    @Override
    public boolean fileExists(String fileName)
    {
        // Only this query converts backslashes; the other lookups use the name as given apart from
        // lowercasing.
        if (File.separatorChar != '\\')
            fileName = fileName.replace('\\', File.separatorChar);
        return packageFiles.containsKey(fileName.toLowerCase());
    }

    @Override
    public InputStream getFileAsStream(final String fileName)
	{
        PackageFile file = packageFiles.get(fileName.toLowerCase());
        if (file == null)
            return null;

        // When reporting is on, a request whose case differs from the stored name is logged, once
        // per requested name.
        if (debug && !fileName.equals(file.getFileName()))
            logCaseSensitiveProblem(fileName, file.getFileName());

        try
        {
            // Opens a new stream on the archive for every call; the caller owns it and must close
            // it.
            InputStream is = UtilsDecryption.getFileInputStream(new File(pakFileName));
            return new SubInputStream(new BufferedInputStream(is), file.getFileOffset(), file.getFileSize());
        }
        catch (@NonNull FileNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }
        catch (IOException e)
		{
        	return null;
		}
	}

	@Override
	public long lastModified(String fileName)
	{
        PackageFile file = packageFiles.get(fileName.toLowerCase());
        // Unknown names report 0 as their date.
        if (file == null)
            return 0;
        return file.getFileDate();
	}

	@Override
	public long fileSize(String fileName)
	{
        PackageFile file = packageFiles.get(fileName.toLowerCase());
        // Returns -1, not 0, so an unknown name differs from an empty entry.
        if (file == null)
            return -1;
        return file.getFileSize();
	}

	@SuppressWarnings("null")
    @Override
	public IPEFile[] listFiles(String relativePath, FilenameFilter filter)
	{
		// Two passes match case-insensitively: first directories whose parent is relativePath,
		// then entries whose own path is relativePath, each wrapped as a PEPackageFile before the
		// filter runs.
		String lowerFileName = relativePath.toLowerCase();

        Vector<IPEFile> results = new Vector<IPEFile>();
        for (String f : packageDirectories.values())
        {
            if (UtilsFile.getFilePath(UtilsText.safeString(f)).toLowerCase().equals(lowerFileName))
            {
                @NonNull
                PEPackageFile pakFile = new PEPackageFile(f, this);
                results.add(pakFile);
            }
        }

        for (PackageFile f : packageFiles.values())
        {
            if (f.getPathLowerCase().equals(lowerFileName))
            {
                @NonNull
                PEPackageFile pakFile = new PEPackageFile(f.getFileName(), this);
                results.add(pakFile);
            }
        }

        return PEFileAbstract.doFiltering(results.toArray(new IPEFile[results.size()]), filter);
	}

    @Override
    public boolean isDirectory(String fileName)
    {
        return packageDirectories.containsKey(fileName.toLowerCase());
    }

    @Override
    public Set<String> getAllFiles(String relativeDir)
    {
        // A null or empty directory returns a copy of every entry name in its index casing.
        if (relativeDir == null || relativeDir.isEmpty())
            return new HashSet<String>(packageFilesRealNames.keySet());
        HashSet<String> result = new HashSet<String>();
        // The appended separator keeps "cpu" from matching entries under "cpu2".
        String relativeDirLower = relativeDir.toLowerCase(Locale.ENGLISH) + File.separator;
        for (Map.Entry<String, PackageFile> fileEntry : packageFiles.entrySet())
        {
            if (fileEntry.getKey().startsWith(relativeDirLower))
                result.add(fileEntry.getValue().getFileName());
        }
        return result;
    }

    @Override
	public boolean isSpecificPackageValid(String[] ids)
	{
		// No validity list means the package suits any ids; otherwise any one id found in the list
		// is enough.
		if (packageValidity == null || packageValidity.length == 0)
			return true;

		String[] packValidity = packageValidity;
		for (String id : ids)
			if (UtilsText.indexOfString(packValidity, id) != -1)
				return true;
		return false;
	}

	@Override
	public long getPackagePriority()
	{
		return packageVersion;
	}

	public String getPackageDescription()
	{
		return packageDescription;
	}

    @Override
    public String getPackageBaseDirLocation()
    {
        return packageLocation;
    }

    @Override
    public String getPackageRelDir()
    {
        // Drops the trailing separator the constructor added, giving "" when baseDir was empty.
        return UtilsText.safeString(baseDir.substring(0, baseDir.length() - 1));
    }

    @Override
    public String toString()
    {
        return "Package [pakFileName=" + pakFileName + ", baseDir=" + baseDir + ", packageVersion=" + packageVersion + ", packageValidity=" + Arrays.toString(packageValidity) + "]";
    }

    @Override
    public boolean isCacheable()
    {
        return cacheable;
    }

    @Override
    public void setCacheableIfSupported()
    {
        // The archive-backed package always accepts caching, unlike the base default.
        cacheable = true;
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals; the entry maps, description and cacheable flag are
        // excluded.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((baseDir == null) ? 0 : baseDir.hashCode());
        result = prime * result + ((indexFileName == null) ? 0 : indexFileName.hashCode());
        result = prime * result + ((packageLocation == null) ? 0 : packageLocation.hashCode());
        result = prime * result + Arrays.hashCode(packageValidity);
        result = prime * result + (int) (packageVersion ^ (packageVersion >>> 32));
        result = prime * result + ((pakFileName == null) ? 0 : pakFileName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Package other = (Package) obj;
        if (baseDir == null)
        {
            if (other.baseDir != null)
                return false;
        }
        else if (!baseDir.equals(other.baseDir))
            return false;
        if (indexFileName == null)
        {
            if (other.indexFileName != null)
                return false;
        }
        else if (!indexFileName.equals(other.indexFileName))
            return false;
        if (packageLocation == null)
        {
            if (other.packageLocation != null)
                return false;
        }
        else if (!packageLocation.equals(other.packageLocation))
            return false;
        if (!Arrays.equals(packageValidity, other.packageValidity))
            return false;
        if (packageVersion != other.packageVersion)
            return false;
        if (pakFileName == null)
        {
            if (other.pakFileName != null)
                return false;
        }
        else if (!pakFileName.equals(other.pakFileName))
            return false;
        return true;
    }

    @Override
    public String getPackageId()
    {
        // Unique per archive path, prefixed with the runtime class name.
        return getClass().getSimpleName() + "@" + pakFileName;
    }
}
