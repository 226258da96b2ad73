package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.inspector.TGrupPrev;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.scriptapi.IPExComponentAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorGroupItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExListInspectorItemsAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExProjectAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptOutputAPI;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * This class represents each PEx component. Each PE component is containedby this class.
 *
 *
 */
public class PExComponentAPI implements IPExComponentAPI {

	/**
	 * the component
	 */
	@NonNull
	protected TCompnt fComponent;

	/**
	 * Null when built without a script context. In that case hasReadOnlyAccess returns false and
	 * development errors go to the console.
	 */
	@Nullable
	protected IPExScriptContextSimpleAPI scriptContext;

	private boolean readOnly = false;

	/**
	 * One shared array is returned to every caller whose component has an empty description.
	 * Writing into it changes it for all of them.
	 */
	@NonNull
	private static String[] emptyDescription = new String[] { "" }; //$NON-NLS-N$

	/**
	 * @param component
	 */
	PExComponentAPI(@Nullable IPExScriptContextSimpleAPI scriptContext, @NonNull TCompnt component) {
		// Checked only when assertions are enabled.
		assert (component != null);
		this.scriptContext = scriptContext;
		this.fComponent = component;
	}

	/**
	 * Provides {@link PExComponentAPI} for a given component
	 * 
	 * @param scriptContext
	 * @param component
	 * @return never null for given non null parameters
	 */
	public static @Nullable PExComponentAPI getPExComponentAPI(@Nullable IPExScriptContextSimpleAPI scriptContext,
			@Nullable TCompnt component) {
		// A null component yields null. Otherwise the instance comes from APITable rather than
		// being constructed here.
		if (component == null) {
			return null;
		} 
		return APITable.getComponentAPI(scriptContext, component);
	}

	@Nullable
	IPExScriptContextSimpleAPI getScriptContext() {
		return scriptContext;
	}

	/**
	 * find the inspector item of this component by its symbol
	 * 
	 * @param symbol,
	 *            symbol of the item
	 * @return IPExInspectorItemAPI or null if not found
	 */
	@Override
	public IPExInspectorItemAPI findItemBySymbol(String symbol) {
		// The cast throws ClassCastException if findBySymbol returns something other than a
		// TInspItem.
		IPExInspectorItemAPI item = PExInspectorItemAPI.getPExInspectorItemAPI(
				this.getScriptContext(), (@Nullable TInspItem) fComponent.findBySymbol(symbol));
		// Null when no item has the symbol. A found item is linked back to this component before
		// it is returned.
		if (item == null) {
			return null;
		}
		((PExInspectorItemAPI)item).setParentComponent(this);

		return item;
	}

	@Override
	public IPExProjectAPI getParentProject() {
		// Null when the component belongs to no project.
		TProject servicePrj = Objects.isNull(fComponent.peSts) ? null : fComponent.peSts.Project;
		if (servicePrj != null) {
			return APITable.getProjectAPI(getScriptContext(), servicePrj);
		}

		return null;
	}

	/**
	 * get this component property list interface
	 * 
	 * @return IPExListInspectorItemsAPI, never null
	 */
	@Override
	public IPExListInspectorItemsAPI getAllProperties() {
		TInspList properties = fComponent.PropList;
		// A new list wrapper, linked to this component, is created on every call.
		IPExListInspectorItemsAPI propertiesAPI = new PExListInspectorItemsAPI(this.getScriptContext(), properties);
		((PExListInspectorItemsAPI)propertiesAPI).setParentComponent(this);
		return propertiesAPI;
	}

	/**
	 * get the parent inspector entries of pin group
	 * 
	 * @return array of group items, or null if there are no pin settings
	 */
	@Override
	public @NonNull IPExInspectorGroupItemAPI @Nullable[] getPinSettings() {
		List<@NonNull IPEInspectorGroupItem> pinSettings = fComponent.getPinSettings();
		// An empty list gives null rather than an empty array.
		if (pinSettings.isEmpty()) {
			return null;
		}
		List<@NonNull IPExInspectorGroupItemAPI> ret = new ArrayList<>();
		for (IPEInspectorGroupItem pinSetting : pinSettings) {
			// Entries that are not TGrupPrev are dropped, so the result can be an empty array when
			// none qualify.
			if (pinSetting instanceof TGrupPrev) {
				ret.add(new PExInspectorGroupItemAPI(scriptContext,(TGrupPrev) pinSetting));
			}
		}

		return ret.toArray(new PExInspectorGroupItemAPI[ret.size()]);
	}

	/**
	 * get this component name
	 * 
	 * @return String component node name
	 */
	@Override
	public String getName() {
		return fComponent.getNodeName();
	}

	/**
	 * get component type name
	 * 
	 * @return String component display name
	 */
	@Override
	public String getComponentName() {
		return fComponent.getCompType();
	}

	/**
	 * gets ID of a component
	 *
	 */
	@Override
	public String getID() {
		return fComponent.getID();
	}

	/**
	 * Sets the {@link IPExScriptContextSimpleAPI script context} for this component.
	 */

	void setScriptContext(IPExScriptContextSimpleAPI context) {
		this.scriptContext = context;
		// no updates as yet for properties, pins etc.
	}

	/**
	 * Default Read/Write property state is false= RW
	 * 
	 * @param setReadOnly marks properties as read only
	 */
	public void setReadOnly(boolean setReadOnly) {
		// Setting this alone has no effect on writes. hasReadOnlyAccess reports it only when a
		// context allowing property writes is set.
		this.readOnly = setReadOnly;
	}

	/**
	 * Returns the <i>internal state</i> if properties can be written.
	 * 
	 * @return the read only flag when a script context allowing property write access is set, false otherwise
	 */
	boolean hasReadOnlyAccess() {
		// The field is read once into a local so the null check and the use see the same context.
		IPExScriptContextSimpleAPI context = scriptContext;
		if (context == null) {
			return false;
		}
		if (!context.isPropertyWriteAccessAllowed(this, false)) {
			return false;
		}

		return readOnly;
	}

	/**
	 * Reports an incorrect use of the API to the {@link IPExScriptOutputAPI}
	 * 
	 * @param errorMessage
	 */
	void reportDevelopmentError(@NonNull String errorMessage) {
		// Falls back to the console when there is no script context or that context has no output.
		IPExScriptContextSimpleAPI cntxt = getScriptContext();
		if (cntxt != null) {
			IPExScriptOutputAPI output = cntxt.getScriptOutput();
			if (output != null) {
				output.reportDevelopmentError(errorMessage);
				return;
			}
		}
		Utils_Console.logConsole_CDE("ERROR: " + errorMessage); //$NON-NLS-1$

	}

	@Override
	public String getYamlState() {
		// Null for a de-initialized component, and below for a project with YAML output disabled.
		if(fComponent.isDeInitComponent())
			return null;
		// peSts may be null, in which case the line ending comes from the preferences.
		TProject project = Objects.isNull(fComponent.peSts) ? null : fComponent.peSts.Project;
		if (project != null) {
			ISharedConfiguration configuration = project.getClientProject().getSharedConfiguration();
			if (configuration!=null && !configuration.getPreferences().isYamlOutputEnabled()) {
				return null;
			}
			// Only enforced when assertions are enabled. Without them, a null configuration
			// continues on to produce YAML.
			assert configuration != null: "shared configuration is null";		
		}
		String res = fComponent.getYamlState();
		String lineEnding = project != null ? project.getLineEnding() : KEPreferences.getLineEnding();
		// replace all kinds of line separators in the string with current ones
		res = res.replace("\r\n", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
		// Order matters: CRLF is first folded to LF, then LF is expanded to the target ending. For
		// "a\r\nb" with ending "\r\n", this gives "a\nb" and then "a\r\nb". Skipping the first
		// step would give "a\r\r\nb". A lone "\r" is left unchanged.
		res = res.replace("\n", lineEnding);
		return res;
	}

	@Override
	public @NonNull JSONObject getComponentOptions() {
		return fComponent.getComponentOptions(false);
	}

	@Override
	public boolean isErrorInProperty() {
		return fComponent.isErrorInList();
	}

	/**
	 * @return  Returns metadata definition used for automatic report generation in PEx
	 */
	@Override
	public @NonNull String[] getDescription() {
		@NonNull
		String[] desc = fComponent.getDescription();
		// A zero-length description is replaced by a one-element array holding an empty string, so
		// callers never get an empty array.
		if (desc.length == 0) {
			return emptyDescription;
		}
		return desc;
	}

}
