/*
 * Reference to an access template; all of its data and behaviour come from
 * ElementWithBitFieldAndDomain.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

public class AccessTemplateRef extends ElementWithBitFieldAndDomain {

}
