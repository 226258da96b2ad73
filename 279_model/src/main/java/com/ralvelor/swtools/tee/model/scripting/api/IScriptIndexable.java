package com.ralvelor.swtools.tee.model.scripting.api;

/**
 * API that returns the associated index of the object.
 */
public interface IScriptIndexable
{
    /**
     * Implemented by indexable SAU regions and by MPU memory attribute configs.
     */
    public int getIndex();
}
