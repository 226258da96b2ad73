package com.ralvelor.swtools.tee.model.data.apu_model;

import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithBitField;

/** Encrypt enable. */
public class EncryptEnable extends ElementWithBitField {
}
