/*
 * Builds the prefix row of a tool function properties dialog and keeps the edited function's
 * prefix checked. The row has an optional user-defined checkbox, a label, and a bordered text
 * field inside a wrapper, plus a control decoration for errors and warnings. Edits in the text, or
 * toggling the checkbox, write into the IFunctionPrefix that getSpecificContent yields for the
 * selected function. They then run the checks in the order validity, emptiness, uniqueness, stop
 * at the first error, and notify the change listener. Uniqueness is checked only after
 * setFunctionsBuffer has supplied a buffer.
 */
package com.ralvelor.swtools.utils.dialog;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.text.MessageFormat;
import java.util.List;
import java.util.function.Function;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Class to create the prefix field with its optional checkbox and decoration.
 * Used to facilitate common layout of all tools functions properties
 * dialogs.
 */
public class FnGroupPrefix {
	@NonNull
	final Text text;
	@NonNull
	final ControlDecoration decoration;
	/**
	 * Maps a function to its tool-specific content; content that does not implement
	 * IFunctionPrefix is neither edited nor checked.
	 */
	@NonNull
	private final Function<@NonNull ToolFunctionModification, @NonNull ISpecificContent> getSpecificContent;
	@Nullable
	private Button prefixSpecifiedCheckBox;
	/**
	 * While null, the uniqueness check is skipped.
	 */
	@Nullable
	ToolFunctionBuffer functionsBuffer;
	/**
	 * When true, an empty prefix is never reported as an error.
	 */
	private boolean canBeEmpty;

	/**
	 * Creates a function group prefix in a parent composite
	 *
	 * @param parent                   parent composite
	 * @param selectedFunctionProvider provider of the selected function
	 * @param changeListener           listener notified about property changes
	 * @param tooltip                  tooltip to be set to a text field
	 * @param prefixSpecifiedTooltip   tooltip of the checkbox, no checkbox is created when null
	 */
	public FnGroupPrefix(@NonNull Composite parent, @NonNull ISelectedFunctionProvider selectedFunctionProvider,
		@NonNull IChangeListener changeListener, @NonNull String tooltip,
		@NonNull Function<@NonNull ToolFunctionModification, @NonNull ISpecificContent> getSpecificContent,
		@Nullable String prefixSpecifiedTooltip, @NonNull String prefixSpecifiedText, @NonNull String prefixText,
		boolean canBeEmpty) {
		// An invisible label takes a cell before the checkbox, matching the label that precedes
		// the text field.
		if (prefixSpecifiedTooltip != null) {
			new Label(parent, SWT.NONE).setVisible(false);
			Button prefixSpecifiedCheckBoxLoc = new Button(parent, SWT.CHECK);
			SWTFactoryProxy.INSTANCE.setTestId(prefixSpecifiedCheckBoxLoc, "commonPropertiesDialogPrefixCheckBox");
			String labelText = prefixSpecifiedText;
			prefixSpecifiedCheckBoxLoc.setText(labelText);
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(prefixSpecifiedCheckBoxLoc, prefixSpecifiedTooltip);
			prefixSpecifiedCheckBox = prefixSpecifiedCheckBoxLoc;
		}
		this.canBeEmpty = canBeEmpty;
		this.getSpecificContent = getSpecificContent;
		// Read before the listeners exist; it is used only for the initial check at the end of the
		// constructor.
		ToolFunctionModification function = selectedFunctionProvider.getSelectedFunction();
		createLabel(parent, tooltip, prefixText);
		text = createText(parent, tooltip);
		// Starts with the error image but hidden; each check shows it, changes it or hides it
		// again.
		decoration = new ControlDecoration(text, SWT.LEFT | SWT.TOP);
		decoration.setImage(ToolsImages.getStatusDecoratorImg(2));
		decoration.hide();
		// setText also fires this listener, so programmatic updates also write to the model and
		// rerun the checks.
		text.addModifyListener(event -> {
			ToolFunctionModification functionLoc = selectedFunctionProvider.getSelectedFunction();
			if (functionLoc != null) {
				String newPrefix = UtilsText.safeString(text.getText());
				IFunctionPrefix specificPrefix = getFunctionPrefix(functionLoc);
				if (specificPrefix != null) {
					specificPrefix.setPrefix(newPrefix);
				}
				checkPrefix(functionLoc);
				changeListener.propertiesChange();
			}
		});
		if (prefixSpecifiedCheckBox != null) {
			prefixSpecifiedCheckBox.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					ToolFunctionModification functionLoc = selectedFunctionProvider.getSelectedFunction();
					if (functionLoc != null) {
						IFunctionPrefix specificPrefix = getFunctionPrefix(functionLoc);
						if (specificPrefix == null) {
							return;
						}
						// The checkbox state is read from the event widget; unchecking makes the
						// text read-only and restores the default.
						boolean isPrefixEnabled = ((Button) e.widget).getSelection();
						specificPrefix.setPrefixUserDefined(isPrefixEnabled);
						text.setEnabled(isPrefixEnabled);
						// The default comes from the function name, for example "adc" gives
						// "ADC_".
						if (!isPrefixEnabled) {
							String defaultPrefix = getDefaultPrefix(functionLoc);
							text.setText(defaultPrefix);
							specificPrefix.setPrefix(defaultPrefix);
						}
						// Uses the same order as checkPrefix: uniqueness is tested only for a
						// prefix that is valid and allowed to be empty.
						if (!FnGroupPrefix.this.checkPrefixValidity(specificPrefix)
							&& !FnGroupPrefix.this.checkPrefixEmptiness(specificPrefix)) {
							if (functionsBuffer != null) {
								checkPrefixUniqueness(specificPrefix, functionsBuffer.getFunctions());
							}
						}
						changeListener.propertiesChange();
					}
				}
			});
		}
		// Shows the decoration state for the function that was selected when the row was built.
		if (function != null) {
			checkPrefix(function);
		}
	}

	public FnGroupPrefix(@NonNull Composite parent, @NonNull ISelectedFunctionProvider selectedFunctionProvider,
		@NonNull IChangeListener changeListener, @NonNull String tooltip,
		@NonNull Function<@NonNull ToolFunctionModification, @NonNull ISpecificContent> getSpecificContent,
		@Nullable String prefixSpecifiedTooltip) {
		// The default checkbox text formats the message with "#define", and an empty prefix is
		// allowed.
		this(parent, selectedFunctionProvider, changeListener, tooltip, getSpecificContent, prefixSpecifiedTooltip,
			getDefaultPrefixSpecifiedText(), getDefaultPrefixText(), true);
	}

	public FnGroupPrefix(@NonNull Composite parent, @NonNull ISelectedFunctionProvider selectedFunctionProvider,
		@NonNull IChangeListener changeListener, @NonNull String tooltip,
		@NonNull Function<@NonNull ToolFunctionModification, @NonNull ISpecificContent> getSpecificContent) {
		// A null checkbox tooltip means no checkbox is created.
		this(parent, selectedFunctionProvider, changeListener, tooltip, getSpecificContent, null);

	}

	private static @NonNull String getDefaultPrefixSpecifiedText() {
		return MessageFormat.format(Messages.get().ToolFunctionDialog_PrefixSpecifiedLabel, "#define");
	}

	private static @NonNull String getDefaultPrefixText() {
		return Messages.get().ToolFunctionDialog_PrefixLabel;
	}

	/**
	 * Get default prefix for function. It's just uppercase of the function name,
	 * so can be used to easier identification which functionality everything is
	 * related to.
	 *
	 * @param functionName function name
	 * @return default prefix string
	 */
	public static @NonNull String getDefaultPrefix(@NonNull String functionName) {
		// toUpperCase uses the default locale; for example "uart0" becomes "UART0_".
		return new StringBuilder(functionName.toUpperCase()).append("_").toString();

	}

	static @NonNull String getDefaultPrefix(@NonNull IToolFunction function) {
		return getDefaultPrefix(function.getName());

	}

	public void setFunctionsBuffer(ToolFunctionBuffer functionsBuffer) {
		this.functionsBuffer = functionsBuffer;
	}

	/**
	 * Returns true when it has shown an error.
	 */
	boolean checkPrefixUniqueness(@NonNull IFunctionPrefix newPrefix,
		@NonNull List<@NonNull ToolFunctionModification> functions) {
		if (!isPrefixUnique(newPrefix, functions)) {
			setErrorOnDecorator(decoration,
				UtilsText.safeString(Messages.get().ToolProperties_NameMustBeUniqueMessage), null);
			return true;
		}
		return false;
	}

	/**
	 * Returns true only for an invalid prefix. A valid prefix longer than 31 characters, for
	 * example 32, gets the warning image (1) and still returns false, so later checks can replace
	 * the warning with an error.
	 */
	boolean checkPrefixValidity(@NonNull IFunctionPrefix newPrefix) {
		if (!isPrefixValid(newPrefix)) {
			setErrorOnDecorator(decoration, UtilsText.safeString(Messages.get().ToolProperties_InvalidNameMessage),
				null);
			return true;
		}
		String prefixString = newPrefix.getPrefix();
		if (prefixString.length() > 31) {
			decoration.setImage(ToolsImages.getStatusDecoratorImg(1));
			decoration.setDescriptionText(Messages.get().ToolProperties_DiscouragedNameLength);
			decoration.show();
		} else {
			decoration.hide();
		}
		// Setting the background to null clears the error colour that setErrorOnDecorator puts on
		// the text.
		Control control = decoration.getControl();
		if (control != null) {
			control.setBackground(null);
		}
		return false;
	}

	/**
	 * Fails only when the prefix is empty and this row does not allow empty prefixes.
	 */
	boolean checkPrefixEmptiness(@NonNull IFunctionPrefix newPrefix) {
		if (isPrefixEmpty(newPrefix) && !canBeEmpty) {
			setErrorOnDecorator(decoration, UtilsText.safeString(Messages.get().ToolProperties_CannotBeEmpty), null);
			return true;
		}
		return false;
	}

	/**
	 * Does nothing for content without a prefix, so the decoration keeps its previous state.
	 */
	void checkPrefix(@NonNull ToolFunctionModification function) {
		ISpecificContent specificContent = this.getSpecificContent.apply(function);
		if (specificContent instanceof IFunctionPrefix) {
			IFunctionPrefix functionPrefix = (IFunctionPrefix) specificContent;
			if (!checkPrefixValidity(functionPrefix)) {
				if (!checkPrefixEmptiness(functionPrefix)) {
					if (functionsBuffer != null) {
						checkPrefixUniqueness(functionPrefix, functionsBuffer.getFunctions());
					}
				}
			}
		}
	}

	/**
	 * Static so that other dialogs can reuse it; it also disables the given button, such as a
	 * confirm button, when one is passed.
	 */
	public static void setErrorOnDecorator(@NonNull ControlDecoration decorator, @NonNull String description,
		@Nullable Button button) {
		Control control = decorator.getControl();
		if (control != null) {
			control.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
		}
		decorator.setImage(ToolsImages.getStatusDecoratorImg(2));
		decorator.setDescriptionText(description);
		decorator.show();
		if (button != null) {
			button.setEnabled(false);
		}
	}

	private static void createLabel(@NonNull Composite parent, @NonNull String tooltip, @NonNull String text) {
		Label labelLoc = new Label(parent, SWT.NONE);
		labelLoc.setText(text);
		labelLoc.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(labelLoc, tooltip);
	}

	private static @NonNull Text createText(@NonNull Composite parent, @NonNull String tooltip) {
		Composite prefixTextWrapper = new Composite(parent, SWT.NONE);
		prefixTextWrapper.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		prefixTextWrapper.setLayout(gridLayout);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(prefixTextWrapper, tooltip);
		// INHERIT_FORCE makes children take the wrapper's background.
		prefixTextWrapper.setBackgroundMode(SWT.INHERIT_FORCE);
		Text textLoc = new Text(prefixTextWrapper, SWT.BORDER);
		setTextLayout(textLoc);
		SWTFactoryProxy.INSTANCE.setTestId(textLoc, "periphsPropertiesIdPrefixCombo");
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(textLoc, tooltip);
		return textLoc;
	}

	/**
	 * Loads the selected function into the row. If the checkbox exists and the prefix is not
	 * user-defined, it replaces the stored prefix with the default name-based one before running
	 * the checks.
	 */
	public void updateTextAndSelection(@NonNull ToolFunctionModification selectedFunction) {
		IFunctionPrefix specificPrefix = getFunctionPrefix(selectedFunction);
		if (specificPrefix != null) {
			text.setText(specificPrefix.getPrefix());
			Button prefixSpecifiedCheckBoxLoc = this.prefixSpecifiedCheckBox;
			if (prefixSpecifiedCheckBoxLoc != null) {
				boolean isPrefixEnabled = specificPrefix.isPrefixUserDefined();
				prefixSpecifiedCheckBoxLoc.setSelection(isPrefixEnabled);
				this.text.setEnabled(isPrefixEnabled);
				if (!isPrefixEnabled) {
					String defaultPrefix = getDefaultPrefix(selectedFunction);
					this.text.setText(defaultPrefix);
					specificPrefix.setPrefix(defaultPrefix);
				}
			}
		}
		checkPrefix(selectedFunction);
	}

	@Nullable
	IFunctionPrefix getFunctionPrefix(@NonNull ToolFunctionModification function) {
		ISpecificContent toolSpecific = this.getSpecificContent.apply(function);
		if (toolSpecific instanceof IFunctionPrefix) {
			return (IFunctionPrefix) toolSpecific;
		}
		return null;
	}

	/**
	 * Counts functions whose getToolSpecific prefix matches case-insensitively, so "ADC_" and
	 * "adc_" clash. One match passes and two or more fail; a null prefix is never unique.
	 */
	public static boolean isPrefixUnique(@Nullable IFunctionPrefix functionPrefix,
		@NonNull List<@NonNull ToolFunctionModification> functions) {
		if (functionPrefix != null) {
			String functionPrefixString = functionPrefix.getPrefix();
			if ((functions.stream().filter(function -> {
				ISpecificContent toolSpecific = function.getToolSpecific();
				if (toolSpecific instanceof IFunctionPrefix) {
					return ((IFunctionPrefix) toolSpecific).getPrefix().equalsIgnoreCase(functionPrefixString);
				} else {
					return false;
				}
			}).count()) < 2l) {
				return true;
			} else
				return false;
		} else {
			return false;
		}
	}

	/**
	 * An empty prefix counts as valid because emptiness is handled separately; a non-empty prefix
	 * must satisfy UtilsText.isIdentifier; null is invalid.
	 */
	public static boolean isPrefixValid(@Nullable IFunctionPrefix functionPrefix) {
		if (functionPrefix != null) {
			String functionPrefixString = functionPrefix.getPrefix();
			if (!functionPrefixString.isEmpty()) {
				if (!UtilsText.isIdentifier(functionPrefixString)) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A null prefix counts as empty.
	 */
	public static boolean isPrefixEmpty(@Nullable IFunctionPrefix functionPrefix) {
		if (functionPrefix != null) {
			return UtilsText.isEmpty(functionPrefix.getPrefix());
		} else {
			return true;
		}

	}

	private static void setTextLayout(@NonNull Text text) {
		GridData textLd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		text.setLayoutData(textLd);
		// Input is capped at 128 characters, well above the 31-character warning limit.
		text.setTextLimit(128);
	}
}
