/*
 * Extends the generic controller's master descriptor bitfields with enable, privileged and secure
 * attribute bits, for masters whose assignments carry security attributes. The base lock bitfields
 * come first, then these three, each only when its element exists.
 */
package com.ralvelor.swtools.tee.model.utils;

import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.Enable;
import com.ralvelor.swtools.tee.model.data.trust_model.IBitFieldResolver;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.AGenericRdcMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.MasterSecurityAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.PrivilegedAttribute;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.SecureAttribute;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.math.BigInteger;
import java.util.List;

public abstract class AGenericRdcWithSecurityRegistersContentProvider<MT extends AGenericRdcMaster<SAT>, SAT extends MasterSecurityAssignment, DACT extends AGenericRdcMasterDomainAssignmentConfig>
		extends AGenericRdcRegistersContentProvider<MT, SAT, DACT> {

	protected AGenericRdcWithSecurityRegistersContentProvider(TrustModel trustModel, IRegistersDatabaseAPI registersDB) {
		super(trustModel, registersDB);
	}

	/**
	 * Output order per config is lock, enable, privileged, secure.
	 */
	@Override
	protected List<BitFieldInfo> getBitFieldsMastersConfig(final DACT domainAssignmentConfig, final IBitFieldResolver resolver) {
		List<BitFieldInfo> bitFieldInfos = super.getBitFieldsMastersConfig(domainAssignmentConfig, resolver);
		// The cast requires the config's assignment to be a MasterSecurityAssignment; any other
		// type throws ClassCastException.
		final MasterSecurityAssignment domainAssignment = (MasterSecurityAssignment) domainAssignmentConfig.getDomainAssignment();
		final Enable enableElement = domainAssignment.getEnable();
		if (enableElement != null) {
			// Enabled maps to 1 and disabled to 0, as for the lock bit.
			final BigInteger enableValue = domainAssignmentConfig.isEnabled() ? BigInteger.ONE : BigInteger.ZERO;
			bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(enableElement, enableValue, resolver));
		}
		// Unlike enable, the privileged and secure values come straight from the config and may be
		// null. A null value or an absent element skips that bitfield.
		final BigInteger privilegedAttributeValue = domainAssignmentConfig.getPrivilegedBitfieldValue();
		final PrivilegedAttribute privilegedAttributeElement = domainAssignment.getPrivilegedAttribute();
		if (privilegedAttributeElement != null && privilegedAttributeValue != null) {
			bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(privilegedAttributeElement, privilegedAttributeValue, resolver));
		}


		final SecureAttribute secureAttributeElement = domainAssignment.getSecureAttribute();
		final BigInteger secureAttributeValue = domainAssignmentConfig.getSecureBitfieldValue();
		if (secureAttributeElement != null && secureAttributeValue != null) {
			bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(secureAttributeElement, secureAttributeValue, resolver));
		}

		return bitFieldInfos;
	}

}
