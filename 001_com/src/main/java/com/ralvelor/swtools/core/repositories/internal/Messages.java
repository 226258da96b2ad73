/*
 * Holds localized message texts for the repository classes as public static String fields that
 * Eclipse NLS fills once, when the class is initialized, from the properties bundle named by
 * BUNDLE_NAME. Each field name is its lookup key, so a field and its key in the properties file
 * must be spelled identically, including letter case. The class is never instantiated. Callers
 * read the fields directly, and because the filling happens in the static initializer, every value
 * is ready on the first access to any field.
 */
package com.ralvelor.swtools.core.repositories.internal;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import org.eclipse.osgi.util.NLS;

/**
 * NLS messages.
 */
@NonNullByDefault
public class Messages extends NLS {
	/**
	 * Base name of the properties bundle, resolved by NLS through the class loader of Messages. It
	 * points at the messages properties file in this package, and locale-specific variants of that
	 * file take precedence when present.
	 */
	private static final String BUNDLE_NAME	= "com.ralvelor.swtools.core.repositories.internal.messages";	//$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, so no instance is ever made; the class only carries the static fields that NLS
	 * assigns by reflection.
	 */
	private Messages() {
	}

	/**
	 * Keys with the AComponentReference_ prefix cover deleting a component and the reasons it can
	 * be refused. NLS matches each one to a properties key of exactly this name, and a key missing
	 * from the file leaves the field holding the NLS missing-message text rather than null.
	 */
	public static String		AComponentReference_ComponentCanNotBeDeleted_FilesOutsideCompDir;
	public static String		AComponentReference_ComponentCanNotBeDeleted_FilesOutsideCompDirLog;
	public static String		AComponentReference_ComponentCanNotBeDeleted_ReadOnly;
	public static String		AComponentReference_ComponentCanNotBeDeleted_UnsupportedComp;
	public static String		AComponentReference_ComponentDirFailedDelete;

	/**
	 * commaSpace is a fragment rather than a full message; its value comes from the bundle like
	 * any other, so a translation may change it.
	 */
	public static String		AComponentRepository_commaSpace;
	public static String		AComponentRepository_ComponentIsKnownProcessorComponent;
	public static String		AComponentRepository_ComponentsWithDuplicatedUUIDs;
	public static String		AComponentRepository_CopiedComponentNotFoundInTargetRepository;
	public static String		AComponentRepository_CopyComponent_DoYouWantReplace;
	public static String		AComponentRepository_CopyComponent_It;
	public static String		AComponentRepository_CopyComponent_Them;
	public static String		AComponentRepository_IndexingProcessorComponentsForRepository;
	public static String		AComponentRepository_IndexingNonProcessorComponentsForRepository;
	public static String		AComponentRepository_ErrorReadingZipPackage;
	public static String		AComponentRepository_IdenticalComponentExist;
	public static String		AComponentRepository_ProcessorIsNotSupported;
	public static String		AComponentRepository_Repository;
	public static String		AComponentRepository_ServiceConfigNotDefined;
	public static String		AComponentRepository_Template;
	public static String		AComponentRepository_Templates;
	public static String		AComponentRepository_UpdatingNonProcessorComponents;
	public static String		AComponentRepository_UpdatingNonProcessorTemplates;
	public static String		AComponentRepository_UpdatingNonProcessorTemplatesForRepository;
	public static String		AComponentRepository_UpdatingProcessorComponents;
	public static String		AComponentRepository_UpdatingProcessorComponentsForRepository;
	public static String		AComponentRepository_UpdatingProcessorTemplates;
	public static String		AComponentRepository_UpdatingProcessorTemplatesForRepository;

	/**
	 * ComponentRepositoryCenter_ keys cover finding a component by name or UUID and choosing among
	 * repositories. The NyName field is read under that exact key, so renaming the field also
	 * requires renaming the key in the properties file.
	 */
	public static String		ComponentRepositoryCenter_ButFoundInTheFollowingRepositories;
	public static String		ComponentRepositoryCenter_ByUUID;
	public static String		ComponentRepositoryCenter_ComponentAutomaticSelectionAndLoading;
	public static String		ComponentRepositoryCenter_ComponentFoundInRepository;
	public static String		ComponentRepositoryCenter_ComponentNoRepositorySpecified;
	public static String		ComponentRepositoryCenter_ComponentNotFoundInRep;
	public static String		ComponentRepositoryCenter_ComponentNotFoundOrSelected;
	public static String		ComponentRepositoryCenter_ComponentRepositoryNotValid;
	public static String		ComponentRepositoryCenter_ComponentTakenFromRepository;
	public static String		ComponentRepositoryCenter_DefaultLocalRepositoryCanNotBeCreated;
	public static String		ComponentRepositoryCenter_DifferentComponentName;
	public static String		ComponentRepositoryCenter_DifferentComponentVersion;
	public static String		ComponentRepositoryCenter_DoNotShowMessageAgain;
	public static String		ComponentRepositoryCenter_IdentifiedByUUID;
	public static String		ComponentRepositoryCenter_FoundInTheFollowingRepositories;
	public static String		ComponentRepositoryCenter_ComponentNotFoundByName;
	public static String		ComponentRepositoryCenter_NotSpecifiedUUID;
	public static String		ComponentRepositoryCenter_NyName;
	public static String		ComponentRepositoryCenter_ComponentOrigVersionNotFound;
	public static String		ComponentRepositoryCenter_SelectComponent;
	public static String		ComponentRepositoryCenter_UpdatingSupportedProcessors;
	public static String		ComponentRepositoryCenter_WantToUseDifferentCompNameSelect;
	public static String		ComponentRepositoryCenter_WantToUseDifferentVersionSelect;
	public static String		ComponentRepositoryCenter_WithDifferentVersion;

	/**
	 * LocalComponentRepository_ keys cover the checks and results of copying components, and
	 * several of them are short word fragments listed side by side.
	 */
	public static String		LocalComponentRepository_CheckingComponentCanBeCopied;
	public static String		LocalComponentRepository_CopyComponent_AlreadyInRepository;
	public static String		LocalComponentRepository_Are;
	public static String		LocalComponentRepository_CopyComponent_CanNonBeCopiedDueReasons;
	public static String		LocalComponentRepository_CopyComponent_CompAlreadyInDestinationRepository_WillBeReplaced;
	public static String		LocalComponentRepository_CopyComponent_CompCanNotBeCopied_FilesOutsideCompDir;
	public static String		LocalComponentRepository_CopyComponent_CompsCanNotBeCopied_RepositoryReadOnly;
	public static String		LocalComponentRepository_CopyComponent_CompCanNotBeCopied_SomeSharedFilesExists;
	public static String		LocalComponentRepository_CopyComponent_ComponentInOldFormat;
	public static String		LocalComponentRepository_Component;
	/**
	 * Component and component are separate keys because Java fields and properties keys are
	 * case-sensitive; the same applies to the pair components and Components just below.
	 */
	public static String		LocalComponentRepository_component;
	public static String		LocalComponentRepository_components;
	public static String		LocalComponentRepository_Components;
	/**
	 * Contain and Contains, Exist and Exists, and Are and Is are independent keys, and each needs
	 * its own entry in the properties file.
	 */
	public static String		LocalComponentRepository_Contain;
	public static String		LocalComponentRepository_Contains;
	public static String		LocalComponentRepository_CopyComponent_ErrorMessage;
	public static String		LocalComponentRepository_CopyComponent_FileCanNotBeRead;
	public static String		LocalComponentRepository_CopyComponent_FileChecking;
	public static String		LocalComponentRepository_CopyComponent_FileErrorMessage;
	public static String		LocalComponentRepository_CopyComponent_FileNotExists;
	public static String		LocalComponentRepository_CopyComponents;
	public static String		LocalComponentRepository_CopyComponents_ErrorWarnings;
	public static String		LocalComponentRepository_Exist;
	public static String		LocalComponentRepository_Exists;
	public static String		LocalComponentRepository_CopyComponent_FilesLocatedInCommonPackage;
	public static String		LocalComponentRepository_Is;
	public static String		LocalComponentRepository_CopyComponent_LegacyComponentTemplates;
	public static String		LocalComponentRepository_CopyComponent_SharedFilesAlreadyExist;
	public static String		LocalComponentRepository_CopyComponent_SuccessfullyCopied;
	public static String		LocalComponentRepository_CopyComponent_TryingReplaceCompInItsRepository;
	public static String		LocalComponentRepository_CopyingComponent;
	public static String		LocalComponentRepository_WaitingForUserInput;

	/**
	 * TemplateComponentReference_ keys cover refusal and failure when a template is deleted.
	 */
	public static String		TemplateComponentReference_TemplateCanNotBeDeleted_FileNotOnDisk;
	public static String		TemplateComponentReference_TemplateCanNotBeDeleted_ReadOnly;
	public static String		TemplateComponentReference_TemplateFileFailedDelete;

	/**
	 * MultipleNonProcessorComponentReference_ keys cover deleting a merged component and its
	 * variants.
	 */
	public static String		MultipleNonProcessorComponentReference_MergedComponentCanNotBeDeleted_NoVariants;
	public static String		MultipleNonProcessorComponentReference_MergedComponentCanNotBeDeleted_Reasons;
	public static String		MultipleNonProcessorComponentReference_MergedComponentNotDeleted_Above;
	public static String		MultipleNonProcessorComponentReference_MergedComponentNotDeleted_NoVariants;

	/**
	 * PExProjectTemplate_ keys are read under this exact prefix, and the casing of PEx is part of
	 * each key.
	 */
	public static String		PExProjectTemplate_FileNotFoundMsg;
	public static String		PExProjectTemplate_ReadOnlyRepositoryMsg;

	/**
	 * This is the only key with the ProcessorComponentReferenceForTools_ prefix, and it still
	 * needs a matching properties entry or the field keeps the missing-message text.
	 */
	public static String		ProcessorComponentReferenceForTools_CanNotBeRemoved;
}
