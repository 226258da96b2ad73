/*
 * Builds a JavaFX panel with an alignment-address text field and an Align button for one IVT
 * image, and keeps the field in step with the image's align start address. Edits to the field
 * clear earlier problems recorded for that address property, then reset the field's style or flag
 * it as an error. A change to the image property refreshes the segment list, writes the new hex
 * address into the stored automatic-align record when one exists and holds a different value, and
 * rewrites the field text. Align runs segment auto-alignment only when the field passes its
 * validators. Each listener is kept in a map so dispose can detach it.
 */
package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.bootimage.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.IVTValidatedTextField;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTAutomaticAlign;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.services.IDisposable;

/**
 * Automatic alignment view.
 */
public class AutomaticAlignNode extends VBox implements IDisposable
{
	/**
	 * Boot image.
	 */
	private IVTImage image;

	/**
	 * Alignment address text-field.
	 */
	private IVTValidatedTextField alignAddressTextField;

	/** Instance Logger. */
	@SuppressWarnings("null")
	private static final Logger LOGGER = LogManager.getLogger(AutomaticAlignNode.class);
	/**
	 * Listeners map.
	 */
	private HashMap<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<ChangeListener<?>, ObservableValue<?>>();

	/**
	 * Constructor.
	 * 
	 * @param pImage
	 *            the boot image
	 */
	public AutomaticAlignNode(final IVTImage pImage)
	{
		// The image must be set before createListeners runs, because that method attaches a
		// listener to the image's property.
		this.image = pImage;
		setId("automaticAlignNode"); //$NON-NLS-1$
		VBox autoAlignContainer = new VBox();
		autoAlignContainer.setId("alignVBox"); //$NON-NLS-1$

		final Label autoAlignTitleLabel = createTitleLabel();
		final HBox autoAlignBox = new HBox();
		autoAlignBox.setId("alignAddrHBox"); //$NON-NLS-1$
		final GridPane autoAlignPane = new GridPane();
		autoAlignPane.setId("alignGridPane"); //$NON-NLS-1$
		autoAlignPane.getStyleClass().add("ivt-addr-panel-style"); //$NON-NLS-1$

		final Label autoAlignAddressLabel = createAutoAlignAddressLabel();
		alignAddressTextField = new IVTValidatedTextField();
		alignAddressTextField.setId("alignAddrTxt"); //$NON-NLS-1$
		// isValid runs this validator on the field text, so the Align button depends on it.
		alignAddressTextField.addValidator(new MultipleBaseAddressValidator(32));
		// Example: an initial value of 4096 becomes "0x1000". This text is set before the text
		// listener exists, so it does not trigger validation.
		alignAddressTextField.setText("0x" + Long.toHexString(IVTUtils.getAlignAddressInitValue())); //$NON-NLS-1$
		alignAddressTextField.setMaxWidth(130);
		alignAddressTextField.getStyleClass().add("padding-5"); //$NON-NLS-1$
		alignAddressTextField.positionCaret(4);

		final Button alignButton = createAlignButton();

		autoAlignBox.getChildren().add(autoAlignAddressLabel);
		autoAlignBox.getChildren().add(alignAddressTextField);
		// Row 0 of the grid: column 0 holds the label and field box, and column 1 holds the
		// button.
		autoAlignPane.add(autoAlignBox, 0, 0);
		autoAlignPane.add(alignButton, 1, 0);

		autoAlignContainer.getChildren().add(autoAlignTitleLabel);
		autoAlignContainer.getChildren().add(autoAlignPane);
		getChildren().add(autoAlignContainer);

		// This runs last, because both listeners need the text field and the image to exist
		// already.
		createListeners();
	}

	/**
	 * Create title label.
	 * 
	 * @return Label
	 */
	private static Label createTitleLabel()
	{
		final Label autoAlignTitleLabel = new Label();
		autoAlignTitleLabel.setId("alignTitleLbl"); //$NON-NLS-1$
		autoAlignTitleLabel.setText(Messages.AlignTitle);
		autoAlignTitleLabel.setMaxWidth(Double.MAX_VALUE);

		AnchorPane.setLeftAnchor(autoAlignTitleLabel, 0.0);
		AnchorPane.setRightAnchor(autoAlignTitleLabel, 0.0);

		autoAlignTitleLabel.setAlignment(Pos.CENTER);
		autoAlignTitleLabel.getStyleClass().add("title-style"); //$NON-NLS-1$
		return autoAlignTitleLabel;
	}

	/**
	 * Creates Label.
	 * 
	 * @return Label
	 */
	private static Label createAutoAlignAddressLabel()
	{
		final Label autoAlignAddressLabel = new Label();
		autoAlignAddressLabel.setId("alignAddrLbl"); //$NON-NLS-1$
		autoAlignAddressLabel.setText(Messages.IvtAlignAddr);
		autoAlignAddressLabel.getStyleClass().add("padding-5"); //$NON-NLS-1$
		autoAlignAddressLabel.getStyleClass().add("default-c-style"); //$NON-NLS-1$
		return autoAlignAddressLabel;
	}

	/**
	 * Creates Button.
	 * 
	 * @return Button
	 */
	private Button createAlignButton()
	{
		final Button alignButton = new Button(Messages.Btn_Align);
		alignButton.setId("alignBtn"); //$NON-NLS-1$
		alignButton.setTooltip(new Tooltip(Messages.AlignButtonTooltip));

		GridPane.setHalignment(alignButton, HPos.RIGHT);
		// Letting the button's column take the spare width, together with the right alignment set
		// above, keeps the button at the right edge.
		GridPane.setHgrow(alignButton, Priority.ALWAYS);
		alignButton.setMinWidth(60.0);
		GridPane.setMargin(alignButton, IVTConstants.LEFT_RIGHT_5_OFFSET);
		alignButton.setOnAction(event -> handleAlignButtonEvent());
		return alignButton;
	}

	/**
	 * Create listeners.
	 */
	private void createListeners()
	{
		// The listener ignores the old and new values and revalidates whatever text the field
		// currently holds.
		ChangeListener<String> autoAlignAddressTextfieldListener = (observable, oldValue, newValue) -> validateAlignAddressTextField();

		alignAddressTextField.textProperty().addListener(autoAlignAddressTextfieldListener);
		// Each listener is stored with the observable it was added to, so dispose can remove it
		// from the right source.
		listenersMap.put(autoAlignAddressTextfieldListener, alignAddressTextField.textProperty());

		ChangeListener<Number> autoAlignAddressPropertyListener = (observable, oldValue, newValue) -> {
			// The segment list is refreshed before the address is stored and shown.
			image.refreshSegmentsList();
			final String newAddress = "0x" + Long.toHexString(newValue.longValue()); //$NON-NLS-1$
			final StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
			if (stIvtRecords != null)
			{
				StorageIVTAutomaticAlign stAutomaticAlign = stIvtRecords.getAutomaticAlign();
				// The stored record is written only when its string differs from the new address.
				// For example, 8192 gives "0x2000".
				if (!stAutomaticAlign.getStartAddress().equals(newAddress))
				{
					stAutomaticAlign.setStartAddress(newAddress);
				}
			}
			// Setting the text fires the text listener above, so a change from the model also
			// revalidates the field.
			getAlignAddressTextField().setText(newAddress);
		};

		image.getAlignStartAddressProperty().addListener(autoAlignAddressPropertyListener);
		listenersMap.put(autoAlignAddressPropertyListener, image.getAlignStartAddressProperty());
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void dispose()
	{
		// The raw cast is needed because the map's key and value types are wildcards. Each
		// listener is removed from its own observable before the map is cleared.
		listenersMap.entrySet().forEach(entry -> ((ObservableValue) entry.getValue()).removeListener(entry.getKey()));
		listenersMap.clear();
		getChildren().clear();

	}

	/**
	 * Handles automatic alignment of the segments.
	 */
	private void handleAlignButtonEvent()
	{
		/* check if value in address field is valid, then align */
		final Display currentDisplay = Display.getCurrent();
		// isValid stops at the first failing validator. The message below depends only on whether
		// the text is empty, not on that validator's status.
		if (!alignAddressTextField.isValid())
		{
			String message;
			if (alignAddressTextField.getText().isEmpty())
			{
				message = Messages.EmptyTextfield;
			}
			else
			{
				message = Messages.InvalidValue;
			}

			// When this thread has no SWT display or no active shell, the message is logged at
			// SEVERE instead of shown in a dialog.
			if (currentDisplay != null && currentDisplay.getActiveShell() != null)
			{
				MessageDialog.openError(currentDisplay.getActiveShell(), Messages.AlignTitle, message);
			}
			else
			{
				LOGGER.log(Level.SEVERE, message);
			}

		}
		else
		{
			// Alignment uses the field's text, not the image property. safeString passes a
			// non-null string even if the text is null.
			IVTUtils.autoAlignSegments(image, UtilsText.safeString(getAlignAddressTextField().getText()));
		}
	}

	/**
	 * Refresh the alignment address.
	 */
	public void refreshStartAddress()
	{
		// The property value is formatted as a lowercase hex string, for example 8192 gives
		// "0x2000". Setting it fires the text listener, which validates the field.
		alignAddressTextField.setText(UtilsText.safeString("0x" + Long.toHexString(image.getAlignStartAddressProperty().get()))); //$NON-NLS-1$
	}

	/**
	 * @return {@link IVTValidatedTextField} - alignment address text-field
	 */
	public IVTValidatedTextField getAlignAddressTextField()
	{
		return alignAddressTextField;
	}

	/**
	 * Validates the alignment address.
	 */
	public void validateAlignAddressTextField()
	{
		// Problems recorded for this property are cleared first, so an earlier error does not stay
		// after the value has been corrected.
		IVTController.getInstance().getProblemsManager().clearProblems(image.getAlignStartAddressProperty());
		if (IVTLayoutUtils.isTextFieldValueValid(getAlignAddressTextField()))
		{
			getAlignAddressTextField().resetStyle();
		}
		else
		{
			// The error is tied to the image's align start address property, so the next
			// validation can clear it through clearProblems.
			IVTLayoutUtils.setTextFieldError(getAlignAddressTextField(), image.getAlignStartAddressProperty(), UtilsText.safeString(Messages.AlignTitle));
		}

	}

}
