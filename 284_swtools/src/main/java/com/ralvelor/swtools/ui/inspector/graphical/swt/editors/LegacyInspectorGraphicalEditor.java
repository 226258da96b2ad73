/*
 * Hosts an older-style graphical property editor inside a fill-layout composite. createControl
 * looks up a descriptor by the property's editor ID. If one is found, it builds the delegate's
 * control and hands it the property transformed into a view. Otherwise it shows a plain label with
 * the item name. bindValues registers this object as a listener on the owning component and
 * dispose removes it, so beanChanged can refresh the delegate between those two calls.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEBeanEventsListener;
import com.ralvelor.swtools.ui.inspector.IPropertyTransformer;
import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.PropertyTransformers;
import com.ralvelor.swtools.ui.inspector.ui.IInspectorGraphicalPropertyEditor;
import com.ralvelor.swtools.ui.inspector.views.geditors.CustomPropertyEditorExtension;
import com.ralvelor.swtools.ui.inspector.views.geditors.GraphicalPropertyEditorDescr;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * Wrap old Legacy property views
 */
public class LegacyInspectorGraphicalEditor extends
		AbstractSWTPropertyEditor<@Nullable Composite> implements IPEBeanEventsListener {
	
	Composite mainComposite;

	IInspectorGraphicalPropertyEditor editor;

	public LegacyInspectorGraphicalEditor() {
		super();
	}

	@Override
	public Composite createControl(Composite parent) {
		mainComposite = new Composite(parent,SWT.NONE);
		mainComposite.setLayout(new FillLayout());
		// The composite takes three columns of the parent's grid and grows only horizontally.
		GridDataFactory.fillDefaults().grab(true,false).span(3,1).applyTo(mainComposite);
		GraphicalPropertyEditorDescr editorDescr = CustomPropertyEditorExtension
				.getEditor(property.getEditorID());
		if(editorDescr != null){
			editor = editorDescr.delegate;
			editor.createControl(mainComposite);
			IPropertyTransformer tr = PropertyTransformers.getPropertyTransformer(property.getList());
			// The property is transformed for the current display thread, so this must run on the
			// UI thread, where Display.getCurrent is not null; 0 is the index passed to the
			// transformer.
			IPropertyView iProp = tr.transformOneProperty(Display.getCurrent(), property, 0);
			editor.setInput(iProp);
		}else{
			Label l = new Label(mainComposite,SWT.NONE);
			l.setText(property.getItemName());
		}
		return mainComposite;
	}


	@Override
	public Composite getEditControl() {
		// No single edit control is exposed; the delegate owns its widgets.
		return null;
	}

	@Override
	public void bindValues() {
		// Listening here is what makes beanChanged fire; the matching removal in dispose keeps the
		// component from holding a disposed editor.
		Comp component = (Comp) property.getCompOwner();
		if(component != null)
			component.addListener(this);
		super.bindValues();
	}
	
	@Override
	public void dispose() {
		Comp component = (Comp) property.getCompOwner();
		if(component != null)
			component.removeListener(this);
		super.dispose();
	}

	@Override
	public void beanChanged(IComponent component, int changeType) {
		if(mainComposite.isDisposed())
			return;
		// 2 = data changed
		if(changeType == 2){
			// The refresh is scheduled as a UI job, so disposal is checked again when it runs,
			// because the composite may be gone by then.
			UIJobHelper.runUIJobSystem(new Runnable(){
				@Override
				public void run() {
					if(!mainComposite.isDisposed())
						if(editor!=null){
							editor.refresh();
						}
				}
			});
		}

	}

}
