package com.ralvelor.swtools.tee.model.data.trust_model;

/**
 * Start address.
 * 
 * <pre>
 * {@code
 *   <start_address>
 *     <parameter key="address" value="0x40CB0004"/>
 *     <parameter key="bit_position" value="0"/>
 *     <parameter key="bit_width" value="24"/>
 *   </start_address>
 * }
 * </pre>
 */
public class StartAddress extends ElementWithBitField {

}
