/*
 * Memory region configuration for XRDC2 that supplies GenericRdcMemConfig with the crossbar slave
 * port regions, an attribute checker and a fixed list of region validators. The validators bound
 * start and end addresses by BIT_36, require start and size aligned to 4096 bytes, check that
 * start and end fall in a port region, and apply a zero-size check.
 */
package com.ralvelor.swtools.tee.model.config.xrdc2;

import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.GenericRdcMemConfig;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.region.validation.ALimitAddressValidator;
import com.ralvelor.swtools.tee.model.region.validation.AddressAlignFixedValidator;
import com.ralvelor.swtools.tee.model.region.validation.AddressLimitValidator;
import com.ralvelor.swtools.tee.model.region.validation.AddressPortRegionValidator;
import com.ralvelor.swtools.tee.model.region.validation.EndAddressLimitValidator;
import com.ralvelor.swtools.tee.model.region.validation.EndAddressPortRegionValidator;
import com.ralvelor.swtools.tee.model.region.validation.IRegionValidator;
import com.ralvelor.swtools.tee.model.region.validation.SizeAlignFixedValidator;
import com.ralvelor.swtools.tee.model.region.validation.SizeMinValidator;

import java.util.Arrays;
import java.util.List;

public class Xrdc2MemConfig extends GenericRdcMemConfig {

    /**
     * One static list is shared by every instance. Both port validators build each port's region
     * from its memory address and size, casting the port config to RelativeMemRegionConfig, so a
     * port config of any other type throws ClassCastException.
     */
    private static final List<IRegionValidator> VALIDATORS = Arrays.asList(
            new AddressLimitValidator(ALimitAddressValidator.BIT_36),
            AddressAlignFixedValidator.create4096BytesAlignValidator(),
            new AddressPortRegionValidator(
                    portMemConfig -> BigIntRegion.create(((RelativeMemRegionConfig) portMemConfig).getMemory().getAddress(),
                            ((RelativeMemRegionConfig) portMemConfig).getMemory().getSize())),
            new EndAddressLimitValidator(ALimitAddressValidator.BIT_36),
            new EndAddressPortRegionValidator(
                    portMemConfig -> BigIntRegion.create(((RelativeMemRegionConfig) portMemConfig).getMemory().getAddress(),
                            ((RelativeMemRegionConfig) portMemConfig).getMemory().getSize())),
            SizeAlignFixedValidator.create4096BytesAlignValidator(),
            SizeMinValidator.createZeroSizeValidator()
    );

    /**
     * Constructor
     *
     * @param crossbarSlavePortMemConfigs crossbar slave port memory config
     * @param attributeChecker            attribute checker
     */
    public Xrdc2MemConfig(final List<RelativeMemRegionConfig> crossbarSlavePortMemConfigs,
                          final IAttributeChecker attributeChecker) {
        // Every instance receives the same VALIDATORS list; only the port configs and attribute
        // checker differ.
        super(crossbarSlavePortMemConfigs, VALIDATORS, attributeChecker);
    }
}
