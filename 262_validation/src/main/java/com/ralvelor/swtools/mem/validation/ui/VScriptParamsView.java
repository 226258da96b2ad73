/*
 * Builds an SWT form with one input widget per visible parameter of a validation script, loads
 * parameter values into those widgets, and shows per-parameter error markers. createUI runs once
 * from the constructor and fills two shared lookups: controls by parameter id, and controls by
 * parameter type. The add*Listener methods walk the by-type lists, so they only reach widgets that
 * already exist and must be called after construction. setInput copies a config's values into the
 * widgets, enable applies enable/disable rules between related parameters, and setErrors shows or
 * hides the error decoration stored on each widget.
 */
package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.listeners.FileBoolParamListener;
import com.ralvelor.swtools.mem.validation.listeners.FilePathParamListener;
import com.ralvelor.swtools.mem.validation.listeners.PatternParamModifyListener;
import com.ralvelor.swtools.mem.validation.listeners.TimeParamListener;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptFileParamValue;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParam;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParam.VScriptParamType;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParamValue;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptTimeParamValue;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;

public class VScriptParamsView extends Composite {

	/**
	 * Static and not final; createUI shows it as the description of user scripts instead of the
	 * script's own test description.
	 */
	private static String USER_TEST_DESCRIPTION = Messages.CustomTestLabel;
	/**
	 * One control per parameter id, used by setInput, setErrors, enable and getControlByParamId; a
	 * duplicate id overwrites the earlier entry, and createInfoTextUI stores its control even
	 * under a null id.
	 */
	private Map<String,Control> 				inputControls = new HashMap<String, Control>();
	/**
	 * Lists are created lazily by addControlToParamTypeMap, so get returns null for a type with no
	 * controls, which each add*Listener method checks.
	 */
	private Map<VScriptParamType,List<Control>> controlsByParamTypeMap = new EnumMap<VScriptParamType,List<Control>>(VScriptParamType.class);

	/**
	 * Written by setInput on each loop pass and copied to a local before the null check, so only
	 * the last looked-up control remains here.
	 */
	private @Nullable
	Control ctrl;
    /**
     * Holds the byte count parsed by the last INT_SIZE_DEC value that setInput loaded.
     */
    private long valueInBytes;
	
	/**
	 * setInput puts this in Event.data of the Selection events it fires, so a listener can check
	 * it to tell loaded values from user clicks.
	 */
	public static final String SCENARIO_SELECTION_EVENT = "ScenarioSelection";
	
	/**
	 * The widget maps are filled here, so listeners attached later through the add*Listener
	 * methods reach every created control.
	 */
	public VScriptParamsView(Composite parent, int style, VScript script) {
		super(parent, style);
		createUI(script);
	}

	/**
	 * The cast holds because createBooleanParam is the only place that registers BOOL controls,
	 * and it always creates a check Button.
	 */
	public void addBoolSelectionListener (SelectionListener listener) {
		List<Control> controlList = controlsByParamTypeMap.get(VScriptParamType.BOOL);
		if (controlList != null) {
			for (Control control:controlList) {
				Button btn = (Button)control;
				btn.addSelectionListener(listener);
			}			
		}
	}
	
/**
 * Both pattern types are built by createPatternParamUI but filed under param.getType(), so they
 * sit in two lists and each needs its own loop.
 */
public void addPatternModifyListener (ModifyListener listener) {
		List<Control> controlList = controlsByParamTypeMap.get(VScriptParamType.BYTE_PATTERN_HEX);
		if (controlList != null) {
			for (Control control:controlList) {
				Text text = (Text)control;
				text.addModifyListener(listener);
			}			
		}
		
		controlList = controlsByParamTypeMap.get(VScriptParamType.INT_PATTERN_HEX);
		if (controlList != null) {
			for (Control control:controlList) {
				Text text = (Text)control;
				text.addModifyListener(listener);
			}			
		}			
	}
	
	public void addComboSelectionListener (SelectionListener listener) {
		List<Control> controlList = controlsByParamTypeMap.get(VScriptParamType.MULTI_OPT);
		if (controlList != null) {
			for (Control control:controlList) {
				Combo combo = (Combo)control;
				combo.addSelectionListener(listener);
			}			
		}		
	}
		
		/**
		 * Casts each TIME entry to TimeParamView, the only control createTimeParam registers for
		 * that type.
		 */
		public void addTimeListener(TimeParamListener listener) {
			List<Control> controlList = controlsByParamTypeMap.get(VScriptParamType.TIME);
			if (controlList != null) {
				for (Control control:controlList) {
					TimeParamView timeView = (TimeParamView) control;
					timeView.addListener(listener);
				}			
			}		
		}
 	
	/**
	 * Appends in creation order; the first control of a type creates its list.
	 */
	private void addControlToParamTypeMap(Control control, VScriptParamType type) {
		List<Control> controlList = controlsByParamTypeMap.get(type);
		if (controlList == null) {
			controlList = new ArrayList<Control>();
			controlsByParamTypeMap.put(type, controlList);
		}
		controlList.add(control);
	}

	/**
	 * The same pair of listeners goes to every file view; entries of other classes are skipped.
	 */
	public void addFileSelectionListeners(FileBoolParamListener boolListener, FilePathParamListener pathListener) {
		List<Control> controlList = controlsByParamTypeMap.get(VScriptParamType.FILE);
		if (controlList != null) {
			for (Control control:controlList) {
				if (control instanceof FileParamView) {
					FileParamView fileView = (FileParamView)control;
					fileView.addListeners(boolListener, pathListener);
				}
			}			
		}
		
	}
	
	/**
	 * One listener object may implement several of the three interfaces, and it is registered once
	 * for each it implements; CustomText controls get it on their inner Text, and controls of any
	 * other class are ignored.
	 */
	public void addTextListener(EventListener listener, VScriptParamType type) {
		List<Control> controlList = controlsByParamTypeMap.get(type);
		if (controlList != null) {
			for (Control control:controlList) {
				if (control instanceof Text) {
					Text text = (Text)control;
					if (listener instanceof KeyListener) {
						text.addKeyListener((KeyListener)listener);
					}
					if (listener instanceof ModifyListener) {
						text.addModifyListener((ModifyListener)listener);
					}
					if (listener instanceof VerifyListener) {
						text.addVerifyListener((VerifyListener)listener);
					}				
				}
				else if (control instanceof CustomText)
				{
					CustomText cText = (CustomText)control;
					if (listener instanceof KeyListener) {
						cText.getText().addKeyListener((KeyListener)listener);
					}
					if (listener instanceof ModifyListener) {
						cText.getText().addModifyListener((ModifyListener)listener);
					}
					if (listener instanceof VerifyListener) {
						cText.getText().addVerifyListener((VerifyListener)listener);
					}								
				}
			}			
		}
		
	}
	/**
	 * The checkbox carries the name itself and spans all three columns of the group grid, so it
	 * needs no separate label.
	 */
	private void createBooleanParam(VScript script, VScriptParam param, Group paramGroup) {
		Button paramValueBtn = new Button(paramGroup, SWT.CHECK);
		paramValueBtn.setText(param.getName());
		paramValueBtn.setToolTipText(param.getDescription());
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false, 3, 1);
		gd.horizontalIndent = 0;
		paramValueBtn.setLayoutData(gd);
		
		// Every decorated control stores its ControlDecoration under the same data key; setErrors
		// and setInput read it back from there, and it stays hidden until an error is reported.
		ControlDecoration ctrlDecorator =new ControlDecoration(paramValueBtn, SWT.TOP | SWT.LEFT, paramGroup);
		ctrlDecorator.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
		ctrlDecorator.hide();
		paramValueBtn.setData("qcs.validation.ddr.widget.decorator", ctrlDecorator);
		
		String paramId = param.getId();
		if (paramId != null) {
			inputControls.put(paramId, paramValueBtn);
		}	
		addControlToParamTypeMap(paramValueBtn, VScriptParamType.BOOL);
	}
	
	/**
	 * Takes two grid rows: the label spans three columns, then a multi-line scrolling text also
	 * spans three columns.
	 */
	private void createPatternParamUI(VScript script, VScriptParam param, Group paramGroup) {
		Label paramNameLbl = new Label(paramGroup, SWT.NONE);
		paramNameLbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		paramNameLbl.setToolTipText(param.getDescription());
		paramNameLbl.setText(param.getName());
				
		int flags = SWT.V_SCROLL | SWT.MULTI | SWT.BORDER | SWT.WRAP;
		Text paramValueTxt = new Text(paramGroup, flags);
		GridData gdPatternText = new GridData(SWT.FILL, SWT.NONE, true, false, 3, 1);
		gdPatternText.widthHint = 120;
		gdPatternText.heightHint = 120;
		paramValueTxt.setLayoutData(gdPatternText);		

		ControlDecoration ctrlDecorator =new ControlDecoration(paramValueTxt, SWT.TOP | SWT.LEFT, paramGroup);
		ctrlDecorator.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
		ctrlDecorator.hide();
		paramValueTxt.setData("qcs.validation.ddr.widget.decorator", ctrlDecorator);
		
		String paramId = param.getId();
		if (paramId != null) {
			inputControls.put(paramId, paramValueTxt);
		}	
        addControlToParamTypeMap(paramValueTxt, param.getType());		

	}

	/**
	 * Uses one label column plus a CustomText spanning two columns, so the row fills the group's
	 * three-column grid with no trailing format label.
	 */
	private void createDecIntegerSizeUI(VScript script, VScriptParam param, Group paramGroup) {
		Label paramNameLbl = new Label(paramGroup, SWT.NONE);
		paramNameLbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		paramNameLbl.setToolTipText(param.getDescription());
		paramNameLbl.setText(param.getName());
		
		CustomText paramValueTxt = new CustomText(paramGroup, SWT.NONE, true);
		GridData layoutData = (GridData) paramValueTxt.getText().getLayoutData();
		// The inner Text may have no GridData yet, so the width hint is set only when one exists.
		if (layoutData != null)
			layoutData.widthHint=327;		
		paramValueTxt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		paramValueTxt.setToolTipText(param.getDescription());
		
 		// The custom list is comma-separated with spaces removed and its first entry becomes the
 		// default unit; for example "A, B" gives the units A and B with A selected.
 		EnableEnumeration basesEnum = new EnableEnumeration(new String[] {Messages.UnitKB, Messages.UnitMB, Messages.UnitGB}, Messages.UnitKB);
 		String customValues = param.getCustomSizeUnit();
 		if (customValues != null) {
 			String [] customValuesString = customValues.replace(" ", "").split(",");
 			basesEnum = new EnableEnumeration(customValuesString, customValuesString[0]);	
 		}
		paramValueTxt.addController(basesEnum);
		
		ControlDecoration ctrlDecorator =new ControlDecoration(paramValueTxt, SWT.TOP | SWT.LEFT, paramGroup);
		ctrlDecorator.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
		ctrlDecorator.hide();
		paramValueTxt.setData("qcs.validation.ddr.widget.decorator", ctrlDecorator);
		
 		String paramId = param.getId();
		if (paramId != null) {
			inputControls.put(paramId, paramValueTxt);
		}	
        addControlToParamTypeMap(paramValueTxt, VScriptParamType.INT_SIZE_DEC);
	}
	
	/**
	 * Fills the three columns as name label, text field, and a trailing label showing the decimal
	 * format.
	 */
	private void createDecIntegerUI(VScript script, VScriptParam param, Group paramGroup) {
		Label paramNameLbl = new Label(paramGroup, SWT.NONE);
		paramNameLbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		paramNameLbl.setToolTipText(param.getDescription());
		paramNameLbl.setText(param.getName());

		Text paramValueTxt = new Text(paramGroup, SWT.BORDER);
		GridData gdParamValueTxt = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gdParamValueTxt.widthHint = 150;
		paramValueTxt.setLayoutData(gdParamValueTxt);
		paramValueTxt.setToolTipText(param.getDescription());
		
		ControlDecoration ctrlDecorator =new ControlDecoration(paramValueTxt, SWT.TOP | SWT.LEFT, paramGroup);
		ctrlDecorator.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
		ctrlDecorator.hide();
		paramValueTxt.setData("qcs.validation.ddr.widget.decorator", ctrlDecorator);
		
		String paramId = param.getId();
		if (paramId != null) {
			inputControls.put(paramId, paramValueTxt);
		}	
        addControlToParamTypeMap(paramValueTxt, VScriptParamType.INT_DEC);
			
		Label paramTypeLbl = new Label(paramGroup, SWT.NONE);
		paramTypeLbl.setText(Messages.DecFormat);
	}

	/**
	 * Shows the default value in a disabled field; the default value must be non-null, and no
	 * decorator is attached, so setErrors never marks this control.
	 */
	private void createInfoTextUI(VScript script, VScriptParam param, Group paramGroup) {
		Label paramNameLbl = new Label(paramGroup, SWT.NONE);
		paramNameLbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		paramNameLbl.setToolTipText(param.getDescription());
		paramNameLbl.setText(param.getName());

		Text paramValueTxt = new Text(paramGroup, SWT.BORDER);
		GridData gdParamValueTxt = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gdParamValueTxt.widthHint = 150;
		paramValueTxt.setLayoutData(gdParamValueTxt);
		paramValueTxt.setToolTipText(param.getDescription());
		
	
		paramValueTxt.setEnabled(false);
		paramValueTxt.setText(param.getDefaultValue().toString());
		
	
		String paramId = param.getId();
		// Unlike the other builders, this stores the control without checking the id for null.
		inputControls.put(paramId, paramValueTxt);
		addControlToParamTypeMap(paramValueTxt, VScriptParamType.INFO_TEXT);
		
	}
	
	/**
	 * Same three-column layout as createDecIntegerUI, but with the hex format label.
	 */
	private void createHexaIntegerUI(VScript script, VScriptParam param, Group paramGroup) {
		Label paramNameLbl = new Label(paramGroup, SWT.NONE);
		paramNameLbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		paramNameLbl.setToolTipText(param.getDescription());
		paramNameLbl.setText(param.getName());

		Text paramValueTxt = new Text(paramGroup, SWT.BORDER);
		GridData gdStartAddressText = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gdStartAddressText.widthHint = 150;
		paramValueTxt.setLayoutData(gdStartAddressText);
		paramValueTxt.setToolTipText(param.getDescription());
		
		
		ControlDecoration ctrlDecorator =new ControlDecoration(paramValueTxt, SWT.TOP | SWT.LEFT, paramGroup);
		ctrlDecorator.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
		ctrlDecorator.hide();
		paramValueTxt.setData("qcs.validation.ddr.widget.decorator", ctrlDecorator);

		addControlToParamTypeMap(paramValueTxt, VScriptParamType.INT_HEX);
		
		String paramId = param.getId();
		if (paramId != null) {
			inputControls.put(paramId, paramValueTxt);
		}	
		
		Label paramTypeLbl = new Label(paramGroup, SWT.NONE);
		paramTypeLbl.setText(Messages.HexFormat);
	}

	/**
	 * The combo is read-only, so only the option names can be picked; the default value is turned
	 * into its display name through the options.
	 */
	private void createMultiOptionParam(VScript script, VScriptParam param, Group paramGroup) {
		Label paramNameLbl = new Label(paramGroup, SWT.NONE);
		paramNameLbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		paramNameLbl.setToolTipText(param.getDescription());
		paramNameLbl.setText(param.getName());

		Combo paramValueCombo = new Combo(paramGroup, SWT.READ_ONLY);
		GridData gdParamValueCombo = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		gdParamValueCombo.widthHint = 150;
		paramValueCombo.setLayoutData(gdParamValueCombo);
		paramValueCombo.setToolTipText(param.getDescription());
			
		VScriptParam.Options options = param.getOptions();
		if (options != null) {
			paramValueCombo.setItems(options.getNames());
			// Runs only when options exist; without them the combo stays empty.
			paramValueCombo.setText(options.getName(param.getDefaultValue().toString()));
		}
		
		ControlDecoration ctrlDecorator =new ControlDecoration(paramValueCombo, SWT.TOP | SWT.LEFT, paramGroup);
		ctrlDecorator.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
		ctrlDecorator.hide();
		paramValueCombo.setData("qcs.validation.ddr.widget.decorator", ctrlDecorator);
		
		String paramId = param.getId();
		if (paramId != null) {
			inputControls.put(paramId, paramValueCombo);
		}	
		addControlToParamTypeMap(paramValueCombo, VScriptParamType.MULTI_OPT);
	}

	/**
	 * No error decorator is attached here, so setErrors skips this control.
	 */
	private void createTimeParam(VScript script, VScriptParam param, Group paramGroup) {
		Label paramNameLbl = new Label(paramGroup, SWT.NONE);
		paramNameLbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		paramNameLbl.setToolTipText(param.getDescription());
		paramNameLbl.setText(param.getName());

		TimeParamView timeView = new TimeParamView(paramGroup);
		
		String paramId = param.getId();
		if (paramId != null) {
			inputControls.put(paramId, timeView);
		}	
		addControlToParamTypeMap(timeView, VScriptParamType.TIME);
		
	}
	/**
	 * Reached from the switch's default branch, so FILE and any type not listed there end up as a
	 * file view.
	 */
	private void createFileParam(VScriptParam param, Group paramGroup) {		
		FileParamView fileView = new FileParamView(param, paramGroup);
		
		String paramId = param.getId();
		if (paramId != null) {
			inputControls.put(paramId, fileView);
		}	
        addControlToParamTypeMap(fileView, VScriptParamType.FILE);
	}
	
	/**
	 * Controls are added in parameter order, and the group's three-column grid relies on each
	 * builder filling whole rows.
	 */
	private void createUI(VScript script) {		

		setLayout(new GridLayout());
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));				
		
		VScriptParam [] params = script.getParams(); 
		// With no parameters no group is built; the group is still built when every parameter is
		// hidden, and it then stays empty.
		if (params.length > 0) {			
			Group paramGroup = new Group(this, SWT.NONE);
			paramGroup.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
			paramGroup.setLayout(new GridLayout(3, false));
			paramGroup.setText(script.getName() + Messages.ParametersLabel);
						
			for (VScriptParam param : params) {		
				// Hidden parameters get no control, so setInput also skips their values.
				if (param.isHidden()) {
					continue;
				}
				VScriptParamType type = param.getType();
				switch(type) {
				case INT_DEC:
					createDecIntegerUI(script, param, paramGroup);
					break;
				case INT_SIZE_DEC:
					createDecIntegerSizeUI(script, param, paramGroup);
					break;
				case INT_HEX:
					createHexaIntegerUI(script, param, paramGroup);
					break;
				case BYTE_PATTERN_HEX:
				case INT_PATTERN_HEX:
					createPatternParamUI(script, param, paramGroup);
					break;
				case BOOL:					
					createBooleanParam(script, param, paramGroup);
					break;
				case MULTI_OPT:
					createMultiOptionParam(script, param, paramGroup);					
					break;
				case TIME:	
					createTimeParam(script, param, paramGroup);
					break;
				case INFO_TEXT:
					createInfoTextUI(script, param, paramGroup);
					break;
				// Catches FILE and every other type not named above.
				default:																												
					 createFileParam(param, paramGroup);
				}												
			}
		} 
		
		// Always built, even for a script without parameters.
		Group testDescription = new Group(this, SWT.NONE);
		testDescription.setText(Messages.TestDescriptionLabel);				 
		testDescription.setLayout(new GridLayout());
		testDescription.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		
		Text description = new Text(testDescription, SWT.READ_ONLY|SWT.WRAP|SWT.MULTI);
		description.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		description.setText((script.isUserScript())?USER_TEST_DESCRIPTION:script.getTestDescription());
		
	}
	
	
	/**
	 * First sets every input to the same state, then overrides related controls by rule, so later
	 * rules win; for example, with enabled true and the file checkbox selected, the
	 * random-pattern, pattern, size and access-type controls end up disabled.
	 */
	public void enable(boolean enabled) {
		for (Control inputControl:inputControls.values()) {
			inputControl.setEnabled(enabled);
		}
		
		Control randomPatternControl 	= getControlByParamId("USE_RANDOM_PATTERN");
		Control patternControl 			= getControlByParamId("app.test_params.params");
		Control fileControl 			= getControlByParamId("app.test_params.input_file");
		Control sizeBox                 = getControlByParamId("app.test_params.size");
		Control memoryAccessType        = getControlByParamId("app.test_params.access_type");
		// Starts true, but it is only read in branches that also require fileView to be non-null.
		boolean fileCtrlSelected        = true;
		FileParamView fileView          = null;
		
		if (fileControl instanceof FileParamView)
        {
            fileView = (FileParamView)fileControl;
            fileCtrlSelected = ((FileParamView)fileControl).isCheckBoxSelected();
        }	
		
		if (patternControl!=null && randomPatternControl!=null) 
		{
			// Cast before any type check, so the pattern control must be a Text whenever both it
			// and the random-pattern control exist.
			Text patternText = (Text)patternControl;
			
			if (randomPatternControl instanceof Button)
			{
			    // With a file view and both size and access-type controls present, the file
			    // checkbox decides; otherwise only the random-pattern checkbox gates the pattern
			    // text.
			    if ((fileView != null) && (sizeBox != null) && (memoryAccessType != null))
			    {
			        randomPatternControl.setEnabled(enabled && !fileCtrlSelected);
			        patternControl.setEnabled(enabled && !fileCtrlSelected);
	                sizeBox.setEnabled(enabled && !fileCtrlSelected);
			        memoryAccessType.setEnabled(enabled && !fileCtrlSelected);
			        
			    }
			    else
			    {
			        // Example: enabled true and random pattern checked gives true && !true, so the
			        // pattern text is disabled.
			        patternText.setEnabled (enabled && !((Button)randomPatternControl).getSelection());
			    }
			}
		}
		
		
		// Applied after the pattern rules, so its calls can undo what they set for the size box,
		// the pattern and the access type.
		Control fullMemoryControl 		= getControlByParamId("app.test_params.check_full_memory");
		if (fullMemoryControl != null && sizeBox != null && ((fullMemoryControl instanceof Button)))
		{
			boolean fullMemorySelection = ((Button)fullMemoryControl).getSelection(); 
			
			if ((fileView != null) && (patternControl !=null) && (memoryAccessType != null))
			{
			    // Example: enabled true, full memory unchecked and file checkbox unchecked gives
			    // true && !false && !false, so size is editable; checking either one disables it.
			    sizeBox.setEnabled(enabled && !fullMemorySelection && !fileCtrlSelected);
			    fullMemoryControl.setEnabled(enabled && !fileCtrlSelected);
			    // The file checkbox is only usable while full memory is off, which keeps the two
			    // choices exclusive.
			    fileView.setCheckboxState(enabled && !fullMemorySelection);
			    patternControl.setEnabled(enabled && !fileCtrlSelected);
			    memoryAccessType.setEnabled(enabled && !fileCtrlSelected);
			    
			}
			else
			{
			    sizeBox.setEnabled (enabled && !fullMemorySelection);
			    
			}
		} 
				
		// Runs last, so the time control stays disabled whatever was passed in.
		Control infoTime = getControlByParamId("app.test_params.time");
		if (infoTime != null) {
			infoTime.setEnabled(false);
		}
	}
	
	/**
	 * Returns null for an unknown id, and for hidden parameters, which never get a control.
	 */
	public @Nullable Control getControlByParamId(String paramId) {
		return inputControls.get(paramId);
	}

	/**
	 * Every stored control with a decorator is updated: ids in the map show their message, all
	 * others are hidden, so an empty map clears every marker.
	 */
	public void setErrors(Map<String, String> errorMap) {
		for (Map.Entry<String,Control> entry: inputControls.entrySet()) {
			String paramId 		= entry.getKey();
			Control inputControl	= entry.getValue();
			ControlDecoration ctrlDecorator = (ControlDecoration) inputControl.getData("qcs.validation.ddr.widget.decorator");

			if (ctrlDecorator != null ) {
				if (errorMap.containsKey(paramId)) {					
					ctrlDecorator.setDescriptionText(errorMap.get(paramId));
					ctrlDecorator.show();
				}
				else {
					ctrlDecorator.hide();
				}	
			}
		}
		
	}
	
	/**
	 * Only ids present in inputControls are filled; values whose control is missing are skipped
	 * silently.
	 */
	public void setInput (VScriptConfig scriptConfig) {
		for (VScriptParamValue paramValue: scriptConfig.getParamValues()) {
			if (paramValue.getParam().isHidden()) {
				continue;
			}
			ctrl = inputControls.get(paramValue.getParam().getId());
			Control ctrlLoc = ctrl;
			if (ctrlLoc != null ) {
				// Attaches the model value to the widget so code holding only the control can
				// reach the value object.
				ctrlLoc.setData("qcs.validation.ddr.model", paramValue);
				ControlDecoration ctrlDec = (ControlDecoration) ctrlLoc.getData("qcs.validation.ddr.widget.decorator");
				if (ctrlDec != null ) {
					// Clears any earlier error marker before the new value is shown.
					if (ctrlDec.isVisible()) {
						ctrlDec.hide();
					}
				}
				VScriptParamType paramType = paramValue.getParam().getType();
				switch (paramType) {
				case INT_DEC:
		            Text intDecTxt = (Text)ctrlLoc;
		            intDecTxt.setText(paramValue.getValue().toString());	                
					break;
				case INT_SIZE_DEC:
				    CustomText intSizeTxt = (CustomText)ctrlLoc;   				    
                    // The value's string form must parse as a long, or Long.parseLong throws
                    // NumberFormatException.
                    valueInBytes = Long.parseLong(paramValue.getValue().toString());
                    long valueInMultiplier = 0;
                    String multiplier = null;
                    // Show the value in the largest unit that divides it exactly
                    if ((valueInBytes % 1073741824) == 0)
                    {
                        valueInMultiplier = valueInBytes / 1073741824;
                        multiplier = Messages.UnitGB;
                    }
                    else if ((valueInBytes % 1048576) == 0)
                    {
                        valueInMultiplier = valueInBytes / 1048576;
                        multiplier = Messages.UnitMB;
                    }
                    else 
                    {
                        valueInMultiplier = valueInBytes / 1024;
                        multiplier = Messages.UnitKB;
                    }
                    
                    // The unit is switched before the number is written so the two match.
                    intSizeTxt.switchState(multiplier);
                    
                    // Negative sizes still set a unit, but the field is left blank.
                    if (valueInBytes<0)
                    {
                        intSizeTxt.setText("");
                    }
                    else
                    {
                        intSizeTxt.setText(String.valueOf(valueInMultiplier));
                    }
                    
				    break;
				case INT_HEX:
					Text intHexTxt = (Text)ctrlLoc;
					// The value must be a Long for this cast; for example 255 shows as 0xFF.
					intHexTxt.setText(String.format("0x%X", (Long)paramValue.getValue()));
					break;
				case BYTE_PATTERN_HEX:
				case INT_PATTERN_HEX:
					Text paramValueTxt = (Text)ctrlLoc;
					
					// Formats the stored pattern with the same helper the pattern listener uses,
					// so the text matches what the user would see while typing.
					String beautifiedStringPattern = PatternParamModifyListener.beautifyStringPattern((String)paramValue.getValue(),true);
					paramValueTxt.setText(beautifiedStringPattern);							
					
					break;
				case BOOL:			
					Button paramValueBtn = (Button)ctrlLoc;
					paramValueBtn.setSelection((Boolean)paramValue.getValue());
					// setSelection alone sends no Selection event in SWT, so the listeners are
					// notified by hand, with the marker data, to react to the loaded value.
					Event event = new Event();
					event.data=SCENARIO_SELECTION_EVENT;
					paramValueBtn.notifyListeners(SWT.Selection, event);							
					break;
				case MULTI_OPT:
					Combo paramValueCombo = (Combo)ctrlLoc;					
					VScriptParam.Options options = paramValue.getParam().getOptions();					
					if (options != null) {						
						// String.format turns a null name into the text "null" instead of
						// throwing.
						String optName = String.format("%s", options.getName(paramValue.getValue()));
						paramValueCombo.setText(optName);						
					}						
					// The event is fired even when the parameter has no options and the combo text
					// was left unchanged.
					event = new Event();
					event.data=SCENARIO_SELECTION_EVENT;
					paramValueCombo.notifyListeners(SWT.Selection, event);							
					
					break;
				case TIME:
					TimeParamView timeView = (TimeParamView)ctrlLoc;
					// Values of any other class leave the time view unchanged.
					if (paramValue instanceof VScriptTimeParamValue) {
						timeView.setValue((VScriptTimeParamValue)paramValue);
					}
					break;
				case FILE:
					FileParamView fileView = (FileParamView)ctrlLoc;
					// Same guard as TIME: only a VScriptFileParamValue is passed to the view.
					if (paramValue instanceof VScriptFileParamValue) {
						fileView.setValue((VScriptFileParamValue)paramValue);
					}
					break;
				default:
					break;
				}
			}
		}
		
	}
	
/**
 * Walks composites depth-first and enables only the leaf controls; Table and ToolBar are
 * composites but are set directly, and the containers themselves keep their own state.
 */
protected void setRecursiveEnabled(final Control ctrl, final boolean enabled) {
	
		if (ctrl instanceof Composite && !(ctrl instanceof Table || ctrl instanceof ToolBar)) {
			
			Composite comp = (Composite) ctrl;
			for (Control c:comp.getChildren()) {
				setRecursiveEnabled(c, enabled);
			}
		}
		else {
			ctrl.setEnabled(enabled);
		}			
	}



}
