/*
 * Builds a wizard page where the user picks a register file and chooses whether the import
 * modifies an existing function group or creates a new, named one. A path ending in ".csv" is
 * parsed as register CSV; any other path is parsed as a memory dump. Both are parsed against the
 * register database loaded for the configured MCU. Every change to the path field runs
 * validateImportFile, then parseBitFields, then verifyPage, and finally refreshes the wizard
 * buttons. Name edits run functionNameDecoration, which sets uniqueName. The flags fileExists,
 * uniqueName and functionGroupSelect, together with bitFields, decide completeness. The wizard
 * reads the result through getFilePath, getFunctionGroupName and getBitFieldInfo, and
 * setToolSwichNeeded only has an effect when called before createControl.
 */
package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.registers.RegistersFactory;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.FunctionalGroupUtils;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;
import com.ralvelor.swtools.utils.memory.MemoryDumpLoader;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.BitFieldProvider;
import com.ralvelor.swtools.utils.registers.IDumpSection;
import com.ralvelor.swtools.utils.registers.RegisterCsvStorage;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.toolbar.FunctionsToolBarManager;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.PlatformUI;

public class ImportRegistersWizardPage extends WizardPage {

	final static Logger LOGGER = LogManager.getLogger(ImportRegistersWizardPage.class);
	private static final int TEXT_WIDTH = 400;
	private static final int GRID_COLUMNS = 3;
	private static final int PAGE_HEIGHT = 400;
	/**
	 * Paired index by index with FILTER_NAMES when handed to the file dialog, so both arrays must
	 * keep the same length and order.
	 */
	final static String[] FILTER_EXTENSIONS = new String[] { "*.*", "*.csv" }; //$NON-NLS-1$ //$NON-NLS-2$
	final static String[] FILTER_NAMES = new String[] { UtilsText.safeString(Messages.get().ImportRegistersWizardPage_FilterAll),
	        UtilsText.safeString(Messages.get().ImportRegistersWizardPage_FilterCSV),  };
	/**
	 * Key under which the name field's error decoration is stored in the widget's data.
	 */
	private static final String KEY_ERROR_DECORATION = "error_decoration"; //$NON-NLS-1$

	/**
	 * Set by setRegistersFilePath and by the Browse button; typing into the path field does not
	 * update it, so getFilePath may differ from the field text.
	 */
	@Nullable protected String filePath;
	@Nullable private Text importText;
	protected String functionGroupName = ""; //$NON-NLS-1$
	/**
	 * Static, so it is shared by every instance of this page; each createOptionsComposite replaces
	 * it, and it stays null until then, which is why every listener checks it.
	 */
	@Nullable static protected ControlDecoration txtNameDecorator = null;
	/**
	 * Static and refreshed from the toolbar content provider in createOptionsComposite; when no
	 * provider exists it keeps its earlier value, and while null every name check logs a warning
	 * and rejects or skips the name.
	 */
	@Nullable private static IFunctionManager functionManager;

	// Flags used for verifying the page.
	protected boolean uniqueName = false;
	/**
	 * True while the "create new" radio is selected; only then does verifyPage also require
	 * uniqueName.
	 */
	protected boolean functionGroupSelect = false;
	/**
	 * Result of the last validateImportFile run from the path field listener.
	 */
	protected boolean fileExists = false;

	/**
	 * When true, a tool combo is shown and all tool-specific contents are built; when false, only
	 * the settings matching the active perspective's label are built.
	 */
	private boolean toolSwitchNeeded = true;
	private ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
	private final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();

	/**
	 * Replaced by each parse; left untouched when the register database or path is null, and set
	 * to null when the file check fails.
	 */
	@Nullable Collection<@NonNull BitFieldInfo> bitFields = new ArrayList<>();
	/**
	 * Each entry contributes its own controls and optional listeners on the two radio buttons.
	 */
	private Collection<IToolSpecificRegistersImportSettings> toolSpecificSettings;
	/**
	 * Compared with each settings entry's getToolId to choose which contents are shown; never
	 * null.
	 */
	protected String selectedTool;

	/**
	 * The page starts incomplete; setWizard is called here so the listeners' getWizard calls find
	 * the container.
	 */
	protected ImportRegistersWizardPage(String pageName, ImportRegistersWizard importRegistersWizard) {
		super(pageName);
		toolSpecificSettings = importRegistersWizard.toolSpecificSettings;
		setTitle(Messages.get().ImportRegistersWizardPage_Title);
		setMessage(Messages.get().ImportRegistersWizardPage_Desc);
		setWizard(importRegistersWizard);
		setPageComplete(false);
		toolSpecificSettings = importRegistersWizard.toolSpecificSettings;
		selectedTool = ""; //$NON-NLS-1$

	}

	/**
	 * Marks the page complete only if the file exists, without parsing it. If called before
	 * createControl, the path is then put in the field and fully validated and parsed; for a
	 * missing path the page stays incomplete.
	 */
	public void setRegistersFilePath(String path) {
		filePath = path;
		File importFile = new File(UtilsText.safeString(filePath));
		setPageComplete(importFile.exists());
	}

	@Override
	@SuppressWarnings("nls")
	public void createControl(Composite parent) {
		Composite pageComposite = new Composite(parent, SWT.NONE);
		// Three columns hold the label, path text and Browse button of the first row; the groups
		// below span all three.
		pageComposite.setLayout(new GridLayout(GRID_COLUMNS, false));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = PAGE_HEIGHT;
		pageComposite.setLayoutData(gd);
		setControl(pageComposite);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
		        "HREF_CONTEXT_PREFIX." + EnumDocSection.IMPORT_REGISTERS.getContextId());

		fillMainComposite(pageComposite);

		// The combo holds only "Clocks", preselected and disabled. Reading its text right away
		// makes selectedTool "Clocks" before createToolSpecificSettings runs, which excludes every
		// other tool's content.
		if (toolSwitchNeeded) {
			Label toolSelectLabel = new Label(pageComposite, SWT.NONE);
			toolSelectLabel.setText(Messages.get().ImportRegistersWizardPage_SelectTool);
			Combo toolsCombo = new Combo(pageComposite, SWT.NONE);
			toolSelectLabel.setEnabled(false);
			toolsCombo.setEnabled(false);
			toolsCombo.setItems(new String[] { "Clocks" });
			toolsCombo.select(0);
			toolsCombo.addModifyListener(new ModifyListener() {

				@Override
				public void modifyText(ModifyEvent e) {
					// Switching tools only toggles which already-built settings contents are
					// excluded; nothing is rebuilt.
					setSelectedTool(toolsCombo.getText());
					updateToolSpecificSettings();
				}
			});
			setSelectedTool(toolsCombo.getText());
		}

		// Options are created before the tool-specific contents so they appear above them in the
		// grid.
		createOptionsComposite(pageComposite);
		createToolSpecificSettings(pageComposite);

		pageComposite.layout();
	}

	void setSelectedTool(@Nullable String toolId) {
		// Null becomes "" so the equals calls in the settings lambdas never see null.
		selectedTool = toolId != null ? toolId : ""; //$NON-NLS-1$
	}

	@SuppressWarnings("nls")
	private void createToolSpecificSettings(Composite pageComposite) {
		if (!toolSwitchNeeded) {
			// Uses the perspective label as the tool id; when there is no active perspective or no
			// matching entry, no tool-specific content is created.
			IPerspectiveDescriptor activePerspective = PerspectivesHelper.getActivePerspective();
			if (activePerspective != null) {
				setSelectedTool(activePerspective.getLabel());
				IToolSpecificRegistersImportSettings specificSettings = CollectionsUtils
				        .nullableOptionalGet(toolSpecificSettings.stream().filter(x -> x.getToolId().equals(selectedTool)).findFirst());
				if (specificSettings != null) {
					specificSettings.createContent(pageComposite);
				}
			}
		} else {
			// Every entry is built, then each whose id differs from selectedTool is excluded at
			// once; with "Clocks" selected, only an entry with id "Clocks" stays visible.
			toolSpecificSettings.forEach(x -> {
				x.createContent(pageComposite);
				if (!selectedTool.equals(x.getToolId())) {
					x.excludeContent(true);
				}
			});
		}

	}

	@SuppressWarnings("nls")
	void updateToolSpecificSettings() {
		toolSpecificSettings.forEach(x -> {
			boolean isSelected = selectedTool.equals(x.getToolId());
			x.excludeContent(!isSelected);
		});
	}

	@SuppressWarnings("nls")
	private void createOptionsComposite(Composite pageComposite) {
		// Loaded here because functionNameDecoration and isNameUnique read the static manager when
		// the user edits the name.
		IToolbarContentProvider contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider();
		if (contentProviderLoc != null) {
			functionManager = contentProviderLoc.getFunctionManager();
		}

		Group options = new Group(pageComposite, SWT.NONE);
		options.setText(com.ralvelor.swtools.utils.Messages.get().ImportRegistersWizardPage_FuncGroupOptions);
		// The group spans all three grid columns and stacks its radios and name row vertically.
		GridDataFactory.swtDefaults().align(SWT.FILL, SWT.TOP).grab(true, false).span(GRID_COLUMNS, 1).hint(SWT.DEFAULT, SWT.DEFAULT)
		        .applyTo(options);
		options.setLayout(new RowLayout(SWT.VERTICAL));

		// Add option to modify existing
		Button modifyExistingRadio = new Button(options, SWT.RADIO);
		SWTFactoryProxy.INSTANCE.setTestId(modifyExistingRadio, "ImportReg_Func_Group_Modify");
		modifyExistingRadio.setText(Messages.get().ImportRegistersWizardPage_ModifyExisting);
		// "Modify existing" is the default, matching the initial false value of
		// functionGroupSelect.
		modifyExistingRadio.setSelection(true);

		// Add option to create new function group
		Button createNewRadio = new Button(options, SWT.RADIO);
		SWTFactoryProxy.INSTANCE.setTestId(createNewRadio, "ImportReg_Func_Group_New");
		createNewRadio.setText(Messages.get().ImportRegistersWizardPage_CreateNew);

		// Add field to type in name of new function group
		final Composite nameComposite = new Composite(options, SWT.NONE);
		nameComposite.setLayout(new GridLayout(2, false));

		RowData layoutData = new RowData();
		// RowLayout otherwise sizes the row to its preferred width; the fixed width gives the name
		// field room.
		layoutData.width = TEXT_WIDTH;
		nameComposite.setLayoutData(layoutData);

		Label funcGroupNameLabel = new Label(nameComposite, SWT.NONE);
		funcGroupNameLabel.setText(Messages.get().ImportRegistersWizardPage_FuncGroupName);
		Text functionGroupNameText = new Text(nameComposite, SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(functionGroupNameText, "ImportReg_Func_Group_Name");
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		functionGroupNameText.setLayoutData(data);
		// The name field starts disabled because "create new" is not yet selected.
		functionGroupNameText.setEnabled(createNewRadio.getSelection());
		// After the checks, an empty name hides the marker whatever the checks showed, while
		// uniqueName keeps the value they set.
		functionGroupNameText.addListener(SWT.Modify, e -> {
			functionGroupName = UtilsText.safeString(functionGroupNameText.getText());
			functionNameDecoration(functionGroupName, txtNameDecorator);
			if (UtilsText.isEmpty(functionGroupName) && txtNameDecorator != null) {
				txtNameDecorator.hide();
			}
		});

		// Listener for modifying a function group
		modifyExistingRadio.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (txtNameDecorator != null) {
					txtNameDecorator.hide();
				}

				// Clearing the flag makes verifyPage ignore uniqueName, so a bad name no longer
				// blocks completion.
				functionGroupSelect = false;
				setPageComplete(verifyPage());
				Objects.requireNonNull(getWizard()).getContainer().updateButtons();
			}
		});

		// Listener for creating a new function group
		createNewRadio.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Re-shows the marker hidden by the other radio when the last check failed on a
				// non-empty name.
				if (!uniqueName && !"".equals(functionGroupName) && txtNameDecorator != null) { //$NON-NLS-1$
					txtNameDecorator.show();
				}
				functionGroupNameText.setEnabled(createNewRadio.getSelection());
				funcGroupNameLabel.setEnabled(createNewRadio.getSelection());
				// SWT sends selection events to both the newly selected and the deselected radio,
				// so the state is read from the button rather than assumed true.
				functionGroupSelect = createNewRadio.getSelection();
				setPageComplete(verifyPage());
				Objects.requireNonNull(getWizard()).getContainer().updateButtons();
			}
		});

		// Tool listeners are added after the page's own, so SWT notifies them after the page state
		// is updated.
		toolSpecificSettings.forEach(x -> {
			SelectionAdapter modifyExistingListener = x.getModifyExistingListener();
			SelectionAdapter createNewFGListener = x.getCreateNewFGListener();

			if (modifyExistingListener != null) {
				modifyExistingRadio.addSelectionListener(modifyExistingListener);
			}

			if (createNewFGListener != null) {
				createNewRadio.addSelectionListener(createNewFGListener);
			}

		});

		// Created last; until then the listeners' null checks skip the decoration.
		txtNameDecorator = new ControlDecoration(functionGroupNameText, SWT.TOP | SWT.LEFT);
		functionGroupNameText.setData(KEY_ERROR_DECORATION, txtNameDecorator);
	}

	@SuppressWarnings("nls")
	private void fillMainComposite(Composite pageComposite) {
		Label importLabel = new Label(pageComposite, SWT.NONE);
		importLabel.setText(Messages.get().ImportRegistersWizardPage_FilePathLabel);

		importText = new Text(pageComposite, SWT.BORDER);
		Text importTextLoc = importText;
		SWTFactoryProxy.INSTANCE.setTestId(importTextLoc, "ImportReg_Path_Text");
		importTextLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Under RAP the field is read-only, so a path comes only from the Browse dialog or a
		// preset.
		if (Rap.isActive()) {
			importTextLoc.setEditable(false);
		}

		// Runs on every change, so each keystroke re-checks the file and, when it exists, reloads
		// the register database and reparses it.
		importTextLoc.addListener(SWT.Modify, e -> {
			fileExists = validateImportFile();
			if (fileExists) {
				parseBitFields(importTextLoc.getText());
			} else {
				bitFields = null;
			}

			setPageComplete(verifyPage());
			Objects.requireNonNull(getWizard()).getContainer().updateButtons();
		});
		// The preset path is placed in the field after the modify listener is attached, so it is
		// validated and parsed as a typed path is.
		String locFilePath = filePath;
		if (locFilePath != null && !locFilePath.isEmpty()) {
			importTextLoc.setText(locFilePath);
		}

		final Button findButton = new Button(pageComposite, SWT.NONE);
		findButton.setText(Messages.get().ImportRegistersWizardPage_Browse);

		findButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog fd = new FileDialog(getShell(), SWT.OPEN);
				fd.setText(Messages.get().ImportRegistersWizardPage_ChooseFile);

				SWTFactoryProxy.INSTANCE.setFilterExtensionNames(fd, FILTER_EXTENSIONS, FILTER_NAMES);
				// open returns null on cancel; the field is then set to "", so the listener sees
				// an empty path, clears fileExists and sets bitFields to null.
				String path = fd.open();
				filePath = path;
				importTextLoc.setText(UtilsText.safeString(path));

			}
		});
	}

	@SuppressWarnings("nls")
	void parseBitFields(@Nullable String path) {
		// Loaded on each call for the current MCU identification; a null database or path skips
		// parsing and leaves bitFields as it was.
		IRegistersDatabaseAPI regsDB = RegistersFactory.loadRegistersDB(derivatives, sharedConfig.getCommonConfig().getMcuIdentification());
		StringBuilder errorMessage = new StringBuilder();

		if (regsDB != null && path != null) {
			// The suffix test is case-sensitive, so "regs.CSV" is handled as a memory dump.
			if (path.endsWith(".csv")) { //$NON-NLS-1$
				// Try to parse CSV file
				try (FileInputStream source = new FileInputStream(path)) {
					bitFields = RegisterCsvStorage.parse(source, regsDB);
				} catch (IOException ex) {
					bitFields = null;
					errorMessage.append(Messages.get().ImportRegistersWizardPage_ErrorCantOpenFile + path);
					LOGGER.log(Level.SEVERE, "Import registers failed", ex); //$NON-NLS-1$
				}
			} else {
				// Try to parse mem dump file
				bitFields = parseMemDump(path, regsDB, errorMessage);

			}

			// Only a non-empty message is shown; validateImportFile has already cleared older
			// errors before a parse, so a successful parse leaves no error.
			if (!errorMessage.toString().isEmpty()) {
				setErrorMessage(errorMessage.toString());
			}
		}
	}

	@SuppressWarnings("nls")
	@Nullable Collection<@NonNull BitFieldInfo> parseMemDump(String fileName, IRegistersDatabaseAPI regsDB, StringBuilder errorMessage) {

		Collection<@NonNull BitFieldInfo> bitFieldsInfo = null;
		File file = new File(fileName);
		try (FileInputStream input = new FileInputStream(file)) {
			ProcessorCore selCore = sharedConfig.getCommonConfig().getSelectedCore();
			// The core is checked before the dump is loaded, so a missing core is reported even
			// for an unreadable dump body.
			if (selCore == null) {
				errorMessage.append(Messages.get().ImportRegistersWizardPage_ErrorCoreNotSelected);
				LOGGER.severe(Messages.get().ImportRegistersWizardPage_ErrorCoreNotSelected);
				return null;
			}

			Collection<@NonNull IDumpSection> dump;
			try {
				// Any exception from the loader is reported as an incompatible processor, not as a
				// read error.
				dump = MemoryDumpLoader.loadMemoryDump(input, regsDB);
			} catch (Exception e1) {
				LOGGER.log(Level.WARNING, Messages.get().ImportRegistersWizardPage_ErrorIncompatibileProcessort, e1);
				errorMessage.append(Messages.get().ImportRegistersWizardPage_ErrorIncompatibileProcessort);
				return null;
			}
			if(sharedConfig.isEmpty()) {
				return null;
			}
			// Sections of the dump are mapped to bit fields for the selected core only.
			bitFieldsInfo = BitFieldProvider.fromDump(dump, regsDB, selCore);
		} catch (IOException e) {
			String message = Messages.get().ImportRegistersWizardPage_ErrorCantOpenFile + fileName;
			UserLogger.getInstance().severe(message);

			errorMessage.append(message);
			LOGGER.log(Level.SEVERE, message, e);
		}
		return bitFieldsInfo;
	}

	/**
	 * Checks that a valid configuration is present and that the file given in the import field exists.
	 *
	 * @return {@code true} if the file exists. Otherwise {@code false}
	 */
	protected boolean validateImportFile() {
		// Checks run in order: an empty path returns false without touching any earlier error,
		// then the MCU check, then the file's existence. Only a path passing all three clears the
		// error and restores the description.
		String path = importText != null ? importText.getText() : ""; //$NON-NLS-1$
		if (UtilsText.isEmpty(path)) {
			return false;
		}

		if (sharedConfig.getCommonConfig().getMcu().isEmpty()) {
			setErrorMessage(Messages.get().ImportRegistersWizardPage_NoValidConfiguration);
			return false;
		}

		File file = new File(path);
		if (!file.exists()) {
			setErrorMessage(Messages.get().ImportRegistersWizardPage_UnknownFile);
			return false;
		}

		setErrorMessage(null);
		setMessage(Messages.get().ImportRegistersWizardPage_Desc);
		return true;
	}

	/** Returns the given import file path, if any. */
	public @Nullable String getFilePath() {
		return filePath;
	}

	/** Returns the new function group to be created. */
	public String getFunctionGroupName() {
		// Returns "" while "modify existing" is selected, even if a name was typed earlier.
		return functionGroupSelect ? functionGroupName : ""; //$NON-NLS-1$
	}

	/*
	 * Changes the error decoration of the provided function name. Shows errors or warnings when a reserved name is used, when the name is not
	 * unique, when the name is not valid or when it is too long, and prevents to have the page in a complete state.
	 */
	private void functionNameDecoration(String functionName, @Nullable ControlDecoration txtNameDecor) {
		// Uses the static manager set in createOptionsComposite; without it, no check runs and
		// uniqueName keeps its previous value.
		IFunctionManager funcManager = functionManager;
		if (funcManager == null) {
			LOGGER.warning("Function manager of the tool is null."); //$NON-NLS-1$
			return;
		}

		if (txtNameDecor != null) {
			String text = UtilsText.safeString(functionName);
			// The checks run in order and the first failure wins. Each failure shows the marker,
			// marks the page incomplete and clears uniqueName. A valid, unique 32-character name
			// reaches the length check and gets the lower-level image, but still blocks
			// completion.
			if (Objects.equals(funcManager.getReservedFunctionName(), text)) {
				// The function manager is responsible for generating the
				// function names,
				// we must prevent their usage when we give custom names.
				txtNameDecor.setImage(ToolsImages.getStatusDecoratorImg(2));
				txtNameDecor.setDescriptionText(
				        MessageFormat.format(Messages.get().ToolProperties_ValueIsReserved, funcManager.getReservedFunctionName()));
				txtNameDecor.show();
				setPageComplete(false);
				uniqueName = false;

			} else if (!FunctionalGroupUtils.isNameValid(text)) {
				txtNameDecor.setImage(ToolsImages.getStatusDecoratorImg(2));
				txtNameDecor.setDescriptionText(Messages.get().ToolProperties_InvalidNameMessage);
				txtNameDecor.show();
				setPageComplete(false);
				uniqueName = false;

			} else if (!isNameUnique(functionName)) {
				txtNameDecor.setImage(ToolsImages.getStatusDecoratorImg(2));
				txtNameDecor.setDescriptionText(Messages.get().ToolProperties_NameMustBeUniqueMessage);
				txtNameDecor.show();
				setPageComplete(false);
				uniqueName = false;

			} else if (text.length() > 31) {
				txtNameDecor.setImage(ToolsImages.getStatusDecoratorImg(1));
				txtNameDecor.setDescriptionText(Messages.get().ToolProperties_DiscouragedNameLength);
				txtNameDecor.show();
				setPageComplete(false);
				uniqueName = false;

			} else {

				// Only a name passing every check sets uniqueName, and completeness is then
				// recomputed from all flags rather than set to true.
				txtNameDecor.hide();
				uniqueName = true;
				setPageComplete(verifyPage());
			}
		} else {
			LOGGER.warning("No function is selected. There should always be a selected function."); //$NON-NLS-1$
		}
	}

	private static boolean isNameUnique(String functionName) {
		// Without a manager every name is reported as not unique.
		IFunctionManager funcManager = functionManager;
		if (funcManager == null) {
			LOGGER.warning("Function manager of the tool is null."); //$NON-NLS-1$
			return false;
		}
		List<? extends @NonNull IToolFunction> functionList = funcManager.getFunctions();
		for (IToolFunction function : functionList) {
			// Exact, case-sensitive comparison with each existing function's name.
			if (function.getName().equals(functionName)) {
				// Name is not unique
				return false;
			}
		}

		return true;
	}

	/*
	 * Verifies the wizard page or in other words, checks if a given file path is valid and if the given name for a new function group is
	 * unique. Returns true if the file exists, a unique function name is given (when creating a new group) and bit fields were parsed from the file.
	 */
	protected boolean verifyPage() {
		// The page is complete only when the file exists and bitFields is non-null, and, when a
		// new group is being created, the name also passed every check. bitFields starts as an
		// empty list, so it counts as parsed until a failed file check or read sets it to null.
		boolean validTextInput = functionGroupSelect ? fileExists && uniqueName : fileExists;
		boolean validContent = bitFields != null;
		if (validTextInput && validContent) {
			return true;
		}

		return false;
	}

	/**
	 * Read only inside createControl and createToolSpecificSettings, so it must be set before the
	 * page's control is created.
	 */
	public void setToolSwichNeeded(boolean toolSwitchNeeded) {
		this.toolSwitchNeeded = toolSwitchNeeded;
	}

	/**
	 * May be null after a failed check or read, or the initial empty list if no path was ever
	 * validated.
	 */
	public @Nullable Collection<@NonNull BitFieldInfo> getBitFieldInfo() {
		return bitFields;
	}
}
