/*
 * Wraps a service TProject for scripts and hands out processor and component API wrappers bound to
 * the current script context. That context can be replaced with setScriptContext, which affects
 * only wrappers created afterwards. getAllComponents walks the project bean list, wraps each
 * enabled component and places its de-init companion right after it where one is wanted.
 * getYamlState returns the YAML text with line endings converted to the project's style, or null
 * when YAML output is turned off.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.runtime.classes.TListEnumerator;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.scriptapi.IGlobalOptionsAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExComponentAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExProcessorAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExProjectAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

import java.util.ArrayList;
import java.util.List;

public class PExProjectAPI implements IPExProjectAPI {
    @NonNull
    private TProject project;

    @Nullable
    private IPExScriptContextSimpleAPI scriptContext;

    public PExProjectAPI(@NonNull TProject serviceProject) {
        // The public constructor leaves the script context null until setScriptContext is called.
        this(null, serviceProject);
    }

    PExProjectAPI(@Nullable IPExScriptContextSimpleAPI scriptContext, @NonNull TProject serviceProject) {
        super();
        assert serviceProject != null;
        this.project = serviceProject;
        this.scriptContext = scriptContext;
    }

    public void check () {
        this.project.check ();
    }


    @Override
    public IPExProcessorAPI getTargetProcessor() {
        // The target CPU is read from the project status, and null is returned when no target
        // processor is set.
        TCpu processor = this.project.FPE_Sts.TgtCpu;
        if (processor == null)
            return null;

        return APITable.getProcessorAPI (this.scriptContext, processor);
    }

    public @NonNull TProject getServiceProject() {
        return project;
    }

    public IPExComponentAPI[] getAllComponents() {
        List<IPExComponentAPI> ret = new ArrayList<>();

        TObjectList beans = this.project.getFBeanList();
        if (beans != null) {
            TListEnumerator beansIter = beans.getEnumerator();
            while (beansIter.moveNext()) {
                TCompnt component = (TCompnt) beansIter.getCurrent();
                // Disabled and null entries are skipped entirely, including their de-init
                // handling.
                if (component != null && component.isEnabled()) {
                    ret.add(new PExComponentAPI(this.scriptContext, component));
                    TCompnt  deInitComponent;
                    // The walk has side effects: it creates a missing de-init component when one
                    // is requested, and otherwise clears any existing one from the component.
                    if(component.isCreateDeInit()) {
                        deInitComponent = component.getDeInitComponent();
                        if(deInitComponent == null) {
                            deInitComponent = component.createDeInitComponent();
                        }
                        if(deInitComponent!=null) {
                            ret.add(new PExComponentAPI(this.scriptContext, deInitComponent));
                        }
                    }else {
                        component.clearDeInitComponent();
                    }
                }
            }
        }

        // An empty result yields an empty PExComponentAPI array rather than null.
        if (ret.isEmpty())
            return new PExComponentAPI[0];
        else
            return ret.toArray(new PExComponentAPI[ret.size()]);
    }

    public void setScriptContext(@Nullable IPExScriptContextSimpleAPI context) {
        this.scriptContext = context;
    }

    /**
     * Get YAML file state
     * @return Text representing current configuration state in YAML format or null
     *
     * Methods returns null if YAML generation is disabled in project preferences
     */
    public String getYamlState() {
        ISharedConfiguration configuration = this.project.getClientProject().getSharedConfiguration();
        if (configuration != null) {
            if(!configuration.getPreferences().isYamlOutputEnabled()) {
                return null;
            }
        }
        assert configuration != null : "shared configuration is null";

        // The state text is expected to be non-null here, since replace is called on it directly.
        String res = this.project.getYamlState();
        String lineEnding = this.project.getLineEnding();

        // CRLF is reduced to LF first so that existing pairs are not doubled. For example,
        // "a\r\nb\n" with ending "\r\n" becomes "a\nb\n", then "a\r\nb\r\n".
        res = res.replace("\r\n", "\n");
        res = res.replace("\n", lineEnding);

        return res;
    }



    /**
     * Method called to obtain the current generation type of the client project
     * @return generation type or null
     */
    public @Nullable String getGenerationType() {
        return this.project.getClientProject().getGenerationType();
    }

    /**
     * Method called to obtain the current line endings used in the project in the form of a string.
     */
    public @NonNull String getLineEnding() {
        return this.getServiceProject().getLineEnding();
    }

    public @NonNull IGlobalOptionsAPI getGlobalOptions() {
        // Each call returns a new wrapper around the client project's current global options.
        return new GlobalOptionsAPI(project.getClientProject().getGlobalOptions());
    }

}
