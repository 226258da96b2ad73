package com.ralvelor.s32ds.vgt.ide.core;

/**
 * Base of the Sirius services of the vision model designers.
 */
public abstract class VgtDesignService {
}
