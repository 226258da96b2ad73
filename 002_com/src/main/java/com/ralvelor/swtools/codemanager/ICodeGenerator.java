package com.ralvelor.swtools.codemanager;

/**
 * Allows forcing regeneration of code.
 *
 */
public interface ICodeGenerator {
    
    /**
     * Starts code regeneration on demand, at the caller's request.
     */
    void forceCodeRegeneration();
    
}
