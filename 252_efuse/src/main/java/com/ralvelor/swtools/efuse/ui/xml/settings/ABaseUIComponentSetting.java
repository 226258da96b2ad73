/*
 * Common base for UI component descriptions read from XML attributes through Simple XML, holding
 * layout position, initial value, constraint references and the IDs of the fuse word and fuse
 * field a component maps to. Alongside the parsed attributes it keeps runtime state: JavaFX
 * boolean properties for visibility and disabled state, a current value string, optional visible
 * and disable conditions, and links to the resolved FuseWord and FuseField objects, which start
 * null until set. Subclasses supply getValueToWrite, turning their current state into a number.
 */
package com.ralvelor.swtools.efuse.ui.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.efuse.model.FuseField;
import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.xml.settings.DisableState;
import com.ralvelor.swtools.efuse.xml.settings.VisibleState;

import java.util.HashMap;
import java.util.Map;

import javafx.beans.property.SimpleBooleanProperty;

import org.simpleframework.xml.Attribute;

public abstract class ABaseUIComponentSetting {

	@Attribute(name = "id", required = true)
	private String id;

	@Attribute(name = "label", required = false)
	private String label;

	@Attribute(name = "row", required = false)
	private String row;

	@Attribute(name = "column", required = false)
	private String column;

	@Attribute(name = "value", required = false)
	private String initValue;

	@Attribute(name = "action", required = false)
	private String action;

	@Attribute(name = "type", required = false)
	private String type;

	@Attribute(name = "constraint_ref", required = false)
	private String constraintRef;

	@Attribute(name = "read_only", required = false)
	private boolean readOnly;

	@Attribute(name = "value_expr", required = false)
	private String valueExpr;

	@Attribute(name = "fuse_word", required = false)
	private String parentFuseWordId;

	@Attribute(name = "fuse_field", required = false)
	private String fuseFieldId;

	@Attribute(name = "ecc_field", required = false)
	private boolean eccField;

	private SimpleBooleanProperty visibleProperty;
	private Map<Integer, DisableState> disableStateConditions;
	private SimpleBooleanProperty disableProperty;
	/**
	 * Current value is kept apart from initValue. The copying constructor resets it to empty, and
	 * BoolSetting overrides setCurrentValue to derive its selection from it.
	 */
	private String currentValue;
	
    @Nullable
	private VisibleState visibleStateCondition;
    
    @Nullable
	private DisableState disableStateCondition;
	
	/**
	 * Points to the corresponding parent that contains that '{@value #fuseFieldId}' instance.
	 */
	@Nullable
	private FuseWord parentFuseWord;
	/**
	 * Points to the corresponding '{@value #fuseFieldId}' instance.
	 */
	@Nullable
	private FuseField fuseField;

	/**
	 * Every string attribute starts as an empty string rather than null, so an optional attribute
	 * missing from the XML still reads back as empty. Components start visible and enabled.
	 */
	public ABaseUIComponentSetting() {
		this.id = "";
		this.label = "";
		this.row = "";
		this.column = "";
		this.initValue = "";
		this.action = "";
		this.type = "";
		this.constraintRef = "";
		this.readOnly = false;
		this.valueExpr = "";
		this.parentFuseWordId = "";
		this.fuseFieldId = "";
		this.visibleProperty = new SimpleBooleanProperty(true);
		this.eccField = false;
		this.visibleStateCondition = null;
		this.disableStateCondition = null;
		this.disableStateConditions = new HashMap<>();
		this.disableProperty = new SimpleBooleanProperty(false);
		this.currentValue = "";
		this.parentFuseWord = null;
		this.fuseField = null;
	}

	/**
	 * Copies every XML attribute and shares the same visible and disable condition objects, but
	 * under the new ID and with fresh runtime state: new visibility and disabled properties, an
	 * empty disable-conditions map, an empty current value and no linked fuse word or field. State
	 * set on the copy therefore does not touch the source.
	 */
	public ABaseUIComponentSetting(String id, ABaseUIComponentSetting settings) {
		this.id = id;
		this.label = settings.label;
		this.row = settings.row;
		this.column = settings.column;
		this.initValue = settings.initValue;
		this.action = settings.action;
		this.type = settings.type;
		this.constraintRef = settings.constraintRef;
		this.readOnly = settings.readOnly;
		this.valueExpr = settings.valueExpr;
		this.parentFuseWordId = settings.parentFuseWordId;
		this.fuseFieldId = settings.fuseFieldId;
		this.visibleProperty = new SimpleBooleanProperty(true);
		this.eccField = settings.eccField;
		this.visibleStateCondition = settings.visibleStateCondition;
		this.disableStateCondition = settings.disableStateCondition;
		this.disableStateConditions = new HashMap<>();
		this.disableProperty = new SimpleBooleanProperty(false);
		this.currentValue = "";
		this.parentFuseWord = null;
		this.fuseField = null;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public int getRow() {
		// Parses the row attribute again on each call; the string stays as it was read from the
		// XML.
		return NumberFormatValidator.getIntValueFromString(row);
	}

	public int getColumn() {
		return NumberFormatValidator.getIntValueFromString(column);
	}

	public String getInitValue() {
		return initValue;
	}

	public String getAction() {
		return action;
	}

	public String getTypeComponentId() {
		return type;
	}

	public String[] getConstraintsReferences() {
		// Splits on a literal semicolon, so "a;b" gives two references. An empty attribute gives
		// one empty string, and trailing empty parts are dropped, so "a;" gives only "a".
		return constraintRef.split("\\;");
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public String getValueExpression() {
		return valueExpr;
	}

	public String getParentFuseWordID() {
		return parentFuseWordId;
	}

	public String getFuseFieldID() {
		return fuseFieldId;
	}
	
	public void setVisibleState(boolean visibleState) {
		visibleProperty.set(visibleState);
	}
	
	public boolean isVisible() {
		return visibleProperty.get();
	}

	/**
	 * @return The conditions for which the current item is disabled
	 */
	public Map<Integer, DisableState> getConditionsForDisableState() {
		// Returns the live map, so entries put through this reference are held by this component.
		// A copy made with the copying constructor starts with an empty map.
		return disableStateConditions;
	}

	public void setDisableState(boolean disabled) {
		disableProperty.set(disabled);
	}

    @Nullable
    public VisibleState getVisibleStateCondition() {
        return visibleStateCondition;
    }

    public void setVisibleStateCondition(VisibleState visibleStateCondition) {
        this.visibleStateCondition = visibleStateCondition;
    }

    @Nullable
    public DisableState getDisableStateCondition() {
        return disableStateCondition;
    }

    public void setDisableStateCondition(DisableState disableStateCondition) {
        this.disableStateCondition = disableStateCondition;
    }

	public boolean isDisabled() {
		return disableProperty.get();
	}
	
	public void setCurrentValue(String newValue) {
		this.currentValue = newValue;
	}
	
	public String getCurrentValue() {
	    return this.currentValue;
	}

	/**
	 * @return Points to the corresponding parent that contains that '{@value #fuseFieldId}' instance.
	 */
	@Nullable
	public FuseWord getParentFuseWord() {
		return parentFuseWord;
	}

	/**
	 * @param parentFuseWord Points to the corresponding parent that contains that '{@value #fuseFieldId}' instance.
	 */
	public void setParentFuseWord(FuseWord parentFuseWord) {
		this.parentFuseWord = parentFuseWord;
	}

	/**
	 * @return Points to the corresponding '{@value #fuseFieldId}' instance.
	 */
	@Nullable
	public FuseField getFuseField() {
		return fuseField;
	}

	/**
	 * @param fuseField Points to the corresponding '{@value #fuseFieldId}' instance.
	 */
	public void setFuseField(FuseField fuseField) {
		this.fuseField = fuseField;
	}

	public boolean isEccField() {
		return eccField;
	}

	public void setEccField(boolean eccField) {
		this.eccField = eccField;
	}

	/**
	 * Numeric value for this component. BoolSetting gives 0 or 1, ItemSetting and IntegerSetting
	 * parse a string, and the bits, button and struct settings return -1 whatever their state.
	 */
	public abstract long getValueToWrite();
}
