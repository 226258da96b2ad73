/*
 * Callback that GeneratedCodeStatus invokes when its out-of-sync flag changes.
 */
package com.ralvelor.swtools.codemanager;

/**
 * @see GeneratedCodeStatus
 *
 */
public interface ICodeStatusListener {
    
    void handleCodeChangedEvent();
    
}
