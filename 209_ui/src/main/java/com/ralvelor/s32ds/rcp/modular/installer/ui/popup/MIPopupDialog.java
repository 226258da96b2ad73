/*
 * Shows a JFace popup near the bottom-right corner of its parent shell; subclasses build its body
 * in createDialog. A click on the body closes the popup and then runs the subclass's
 * executeCommand. The title row gets a flat close button. open and close keep an open flag up to
 * date. close also notifies the listener given to addCloseListener, so that listener must be set
 * before the popup can be closed.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.popup;

import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIGridLayoutFactory;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public abstract class MIPopupDialog extends PopupDialog {
	
	/**
	 * Gap in pixels kept between the popup and the parent's right and bottom edges.
	 */
	private static final int POPUP_OFFSET = 20;
	
	private Composite dialogArea;
	private final String dialogInfo;
	protected MouseListener clickListener;
	private boolean open = false;
	private Listener notificationListener;

	public MIPopupDialog(Shell parent, final String dialogTitle, final String dialogInfo) {
		// The superclass receives null info text; dialogInfo is kept here and passed to
		// createDialog instead.
		super(parent, SWT.RESIZE, false, true, true, false, false, dialogTitle, null);
		this.dialogInfo = dialogInfo;
		clickListener = new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				// The popup closes, and the close listener is notified, before the command runs.
				close();
				executeCommand();
			}
		};
	}
	
	abstract void executeCommand();

	@Override
	protected Control createDialogArea(Composite parent) {
		dialogArea = new Composite(parent, SWT.NORMAL);
		dialogArea.setLayout(MIGridLayoutFactory.createGridlayout(5, 5, 2, false));
		// Only the area itself gets the listener; subclasses can attach the protected
		// clickListener to their own controls.
		dialogArea.addMouseListener(clickListener);

		createDialog(dialogArea, dialogInfo);
		return dialogArea;
	}

	abstract void createDialog(Composite dialogArea, String dialogInfo);

	@Override
	protected Control createTitleMenuArea(Composite parent) {
		// The cast relies on the superclass returning a Composite for the title area.
		Composite titleComposite = (Composite) super.createTitleMenuArea(parent);

		ToolBar toolBar = new ToolBar(titleComposite, SWT.FLAT);
		ToolItem closeButton = new ToolItem(toolBar, SWT.PUSH, 0);
		GridDataFactory.fillDefaults().align(SWT.END, SWT.CENTER).applyTo(toolBar);
		// The same image is used for the normal and hover states.
		closeButton.setImage(ModularInstallerUIActivator.getInstance().getImage("close_hover.png"));
		closeButton.setHotImage(ModularInstallerUIActivator.getInstance().getImage("close_hover.png"));
		closeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				close();
			}
		});

		return titleComposite;
	}

	public void addCloseListener(Listener notificationListener) {
		this.notificationListener = notificationListener;
	}

	@Override
	protected Control createTitleControl(Composite parent) {
		final Control control = super.createTitleControl(parent);
		Object data = control.getLayoutData();
		if (data instanceof GridData) {
			((GridData) data).horizontalSpan = 1;
		}
		return control;
	}

	@Override
	public int open() {
		open = true;
		int returnCode = super.open();

		Composite parentComposite = getShell().getParent();
		if (parentComposite != null) {
			// After opening, every Activate listener is removed from the parent shell.
			Listener[] listeners = parentComposite.getListeners(SWT.Activate);
			for (Listener listener : listeners) {
				parentComposite.removeListener(SWT.Activate, listener);
			}
		}
		return returnCode;
	}

	public boolean isOpen() {
		return open;
	}

	@Override
	public boolean close() {
		open = false;
		// Notifies the close listener before the superclass closes the shell.
		notificationListener.handleEvent(new Event());
		return super.close();
	}

	@Override
	protected Point getInitialLocation(final Point initialSize) {
		final Shell parent = getParentShell();
		Point parentSize;
		Point parentLocation;
		if (parent != null) {
			parentSize = parent.getSize();
			parentLocation = parent.getLocation();
		} else {
			Rectangle bounds = getShell().getDisplay().getBounds();
			parentSize = new Point(bounds.width, bounds.height);
			parentLocation = new Point(0, 0);
		}
		// Example: a parent 800x600 at (100,50) with a 300x200 popup gives x = 800-300+100-20 =
		// 580 and y = 600-200+50-20 = 430. With no parent shell, the display bounds at origin
		// (0,0) take the parent's place.
		return new Point(parentSize.x - initialSize.x + parentLocation.x - POPUP_OFFSET,
				parentSize.y - initialSize.y + parentLocation.y - POPUP_OFFSET);
	}
}
