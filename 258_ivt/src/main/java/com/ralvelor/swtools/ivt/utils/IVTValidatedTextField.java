package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.validation.AValidatedTextField;
import com.ralvelor.swtools.bootimage.validation.ITextFieldValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This class extends {@link AValidatedTextField} with IVT specific items such as:
 * <ul>
 * <li>IVT-specific CSS styles</li>
 * <li>checking the IVT validity (i.e. IVT validators)</li>
 * </ul>
 */
public class IVTValidatedTextField extends AValidatedTextField
{

	/**
	 * Text-field constructor.
	 * </p>
	 * This constructor will use the default validation-status.
	 * </p>
	 * 
	 */
	public IVTValidatedTextField()
	{
		super("com.ralvelor.swtools.ivt"); //$NON-NLS-1$
		// Start as OK with an empty message, so getValidationStatusMessage returns empty text
		// until some validator fails.
		validationStatus = new Status(IStatus.OK, "com.ralvelor.swtools.ivt", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Text-field constructor.
	 * </p>
	 * This constructor will use the default validation-status.
	 * 
	 * @param pModelUpdater
	 *            the updater-task
	 */
	public IVTValidatedTextField(Runnable pModelUpdater)
	{
		super(pModelUpdater, "com.ralvelor.swtools.ivt"); //$NON-NLS-1$
		validationStatus = new Status(IStatus.OK, "com.ralvelor.swtools.ivt", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setTextFieldErrorStyle()
	{
		super.getStyleClass().add("errorField"); //$NON-NLS-1$
	}

	/**
	 * Adds text-field specific style in order to highlight the current field.
	 */
	public void setTextFieldHighlightStyle()
	{
		// The check keeps the class from being added twice, so one remove call always clears the
		// highlight.
		if (!super.getStyleClass().contains("highlightedField")) //$NON-NLS-1$
		{
			super.getStyleClass().add("highlightedField"); //$NON-NLS-1$
		}
	}

	/**
	 * Removes the highlight style from this text-field.
	 */
	public void removeTextFieldHighlightStyle()
	{
		if (super.getStyleClass().contains("highlightedField")) //$NON-NLS-1$
		{
			super.getStyleClass().remove("highlightedField"); //$NON-NLS-1$
		}

	}

	/**
	 * @return true if this text field is valid, false otherwise
	 */
	public boolean isValid()
	{
		// Validators run in order and the first failure stops the loop; its status becomes the
		// message shown. With no validators the field is always valid.
		for (ITextFieldValidator val : validators)
		{
			final String value = textProperty().getValue();
			assert (value != null);
			final Status status = val.validate("com.ralvelor.swtools.ivt", value); //$NON-NLS-1$
			if (status.getSeverity() != Status.OK)
			{
				validationStatus = status;
				return false;
			}
		}
		validationStatus = new Status(IStatus.OK, "com.ralvelor.swtools.ivt", ""); //$NON-NLS-1$ //$NON-NLS-2$
		return true;
	}

	/**
	 * @return the error message
	 */
	public String getValidationStatusMessage()
	{
		return UtilsText.safeString(validationStatus.getMessage());
	}

	@Override
	public void resetStyle()
	{
		super.resetStyle();
		/* add description */
		final IntegerSetting setting = IVTUtils.getIntegerSettingById(getId());
		// The tooltip is cleared when there is no description, so a tooltip from an earlier
		// setting does not remain after the style reset.
		if (setting != null && setting.getDescription() != null)
		{
			IVTLayoutUtils.setTooltipForControl(setting, this);
		}
		else
		{
			setTooltip(null);
		}
	}

}
