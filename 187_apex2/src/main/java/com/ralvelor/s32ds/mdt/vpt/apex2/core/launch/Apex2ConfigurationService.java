/*
 * Finds the generator model for a program. The first ApuGenModel already in the program's resource
 * set is used; otherwise the program's URI, with its extension replaced by "apugen", is loaded
 * into that same set and searched again. Any exception from loading is ignored and leaves the
 * result null, so callers must handle a missing model.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.core.launch;

import com.ralvelor.s32ds.ext.emf.ecore.EObjects;
import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.gte.apugen.ApuGenModel;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;

public class Apex2ConfigurationService
{
    public static ApuGenModel getGenModel(final ApuProgram program)
    {
        final ResourceSet resourceSet = program.eResource().getResourceSet();
        ApuGenModel genModel = EObjects.firstOrNull(resourceSet, ApuGenModel.class);
        if (genModel == null)
        {
            URI uri = EmfResources.getUri(program.eResource());
            URI genModelUri = EmfResources.replaceExtension(uri, "apugen");
            if (genModelUri != null)
            {
                try
                {
                    resourceSet.getResource(genModelUri, true);
                    genModel = EObjects.firstOrNull(resourceSet, ApuGenModel.class);
                }
                catch (final Exception exc)
                {
                }
            }

        }
        return genModel;
    }
}
