/*
 * Checks edits of a project parameter against the project's language, device core and attached
 * SDKs, either rejecting the edit with a message or returning a language-support change for
 * library projects. The base handler's result is returned unchanged when the device core has no
 * descriptor or the restriction check does not apply.
 */
package com.ralvelor.s32ds.cle.uct.internal.npw;

import com.elnerix.s32ds.cross.core.model.DefaultParameterHandler;
import com.elnerix.s32ds.cross.core.model.context.AbstractContext;
import com.elnerix.s32ds.cross.core.model.context.CProjectContext;
import com.elnerix.s32ds.cross.core.model.context.ChangeResult;
import com.elnerix.s32ds.cross.core.model.context.ContextChange;
import com.elnerix.s32ds.cross.core.model.context.ExecutableContext;
import com.elnerix.s32ds.cross.core.model.context.LibraryContext;
import com.elnerix.s32ds.cross.core.model.data.CoreNatureData;
import com.ralvelor.s32ds.cle.cdt.sdk.core.utils.SdkManagementUtils;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.uct.core.UctDescriptors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UctParameterHandler extends DefaultParameterHandler {
	
    private static final String LANG_C = "c"; //$NON-NLS-1$

    @Override
    public ChangeResult onInit(String pid, Object newValue, AbstractContext context) {
	return super.onInit(pid, newValue, context);
    }

    @Override
    public ChangeResult onEdit(String pid, Object newValue, AbstractContext context) {
	List<SdkDescriptor> uctSpecificSdks = new ArrayList<>();
	// The base handler runs first. Its result is the fallback returned on every path that neither
	// rejects the edit nor builds a library change.
	ChangeResult onEdit = super.onEdit(pid, newValue, context);
	
	// The cast assumes every context passed here is a CProjectContext; any other context type
	// throws ClassCastException.
	CProjectContext cprojectContext = (CProjectContext) context;
	CoreNatureData coreData = cprojectContext.getConfiguration().getCoreNature();
	String langParam = cprojectContext.getStringValue("language");
	// Project device id
	String deviceId = cprojectContext.getProcessor().getDevice();
	DeviceCoreDescriptor descriptor = DeviceDescriptors.getDeviceCoreDescriptor(coreData.getCoreNatureId());
	if (descriptor == null) {
	    return onEdit;
	}
	Map<String, List<SdkDescriptor>> attachedSdksByTags = SdkManagementUtils.getSdksGroupByTags(cprojectContext.getSdkList());
	// A null grouping is replaced by an empty map so the "uct" lookup below cannot throw.
	if (attachedSdksByTags == null) {
	    attachedSdksByTags = new HashMap<>();
	}
	// Finding the UCT tag specific SDKs
	if (attachedSdksByTags.containsKey("uct")) {
	    uctSpecificSdks.addAll(attachedSdksByTags.get("uct"));
	}

	// Any non-Boolean value, including null, is treated as disabled.
	Boolean isEnable = Boolean.FALSE;
	if (newValue instanceof Boolean) {
	    isEnable  = (Boolean) newValue;
	}
	// UCT support project restriction
	if (UctDescriptors.checkRestrictionByDeviceCore(deviceId, descriptor.getCoreId())) {
	    // The language check comes before the executable and library branches, so any language
	    // other than "c" rejects the edit whatever the project kind.
	    if (!LANG_C.equals(langParam)) {
		return new ChangeResult(false, UctMessages.UCT_lang_message_error);
	    }
	    if (context instanceof ExecutableContext) {
		    // For executables the flag must match the attached SDKs: turning it off while one
		    // "uct" SDK is attached is rejected, and turning it on with none attached is rejected.
		    if (isEnable == Boolean.FALSE && !uctSpecificSdks.isEmpty()) {
			return new ChangeResult(false, UctMessages.UCT_disable_message_error);
		    }
		    if (isEnable == Boolean.TRUE && uctSpecificSdks.isEmpty()) {
			return new ChangeResult(false, UctMessages.UCT_enable_message_error);
		    }
	    }
	    // UCT support only "C" lang
	    if (context instanceof LibraryContext) {
		List<ContextChange> changeContext = new ArrayList<>();
		// Library projects are never rejected here; instead language support follows the new flag,
		// and the base handler's result is discarded.
		changeContext.add(UctProjectParameterUtil.modifyLangSupport(cprojectContext, isEnable.booleanValue()));
		return new ChangeResult(changeContext);
	    }
	}
	return onEdit;
    }
}
