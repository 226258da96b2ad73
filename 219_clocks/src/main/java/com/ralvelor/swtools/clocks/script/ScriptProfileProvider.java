/*
 * Creates one ScriptProfile when it is constructed and returns that same instance from every
 * getProfile call, ignoring the thread argument. close forwards the generation outcome so
 * dependencies are applied only on success.
 */
package com.ralvelor.swtools.clocks.script;

import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.scripting.api.IProfileProvider;
import com.ralvelor.swtools.utils.scripting.api.IScriptProfile;

public class ScriptProfileProvider implements IProfileProvider {

    @NonNull
    private final ScriptProfile profile;

    @SuppressWarnings("null")
    public ScriptProfileProvider(@NonNull IClocksProfile clocksProfile) {
        this.profile = new ScriptProfile(clocksProfile);
    }

    @Override
    public @NonNull IScriptProfile getProfile(@NonNull Thread uiThread) {
        return profile;
    }

    public void close(boolean generatedSuccessfuly) {
        profile.close(generatedSuccessfuly);
    }

}
