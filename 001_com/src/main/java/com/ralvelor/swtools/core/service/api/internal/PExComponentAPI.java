/*
 * Lets script code read a TCompnt through the script API. Each accessor delegates to the wrapped
 * component and wraps what comes back (inspector items, property lists, pin groups, the owning
 * project) in its own API object. Instances are made through APITable via the static factory. The
 * optional script context is passed on to every wrapper created here, and it decides write access
 * and where development errors go. The read-only flag set from outside takes effect only when the
 * context allows property writes.
 */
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

public class PExComponentAPI implements IPExComponentAPI {

	@NonNull
	protected TCompnt fComponent;
	@Nullable
	protected IPExScriptContextSimpleAPI scriptContext;
	private boolean readOnly = false;

	/**
	 * Package-private, so outside code gets instances through getPExComponentAPI. A null component
	 * is caught only by the assertion, and only when assertions are enabled.
	 */
	PExComponentAPI(@Nullable final IPExScriptContextSimpleAPI scriptContext, @NonNull final TCompnt component) {
		assert component != null;
		this.scriptContext = scriptContext;
		this.fComponent = component;
	}

	/**
	 * A null component yields null without touching APITable.
	 */
	public static @Nullable PExComponentAPI getPExComponentAPI(@Nullable final IPExScriptContextSimpleAPI scriptContext, @Nullable final TCompnt component) {
		if (component == null) {
			return null;
		}
		return APITable.getComponentAPI(scriptContext, component);
	}

	@Nullable IPExScriptContextSimpleAPI getScriptContext() {
		return scriptContext;
	}

	@Override
	public IPExInspectorItemAPI findItemBySymbol(final String symbol) {
		final IPExInspectorItemAPI item = PExInspectorItemAPI.getPExInspectorItemAPI(getScriptContext(),
				(@Nullable TInspItem) this.fComponent.findBySymbol(symbol));
		// When no item matches the symbol, null is returned. Otherwise the item gets this
		// component as its parent so it can refer back to it.
		if (item == null) {
			return null;
		}
		((PExInspectorItemAPI) item).setParentComponent(this);
		return item;
	}

	@Override
	public IPExProjectAPI getParentProject() {
		// A component whose peSts is null has no owning project, so this returns null instead of
		// failing.
		final TProject servicePrj = Objects.isNull(this.fComponent.peSts) ? null : this.fComponent.peSts.Project;
		if (servicePrj != null) {
			return APITable.getProjectAPI(getScriptContext(), servicePrj);
		}
		return null;
	}

	@Override
	public IPExListInspectorItemsAPI getAllProperties() {
		final TInspList properties = this.fComponent.PropList;
		final IPExListInspectorItemsAPI propertiesAPI = new PExListInspectorItemsAPI(getScriptContext(), properties);
		((PExListInspectorItemsAPI) propertiesAPI).setParentComponent(this);
		return propertiesAPI;
	}

	@Override
	public @NonNull IPExInspectorGroupItemAPI @Nullable [] getPinSettings() {
		final List<@NonNull IPEInspectorGroupItem> pinSettings = this.fComponent.getPinSettings();
		// An empty pin list gives null, not an empty array, so callers must check for null.
		if (pinSettings.isEmpty())
		{
			return null;
		}

		final List<@NonNull IPExInspectorGroupItemAPI> ret = new ArrayList<>();

		for (final IPEInspectorGroupItem pinSetting : pinSettings) {
			// Only TGrupPrev entries are wrapped and others are skipped. The array can therefore
			// be shorter than the list, or even empty, although null is returned only for an empty
			// source list.
			if (pinSetting instanceof TGrupPrev) {
				ret.add(new PExInspectorGroupItemAPI(this.scriptContext, (TGrupPrev) pinSetting));
			}
		}

		return ret.toArray(new PExInspectorGroupItemAPI[ret.size()]);
	}

	@Override
	public String getName() {
		return this.fComponent.getNodeName();
	}

	@Override
	public String getComponentName() {
		return this.fComponent.getCompType();
	}

	@Override
	public String getID() {
		return this.fComponent.getID();
	}

	void setScriptContext(final IPExScriptContextSimpleAPI context) {
		this.scriptContext = context;
	}

	public void setReadOnly(final boolean setReadOnly) {
		this.readOnly = setReadOnly;
	}

	boolean hasReadOnlyAccess() {
		final IPExScriptContextSimpleAPI context = this.scriptContext;
		if (context == null) {
			return false;
		}

		// No context, or a context that denies property writes, gives false. Only when writes are
		// allowed does the flag decide, so with writes allowed and readOnly true the result is
		// true.
		if (!context.isPropertyWriteAccessAllowed(this, false)) {
			return false;
		} else {
			return this.readOnly;
		}
	}

	/**
	 * Notify post-to-development error
	 *
	 * @param errorMessage Description of post error
	 */
	void reportDevelopmentError(@NonNull final String errorMessage) {
		// get execution context
		final IPExScriptContextSimpleAPI cntxt = getScriptContext();
		// Without a context or script output, the message falls back to the console with an
		// "ERROR: " prefix.
		if (cntxt != null) {
			// get script output
			final IPExScriptOutputAPI output = cntxt.getScriptOutput();
			if (output != null) {
				// request error reporting
				output.reportDevelopmentError(errorMessage);
				return;
			}
		}

		// last chance to log post message
		Utils_Console.logConsole_CDE("ERROR: " + errorMessage);
	}

	@Override
	public String getYamlState() {
		final TProject project = Objects.isNull(this.fComponent.peSts) ? null : this.fComponent.peSts.Project;
		if (project != null) {
			final ISharedConfiguration configuration = project.getClientProject().getSharedConfiguration();
			// When the project's shared preferences turn YAML output off, null is returned.
			// Without a project this check is skipped.
			if (configuration != null && !configuration.getPreferences().isYamlOutputEnabled()) {
				return null;
			}
			assert configuration != null : "shared configuration is null";
		}
		String res = this.fComponent.getYamlState();
		final String lineEnding = project != null ? project.getLineEnding() : KEPreferences.getLineEnding();
		// CRLF is first collapsed to LF so that the next replace does not double the carriage
		// return. With "\r\n" endings, "a\r\nb" becomes "a\nb" and then "a\r\nb", whereas
		// replacing alone would give "a\r\r\nb".
		res = res.replace("\r\n", "\n");
		res = res.replace("\n", lineEnding);
		return res;
	}

	@Override
	public @NonNull JSONObject getComponentOptions() {
		return this.fComponent.getComponentOptions();
	}

	@Override
	public boolean isErrorInProperty() {
		return this.fComponent.isErrorInList();
	}

	public @NonNull String @NonNull [] getDescription() {
		return this.fComponent.getDescription();
	}

}
