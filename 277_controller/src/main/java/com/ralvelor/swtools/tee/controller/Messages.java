/*
 * Supplies the controller's localized UI strings as one Messages object. The static initializer
 * registers the bundle with Eclipse NLS and then asks SWTFactoryProxy to build a Messages instance
 * for the default locale. get() returns that instance, or, when the factory gave null, asks the
 * proxy for localized messages on each call. Callers read the public String fields of the returned
 * object, and a field that the loaders leave unset keeps its placeholder text.
 */
package com.ralvelor.swtools.tee.controller;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Extends NLS so the class can be passed to NLS.initializeMessages, but the text itself lives in
 * instance fields of the object that get() returns, not in static fields.
 */
public class Messages extends NLS
{

    /**
     * Base name of the resource bundle, passed unchanged to NLS and to both SWTFactoryProxy calls
     * so that all of them read the same bundle; the NON-NLS marker tells Eclipse's
     * string-externalization check to ignore this literal.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.swtools.tee.controller.messages"; //$NON-NLS-1$

    /**
     * Assigned exactly once in the static initializer; it is null when createMessagesForSWT
     * returns null, and get() then falls back to getLocalizedMessages.
     */
    @Nullable
    private static final Messages SWT_SINGLETON;
    
    /**
     * Runs once, when the class is first initialized, so both steps finish before any call to
     * get() can read SWT_SINGLETON.
     */
    static 
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
        // Create the SWT message instance
        Locale locale = Locale.getDefault();
        // Checked only when the JVM runs with assertions enabled; otherwise the locale goes to the
        // factory unchecked.
        assert(locale != null);
        SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale,
                Messages.class);
    }

    /**
     * Returns the cached SWT instance when there is one; otherwise each call goes to
     * getLocalizedMessages again, because this class keeps no copy of that result.
     */
    public static Messages get() {
        Messages res = SWT_SINGLETON == null ? 
                        SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class) 
                        : SWT_SINGLETON;
        // Like the locale check, this null guard runs only with assertions enabled, so without
        // them a null from the proxy reaches the caller.
        assert(res != null);
        return res;
    }
    
    /**
     * Every field starts with the same placeholder, so a field that neither loader assigns yields
     * that visible text rather than null.
     */
    public String Action_AddMemoryRegionConfig = "!!!MISSING MSG!!!";
    public String Action_AddTemplate = "!!!MISSING MSG!!!";
    public String Action_AddDomain = "!!!MISSING MSG!!!";
    public String Action_AddMasterDomainAssignmentConfig = "!!!MISSING MSG!!!";
    public String Action_CrossbarSwitchSetTo = "!!!MISSING MSG!!!";
    public String Action_CrossbarSwitchOptionSetTo = "!!!MISSING MSG!!!";
    public String Action_CrossbarSwitchPrioritySetTo = "!!!MISSING MSG!!!";
    public String Action_RemoveTemplates = "!!!MISSING MSG!!!";
    public String Action_DuplicateTemplate = "!!!MISSING MSG!!!";
    public String Action_SetAllTemplateAccesses = "!!!MISSING MSG!!!";
    public String Action_InterruptSecuritySetTo = "!!!MISSING MSG!!!";
    public String Action_SecuritySetTo = "!!!MISSING MSG!!!";
    public String Action_MaskSetTo = "!!!MISSING MSG!!!";
    public String Action_TriggerSourcesSetTo = "!!!MISSING MSG!!!";
    public String Action_TriggerSelectedSetTo = "!!!MISSING MSG!!!";
    public String Action_TriggerWritableSetTo = "!!!MISSING MSG!!!";
    /**
     * Because these are mutable public Strings on a shared object, when the SWT singleton is in
     * use every caller of get() sees whatever any caller writes into a field.
     */
    public String Action_MasterDomainAssignment_SetEnabled = "!!!MISSING MSG!!!";
    public String Action_MasterDomainAssignment_SetIdBypassed = "!!!MISSING MSG!!!";
    public String Action_MasterDomainAssignment_SetDomainId = "!!!MISSING MSG!!!";
    public String Action_Xrdc2MasterDomainAssignment_SetStreamId = "!!!MISSING MSG!!!";
    public String Action_Xrdc2MasterDomainAssignment_SetMaskInput = "!!!MISSING MSG!!!";
    public String Action_Xrdc2MasterDomainAssignment_SetMatchInput = "!!!MISSING MSG!!!";
    public String Action_MasterDomainAssignment_SetIdSelect = "!!!MISSING MSG!!!";
    public String Action_MasterDomainAssignment_SetLocked = "!!!MISSING MSG!!!";
    public String Action_MasterDomainAssignment_SetSecurityLevel = "!!!MISSING MSG!!!";
    public String Action_MasterDomainAssignment_SetPidMask = "!!!MISSING MSG!!!";
    public String Action_MasterDomainAssignment_SetPidEnable = "!!!MISSING MSG!!!";
    public String Action_MemoryRegionCreated = "!!!MISSING MSG!!!";
    public String Action_MemoryRegionRemoved = "!!!MISSING MSG!!!";
    public String Action_ResolveMultipleProblems = "!!!MISSING MSG!!!";
    public String Action_RemoveDomain = "!!!MISSING MSG!!!";
    public String Action_RemoveFnGroup = "!!!MISSING MSG!!!";
    public String Action_RemoveMasterDomainAssignmentConfig = "!!!MISSING MSG!!!";
    public String Action_RemoveMemoryRegionConfig = "!!!MISSING MSG!!!";
    public String Action_SetWriteBackAttribute = "!!!MISSING MSG!!!";
    public String Action_SetCachableAttribute = "!!!MISSING MSG!!!";
    public String Action_SetCalledFromDefaultInit = "!!!MISSING MSG!!!";
    public String Action_SetConfigState = "!!!MISSING MSG!!!";
    public String Action_SetExclusiveAccessLock = "!!!MISSING MSG!!!";
    public String Action_SetDefaultPrivilegeAccessEnabled = "!!!MISSING MSG!!!";
    public String Action_SetDeviceAttributes = "!!!MISSING MSG!!!";
    public String Action_SetGlobalOption = "!!!MISSING MSG!!!";
    public String Action_SetHandlerOperationEnabled = "!!!MISSING MSG!!!";
    public String Action_SetId = "!!!MISSING MSG!!!";
    public String Action_SetLock = "!!!MISSING MSG!!!";
    public String Action_SetMemoryRegionAccessPermissions = "!!!MISSING MSG!!!";
    public String Action_SetMemoryRegionDescription = "!!!MISSING MSG!!!";
    public String Action_SetMemoryRegionEnabled = "!!!MISSING MSG!!!";
    public String Action_SetName = "!!!MISSING MSG!!!";
    public String Action_SetMasterStrictModeTo = "!!!MISSING MSG!!!";
    public String Action_SetMemoryRegionOffset = "!!!MISSING MSG!!!";
    public String Action_SetMemoryRegionEndAddress = "!!!MISSING MSG!!!";
    public String Action_SetMemoryRegionSecurityLevel = "!!!MISSING MSG!!!";
    public String Action_SetMemoryRegionSize = "!!!MISSING MSG!!!";
    public String Action_SetApuEnabledTo = "!!!MISSING MSG!!!";
    public String Action_SetMpuGenerateCodeForDisabledRegions = "!!!MISSING MSG!!!";
    public String Action_SetReadAllocationAttribute = "!!!MISSING MSG!!!";
    public String Action_SetSauGenerateCodeForDisabledRegions = "!!!MISSING MSG!!!";
    public String Action_SetSauAllNS = "!!!MISSING MSG!!!";
    public String Action_SetSauEnabledTo = "!!!MISSING MSG!!!";
    public String Action_SetSelectedMemAttrConfig = "!!!MISSING MSG!!!";
    public String Action_SetSubRegionsDisable = "!!!MISSING MSG!!!";
    public String Action_SetUseGlobalTempaltesTo = "!!!MISSING MSG!!!";
    public String Action_SetUseSemaphore = "!!!MISSING MSG!!!";
    public String Action_SetCodeRegion = "!!!MISSING MSG!!!";
    public String Action_SetEncryptEnabledFlag = "!!!MISSING MSG!!!";
    public String Action_SetEnabledFlag = "!!!MISSING MSG!!!";
    public String Action_SetExecutableFlag = "!!!MISSING MSG!!!";
    public String Action_SetMemoryType = "!!!MISSING MSG!!!";
    public String Action_SetSelectedAccessTemplate = "!!!MISSING MSG!!!";
    public String Action_SetShareability = "!!!MISSING MSG!!!";
    public String Action_SetSimpleMasterStrictModeTo = "!!!MISSING MSG!!!";
    public String Action_SetSmartMasterStrictModeTo = "!!!MISSING MSG!!!";
    public String Action_SetTemplateExecuteAccess = "!!!MISSING MSG!!!";
    public String Action_SetTemplateId = "!!!MISSING MSG!!!";
    public String Action_SetTemplateLock = "!!!MISSING MSG!!!";
    public String Action_SetTemplateName = "!!!MISSING MSG!!!";
    public String Action_SetTemplateReadAccess = "!!!MISSING MSG!!!";
    public String Action_SetTemplateWriteAccess = "!!!MISSING MSG!!!";
    public String Action_SetTransientAttribute = "!!!MISSING MSG!!!";
    public String Action_SetUserMemoryConfiguration = "!!!MISSING MSG!!!";
    public String Action_SetWriteAllocationAttribute = "!!!MISSING MSG!!!";
    public String Action_ToggleOptionsGroup = "!!!MISSING MSG!!!";
    /**
     * The class does no formatting of its own: get() hands out the object and callers use these
     * strings as loaded.
     */
    public String EmptyMcu_Reason_McuNotSupported = "!!!MISSING MSG!!!";
    public String EmptyMcu_Reason_ToolDisabled = "!!!MISSING MSG!!!";

}
