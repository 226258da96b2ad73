/*
 * Shows a scalar setting as a single button that copies the setting's value, with marks replaced
 * by their meanings, to the system clipboard. createMainControl wraps the button in a Container
 * composite, which also assigns the button to the inherited mainControlInternal field.
 * updateMainContent enables the button from the update type and the child's enabled state and puts
 * a tooltip built from the value name on the button's parent composite. The error decoration is
 * refreshed on every update.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;
import com.ralvelor.swtools.utils.tooltip.ToolTipableImplementation;
import com.ralvelor.swtools.utils.tooltip.ToolTipableMarkdownDescriptionDecorator;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Custom control for scalar value with a button that copies the value to the
 * clipboard
 */
public class ScalarCopyControl extends ScalarControl {
	/**
	 * The outer grid has one column, holding only the button composite.
	 */
	public static final int LAYOUT_COLS = 1;

	/**
	 * Builds a nested composite with the copy button in its constructor; the button's listener
	 * copies the setting's value.
	 */
	private class Container extends Composite {
		@NonNull
		private Button copyButton;

		public Container(@NonNull Composite parent) {
			super(parent, SWT.NONE);
			GridLayoutComponents grid = new GridLayoutComponents(LAYOUT_COLS, false);
			grid.marginWidth = 0;
			grid.marginHeight = 0;
			setLayout(grid);

			Composite buttonComposite = new Composite(this, SWT.NONE);
			GridLayoutComponents buttonCompositeLayout = new GridLayoutComponents();
			buttonCompositeLayout.marginHeight = 0;
			buttonCompositeLayout.marginWidth = 0;
			buttonComposite.setLayout(buttonCompositeLayout);

			copyButton = new Button(buttonComposite, SWT.NONE);
			copyButton.setText(Messages.get().ScalarCopyControl_Button_Text);
			copyButton.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, false, false));
			// Sets a field of the enclosing control from inside the constructor, so it points at
			// the button, not at the container.
			mainControlInternal = copyButton;
			copyButton.addSelectionListener(new SelectionAdapter() {

				/* (non-Javadoc)
				 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
				 */
				@Override
				public void widgetSelected(SelectionEvent e) {
					// The value is read at click time, so the latest value is copied.
					copyToClipboard(
							ScalarConfig.replaceMarksWithMeanings(UtilsText.safeString(child.getValue().toString())));
				}
			});
		}

		/**
		 * @return the copyButton
		 */
		@NonNull
		public Button getCopyButton() {
			return copyButton;
		}

		/**
		 * Set the text to the clipboard
		 * 
		 * @param text text to copy to the clipboard
		 */
		protected void copyToClipboard(@NonNull String text) {
			StringSelection selection = new StringSelection(text);
			// Uses the AWT system clipboard; the StringSelection serves both as the contents and
			// as its own clipboard owner.
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(selection, selection);
		}
	}

	/**
	 * Copy control for value of scalar
	 * 
	 * @param child             config with data
	 * @param controlOptions
	 * @param controllerWrapper
	 */
	public ScalarCopyControl(@NonNull ScalarConfig child, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		super(child, controlOptions, controllerWrapper);
	}

	@Override
	public @NonNull Control createMainControl(@NonNull Composite composite) {
		Container container = new Container(composite);
		createErrorDecoration(container, SWT.LEFT | SWT.TOP);
		return container;
	}

	@Override
	protected void updateMainContent(@NonNull Control contentControl, UpdateType updateType) {
		// PROBLEM_DECORATION updates leave the enabled state and the tooltip as they are.
		if (updateType != UpdateType.PROBLEM_DECORATION) {
			Container container = (Container) contentControl;
			// FORCE_DISABLE turns the button off whatever child.isEnabled() returns.
			boolean enabled = updateType != UpdateType.FORCE_DISABLE && child.isEnabled();
			container.getCopyButton().setEnabled(enabled);
			ToolTipableImplementation tooltip = new ToolTipableImplementation(child);
			tooltip.setValueName(ScalarConfig.replaceMarksWithMeanings(UtilsText.safeString(child.getValueName())));
			// An empty value description is passed so that only the value name is supplied to the
			// formatter.
			tooltip.setValueDescription("");
			String toolTipText = ToolTipableFormatter
					.getToolTipText(new ToolTipableMarkdownDescriptionDecorator(tooltip));
			Control parentOfCopyButton = container.getCopyButton().getParent();
			if (parentOfCopyButton != null) {
				// The tooltip is set on the composite holding the button, not on the button
				// itself.
				SWTFactoryProxy.INSTANCE.setHtmlTooltip(parentOfCopyButton, toolTipText);
			}
		}
		// Outside the condition, so it runs for every update type.
		updateErrorDecoration(contentControl);
	}
}
