/*
 * Privileged attribute element: an ElementWithBitField subtype adding no members.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc;

import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithBitField;

public class PrivilegedAttribute extends ElementWithBitField {

}
