/*
 * Keeps the selection of an inspector item whose choices come from a drop-down type spec, with
 * FIndex as the selected position and -1 meaning nothing is selected. Text, text value, script
 * values of the form "#DefinedValue:..." and loaded values all resolve through getDropDownValue
 * and getTextValue(int) into FIndex. An automatic state lets a property model choose the value
 * instead; FIndex is then cleared or taken from the model's selected state. A list of values with
 * modifiable status is built lazily and cached, and Destroy or a change of type spec drops it.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDown;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyModel;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.inspector.InspectorDropDownValueFromTypeSpec;
import com.ralvelor.swtools.core.service.inspector.InspectorUIStyle;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TItemConfigurationProblem;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;
import com.ralvelor.swtools.core.types.AInspectorDropDownValueWithOkStatus;
import com.ralvelor.swtools.core.types.IInspectorDropDownItemTypeSpec;
import com.ralvelor.swtools.core.types.IInspectorDropDownValue;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndModifiableStatus;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndStatus;
import com.ralvelor.swtools.core.types.InspectorDropDownValue;
import com.ralvelor.swtools.core.types.InspectorDropDownValueAndStatus;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class TEnumBoolItem_Pred extends TInspItem implements IPEInspectorItemWithDropDown
{
	/**
	 * Position in getDropDownValues(); -1 when nothing is selected or the automatic value is in
	 * use. setIndex clamps values above the range to the last item.
	 */
	public int FIndex;
	/**
	 * When a value has no identification, true makes its text value the decimal index string;
	 * false falls back to the display text.
	 */
	public boolean FGetTextValueIndex;
	/**
	 * Lets setIndex accept a negative index, which clears the selection, without an error beep.
	 */
	public boolean FCanDelete;
	
	/**
	 * Null until getDropDownValuesWithModifiableStatus builds it. Cleared by Destroy and by
	 * setDropDownListType when the type really changes.
	 */
	@Nullable protected List<IInspectorDropDownValueAndModifiableStatus> dropDownValuesWithModifiableStatus = null;
	public boolean FIconPopup;

	/**
	 * Never null; reset to "" whenever a type spec is set or the automatic value becomes assigned.
	 */
	@NonNull String FLoadedEnumValueWithoutTypeSpec = "";
	
	
	public TEnumBoolItem_Pred( TInspList List )
	{
		super( List );
		itemClassName = "EnumPred";
	}

	
	public String getLoadedEnumValueWithoutTypeSpec()
	{
		return FLoadedEnumValueWithoutTypeSpec;
	}
	
	public void clearLoadedEnumValueWithoutTypeSpec()
	{
		FLoadedEnumValueWithoutTypeSpec = "";
	}
	
	@Override
	public void Destroy()
	{
		dropDownValuesWithModifiableStatus = null;
		super.Destroy();
	}
	

	@Override
	public void init()
	{
		super.init();
		// Starts with no selection, and text values default to index strings.
		FIndex = -1;
		FGetTextValueIndex = true;
	}
	
	@Override
	public void assign(TInspItem source)
	{
		super.assign(source);
		if (source instanceof TEnumBoolItem_Pred)
		{
			// setIndex runs before FCanDelete is copied, so its negative-index check uses this
			// item's current FCanDelete, and the copy also fires do_changed.
			setIndex(((TEnumBoolItem_Pred) source).FIndex);
			FIconPopup = ((TEnumBoolItem_Pred) source).FIconPopup;
			FGetTextValueIndex = ((TEnumBoolItem_Pred) source).FGetTextValueIndex;
			FCanDelete = ((TEnumBoolItem_Pred) source).FCanDelete;
		}
	}
	
	/**
	 * Null means no explicit style, so getUI_EnumStyle falls back to the default.
	 */
	Types.EnumItemStyle uiEnumStyle = null;

	@InspectorUIStyle
	public Types.@Nullable EnumItemStyle getUI_EnumStyle()
	{
		if (uiEnumStyle != null)
		{
			return uiEnumStyle;
		}
		return getUI_EnumStyle_Default();
	}

	public void setUI_EnumStyle(Types.EnumItemStyle newStyle)
	{
		uiEnumStyle = newStyle;
	}

	/**
	 * Returns the explicit style if one is set, so when loadItem passes this as the fallback for
	 * an unknown id, the current style is kept.
	 */
	Types.EnumItemStyle getUI_EnumStyle_Default()
	{
		if (uiEnumStyle != null)
		{
			return uiEnumStyle;
		}
		return Types.EnumItemStyle.getDefaultEnumItemStyle();
	}
	
	@Override
	public String getText()
	{
		// The automatic state takes precedence over any stored index.
		if(isPropertyModelAutomaticValueAssigned())
		{
			return CommonStrings.AUTOMATIC_ITEM_VALUE;
		}
		// getDropDownValue yields null for -1 and for out-of-range indexes, giving an empty text.
		if (getDropDownValue(FIndex)==null)
		{
			return "";
		}
		return getDropDownValue(FIndex).getText();
	}
	
	@Override
	public void setText(String newText)
	{
		// Typing the automatic caption while a model is assigned clears FIndex and switches to
		// automatic, firing do_changed only on an actual change.
		if (isPropertyModelAssignableToThePropertyType() && CommonStrings.AUTOMATIC_ITEM_VALUE.equals(newText) && isPropertyModelAssigned())
		{
			if(!isPropertyModelAutomaticValueAssigned())
			{
				FIndex = -1;
				setPropertyModelAutomaticValueAssigned(true);
				do_changed();
			}
		}
		else
		{
			// safeString guards against null text before the case-insensitive lookup.
			int newIndex = getDropDownIndexForCaseInsensitiveText(UtilsText.safeString(newText));
			// Reached for the automatic caption only when no property model is assigned; FIndex is
			// kept here, unlike the first branch.
			if (newIndex<0 && isPropertyModelAssignableToThePropertyType() && CommonStrings.AUTOMATIC_ITEM_VALUE.equals(newText))
			{
				if(!isPropertyModelAutomaticValueAssigned())
				{
					setPropertyModelAutomaticValueAssigned(true);
					do_changed();
				}
			}
			else
			{
				if(isPropertyModelAutomaticValueAssigned())
				{
					// Leaving automatic mode assigns FIndex directly, bypassing setIndex's range
					// checks and beep, so an unmatched text leaves -1.
					FIndex = newIndex;
					setPropertyModelAutomaticValueAssigned(false);
					do_changed();
				}
				else
				{
				setIndex(newIndex);
			}
		}
		}	
	}
	
	@Override
	protected boolean updatePropertyModelSelectedStateForAutomaticValue(IPropertyModel propertyModel)
	{
		if(!super.updatePropertyModelSelectedStateForAutomaticValue(propertyModel))
		{
			// When the base class does not handle an automatic value, the selection is cleared and
			// false is reported.
			FIndex = -1;
			return false;
		}
		if(propertyModelSelectedState != null)
		{
			// Maps the model's selected state to an index by comparing text values; yields -1 if
			// none matches.
			FIndex = getIndexFromDefinedValue(propertyModelSelectedState);
		}
		else
		{
			FIndex = -1;
		}
		return true;
	}
	
	/**
	 * Resolves in order: identification, then index string, then display text. Example: index 2
	 * with an empty identification and FGetTextValueIndex true gives "2".
	 */
	protected @NonNull String getTextValue(int index)
	{
		IInspectorDropDownValue value = getDropDownValue(index);
		if(value == null)
		{
			return "";
		}
		String valueId = value.getIdentification();
		if (valueId !=null && !valueId.isEmpty())
		{
			return valueId;
		}
		else if (FGetTextValueIndex)
		{
			return Integer.toString(index);
		}
		else
		{
			return value.getText();
		}
	}

	@Override
	public String getTextValue()
	{
		if(isPropertyModelAutomaticValueAssigned())
		{
			// In automatic mode the text value is the model's selected state, not anything from
			// FIndex.
			return getPropertyModelSelectedState();
		}
		IInspectorDropDownValue value = getDropDownValue(FIndex);
		if((value == null) || UtilsText.isEmpty(value.getIdentification()))
		{
			// With no selection this returns "-1" when FGetTextValueIndex is set.
			if(FGetTextValueIndex)
			{
				return Integer.toString(FIndex);
			}
			else
			{
				return super.getTextValue();
			}
		}
		else
		{
			return getTextValue(FIndex);
		}
	}

	@Override
	protected String setRequiredValue(String Value)
	{
		// The prefix is 14 characters long, hence substring(14). An empty return means success.
		// Example: "#DefinedValue:2" selects index 2 when values lack identifications and
		// FGetTextValueIndex is true.
		if (!Value.startsWith("#DefinedValue:"))
		{
			return super.setRequiredValue(Value);
		}
		int newIndex = getIndexFromDefinedValue(Value.substring(14));
		if (newIndex<0)
		{
			return "Unsupported defined-value \""+Value.substring(14)+"\", not found in enum";
		}
		setIndex(newIndex);
		return "";
	}

	@Override
	public boolean isNewValueFromScriptSameAsCurrentValue(String newValue)
	{
		if (newValue.startsWith("#DefinedValue:"))
		{
			// Same prefix handling as setRequiredValue; an unknown value yields -1, which matches
			// only when nothing is selected.
			int newIndex = getIndexFromDefinedValue(newValue.substring(14));
			if (newIndex==getIndex())
			{
				return true;
			}
			return false;
		}
		else return super.isNewValueFromScriptSameAsCurrentValue(newValue);
	}

	public int getItemsCount()
	{
		// Counts only the type spec's values, never the automatic entry; 0 when no type spec is
		// set.
		return getDropDownValues().size();
	}
	
	@Override
	protected String getInternHintForAutomaticValue(boolean htmlFormat, int options)
	{
		final String CAPTION_HIGHLIGHT_BEGIN = htmlFormat ? "<I>" : "";
		final String CAPTION_HIGHLIGHT_END = htmlFormat ? "</I>" : "";
		final String LINE_BREAK = htmlFormat ? "<br/>" : "\r";
		StringBuilder result = new StringBuilder();
		// Options bit 4 suppresses both the general explanation and the leading caption added
		// below.
		if((options & 4) == 0)
		{
			result.append("The value represents \"no user requirement\". In this case requirements from other component may be applied. " +
					"If there are no requirements, after reset configuration is used.");
		}
		// In automatic mode, appends the description of the value whose identification matches the
		// model's selected state, skipping empty descriptions and ones equal to the value's text.
		if(isPropertyModelAutomaticValueAssigned() && getPropertyModelSelectedState() != null)
		{
			for(IInspectorDropDownValue value : getDropDownValues())
			{
				if(getPropertyModelSelectedState().equals(value.getIdentification()))
				{
					String itemDescription = UtilsText.safeString(value.getDescription()).trim();
					if(itemDescription.isEmpty() || itemDescription.equalsIgnoreCase(value.getText()))
					{
						continue;
					}
					// The first piece added to an empty result starts with a line break; later
					// pieces are separated by a space.
					if(result.length() > 0)
					{
						result.append(" ");
					}
					else
					{
						result.append(LINE_BREAK);
					}
					result.append(CAPTION_HIGHLIGHT_BEGIN).append("Description of automatically selected value").append(CAPTION_HIGHLIGHT_END).append(": ");
					if(htmlFormat)
					{
						itemDescription = Utils_XML_Cnv.fixTextForHtml(itemDescription, true);
						result.append(itemDescription);
					}
					else
					{
						result.append(itemDescription);
					}
				}
			}
		}
		// Only a non-empty hint gets the caption, which names getText(), the automatic caption in
		// this mode.
		if((result.length() > 0) && ((options & 4) == 0))
		{
			if(htmlFormat)
			{
				result.insert(0, LINE_BREAK + CAPTION_HIGHLIGHT_BEGIN + "Description for the current value" + CAPTION_HIGHLIGHT_END + " (" + Utils_XML_Cnv.textToAmpersand(getText()) + ") - ");
			}
			else
			{
				result.insert(0, LINE_BREAK + "Description for the current value" + " (" + getText() + ") - ");
			}
		}
		return result.toString();
	}
	
	@Override
	public String getInternHintForUI(boolean htmlFormat, int options)
	{
		String Result = super.getInternHintForUI(htmlFormat, options);
		// Options bit 2 suppresses the value description, and automatic mode is described by
		// getInternHintForAutomaticValue instead.
		if (	(options & 2) == 0
			&&	!isPropertyModelAutomaticValueAssigned() )
		{
			IInspectorDropDownValue value = getDropDownValue(FIndex);
			if (value != null)
			{
				String valueDescription = value.getDescription();
				if ((valueDescription != null) && !valueDescription.isEmpty())
				{
					final String addValueText;
					// Three outcomes: "" for a checkbox style with bit 4, null to add nothing when
					// the description just repeats the text, otherwise " (text)".
					if (((options & 4) != 0) && Types.EnumItemStyle.CHECKBOX.equals(getUI_EnumStyle()))
					{
						addValueText = "";
					}
					else if (valueDescription.equalsIgnoreCase(getText()))
					{
						addValueText = null;
					}
					else
					{
						addValueText = " (" + getText() + ")";
					}
					if (addValueText != null)
					{
						if (htmlFormat)
						{
							valueDescription = Utils_XML_Cnv.fixTextForHtml(valueDescription, true);
							Result = Result + "<br/><I>" + "Description for the current value" + "</I>" + Utils_XML_Cnv.textToAmpersand(addValueText) + " - " + valueDescription;
						}
						else
						{
							Result = Result + "\r" + "Description for the current value" + addValueText + " - " + valueDescription;
						}
					}
				}
			}
		}
		return Result;
	}

	@Override
	public void loadItem(TAbstractStorage strg)
	{
		super.loadItem(strg);
		setTypeChangeAble(strg.loadBoolean("TypeSpecNameChangeAble", getTypeChangeAble()));
		// setIndex clamps against the current type spec. FCanDelete is loaded only afterwards, so
		// a stored -1 is checked against the previous flag.
		setIndex(strg.loadInt32("DefaultIndex", FIndex));
		FGetTextValueIndex = strg.loadBoolean("TextValueIndex", FGetTextValueIndex);
		setRuntimeProperty(strg.loadBoolean("RuntimeProperty", getRuntimeProperty()));
		// Unlike the neighbouring keys, this defaults to false rather than the current value.
		FCanDelete = strg.loadBoolean("CanDelete", false);
		FIconPopup = strg.loadBoolean("IconPopup", FIconPopup);
		String loadedStyleId = strg.loadString("UI_EnumStyle", "");
		// An empty stored id leaves any explicit style as it is.
		if( !loadedStyleId.isEmpty() )
		{
			setUI_EnumStyle(Types.EnumItemStyle.string2enum(loadedStyleId, getUI_EnumStyle_Default()));
		}
	}
	
	@Override
	public void loadUIstyle(TAbstractStorage strg)
	{
		super.loadUIstyle(strg);
		String loadedStyleId = strg.loadString("UI_EnumStyle", "");
		if( !loadedStyleId.isEmpty() )
		{
			setUI_EnumStyle(Types.EnumItemStyle.string2enum(loadedStyleId, getUI_EnumStyle_Default()));
		}
	}
	
	@Override
	public void saveUIstyle(TAbstractStorage strg)
	{
		super.saveUIstyle(strg);
		// Saves the effective style, so a default style is stored and becomes explicit when loaded
		// back.
		Types.EnumItemStyle style = getUI_EnumStyle();
		if (style != null)
		{
			strg.saveString("UI_EnumStyle", style.getStorageId());
		}
	}

	@Override
	public void check()
	{
		super.check();
		// Passing true only uses an already built status list; check never creates it.
		if (!isPropertyModelAutomaticValueAssigned())
		{
			IInspectorDropDownValueAndModifiableStatus curDropDown = getDropDownValueWithModifiableStatus(FIndex, true);
			if (curDropDown != null)
			{
				curDropDown.applyStatusToProperty();
			}
		}
	}

	public void setIndex(int newIndex)
	{
		// A no-op when the index is unchanged. Without a type spec the index becomes -1.
		if (FIndex != newIndex)
		{
			IInspectorDropDownItemTypeSpec type = getDropDownListType();
			if (type == null)
			{
				FIndex = -1;
			}
			else
			{
				// A negative index is refused with a beep unless deletion is allowed or the
				// automatic value is in use.
				if ((newIndex < 0) && !FCanDelete && !isPropertyModelAutomaticValueAssigned())
				{
					Insp.errorBeep(getServiceList().PE_Sts);
					return;
				}
				// Example: with 3 items, 5 becomes 2. With 0 items, 0 becomes -1.
				if (newIndex >= getItemsCount())
				{
					FIndex = getItemsCount() - 1;
				}
				else
				{
					FIndex = newIndex;
				}
			}
			// do_changed fires even when the index was clamped; the beep that follows signals that
			// the requested index was not taken.
			do_changed();
			if (FIndex != newIndex)
			{
				Insp.errorBeep(getServiceList().PE_Sts);
			}
		}
	}

	public int getIndex()
	{
		return FIndex;
	}

	@Override
	protected void setDropDownListType( IInspectorDropDownItemTypeSpec newType )
	{
		// The cache is kept when an equal type spec is set again; newType must not be null here.
		if( !newType.equals( getDropDownListType() ) )
		{
			dropDownValuesWithModifiableStatus = null;
		}
		super.setDropDownListType( newType );
		// Clamps the stale index to the new item count without beeping or calling do_changed;
		// invalidate refreshes the item instead.
		if( FIndex >= getItemsCount() )
		{
			FIndex = getItemsCount() - 1;
		}
		FLoadedEnumValueWithoutTypeSpec = "";
		invalidate();
	}
	



	public int getIndexFromDefinedValue(String definedValueStr)
	{
		int itemsCount = getItemsCount();
		// Linear search; with duplicate text values the first index wins.
		for (int result=0; result<itemsCount; result++)
		{
			if (getTextValue(result).equals(definedValueStr))
			{
				return result;
			}
		}
		return -1;
	}
	
	public void setIndexFromDefinedValue(@NonNull String definedValue, boolean clearIfNotFound, @NonNull StringBuffer loadErrMsg)
	{
		// The buffer is cleared first, so an empty buffer afterwards means success.
		loadErrMsg.setLength(0);
		if (FIndex>=0)
		{
			// Skips work when the current selection already has this value; only checked when
			// something is selected.
			if (getTextValue().equals(definedValue)) return;
		}
		int newIndex = getIndexFromDefinedValue(definedValue);
		if (newIndex<0)
		{
			loadErrMsg.append("defined value not found: \"");
			loadErrMsg.append(definedValue);
			loadErrMsg.append("\"");
			// When clearing is requested, -1 flows on to setIndex and clears the selection.
			if (!clearIfNotFound)
			{
				return;
			}
		}

		boolean wasFCanDelete = FCanDelete;
		// Deletion is allowed only for this call so setIndex accepts -1 without a beep; the
		// caller's flag is restored afterwards.
		FCanDelete = true;
		setIndex(newIndex);
		// An explicit defined value always turns the automatic state off.
		setPropertyModelAutomaticValueAssigned(false);
		FCanDelete = wasFCanDelete;
	}

	public void setIndexError(int index, @NonNull String errorMsg)
	{
		// An empty message only updates an existing status list; a non-empty one builds the list
		// if needed.
		IInspectorDropDownValueAndModifiableStatus value = getDropDownValueWithModifiableStatus(index, UtilsText.isEmpty(errorMsg));
		if( value != null )
		{
			// status 1: error
			value.setStatus( 1, errorMsg );
		}
	}

	public void setIndexWarning(int index, @NonNull String warnMsg)
	{
		IInspectorDropDownValueAndModifiableStatus value = getDropDownValueWithModifiableStatus(index, UtilsText.isEmpty(warnMsg));
		if( value != null )
		{
			// status 2: warning
			value.setStatus( 2, warnMsg );
		}
	}

	public BigInteger getCustomValue()
	{
		// This class has no custom value and returns null.
		return null;
	}
	
	final @Nullable IInspectorDropDownValue getDropDownValue(int index)
	{
		// Any negative index, not just -1, means no value.
		if(index < 0) {
			return null;
		}
		List<IInspectorDropDownValue> values = getDropDownValues();
		if(index >= values.size())
		{
			return null;
		}
		return values.get(index);
	}

	@Override
	public List<IInspectorDropDownValue> getDropDownValues()
	{
		IInspectorDropDownItemTypeSpec type = getDropDownListType();
		if (type == null)
		{
			// Without a type spec the list is empty, so every index lookup yields null.
			return CollectionsUtils.emptyList();
		}
		return type.getDropDownValues();
	}
	
	@SuppressWarnings("unchecked")
	private @Nullable List<IInspectorDropDownValueAndStatus> getDropDownValuesWithStatusCached()
	{
		// Unchecked view of the modifiable cache as plain status values; null until that cache is
		// built.
		return (List<IInspectorDropDownValueAndStatus>)(List<?>)dropDownValuesWithModifiableStatus;
	}
	
	public List<IInspectorDropDownValueAndStatus> getDropDownValuesWithStatus()
	{
		List<IInspectorDropDownValueAndStatus> result = getDropDownValuesWithStatusCached();
		if (result!=null)
		{
			return result;
		}
		// This list is not cached, so it is rebuilt on each call until the modifiable list exists.
		result = new ArrayList<IInspectorDropDownValueAndStatus>();
		List<IInspectorDropDownValue> values = getDropDownValues();
		for (IInspectorDropDownValue value : values)
		{
			assert(value!=null);
			result.add(new AInspectorDropDownValueWithOkStatus(value));
		}
		if (isPropertyModelAutomaticValueAssignable())
		{
			// The automatic entry is appended last, so its index equals getItemsCount().
			result.add( new InspectorDropDownValueAndStatus(CommonStrings.AUTOMATIC_ITEM_VALUE) );
		}
		result = CollectionsUtils.unmodifiableList(result);
		return (result);
	
	}

	public @NonNull List<IInspectorDropDownValueAndModifiableStatus> getDropDownValuesWithModifiableStatus()
	{
		List<IInspectorDropDownValueAndModifiableStatus> result = dropDownValuesWithModifiableStatus;
		if (result!=null)
		{
			return result;
		}
		
		result = createDropDownListWithModifiableStatusFromDropDown();
		
		if(isPropertyModelAutomaticValueAssignable())
		{
			InspectorDropDownValue autoDropDown = new InspectorDropDownValue(CommonStrings.AUTOMATIC_ITEM_VALUE);
			// As in getDropDownValuesWithStatus, the automatic entry comes after all type spec
			// values.
			result.add(new InspectorDropDownValueFromTypeSpec(this, autoDropDown));
		}
		
		result = CollectionsUtils.unmodifiableList(result); 
		
		// Reused until Destroy or a change of type spec resets the field to null.
		dropDownValuesWithModifiableStatus = result;
		
		
		return result;
	}

	@Nullable IInspectorDropDownValueAndModifiableStatus getDropDownValueWithModifiableStatus(int index, boolean onlyIfExists)
	{
		// onlyIfExists keeps callers from building the cache just to read or change a status.
		if( (index < 0) || (onlyIfExists && (dropDownValuesWithModifiableStatus == null)) ) {
			return null;
		}
		List<IInspectorDropDownValueAndModifiableStatus> list = getDropDownValuesWithModifiableStatus();
		if(index >= list.size())
		{
			return null;
		}
		return list.get(index);
	}
	
	@Override
	public boolean isPropertyModelAssignableToThePropertyType()
	{
		return true;
	}
	
	@Override
	protected Object getPropertyModelRequirement()
	{
		Object result = super.getPropertyModelRequirement();
		if (result != null)
		{
			return result;
		}
		
		// Falls back to the current text value; an empty one means no requirement and yields null.
		String textVal = getTextValue();
		return (textVal.length() == 0) ? null : textVal;
	}
	

	protected boolean isTypeSpecNeeded()
	{
		return true;
	}
	
	@Override
	public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems)
	{
		super.collectItemConfigurationProblems(problems);
		// A missing type spec is critical because every value lookup depends on it.
		if (isTypeSpecNeeded() && (getDropDownListType()==null))
		{
			problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL,"TypeSpec","No TypeSpec selected"));
		}
	}
	
	@Override
	public void setPropertyModelAutomaticValueAssigned(boolean isAutomatic)
	{
		super.setPropertyModelAutomaticValueAssigned(isAutomatic);
		// Entering automatic mode discards any loaded value.
		if (isAutomaticValueAssigned())
		{
			FLoadedEnumValueWithoutTypeSpec = "";
		}
	}
	
	@Override
	protected void updatePropertyModelSelectedCaptionForAutomaticValue(IPropertyModel propertyModel, String propertyModelID)
	{
		// Prefers the display text of the type spec value whose identification equals the
		// automatically selected id; otherwise the base class sets the caption.
		String selStateId = getAutoSelectedValue();
		if (	(selStateId != null)
			&&	!selStateId.isEmpty() )
		{
			IInspectorDropDownItemTypeSpec type = getDropDownListType();
			if (type != null)
			{
				IInspectorDropDownValue value = type.getDropDownValueByIdentification(selStateId);
				if (value != null)
				{
					setPropertyModelSelectedCaption(value.getText());
					return;
				}
			}
		}
		super.updatePropertyModelSelectedCaptionForAutomaticValue(propertyModel, propertyModelID);
	}

	@Override
	public boolean isReqValueApplicable()
	{
		return true;
	}


}
