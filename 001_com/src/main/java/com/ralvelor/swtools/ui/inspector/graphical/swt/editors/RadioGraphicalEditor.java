/*
 * Shows an enumerated inspector item as a row or column of SWT radio buttons, one per drop-down
 * value in list order. When the item allows override, a last custom-value radio is added, followed
 * by a text box and an apply button. createRadioButtons builds the buttons and chooses the first
 * selection. bindValues then ties a WritableValue holding the selected Button to the item's string
 * value, turning a button into its label and a stored value back into the radio at the item's
 * index. Because radio indexes match drop-down indexes, automatic-mode styling and selection find
 * radios by position in the drop-down text list.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.ui.utils.swt.ITooltipProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorEnumItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.types.IInspectorDropDownValue;
import com.ralvelor.swtools.databinding.PExProperties;
import com.ralvelor.swtools.databinding.util.ItemEnablementNotFrozen;
import com.ralvelor.swtools.databinding.util.ItemValueConverter;
import com.ralvelor.swtools.databinding.util.RawStringValueConverter;
import com.ralvelor.swtools.ui.inspector.graphical.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;

/**
 * Radio button graphical editor handler
 */
public class RadioGraphicalEditor extends BaseEditBoxGraphicalEditor {

	IPEInspectorEnumItem enumProperty;
	Composite composite;
	/**
	 * Radios in creation order: index i is drop-down value i, and when override is allowed the
	 * last entry is the custom-value radio.
	 */
	List<Button> radios;
	/**
	 * target holds the selected Button, or null for the automatic value, and is bound to the
	 * item's model value in bindValues.
	 */
	WritableValue target, typeSpecName;
 
    /**
     * The button last stored in target, kept so the handler can clear its selection when a
     * different button arrives.
     */
    @Nullable Button previousValue = null;	
    /**
     * text and apply exist only when the item allows override; a null text means no custom-value
     * radio was made.
     */
    Text text;
    Button apply;
	boolean horizontalStyle;
	/**
	 * The radio that last got the automatic-mode font or color, so that style can be reset on it
	 * later.
	 */
	Button lastAutomaticRadio = null;
	/**
	 * Holds the tooltip provider of each regular radio; the RAP tooltip binding reads it back by
	 * button.
	 */
	HashMap<Control, ITooltipProvider> tooltipProviders = new HashMap<Control, ITooltipProvider>();
	
	/**
	 * Width of each vertical radio and, less 5, of the custom-value sash: 140 on Windows outside
	 * RAP, otherwise 200.
	 */
	static final int COMPOSITE_WIDTH = (OSDetect.isWindows() && !Rap.isActive() ? 140 : 200);
    
	@NonNull
    static final String CUSTOM_VALUE_STRING = Messages.get().RadioGraphicalEditor_CustomBitfieldValue; 

	/**
	 * The control is created before bindValues runs, because binding reads the radios, text and
	 * name label set up here.
	 */
	@SuppressWarnings("hiding")
	public Control createRadioControl(Composite parent, InspItem property, Control itemNameLabel) {
		this.property = property;
		this.itemNameLabel = itemNameLabel;
		Control control = createEditControl(parent);
		
		bindValues();
		return control;
	}
	
	public RadioGraphicalEditor() {
		super();
	}

	@Override
	protected Control createEditControl(Composite parent) {
		
        // Any style other than HORIZONTAL_RADIO gives a vertical column.
        horizontalStyle = property.getUI_StyleRaw() == Types.EnumItemStyle.HORIZONTAL_RADIO; 

        if (property instanceof IPEInspectorEnumItem) {
            enumProperty = (IPEInspectorEnumItem)property;
            radios = new ArrayList<>();
				
			// create horizontal or vertical layout
			//
			composite = new Composite(parent, SWT.NONE);
			RowLayout layout = new RowLayout( horizontalStyle ? SWT.HORIZONTAL : SWT.VERTICAL );
			composite.setLayout(layout);
			composite.setBackgroundMode(SWT.INHERIT_DEFAULT);
			
			createRadioButtons();           
 		}
		// composite is assigned only inside the branch above, so a property that is not an enum
		// item yields null here.
		return composite;
				
	}
	
	void createRadioButtons()  {
		boolean customValue = false;
		if(enumProperty == null) return ;

		List<IInspectorDropDownValue> items = enumProperty.getDropDownValues();
		
		// One extra button when override is allowed: 3 drop-down values give 4 radios, the fourth
		// being the custom one.
		int nbOfButtons = items.size(); 
        if(isAbleOverrideValue(property) == true)
        	nbOfButtons += 1; 

		for (int i = 0; i < nbOfButtons; i++)
		{
			Button radio = new Button(composite, SWT.RADIO);
			createPopupMenu(radio);
			
			if( horizontalStyle == false )
			{
				radio.setLayoutData(new RowData(COMPOSITE_WIDTH, -1));
			}
			
			radio.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					Button button = (Button) event.widget;	
					// The custom radio is skipped so its label never reaches target; choosing a
					// regular value empties the custom text and disables the custom radio again.
					if ( button.getSelection() && !button.getText().equals(CUSTOM_VALUE_STRING)) {
						target.setValue(button);
						if(text != null){
							text.setText("");
							Button lastRadio = radios.get((radios.size()-1));
							lastRadio.setEnabled(false);
						}
					}
				}
			});
			radios.add(radio);
			// Only the last pass builds the custom row; there i equals items.size(), so
			// items.get(i) is not reached.
			if(isAbleOverrideValue(property) && i+1 == nbOfButtons) {
				radio.setText(CUSTOM_VALUE_STRING);
				radio.setEnabled(false);
				SashForm sash = new SashForm(composite, SWT.HORIZONTAL);
				sash.setLayoutData(new RowData(COMPOSITE_WIDTH-5, OSDetect.isWindows() ? 21 : 33));
				text = new Text(sash, SWT.BORDER);
				
				// A non-empty extra value 0 is an existing custom value: it fills the box, selects
				// and enables the custom radio, and sets customValue so the default selection
				// below is skipped.
				if(enumProperty.getExtraValue(0) != null
							&& !"".equals(enumProperty.getExtraValue(0))){
					this.text.setText((String)enumProperty.getExtraValue(0));
					radio.setSelection(true);
					radio.setEnabled(true);
					customValue = true;
				}
				apply = new Button(sash, SWT.NONE);
				apply.setEnabled(false);
				apply.setText(Messages.get().RadioGraphicalEditor_ApplyButton);
				
				apply.addSelectionListener(new CustomValueSelectionAdapter(this));
			
				// Pressing Enter in the box acts like clicking apply, but only while apply is
				// enabled.
				text.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						if(e.character == SWT.CR && apply.isEnabled()){
							Event event = new Event();
							event.widget = apply;
							new CustomValueSelectionAdapter(RadioGraphicalEditor.this)
							.widgetSelected(new SelectionEvent(event));
						}
					}
				});
				// Apply is enabled exactly when the box is non-empty.
				text.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(ModifyEvent e) {
						if(RadioGraphicalEditor.this.text.getText().isEmpty()) 
						{
							apply.setEnabled(false);;		
						}
						else {
							apply.setEnabled(true);
						}
						
					}
				});
			} else {
				radio.setText(items.get(i).getText());
				ITooltipProvider tooltipProvider;
                // The provider is also stored by radio so bindValues can build the RAP markup
                // tooltip from it.
                SWTFactoryProxy.INSTANCE.createHtmlTooltip(radio, tooltipProvider = new RadioTooltipProvider(items.size() > i ? items.get(i).getDescription() : null));
                tooltipProviders.put(radio, tooltipProvider);
                radio.setEnabled(property.isItemEnabled());
			}
			
			
		}

		// set default
		int defaultValue = enumProperty.getIndex();
		
		// For a manual value, the radio at getIndex is selected when it exists and no custom value
		// is shown; an index of -1 selects nothing.
		if (enumProperty.isAutomaticValueAssigned() == false)
		{
			if (defaultValue != -1)
			{
				if( radios.size() > defaultValue) {
					if(!customValue){
						radios.get(defaultValue).setSelection(true);
					}
				}
			}
		}
		else
		{
			// select the radio of the automatically selected value
			for (int i = 0; i < items.size(); i++) 
			{
				// In automatic mode the radio whose label equals the auto-selected text is
				// selected; the loop covers drop-down values only, so the custom radio is never
				// chosen here.
				IInspectorDropDownValue item = items.get(i);
				if (item.getText().equals(enumProperty.getAutoSelectedText()))
				{
					radios.get(i).setSelection(true);
					break;
				}
			}
		}
	}
	
	@Override
	protected void changeFontForWidgetWithAutomatic(Control control, Font font) 
    {
        // A non-null font marks the radio of the auto-selected value and remembers it; a null font
        // resets the remembered radio rather than looking it up again.
        List<String> typeSpecValues = getDropDownItems();        
        
    	if(font != null) { // the font has been changed by automatic mode
    		if (typeSpecValues.contains(enumProperty.getAutoSelectedText()))
    		{
    			this.lastAutomaticRadio = radios.get(typeSpecValues.indexOf(enumProperty.getAutoSelectedText()));
    			this.lastAutomaticRadio.setFont(font);
    		}
    	} 
    	else  if(lastAutomaticRadio!=null){ // font has been reset to normal
    		lastAutomaticRadio.setFont(font);
    	}
       
    }	
	
	@Override
	protected void changeForegroundForWidgetWithAutomatic(Control control, Color color) 
    {
        // Same lookup as the font method, applied to the foreground color.
        List<String> typeSpecValues = getDropDownItems();        
        
    	if(color != null) { // the color has been changed by automatic mode
    		if (typeSpecValues.contains(enumProperty.getAutoSelectedText()))
    		{
    			this.lastAutomaticRadio = radios.get(typeSpecValues.indexOf(enumProperty.getAutoSelectedText()));
    			this.lastAutomaticRadio.setForeground(color);
    		}
    	} 
    	else  if(lastAutomaticRadio!=null){ // color has been reset to normal
    		lastAutomaticRadio.setForeground(color);
    	}
       
    }
	
    /**
     * Labels in drop-down order, so an index found here is also the index of the matching radio.
     */
    @NonNull List<String> getDropDownItems() 
    {
        List<String> typeSpecValues = new ArrayList<>();
        for (IInspectorDropDownValue x : enumProperty.getDropDownValues()) 
		{
            typeSpecValues.add(x.getText());
        }
        return typeSpecValues;
    }    

	//-------------------------------------------------------------------------
    @Override
	public void bindValues() {
        super.bindValues();
		target = new WritableValue();
		target.addValueChangeListener(new IValueChangeListener()
		{
			public void handleValueChange(ValueChangeEvent event) {
				Button button=(Button)event.getObservableValue().getValue();
		
				// With a custom value stored, the handler leaves the selection made in
				// createRadioButtons alone and only clears the previous button.
				if(enumProperty.getExtraValue(0) == null
						|| "".equals(enumProperty.getExtraValue(0))){
					// A null button means the model holds the automatic value; the radio with the
					// auto-selected text is selected and any custom text is cleared.
					if(button==null) {
						List<String> typeSpec = getDropDownItems();		        
						if (typeSpec.contains(enumProperty.getAutoSelectedText()))
						{
							button = radios.get(typeSpec.indexOf(enumProperty.getAutoSelectedText()));
							button.setSelection(true);
							if(text != null) {
								text.setText("");
								Button lastRadio = radios.get((radios.size()-1));
								lastRadio.setEnabled(false);
							}
						}
					}
					else if(text == null || !button.equals(radios.get((radios.size()-1)))) {
						button.setSelection(true);
					}
				}
				// setSelection on an SWT radio does not clear its siblings, so the previous button
				// is cleared by hand when a different one is set.
				if(previousValue != null && previousValue.equals(button) == false)
					previousValue.setSelection(false);
				previousValue = button;
			}
			
		});
		
		// Writes of null or of the custom-value label are ignored, so clearing target or picking
		// the custom radio never overwrites the stored value.
		IObservableValue model = PExProperties.value(property.getSymbol(), new RawStringValueConverter()
			{
				@Override
				public void setItemValue(InspItem item, Object value) {
					if (value != null && !value.equals(CUSTOM_VALUE_STRING)) {
						super.setItemValue(item, value);
					}
				}
			
			}, true).observe(property.getCompOwner());
		// Target to model sends the selected button's label; model to target ignores the string
		// itself apart from the automatic check.
		dataBindingContext.bindValue(target, model,
				new UpdateValueStrategy().setConverter(new IConverter() {
					@Override
					public Object getToType() {
						return String.class;
					}

					@Override
					public Object getFromType() {
						return Button.class;
					}

					@Override
					public Object convert(Object fromObject) {
						if(fromObject != null) {
							Button button = (Button) fromObject;
							return button.getText();
						} else {
							return null;
						}
					}
				}), new UpdateValueStrategy().setConverter(new IConverter() {
					@Override
					public Object getToType() {
						return Button.class;
					}

					@Override
					public Object getFromType() {
						return String.class;
					}

					@Override
					public Object convert(Object fromObject) {
						String value = (String) fromObject;
						// Any non-automatic value maps to the radio at the item's current index:
						// with getIndex 2 the third radio is returned.
						if(!value.equals(CommonStrings.AUTOMATIC_ITEM_VALUE)){
							int index = enumProperty.getIndex();
							if (index == -1) {
								// An index of -1 means no drop-down match, which is shown as the
								// custom radio, or as no selection when there is none.
								return text != null ? radios.get(radios.size()-1) : null;
							}
							return radios.get(index);
						}else
							return null;
					}
				}));
		
        // The item name label's font is bound to the same model, and that binding carries the
        // status decoration.
        if (itemNameLabel != null) 
        {
            IObservableValue nameLabel = (IObservableValue) WidgetProperties.font().observe(itemNameLabel);  
            Binding labelBinding = dataBindingContext.bindValue(nameLabel, model);
            createPropertyStatusDecoration(labelBinding);
        }		

        for (Button button : radios) 
		{
			// The custom radio is left out: its enablement comes from the text handlers, and it
			// has no tooltip provider for the requireNonNull below.
			if (button.getText().equals(CUSTOM_VALUE_STRING) == false)
	        {
		        bindEnablement(button, dataBindingContext);

		        
		        // convert plain tooltip to HTML
		        if (Rap.isActive()) {
		        	// Under RAP each radio's tooltip is rendered as markup and filled from its
		        	// provider text converted to RAP HTML; writes back are ignored.
		        	button.setData("org.eclipse.rap.rwt.tooltipMarkupEnabled", Boolean.TRUE);
					IObservableValue rapTooltipWidget = (IObservableValue) WidgetProperties.tooltipText().observe(button);
					IObservableValue rapTooltipModel = PExProperties.value(property.getSymbol(),
						new ItemValueConverter() {
							@Override
							public void setItemValue(InspItem item, Object value) {}
							@Override
							public Object getItemValueType() {
								return String.class;
							}
							@Override
							public Object getItemValue(InspItem item) {
								return HtmlStyledText.convertToRapHtmlFormat(Objects.requireNonNull(tooltipProviders.get(button)).getToolTipText());
							}
						}, true).observe(property.getCompOwner());
					dataBindingContext.bindValue(rapTooltipWidget, rapTooltipModel);
		        }	        
	        }			
		}

		if(text != null){
			// The custom text box is enabled according to the item's ItemEnablementNotFrozen
			// state.
			IObservableValue modelEditable = PExProperties.value(property.getSymbol(), new ItemEnablementNotFrozen(), true).observe(property.getCompOwner());
	        ISWTObservableValue targetEditable = WidgetProperties.enabled().observe(text);
	        dataBindingContext.bindValue(targetEditable, modelEditable);
		}
	}
	
	/**
	 * Builds a tooltip from an optional radio description, the item hint and the disabled notice.
	 */
	private class RadioTooltipProvider implements ITooltipProvider {
		/** description of the radio item */
		private String radioHint;

        public RadioTooltipProvider(String radioHint) {
			super();
			this.radioHint = radioHint;
		}

		/**
		 * The description, when given, comes first with an HTML line break; the service hint is
		 * preferred, and the enum item's UI hint is used when it returns null.
		 */
		public String getToolTipText() {        
			//set tooltip text
			String text = radioHint != null ? radioHint + "<br/>" : "";
            
			//first try user hint
			String tooltipText = property.getItemHintFromService(true, 4);
			
			//then fall back to default hint
			if(tooltipText == null) {
				tooltipText = enumProperty.getHintForUI(true, 0);
			}

			text += tooltipText;
			
			return AbstractSWTPropertyEditor.appendDisabledMessageInTooltip(text, property); 
	    }
    }

	@Override
	protected void enableTooltip(@Nullable Control control) {
		if (control == null) return;
		// set tooltip text
		ITooltipProvider tooltipProvider;
		// When createHtmlTooltip returns null, no HTML tooltip was set up, so the same text is set
		// as a plain tooltip; this editor-level tooltip carries no radio description.
		if (SWTFactoryProxy.INSTANCE.createHtmlTooltip(control, tooltipProvider = new RadioTooltipProvider(null)) == null) {
			SWTFactoryProxy.INSTANCE.setTooltip(control, tooltipProvider.getToolTipText());
		}
	}	
	
}
