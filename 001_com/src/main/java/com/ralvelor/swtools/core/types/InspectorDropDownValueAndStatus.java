package com.ralvelor.swtools.core.types;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorDropDownValueWithStatus;

import java.util.Collection;

/**
 * Keeps two texts: value, which callers use, and valueForUI, which is shown to the user, plus a
 * status and an error message. No constructor sets identification, so it stays null unless a
 * subclass assigns it.
 */
public class InspectorDropDownValueAndStatus implements IInspectorDropDownValueAndStatus, IPExInspectorDropDownValueWithStatus {

	/** status code of the value ... use {@link #setStatus(int)} to set */
	protected int status = 0;

	/** text showed in UI. The text used in the callee is in {@link #value}. You should neve show {@link #value} in the GUI, but you must use {@link #valueForUI} */
	@NonNull protected String valueForUI;

	/** text used in callee */
	@NonNull protected String value;

	@Nullable protected String identification;
	
	/** optional description */
	@Nullable protected String description;

	/** message telling the status of the value */
	@Nullable protected String errorMessage;

	public InspectorDropDownValueAndStatus(@NonNull String value) {
		// Single-text form: status 0, the same text for callee and UI, and no description.
		this(0, value, value, null);
	}

	/**
	 * Status and texts are not checked here. Only getText asserts that value is not null.
	 */
	public InspectorDropDownValueAndStatus(int status, @NonNull String value, @NonNull String valueForUI, @Nullable String description) {
		super();
		this.status = status;
		this.value = value;
		this.valueForUI = valueForUI;
		this.description = description;
	}
	
	/** text showed in UI. The text used in the callee is in {@link #getText()}. You should never show {@link #getText()} in the GUI, but you must use valueForUI */
	public @NonNull String getTextForUI() {
		return valueForUI;
	}

	/** text used in callee
	 * Attention: You should neve show the text from {@link #getText} in the GUI, use {@link #getTextForUI()} instead */
	@Override
	public String getText() {
		assert(value != null);
		return value;
	}

	@Override
	public String getIdentification() {
		return identification;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public int getStatus() {
		return status;
	}
	
	/** set the status of the value */
	public void setStatus(int status){
		this.status = status;
	}

	/** @return true if status is 1, 4 or 5, otherwise false */
	@Override
	public boolean hasErrorStatus() {
		// Status 2 is not treated as an error.
		return !(getStatus() != 1 && getStatus() != 4 && getStatus() != 5);
	}
	
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}
	
	/** @return null is no status available, otherwise a message describing the status of the value */
	public String getStatusMessage() {
		// Returns the same field as getErrorMessage.
		return errorMessage;
	}

	/** @param errorMessage on the state of {@link #status} - if any set after first creation */
	public void setErrorMessage(@Nullable String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * @param dropDownitems to search into for a value
	 * @param value (the value coming from e.g. properties manager) to be converted for UI ...
	 * @return if {@link #valueForUI} is not available or not found into dropDownItems, then {@link #value} will be returned, else {@link InspectorDropDownValueAndStatus#valueForUI} will be returned, NOTHING MUST BE NULL!
	 */
	public static @NonNull String findTextUI(@Nullable Collection<IInspectorDropDownValueAndStatus> dropDownitems, @NonNull String value){
		// The given value is returned when the collection is null, nothing matches, or the
		// matching entry is another implementation.
		String convertedValue = value;
		if (dropDownitems != null) {
			for (IInspectorDropDownValueAndStatus dropValue : dropDownitems) {
				// The first entry with this callee text wins, and later duplicates are ignored.
				// For an entry ("a", UI "Alpha"), "a" gives "Alpha" and "b" gives "b".
				if (dropValue.getText().equals(value)) {
					if (dropValue instanceof InspectorDropDownValueAndStatus) {
						convertedValue = ((InspectorDropDownValueAndStatus)dropValue).getTextForUI();
					}
					break;
				}
			}
		}
		return convertedValue;
	}
	
	/**
	 * @param dropDownitems to search into for a value
	 * @param textUI (the value showed at UI) to be converted for properties manager ...
	 * @return if {@link #valueForUI} is not available or textUI is not found into dropDownItems, then textUI will be returned, otherwise {@link InspectorDropDownValueAndStatus#value} will be returned
	 */
	public static @NonNull String findTextFromUI(@Nullable Collection<IInspectorDropDownValueAndStatus> dropDownitems, @NonNull String textUI){
		String value = textUI;
		if (dropDownitems != null) {
			for (IInspectorDropDownValueAndStatus dropValue : dropDownitems) {
				// Only this class carries a UI text. Other implementations are skipped, so their
				// texts are never matched.
				if (dropValue instanceof InspectorDropDownValueAndStatus) {
					InspectorDropDownValueAndStatus inspectorDropDownValueAndStatus = (InspectorDropDownValueAndStatus)dropValue;
					final @NonNull String itemValue = inspectorDropDownValueAndStatus.getTextForUI();
					// The first match wins. If two entries show the same UI text, the earlier
					// entry's callee text is returned.
					if (textUI.equals(itemValue)) {
						value = dropValue.getText();
						break;
					}
				}
			}
		}
		return value;
	}

	@Override
	public String toString() {
		return "InspectorDropDownValueAndStatus [status=" + status + ", valueForUI=" + valueForUI + ", value=" + value + "]";
	}

}
