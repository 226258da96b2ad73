package com.ralvelor.swtools.dcd.controller.binders;

/**
 * 
 * <code>Binder</code> interface marker for Binders embedding a memory address.
 *
 */
public interface HasAddress {
}
