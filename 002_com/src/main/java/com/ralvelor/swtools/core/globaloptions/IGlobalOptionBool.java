package com.ralvelor.swtools.core.globaloptions;

/**
 * Boolean global option.
 */
public interface IGlobalOptionBool extends IGlobalOption<Boolean> {
}
