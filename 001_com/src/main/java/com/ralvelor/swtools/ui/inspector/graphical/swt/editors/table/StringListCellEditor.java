package com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.IPropertyTransformer;
import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.PropertyTransformers;
import com.ralvelor.swtools.ui.inspector.views.editors.StringsEditor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class StringListCellEditor extends StringsEditor{
	private int lines = 0;
		
	public StringListCellEditor(Composite parent){
		super(parent);
	}
	
	public StringListCellEditor(Composite parent, InspItem property){
		super(parent);
		IPropertyTransformer tr = PropertyTransformers.getPropertyTransformer(property.getList());
		IPropertyView iProp = tr.transformOneProperty(Display.getCurrent(), property, 0);
		setPropertyElement(iProp);
	}
	
	/**
	 * This is a hook, that just takes the final result when the text field content has changed.
	 * We process the content to deliver the result back to the CellEditor for evaluation.
	 * 
	 * <p>Please see the {@link StringsEditor#valueChange(String)} for source code of the original hook.</p>
	 * 
	 * @param text The result of the text field
	 */
	@Override
	protected void valueChange(String text) {
		// Empty text is handled apart because "".split(...) returns one empty string, which would
		// count as one line.
		if("".equals(text)){
			lines = 0;
			getPropertyElement().setExtraValue(new String[0]);
		} else {
			String strs[] = text.split(UtilsText.platformEOL);
			lines = strs.length;
			getPropertyElement().setExtraValue(strs);
		}
	}
	
	@Override
	protected Object doGetValue() {
		// Only a line count such as "3 line(s)" is reported. The strings themselves go to the
		// property element through setExtraValue.
		return lines + " line(s)";
	}

}
