/*
 * Exposes a service project to scripts. It runs the project check, returns the target processor
 * and the enabled components wrapped as script API objects, and reports YAML state, generation
 * type and line ending. Every wrapper it creates receives the script context held at the time of
 * the call. That context may be null and can be replaced with setScriptContext. The processor
 * wrapper comes from APITable, while component wrappers are built anew on each call.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.runtime.classes.TListEnumerator;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.scriptapi.IPExComponentAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExProcessorAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExProjectAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

import java.util.ArrayList;
import java.util.List;

public class PExProjectAPI implements IPExProjectAPI
{
    @NonNull
    private TProject project;
    /**
     * Handed to every wrapper this object creates. It is null when the object is built through the
     * public constructor, until setScriptContext is called.
     */
    @Nullable
    private IPExScriptContextSimpleAPI scriptContext;

    /**
     * @param serviceProject
     */
    public PExProjectAPI(@NonNull final TProject serviceProject)
    {
        this(null, serviceProject);
    }

    /**
     * Constructor
     * 
     * @param scriptContext
     * @param serviceProject
     */
    PExProjectAPI(@Nullable final IPExScriptContextSimpleAPI scriptContext, @NonNull final TProject serviceProject)
    {
        assert serviceProject != null;
        this.project = serviceProject;
        this.scriptContext = scriptContext;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvelor.swtools.core.service.scriptapi.IPExProjectAPI#check()
     */
    @Override
    public void check()
    {
        this.project.check();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvelor.swtools.core.service.scriptapi.IPExProjectAPI#getTargetProcessor()
     */
    @Override
    public IPExProcessorAPI getTargetProcessor()
    {
        // A project without a target CPU yields null rather than a wrapper.
        TCpu processor = this.project.FPE_Sts.TgtCpu;
        if (processor == null)
        {
            return null;
        }
        return APITable.getProcessorAPI(scriptContext, processor);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvelor.swtools.core.service.scriptapi.IPExProjectAPI#getServiceProject()
     */
    @Override
    public @NonNull
    TProject getServiceProject()
    {
        return this.project;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvelor.swtools.core.service.scriptapi.IPExProjectAPI#getAllComponents()
     */
    @Override
    public IPExComponentAPI[] getAllComponents()
    {
        IPExComponentAPI[] ret;
        // Only non-null, enabled components are wrapped, in list order, and each call builds fresh
        // wrappers. An absent or empty bean list gives a zero-length array rather than null.
        TObjectList beans = this.project.getFBeanList();
        List<IPExComponentAPI> reslist = new ArrayList<IPExComponentAPI>();
        if (beans != null)
        {
            TListEnumerator beansIter = beans.getEnumerator();
            while (beansIter.moveNext())
            {
                TCompnt component = (TCompnt) beansIter.getCurrent();
                if (component != null && component.isEnabled())
                {
                    reslist.add(new PExComponentAPI(this.scriptContext, component));
                }
            }
        }
        if (reslist.isEmpty())
        {
            ret = new PExComponentAPI[0];
        }
        else
        {
            ret = reslist.toArray(new PExComponentAPI[reslist.size()]);
        }
        return ret;
    }

    /**
     * Sets the script context.
     * 
     * @param scriptContext the scriptContext to set
     */
    public void setScriptContext(@Nullable
    final IPExScriptContextSimpleAPI scriptContext)
    {
        // Only wrappers created after this call receive the new context; ones already returned
        // keep the context they were given.
        this.scriptContext = scriptContext;
    }

    @Override
    public String getYamlState()
    {
        // Returns null when YAML output is disabled in the shared configuration's preferences.
        ISharedConfiguration configuration = project.getClientProject().getSharedConfiguration();
        if (configuration != null)
        {
            if (configuration.getPreferences().isYamlOutputEnabled() == false)
            {
                return null;
            }
        }
        assert configuration != null : "shared configuration is null";
        String res = project.getYamlState();
        String lineEnding = project.getLineEnding();
        // Line breaks are first normalised to LF so the second replace does not double carriage
        // returns. With a CRLF ending, "a\r\nb" becomes "a\nb" and then "a\r\nb", not "a\r\r\nb".
        res = res.replace("\r\n", "\n");
        res = res.replace("\n", lineEnding);
        return res;
    }

    @Override
    public @Nullable
    String getGenerationType()
    {

        // The generation type comes from the client project and may be null.
        return project.getClientProject().getGenerationType();
    }

    @Override
    public @NonNull
    String getLineEnding()
    {
        return getServiceProject().getLineEnding();
    }

}
