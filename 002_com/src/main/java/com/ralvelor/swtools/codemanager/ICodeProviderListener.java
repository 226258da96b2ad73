package com.ralvelor.swtools.codemanager;

/**
 * Notified by CodeManager from the UI refresh job after every generation result.
 */
public interface ICodeProviderListener {
    
    /**
     * Method for notification, that code was updated
     * 
     */
    void codeUpdated();
    
}
