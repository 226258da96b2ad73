/*
 * Read and write access to an integer index of an object.
 */
package com.ralvelor.swtools.tee.model.config;

public interface IIndexable {

    int getIndex();

    void setIndex(int index);
}
