package com.ralvelor.s32ds.gte.isp.interchange;

import com.ralvelor.s32ds.gte.isp.IspGraph;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.service.log.LogService;

/**
 * Main class for Interchange functionality  
 */
public  class IspInterchange {
    
    /** 
     * Common function for import data from xml file into ISP
     *
     * @param fileXml xml file to import
     * @param graph concrete ISP graph
     * @return operation status
     */
    public static IStatus ispInterchangeImpoter(File fileXml, IspGraph graph) {
    	IStatus status = Status.OK_STATUS;
    	
    	try {    	    		
		    IspDomParser ispImporter = new IspDomParser(fileXml,graph);
		    ispImporter.parse();
		    // Path resolution runs only after a complete parse. An exception from either step
		    // becomes an ERROR status instead of being thrown, so callers must check the returned
		    // status.
		    ispImporter.resolvePath();
    	} catch(Exception e) {    
    		status= new Status(IStatus.ERROR, InterChangeActivator.PLUGIN_ID,e.getMessage(),e); 
    		LogService logger= InterChangeActivator.getLogger();
    		if (logger!= null)
    		{
    			logger.log(LogService.LOG_ERROR, e.getMessage(),e);	
    		}        		
    	}
    		
    	return status; 
    }

    /**
     * This method reads out a configuration XML-file path 
     * 
     * @param args command line arguments
     * @return XML-file path
     * @throws CoreException if no path is given or the file does not exist
     */  
    public static File getFromAttributes(String[] args) throws CoreException { 
        File fileModel = null;  
        
        if(args.length== 0) {
        	  throw new CoreException(new Status(IStatus.ERROR, InterChangeActivator.PLUGIN_ID,"Path to model is undefined"));
        }
        
        // Only the first argument is used; any further arguments are ignored.
        fileModel= new File(args[0]);
        
        // Only existence is checked, so a directory path also passes.
        if(fileModel.exists() == false) {
        	  throw new CoreException(new Status(IStatus.ERROR, InterChangeActivator.PLUGIN_ID,"File not exist"));	
        } 
        
        return fileModel;
    }
}
