/*
 * Read and write access to a string name.
 */
package com.ralvelor.swtools.tee.model.config;

public interface IName {

    String getName();

    void setName(String name);
}
