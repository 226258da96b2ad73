/*
 * Describes a processor database link by type, relative path and OSGi version, with an optional
 * description.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.osgi.framework.Version;

public interface IProcessorDbLink 
{
     @NonNull
     public String getType();
     
     @NonNull
     public String getRelPath();
     
     @NonNull
     public Version getVersion();

     @Nullable
     public String getDescription();
}
