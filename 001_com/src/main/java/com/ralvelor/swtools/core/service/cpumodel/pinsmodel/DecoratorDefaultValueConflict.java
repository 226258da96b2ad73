/*
 * Describes a conflict in which a default value cannot be selected because the base register
 * conflict's restrictions stand against it. The constructor snapshots those restrictions into a
 * set. getErrorMessage formats a headline from the default value and the conflicting name, then
 * appends the lines from getRegisterRestrictionsStrings. That method groups the restrictions by
 * register and bit field and passes the groups to createRestrictionsStrings for wording.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

public class DecoratorDefaultValueConflict extends DecoratorConflict {

	private Object defaultValue;
	private String conflictWith;
	private HashSet<ISetClearMask> registerRestrictions;
	
	
	public DecoratorDefaultValueConflict(@NonNull RegisterConflict baseConflict, @NonNull Collection<IReqOwner> owners,
			Object defaultValue, String conflictWith) throws ModelException {
		// Passing null errors means this conflict carries only the base conflict's errors and
		// warnings.
		super(baseConflict, owners, null);
		
		this.defaultValue = defaultValue;
		this.conflictWith = conflictWith;
		registerRestrictions = new HashSet<>();
		// Restrictions are read from the argument rather than the copy and collected into a hash
		// set, so a duplicate restriction appears only once.
		for (ISetClearMask restr : baseConflict.getRegistersSettings().getAllRegisterRestrictions()){
			registerRestrictions.add(restr);
		}
	}
	
	public Object getDefaultValue() {
		return defaultValue;
	}
	
	public String getConflictWith() {
		return conflictWith;
	}
	
	public Set<ISetClearMask> getRegisterRestrictions(){
		return registerRestrictions;
	}
	
	public Set<String> getRegisterRestrictionsStrings() throws ModelException {
		RegisterConflict conflict = (RegisterConflict) getBaseConflict();
		HashMap<@Nullable String, HashMap<@NonNull String, List<@NonNull ISetClearMask>>> assignmentsByRegisterAndBitField = new HashMap<>();

		for (ISetClearMask assignment : registerRestrictions) {
			// The register key comes from the base conflict, not from the restriction, so every
			// restriction lands under the same register and the outer map holds at most one entry.
			final String register = conflict.getRegister();
			if (!assignmentsByRegisterAndBitField.containsKey(register)){
				assignmentsByRegisterAndBitField.put(register, new HashMap<>());
			}

			// The bit-field key is the named bit field for assign and disallow restrictions and
			// the mask's string form for any other restriction. Restrictions that share a key
			// share one list.
			String bitField = "";
			if (assignment instanceof IAssign) {
				bitField = ((IAssign) assignment).getBitField();
			} else if (assignment instanceof IDisallow) {
				bitField = ((IDisallow) assignment).getBitField();
			} else {
				bitField = assignment.getBitFieldMask().toString();
			}

			HashMap<String, List<@NonNull ISetClearMask>> assignmentsByBitField = Objects.requireNonNull(assignmentsByRegisterAndBitField.get(register));
			if (!assignmentsByBitField.containsKey(bitField)) {
				assignmentsByBitField.put(bitField, new Vector<>());
			}
			Objects.requireNonNull(assignmentsByBitField.get(bitField)).add(assignment);
		}
		
		return createRestrictionsStrings(assignmentsByRegisterAndBitField);
	}
	
	private HashSet<String> createRestrictionsStrings(@NonNull HashMap<@Nullable String, HashMap<@NonNull String, List<@NonNull ISetClearMask>>> assignmentsByRegisterAndBitField) throws ModelException {
		HashSet<String> result = new HashSet<>();

		// Messages come from the first owner when there is one, and from the global bundle
		// otherwise.
		IReqOwner owner = getOwners().isEmpty() ? null : getOwners().iterator().next();
		for (Map.Entry<String, HashMap<String, List<ISetClearMask>>> registerEntry : assignmentsByRegisterAndBitField.entrySet()) {
			for (Map.Entry<String, List<ISetClearMask>> bitFieldEntry : registerEntry.getValue().entrySet()) {
				StringBuilder restrictionDescription = new StringBuilder();
				Messages messages = owner != null ? owner.getMessages() : Messages.get();
				// Each bit field yields one line, formatted with the bit field as argument 0 and
				// the register as argument 1.
				restrictionDescription.append(MessageFormat.format(UtilsText.safeString(messages.DecoratorDefaultValueConflict_ConflictInConfiguration),
						bitFieldEntry.getKey(), registerEntry.getKey()));

				for (ISetClearMask assignment : bitFieldEntry.getValue()) {
					// Only disallow restrictions add detail: each non-empty conflict message is
					// appended in parentheses, so messages "x" and "y" give "... (x) (y)".
					if (assignment instanceof IDisallow) {
						IDisallow disallowAssignment = (IDisallow) assignment;
						if (!UtilsText.isEmpty(disallowAssignment.getConflictMessage())) {
							restrictionDescription.append(" (").append(disallowAssignment.getConflictMessage()).append(")");
						}
					}
				}
				// The lines go into a hash set, so identical lines collapse into one and their
				// order is unspecified.
				result.add(restrictionDescription.toString());
			}
		}		
		return result;
	}
	
	public String getErrorMessage() throws ModelException {
		IReqOwner owner = getOwners().isEmpty() ? null : getOwners().iterator().next();
		Messages messages = owner != null ? owner.getMessages() : Messages.get();
		StringBuilder errorMessage = new StringBuilder();
		errorMessage.append(MessageFormat.format(
				UtilsText.safeString(messages.DecoratorDefaultValueConflict_DefaultValueCantBeSelected),
				defaultValue, conflictWith));
		boolean appendComma = false;
		// The restriction lines are joined with " ," after the headline in the set's iteration
		// order. With lines A and B the result is the headline followed by "A ,B".
		for (String conflictingAssignment : getRegisterRestrictionsStrings()) {
			if (appendComma) {
				errorMessage.append(" ,");
			}else {
				appendComma = true;
			}
			errorMessage.append(conflictingAssignment);
		}
		return errorMessage.toString();
	}
	
	@Override
	public int getErrorCode(IReqOwner owner) {
		// The result depends only on this conflict's own arrays: 128 when there are errors, 2 when
		// there are only warnings, and 128 again when there are neither.
		final int errorCode;
		if (this.getErrors().length > 0) {
			errorCode = 128;
			
		} else if (this.getWarnings().length > 0) {
			errorCode = 2;
			
		} else {
			errorCode = 128;
		}
		return errorCode;
	}
	

}
