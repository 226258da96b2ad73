/*
 * Exposes the bit field, register and peripheral names as definitions that may embed expressions,
 * and gives the shared names of the index variables such expressions can use. Only the peripheral
 * definition may be null.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

public interface IBitFieldWithExpressions {

	String DOMAIN_IDX = "domain_idx";
	String REGION_IDX = "region_idx";
	String SECTOR_IDX = "sector_idx";
	String DESCRIPTOR_IDX = "descriptor_idx";
	String TEMPLATE_IDX = "template_idx";
	String OUTPUT_IDX = "out_idx";
	String MASTER_IDX = "master_idx";
	String SLAVE_IDX = "slave_idx";

	IDefinitionWithEmbeddedExpressions getBitFieldWithExpressions();

	IDefinitionWithEmbeddedExpressions getRegisterWithExpressions();

	@Nullable
	IDefinitionWithEmbeddedExpressions getPeripheralWithExpressions();
}
