/*
 * Builds a JavaFX vertical panel for an image's pointers: a title, one boxed section for each
 * pointer whose setting resolves, and a status row. In each section a radio button is kept in step
 * with the pointer's reserved property. The button's action writes the inverted selection to the
 * model. A listener on that property then updates the button, enables or disables the pointer
 * node, syncs storage, rewrites the values to write and revalidates the scene. Sections are
 * registered in the scene's pointer container list, which populateIvtPointersAddresses walks to
 * rebuild the scene's address ranges. refreshImageTable removes the stored listeners before
 * rebuilding.
 */
package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.IVTPointersAdresses;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTTool;
import com.ralvelor.swtools.validation.engine.IBaseProblem;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class ImageTableNode extends VBox {

	@NonNull
	private final Label statusLb = new Label(Messages.StatusLabel);
	/**
	 * Replaced with a fresh label on every rebuild, while statusLb is one instance reused in each
	 * new status row.
	 */
	@NonNull
	private Label status;
	/**
	 * One entry per listener added in createIVTPointerSection; refreshImageTable runs and clears
	 * them, so reserved-property listeners from discarded sections stop firing.
	 */
	@NonNull
	private final List<Runnable> reserveListenerRemovals = new ArrayList<>();

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ImageTableNode.class);

	/**
	 * Requires the controller's scene to exist, since section creation and the address rebuild
	 * both read it. Unlike refreshImageTable, an empty pointer list is not filled with dummy
	 * pointers here, so only the title and status row appear.
	 */
	public ImageTableNode(@NonNull final IVTImage image) {
		setId("imageTableNode"); //$NON-NLS-1$

		final Label title = new Label();
		title.setId("imageTableTitleLbl"); //$NON-NLS-1$
		title.setText(Messages.ImageTableTitle);
		title.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(title, 0.);
		AnchorPane.setRightAnchor(title, 0.);
		title.setAlignment(Pos.CENTER);
		title.getStyleClass().add("title-style"); //$NON-NLS-1$
		getChildren().add(title);

		// Sections are added in list order, between the title and the status row.
		for (final IVTPointer p : image.getPointersList()) {
			createIVTPointerSection(p);
		}
		status = new Label();
		status.setId("imageTableStatusLbl"); //$NON-NLS-1$
		status.setText(Messages.StatusMsg_OK);

		final HBox statusBox = new HBox();
		statusBox.setId("imageTableStatusHBox"); //$NON-NLS-1$
		statusBox.getChildren().add(statusLb);
		statusBox.getChildren().add(status);
		getChildren().add(statusBox);
		setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(this, 0.);
		AnchorPane.setRightAnchor(this, 0.);
		setAlignment(Pos.CENTER);

		// Runs after every section is registered, so the rebuilt ranges include this image's
		// pointers.
		populateIvtPointersAddresses();

	}

	public void createIVTPointerSection(@NonNull final IVTPointer ivtSeg) {
		final VBox sfIVTBox = new VBox();
		sfIVTBox.setId("pointerVBox"); //$NON-NLS-1$
		sfIVTBox.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(sfIVTBox, 0.);
		AnchorPane.setRightAnchor(sfIVTBox, 0.);
		sfIVTBox.setAlignment(Pos.CENTER);

		final Label sfIVTLabel = new Label();
		sfIVTLabel.setId("pointerNameLbl"); //$NON-NLS-1$
		sfIVTLabel.setText(ivtSeg.getName());
		sfIVTLabel.getStyleClass().add("bold-style"); //$NON-NLS-1$

		final HBox statePointerBox = new HBox();
		AnchorPane.setLeftAnchor(statePointerBox, 0.);
		AnchorPane.setRightAnchor(statePointerBox, 0.);
		statePointerBox.setAlignment(Pos.TOP_LEFT);
		final RadioButton reserveButton = new RadioButton();
		GridPane.setHalignment(reserveButton, HPos.LEFT);
		GridPane.setHgrow(reserveButton, Priority.ALWAYS);
		// The selected state is the inverse of reserved: selected shows "On", unselected shows
		// "Reserved".
		reserveButton.textProperty().bind(
				Bindings.when(reserveButton.selectedProperty()).then("On").otherwise("Reserved")); //$NON-NLS-1$ //$NON-NLS-2$
		// Pointer initially reserved gives an unselected button.
		reserveButton.setSelected(!ivtSeg.getReservedProperty().get());
		reserveButton.setTooltip(new Tooltip(Messages.ReserveButtonTooltipMsg));
		statePointerBox.getChildren().add(reserveButton);
		sfIVTBox.getChildren().add(statePointerBox);

		sfIVTBox.getChildren().add(sfIVTLabel);
		final IVTPointerSetting ivtPointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtSeg);
		// With no setting the box, label and button are built but never attached or registered,
		// and no listener is added, so that pointer gets no section.
		if (ivtPointerSetting != null) {
			final IVTPointerNode sfIVTPointer = new IVTPointerNode(ivtSeg, sfIVTLabel);
			sfIVTBox.getChildren().add(sfIVTPointer);
			sfIVTBox.getStyleClass().add("dcd-box-style"); //$NON-NLS-1$
			getChildren().add(sfIVTBox);

			final IVTSceneCreator scene = IVTController.getInstance().getIVTScene();
			assert scene != null;
			// Registration here is what lets populateIvtPointersAddresses and
			// focusOnTheNodeWithProblem find this section.
			scene.getIvtPointersContainers().add(sfIVTBox);
			sfIVTPointer.disableProperty().set(ivtSeg.getReservedProperty().get());
			// The listener below fires only if this actually changes the reserved value.
			reserveButton.setOnAction(e -> ivtSeg.setReserved(!reserveButton.isSelected()));
			final ChangeListener<Boolean> reserveListener = new ChangeListener<Boolean>() {

				@Override
				public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue,
						final Boolean newValue) {

					// A programmatic setSelected does not fire the button's action, so this does
					// not loop back into setReserved.
					reserveButton.setSelected(!newValue);
					sfIVTPointer.disableProperty().set(newValue);
					final StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton()
							.getTools().getIVTTool();
					if (stIvtTool != null) {
						final StorageIVTPointer stIvtPointer = IVTUtils.getIvtPointerFromStorage(ivtSeg);
						// Storage is written and a change reported only when the stored flag
						// differs. A missing tool or stored pointer skips this step, but the UI
						// and setting updates below still run.
						if ((stIvtPointer != null) && (stIvtPointer.isReserved() != newValue)) {
							stIvtPointer.setReserved(newValue.booleanValue());
							IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE,
									stIvtPointer, Messages.IVT_Image_Configuration_Changed);
						}
					}
					ivtPointerSetting.setCurrentDisableState(newValue.booleanValue());
					if (newValue) {
						// The default memory byte is widened to a Long for both fields, keeping
						// its sign: a byte of -1 becomes -1L.
						final byte defaultMemValue = IVTController.getInstance().getDefaultMemoryValue();
						ivtPointerSetting.getStartAddress().setValueToWrite(Long.valueOf(defaultMemValue));
						ivtPointerSetting.getPointerSize().setValueToWrite(Long.valueOf(defaultMemValue));

					} else {
						// Unreserving restores the values to write from the model's current start
						// address and size.
						ivtPointerSetting.getStartAddress().setValueToWrite(Long.valueOf(ivtSeg.getStartAddress()));
						ivtPointerSetting.getPointerSize().setValueToWrite(Long.valueOf(ivtSeg.getSizeProperty().get()));
					}
					// For a setting named Boot the ID is "Boot_state".
					final String nodeID = ivtPointerSetting.getName() + "_" + "state"; //$NON-NLS-1$ //$NON-NLS-2$
					ivtSeg.getIVTImage().checkAllPointersStateByActionEventNode(nodeID);
					final IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
					// Without a scene the style resets and validation are skipped, but the image
					// is still flagged for refresh below.
					if (ivtScene != null) {
						ivtScene.getBootConfigurationNode().updateAllBootConfigurationSettingsEnState();
						// Old styles and problems are cleared first so that markers tied to
						// previous values do not outlive the state change before revalidation.
						sfIVTPointer.getStartAddressTextField().resetStyle();
						sfIVTPointer.getSizeTextField().resetStyle();
						IVTController.getInstance().getProblemsManager()
								.clearProblemsForObject(sfIVTPointer.getStartAddressTextField());
						IVTController.getInstance().getProblemsManager()
								.clearProblemsForObject(sfIVTPointer.getSizeTextField());

						ivtScene.validatePointerNodesIntervals();
						ivtScene.validateAllPointersImagesSettings();
					}
					sfIVTPointer.getIvtSeg().getIVTImage().setIsRefreshVal(Boolean.TRUE);
				}
			};
			ivtSeg.getReservedProperty().addListener(reserveListener);
			// The closure holds the same listener instance, which removeListener needs to find it.
			reserveListenerRemovals.add(() -> ivtSeg.getReservedProperty().removeListener(reserveListener));
		}
	}

	/**
	 * Clears and rebuilds the scene's address list from the current text of every registered
	 * pointer node. Only direct children of the containers that are IVTPointerNode count, and
	 * reserved pointers are skipped. Because it reads text fields, not the model, values typed but
	 * not yet stored are included.
	 */
	public static void populateIvtPointersAddresses() {
		final IVTSceneCreator scene = IVTController.getInstance().getIVTScene();
		assert scene != null;
		scene.getIvtPointersAddresses().clear();
		for (final VBox container : scene.getIvtPointersContainers()) {
			for (final Node children : container.getChildren()) {
				if (children instanceof IVTPointerNode) {
					IVTPointerNode pointerNode = (IVTPointerNode) children;
					if (!pointerNode.getIvtSeg().getReservedProperty().get()) {

						long startAddress = getStartAddressValue(pointerNode);
						long endAddress = getEndAddressValue(pointerNode, startAddress);
						IVTPointersAdresses pointerAddresses = new IVTPointersAdresses(startAddress, endAddress,
								pointerNode);
						scene.getIvtPointersAddresses().add(pointerAddresses);
					}
				}
			}
		}

	}

	/**
	 * Whitespace is stripped, then the size is added to startAddress. With start 4096 and size
	 * "0x100", the result is 4096 + 256 = 4352. Text in neither format, or a decimal too large for
	 * a long, counts as size zero, so end equals start.
	 */
	public static long getEndAddressValue(@NonNull final IVTPointerNode pointerNode, long startAddress) {
		final String sizeTextFieldValue = pointerNode.getSizeTextField().getText().replaceAll("\\s+", ""); //$NON-NLS-1$ //$NON-NLS-2$
		long endAddress = 0;
		if (IVTConstants.DECIMAL_REGEXP.matcher(sizeTextFieldValue).matches()) {
			try {
				endAddress = startAddress + Long.parseLong(sizeTextFieldValue);
			} catch (final NumberFormatException err) {
				LOGGER.log(Level.WARNING, "Error parsing  ", err); //$NON-NLS-1$
				endAddress = startAddress;
			}
		} else if (IVTConstants.HEXADECIMAL_REGEXP.matcher(sizeTextFieldValue).matches()) {
			endAddress = startAddress + hexToDecimal(sizeTextFieldValue);
		} else {
			endAddress = startAddress;
		}
		return endAddress;
	}

	/**
	 * -1 marks "not parsed". A decimal that fails to parse sets 0, and a hex that fails makes
	 * hexToDecimal return 0. Neither equals -1, so the stored-address fallback applies only when
	 * the text matches neither pattern.
	 */
	public static long getStartAddressValue(@NonNull final IVTPointerNode pointerNode) {
		final String startAddressTextFieldValue = pointerNode.getStartAddressTextField().getText()
				.replaceAll("\\s+", ""); //$NON-NLS-1$ //$NON-NLS-2$
		long startAddress = -1;
		if (IVTConstants.DECIMAL_REGEXP.matcher(startAddressTextFieldValue).matches()) {
			try {
				startAddress = Long.parseLong(startAddressTextFieldValue);
			} catch (final NumberFormatException err) {
				LOGGER.log(Level.WARNING, "Error parsing  ", err); //$NON-NLS-1$
				startAddress = 0;
			}
		} else if (IVTConstants.HEXADECIMAL_REGEXP.matcher(startAddressTextFieldValue).matches()) {
			startAddress = hexToDecimal(startAddressTextFieldValue);
		}
		// Text matched neither format: fall back to the pointer's stored address
		if (startAddress == -1) {
			startAddress = pointerNode.getIvtSeg().getStartAddress();
		}
		return startAddress;
	}

	/**
	 * Drops the first two characters as the prefix and parses the rest in base 16. If the pattern
	 * accepts "0x1F", that gives "1F", which is 31. Text that does not match, or digits beyond the
	 * range of a long, give 0.
	 */
	public static long hexToDecimal(@NonNull final String hex) {
		if (IVTConstants.HEXADECIMAL_REGEXP.matcher(hex).matches()) {
			final String newString = hex.substring(2);
			try {
				return Long.parseLong(newString, 16);
			} catch (final NumberFormatException err) {
				LOGGER.log(Level.WARNING, "Error parsing  ", err); //$NON-NLS-1$
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Acts only if the problem is in the manager's list, and then treats it as an IVTProblem. Its
	 * source matches a section either as the pointer node itself or as that node's
	 * PointerImageNode. The first matching container is scrolled into view and the search stops.
	 */
	public void focusOnTheNodeWithProblem(@NonNull final IBaseProblem problem) {
		final IVTSceneCreator scene = IVTController.getInstance().getIVTScene();
		assert scene != null;
		for (final VBox container : scene.getIvtPointersContainers()) {
			for (final Node children : container.getChildren()) {
				if (((children instanceof IVTPointerNode)) && IVTController.getInstance().getProblemsManager()
						.getProblemsList().contains(problem)) {
					final IVTProblem ivtProblem = (IVTProblem) problem;
					if (ivtProblem.getMemSegSource() instanceof IVTPointerNode) {
						final IVTPointerNode memSegSource = (IVTPointerNode) ivtProblem.getMemSegSource();
						if (((IVTPointerNode) children).equals(memSegSource)) {
							IVTUtils.ensureVisible(this, container);
							return;
						}
					} else if (ivtProblem.getMemSegSource() instanceof PointerImageNode) {
						final PointerImageNode pointerImageNode = (PointerImageNode) ivtProblem.getMemSegSource();
						if (pointerImageNode.equals(((IVTPointerNode) children).getPointerImageNode())) {
							IVTUtils.ensureVisible(this, container);
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Updates containers from this node based on pointers from the image.
	 *
	 * @param image image whose pointers are shown
	 */
	public void refreshImageTable(@NonNull final IVTImage image) {
		// Listeners are removed before the old sections are dropped, since their closures still
		// reference the discarded nodes and settings.
		for (final Runnable removal : reserveListenerRemovals) {
			removal.run();
		}
		reserveListenerRemovals.clear();
		getChildren().clear();
		final Label title = new Label();
		title.setText(Messages.ImageTableTitle);
		title.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(title, 0.);
		AnchorPane.setRightAnchor(title, 0.);
		title.setAlignment(Pos.CENTER);
		title.getStyleClass().add("title-style"); //$NON-NLS-1$
		getChildren().add(title);
		final List<@NonNull IVTPointer> pointersList;
		// An empty image gets the dummy pointers appended to its own list, so they remain in the
		// model after this call.
		if (image.getPointersList().isEmpty()) {
			pointersList = image.setupDummyPointersConfiguration();
			for (final IVTPointer pointer : pointersList) {
				image.getPointersList().add(pointer);
			}
		} else {
			pointersList = image.getPointersList();
		}
		for (final @NonNull IVTPointer p : pointersList) {
			createIVTPointerSection(p);
		}
		// The status row is reset to OK on every rebuild.
		status = new Label();
		status.setText(Messages.StatusMsg_OK);

		final HBox statusBox = new HBox();
		// Adding the reused statusLb to the new box takes it out of the old, discarded status box.
		statusBox.getChildren().add(statusLb);
		statusBox.getChildren().add(status);
		getChildren().add(statusBox);
		setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(this, 0.);
		AnchorPane.setRightAnchor(this, 0.);
		setAlignment(Pos.CENTER);
		// Runs after the sections are recreated, so the ranges reflect the rebuilt nodes.
		populateIvtPointersAddresses();
	}
}
