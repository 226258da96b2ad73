package com.ralvelor.swtools.tee.model.scripting.api;

/**
 * Common interface for all master configs.
 */
public interface IScriptMasterConfig
{
}
