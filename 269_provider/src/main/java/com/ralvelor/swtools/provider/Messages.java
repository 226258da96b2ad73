/*
 * Holds the plug-in's localized UI strings as public String fields and maps core roles to and from
 * their display names. The static block registers the message bundle with NLS and then asks
 * SWTFactoryProxy for an SWT instance for the default locale. get() hands out that instance, or
 * asks the proxy for one when none was made. The two role methods read only the
 * StorageCore_coreRole* fields, so their results depend on which instance they are called on.
 */
package com.ralvelor.swtools.provider;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.common.CoreRole;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("javadoc")
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ralvelor.swtools.provider.messages";
	
	/**
	 * May stay null after class loading, in which case each get() call goes back to the proxy
	 * instead of reusing one instance.
	 */
	@Nullable
	private static final Messages SWT_SINGLETON;
	
	static {
		// static initialization of localized messages
		initializeMessages(BUNDLE_NAME, Messages.class);
		// The locale is read once during class loading, so a later change to the default locale
		// does not reach this instance.
		final Locale locale = Locale.getDefault();
		assert locale != null;
		SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);
	}

	/**
	 * Callers should use this rather than constructing Messages, because a new instance keeps only
	 * the placeholder texts below.
	 */
	public static Messages get() {
		Messages res = (SWT_SINGLETON == null) ? SWTFactoryProxy.INSTANCE
				.getLocalizedMessages(BUNDLE_NAME, Messages.class)
				: SWT_SINGLETON;
		assert res != null;
		return res;
	}
	
					// *** MESSAGES ***

	public String ActionName_DisableTool                      = "!!!MISSING MSG!!!";
	/**
	 * Every field starts with the same marker text, so any key whose text is never filled in shows
	 * that marker instead of a blank.
	 */
	public String ActionName_DisableUpdateProjectFor          = "!!!MISSING MSG!!!";
	public String ActionName_EnableTool                       = "!!!MISSING MSG!!!";
	public String ActionName_EnblUpdateProjectFor             = "!!!MISSING MSG!!!";

	public String CommonConfigImpl_BoardNotMatch              = "!!!MISSING MSG!!!";
	public String CommonConfigImpl_CoresNotMatch              = "!!!MISSING MSG!!!";
	public String CommonConfigImpl_KitNotMatch                = "!!!MISSING MSG!!!";
	public String CommonConfigImpl_NotSelected                = "!!!MISSING MSG!!!";
	public String CommonConfigImpl_PartNmbNotMatch            = "!!!MISSING MSG!!!";
	public String CommonConfigImpl_ProcessorNotMatch          = "!!!MISSING MSG!!!";
	public String CommonConfigImpl_SdkNotMatch                = "!!!MISSING MSG!!!";
	
	public String ImportToolchainProject_ErrNoYamlFound       = "!!!MISSING MSG!!!";

	public String OutputFormatType_Binary                     = "!!!MISSING MSG!!!";
	public String OutputFormatType_CArray                     = "!!!MISSING MSG!!!";
	public String OutputFormatType_Unsupported                = "!!!MISSING MSG!!!";

	public String StorageCore_coreRoleGroupTitle              = "!!!MISSING MSG!!!";
	public String StorageCore_coreRolePrimaryName             = "!!!MISSING MSG!!!";
	public String StorageCore_coreRoleSecondaryName           = "!!!MISSING MSG!!!";
	public String StorageCore_coreRoleUnspecifiedName         = "!!!MISSING MSG!!!";
	public String StorageCore_coreRoleUnusedName              = "!!!MISSING MSG!!!";

	public String ProjectLink_NotAllowSetRelativePath         = "!!!MISSING MSG!!!";
	public String ProjectLink_NotValidPath                    = "!!!MISSING MSG!!!";
	
	public String KExProcessorsProvider_Error_ProcNotFound    = "!!!MISSING MSG!!!";
	public String KExProcessorsProvider_Error_UnableToDownloadProc = "!!!MISSING MSG!!!";
	
	//IToolImporter
	public String IToolImporter_MergeOptionOverwrite = "!!!MISSING MSG!!!";
	public String IToolImporter_MergeOptionOverwriteAppendComponents = "!!!MISSING MSG!!!";
	public String IToolImporter_MergeOptionRename = "!!!MISSING MSG!!!";
	
	/**
	 * Each known role maps to one field; a role outside the switch leaves the name null and trips
	 * the assertion when assertions are on. If the chosen text is empty, the role id is returned
	 * instead, e.g. an empty StorageCore_coreRolePrimaryName yields PRIMARY's role id.
	 */
	public String getLocalizeCoreRoleName(CoreRole coreRole) {
		String localizedRoleName = null;
		switch (coreRole) {
		case PRIMARY:
			localizedRoleName = StorageCore_coreRolePrimaryName;
			break;
		case SECONDARY:
			localizedRoleName = StorageCore_coreRoleSecondaryName;
			break;
		case UNUSED:
			localizedRoleName = StorageCore_coreRoleUnusedName;
			break;
		case UNSPECIFIED:
			localizedRoleName = StorageCore_coreRoleUnspecifiedName;
			break;
		default:
			break;
		}
		assert localizedRoleName != null : "Unsupported localized core role name:" + coreRole;
		return UtilsText.isEmpty(localizedRoleName) ? coreRole.getRoleId() : localizedRoleName;
	}

	/**
	 * Reverse of getLocalizeCoreRoleName by a linear scan over CoreRole.values(), so if two roles
	 * share a display name the earlier enum constant wins. A null or unknown name matches nothing,
	 * fails the assertion and falls back to UNSPECIFIED.
	 */
	public CoreRole fromLocalizedCoreRoleName(String localizedCoreRoleName) {
		for (CoreRole role : CoreRole.values()) {
			if (getLocalizeCoreRoleName(role).equals(localizedCoreRoleName))
				return role;
		}
		assert false;
		return CoreRole.UNSPECIFIED;
	}
}
