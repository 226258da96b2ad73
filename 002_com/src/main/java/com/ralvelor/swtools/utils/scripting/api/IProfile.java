package com.ralvelor.swtools.utils.scripting.api;

/**
 * Information about selected target device and its configuration.
 */
@Deprecated
public interface IProfile extends IScriptProfile {

}
