/*
 * Decides whether a transaction passes a checker that judges only the SECURE attribute, and with
 * which resulting security. getResultingSecurity runs its tests in a fixed order, and the first
 * match returns. If the checker's "check_security" option is off, the transaction passes. Next, a
 * strict-check or strict-transaction-check mismatch against the checker configuration gives an
 * S-to-NS block reason. Then a secure checker configuration meeting non-secure data gives the
 * NS-to-S message. Anything else passes. NS and S are the only two levels, and NS is the default.
 */
package com.ralvelor.swtools.tee.model.data.checker;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IAttributionUnit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IDevice;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IResultingSecurity;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ResultingSecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;

import java.util.Arrays;
import java.util.List;

/**
 * MSW: This class represents all attribute checkers with a configurable security level.
 *
 */
public class MswChecker implements IAttributeChecker {

	/** Attribute: Secure */
	private static final List<Attribute> ATTRS = CollectionsUtils.unmodifiableList(Arrays.asList(Attribute.SECURE));

	/**
	 * Both levels are built over the same one-attribute list, so each handles SECURE: NS sets no
	 * attribute (SECURE cleared), while S sets SECURE.
	 */
	public static final ISecurityLevel NS = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS));
	public static final ISecurityLevel S = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE));
	private static final List<ISecurityLevel> LEVELS = CollectionsUtils.unmodifiableList(Arrays.asList(NS, S));

	@Override
	public CheckerType getType() {
		return CheckerType.AHBSC_MSW;
	}

	@Override
	public List<Attribute> getAttributes() {
		return ATTRS;
	}

	@Override
	public List<ISecurityLevel> getSecurityLevels() {
		return LEVELS;
	}

	@Override
	public ISecurityLevel getDefaultLevel() {
		return NS;
	}

	@Override
	public IResultingSecurity getResultingSecurity(IDevice attributableDevice, ISecurityLevel securityLevel, @Nullable ISecurityLevel transactionSecurity, @Nullable TemplateRwxAccess rwxAccess, IDevice checker, ISecurityLevel checkerConfig, @Nullable TemplateConfig checkerRwxConfig) {
		// The assertion runs only when assertions are enabled; the option is read on the next line
		// either way.
		assert checker.handlesOption("check_security") : "Missing checker option"; //$NON-NLS-1$
		if (!checker.getOptionValue("check_security")) {
			return new ResultingSecurityLevel(securityLevel, true);
		}

		// Strict checks come before the NS-to-S test, so under strict_check an S checker with NS
		// data returns the S-to-NS reason rather than the NS-to-S one.
		if (attributableDevice.getOptionValue("strict_check")
		        && !checkerConfig.areHandledAttributesEqual(securityLevel)) {
			/* If strict checks -> block this transaction in the SC */
			return new ResultingSecurityLevel(securityLevel, IAttributeChecker.getSToNsBlockReasonMessage(checkerConfig));
		}

		// A null transactionSecurity skips this test; unlike the branch above, the result carries
		// the transaction's level, not the data level.
		if (attributableDevice.getOptionValue("strict_transaction_check")
		        && transactionSecurity != null && !checkerConfig.areHandledAttributesEqual(transactionSecurity)) {
			/* If strict transaction checks -> block all transactions in the SC that don't match the SC config */
			return new ResultingSecurityLevel(transactionSecurity, IAttributeChecker.getSToNsBlockReasonMessage(checkerConfig));
		}

		// All four conditions must hold. Checker S with data NS returns the NS-to-S message;
		// checker NS with data S falls through and passes.
		if (checkerConfig.handlesAttribute(Attribute.SECURE)
		        && securityLevel.handlesAttribute(Attribute.SECURE)
		        && checkerConfig.hasAttribute(Attribute.SECURE)
		        && !securityLevel.hasAttribute(Attribute.SECURE)) {
			return new ResultingSecurityLevel(securityLevel, Messages.get().MemMapCell_Description_NStoS);
		}
		return new ResultingSecurityLevel(securityLevel, true);
	}

	@Override
	public String toString() {
		return String.format("%s [type=%s]", this.getClass().getSimpleName(), getType().getId());
	}
}
