/*
 * Lets scripts query by name an option's boolean value, whether an option is enabled, and whether
 * an option group is enabled.
 */
package com.ralvelor.swtools.tee.model.scripting.api;

public interface IScriptGlobalOptionsConfig extends IScriptBitFieldsProvidable
{

    boolean getOptionValue(String globalOptionName);

    boolean isGlobalOptionEnabled(String globalOptionName);

    boolean isGlobalOptionsGroupEnabled(String globalOptionsGroupName);

}
