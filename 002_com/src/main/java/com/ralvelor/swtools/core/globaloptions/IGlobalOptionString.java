package com.ralvelor.swtools.core.globaloptions;

/**
 * String global option.
 */
public interface IGlobalOptionString extends IGlobalOption<String> {
}
