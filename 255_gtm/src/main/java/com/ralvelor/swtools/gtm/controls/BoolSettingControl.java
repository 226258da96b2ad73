package com.ralvelor.swtools.gtm.controls;

import com.ralvelor.swtools.common.uct.controls.IChildControl;
import com.ralvelor.swtools.common.uct.controls.IRefreshableBaseControl;
import com.ralvelor.swtools.common.uct.ui.xml.settings.BoolSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.SelectionSetting;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.gui.GtmSceneCreator;
import com.ralvelor.swtools.gtm.gui.utils.GtmToolActions;
import com.ralvelor.swtools.gtm.tasks.GtmRefreshTask;
import com.ralvelor.swtools.gtml.controller.utils.StorageGtmUtils;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;

import org.eclipse.ui.services.IDisposable;

/**
 * The BoolSettingControl class is a CheckBox which shows and edits the value of a boolean setting.
 */
public class BoolSettingControl extends CheckBox implements IRefreshableBaseControl, IChildControl, IDisposable {
	private BoolSetting boolSetting;
	protected Parent parent;
	
	private ListenerHandle<Boolean> selectionHandle;
	private ListenerHandle<Boolean> disableStateHandle;
	private ListenerHandle<Boolean> visibleStateHandle;

	/**
	 * The BoolSettingControl constructor
	 * @param boolSetting the setting of the boolean which has to be configured
	 * @param parent the parent node of which this control is a child of
	 */
	public BoolSettingControl(BoolSetting boolSetting, Parent parent) {
		this.boolSetting = boolSetting;
		this.parent = parent;
		
		// The handles are built here but stay detached until create() attaches them, so nothing
		// reacts while the constructor is still running.
		this.selectionHandle = new ListenerHandle<Boolean>(this.selectedProperty(), createSelectionListener());
		this.disableStateHandle = new ListenerHandle<Boolean>(boolSetting.getDisabledProperty(), createBoolRefreshListener());
		this.visibleStateHandle = new ListenerHandle<Boolean>(boolSetting.getVisibleProperty(), createBoolVisibleHandler());
		
		create();
	}
	
	/**
	 * The create-function is called by the constructor and initializes all parts of this control
	 */
	public void create() {
		setId(boolSetting.getId());
		setMnemonicParsing(false);
		setText(boolSetting.getLabel());
		// Any value other than "true", in any letter case, leaves the box unchecked. A null value
		// also leaves it unchecked.
		setSelected("true".equalsIgnoreCase(boolSetting.getCurrentValue()));
		getStyleClass().add("default-c-style");
		
		//Update state for this control
		UctLayoutUtils.updateNodeState(this, boolSetting);
		
		UctLayoutUtils.registerListenerForControl(GtmController.getInstance(), this, 4);
		
		GtmSceneCreator.getNodes().add(this);
		
		// This is attached only after the initial setSelected, so loading the stored value does
		// not write storage or run selection actions.
		this.selectionHandle.attach();
		
		addRefreshListeners();
		
		this.visibleStateHandle.attach();
	}
	
	private ChangeListener<Boolean> createSelectionListener() {
		return (obs, wasOn, isNowOn) -> {	
			//Notify the controller about a change in the current pane
			GtmController.getInstance().changeInCurrentPane();
			
			// Holds the same lock that refresh() takes. The lock is reentrant, so calling
			// refresh() from inside this block does not deadlock.
			synchronized(boolSetting) {
				String currentValue = (this.isSelected() ? "true" : "false");
				
				this.boolSetting.setCurrentSelection(currentValue.equalsIgnoreCase("true"));
				this.boolSetting.setCurrentValue(currentValue); 
				StorageGtmUtils.updateStorageForComponent(this, this.boolSetting);
				
				SelectionSetting currentSelectionSetting = this.boolSetting.getCurrentSelectionSetting();
				if(currentSelectionSetting != null) {
					String selectionSettingAction = currentSelectionSetting.getAction();
					if(!selectionSettingAction.isEmpty()) {
						GtmToolActions.executeAction(selectionSettingAction);
					}
				}
				
				// refresh() can call setSelected, which fires this listener again. That happens
				// only when the stored value no longer matches the box, for example after the
				// action above changed it.
				refresh();
			}
			//Validate which settings should be visible or not
			GtmController.getInstance().checkRemainingVisibleSettings();
			//Validate the configuration
			GtmController.getInstance().validate();
			//Update deque
			GtmController.getInstance().updateConstraintsDeque();
		};		
	}
	
	private ChangeListener<Boolean> createBoolRefreshListener() {
		// The refresh is queued on the JavaFX thread instead of running inside the property
		// change.
		return (obs, oldValue, newValue) -> Platform.runLater(new GtmRefreshTask(this));
	}
	
	private ChangeListener<Boolean> createBoolVisibleHandler() {
		return (obs, wasVisible, isVisible) -> {
			
			// A hidden setting always looks up the selection for false, whatever its value. For
			// example, visible with "true" looks up true, and hidden with "true" looks up false.
			SelectionSetting currentSelectionSetting = this.boolSetting.getSelectionSettingBasedOnValue(isVisible && Boolean.parseBoolean(boolSetting.getCurrentValue()));
			
			if (currentSelectionSetting != null) {
				GtmToolActions.executeAction(currentSelectionSetting.getAction());
			}
		};
	}
	
	/**
	 * The function refresh refreshes the components state based on settings
	 */
	@Override
	public void refresh() {
		synchronized(this.boolSetting) {
			UctLayoutUtils.updateNodeState(this, boolSetting);
			
			boolean currentBoolSettingValue = "true".equalsIgnoreCase(this.boolSetting.getCurrentValue());
			if(this.isSelected() != currentBoolSettingValue) {
				this.setSelected(currentBoolSettingValue);
			}
		}
	}

	/**
	 * Adds refresh listeners
	 */
	@Override
	public void addRefreshListeners() {
		this.disableStateHandle.attach();
	}
	
	/**
	 * Removes refresh listeners
	 */
	@Override
	public void removeRefreshListeners() {
		// Only the disabled-state listener is detached. The selection and visibility listeners
		// stay attached until dispose().
		this.disableStateHandle.detach();
	}
	
	public Parent getParentControl() {
		return parent;
	}

	public void setParentControl(Parent parent) {
		this.parent = parent;
	}
	
	@Override
	public void dispose() {
		// This mirrors create(): it detaches all three handles and unregisters from the controller
		// and the scene node list.
		this.selectionHandle.detach();
		this.removeRefreshListeners();
		this.visibleStateHandle.detach();
		
		UctLayoutUtils.removeListenerForControl(GtmController.getInstance(), this);

		GtmSceneCreator.getNodes().remove(this);
		
		getChildren().clear();
		
	}
}
