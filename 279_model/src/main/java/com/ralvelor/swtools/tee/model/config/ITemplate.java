package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.provider.configuration.storage.tee.AccessType;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;

/**
 * Object representation of template
 */
public interface ITemplate {
	String DEFAULT_ID_PREFIX = "Template";

	/**
	 * Values are IntSuppliers, so each is computed when read rather than when the map is built.
	 */
	Map<Integer, IntSupplier> initOffsetToValue();

	/**
	 * May return null, so callers must handle a bit field for which the template gives no value.
	 */
	@Nullable BigInteger getBitFieldValue(IRegBitFieldAPI bitField);

	/**
	 * The default template blocks read, write and execute in all four modes. Since all four
	 * arguments are equal, the constructor's parameter order does not matter here. It would matter
	 * if any one of them changed.
	 */
	static ITemplate createDefaultTemplate(TemplateConfig parent) {
		return new DefaultTemplate(parent,
				new TemplateRwxAccess(AccessType.BLOCK, AccessType.BLOCK, AccessType.BLOCK),
				new TemplateRwxAccess(AccessType.BLOCK, AccessType.BLOCK, AccessType.BLOCK),
				new TemplateRwxAccess(AccessType.BLOCK, AccessType.BLOCK, AccessType.BLOCK),
				new TemplateRwxAccess(AccessType.BLOCK, AccessType.BLOCK, AccessType.BLOCK));
	}

	/**
	 * @return {@link TemplateRwxAccess} object contains right values for non-secure user mode.
	 */
	TemplateRwxAccess getNonSecureUserAccess();
	/**
	 * @return {@link TemplateRwxAccess} object contains right values for non-secure privileged mode.
	 */
	TemplateRwxAccess getNonSecurePrivilegedAccess();
	/**
	 * @return {@link TemplateRwxAccess} object contains right values for secure user mode.
	 */
	TemplateRwxAccess getSecureUserAccess();
	/**
	 * @return {@link TemplateRwxAccess} contains right values for secure privileged mode.
	 */
	TemplateRwxAccess getSecurePrivilegedAccess();

	/**
	 * Sets security permissions bits for Secure Privileged mode to {@link TemplateConfig}.
	 *
	 * @param privilegedAccess Secure privileged mode permissions object.
	 */
	void setSecurePrivilegedAccess(TemplateRwxAccess privilegedAccess);

	/**
	 * Sets security permissions bits for Secure User mode to {@link TemplateConfig}.
	 *
	 * @param userAccess Secure user mode permissions object.
	 */
	void setSecureUserAccess(TemplateRwxAccess userAccess);

	/**
	 * Sets security permissions bits for Non-Secure Privileged mode to {@link TemplateConfig}.
	 *
	 * @param privilegedAccess Non-Secure privileged mode permissions object.
	 */
	void setNonSecurePrivilegedAccess(TemplateRwxAccess privilegedAccess);

	/**
	 * Sets security permissions bits for Non-Secure User mode to {@link TemplateConfig}.
	 *
	 * @param userAccess Non-Secure user mode permissions object.
	 */
	void setNonSecureUserAccess(TemplateRwxAccess userAccess);

	/**
	 * Gets template permissions configuration bits.<br>
	 */
	BigInteger getRegisterValue();
	/**
	 * Gets template permissions configuration bits in compact form.<br>
	 */
	BigInteger getCompactRegisterValue();
	/**
	 * Gets {@link TemplateRwxAccess} object that represents
	 * security access for given ISecurityLevel object.
	 * @param level ISecurityLevel which configuration is required.
	 * @return {@link TemplateRwxAccess} object.
	 */
	TemplateRwxAccess getAccessFor(ISecurityLevel level);
	/**
	 * Set Template access configuration for level.
	 * Has the same effect as use setters methods:
	 * {@link ITemplate#setSecureUserAccess(TemplateRwxAccess)},
	 * {@link ITemplate#setSecurePrivilegedAccess(TemplateRwxAccess)},
	 * {@link ITemplate#setNonSecurePrivilegedAccess(TemplateRwxAccess)},
	 * {@link ITemplate#setNonSecureUserAccess(TemplateRwxAccess)}.
	 * @param level ISecurityLevel which configuration is required.
	 * @param access object.
	 *
	 */
	void setAccessFor(ISecurityLevel level, TemplateRwxAccess access);
	/**
	 * Check if template allows any access.
	 * {@link ITemplate#getSecureUserAccess()}.allows<br>
	 * {@link ITemplate#getSecurePrivilegedAccess()}.allows.<br>
	 * {@link ITemplate#getNonSecurePrivilegedAccess()}.allows.<br>
	 * {@link ITemplate#getNonSecureUserAccess()}.allows
	 * @return True if template allows any access.
	 */
	boolean hasAnyAccess();
	/**
	 * Collect all templates accesses in the following array:
	 * [
	 * {@link ITemplate#getNonSecureUserAccess()}, <br>
	 * {@link ITemplate#getNonSecurePrivilegedAccess()}, <br>
	 * {@link ITemplate#getSecureUserAccess()}, <br>
	 * {@link ITemplate#getSecurePrivilegedAccess()},<br>
	 * ].
	 * @return list of {@link TemplateRwxAccess} objects.
	 */
	List<TemplateRwxAccess> getAllAccesses();

	/**
	 * Returns parent of the template.
	 */
	TemplateConfig getParent();

	/**Merge foreign template into this, and return this*/
	ITemplate merge(ITemplate foreignTemplate);

	String toRwxString();
}
