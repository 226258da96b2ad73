/*
 * Lock element that carries a bit field and adds nothing of its own.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

public class Lock extends ElementWithBitField {
}
