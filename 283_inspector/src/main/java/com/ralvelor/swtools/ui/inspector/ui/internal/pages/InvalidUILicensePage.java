/*
 * Placeholder inspector page that shows a read-only notice while its component is not ready to
 * edit. It registers itself as a bean listener on the component passed to setInput. Whenever that
 * input reports ready, either at setInput or on a later bean change, it asks the inspector to
 * reload its custom pages through a UI job. The reload uses the display captured in createControl
 * and the inspector given through setInspectorView, so both must be set before the component
 * becomes ready. dispose unregisters the listener.
 */
package com.ralvelor.swtools.ui.inspector.ui.internal.pages;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEBeanEventsListener;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.IComponentInspector;
import com.ralvelor.swtools.ui.inspector.ui.AbstractInspectorCustomPage;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * Simple custom page in inspector shown in place of the property view. 
 * It shows a message that the component is not fully initialized yet
 * and reloads the inspector pages once the component is ready to edit.
 *
 */

public class InvalidUILicensePage extends AbstractInspectorCustomPage implements ICustomPageNoLicense, IPEBeanEventsListener {
	
	Text messageText;
	/**
	 * current input we work over
	 */
	Comp input;
	IComponentInspector inspector;
	
	private Display fDisplay;
	
	
	@Override
	public String getName() {
		return "Problem";
	}
	
	@Override
	public void setFocus() {
		if (messageText != null) {
			messageText.setFocus();
		}
	}

	@Override
	public Control createControl(Composite parent) {
		fDisplay = parent.getDisplay();
		Composite panel = new Composite(parent,SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(panel);
		messageText = new Text(panel,SWT.READ_ONLY | SWT.WRAP );
		messageText.setText("The component is not fully initialized yet.");
		GridDataFactory.swtDefaults().indent(4, 4).applyTo(messageText);
		return panel;
	}

	@Override
	public boolean showFor(IComponent input) {
		return true;
	}

	@Override
	public void setInput(IComponent input) {
		// The listener is added only when a different component arrives, so calling setInput again
		// with the same component does not register it twice.
		if (this.input != input)
		{
			this.input = (Comp)input;
			this.input.addListener(this);
		}
		// when ready to edit, reset the view
		if (this.input.isReadyToEdit())
		{
			resetInspectorView();
		}
	}
	
	/**
	 * Rebuild the inspector UI 
	 */
	private void resetInspectorView() {
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				inspector.reloadCustomPages();
			}
		};
		// The reload rebuilds widgets, so it is scheduled through UIJobHelper on the display saved
		// by createControl.
		UIJobHelper.runUIJobSystem(run,fDisplay);
	}

	
	@Override
	public IStatus getStatus() {
		return Status.OK_STATUS;
	}

	@Override
	public void dispose() {
		if (input != null)
		{
			input.removeListener(this);
		}
	}

	@Override
	public void beanChanged(IComponent component, int changeType) {
		// Change type 3 is ignored; every other change rechecks readiness.
		if (changeType == 3)
		{
			return;
		}
		if (input.isReadyToEdit())
		{
			resetInspectorView();
		}
	}

	@Override
	public void setInspectorView(IComponentInspector inspector) {
		this.inspector = inspector;
	}

	@Override
	public boolean focusProperty(InspItem property) {
		return false;
	}

	@Override
	public boolean canFocusProperty(InspItem inspItem) {
		return false;
	}

}
