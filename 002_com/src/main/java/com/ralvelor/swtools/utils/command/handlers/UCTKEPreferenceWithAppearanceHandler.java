/*
 * Runs the inherited preferences handler and returns null. The only change is the preference page
 * ID prefix reported by getToolsPreferencePageIdPrefix, which is UCT-specific here.
 */
package com.ralvelor.swtools.utils.command.handlers;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class UCTKEPreferenceWithAppearanceHandler extends KEPreferenceWithAppearanceHandler {

    protected static final String TOOLS_PREFERENCE_PAGE_ID_PREFIX_UCT = "com.ralvelor.swtools.utils.uct";

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        super.execute(event);
        return null;
    }

    @Override
    public String getToolsPreferencePageIdPrefix() {
        return TOOLS_PREFERENCE_PAGE_ID_PREFIX_UCT;
    }

}
