package com.ralvelor.swtools.utils.logging;

import static java.util.Objects.requireNonNull;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.views.PartListener2Adapter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.logging.ILogConsumer;
import com.ralvelor.swtools.configuration.logging.UserLogRecord;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.view.ToolView;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;
import java.util.logging.Level;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * A view to display content of the User log. The content is updated in real time. For standard user messages only.
 */
public class UserLogView extends ToolView {

	/** The identifier of the user log view */
	public static final String ID = "com.ralvelor.swtools.utils.logging.UserLogView"; //$NON-NLS-1$
	
	/** The view content, created in {@link #createPartControl(Composite)} and {@link #dispose()}ed together with the view */
	@Nullable
	protected Text content;
	/** Encapsulates additional Log services and the User Log. */
	UserLogger userLog;
	/** The filter tool combo, created in {@link #createPartControl(Composite)} and disposed with the view. */
	@Nullable
	CCombo toolFilterCombo;
	/** The filter level combo, created in {@link #createPartControl(Composite)} and disposed with the view. */
	@Nullable
	CCombo levelFilterCombo;
	/** The tool filter map, maps tool names to ids, non-null after {@link #createPartControl(Composite)}. */
	@Nullable
	HashMap<@NonNull String, @NonNull String> toolFilterMap;
	/** The severity level filter map, maps severity level names to {@link Level}s, non-null after {@link #createPartControl(Composite)}. */
	@Nullable
	HashMap<@NonNull String, @NonNull Level> levelFilterMap;
	/** Added to a global singleton {@link SharedConfigurationFactory}, and removed in {@link #dispose()}. */
	private final SharedConfigurationAdapter sharedConfigListener;
	/** The shared configuration the listener is registered to in {@link #registerConfigChangeListener()} and removed from at {@link #dispose()}. */
	private final ISharedConfiguration sharedConfig;
	/** 
	 * True if new log content couldn't be displayed, because the view wasn't visible.
	 * When the view becomes visible, {@link #syncContent()} will be processed.
	 * It is set to false at each {@link #syncContent()}.
	 */
	volatile boolean staleContent = false;
	/** A {@link IPartListener2} so it can notice when the User log view becomes visible (from background). */
	private IPartListener2 partListener;
	/** The consumer registered in {@link #createPartControl(Composite)} and removed in {@link #dispose()}. */
	@Nullable
	private ILogConsumer logConsumer;

	/** Loggable messages must have at least this severity level */
	private int selectedLevel;
	/** Loggable messages must have this tool ID, null for all tools */
	@Nullable
	private String selectedToolId;

	/** Creates an instance of this view part. */
	public UserLogView() {
		// Both listeners are created here but only registered in createPartControl. They are
		// removed in dispose.
		super();
		userLog = UserLogger.getInstance();
		sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
		sharedConfigListener = createSharedConfigListener();
		partListener = createPartListener();
	}

	/**
	 * Creates and returns a new IPartListener2 to be added to the page of the Workbench's {@link IWorkbenchPartSite}.
	 * It synchronizes stale content when this view becomes visible.
	 * 
	 * @return the created listener
	 */
	private IPartListener2 createPartListener() {
		return new PartListener2Adapter() {
			@Override
			public void partVisible(@Nullable IWorkbenchPartReference partRef) {
				// Visibility events of other parts on the same page are ignored.
				if (partRef != null && UserLogView.ID.equals(partRef.getId())) {
					if (staleContent) {
						syncContent();
					}
				}
			}

		};
	}

	/**
	 * Calls {@link Objects#requireNonNull(Object)} on {@link #levelFilterMap}.
	 * 
	 * @return the non-null levelFilterMap
	 */
	private HashMap<@NonNull String, @NonNull Level> requireLevelFilterMap() {
		return Objects.requireNonNull(this.levelFilterMap);
	}

	/**
	 * Calls {@link Objects#requireNonNull(Object)} on {@link #levelFilterCombo}.
	 * 
	 * @return the non-null levelFilterCombo
	 */
	private CCombo requireLevelFilterCombo() {
		return Objects.requireNonNull(this.levelFilterCombo);
	}

	/**
	 * Calls {@link Objects#requireNonNull(Object)} on {@link #toolFilterMap}.
	 * 
	 * @return the non-null toolFilterMap
	 */
	private HashMap<@NonNull String, @NonNull String> requireToolFilterMap() {
		return Objects.requireNonNull(this.toolFilterMap);
	}

	/**
	 * Calls {@link Objects#requireNonNull(Object)} on {@link #toolFilterCombo}.
	 * 
	 * @return the non-null toolFilterCombo
	 */
	private CCombo requireToolFilterCombo() {
		return Objects.requireNonNull(this.toolFilterCombo);
	}

	@Override
	public void createPartControl(Composite parent) {
		// Create layout
		Composite composite = new Composite(parent, SWT.BORDER);
		GridLayoutFactory.fillDefaults().applyTo(composite);

		// Header elements
		Composite header = createHeaderPart(composite);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).applyTo(header);

		// Filtered logging content
		content = new Text(composite, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY | SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(content, "logContentText"); //$NON-NLS-1$
		GridDataFactory.fillDefaults().grab(true, true).applyTo(content);

		// Register a consumer for new log records and fill in the current content of the log
		logConsumer = getConsumer();
		userLog.getHandler().addConsumer(logConsumer);
		// If this runs now, the filter fields still hold their defaults: selectedLevel 0 and
		// selectedToolId null. Every record with a non-negative level is shown.
		UIJobHelper.runNowOrInJob(this::syncContent, "Filling the user log view", null);  //$NON-NLS-1$ 

		// Add listener for filters
		// Tool filter change listener
		if (toolFilterCombo != null) {
			toolFilterCombo.addModifyListener(e -> {
				// Looking up "All", or any text while the combo is disabled and the map is empty,
				// yields null, which isLoggable treats as no tool filter.
				selectedToolId = requireToolFilterMap().get(requireToolFilterCombo().getText());
				syncContent(); // So {@link #isLoggable(UserLogRecord)} can filter the content
			});
		}
		// Severity level filter change listener
		if (levelFilterCombo != null) {
			levelFilterCombo.addModifyListener(e -> {
				// The combo is read-only and every item it holds was put in levelFilterMap, so the
				// lookup is expected to be non-null. requireNonNull throws otherwise.
				selectedLevel = requireNonNull(requireLevelFilterMap().get(requireLevelFilterCombo().getText())).intValue();
				syncContent(); // So {@link #isLoggable(UserLogRecord)} can filter the content
			});
		}
		// Remember the initially selected filters
		selectedToolId = requireToolFilterMap().get(requireToolFilterCombo().getText());
		// The "All" entry maps to Level.ALL, whose intValue is Integer.MIN_VALUE, so no record is
		// filtered out by level at start.
		selectedLevel = requireNonNull(requireLevelFilterMap().get(requireLevelFilterCombo().getText())).intValue();

		// register the configuration change listener
		registerConfigChangeListener();

		// Lets this part know when it has become visible, so it can display its stale content if any.
		requireNonNull(getSite()).getPage().addPartListener(partListener);
	}

	/**
	 * Creates an instance of SharedConfigurationListener based on {@link SharedConfigurationAdapter}
	 * 
	 * @return the created listener
	 */
	private static SharedConfigurationAdapter createSharedConfigListener() {
		// lastConfig lives in this listener, and each view instance creates its own, so a newly
		// created view logs the current MCU once again.
		return new SharedConfigurationAdapter() {
			/** Remembers the last logged MCU identification so as to log only changed settings. */
			@Nullable
			IMcuIdentification lastConfig = null;

			/** {@inheritDoc} Just delegates processing to {@link #commonConfigurationChanged(ISharedConfiguration)}. */
			@Override
			public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration, @NonNull ConfigChangeReason reason) {
				commonConfigurationChanged(sharedConfiguration);
			}

			@Override
			public void commonConfigurationChanged(@NonNull ISharedConfiguration sharedConfiguration) {
				// An empty configuration is skipped without touching lastConfig, so the next
				// non-empty one is still compared against the last logged one.
				if (sharedConfiguration.isEmpty()) {
					return;
				}

				// Log the data version
				ICommonConfig config = sharedConfiguration.getCommonConfig();
				// Objects.equals contract: equals(null) is false, so the first non-empty
				// configuration is always logged.
				if (config.getMcuIdentification().equals(lastConfig)) {
					return;
				}
				// Updates the remembered identification and keeps a non-null local copy for the
				// reads below.
				IMcuIdentification lastConfigLoc = lastConfig = config.getMcuIdentification();

				String mcu = lastConfigLoc.getMcu();
				String sdkVersion = lastConfigLoc.getSdkVersion();
				String partNum = lastConfigLoc.getPackage();

				ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
				String version;
				// Look up the data version of the MCU
				IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcu, sdkVersion);
				if (info != null) {
					version = info.getVersion();
				} else {
					version = Messages.get().LogView_DataVersionUnknown;
				}

				UIJobHelper.runNowOrInJob(() -> {
					String msg = MessageFormat.format(Messages.get().LogView_MCUVersionLog, mcu, partNum, sdkVersion, version);
					UserLogger.getInstance().info(msg, null);
				}, "Logging Shared Configuration Version", null); //$NON-NLS-1$
			}
		};
	}

	/**
	 * Registers the shared configuration change listener.
	 */
	private void registerConfigChangeListener() {
		sharedConfig.addListener(sharedConfigListener);
	}

	@Override
	public void dispose() {
		super.dispose();
		sharedConfig.removeListener(sharedConfigListener);
		ILogConsumer logConsumerLoc = logConsumer;
		if (logConsumerLoc != null) {
			userLog.getHandler().removeConsumer(logConsumerLoc);
			logConsumer = null;
		}
		// Removes the listener added in createPartControl, so hidden-then-visible events no longer
		// reach a disposed view.
		getSiteNonNull().getPage().removePartListener(partListener);
	}

	/**
	 * Re-loads and synchronizes the view content with what is currently in the log.
	 */
	public void syncContent() {
		// Cleared before re-publishing. A record that arrives while the view is hidden during
		// synchronize sets the flag again, and that is not overwritten.
		staleContent = false;
		Text c = this.content;
		if (c != null && !c.isDisposed()) {
			// clear the content and let the handler publish its records to this view again
			c.setText(""); //$NON-NLS-1$
			userLog.getHandler().synchronize(getConsumer());
		}
	}

	/**
	 * Returns a log consumer of this view.
	 * It appends loggable records to the content when the view is visible, otherwise it marks the content as stale (see {@link #partListener}).
	 * 
	 * @return the newly created consumer
	 */
	protected ILogConsumer getConsumer() {
		return (rec, formatter) -> {
			// The consumer is only registered after content is created, so this is non-null in
			// normal use.
			Text contentLoc = requireNonNull(this.content);
			if (!contentLoc.isDisposed()) {
				if (isLoggable(rec)) {
					// While hidden, the record is not kept. Only the stale flag is set, and the
					// whole log is re-read by syncContent when the view becomes visible.
					if (PerspectivesHelper.isViewVisible(ID)) {
						UIJobHelper.runNowOrInJob(() -> {
							contentLoc.append(formatter.format(rec));
							ScrollBar sb = contentLoc.getVerticalBar();
							if (null != sb) {
								// Moves the scroll bar to its maximum so the newest record stays
								// in view.
								sb.setSelection(sb.getMaximum());
							}
						}, "Update User log view content", contentLoc.getDisplay()); //$NON-NLS-1$
					} else {
						// Written from the publishing thread and read by the part listener, hence
						// the volatile field.
						staleContent = true;
					}
				}
			}
		};
	}

	/**
	 * Returns whether the record matches the selected level and tool ID and so is loggable to {@link #content}
	 * 
	 * @param recordLoc the record to check
	 * @return whether the record is loggable
	 */
	public boolean isLoggable(UserLogRecord recordLoc) {
		// Example: with "Warning" selected (900), INFO (800) is dropped and SEVERE (1000) passes.
		boolean levelSufficient = recordLoc.getLevel().intValue() >= selectedLevel;
		if (!levelSufficient) {
			return false;
		}
		// Check whether the record's ID matches
		if (this.selectedToolId == null) {
			return true;
		}
		// Once a tool is selected, records with a null tool id no longer match.
		return Objects.equals(recordLoc.getToolId(), this.selectedToolId);
	}

	/**
	 * Creates the header composite in a {@link GridLayout}
	 * 
	 * @param parent The parent composite
	 * @return the created header composite
	 */
	protected Composite createHeaderPart(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Four columns: filter label, tool combo, level combo and clear button.
		composite.setLayout(new GridLayout(4, false));

		// filter text
		Label filterLabel = new Label(composite, SWT.NONE);
		filterLabel.setText(Messages.get().UserLogView_FilterLabel);
		GridDataFactory.swtDefaults().applyTo(filterLabel);

		// Create filter Tool combo box
		this.toolFilterCombo = new CCombo(composite, SWT.READ_ONLY | SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(toolFilterCombo, "logFilterToolCombo"); //$NON-NLS-1$
		CCombo toolFilterComboLoc = this.toolFilterCombo;
		GridDataFactory.swtDefaults().applyTo(toolFilterComboLoc);
		toolFilterComboLoc.setToolTipText(Messages.get().UserLogView_FilterToolToolTip);

		// create filter level combo box
		this.levelFilterCombo = new CCombo(composite, SWT.READ_ONLY | SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(levelFilterCombo, "logFilterSeverityCombo"); //$NON-NLS-1$
		CCombo levelFilterComboLoc = this.levelFilterCombo;
		GridDataFactory.swtDefaults().align(SWT.CENTER, SWT.CENTER).applyTo(levelFilterComboLoc);
		levelFilterComboLoc.setToolTipText(Messages.get().UserLogView_FilterLevelToolTip);

		// Create clear button
		Button clearButton = new Button(composite, SWT.NONE);
		SWTFactoryProxy.INSTANCE.setTestId(clearButton, "logClearBtn"); //$NON-NLS-1$
		clearButton.setImage(ToolsImages.getImage("icons/remove_cross_circle.png")); //$NON-NLS-1$
		clearButton.setToolTipText(Messages.get().UserLogView_FilterLabel_ClearToolTip);
		// Grabbing the spare width with END alignment pushes the button to the right edge.
		GridDataFactory.swtDefaults().grab(true, false).align(SWT.END, SWT.CENTER).applyTo(clearButton);

		// Fill combos with options
		fillToolFilter();
		fillLevelFilter();

		clearButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Clears the handler's buffer too, so a later syncContent does not bring the
				// removed records back.
				userLog.getHandler().clearBuffer();
				Text contentLoc = content;
				if (contentLoc != null && !contentLoc.isDisposed()) {
					contentLoc.setText(""); //$NON-NLS-1$
				}
			}
		});

		return composite;
	}

	/** Fills in {@link #toolFilterCombo}. */
	private void fillToolFilter() {
		toolFilterMap = new HashMap<>();
		// fill in ALL option: means that the UserLogView will show all loggings
		CCombo toolFilterComboLoc = requireToolFilterCombo();
		toolFilterComboLoc.add(Messages.get().UserLogView_ItemsAll);
		toolFilterComboLoc.setText(Messages.get().UserLogView_ItemsAll);

		// fill in only the applicable options considering the current products
		Collection<@NonNull SwToolsProduct> tools = SwToolsProductConfiguration.getRegisteredProductsSorted();
		// With zero or one registered product, only "All" is offered and the map stays empty.
		toolFilterComboLoc.setEnabled(tools.size() > 1);
		// with at most one registered product "All" is enough
		// -> disable, for the user to know the combo is passive
		if (toolFilterComboLoc.isEnabled()) {
			for (SwToolsProduct tool : tools) {
				// Headless products are never offered as filter options.
				if (tool.isHeadless()) {
					continue;
				}
				String toolName = tool.getProductName();
				// Product names are the keys, so two products with the same name keep only the
				// last id.
				requireToolFilterMap().put(toolName, tool.getProductId());
				toolFilterComboLoc.add(toolName);
			}
		}
	}

	/** Fills in {@link #levelFilterCombo}. */
	private void fillLevelFilter() {
		levelFilterMap = new HashMap<>();
		// fill in ALL option: means that the UserLogView will show all loggings (Level.All)
		levelFilterMap.put(Messages.get().UserLogView_LevelAll, Level.ALL);

		CCombo levelFilterComboLoc = requireLevelFilterCombo();
		levelFilterComboLoc.add(Messages.get().UserLogView_LevelAll);
		// Selected before any modify listener exists, so this does not trigger syncContent.
		levelFilterComboLoc.select(0);

		// fill in the rest of options
		HashMap<String, Level> levelFilterMapLoc = requireLevelFilterMap();
		// standard levels
		levelFilterMapLoc.put(Messages.get().UserLogView_LevelSevere, Level.SEVERE);
		levelFilterComboLoc.add(Messages.get().UserLogView_LevelSevere);
		levelFilterMapLoc.put(Messages.get().UserLogView_LevelWarning, Level.WARNING);
		levelFilterComboLoc.add(Messages.get().UserLogView_LevelWarning);
		levelFilterMapLoc.put(Messages.get().UserLogView_LevelInfo, Level.INFO);
		levelFilterComboLoc.add(Messages.get().UserLogView_LevelInfo);

		// CONFIG and the FINE levels are only selectable when verification is on. Otherwise the
		// lowest specific filter is INFO.
		if (SWToolsProperties.isVerificationOn()) {
			// Only when verification is on
			levelFilterMapLoc.put(Messages.get().UserLogView_LevelConfig, Level.CONFIG);
			levelFilterComboLoc.add(Messages.get().UserLogView_LevelConfig);
			levelFilterMapLoc.put(Messages.get().UserLogView_LevelFine, Level.FINE);
			levelFilterComboLoc.add(Messages.get().UserLogView_LevelFine);
			levelFilterMapLoc.put(Messages.get().UserLogView_LevelFiner, Level.FINER);
			levelFilterComboLoc.add(Messages.get().UserLogView_LevelFiner);
			levelFilterMapLoc.put(Messages.get().UserLogView_LevelFinest, Level.FINEST);
			levelFilterComboLoc.add(Messages.get().UserLogView_LevelFinest);
		}
	}

	@Override
	public void setFocus() {
		// Throws if called before createPartControl has created the content.
		requireNonNull(this.content).setFocus();
	}
}
