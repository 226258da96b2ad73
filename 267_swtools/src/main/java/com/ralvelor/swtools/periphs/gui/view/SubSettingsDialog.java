package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.ui.utils.GcUtils;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ChildControlFactory;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog for a single setting/configuration, such as a Sub Instance or a Vector Member, with a custom interface to
 * control / modify the single setting.
 */
@NonNullByDefault
public class SubSettingsDialog extends TitleAreaDialog {
	private @Nullable IChildControl childControl;
	private IChild child;
	private IControllerWrapper controllerWrapper;
	private ControlOptions controlOptions;
	/**
	 * The minimum content width is 70 em. At 8 pixels per em, that is 560 pixels before scrolling
	 * starts.
	 */
	private static final int MIN_WIDTH_EMS=70;
	
	/* Define by default 1 column for the setting, scalar configs use 2 columns */
	private static final int NUM_COLUMNS = 1;
	private static final int NUM_COLUMNS_SCALAR_CONFIG = 2;
	private int noOfCols = NUM_COLUMNS;

	/**
	 * Create a new SubSettingsDialog
	 *
	 * @param parentShell       - The parent Shell of the dialog
	 * @param child             - the Child that will be edited
	 * @param controllerWrapper - A Controller wrapper
	 * @param controlOptions    - options of the created control
	 */
	public SubSettingsDialog(Shell parentShell, IChild child, IControllerWrapper controllerWrapper, ControlOptions controlOptions) {
		super(parentShell);
		this.child = child;
		this.controllerWrapper = controllerWrapper;
		this.controlOptions = controlOptions;

		// The dialog is made resizable so users can enlarge a long setting instead of scrolling.
		setShellStyle(getShellStyle() | SWT.RESIZE);

	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.get().SubSettingsDialog_Title + child.getUiName());

		shell.layout(true);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#create()
	 */
	@Override
	public void create() {
		super.create();

		/* The title and message in the TitleAreaDialog */
		setTitle(child.getUiName());
		setMessage(child.getDescription());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite mainComposite = (Composite)super.createDialogArea(parent);

		ScrolledComposite scrolledComposite = new ScrolledComposite(mainComposite, SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		scrolledComposite.setExpandVertical(true);
		scrolledComposite.setExpandHorizontal(true);

		/* Change number of columns, for scalar settings with 2 columns */
		if (child instanceof ScalarConfig){
			noOfCols = NUM_COLUMNS_SCALAR_CONFIG;
		}

		Composite contentComposite = new Composite(scrolledComposite, SWT.NONE);
		contentComposite	.setLayout(new GridLayoutComponents(noOfCols,false));
		contentComposite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		scrolledComposite.setContent(contentComposite);

		

		// The minimum width is set in em, so it scales with the font.
		scrolledComposite.setMinWidth(GcUtils.getEmWidth(contentComposite, true)*MIN_WIDTH_EMS);
		// This height is measured while the composite is still empty. The resize listener below
		// re-measures it at the current width so the vertical scroll range fits the real content.
		scrolledComposite.setMinHeight(contentComposite
				.computeSize(contentComposite.getClientArea().width, SWT.DEFAULT).y);

		Listener resizeListener = event -> {
			scrolledComposite.setMinHeight(contentComposite.computeSize(contentComposite.getClientArea().width, SWT.DEFAULT).y);
		};

		contentComposite.addListener(SWT.Resize, resizeListener);

		// This changes the ControlOptions object passed in by the caller, not a copy.
		controlOptions.controlHidden(false);

		// In order to create the Control it must not be specifically hidden
		IChildControl childUI = ChildControlFactory.create(child, controlOptions, controllerWrapper);

		// The factory may return null. The dialog then shows an empty area, and getChildControl
		// stays null.
		if (childUI != null) {
			this.setChildControl(childUI);
			childUI.create(contentComposite, 1); // always put single control in first column
			childUI.update(IChildControl.UpdateType.SUB_SETTINGS_DIALOG);
		}

		// The scrolled composite is returned as the dialog area, not mainComposite.
		return scrolledComposite;
	}

	/**
	 * Sets the child control.
	 *
	 * @param childControl the childControl to set
	 */
	public void setChildControl(IChildControl childControl) {
		this.childControl = childControl;
	}

	/**
	 * Gets the child control.
	 *
	 * @return the childControl
	 */
	public @Nullable IChildControl getChildControl() {
		return this.childControl;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButton(org.eclipse.swt.widgets.Composite, int, java.lang.String, boolean)
	 */
	@Override
	protected @Nullable Button createButton(@Nullable Composite parent, int id, @Nullable String label, boolean defaultButton) {
		// No Cancel button is ever created; the dialog offers only OK. getButton(CANCEL_ID) will
		// return null.
		if (id == IDialogConstants.CANCEL_ID) {
			return null;
		} else {
			return super.createButton(parent, id, label, defaultButton);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#close()
	 */
	@Override
	public boolean close() {
		// The child control is disposed before the shell closes, and only if it is not already
		// disposed, so it is never disposed twice.
		IChildControl childControlLoc = childControl;
		if (null != childControlLoc && !childControlLoc.isDisposed()) {
			childControlLoc.dispose();
		}
		return super.close();
	}
}
