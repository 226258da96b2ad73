/*
 * Toolbar control that shows the name of the connected expansion board in a read-only, single-line
 * Text, or a greyed prompt when no board is connected. The board is read from the supplier given
 * to the constructor each time the content is refreshed, never cached. createControl builds a
 * zero-margin wrapper, then createContent creates the Text and fills it through updateContent.
 * update() refills the same Text, so it must only be called after the control exists. The tooltip
 * tells whether a function group configures the board routing.
 */
package com.ralvelor.swtools.ui.targetcpu.views;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.ui.targetcpu.Messages;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.text.MessageFormat;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

/**
 * Shows: The currently selected expansion board.
 * Or: prompt message
 * All in one line, in a Text control
 * Text can be scrolled.
 */
@NonNullByDefault
public class ExpansionBoardContribution extends WorkbenchWindowControlContribution {
	/**
	 * Used both as the contribution id and as the test id of the Text control.
	 */
	String ID = "pinsExpansionBoardText";

	@Nullable
	protected Composite mainComposite;

	@Nullable
	private Text boardText;

	/**
	 * Queried on every refresh; a null result means no board is applied.
	 */
	private Supplier<@Nullable ConnectedExpansionBoard> connectedBoardSupplier;

	/**
	 * Constructor
	 */
	public ExpansionBoardContribution(Supplier<@Nullable ConnectedExpansionBoard> connectedBoardSupplier) {
		setId(ID);
		this.connectedBoardSupplier = connectedBoardSupplier;
	}

	/**
	 * Control creation
	 */
	@Override
	protected Control createControl(@Nullable Composite parent) {
		assert parent != null;
		// A second call is allowed only once the earlier composite has been disposed.
		assert (mainComposite == null) || mainComposite.isDisposed() : "might be called only once";

		// wrapper composite holding the actual content
		final Composite wrapperComposite = mainComposite = new Composite(parent, SWT.NONE);
		// All margins and spacing are zero, so the Text fills the toolbar slot with no padding.
		final GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		wrapperComposite.setLayout(layout);

		// initial creation
		createContent(wrapperComposite);

		return wrapperComposite;
	}

	/**
	 * Handles creation of the embedded controls
	 */
	protected Control createContent(Composite parentComposite) {
		// single line read-only text control, used as a label
		final Text locBoardText = this.boardText = new Text(parentComposite, SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(locBoardText, ID);
		locBoardText.setEditable(false);

		// Must come after boardText is assigned, because updateContent asserts that it is
		// non-null.
		updateContent();

		// reflow the main UI
		layout();

		return locBoardText;
	}

	/**
	 * Precondition: createContent has run, otherwise the assert below fails.
	 */
	protected void updateContent() {
		final Text locBoardText = this.boardText;
		assert locBoardText != null;

		// board name, or a prompt when no board is applied
		final var connectedBoard = connectedBoardSupplier.get();
		locBoardText
				.setText(connectedBoard != null ? connectedBoard.getName()
						: Messages.get().ExpansionBoardContribution_BoardNotApplied);
		// A null foreground restores the default color for a real board name; the prompt is drawn
		// in the disabled color.
		locBoardText
				.setForeground(connectedBoard != null
						? null
						: ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG"));

		// Three tooltip cases: no board gives the "not applied" text, a board with an empty
		// function name gives "not set yet", and otherwise the function name is filled into the
		// routing message.
		String connectionText = Messages.get().ExpansionBoardContribution_NoBoardAppliedYet;
		if(connectedBoard != null) {
			final String functionName = connectedBoard.getFunctionName();
			connectionText = !functionName.isEmpty()
					? MessageFormat.format(
							Messages.get().ExpansionBoardContribution_FuncGroupConfiguresBoardRouting,
							functionName)
					: Messages.get().ExpansionBoardContribution_FuncGroupNotSetYet;
		}
		locBoardText.setToolTipText(connectionText);
	}

	@Override
	public void update() {
		updateContent();
	}

	/**
	 * Guarded because mainComposite is only set once createControl has run.
	 */
	protected void layout() {
		if (mainComposite != null)
			mainComposite.layout();
	}

	/**
	 * Reports the item as dynamic to the Eclipse contribution manager, so its content can change
	 * after creation.
	 */
	@Override
	public boolean isDynamic() {
		return true;
	}
}
