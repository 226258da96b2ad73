/*
 * Array setting whose element type is another setting, named by id in the XML "type" attribute.
 * The id is kept together with a placeholder ReferenceSetting built from it. resolve asks an
 * IActiveContextRefResolver to replace that placeholder with the setting it stands for, and logs
 * an error when none comes back. fromReference builds a copy under a reference's id, names, merged
 * conditions, options and validations, while sharing this array's element type, item defaults and
 * key selector. The optional key selector is stored parsed and written back as text.
 */
package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.periphs.model.data.ConfigurationComponent;
import com.ralvelor.swtools.periphs.model.data.IActiveContextRefResolver;
import com.ralvelor.swtools.periphs.model.data.IReferenceSettingResolver;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name="array", strict = false)
public class ArraySetting extends ASetting implements IReferenceSettingResolver {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ArraySetting.class);  
	
	@Attribute(name = "type")
	@NonNull
	private String referenceTypeID;
	
	@Element(name = "item_defaults", required = false)
	@Nullable
	private ItemDefaults itemDefaults;
	
	/**
	 * Starts as the placeholder built from the array's id and referenceTypeID; resolve may swap it
	 * for the setting the resolver returns.
	 */
	@NonNull
	private ISetting referenceType;
	

	
	@Attribute(name = "key_selector_expr", required = false)
	@Nullable
	private String getKeySelectorString() {
		return (keySelector != null)?keySelector.formatOutput(FormatOptions.DEFAULT):null;
	}

	/**
	 * Null or empty text clears the key selector; any other text is parsed into an Expression.
	 */
	@Attribute(name = "key_selector_expr", required = false)
	private void setKeySelectorString(@Nullable String newExpr) {
		this.keySelector = (newExpr == null || newExpr.isEmpty())? null:Expression.tryCreate(newExpr);
	}

	@Nullable
	private Expression keySelector;
	
	
	public ArraySetting(
			@NonNull String id,
			@Nullable String uiName,
			@Nullable String description,
			@NonNull String refTypeID,
			@Nullable String availableCond,
			@Nullable String enableCond,
			@Nullable String publicCond,
			@Nullable String options,
			@Nullable OptionsExpr optionsExpression,
			@Nullable ItemDefaults itemDefaults,
			@Nullable Expression keySelector) {
		super(id, uiName, description, availableCond, enableCond, publicCond, options, optionsExpression);
		this.referenceTypeID = refTypeID;
		// The placeholder uses this array's own id and the referenced type id, with every other
		// argument null.
		this.referenceType = new ReferenceSetting(
				id, null, null, refTypeID, null, null, null, null, null, null, null);
		this.itemDefaults = itemDefaults;
		this.keySelector = keySelector;
	}

	@Deprecated
	protected ArraySetting() {
		this("",null, null, "", null, null, null, null, null, null, null);
	}
	
	/**
	 * After XML reading the fields hold the values read from XML, but the placeholder was built by
	 * the no-argument constructor from empty strings. It is therefore rebuilt here from the id and
	 * type read, and then verify checks the options against the validation.
	 */
	@Commit
	@Override
	public void commit() {
		super.commit();
		referenceType = new ReferenceSetting(
				getId(), null, null, referenceTypeID, null, null, null, null, null, null, null);
		verify();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + super.hashCode();
		result = prime * result + referenceTypeID.hashCode();
		result = prime * result + Objects.hashCode(itemDefaults);
		result = prime * result + Objects.hashCode(keySelector);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ArraySetting other = (ArraySetting) obj;
		if (!super.equals(other))
			return false;
		if (!referenceTypeID.equals(other.referenceTypeID))
			return false;
		if(!Objects.equals(itemDefaults, other.itemDefaults)) {
			return false;
		}
		if(!Objects.equals(keySelector, other.keySelector)) {
			return false;
		}
		return true;			
	}

	@NonNull
	public String getReferenceID() {
		return referenceTypeID;
	}
	
	@NonNull
	public ISetting getReferenceType() {
		return referenceType;
	}
	
	@Nullable
	public ItemDefaults getItemDefaults() {
		return itemDefaults;
	}
	
	@Nullable
	public Expression getKeySelector() {
		return keySelector;
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + " [" + super.toString() + ", " + "type" + "=" + referenceTypeID + ", " + "item_defaults" + "="
				+ Objects.toString(itemDefaults) + ", " + "key_selector_expr" + "=" + Objects.toString(keySelector) + "]";
	}

	@Override
	public ArraySetting fromReference(@NonNull ReferenceSetting ref) {
		
		//the resulted setting element will store the same data as the current element
		//but will contain the data provided by the reference element:
		//- id
		//- uiName
		//- description
		//
		//- the setting's conditions (available, enable and public) are concatenated (from the this element and the ref element)
		//- will store as reference the same referenceType id
		//
		//- the setting's item_defaults are the same defaults from this element
		//- the option_expr are concatenated (from the this element and the ref element)
		ArraySetting arraySetting = new ArraySetting(
				ref.getId(),
				ref.getUIName(),
				getDescription(ref.getDescription()),
				this.referenceTypeID,
				andConditions(ref.getConditionString(), this.getConditionString()),
				andConditions(ref.getEnableCondition(), this.getEnableCondition()),				
				andConditions(ref.getPublicCondition(), this.getPublicCondition()),
				mergeOptions(ref.getOptions(), this.getOptions()),
				mergeOptionExpr(ref.getOptionsExpression(), this.getOptionsExpression()),
				getItemDefaults(),
				getKeySelector()
		);
		
		//the referenceType points to the same referenceTypeID element
		arraySetting.referenceType = referenceType;
		
		//concatenates validations
		arraySetting.setValidation(mergeValidations(ref.getValidation(), this.getValidation()));
		
		// The copy is verified because its options and validation were merged from two sources and
		// may now conflict.
		arraySetting.verify();
		return arraySetting;
	}

	/**
	 * Puts the current element type into an ordered map under its own id, lets the resolver fill
	 * or replace entries, and then reads back the entry under that same id.
	 */
	@Override
	public void resolve(
			@NonNull IActiveContextRefResolver sdkRefResolver,
			@Nullable ConfigurationComponent comp,
			@NonNull String setID) {
		
		Map<String, ISetting> settings = new LinkedHashMap<>();
		settings.put(referenceType.getId(), referenceType);
		
		sdkRefResolver.resolve(this, settings, comp, setID);
		
		ISetting iSetting = settings.get(referenceType.getId());
		// A missing entry keeps the previous element type and only logs the problem; a null
		// component is logged as null.
		if (iSetting != null) {
			this.referenceType = iSetting;
		}
		else{
			LOGGER.severe(MessageFormat.format("An array setting with ID {0} contains an unresolvable reference with ID {1}"
					+" to a setting in component with ID {2} and config-set with ID {3}",
					getId(),
					referenceType.getId(),
					comp==null?null:comp.getId(),
					setID));
		}
	}
}
