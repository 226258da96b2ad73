/*
 * Gathers APU kernel descriptions from the workspace files that WorkspaceResources.collectFiles
 * returns for "apukernel", loads each through EMF and merges the kernel infos of every
 * ApuKernelSource root into one list. load yields an empty list outside a running Eclipse or when
 * collecting files throws, which is logged.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.workspace;

import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.ext.ide.resources.WorkspaceResources;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.loaders.Apex2KernelLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class Apex2WorkspaceKernelLoader implements Apex2KernelLoader
{
    @Override
    public List<ApuKernelInfo> load()
    {
        List<ApuKernelInfo> infos = new ArrayList<ApuKernelInfo>();

        // We load apukernel files only when we are in eclipse
        if (!EMFPlugin.IS_ECLIPSE_RUNNING)
        {
            return infos;
        }

        List<IFile> files = new ArrayList<IFile>();

        try
        {
            List<IFile> collected = WorkspaceResources.collectFiles(new String[] { "apukernel" });

            files.addAll(collected);
        }
        catch (CoreException e)
        {
            EcorePlugin.INSTANCE.log(e);
            // On this path callers get the immutable shared empty list, unlike the mutable list
            // returned when Eclipse is not running.
            return Collections.emptyList();
        }

        files.forEach(file -> {
            // load the file content:
            URI uri = URI.createPlatformResourceURI(file.getFullPath().toString(), true);
            // The platform resource URI is built from the workspace full path with encoding
            // enabled, so EMF resolves it inside the workspace.
            List<EObject> contents = EmfResources.load(uri);
            // Files that fail to load or have no contents are skipped, and the remaining files are
            // still processed.
            if (contents == null || contents.isEmpty())
            {
                return;
            }

            // collect all source file infos:
            List<ApuKernelInfo> infosInternal = contents.stream()
                    .filter(ApuKernelSource.class::isInstance)
                    .map(ApuKernelSource.class::cast)
                    .flatMap(source -> source.getKernelInfos().stream())
                    .collect(Collectors.toList());

            // collect from all apukernel as like from one big workspace
            if (infosInternal != null && !infosInternal.isEmpty())
            {
                // Infos are appended in file order, and duplicates across files are kept.
                infos.addAll(infosInternal);
            }
        });

        return infos;
    }

    @Override
    public String getArchetypeId()
    {
        return Apex2WorkspaceKernelConstants.ARCHETYPE_ID;
    }
}
