/*
 * Recomputes UCT support whenever the attached SDK list is edited. Support is on exactly when at
 * least one attached SDK is grouped under the "uct" tag. The handler always returns a change that
 * sets the "uct" parameter to that flag. It adds a language change from UctProjectParameterUtil
 * only when that change holds something.
 */
package com.ralvelor.s32ds.cle.uct.internal.npw;

import com.elnerix.s32ds.cross.core.model.DefaultParameterHandler;
import com.elnerix.s32ds.cross.core.model.Parameter;
import com.elnerix.s32ds.cross.core.model.context.AbstractContext;
import com.elnerix.s32ds.cross.core.model.context.CProjectContext;
import com.elnerix.s32ds.cross.core.model.context.ChangeResult;
import com.elnerix.s32ds.cross.core.model.context.ContextChange;
import com.ralvelor.s32ds.cle.cdt.sdk.core.utils.SdkManagementUtils;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UctSdkParameterHandler extends DefaultParameterHandler {
	
    @Override
    public ChangeResult onInit(String pid, Object newValue, AbstractContext context) {
	return super.onInit(pid, newValue, context);
    }

    @Override
    public ChangeResult onEdit(String pid, Object newValue, AbstractContext context) {
	// UCT support only "C" lang
	List<ContextChange> lstContextChange = new ArrayList<>();
	boolean additionalSupport = false;
	// The context is cast to CProjectContext to read its SDK list. Unlike the other handler, this
	// grouping result is used without a null check.
	Map<String, List<SdkDescriptor>> sdkByGroup = SdkManagementUtils.getSdksGroupByTags(((CProjectContext) context).getSdkList());
	additionalSupport = sdkByGroup.containsKey("uct");

	// Modify Configuration Tool enabled status by the attached sdk`s with "uct" tag
	lstContextChange.add(modifyConfigurationToolSupport(context, additionalSupport));

	// UCT modify language parameter
	ContextChange changeLang = UctProjectParameterUtil.modifyLangSupport(context, additionalSupport);
	// The "uct" change is always sent, but the language change is included only when it actually
	// modifies something.
	if (changeLang.hasChanges()) {
	    lstContextChange.add(changeLang);
	}
	return new ChangeResult(lstContextChange);
    }

    /**
     * Writes the flag under the literal key "uct" and again under the parameter's own id. If that
     * id is also "uct", both writes use the same key. A missing "uct" parameter makes getId throw.
     */
    private ContextChange modifyConfigurationToolSupport(AbstractContext context, boolean isSupported) {
	Parameter parameterUct = context.getParameter("uct");
	ContextChange change = new ContextChange(context, "uct");
	change.addValue("uct", isSupported);
	change.addValue(parameterUct.getId(), isSupported);
	return change;
    }
}
