package com.ralvelor.swtools.dcd.views;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.DCDImageBinder;
import com.ralvelor.swtools.dcd.dcf.common.CommonSceneCreator;
import com.ralvelor.swtools.dcd.fx.DCDBinaryView;
import com.ralvelor.swtools.dcd.fx.configurator.DCDImageView;
import com.ralvelor.swtools.dcd.model.DCDImage;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;

/**
 * This class creates the design for DCD tool. 
 */
public class DCDSceneCreator extends CommonSceneCreator {
	@Nullable
	private CheckBox selfTestCheckbox;
	@Nullable
	private DCDImageBinder selfTestBinder;
	@Nullable
	private ChangeListener<Boolean> selfTestListener;
	/**
	 * Constructor
	 * 
	 * @param helpSection pointer to help document
	 */
	public DCDSceneCreator(EnumDocSection helpSection) {
		super(helpSection);
	}
	
	/**
	 * The superclass is disposed first, then problems reported through the DCD controller are
	 * cleared so they do not outlive this scene.
	 */
	@Override 
	public synchronized void dispose() {
		super.dispose();
		DCDImageBinder localBinder = selfTestBinder;
		ChangeListener<Boolean> localListener = selfTestListener;
		if (localBinder != null && localListener != null) {
			localBinder.getModel().getSelfTestProperty().removeListener(localListener);
		}
		selfTestBinder = null;
		selfTestListener = null;
		DCDController.getInstance().getProblemsManager().clearAllProblems();
	}

	/**
	 * Initialize the grid system. Will be invoked at start.
	 * 
	 * @param helpSection The documentation section to access the online
	 *                    documentation
	 */
	@Override
	public @NonNull Parent start(EnumDocSection helpSection) {
		// A binder is made only on the first start and is stored in the controller, so later
		// starts reuse the same image model. The new model is tied to the controller's settings
		// model.
		DCDImageBinder dcdImageBinder = DCDController.getInstance().getImageBinder();
		if (dcdImageBinder == null) {
			dcdImageBinder = new DCDImageBinder(new DCDImage());
			DCDController.getInstance().setImageBinder(dcdImageBinder);
			dcdImageBinder.getModel().setSettingsModel(DCDController.getInstance().getModel());
		}
		// The views need the binder above. The checkbox is made and placed only when the settings
		// model has a self DCD header.
		imageView = new DCDImageView(dcdImageBinder);
		createSelfTestCheckbox(dcdImageBinder);
		addRemSelfTestCheckBox(dcdImageBinder.getModel().getSettingsModel().getSelfDcdHeader() != null);
		binaryView = new DCDBinaryView(dcdImageBinder);
		return super.start(helpSection);
	}

	/**
	 * Create self test checkbox.
	 * 
	 * @param imageBinder The DCD image binder.
	 */
	protected void createSelfTestCheckbox(DCDImageBinder imageBinder) {
		// Without a self DCD header no checkbox is made and the field stays null, which
		// addRemSelfTestCheckBox treats as nothing to do.
		if (imageBinder.getModel().getSettingsModel().getSelfDcdHeader() != null) {
			selfTestCheckbox = new CheckBox();
			CheckBox localSelfTestCheckbox = selfTestCheckbox;
			localSelfTestCheckbox.setText(Messages.isSelfTest);
			localSelfTestCheckbox.setStyle("-fx-text-background-color: black; -fx-font-weight: bold");
			localSelfTestCheckbox.setSelected(imageBinder.getModel().getSelfTestProperty().getValue());
			// A click or a key press on the box pushes its state into the binder and refreshes the
			// code and source view.
			// The property listener below keeps the box in step when the value changes elsewhere.
			localSelfTestCheckbox.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					imageBinder.setSellfTest(localSelfTestCheckbox.isSelected());
					DCDController.getInstance().refreshCodeAndSourceView();
				}
			});
			ChangeListener<Boolean> listener = new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					localSelfTestCheckbox.setSelected(newValue);
				}
			};
			selfTestBinder = imageBinder;
			selfTestListener = listener;
			imageBinder.getModel().getSelfTestProperty().addListener(listener);
		}
	}

	
	/**
	 * Get test checkbox object.
	 * @return the test checkbox object.
	 */
	public @Nullable CheckBox getSelfTestCheckBox() {
		return selfTestCheckbox;
	}
	/**
	 * Add or remove self test checkbox from the design scene.
	 * 
	 * @param addSelfTest true to add false to remove.
	 */
	public void addRemSelfTestCheckBox(boolean addSelfTest) {
		if (selfTestCheckbox == null)
			return;
		if (addSelfTest) {
			// The contains checks let repeated calls add or remove the box at most once. It sits
			// in column 3, row 1.
			if (!gridPane.getChildren().contains(selfTestCheckbox)) {
				gridPane.add(selfTestCheckbox, 3, 1);
			}
		} else {
			if (gridPane.getChildren().contains(selfTestCheckbox)) {
				gridPane.getChildren().remove(selfTestCheckbox);
			}
		}
	}

	
	@Override
	// Narrows the return type to the DCD specific image view
	public @Nullable DCDImageView getImageView() {
		// With assertions off, a null view comes back as null and any other type fails at the cast
		// with ClassCastException.
		assert imageView instanceof DCDImageView : "Unexpected instance of dcd image view";
		return (DCDImageView) imageView;
	}

	@Override
	public DCDBinaryView getBinaryView() {
		assert binaryView instanceof DCDBinaryView : "Unexpected instance of binary view";
		return (DCDBinaryView) binaryView;
	}

}
