/*
 * Shared base for packages: it keeps the owner, the shared-repository flag and the flag that turns
 * on case-mismatch reporting. It also holds the index key names that Package reads. Caching is off
 * by default, with a no-op setter that Package overrides, and the file code type depends on
 * whether the instance is a Package.
 */
package com.ralvelor.swtools.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.debug.Logging;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

public abstract class PackageBase implements IPackageAPI
{
    protected Object owner;
    /**
     * Read by subclasses before reporting a lookup whose case differs from the stored name.
     */
    protected boolean debug = false;
    private boolean sharedRepositoryPackage = false;

    @Override
    public Object getOwner()
    {
        return owner;
    }

    @Override
    public void setOwner(Object owner)
    {
        this.owner = owner;
    }

    @Override
    public void setReportCaseSensitiveProblems(boolean val) {
        debug = val;
    }

    @Override
    public boolean isReportCaseSensitiveProblems()
    {
        return debug;
    }

    @NonNull
    protected static final String PACKAGE_VERSION = "PackageVersion";
    @NonNull
    protected static final String PACKAGE_DESCRIPTION = "PackageShortDescription";
    @NonNull
    protected static final String PACKAGE_VALIDITY = "CpuComponentsValidity";
    @NonNull
    protected static final String PACKAGE_FAMILIES_VALIDITY = "CpuFamiliesValidity";

    /**
     * Static, so across all packages each requested name is reported once; add returns false for
     * names already seen.
     */
    static Set<String> reportedCaseInSensitiveFileNames = new HashSet<String>();
    protected void logCaseSensitiveProblem(String requestedFileName, String correctedFileName)
    {
        if (reportedCaseInSensitiveFileNames.add(requestedFileName))
            Logging.log(MessageFormat.format("Incorrect case-sensitive request fixed for file \"{0}\" to \"{1}\"", requestedFileName, correctedFileName), null);
    }

    /**
     * Default is no caching; setCacheableIfSupported below does nothing unless a subclass
     * overrides both.
     */
    @Override
    public boolean isCacheable()
    {
        return false;
    }

    @Override
    public void setCacheableIfSupported()
    {
    }

    /**
     * Every subclass other than Package gets 0 here.
     */
    @Override
    public int getFileCodeType(String fileName)
    {
        // 16 marks a file coming from a .pak package
        return this instanceof Package ? 16 : 0;
    }

    @Override
    public boolean isSharedRepositoryPackage()
    {
        return sharedRepositoryPackage;
    }

    /**
     * Sets whether this package is a shared repository package.
     * @param value true if the package is shared
     */
    public void setSharedRepository(boolean value)
    {
        this.sharedRepositoryPackage = value;
    }
}
