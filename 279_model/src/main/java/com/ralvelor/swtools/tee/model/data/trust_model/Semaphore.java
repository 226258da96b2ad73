package com.ralvelor.swtools.tee.model.data.trust_model;

/**
 * Semaphore of a XRDC2.
 * 
 * <pre>
 * {@code
 *   <semaphore>
 *     <parameter key="address" value="0x40CB0000"/>
 *     <parameter key="acp_count" value="8"/>
 *     <parameter key="acp_index" value="0"/>
 *   </semaphore>
 * }
 * </pre>
 */
public class Semaphore extends ElementWithBitField {

}
