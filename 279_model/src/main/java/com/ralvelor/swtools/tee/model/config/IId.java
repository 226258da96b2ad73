/*
 * Read and write access to a string identifier of an object.
 */
package com.ralvelor.swtools.tee.model.config;

public interface IId {

    String getId();

    void setId(String id);
}
