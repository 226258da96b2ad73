/*
 * Maps a configuration document to and from XML through Simple XML annotations. It keeps the
 * persisted parts (common configuration, preferences, tools, uuid, version) next to a runtime part
 * that is not written: listeners, dirty flag, undo context, keyed transient data, disk location
 * and toolchain project provider. When reading, Simple XML fills the annotated fields, calls
 * setVersionStr, then commit, which moves the name into the common configuration, fills a missing
 * UUID and migrates old versions. Before writing, prepare copies the name back and stamps the
 * current format version. Mutators notify listeners through the fire methods, each of which takes
 * a sorted snapshot of the listeners and runs every callback through SafeRunner.
 */
package com.ralvelor.swtools.provider.configuration.impl;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.logging.PerformanceLogger;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuSelectionFactory;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListenerOrder;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContextHelper;
import com.ralvelor.swtools.provider.configuration.helper.CommonConfigImpl;
import com.ralvelor.swtools.provider.configuration.storage.StorageConfigurationPreferences;
import com.ralvelor.swtools.provider.configuration.storage.StorageTools;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import java.util.logging.Logger;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.UndoContext;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.ui.services.IDisposable;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

/**
 * Simple XML mapping of the MCUXpresso configuration file.
 * 
 */
@Root(name = "configuration", strict = false)
@NamespaceList({
		// The entry without a prefix is the default namespace of the document; the xsi entry is
		// what the schemaLocation attribute is written under.
		@Namespace(reference = "http://mcuxpresso.ralvelor.com/XSD/mex_configuration_18"),
		@Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "xsi") })
public class SharedConfiguration implements ISharedConfiguration, IDisposable {

	// Holds a namespace URI and an XSD location separated by a space, as xsi:schemaLocation
	// expects; both format arguments are the same version, so the namespace and the file name stay
	// in step.
	@NonNull
	private static final String SCHEMA_LOCATION = String.format("http://mcuxpresso.ralvelor.com/XSD/mex_configuration_%s http://mcuxpresso.ralvelor.com/XSD/mex_configuration_%s.xsd", 
																"18", 
																"18");

	private static final long serialVersionUID = 1L;
	/**
	 * A centralized logger used to perform performance logging. 
	 */
	@NonNull
	private static final Logger PERFORMANCE_LOGGER = PerformanceLogger.getSharedPerformanceLogger();
	/**
	 * Version of the file format.
	 */
	@NonNull
	private BigDecimal version = CONFIG_VERSION_DEC;
	/**
	 * The user chosen name for the configuration.
	 */
	@NonNull
	@Attribute
	protected String name;
	/**
	 * The XML schema location.
	 */
	@Attribute(name = "schemaLocation", required = false)
	@Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "xsi")
	private String mSchemaLocation;
	/**
	 * The common configuration (across all providers).
	 */
	@Element(name = "common")
	@NonNull
	CommonConfigImpl commonConfig;
	/**
	 * The preferences (persistent part).
	 * Stored in the file format.
	 */
	@Element(name = "preferences", required = false)
	@NonNull
	StorageConfigurationPreferences preferences;
	/**
	 * The tools.
	 */
	@Element(name = "tools")
	@NonNull
	private StorageTools tools;
	/**
	 * Runtime state that is not persisted: listeners, undo context and transient data.
	 */
	@NonNull
	final transient RuntimeConfiguration runtimeConfig;
	/**
	 * Registered configuration UUID.
	 */
	@Attribute(name = "uuid", required = false)
	@NonNull
	private String uuid;
	/**
	 * Basic constructor.
	 */
	public SharedConfiguration() {
		super();
		// The empty name is only a staging value: commit pushes the name read from XML into
		// commonConfig, and prepare copies it back before writing.
		name = "";
		commonConfig = new CommonConfigImpl();
		preferences = new StorageConfigurationPreferences();
		tools = new StorageTools();
		runtimeConfig = new RuntimeConfiguration();
		// Gives every new instance its own identity; a uuid attribute read from XML replaces this
		// value.
		uuid = UUID.randomUUID().toString();

		// New documents carry the current schema location; a value read from a file overwrites it.
		mSchemaLocation = SCHEMA_LOCATION;
	}

	// Uses only commonConfig and tools, matching equals; name, uuid, version, preferences and all
	// runtime state do not affect the hash.
	@Override
	public int hashCode() {
		int result = 1;

		result = 31 * result + Objects.hashCode(this.commonConfig);
		result = 31 * result + Objects.hashCode(this.tools);

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison means an instance of a subclass never equals a plain
		// SharedConfiguration, even with identical common config and tools.
		if (getClass() != obj.getClass()) {
			return false;
		}
		SharedConfiguration other = (SharedConfiguration) obj;
		if (!Objects.equals(this.commonConfig, other.commonConfig)) {
			return false;
		}
		if (!Objects.equals(this.tools, other.tools)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Like equals, prints only the common configuration and the tools.
		return new StringBuilder("SharedConfiguration [")
				.append("common=").append(this.commonConfig).append(", ")
				.append("tools=").append(this.tools)
				.append("]").toString();
	}

    public void copyFrom(@NonNull ISharedConfiguration aConfig, @NonNull ConfigChangeReason reason) {
		// Only this class is accepted, because the runtime data map and getTools are read from the
		// source directly; other implementations throw IllegalArgumentException.
		if (!(aConfig instanceof SharedConfiguration))
			throw new IllegalArgumentException();

		try {
			// The flag stays raised while every part is replaced and the reload event runs, and
			// the finally block lowers it even if a getter or cast throws.
			setModificationInProgress(true);
			// copy information common to all configurations
			this.uuid = aConfig.getUUID();
			this.version = aConfig.getVersionDecimal();
			// For a plain SharedConfiguration source these getters return its fields, so after the
			// copy both instances share the same common config, tools and preferences objects
			// rather than copies.
			setCommonConfig((CommonConfigImpl) aConfig.getCommonConfig());
			setTools(((SharedConfiguration) aConfig).getTools());
			setPreferences(aConfig.getPreferences());
			// Both paths are stored in configurationData, so for another source the clear and
			// putAll below replace them again with the source's whole map.
			setOpencmsisGeneratorGpdscFilePath(aConfig.getOpencmsisGeneratorGpdscFilePath());
			setOpencmsisGeneratorCgenFilePath(aConfig.getOpencmsisGeneratorCgenFilePath());
			// copy runtime configuration data except if we copy the current configuration to itself
			if (aConfig != this) {
				// Skipping this for a self-copy matters: clearing our own map first would empty
				// the source before putAll reads it, losing all entries.
				this.runtimeConfig.configurationData.clear();
				this.runtimeConfig.configurationData.putAll(((SharedConfiguration) aConfig).runtimeConfig.configurationData);
			}
			// send event
			fireReloadEvent(reason);
		} finally {
			setModificationInProgress(false);
		}
	}

	/**
	 * Returns the tools.
	 * 
	 * @return a non-null value.
	 */
	public StorageTools getTools() {
		return tools;
	}

	/**
	 * Sets the tools.
	 * 
	 * @param aTools a non-null value.
	 */
	void setTools(@NonNull StorageTools aTools) {
		// Fires no event; callers such as copyFrom and clearTools fire the reload themselves.
		this.tools = aTools;
	}
	
	@Override
	public void addListener(ISharedConfigurationListener listener) {
		// All listener list access locks on the list itself. ArrayList keeps duplicates, so a
		// listener added twice is notified twice, and one remove call drops only one occurrence.
		synchronized (runtimeConfig.listeners) {
			runtimeConfig.listeners.add(listener);
		}
	}

	@Override
	public void removeListener(ISharedConfigurationListener listener) {
		synchronized (runtimeConfig.listeners) {
			runtimeConfig.listeners.remove(listener);
		}
	}
	
	/**
	 * 
	 * @return an array of all registered event listeners (not null) in the correct order.
	 * Listeners without a given order are sorted behind.
	 * 
	 */
	@NonNull
	ISharedConfigurationListener[] getListenersCopy() {
		ISharedConfigurationListener[] listenersCopy = null;
		synchronized (runtimeConfig.listeners) {
			// Snapshot taken under the lock so a listener can add or remove listeners during
			// notification without disturbing the loop; sorting happens afterwards on the copy,
			// outside the lock.
			listenersCopy = runtimeConfig.listeners.toArray(new ISharedConfigurationListener[0]);
		}
		
		final Function<ISharedConfigurationListener, Integer> order = (listener) -> {
			final Integer result;
			if (listener instanceof ISharedConfigurationListenerOrder) {
				final ISharedConfigurationListenerOrder orderedListener = (ISharedConfigurationListenerOrder) listener;
				result = orderedListener.getListenerOrder();
			}
			else {
				// Listeners without an order get this fixed value, so they sort after every
				// listener with a smaller order.
				result = 1073741823;
			}
			return result;
		};
		
		// Arrays.sort on objects is stable, so listeners with equal order keep their registration
		// order. Example: orders 5, none, -2 come out as -2, 5, none.
		Arrays.sort(listenersCopy,
				(first, second) -> {
					return order.apply(first) - order.apply(second);
				});
		return listenersCopy;
	}
	
	protected void fireReloadEvent(@NonNull ConfigChangeReason reason) {
		// Each fire of a reload is bracketed by entry and exit records, and each listener call is
		// logged under its own class name, so slow listeners show up separately.
		logEntering4Performance("fireReloadEvent");
		
		for (final ISharedConfigurationListener listener : getListenersCopy()) {
			logEntering4Performance(listener.getClass().getName() + ".configurationReloaded()");
			safeRun(() -> {
				listener.configurationReloaded(SharedConfiguration.this, reason);
			});
			logExiting4Performance(listener.getClass().getName() + ".configurationReloaded()");
		}
		
		logExiting4Performance("fireReloadEvent");
	}
	
	/**
	 * Fire Common Config Changed event. This event is fired when values in the common configuration changed,
	 * as a consequence of setMcuIdentification, switchPackage or setConfigurationName etc.
	 */
	public void fireCommonConfigChanged() {
		logEntering4Performance("fireCommonConfigChanged");
		
		for (final ISharedConfigurationListener listener : getListenersCopy()) {
			logEntering4Performance(listener.getClass().getName() + ".commonConfigurationChanged()");
			safeRun(() -> {
				listener.commonConfigurationChanged(this);
			});
			logExiting4Performance(listener.getClass().getName() + ".commonConfigurationChanged()");
		}
		
		logExiting4Performance("fireCommonConfigChanged");
	}

	protected void fireDirtyChanged() {
		// Unlike the reload and common-config events, dirty and change notifications are not
		// performance logged.
		for (final ISharedConfigurationListener listener : getListenersCopy()) {
			safeRun(() -> {
				listener.dirtyChanged(this);
			});
		}
	}
	
	protected void fireConfigurationChangedEvent(@NonNull IConfigChangeContext changeContext) {
		for (final ISharedConfigurationListener listener : getListenersCopy()) {
			safeRun(() -> {
				listener.configurationChanged(this, changeContext);
			});
		}
	}

	/**
	 * Runs the given runnable through {@link SafeRunner}, so that a failing
	 * {@link ISharedConfigurationListener} does not break the caller.
	 * 
	 * @param runnable the code to run
	 */
	protected void safeRun(@NonNull Runnable runnable) {
		// An exception thrown by the runnable is handled by SafeRunner instead of propagating, so
		// the fire loops still reach the remaining listeners.
		SafeRunner.run(new SafeRunnable() {
			@Override
			public void run() throws Exception {
				runnable.run();
			}
		});
	}
	
	@Override
	public boolean isDirty() {
		return runtimeConfig.fDirty;
	}
	
	@Override
	public void setDirty(@NonNull String toolId, @NonNull Object source, @Nullable String actionName) {
		// Wraps the arguments in a context of type UNKNOWN; the action name may be null.
		setDirty(new DefaultConfigChangeContext(IConfigChangeContext.ConfigChangeType.UNKNOWN, toolId, source, actionName));
	}
	
	@Override
	public void setDirty(@NonNull IConfigChangeContext changeContext) {
		// dirtyChanged fires only on a clean-to-dirty transition, while configurationChanged fires
		// on every call, even when already dirty, and always after dirtyChanged.
		final boolean prevState = runtimeConfig.fDirty;
		runtimeConfig.fDirty = true;
		if (prevState != runtimeConfig.fDirty) {
			fireDirtyChanged();
		}
		fireConfigurationChangedEvent(changeContext);
	}
	
	@Override
	public void clearDirty() {
		// Fires dirtyChanged only on a dirty-to-clean transition and sends no configurationChanged
		// event.
		final boolean prevState = runtimeConfig.fDirty;
		runtimeConfig.fDirty = false;
		if (prevState != runtimeConfig.fDirty) {
			fireDirtyChanged();
		}
	}
	
	@Override
	public void setCreatedFromUserTemplate(boolean value) {
		runtimeConfig.createdFromUserTemplate = value;
	}
	
	@Override
	public boolean isCreatedFromUserTemplate() {
		return runtimeConfig.createdFromUserTemplate;
	}

	@Override
	public @Nullable String getLocationOnDisk() {
		final String result;
		// Returns the platform-specific path string, or null when no location has been set.
		if (runtimeConfig.locationOnDisk == null) {
			result = null;
		}
		else {
			result = runtimeConfig.locationOnDisk.toOSString();
		}
		return result;
	}

	@Override
	public void setLocationPath(@Nullable IPath file) {
		runtimeConfig.locationOnDisk = file;
	}

	@Override
	public @Nullable IPath getLocationPath() {
		return runtimeConfig.locationOnDisk;
	}
	
	@Override
	public void setOpencmsisGeneratorGpdscFilePath(@Nullable String generatedFilePath) {
		// Kept in the transient data map and never written to XML; a null path removes the key
		// through setData.
		setData("-OpencmsisGeneratorGpdsc", generatedFilePath);
	}

	@Override
	public @Nullable String getOpencmsisGeneratorGpdscFilePath() {
		// Throws ClassCastException if a non-String was stored under this key through setData.
		return (String) getData("-OpencmsisGeneratorGpdsc");
	}
	
	@Override
	public void setOpencmsisGeneratorCgenFilePath(@Nullable String generatedFilePath) {
		setData("-OpencmsisGeneratorCgen", generatedFilePath);
	}

	@Override
	public @Nullable String getOpencmsisGeneratorCgenFilePath() {
		return (String) getData("-OpencmsisGeneratorCgen");
	}
	
	void setCommonConfig(@NonNull CommonConfigImpl commonConfig) {
		// Replaces the reference without firing any event.
		this.commonConfig = commonConfig;
	}

	@Override
	public @NonNull ICommonConfig getCommonConfig() {
		return commonConfig;
	}
	
	@Override
	public @NonNull StorageConfigurationPreferences getPreferences() { 
		return preferences; 
	}

	@Override
	public void setPreferences(@NonNull StorageConfigurationPreferences preferences) { 
		this.preferences = preferences; 
	}

	@Commit
	public void commit() {
		// Runs after Simple XML has read the document, so the name attribute just read becomes the
		// configuration name.
		commonConfig.setName(name);
		// In case of old file format, we don't have UUID.
		if (uuid == null) {
			uuid = UtilsText.safeToString(UUID.randomUUID());
		}
		// migrate from older configuration files 
		if (version.compareTo(new BigDecimal("1.4")) < 0) {
			preferences.setGenerateExtendedInformation(true);
		}
	}
	
	@Persist
	public void prepare() {
		// Runs before writing; because version is reset here, getVersion reports the current
		// format after a save, not the version the file was loaded with.
		name = commonConfig.getName();
		// Always save with the current file format version.
		version = CONFIG_VERSION_DEC;
	}
	
	@Complete
	public void release() {
		/** no code. stub **/
	}
	
	@Override
	public void setConfigurationName(String configurationName) {
		// Notifies listeners of the common config change but does not mark the configuration
		// dirty.
		commonConfig.setName(configurationName);
		fireCommonConfigChanged();
	}

	@Override
	public @NonNull String getUUID() {
		return uuid;
	}

	/**
	 * @param uuid The uuid to set.
	 */
	@Override
	public void setUUID(@NonNull String uuid) {
		this.uuid = uuid;
	}

	@Override
	public double getVersion() {
		// A double cannot hold every decimal exactly; getVersionDecimal gives the exact value.
		return version.doubleValue();
	}

	@Override
	public @NonNull BigDecimal getVersionDecimal() {
		return version;
	}

	/*
	 * String representation of the version used for the XML attribute. 
	 * The string is parsed as a BigDecimal; an empty string keeps the current version. 
	 */
	@Attribute(name = "version")
	public void setVersionStr(@NonNull String versionStr) {
		// An empty attribute keeps the current version; a non-numeric one makes the BigDecimal
		// constructor throw NumberFormatException, which aborts the read.
		if (!UtilsText.isEmpty(versionStr)) {
			this.version = new BigDecimal(versionStr);
		}
	}

	@Attribute(name = "version")
	public @NonNull String getVersionStr() {
		// toPlainString avoids exponent notation, so a version like 1E+1 is written as "10".
		return UtilsText.safeString(version.toPlainString());
	}
	
	/**
	 * Replaces the tools of this configuration by an empty structure and
	 * fires a reload event.
	 */
	public void clearTools(@NonNull ConfigChangeReason reason) {
		// Does not mark the configuration dirty; only the reload event is sent.
		setTools(new StorageTools());
		fireReloadEvent(reason);
	}

	@Override
	public void setMcuIdentification(@NonNull IMcuIdentification mcuIdentification) {
		final IMcuIdentification oldMcuIdentification = commonConfig.getMcuIdentification();
		// An equal identification makes the call a no-op, with no events and no dirty change.
		if (!oldMcuIdentification.equals(mcuIdentification)) {
			commonConfig.setMcu(mcuIdentification.getMcu());
			commonConfig.setPackage(mcuIdentification.getPackage());
			commonConfig.setSdkVersion(mcuIdentification.getSdkVersion());
			commonConfig.setBoard(mcuIdentification.getBoard());
			commonConfig.setKit(mcuIdentification.getKit());
			commonConfig.setExample(mcuIdentification.getExample());
			commonConfig.setMexVariant(mcuIdentification.getMexVariant());
			
			final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
			// Runs after all seven identification fields are set, so it receives this
			// configuration with the new processor data.
			SWToolsPlatform.applyCores(this, derivatives);
			
			// Listeners get commonConfigurationChanged first, then setDirty sends dirtyChanged
			// (only if it was clean) and configurationChanged with a processor-changed context.
			fireCommonConfigChanged();
			setDirty(DefaultConfigChangeContextHelper.processorChanged(this, null));
		}
	}
	
	@Override
	public void switchPackage(String mcuPackage) {
		final IMcuIdentification old = commonConfig.getMcuIdentification();
		// Keeps processor, SDK version, board, kit and variant and changes only the package; the
		// example is not passed to the factory.
		setMcuIdentification(McuSelectionFactory.createMcuSelectionIdentification(old.getMcu(), mcuPackage,
				old.getSdkVersion(), old.getBoard(), old.getKit(), old.getMexVariant()));
	}

	@Override
	public void switchProcessorAndPackage(@NonNull String mcu, @NonNull String mcuPackage, @NonNull String sdkVersion) {
		final IMcuIdentification old = commonConfig.getMcuIdentification();
		String oldBoard = old.getBoard();
		String oldKit = old.getKit();
		String oldMexVariant = old.getMexVariant();
		// Board, kit and variant are kept only while the processor stays the same. Example:
		// switching processor A with board B to processor C gives board null, while A with a
		// different package keeps B.
		if (!Objects.equals(old.getMcu(), mcu)) {
			// reset board/kit/mex variant
			oldBoard = null;
			oldKit = null;
			oldMexVariant = null;
		}
		setMcuIdentification(McuSelectionFactory.createMcuSelectionIdentification(mcu, mcuPackage, sdkVersion, oldBoard, oldKit, oldMexVariant));
	}

	@Override
	public void dispose() {
		// Drops listeners and transient data only; persisted parts and the undo context stay as
		// they are.
		synchronized (runtimeConfig.listeners) {
			runtimeConfig.listeners.clear();
		}
		runtimeConfig.configurationData.clear();
	}

	@Override
	public boolean isEmpty() {
		@NonNull
		final IMcuIdentification identification = getCommonConfig().getMcuIdentification();
		// Missing processor or missing SDK version counts as empty; package, board and the other
		// fields are not checked.
		if (UtilsText.isEmpty(identification.getMcu()) || UtilsText.isEmpty(identification.getSdkVersion())) {
			return true;
		}
		return false;
	}

	@Override
	public void setData(String key, Object value) {
		// Hashtable rejects null values, so a null value is stored as an absent key and getData
		// then returns null; a null key throws NullPointerException.
		if (value != null) {
			this.runtimeConfig.configurationData.put(key, value);
		} else {
			this.runtimeConfig.configurationData.remove(key);
		}
	}

	@Override
	public @Nullable Object getData(String key) {
		return this.runtimeConfig.configurationData.get(key);
	}
	
	@Override
	public @Nullable IToolchainProjectWithSdk getToolchainProject() {
		// Reads the field directly, so unlike getToolchainProjectProvider it never installs the
		// stub provider and returns null when none was set.
		return this.runtimeConfig.toolchainProjectProvider != null ? this.runtimeConfig.toolchainProjectProvider.getToolchainProject() : null;
	}
	
	@Override
	public @Nullable IToolchainProjectProvider getToolchainProjectProvider() {
		// Under Rap a stub provider is created once and kept, so later calls return the same
		// object; otherwise the value set earlier is returned, possibly null.
		if (Rap.isActive() && this.runtimeConfig.toolchainProjectProvider == null) {
			this.runtimeConfig.toolchainProjectProvider = new IToolchainProjectProvider() {
				@Override
				public @Nullable IToolchainProjectWithSdk getToolchainProject() {
					return null;
				}

				@Override
				public @Nullable IGeneratedFilesStatusProvider getGeneratedFilesStatusProvider() {
					return null;
				}

				@Override
				public void disableProblemUpdates() {
					/** no code. stub **/
				}
				
				@Override
				public void enableProblemUpdates() {
					/** no code. stub **/
				}

				// Reports success immediately because the stub has no problems to wait for.
				@Override
				public boolean waitUntilProblemsUpdated() {
					/** no code. stub **/
					return true;
				}

				// assert false throws AssertionError only when assertions are enabled; otherwise
				// the call does nothing.
				@Override
				public void addGeneratedFilesStatusListener(IGeneratedFilesStatusProvider.@NonNull IGeneratedFilesStatusListener listener) {
					// not expected to be called for this stub provider
					assert false;
				}

				@Override
				public void removeGeneratedFilesStatusListener(IGeneratedFilesStatusProvider.@NonNull IGeneratedFilesStatusListener listener) {
					// not expected to be called for this stub provider
					assert false;
				}
			};
		}
		return this.runtimeConfig.toolchainProjectProvider;
	}
	
	@Override
	public void setToolchainProjectProvider(@NonNull IToolchainProjectProvider toolchainProjectProvider) {
		this.runtimeConfig.toolchainProjectProvider = toolchainProjectProvider;
	}
	
	private static void logEntering4Performance(@NonNull String sourceMethod) {
		// Logger.entering and exiting record at FINER level, so these entries appear only when the
		// performance logger allows that level.
		PERFORMANCE_LOGGER.entering(SharedConfiguration.class.getName(), sourceMethod);
	}
	
	private static void logExiting4Performance(@NonNull String sourceMethod) {
		PERFORMANCE_LOGGER.exiting(SharedConfiguration.class.getName(), sourceMethod);
	}
	
	@Override
	public @NonNull IUndoContext getUndoContext() {
		// Created once per instance and never replaced, not even by copyFrom, so each
		// configuration keeps its own undo history.
		return runtimeConfig.undoContext;
	}
	
	/**
	 * Sets whether the configuration file is opened for the first time.
	 */
	@Override
	public void setFirstTimeOpen(boolean opened) {
		runtimeConfig.firstTimeOpened = opened;
	}
	
	/**
	 * Returns true if the configuration file is opened for the first time.
	 */
	@Override
	public boolean isFirstTimeOpen() {
		return runtimeConfig.firstTimeOpened;
	}

	@Override
	public void setModificationInProgress(boolean inProgress) {
		// A plain field with no locking, unlike the listener list.
		this.runtimeConfig.modificationInProgress = inProgress;
	}

	@Override
	public boolean isModificationInProgress() {
		return this.runtimeConfig.modificationInProgress;
	}

	// Holds state that is never written to XML: the field holding it has no Simple XML annotation
	// and is transient.
	static class RuntimeConfiguration {
		/**
		 * Event listeners.
		 */
		ArrayList<ISharedConfigurationListener> listeners;
		/**
		 * Dirty flag.
		 */
		protected boolean fDirty;
		/**
		 * Flag to indicate configuration was created from a user template.
		 */
		protected boolean createdFromUserTemplate;

		/**
		 * Flag to indicate the configuration file is opened for the first time.
		 */
		protected boolean firstTimeOpened;
		/**
		 * Flag to indicate if bulk changes are in progress.
		 */
		protected boolean modificationInProgress;

		/**
		 * Undo context used for undo framework.
		 */
		protected @NonNull IUndoContext undoContext;
		
		/**
		 * The configuration data allows implementors to store additional
		 * transient data in their Configuration implementation.
		 */
		protected Hashtable<@NonNull String, @Nullable Object> configurationData;
		
		/**
		 * The configuration file location.
		 */
		protected @Nullable IPath locationOnDisk;
		
		/**
		 * The platform agnostic toolchain root project provider.
		 */
		protected @Nullable IToolchainProjectProvider toolchainProjectProvider; 
		
		RuntimeConfiguration() {
			listeners = new ArrayList<>();
			undoContext = new UndoContext();
			// A new configuration starts dirty, so its first setDirty sends no dirtyChanged event,
			// while a later clearDirty does.
			fDirty = true;	// default value set to true
			createdFromUserTemplate = false;
			// Stays true until setFirstTimeOpen clears it.
			firstTimeOpened = true;
			// Hashtable methods are synchronized individually and reject null keys and values,
			// which is why setData removes on null.
			configurationData = new Hashtable<>();
			locationOnDisk = null;
		}
	}
}
