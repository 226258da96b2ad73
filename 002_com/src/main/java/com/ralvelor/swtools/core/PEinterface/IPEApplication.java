/*
 * Abstract application-level base that declares project opening, system-file access, package
 * loading and shutdown. It implements file existence, location and age lookups by handing them to
 * the Packages object returned by getPackages(), so a subclass must have that object ready before
 * these methods are called. waitUntilInited and isInited report readiness at once unless a
 * subclass overrides them.
 */
package com.ralvelor.swtools.core.PEinterface;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.repositories.IComponentRepositoryCenter;
import com.ralvelor.swtools.packages.Packages;
import com.ralvelor.swtools.pefiles.IPEFile;

import java.io.InputStream;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

public abstract class IPEApplication {
	public static final int fctPACKAGE_MASK = 0x00000010;
	public static final int fctNOTFOUND_MASK = 0x00000200;
	
	public static final byte ENC_ENABLE_IN_ALL = 0;
	public static final byte ENC_ENABLE_IN_ACTIVE = 1;
	public static final byte ENC_ENABLE_ASK = 2;
	
	public static final byte LDCV_ALWAYS_ASK = 0;

	public abstract void close();
	
	public abstract boolean openProject(IFile eclipseProject, IPEProject project, @NonNull IProgressMonitor monitor);
	
	public abstract IPEProject getNewProject();

	public abstract String getBeans();
	
	public abstract @Nullable InputStream getSystemFile(@NonNull IPEFile fullname);
	
	public abstract @Nullable InputStream getSystemFile(@NonNull String fullname);
	
	public boolean fileExists(@NonNull String fullName)
	{
		// The name is converted to OS path format before the lookup. fileAge below passes its name
		// to the packages unconverted.
		return this.getPackages().fileExists(UtilsFile.convertToOSPathFormat(fullName));
	}
	
	public @NonNull String getSystemFileLocation(@NonNull String fullName) {
		// A null base directory from the packages means no package supplies the file, so the
		// configured system directory is returned instead; the result is therefore never null.
		final String bundleLocation = getPackages().getBaseDirLocationPath(fullName);
		if(bundleLocation != null)
		{
			return bundleLocation;
		}
		else
		{
			return PEConfiguration.SystemDirectory;
		}
	}

	public long fileAge(@NonNull String fullName)
	{
		return getPackages().lastModified(fullName);
	}
	
	public abstract InputStream getSystemFileXml(String systemName, String xmlFileName);


	public abstract @NonNull IComponentRepositoryCenter getComponentRepositoryCenter();

	public abstract void loadPackages();
	
	public abstract Packages getPackages();

	public abstract @Nullable Collection<String> getProcessorFeatures(@NonNull IComponentReference componentReference);
    
    /**
     * Returns true at once in this base without waiting, and the message is not used here.
     */
    public boolean waitUntilInited(final String message) {
    	return true;
    }
    
    public boolean isInited() {
    	return true;
    }
    
    public abstract void terminateApplication();
}
