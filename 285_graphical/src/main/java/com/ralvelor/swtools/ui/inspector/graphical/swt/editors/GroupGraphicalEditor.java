package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.ui.utils.swt.WidgetDecorator;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.databinding.PExProperties;
import com.ralvelor.swtools.databinding.util.RawStringValueConverter;
import com.ralvelor.swtools.ui.inspector.graphical.api.ILayoutingEditor;

import java.util.Collection;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Layout;

/**
 * Editor for rendering {@link IPEInspectorGroupPredItem} (group) values. Group
 * data object type is visualized as Graphical Inspector panel.<br/>
 * Inner data-items are mapped to specific {@link ISWTPropertyEditor}
 * implementations for rendering them on corresponding position.
 * 
 * 
 */
public class GroupGraphicalEditor extends AbstractSWTPropertyEditor<@Nullable Composite> implements ILayoutingEditor<Composite> {

	private static final boolean GROUPS_AS_SIMPLE_PANEL = true;
	/**
	 * Container used for all group related widgets/components used for
	 * visualizing {@link IPEInspectorGroupPredItem} data type.
	 */
	Composite groupPanel;
	Button checkButton;
	InstantSearchList combo;
	Collection<Control> radioButtons;

	Binding comboBinding;

	private Types.UI_Layout uiLayout = Types.UI_Layout.DEFAULT;

	/**
	 * Style of group used for visualizing {@link IPEInspectorGroupPredItem}
	 * items forming the group.
	 */
	private Types.GroupItemStyle groupStyle;
	private Control itemNameLabel;
	private Composite labelComposite;

	@Override
	public Object createControl(Composite parent) {
		assert( parent != null );
		Composite group = parent;

		// for internal nesting we will create new composite to allow the nesting
		if (3 != SWTRenderer.getLayoutTotalColumnCount()) {
			group = new Composite(parent, SWT.NONE);
			GridDataFactory.swtDefaults().span(SWTRenderer.getLayoutTotalColumnCount(), 1).grab(true, false).align(SWT.FILL, SWT.TOP)
					.applyTo(group);
			
			GridLayout gl = new GridLayout(1, false);
			gl.verticalSpacing = 0;
			gl.marginTop = 0;
			gl.marginBottom = 0;
			
        	group.setLayout(gl);
        }

		labelComposite = null;
		Composite topComp = null;

		// This cast assumes property is an IPEInspectorGroupPredItem. Any other item type throws
		// here, before the instanceof check further down is reached.
		groupStyle = ((IPEInspectorGroupPredItem)property).getUI_GroupStyle();
		
		// if group title or group (IPEInspectorItem) tooltip will be needed than
		// some container will be needed for the title control
		if (isEmptyPane() == false) {
			topComp = labelComposite = new Composite(group, SWT.NONE);
			GridDataFactory.fillDefaults().span(SWTRenderer.getLayoutTotalColumnCount(), 1).grab(true, false).applyTo(labelComposite);

			GridLayout topCompositeLayout = SWTRenderer.createDefaultLayout();
			topCompositeLayout.marginWidth = 0;
			topCompositeLayout.marginTop = 2;
			topCompositeLayout.marginBottom = 2;
			topCompositeLayout.marginLeft = 4;
			topCompositeLayout.marginHeight = 0;

			topComp.setLayout(topCompositeLayout);

			enableTooltip(topComp);
			// INHERIT_FORCE makes the title children paint with this composite's background.
			topComp.setBackgroundMode(SWT.INHERIT_FORCE);
		}

		// GROUP is neither PANE nor TAB, so topComp is never null when the name label is created.
		if (groupStyle == Types.GroupItemStyle.GROUP) {
			// creating name label
			itemNameLabel = createPropertyLabel(topComp);
			GridDataFactory.fillDefaults().span(2, 1).grab(true, false).applyTo(itemNameLabel);
			
			enableTooltip(itemNameLabel);
		}
		
		if(isEmptyPane() == false) {
			// creating extra label
			this.extraTextLabel = createPropertyExtraTextLabel(topComp);
		}

		// create group content panel when there will be at least one child (otherwise group will be not displayed).
		if( (property instanceof IPEInspectorGroupPredItem) && ((IPEInspectorGroupPredItem)property).getChildren().isEmpty() == false ){
			groupPanel = new Composite(group, SWT.NONE);

			uiLayout = ((IPEInspectorGroupPredItem)property).getUI_Layout();

			// setting new layout
			groupPanel.setLayout(createLayout());
			groupPanel.setLayoutData(GridDataFactory.swtDefaults().span(SWTRenderer.getLayoutTotalColumnCount(), 1).grab(true, false).align(SWT.FILL, SWT.CENTER).create());
			
			if(GROUPS_AS_SIMPLE_PANEL)
			if(isEmptyPane() == false){
				// when there is some group name - we draw decorated rectangle under it
				WidgetDecorator decorator = new WidgetDecorator(groupPanel, 14);
				decorator.setLineWidth(1);
				decorator.setMarginBottom(2);
				// labelComposite is non-null here because the pane is not empty. The decorator
				// line takes the title row's background colour.
				decorator.setForeground(labelComposite.getBackground());
			}
		}

		return groupPanel;
	}

	/**
	 * @return if the pane is "sub-pane" created for creating outline-brief views
	 */
	private boolean isEmptyPane() {
		// Comparing from the constant side means a null groupStyle counts as a non-empty pane.
		return ((Types.GroupItemStyle.PANE).equals(groupStyle) || (Types.GroupItemStyle.TAB).equals(groupStyle));
	}

	@Override
	public void bindValues() {
		super.bindValues();
        // comboBinding is reset on every bind so it never refers to a binding from an earlier
        // call.
        comboBinding = null;
        
        if (groupPanel instanceof Group) {
            IObservableValue<?> widgetValue = WidgetProperties.tooltipText().observe(groupPanel);
            IObservableValue<?> modelValue = PExProperties.value(property.getSymbol(), new RawStringValueConverter(), true).observe(property.getCompOwner());
            Binding binding = dataBindingContext.bindValue(widgetValue, modelValue);

            createPropertyStatusDecoration(binding);
		}
        
        // bind detail text label
        if (extraTextLabel != null){
        	bindDetailText(extraTextLabel, dataBindingContext);
        }
		
		if (combo != null) {
            IObservableValue<?> widgetValue = new ComboInstantValueProperty(24).observe(combo);
            IObservableValue<?> modelValue = PExProperties.value(property.getSymbol(), new RawStringValueConverter(), true).observe(property.getCompOwner());
            comboBinding = dataBindingContext.bindValue(widgetValue, modelValue);

            enableTooltip(combo);
            bindEnablement(combo, dataBindingContext);
            createPropertyStatusDecoration(comboBinding);
		}

		if (radioButtons != null && !radioButtons.isEmpty()) {

            IObservableValue<?> modelValue = PExProperties.value(property.getSymbol(), new RawStringValueConverter(), true).observe(property.getCompOwner());

        	// Radio buttons have no single widget property to bind, so the model value goes
        	// through this holder. The listener selects only the button whose text equals the
        	// value and clears all the others.
        	WritableValue<String> targetValue = new WritableValue<String>( "", String.class );
        	dataBindingContext.bindValue( targetValue  , modelValue );
        	targetValue.addValueChangeListener(new IValueChangeListener<String>(){
				@Override
				public void handleValueChange(ValueChangeEvent<? extends String> event) {
					for(Control radio : radioButtons){
						Button b = (Button)radio;
						Object value = event.getObservableValue().getValue();
						// The model value must be non-null, because equals is called on it.
						assert( value != null );
						b.setSelection(value.equals(b.getText()));
					}						
				}} );
			
        	for (Control ctl : radioButtons) {
        		bindEnablement(ctl, dataBindingContext);
        	}
		}
	}

	@Override
	public Composite getContainer(){
		return groupPanel;
	}
	
	/**
	 * Every branch uses side margins of 5 and 6, except for PANE and TAB styles, which use 0.
	 */
	private @NonNull Layout createLayout() {
		switch(this.uiLayout) {
		case COLUMNS: {
			// row-layout which allows to show inspector values in columns
			RowLayout astLayout = new RowLayout(SWT.VERTICAL);
			
			// this corresponds exactly to the value in createDefaultLayout() in order to be consistent with other rows
			astLayout.marginWidth  = 0;
			
			// disable layout spacing for empty-pane style objects 
			astLayout.marginLeft = (isEmptyPane()) ? 0 : 5;
			astLayout.marginRight = (isEmptyPane()) ? 0 : 6;
			
			return astLayout;
		}
		case ROWS: {
			RowLayout astLayout = new RowLayout(SWT.HORIZONTAL);

			// With wrap off, ROWS keeps every child on one line even when the panel is too narrow.
			astLayout.wrap = false;
			
			// this corresponds exactly to the value in createDefaultLayout() in order to be consistent with other rows
			astLayout.marginWidth  = 0;
			
			// disable layout spacing for empty-pane style objects 
			astLayout.marginLeft = (isEmptyPane()) ? 0 : 5;
			astLayout.marginRight = (isEmptyPane()) ? 0 : 6;
			
			return astLayout;
		}
		case WRAPPED_ROWS_LABELS_ABOVE:
		case WRAPPED_ROWS: {
			// check whether UI layout has defined at least one column ( in this case it will create grid layout )  
			int columnsCount = ((IPEInspectorGroupPredItem)property).getUI_NumColumnsInWrappedLayout();

			// With zero or negative columns, children wrap freely in a RowLayout. A positive count
			// gives a grid of equal-width columns; for example, 3 gives three equal columns that
			// fill row by row.
			if (columnsCount <= 0) {
				RowLayout wrappedLayout = new RowLayout(SWT.HORIZONTAL);
				wrappedLayout.wrap = true;
				// this corresponds exactly to the value in createDefaultLayout() in order to be consistent with other rows
				wrappedLayout.marginWidth  = 0;
				
				// disable layout spacing for empty-pane style objects 
				wrappedLayout.marginLeft = (isEmptyPane()) ? 0 : 5;
				wrappedLayout.marginRight = (isEmptyPane()) ? 0 : 6;

				return wrappedLayout;
			}
			else {
				// create Grid layout with equal column width in case of wrapped rows are specified
				GridLayout gridLayout = new GridLayout(columnsCount, true);
				gridLayout.marginWidth = 0;
				gridLayout.verticalSpacing = 0;
				
				// disable layout spacing for empty-pane style objects 
				gridLayout.marginLeft = (isEmptyPane()) ? 0 : 5;
				gridLayout.marginRight = (isEmptyPane()) ? 0 : 6;
				
				return gridLayout;
			}
		}
		case DEFAULT:
		default: {
			GridLayout defLayout = SWTRenderer.createDefaultLayout();
			defLayout.marginWidth = 0;
			
			// disable layout spacing for empty-pane style objects 
			defLayout.marginLeft = (isEmptyPane()) ? 0 : 5;
			defLayout.marginRight = (isEmptyPane()) ? 0 : 6;

			return defLayout;
		}
		}
	}

	@Override
	public Composite createPanelForChild(Composite parent) {
		Composite newPanel = parent;
		
		// for the cases when the parent layout is different from normal grid layout we will need
		// to create another composite to provide some panel of Grid Layout which can be later used
		// for wrapping of item creation 
		switch(this.uiLayout) {
		// Each child in a row or column layout gets its own grid panel. For DEFAULT, the parent
		// itself is returned.
		case COLUMNS:
		case ROWS:
		case WRAPPED_ROWS:
		case WRAPPED_ROWS_LABELS_ABOVE:
			newPanel = new Composite(parent, SWT.NONE);
			// to keep proper alignment in table we will need to use default layout created for the group
			GridLayout layout = SWTRenderer.createDefaultLayout();
			// however the margin of the group created panel can be ZERO
			layout.verticalSpacing = 0;
			layout.horizontalSpacing = 0;
			layout.marginWidth = 0;
			newPanel.setLayout(layout);
			
			// Layout data must match the parent's layout type, so GridData is set only under a
			// GridLayout parent.
			if(parent.getLayout() instanceof GridLayout)
				GridDataFactory.swtDefaults().grab(false, false).applyTo(newPanel);

			break;
		default:
			break;
		}
		
		return newPanel;
		
	}
	
	@Override
	public Object getEditControl() {
		// returning primary widget being linked with the editor
		if (checkButton != null)
			return checkButton;

		if (combo != null)
			return combo;

		if( radioButtons != null && !radioButtons.isEmpty())
			return radioButtons.iterator().next();			

		return null;
	}

	// ===========================================================================================================================
	// returning computed width of editor (the larger of the label composite and the group panel widths)

	@Override
	public int computeEditorMinWidth() {
		
		int width = 0;
		int layoutWidth = 0;
		
		if(null != labelComposite)
			width += labelComposite.computeSize(-1, -1).x;
		
		// Under DEFAULT the group panel is not measured, so only the title width counts. Example:
		// with a title of 120 and a panel of 300, ROWS gives 300 and DEFAULT gives 120.
		switch (uiLayout) {
		case DEFAULT:
			break;
		default:
			if ( null != groupPanel )
				layoutWidth = groupPanel.computeSize(-1, -1).x;
			break;
		}
		
		return ( width > layoutWidth ) ? width : layoutWidth;
	}
}
