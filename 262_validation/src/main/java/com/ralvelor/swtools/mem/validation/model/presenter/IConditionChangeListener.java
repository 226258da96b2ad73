/*
 * Callback that receives a changed condition, identified by its kind, together with its new value.
 */
package com.ralvelor.swtools.mem.validation.model.presenter;

public interface IConditionChangeListener
{
    public void onConditionChange(ChangeType type, Object value);

    public static enum ChangeType
    {
        PEX_PROPERTY, ACTIVE_CPU, ACCESS_TYPE, PROBE_TYPE;
    }
}
