package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import org.osgi.framework.Version;

/**
 * Link to one database file: its type, its path relative to the database folder, and its OSGi
 * version. Only the description may be null.
 */
@NonNullByDefault
public interface IProcessorDbLink {
    /**
     * Returns the type of the database: register, pinvalidation etc.
     *
     * @return the database type
     */
    String getType();

    /**
     * Returns the relative path of the database file to the database folder.
     *
     * @return the relative path to the database folder
     */
    String getRelPath();

    /**
     * Returns the version of the database in a tuple MAJOR.MINOR.REVISION
     * 
     * @return the version
     */
    Version getVersion();

    /**
     * Returns the optional description of the database file.
     *
     * @return the description or null if not present
     */
    @Nullable
    String getDescription();
}
