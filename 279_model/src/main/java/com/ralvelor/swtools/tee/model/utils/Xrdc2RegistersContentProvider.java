/*
 * Turns XRDC2 domain-assignment and checker-slave settings, together with the trust model, into
 * lists of BitFieldInfo. On top of the generic RDC-with-security provider, master assignments
 * append domain ID, mask input, match input and stream ID fields. Memory and peripheral slaves
 * share one helper that writes the enable, lock and exclusive access lock fields. Memory slaves
 * backed by MultipleRegions also write absolute start and end addresses, derived from the slave's
 * relative region. Both slave hooks cast their config to Xrdc2CheckerSlaveConfig, so they expect
 * that type.
 */
package com.ralvelor.swtools.tee.model.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.ACheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerMemorySlaveConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.Xrdc2CheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.Xrdc2MasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldResolverWritable;
import com.ralvelor.swtools.tee.model.data.trust_model.Enable;
import com.ralvelor.swtools.tee.model.data.trust_model.ExclusiveAccessLock;
import com.ralvelor.swtools.tee.model.data.trust_model.IBitFieldResolver;
import com.ralvelor.swtools.tee.model.data.trust_model.Lock;
import com.ralvelor.swtools.tee.model.data.trust_model.PeripheralModel;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.DomainId;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegions;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegionsBase;
import com.ralvelor.swtools.tee.model.data.trust_model.xrdc2.MaskInput;
import com.ralvelor.swtools.tee.model.data.trust_model.xrdc2.MatchInput;
import com.ralvelor.swtools.tee.model.data.trust_model.xrdc2.StreamId;
import com.ralvelor.swtools.tee.model.data.trust_model.xrdc2.Xrdc2DomainAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.xrdc2.Xrdc2Master;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Provider for generating contents of XRDC2 registers from the trust model and XRDC2 config as a list of BitFieldInfo.
 *
 */
public class Xrdc2RegistersContentProvider extends AGenericRdcWithSecurityRegistersContentProvider<Xrdc2Master, Xrdc2DomainAssignment,
		Xrdc2MasterDomainAssignmentConfig>
{

	/**
	 * Constructor
	 *
	 * @param trustModel
	 *        The trust model from which contents will be generated
	 * @param registersDB
	 *        The registers database for the target used to decode bitfields.
	 */
	public Xrdc2RegistersContentProvider(TrustModel trustModel, IRegistersDatabaseAPI registersDB) {
		super(trustModel, registersDB);
	}

	/**
	 * Extends the inherited master bitfields, in order, with domain ID, mask input, match input
	 * and stream ID. Domain ID needs only its model element; the other three also need a non-null
	 * config value.
	 */
	@Override
	public List<BitFieldInfo> getBitFieldsMastersConfig(
			Xrdc2MasterDomainAssignmentConfig domainAssignmentConfig,
			IBitFieldResolver resolver) {

	    List<BitFieldInfo> bitFieldInfos = super.getBitFieldsMastersConfig(domainAssignmentConfig, resolver);

        Xrdc2DomainAssignment domainAssignment = domainAssignmentConfig.getDomainAssignment();
        DomainId domainId = domainAssignment.getDomainId();

		if (domainId != null) {
			// Derive domain id bitfield content.
			BigInteger domainIdValue = BigInteger.valueOf(domainAssignmentConfig.getDomainId());
			bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(domainId, domainIdValue, resolver));
		}

		MaskInput maskInput = domainAssignment.getMaskInput();
		Integer maskInputValue = domainAssignmentConfig.getMaskInput();
		// A null mask or match value in the config means that field is left out.
		if ((maskInput != null) && (maskInputValue != null)) {
			bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(maskInput, BigInteger.valueOf(maskInputValue), resolver));
		}

		MatchInput matchInput = domainAssignment.getMatchInput();
		Integer matchInputValue = domainAssignmentConfig.getMatchInput();
		if ((matchInput != null) && (matchInputValue != null)) {
			bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(matchInput, BigInteger.valueOf(matchInputValue), resolver));
		}

		StreamId streamId = domainAssignment.getStreamId();
        Integer streamIdValue = domainAssignmentConfig.getStreamId();
		if ((streamId != null) && (streamIdValue != null)) {
		    bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(streamId, BigInteger.valueOf(streamIdValue), resolver));
        }
		return bitFieldInfos;
	}

	/**
	 * Shared by the memory and peripheral slave paths. Each of the three elements is optional and
	 * is written only when the model defines it: enable as 1 or 0, and lock and exclusive access
	 * lock as the numeric value of the config's setting.
	 */
	protected static List<BitFieldInfo> getSlaveBitfields(Xrdc2CheckerSlaveConfig slaveConfig,
			final @Nullable Enable enable, final @Nullable Lock lock, final @Nullable ExclusiveAccessLock eal,
			IBitFieldResolver resolver) {
		List<BitFieldInfo> result = new ArrayList<>();
		BigInteger value;

		if (enable != null) {
			value = slaveConfig.isEnabled()? BigInteger.ONE : BigInteger.ZERO;
			result.addAll(RegistersUtils.getBitFieldInfos(enable, value, resolver));
		}

		if (lock != null) {
			value = BigInteger.valueOf(slaveConfig.getLock().getValue());
			result.addAll(RegistersUtils.getBitFieldInfos(lock, value, resolver));
		}

		if (eal != null) {
			value = BigInteger.valueOf(slaveConfig.getExclusiveAccessLock().getValue());
			result.addAll(RegistersUtils.getBitFieldInfos(eal, value, resolver));
		}
		return result;
	}

	@Override
	protected List<BitFieldInfo> getMemorySlaveBitfields(MultipleRegionsBase regionsBase,
			CheckerMemorySlaveConfig<?> memorySlaveConfig,
			BitFieldResolverWritable resolver) {
		List<BitFieldInfo> result = new ArrayList<>();
		// A slave config of any other type throws ClassCastException here.
		Xrdc2CheckerSlaveConfig slaveConfig = (Xrdc2CheckerSlaveConfig)memorySlaveConfig;

		// The common enable, lock and exclusive access lock fields come first, taken from the
		// region group's elements.
		result.addAll(getSlaveBitfields(slaveConfig, regionsBase.getEnable(), regionsBase.getLock(), regionsBase.getEal(), resolver));

		// Only MultipleRegions has start and end elements; any other MultipleRegionsBase gets just
		// the common fields.
		if (regionsBase instanceof MultipleRegions) {
			MultipleRegions regions = (MultipleRegions) regionsBase;
			// Assume Xrdc2CheckerSlaveConfig is used, i.e. slave region is fully defined.
			RelativeMemRegionConfig relativeMemRegionConfig = slaveConfig.getRelativeMemRegionConfig();
			// The region index is set before start and end are resolved, so the addresses go into
			// this region's registers.
			resolver.setSectorOrRegionIdx(relativeMemRegionConfig.getIndex());
			// Converts the region, which is relative to its memory, into absolute addresses; only
			// the first resulting region is used.
			BigIntRegion memRegion = RegionConfigUtils.convertToAbsoluteRegions(relativeMemRegionConfig.getRegion(), relativeMemRegionConfig.getMemory(),
					false).get(0);
			result.addAll(RegistersUtils.getBitFieldInfos(regions.getStartElement(), memRegion.getStart(), resolver));
			result.addAll(RegistersUtils.getBitFieldInfos(regions.getEndElement(), memRegion.getEnd(), resolver));
		}

		return result;
	}

	@Override
	protected List<BitFieldInfo> getPeripheralSlaveBitfields(PeripheralModel peripheral,
			ACheckerSlaveConfig<?> memorySlaveConfig,
			IBitFieldResolver resolver) {
		// Peripheral slaves get only the common fields, taken from the peripheral model's
		// elements, and no address range.
		return getSlaveBitfields((Xrdc2CheckerSlaveConfig)memorySlaveConfig, peripheral.getEnable(), peripheral.getLock(), peripheral.getEal(), resolver);
	}

}
