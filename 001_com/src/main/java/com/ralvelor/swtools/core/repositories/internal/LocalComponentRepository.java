/*
 * Resolves a local repository's on-disk location from its file URL and finds its PinConnect
 * component. getLocalPath strips the URL scheme prefix, expands Eclipse string variables, converts
 * to the OS path format and canonicalizes. It returns null when the repository is disabled or
 * variable resolution or canonicalization fails. getPinConnectComponentRef depends on that path
 * through the inherited getPackages.
 */
package com.ralvelor.swtools.core.repositories.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor;
import com.ralvelor.swtools.configuration.repositories.LocalComponentRepositoryDescriptor;
import com.ralvelor.swtools.core.BeanLoader;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.packages.IPackageAPI2;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;

/**
 * Full implementation of IComponentRepository representing local component repository
 */
public class LocalComponentRepository extends AComponentRepository
{
    public LocalComponentRepository(@NonNull IComponentRepositoryDescriptor descriptor)
    {
        super(descriptor);
        assert descriptor instanceof LocalComponentRepositoryDescriptor;
    }
    
    @Override
    public String getLocalPath()
    {
        if (!this.getDescriptor().isEnabled())
        {
            return null;
        }
        // Drops exactly the six characters of file:/ from the start of the URL; for file:/C:/repo
        // the remaining path is C:/repo.
        final String path = this.getURL().substring("file:/".length()); //$NON-NLS-1$
        try
        {
            //update path by resolving variables in that path(if are some)
            final VariablesPlugin variables = VariablesPlugin.getDefault();
            final String pathWithoutVariables;
            if (variables == null)
            {
                assert false;
                pathWithoutVariables = path;
            }
            else
            {
                // Expands variable references such as ${workspace_loc}. An undefined variable
                // raises CoreException, which the handler below turns into a null path.
                pathWithoutVariables = variables.getStringVariableManager().performStringSubstitution(path);
            }
            assert pathWithoutVariables != null;
            
            File dir = new File(UtilsFile.convertToOSPathFormat(pathWithoutVariables));
            // Canonicalizing resolves relative segments and symbolic links, so the result can be
            // compared by string with the system directory.
            return dir.getCanonicalPath();
        }
        catch (CoreException e)
        {
            PEDebug.printStackTraceForDebug(e);
            // variables in the path could not be resolved
            return null;
        }
        catch (IOException e)
        {
            PEDebug.printStackTraceForDebug(e);
            return null;
        }
    }
    
    @Override
    public IComponentReference getPinConnectComponentRef()
    {
        IPackageAPI2 pckgs = this.getPackages();
        if (null == pckgs)
        {
            return null;
        }
        // PinConnect is looked up as a document of type 1, the type used for non-processor
        // headers. A new reference is created on every call.
        String pcFileName = BeanLoader.getBeanXmlDocumentPath("PinConnect", 1); //$NON-NLS-1$
        if (!pckgs.fileExists(pcFileName))
        {
            return null;
        }
        return new NonProcessorComponentReference(this, "PinConnect"); //$NON-NLS-1$
    }
}
