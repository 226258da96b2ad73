package com.ralvelor.swtools.tee.model.scripting.api;

/**
 * Simple API that returns an ID
 */
public interface IScriptId
{
    /**
     * Also used by MPU memory attribute configs, which pair this id with an index.
     */
    public String getId();
}
