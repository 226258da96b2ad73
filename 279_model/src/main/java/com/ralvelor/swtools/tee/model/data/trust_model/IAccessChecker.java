package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptChecker;

import java.util.List;

/**
 * Checker bound to one peripheral and an optional register, along with the access templates that
 * apply to it.
 */
public interface IAccessChecker extends IScriptChecker {

	/**
	 * @return the secured peripheral
	 */
	String getPeripheral();

	/**
	 * @return the secured register
	 */
	@Nullable
	String getRegister();

	/**
	 * @return the secured register
	 */
	@Nullable
	String getRegister(IBitFieldResolver bitFieldResolver);

	/**
	 * @return the templates list
	 */
	List<AccessTemplate> getTemplates();

	/**
	 * @return the number of templates present in current access-map
	 */
	int getTemplatesNum();

	/**
	 * @return get the references template provider
	 */
	ITemplateProvidable getTemplatesProvider();

	/**
	 * @return true if combined access templates are configured for current
	 *         access-map
	 */
	boolean isTierModeEnabled();

	/**
	 * True when at least one template is defined. getTemplates must not return null.
	 */
	default boolean containsTemplatesDefinition() {
		return !getTemplates().isEmpty();
	}

	boolean isRegisterComposite();

}
