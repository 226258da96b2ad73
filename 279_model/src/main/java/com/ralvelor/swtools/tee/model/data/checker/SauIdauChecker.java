package com.ralvelor.swtools.tee.model.data.checker;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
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
import java.util.logging.Logger;

/**
 * Generic *SAU and IDAU* security checker.
 *
 * <p>There are 3 levels possible: non-secure (NS), non-secure-callable (NSC) and
 * secure (S):
 * <ul>
 * <li>NS: Secure=0, Non secure callable=0</li>
 * <li>NSC: Secure=1, Non secure callable=1</li>
 * <li>S: Secure=1, Non secure callable=0</li>
 * </ul>
 * There is also 1 option, *instruction_fetch*: when set, an NSC checker configuration lets the transaction pass with
 * a security updated for the transaction; otherwise the transaction is blocked if its security is different from the
 * checker configuration.
 *
 * <p>Under STRICT_CHECK the access is permitted only if the security of the data equals the checker configuration;
 * under STRICT_TRANSACTION_CHECK only if the security of the transaction equals the checker configuration.
 */
public class SauIdauChecker implements IAttributeChecker {

	private static final Logger LOGGER = LogManager.getLogger(SauIdauChecker.class);

	/** Attributes: Secure, Non Secure Callable */
	private static final List<Attribute> ATTRS = CollectionsUtils.unmodifiableList(Arrays.asList(Attribute.SECURE, Attribute.NS_CALLABLE));

	public static final ISecurityLevel NS = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS));
	public static final ISecurityLevel S = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE));
	public static final ISecurityLevel NSC = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE, Attribute.NS_CALLABLE));

	private static final List<ISecurityLevel> LEVELS = CollectionsUtils.unmodifiableList(Arrays.asList(NS, S, NSC));
	/**
	 * This is read as a device option, and only when the device handles it.
	 */
	public static final String DEVICE_OPT_INSTR_FETCH = "instruction_fetch";
	/**
	 * The default is S, but S is not in CONFIGURABLE_LEVELS. A user can select only NS or NSC, and
	 * DEFAULT_USER_LEVEL gives NS.
	 */
	public static final ISecurityLevel DEFAULT_LEVEL = S;
	public static final ISecurityLevel DEFAULT_USER_LEVEL = NS;
	public static final List<ISecurityLevel> CONFIGURABLE_LEVELS = CollectionsUtils.unmodifiableList(Arrays.asList(NS, NSC));

	@Override
	public CheckerType getType() {
		return CheckerType.TZ_SAU_IDAU;
	}

	@Override
	public IResultingSecurity getResultingSecurity(IDevice attributableDevice, ISecurityLevel securityLevel, @Nullable ISecurityLevel transactionSecurity, @Nullable TemplateRwxAccess rwxAccess, IDevice checker, ISecurityLevel checkerConfig, @Nullable TemplateConfig checkerRwxConfig) {

		/* SAU checker */
		if (attributableDevice.handlesOption(DEVICE_OPT_INSTR_FETCH) && attributableDevice.getOptionValue(DEVICE_OPT_INSTR_FETCH)) {
			// An NSC configuration returns here without reaching the strict checks. A matching
			// non-NSC configuration falls through to them.
			if (checkerConfig.handlesAttribute(Attribute.NS_CALLABLE) && checkerConfig.hasAttribute(Attribute.NS_CALLABLE)) {
				return new ResultingSecurityLevel(updateSecurityForTransaction(securityLevel, checkerConfig), true);
			} else if (!checkerConfig.areHandledAttributesEqual(securityLevel)) {
				return new ResultingSecurityLevel(securityLevel, IAttributeChecker.getSToNsBlockReasonMessage(checkerConfig));
			}
		}

		/* Strict checks: compare the checker configuration with the data security, or with the transaction
		 * security under STRICT_TRANSACTION_CHECK
		 */
		if (attributableDevice.getOptionValue("strict_check")
				|| attributableDevice.getOptionValue("strict_transaction_check")) {
			// If both strict options are set, the transaction security is compared, not the data
			// security.
			ISecurityLevel securityLevelToCheck = securityLevel;
			if (attributableDevice.getOptionValue("strict_transaction_check")) {
				// A missing transaction security blocks the access. Unlike MswChecker, this path
				// never skips the check.
				if (transactionSecurity == null) {
					LOGGER.severe("transaction security should not be null. Access is blocked.");
					return new ResultingSecurityLevel(securityLevel, Messages.get().MemMapCell_Description_AccessBlocked);
				}
				securityLevelToCheck = transactionSecurity;
			}
			// The blocked result still carries the data security, even when the transaction
			// security was the one compared.
			if (!checkerConfig.areHandledAttributesEqual(securityLevelToCheck)) {
				/* If strict checks -> block this transaction in the SC */
				return new ResultingSecurityLevel(securityLevel, IAttributeChecker.getSToNsBlockReasonMessage(checkerConfig));
			}
		}

		/* Default SAU/IDAU behavior */

		if (checkerConfig.handlesAttribute(Attribute.SECURE)
				&& securityLevel.handlesAttribute(Attribute.SECURE)) {
			/* The checker doesn't have this attribute -> do not block the transaction */
			if (!checkerConfig.hasAttribute(Attribute.SECURE)) {
				// A non-secure checker configuration lets data of any security through.
				return new ResultingSecurityLevel(securityLevel, true);
			}
			if (securityLevel.hasAttribute(Attribute.SECURE)) {
				return new ResultingSecurityLevel(securityLevel, true);
			} else {
				// Non-secure data reaching a secure checker configuration is blocked.
				return new ResultingSecurityLevel(securityLevel, Messages.get().MemMapCell_Description_NStoS);
			}
		}

		// If either side does not handle SECURE, the access passes.
		return new ResultingSecurityLevel(securityLevel, true);
	}

	@Override
	public List<Attribute> getAttributes() {
		return ATTRS;
	}

	@Override
	public List<ISecurityLevel> getSecurityLevels() {
		return LEVELS;
	}

	/**
	 * Returns the available security levels to configure (NS and NSC).
	 */
	public List<ISecurityLevel> getSecurityLevelsForConfig() {
		// Returns the shared unmodifiable list. S is left out even though it is the default level.
		return CONFIGURABLE_LEVELS;
	}

	@Override
	public ISecurityLevel getDefaultLevel() {
		return DEFAULT_LEVEL;
	}

	@Override
	public String toString() {
		return String.format("%s [type=%s]", this.getClass().getSimpleName(), getType().getId());
	}
}
