package com.ralvelor.swtools.resourcetables.model.data.setting;

/**
 * Single-method contract, so a lambda can supply the id.
 */
@FunctionalInterface
public interface IID
{
    /**
     * Returns the id of the corresponding object.
     * @return The {@link String} representation of the object's id.
     */
    String getId();
}
