/*
 * A placeholder editor for properties with no graphical form: it creates no control, has no
 * container or edit control, ignores its input and binds nothing.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.items.InspItem;

import org.eclipse.swt.widgets.Composite;

public class NoGraphicalEditor extends AbstractSWTPropertyEditor<@Nullable Composite> {

	public NoGraphicalEditor() {
		super();
	}

	@Override
	public void setInput(InspItem property) {
	}
	
	@Override
	public Composite createControl(Composite parent) {
		return null;
	}

	@Override
	public Composite getContainer() {
		return null;
	}
	
	@Override
	public void bindValues() {
		
	}

	@Override
	public Object getEditControl() {
		return null;
	}

}
