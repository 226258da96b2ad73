/*
 * Base information that also carries a family and a sub-family.
 */
package com.ralvelor.swtools.kex.api;

public interface IProcessorBasedInfo extends IBaseInfo {

    String getSubFamily();

    String getFamily();
}
