package com.ralvelor.swtools.tee.model.config.rdc;

import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.GenericRdcMemConfig;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.region.validation.AddressAlignValidator;
import com.ralvelor.swtools.tee.model.region.validation.AddressPortRegionValidator;
import com.ralvelor.swtools.tee.model.region.validation.EndAddressPortRegionValidator;
import com.ralvelor.swtools.tee.model.region.validation.IRegionValidator;
import com.ralvelor.swtools.tee.model.region.validation.SizeAlignValidator;
import com.ralvelor.swtools.tee.model.region.validation.SizeMinValidator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Memory configuration for {@link RdcConfig}.
 */
public class RdcMemConfig extends GenericRdcMemConfig {
	
	/**
	 * Validators of memory regions.
	 */
	private final List<IRegionValidator> validators = Arrays.asList(
		new AddressAlignValidator(
			memRegionConfig -> getTrustModel()
			.getMultipleRegionsResolution(((RelativeMemRegionConfig) memRegionConfig).getMemory().getAddress())
		),
		new AddressPortRegionValidator(
			memRegionConfig -> BigIntRegion.create(((RelativeMemRegionConfig) memRegionConfig).getMemory().getAddress(),
				((RelativeMemRegionConfig) memRegionConfig).getMemory().getSize())
		),
		new SizeAlignValidator(
			memRegionConfig -> getTrustModel()
			.getMultipleRegionsResolution(((RelativeMemRegionConfig) memRegionConfig).getMemory().getAddress())
		),
		new EndAddressPortRegionValidator(
			memRegionConfig -> BigIntRegion.create(((RelativeMemRegionConfig) memRegionConfig).getMemory().getAddress(),
				((RelativeMemRegionConfig) memRegionConfig).getMemory().getSize())
		),
		SizeMinValidator.createZeroSizeValidator()
	);
	/**
	 * Trust model of the configuration.
	 */
	private TrustModel trustModel;
	
	/**
	 * Constructor.
	 *
	 * @param memRegionConfigs Configurations of individual memory regions.
	 * @param attributeChecker Object for attribute checker of the memory.
	 * @param trustModel Trust model of the configuration.
	 */
	public RdcMemConfig(List<RelativeMemRegionConfig> memRegionConfigs,
						IAttributeChecker attributeChecker, TrustModel trustModel) {
		super(memRegionConfigs, Collections.emptyList(), attributeChecker);
		// The validators field is initialized once super returns, so it is non-null here. The
		// validators run in list order: address alignment, address port range, size alignment, end
		// address port range, then zero size. The alignment lambdas read the trust model only when
		// they run, and it is assigned on the next line. Because of that, setRegionValidators must
		// not trigger validation.
		setRegionValidators(validators);
		this.trustModel = trustModel;
	}
	
	/**
	 * Obtains the trust model used by this configuration.
	 * @return Trust model used by this configuration.
	 */
	private TrustModel getTrustModel() {
		return trustModel;
	}
}
