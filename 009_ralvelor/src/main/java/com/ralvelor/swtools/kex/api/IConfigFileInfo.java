/*
 * Base information for a configuration entry, flagged as either a file or a directory.
 */
package com.ralvelor.swtools.kex.api;

public interface IConfigFileInfo extends IBaseInfo {

    boolean isDirectory();
}
