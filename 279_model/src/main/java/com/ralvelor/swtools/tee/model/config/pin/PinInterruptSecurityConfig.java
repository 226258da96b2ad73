/*
 * Models a pin's interrupt security setting as its own type while reusing PinSecurityConfig's
 * label, equality and level handling.
 */
package com.ralvelor.swtools.tee.model.config.pin;

import com.ralvelor.swtools.tee.model.config.SecurityLevelConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndBitField;

public class PinInterruptSecurityConfig extends PinSecurityConfig {

    protected PinInterruptSecurityConfig(ElementWithIdAndBitField pinModel, SecurityLevelConfig pinInterruptSecurity) {
        super(pinModel, pinInterruptSecurity);
    }

}
