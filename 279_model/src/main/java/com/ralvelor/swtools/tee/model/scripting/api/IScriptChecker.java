/*
 * Read-only identity of a checker for scripts: id, name and type id.
 */
package com.ralvelor.swtools.tee.model.scripting.api;

public interface IScriptChecker
{
    public String getId();
    public String getName();
    public String getTypeId();
}
