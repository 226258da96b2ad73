/*
 * Builds an undo point from a copy of the previous point's file list with the changed tool's entry
 * removed, so prepareSave serializes only that tool again. If the change context names no tool
 * that has an entry, the main file is cleared as well and the main document is written anew, while
 * the other tool files stay shared.
 */
package com.ralvelor.swtools.utils.undo;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;

/**
 * Attempt to reuse changeContext and previous undoPoint to save disk space.
 * Basically incremental backup
 */
@NonNullByDefault
public class IncrementalConfigPointStrategy implements IConfigPointCreationStrategy {
    
    private IConfigChangeContext changeContext; 
    private ConfigPoint prevConfigPoint; 
    
    public IncrementalConfigPointStrategy(IConfigChangeContext changeContext, ConfigPoint prevConfigPoint)
    {
        this.changeContext = changeContext;
        this.prevConfigPoint = prevConfigPoint;
    }

    @Override
    public @NonNull ConfigPoint createUndoConfigPoint() {
        
        ToolFiles toolFiles = prevConfigPoint.getToolFiles().copy();
        ConfigPoint result = new ConfigPoint(toolFiles);
        
        if ( toolFiles.removeFile(changeContext.getToolId()) == null )
        {
            toolFiles.setMainFile(null);
        }
        
        return result;
    }
}
