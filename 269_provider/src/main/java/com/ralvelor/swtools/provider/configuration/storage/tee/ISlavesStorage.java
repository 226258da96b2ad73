/*
 * Gives read and replace access to a checker's list of slave configurations.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import java.util.List;

public interface ISlavesStorage<T>
{
    List<T> getSlaves();

    void setSlaves(List<T> slaves);
}
