package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.WrappedContext;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.resourcetables.model.config.ExpressionContext;

/**
 * Extends {@link BitFieldResolver} so that the context variables can be set.
 *
 */
public class BitFieldResolverWritable extends BitFieldResolver {

	/**
	 * sector or region index for current bitfield
	 */
	protected @Nullable Long sectorOrRegionIdx;
	/**
	 * domain index for current bitfield
	 */
	protected @Nullable Long domainIdx;
	/**
	 * descriptor index for current bitfield
	 */
	protected @Nullable Long descriptorIdx;
	/**
	 * template index for current bitfield
	 */
	protected @Nullable Long templateIdx;
	/**
	 * output index for current bitfield
	 */
	protected @Nullable Long outputIdx;
	/**
	 * master index for current bitfield
	 */
	protected @Nullable Long masterIdx;
	/**
	 * slave/port index for current bitfield
	 */
	protected @Nullable Long slaveIdx;

	/**
	 * Constructor.
	 * 
	 * @param registersDatabase to get the registers and bitfields definitions from
	 * @param defaultPeripheralName to use in case the bit field to resolve does not specify one explicitly
	 */
	public BitFieldResolverWritable(IRegistersDatabaseAPI registersDatabase, String defaultPeripheralName) {
		super(registersDatabase, defaultPeripheralName);
	}

	@SuppressWarnings("javadoc")
	public @Nullable Long getSectorOrRegionIdx() {
		return this.sectorOrRegionIdx;
	}

	@SuppressWarnings("javadoc")
	public @Nullable Long getDomainIdx() {
		return domainIdx;
	}

	@SuppressWarnings("javadoc")
	public @Nullable Long getDescriptorIdx() {
		return descriptorIdx;
	}

	@SuppressWarnings("javadoc")
	public @Nullable Long getTemplateIdx() {
		return templateIdx;
	}

	@SuppressWarnings("javadoc")
	public @Nullable Long getOutputIdx() {
		return outputIdx;
	}

	@SuppressWarnings("javadoc")
	public @Nullable Long getMasterIdx() {
		return masterIdx;
	}

	@SuppressWarnings("javadoc")
	public @Nullable Long getSlaveIdx() {
		return slaveIdx;
	}

	@SuppressWarnings("javadoc")
	public void setDescriptorIdx(@Nullable Number descriptorIdx) {
		this.descriptorIdx = descriptorIdx != null ? descriptorIdx.longValue() : null;
		// Each setter rebuilds the whole context, so the new value is seen by the next resolve
		// call.
		updateContext();
	}

	@SuppressWarnings("javadoc")
	public void setDomainIdx(@Nullable Number domainIdx) {
		this.domainIdx = domainIdx != null ? domainIdx.longValue() : null;
		updateContext();
	}

	@SuppressWarnings("javadoc")
	public void setSectorOrRegionIdx(@Nullable Number sectorOrRegionIdx) {
		this.sectorOrRegionIdx = sectorOrRegionIdx != null ? sectorOrRegionIdx.longValue() : null;
		updateContext();
	}

	@SuppressWarnings("javadoc")
	public void setTemplateIdx(@Nullable Number templateIdx) {
		this.templateIdx = templateIdx != null ? templateIdx.longValue() : null;
		updateContext();
	}

	@SuppressWarnings("javadoc")
	public void setOutputIdx(@Nullable Number outputIdx) {
		this.outputIdx = outputIdx != null ? outputIdx.longValue() : null;
		updateContext();
	}

	@SuppressWarnings("javadoc")
	public void setMasterIdx(@Nullable Number masterIdx) {
		this.masterIdx = masterIdx != null ? masterIdx.longValue() : null;
		updateContext();
	}

	@SuppressWarnings("javadoc")
	public void setSlaveIdx(@Nullable Number slaveIdx) {
		this.slaveIdx = slaveIdx != null ? slaveIdx.longValue() : null;
		updateContext();
	}

	/**
	 * Reinitialize this resolver.
	 */
	public void reset() {
		// Each setter rebuilds the context, so this rebuilds it seven times. The end state is a
		// context with no index variables.
		setDescriptorIdx(null);
		setDomainIdx(null);
		setSectorOrRegionIdx(null);
		setTemplateIdx(null);
		setOutputIdx(null);
		setMasterIdx(null);
		setSlaveIdx(null);
	}

	private void updateContext() {
		// A fresh context is built instead of editing the old one, so an index set back to null is
		// no longer defined. Code holding the previous context object keeps the old values.
		this.context = new WrappedContext(ExpressionContext.getEmpty());

		// Define both the region_idx and the sector_idx from the same index.

		Long sectorOrRegionIdxLoc = sectorOrRegionIdx;
		// A local copy lets the null check also cover the two uses below.
		if (sectorOrRegionIdxLoc != null) {
			context.defineSetting("region_idx", sectorOrRegionIdxLoc);
			context.defineSetting("sector_idx", sectorOrRegionIdxLoc);
		}

		// Define the descriptor_idx.

		if (descriptorIdx != null) {
			context.defineSetting("descriptor_idx", descriptorIdx);
		}

		// Define the template_idx.

		if (templateIdx != null) {
			context.defineSetting("template_idx", templateIdx);
		}

		// Define the domain_idx.

		if (domainIdx != null) {
			context.defineSetting("domain_idx", domainIdx);
		}

		// Define the out_idx.

		if (outputIdx != null) {
			// The variable is named out_idx, not output_idx; definitions must use that name.
			context.defineSetting("out_idx", outputIdx);
		}

		// Define the master_idx.

		if (masterIdx != null) {
			context.defineSetting("master_idx", masterIdx);
		}

		// Define the slave_idx.

		if (slaveIdx != null) {
			context.defineSetting("slave_idx", slaveIdx);
		}

	}

}
