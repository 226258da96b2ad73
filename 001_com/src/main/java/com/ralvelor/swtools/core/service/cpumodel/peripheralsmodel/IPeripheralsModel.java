package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.cpumodel.IControlRegister;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyModel;

/**
 * Interface for peripherals model object{@link PeripheralsModel}.
 * Modeling programming model (peripheral model) is made of profiles. For 
 * explanation about the profiles see {@link IProfile}.       
 * 
 */
public interface IPeripheralsModel {

	/**
	 * Conflict codes are bit flags: HINT 0x01, WARNING 0x02, DYNAMIC 0x08, STATIC 0x40, ERROR
	 * 0x80.
	 */
	static public final int CONFLICT_NONE = 0;	
	static public final int CONFLICT_HINT = 1;
	static public final int CONFLICT_WARNING = 2;
	static public final int CONFLICT_DYNAMIC = 8;
	static public final int CONFLICT_STATIC = 1 << 6;
	static public final int CONFLICT_ERROR = 1 << 7;
	/**
	 * 0xF0 covers bits 4 to 7, so STATIC (0x40) and ERROR (0x80) both count as errors, but DYNAMIC
	 * (0x08) does not.
	 */
	static public final int CONFLICT_ERROR_MASK = 0xF0;
	/**
	 * 0x08 | 0xF0 = 0xF8, which also counts dynamic conflicts; HINT and WARNING (0x03) match
	 * neither mask.
	 */
	static public final int CONFLICT_ANY_ERROR_MASK = CONFLICT_DYNAMIC | CONFLICT_ERROR_MASK;
	
	/**
	 * Model types are bit flags, so ANY = 0x1 | 0x2 = 0x3 selects both models.
	 */
	static public final int MODEL_TYPE_PINS = 0x1;
	static public final int MODEL_TYPE_PROPERTY = 0x2;
	static public final int MODEL_TYPE_ANY = MODEL_TYPE_PINS | MODEL_TYPE_PROPERTY;

	/**
	 * These are strategy names returned by IConfig.getConfigurationStrategy.
	 */
	final public @NonNull String DEFAULT_CONFIGURATION_STRATEGY = "default";
	/**
	 * This marker is compared as a string, so no real strategy may use the same name.
	 */
	final public @NonNull String DUMMY_CONFIGURATION_STRATEGY = "_D_u_M__m_Y___";
	
	void initPeripheralsModel(boolean setDefault);
	public @Nullable IPinsModel getPinsModel();
	public @Nullable IPropertyModel getPropertyModel();

	 
	/**
	 * Get all steps and sequences to set value to register/bit in this device using default value assignments. If isPeripheralRegisterRequired is true, the default value for the PR should be assigned to bit - see PeripheralRegisterConfigurationSequence.isPeripheralRegisterRequired(). If false the forced value for PR is ignored and the default value is directly written to it. For field is taken parent PR item and its assignment is considered according to the isPeripheralRegisterRequired.
	 * @param findRegistersNotInPR should equal to: the searched register number is from the all peripherals register space or not
	 * @param peripheralOrRegisterName name of searched peripheral or register or null to get all
	 * @param registerOrFieldName name of searched register or field or null to get all
	 * @param type is used only when the object type cannot be taken from the given names, e.g. they are null. It is type of the searched field or register.
	 */
	public @Nullable IRegisterConfigSequence getAllStepsForPeripheralsModelInitSequence(boolean findRegistersNotInPR, @Nullable String peripheralOrRegisterName, @Nullable String registerOrFieldName, int type); 
	
	public  @Nullable IControlRegister getControlRegisterDevice(String id);
	
	public boolean isEnabledAfterResetValues();
	public @NonNull Messages getMessages();
}
