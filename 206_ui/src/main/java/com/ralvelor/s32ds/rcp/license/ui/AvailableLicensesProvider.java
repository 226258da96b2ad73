/*
 * Publishes a source variable that reads "empty" when ExpectedLicenses.list() has no entries and
 * "notEmpty" otherwise. The value is recomputed on every getCurrentState call.
 */
package com.ralvelor.s32ds.rcp.license.ui;

import com.ralvelor.s32ds.rcp.license.ui.internal.ExpectedLicenses;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;

public class AvailableLicensesProvider extends AbstractSourceProvider {
	public static final String VARIABLE_NAME = "com.ralvelor.s32ds.rcp.license.ui.availableLicenses";

    /**
     * Static and shared by all instances; each call overwrites its single entry.
     */
    private static final Map<String, String> stateMap = new HashMap<String, String>();

    public Map<String,String> getCurrentState() {
        stateMap.put(VARIABLE_NAME, ExpectedLicenses.list().length == 0 ? "empty" : "notEmpty");
        return stateMap;
    }

    public String[] getProvidedSourceNames() {
        return new String[0];
    }

    public void dispose() {
    }
}
