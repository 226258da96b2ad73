/*
 * A placeholder IMcu that answers each lookup with an empty map or list, null or false, so callers
 * can keep working when no real MCU data is loaded. The constructor turns the given reason into a
 * one-line JavaScript call to scriptApi.logError, compiles it, and serves it as the code
 * generating script. It then builds an EmptyConfig that points back at this MCU as the default
 * config. The descriptor, settings, graph, no-clock element and peripheral file are made once per
 * instance and returned on each call, while several getters build a fresh object per call.
 */
package com.ralvelor.swtools.clocks.data.model;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.DiagramData;
import com.ralvelor.swtools.clocks.data.IClockComponent;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.IMcuDescriptor;
import com.ralvelor.swtools.clocks.data.McuDescriptor;
import com.ralvelor.swtools.clocks.data.elements.BitFieldAssign;
import com.ralvelor.swtools.clocks.data.elements.ClockInitModule;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.elements.NoClock;
import com.ralvelor.swtools.clocks.data.elements.Pin;
import com.ralvelor.swtools.clocks.data.settings.AGlobalSetting;
import com.ralvelor.swtools.clocks.model.ModelDataComI;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.graphs.DirectedGraph;
import com.ralvelor.swtools.common.utils.graphs.IDirectedGraph;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentFile;
import com.ralvelor.swtools.resourcetables.model.mcu.EmptyCommonMcu;
import com.ralvelor.swtools.utils.registers.EmptyRegistersDB;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.script.CompiledScript;

/**
 *	Implements IMcu by returning empty result everywhere.
 */
public class EmptyMcu extends EmptyCommonMcu implements IMcu {

	/**
	 * Built from empty strings and a null last argument; getMcuDescriptor returns this same
	 * instance on every call.
	 */
	@NonNull
	private final IMcuDescriptor descriptor = new McuDescriptor("", "", "", "", "", "", null);
	
	@NonNull
	private final SettingsDB settings = new SettingsDB();
	
	/**
	 * One static instance shared by every EmptyMcu; getBitFieldsCache also wraps it.
	 */
	@NonNull
	private static final IRegistersDatabaseAPI registers = EmptyRegistersDB.INSTANCE;
	
	/**
	 * Assigned last in the constructor, after the script, with EmptyConfig(this, reason), so the
	 * config refers back to this MCU.
	 */
	@NonNull
	private final IClocksConfig defaultConfig;
	
	@NonNull
	private final IClockElement noClockElement = new NoClock();
	
	@NonNull
	private final IDirectedGraph dependencyGraph = new DirectedGraph();
	
	@NonNull
	private final CompiledScript script;
	
	@NonNull
	private final PeripheralComponentFile peripheralComponentFile = new PeripheralComponentFile();

	/**
	 * @param reason - the reason reported as error by the code generating script.
	 */
	public EmptyMcu(@NonNull final String reason) {
		// The reason is escaped before it is put into the literal, because a raw quote or line
		// break would end the string and make compilation fail. For example, the reason a "b"
		// becomes scriptApi.logError("a \"b\"").
		CompiledScript scriptLoc = JavaScriptHelper.compile("scriptApi.logError(\"" + escapeScriptString(reason) + "\")");
		// A null result means the script could not be compiled; since the script field is
		// required, construction is aborted rather than leaving it unset.
		if (scriptLoc == null) {
			throw new IllegalStateException("JavaScript used for code generation can not be compiled");
		}
		else {
			script = scriptLoc;
		}
		
		defaultConfig = new EmptyConfig(this, reason);
	}

	/** Escapes the text so that it can be placed inside a double-quoted JavaScript string literal */
	private static @NonNull String escapeScriptString(@Nullable String text) {
		// Backslashes are replaced first, since doing it later would double the backslashes added
		// for quotes. For example, C:\x "y" becomes C:\\x \"y\". A null text becomes the four
		// letters null through String.valueOf.
		return String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}

	@Override
	public @NonNull IMcuDescriptor getMcuDescriptor() {
		return descriptor;
	}

	@Override
	public @NonNull Map<@NonNull String, IClockComponent> getClockComponents() {
		// Collections.emptyMap is immutable, so a caller that tries to put into it gets
		// UnsupportedOperationException; the other emptyMap and emptyList results here behave the
		// same.
		return Collections.emptyMap();
	}

	@Override
	public @NonNull Map<@NonNull String, @NonNull IClockElement> getAllElements() {
		return Collections.emptyMap();
	}

	@Override
	public @Nullable IClockElement getClockElement(@NonNull String id) {
		return null;
	}

	@Override
	public @Nullable IClockComponent getClockComponent(@NonNull String id) {
		return null;
	}

	@Override
	public @NonNull SettingsDB getSettings() {
		return settings;
	}

	@Override
	public @NonNull IRegistersDatabaseAPI getRegisters() {
		return registers;
	}

	@Override
	public @NonNull IClocksConfig getDefaultConfig() {
		return defaultConfig;
	}

	@Override
	public @NonNull Map<@NonNull String, String> getOutputMapping() {
		return Collections.emptyMap();
	}

	@Override
	public @Nullable String getPredecessorID(@NonNull String signal) {
		return null;
	}

	@Override
	public @NonNull CompiledScript getCodeGeneratingScript() {
		return script;
	}
	
	@Override
	public @NonNull String getVersion() {
		// Fixed version string.
		return "0";
	}

	@Override
	public @NonNull Collection<@NonNull String> getNotAvailableElements() {
		// A new ArrayList on each call, unlike the immutable empty collections elsewhere, so a
		// caller may add to it without affecting later calls.
		return new ArrayList<>();
	}

	@Override
	public boolean isElementNotAvailable(@NonNull String elementID) {
		return false;
	}

	@Override
	public @Nullable IClockElement getClockElementFromSplitter(@NonNull String splitterId) {
		return null;
	}
	
	@Override
	public @NonNull Collection<@NonNull IConfigElement> getGlobalConfigElements() {
		return Collections.emptyList();
	}
	
	@Override
	public @NonNull Collection<@NonNull IConfigElement> getAllGlobalConfigElements() {
		return Collections.emptyList();
	}

	@Override
	public @NonNull Collection<@NonNull ModelDataComI> getAllModelElements() {
		return Collections.emptyList();
	}

	@Override
	public @NonNull IClockElement getNoClockElement() {
		return noClockElement;
	}

	@Override
	public @NonNull IDirectedGraph getSettingDependencies() {
		// Returns the same graph instance on every call.
		return dependencyGraph;
	}

	@Override
	public @Nullable Set<@NonNull String> getControlSettings(@NonNull String setting) {
		return null;
	}

	@Override
	public @NonNull PeripheralComponentFile getPeripheralComponentFile() {
		return peripheralComponentFile;
	}

	@Override
	public @NonNull DiagramData getDiagramDataCopy() {
		// A new DiagramData on each call, which matches the copy semantics of the method name.
		return new DiagramData();
	}

	@Override
	public @NonNull Map<@NonNull String, @NonNull Pin> getAllPins() {
		return Collections.emptyMap();
	}

	@Override
	public @Nullable AGlobalSetting getPowerModeSetting() {
		return null;
	}

	@Override
	public @NonNull BitFieldsCache getBitFieldsCache() {
		// Builds a new cache over the shared empty registers database on each call.
		return new BitFieldsCache(registers);
	}
	
	@Override
	public @Nullable ClockInitModule getInitModuleOf(IClockElement element) {
		return null;
	}

	@Override
	public @NonNull Map<@NonNull String, @NonNull ClockInitModule> getInitModules() {
		return Collections.emptyMap();
	}

	@Override
	public @NonNull CollectionMap<@NonNull ClockInitModule, @NonNull IElement> getInitModulesRefs() {
		// A new, empty CollectionMap on each call, backed by a HashMap with ArrayList values.
		return new CollectionMap<>(HashMap.class, ArrayList.class);
	}

	@Override
	public boolean isModularInitSupported() {
		return false;
	}

    @Override
    public @NonNull Map<@NonNull String, @NonNull BitFieldAssign> getGlobalBitFieldAssigns() {
        return Collections.emptyMap();
    }

	@Override
	public Map<String, Boolean> getPeripheralClockTableColumnsMap() {
		// A new, mutable, empty HashMap on each call.
		return new HashMap<>();
	}
}
