/*
 * Base for UCT code generation profiles that supplies no YAML by default and owns one script
 * dependency helper, created with an empty list, which callers fill through getDependencyHelper
 * and then apply through applyDependencies.
 */
package com.ralvelor.swtools.common.uct.codegen.scripting;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.scripting.ScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IScriptProfile;

import java.util.ArrayList;

/**
 * This class handles common content and operations for any UCT code generation tool profile implementation.
 *
 */
@NonNullByDefault
public abstract class AUctScriptProfile implements IScriptProfile {

    private final ScriptDependencyHelper dependencyHelper;

    public AUctScriptProfile() {
        this.dependencyHelper = new ScriptDependencyHelper(new ArrayList<>(), false);
    }

    public @Nullable String getYaml() {
        return null;
    }

    public IScriptDependencyHelper getDependencyHelper() {
        return dependencyHelper;
    }

    public void applyDependencies() {
        // Applies whatever dependencies were registered on the shared helper instance.
        dependencyHelper.applyScriptDependencies();
    }
}
