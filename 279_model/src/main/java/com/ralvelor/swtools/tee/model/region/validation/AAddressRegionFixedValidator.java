package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.common.utils.number.BigIntRegion;

/** Abstract validator for addresses that are situated in a fixed region */
public abstract class AAddressRegionFixedValidator implements IRegionValidator {

	/** the fixed region defining the valid addresses */
	protected final BigIntRegion fixedRegion;

	/**
	 * The region is stored as given; subclasses test addresses against it.
	 */
	protected AAddressRegionFixedValidator(final BigIntRegion fixedRegion) {
		this.fixedRegion = fixedRegion;
	}

}
