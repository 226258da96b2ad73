/*
 * A project component that pairs a header, built from its component reference, with a property
 * list, and keeps a flag saying whether it or any of its properties is in error. Loading lists
 * from XML replaces the property list and fires a change notification. State loading and
 * validation both end by recomputing the error flag from the project's error messages and from
 * property children in error. A bean with a parent takes its enabled state from that parent and
 * ignores attempts to change it. It also builds an HTML tooltip summarising its options, core
 * selection and configuration problems.
 */
package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPEProjectObject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinLabeltem;
import com.ralvelor.swtools.core.errors.ExpertError;
import com.ralvelor.swtools.core.items.IPropertyFilter;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.text.MessageFormat;
import java.util.Collection;

import org.jdom.Element;

/**
 * Class Bean - The Bean contains header (static declaration of module) and
 * properties - inspectable values for BeanWizard
 */
public class Bean extends Comp {

	/** Bean status - True if bean or its child contains error. */
	protected boolean flagBeanStatus = false;
	/**
	 * When set, this bean's enabled state is read from the parent, setComponentEnabled does
	 * nothing, and a forced validate clears the validated flag.
	 */
	private Comp parentBean;

	/** Should not be null. Once set, it should not be changed */
	@Nullable
	IComponentReference componentReference;

	/**
	 * Creates an empty bean
	 */
	public Bean() {
		super();
	}

	/**
	 * Create bean
	 * 
	 * @param superClassHelper
	 * @param componentReference
	 */
	public Bean(@NonNull IPEProjectObject superClassHelper, @NonNull IComponentReference componentReference) {
		super(superClassHelper);
		// The assert only fires with assertions enabled; otherwise a null reference is stored and
		// passed on to the header.
		assert componentReference != null;
		this.componentReference = componentReference;
		
		this.header = new BeanHeader(componentReference);
	}

	@Override
	public void loadLists(Element e) {
		super.loadLists(e);
		Element el;

		// Clearing first means an element without a PropertyList child leaves the bean with no
		// properties rather than the old ones.
		getProperties().clearList();
		if ((el = e.getChild("PropertyList")) != null)
			getProperties().loadList(el);
		// update all
		this.fireBeanChanged(4);
	}

	/**
	 * Restore the states of methods for bean The activity must be called at the
	 * end of load lists
	 */
	@Override
	public void loadListsState(Element e) {
		// The superclass restores state first so that detectErrors sees the restored values.
		super.loadListsState(e);
		// --- Check error state of component and its children
		detectErrors();
	}

	@Override
	public void validate(boolean force) {
		// With force true the block below runs anyway; for a child bean the validated field is
		// also cleared before the superclass validates.
		if (force && validated && this.getParentBean() != null) {
			validated = false;
		}
		if (!validated || force) {
			// Unsupported or deleted components skip the update and validation entirely, so their
			// error flag keeps its last value.
			if (!isUnsupported() && !isComponentDeleted()) {
				// Properties are updated before the superclass validation and error detection run,
				// so both work on current values.
				properties.update();
				super.validate(force);
				detectErrors();
			}
		}
	}

	@Override
	public void loadState(Element e) {
		super.loadState(e);
		// Clearing the validated state makes the next non-forced validate rerun the full update.
		invalidate();
	}

	protected ExpertError[] getErrorMessages() {
		IPEProject projectPE = getProject();
		// Without a project there are no messages, so detectErrors decides from the properties
		// alone.
		if (projectPE == null) {
			return new ExpertError[0];
		}
		return projectPE.getErrorMessages(getID());
	}

	/**
	 * Check if this bean has some invalid children.
	 */
	protected void detectErrors() {
		// Check if component self contains errors
		ExpertError[] errMsgs = getErrorMessages();
		// The first message of type 2 sets the flag and returns at once, skipping the property
		// scan; messages of other types do not set it.
		for (ExpertError err : errMsgs) {
			// type 2 is an error
			if (err.getType() == 2) {
				this.flagBeanStatus = true;
				return;
			}
		}
		// Check if children of component contains some invalid
		Collection<InspItem> invalid = properties.getErrorChildrenInclHidden();
		// The flag is assigned, not only raised, so a bean whose problems are gone goes back to
		// false; hidden items count too.
		this.flagBeanStatus = (invalid.size() > 0);
	}

	/**
	 * Return information about bean status
	 * 
	 * @param detect
	 *            if true, recheck status; if false use last state
	 * @return boolean - true if bean has error
	 */
	@Override
	public boolean hasError(boolean detect) {
		// With detect false the cached flag is only as fresh as the last call to detectErrors,
		// made by validate, loadListsState or hasError(true).
		if (detect) {
			detectErrors();
		}
		return flagBeanStatus;
	}

	/**
	 * 
	 * @param parent
	 */
	public void setParentBean(Comp parent) {
		this.parentBean = parent;
	}

	/**
	 * 
	 * @return Comp
	 */
	public Comp getParentBean() {
		return this.parentBean;
	}

	@Override
	public void setProject(IPEProject prj) {
		super.setProject(prj);
	}

	/**
	 * Enable or disable this bean
	 * 
	 * @param enabled
	 *            the enabled to set
	 */
	@Override
	public void setComponentEnabled(boolean enabled) {
		// Child beans follow their parent, so a direct change is silently ignored.
		if (parentBean != null) {
			return;
		}
		super.setComponentEnabled(enabled);
	}

	/**
	 * Check if this bean is enabled
	 */
	@Override
	public boolean isComponentEnabled() {
		if (parentBean != null) {
			return parentBean.isComponentEnabled();
		}
		return super.isComponentEnabled();
	}

	/**
	 * Returns null for a null symbol
	 */
	@Override
	public InspItem findBySymbol(String symbol) {
		// A null symbol is answered here before the superclass lookup is reached.
		if (symbol == null) {
			return null;
		}

		return super.findBySymbol(symbol);
	}

	@Override
	public String getTooltip() {
		// CPU instances keep the base tooltip; all other beans get the options summary below.
		if (this instanceof CPU) {
			return super.getTooltip();
		}
		final StringBuilder result = new StringBuilder();
		result.append(UtilsText.htmlB(MessageFormat.format(Messages.get().Bean_PinsFunctions, getFunctionName())));
		result.append("<br/>");
		String[] comment = this.getComment();
		// Comment lines are joined with HTML breaks; a null or empty comment adds nothing.
		String commentText = (comment != null) ? String.join("<br/>", comment) : "";
		if (!commentText.isEmpty()) {
			result.append(commentText);
			result.append("<br/>");
		}
		String funcPrefix = this.getOptionsEntryString("prefix");
		result.append("<br/>");
		result.append(UtilsText.htmlB(MessageFormat.format(Messages.get().Bean_DefinePrefix, "#define")));
		// An empty prefix shows the default, the function name upper-cased plus an underscore,
		// marked as default; for example, function "InitPins" gives "INITPINS_".
		if (UtilsText.isEmpty(funcPrefix)) {
			result.append(getFunctionName().toUpperCase() + "_");
			result.append("&nbsp;&nbsp;&nbsp;");
			result.append(UtilsText.htmlI(Messages.get().Bean_DefaultValue));
		} else {
			result.append(funcPrefix);
		}
		String fullInit = this.getOptionsEntryString("fullInit");
		result.append("<br/>");
		result.append(UtilsText.htmlB(Messages.get().Bean_FullInit));
		// An unset option is shown as "false", the same way for the options below.
		result.append(UtilsText.isEmpty(fullInit) ? ((Boolean) false).toString() : fullInit);
		String deInit = this.getOptionsEntryString("createDeInit");
		result.append("<br/>");
		result.append(UtilsText.htmlB(Messages.get().Bean_DeInit));
		result.append(UtilsText.isEmpty(deInit) ? ((Boolean) false).toString() : deInit);
		IPEProject prj = getProject();
		CPU activeCpu = prj != null ? prj.getActiveCpu() : null;
		ProcessorForPinsTool proc = activeCpu instanceof ProcessorForPinsTool ? (ProcessorForPinsTool) activeCpu
				: null;
		// The core line only appears for a ProcessorForPinsTool with more than one core.
		if (proc != null && proc.getCoresList().length > 1) {
			String selectedCore = getOptionsEntryString("coreID");
			result.append("<br/>");
			result.append(UtilsText.htmlB(Messages.get().Bean_Core));
			result.append(UtilsText.safeString(selectedCore));
		}
		// The clock gate line only appears when the active processor supports clock gating.
		if (activeCpu != null && proc != null && proc.isClockGateSupported()) {
			String clockEnable = this.getOptionsEntryString("enableClock");
			result.append("<br/>");
			result.append(UtilsText.htmlB(Messages.get().Bean_ClockGateEnabled));
			result.append(UtilsText.isEmpty(clockEnable) ? Boolean.FALSE.toString() : clockEnable);
		}
		String callFromInitBoot = this.getOptionsEntryString("callFromInitBoot");
		result.append("<br/>");
		result.append(UtilsText.htmlB(MessageFormat.format(Messages.get().Bean_CallFunctionFromInitBoot,
				"BOARD_InitBootPins")));
		result.append(UtilsText.isEmpty(callFromInitBoot) ? Boolean.FALSE.toString() : callFromInitBoot);

		byte compStatus = getStatus();
		ProcessorCore prjSelectedCore = SWToolsPlatform.getSharedConfigurationSingleton().getCommonConfig()
				.getSelectedCore();
		
		// A core mismatch shows its warning in place of the status block, so errors and warnings
		// are not listed for beans of another core.
		if (prjSelectedCore != null && !this.getSelectedCoreID().equals(prjSelectedCore.getID())) {
			result.append("<br/>").append("<br/>");
			result.append(PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(Messages.get().Bean_WARNINGS + ":"), "orange"));
			result.append("<br/>");
			result.append(MessageFormat.format(Messages.get().Bean_SourcesNotGeneratedDifferentSelectedCore,
					getSelectedCoreID(), prjSelectedCore.getName()));
		} else if (compStatus != 0) {
			// Status 1 is shown as errors; any other non-zero status is shown as warnings.
			final boolean isError = compStatus == 1;
			final String prefix = ((isError) ? Messages.get().Bean_ERRORS : Messages.get().Bean_WARNINGS) + ":";
            result.append("<br/>").append("<br/>");
			result.append(PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(prefix), isError ? "red" : "orange"));
			result.append("<br/>");
			result.append((isError) ? Messages.get().Bean_ErrorsInConfiguration
					: Messages.get().Bean_WarningsInConfiguration);
			
			// The pin identifier hint is added only while label identifiers are hidden in the
			// preferences, which is when such problems would not be visible.
			if (!KEPreferences.isLabelIdentifierVisible()){
				String identifierHint = getPinIdentifierHint();
				if (identifierHint != null) {
					result.append("<br/>").append("<br/>");
					result.append(identifierHint);
				}
			}
		}
		

		return result.toString();
	}

	private @Nullable String getPinIdentifierHint() {
		StringBuilder identifierError = new StringBuilder();
		
		// The filter keeps only pin label items whose extended status is 1 or 2.
		Collection<InspItem> identifierItemsWithErrors = this.getProperties().getChildrenFlat(new IPropertyFilter() {
			@Override
			public boolean accept(InspItem item) {
				if (item instanceof IPEInspectorPinLabeltem) {
					byte status = item.getExtendedStatus();
					// 1 = error, 2 = warning
					if (status == 1
						|| status == 2) {
						return true;
					}
				}
				return false;
			}
			
		}, false);

		
		if (!identifierItemsWithErrors.isEmpty()) {
			// The heading says errors if any item has status 1, otherwise warnings; for example,
			// statuses 2 and 1 give errors.
			boolean hasError = identifierItemsWithErrors.stream().anyMatch(i->(i.getExtendedStatus() == 1));
			identifierError.append(MessageFormat.format(Messages.get().Bean_OnPinIdentifier, PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(hasError ? 
					Messages.get().Bean_ERRORS : Messages.get().Bean_WARNINGS), hasError ? "red" : "orange")));
			identifierError.append(" ");
			identifierError.append(MessageFormat.format(Messages.get().Bean_EnableIdentifierInProperties,
					UtilsText.htmlB(com.ralvelor.swtools.utils.Messages.get().KEPreferenceHelper_ShowLabelIdentifier),
					UtilsText.htmlB(com.ralvelor.swtools.utils.Messages.get().KEPreferenceDialog_Preferences)));
		}
		
		// Null when no pin label item has a problem, so getTooltip adds nothing.
		return identifierError.length() > 0 ? identifierError.toString() : null;
	}

	/**
	 * Returns label of component.
	 * 
	 * @return String component label
	 */
	@Override
	public @NonNull String getLabel() {
		// For example, name "GPIO1" and UI type "GPIO" give "GPIO1:GPIO".
		return getName() + ':' + getTypeForUI();
	}

	/**
	 * @return IComponentReference for the bean type. Never returns
	 *         <code>null</code>.
	 */
	public @NonNull IComponentReference getComponentReference() {
		// The no-argument constructor leaves the reference null, so with assertions disabled this
		// can return null until setComponentReference is called.
		assert componentReference != null;
		return componentReference;
	}

	/**
	 * Package-access setter of the component reference
	 * 
	 * @param componentReference
	 */
	/* package */void setComponentReference(@NonNull IComponentReference componentReference) {
		// No null check or guard against reassignment is made here.
		this.componentReference = componentReference;
	}
}
