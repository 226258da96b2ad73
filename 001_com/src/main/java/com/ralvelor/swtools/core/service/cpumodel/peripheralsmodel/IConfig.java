package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;

import java.util.Collection;
import java.util.List;

/**
 *	Root interface for modeling programming configuration. 
 */
public interface IConfig
{

	/**
	 * Owner of this configuration. <br>
	 * 
	 * If this configuration was created by initial processing of the 
	 * {@code .peripherals} file, an owner instance is just a reference to the 
	 * configuration's owner read from the {@code .peripherals} file.
	 * 
	 * <p>If configuration was set explicitly from the GUI, the configured value
	 * is itself owned by the GUI element which was used to set the 
	 * configuration.
	 * 
	 * @return configuration owner
	 */
	public IReqOwner getOwner();
	
	/**
	 * In Config this is true only when the owner is non-null and not AUTO_OWNER.
	 */
	public boolean isSetByUser();

	/**
	 * Query, if registers settings corresponding with this configuration 
	 * require manual configuration. In other words, if these register settings
	 * can't be directly applied on the registers, it means that they need 
	 * to be set manually by the user. 
	 * @return true if manual user settings required (n.b. false is returned
	 *         even if the user has manually set this configuration) 
	 */
	public boolean isSetByRegisters();
	/**
	 * In Config this is true exactly when neither isSetByUser nor isSetByRegisters holds, so one
	 * of the three is always true.
	 */
	public boolean isSetByDefault();
	
	public IConfigValue getConfigValue();
	
	/** @deprecated use {@link #getRegistersSettings()} instead */
	@Deprecated
	public List<ISetClearMask> getAssignments();	
	
	/**
	 * <p>Get register setting which corresponds with this configuration. 
	 * 
	 * <p>This method instantiates a new setting if it doesn't exist in register
	 * configurations yet.  
	 * 
	 * @return register settings corresponding with this configuration (never
	 *         {@code null})
	 */
	public @NonNull RegistersSettings getRegistersSettings();
	
	public int getInitType(); 
	
	/**
	 * Strategy used to set initial slice value based on register settings. <br>
	 * <ul> <li>
	 * 		<code>{@link null}</code> - no value is set,
	 * </li><li>
	 * 		<code>{@link #DEFAULT_CONFIGURATION_STRATEGY}</code> - configuration will be filled by the default (reset) value. This strategy is used to set the model to default value and when none setting from registers corresponds with this configuration. The configuration will not be marked as set from registers. Configuration set by this strategy is used by PX to write default value to the registers,
	 * </li><li>
	 * 		<code>{@link #DUMMY_CONFIGURATION_STRATEGY}</code> - nothing will be set, but configuration will be marked as set from registers. Configuration set by this strategy references the register setting – another level to compute the corresponding model value. The actual value of this configuration will be computed as the first configuration that has not available this strategy, for which register setting generates a value by an expression in model. This strategy is typically used for {@link IConfig} which corresponds with many register settings (actually registers for them),
	 * </li><li>
	 * 		any other <code>String</code> - used by strategy named by this string to compute the value from register settings.
	 * </ul>
	 * 
	 * This value is set during the analyses of register configurations - see 
	 * {@link RegisterConfigurations#analyseModelElement(IConfigurable, GlobalContext)}
	 */
	public @Nullable String getConfigurationStrategy(); 

	/**
	 * Owners that can generate their automatic configuration(s) which is (are) 
	 * related to this configuration.
	 */
	public @NonNull Collection<IReqOwner> getAutomaticOwners();	
	
	/**
	 * Shared marker owner for automatic values. Config.isSetByUser treats it like no owner, and
	 * OwnersRefresher asserts it is never queued. Every member except toString starts with assert
	 * false, so calling them fails when assertions are enabled. With assertions disabled they
	 * return the placeholder values below.
	 */
	@NonNull IReqOwner AUTO_OWNER = new IReqOwner() {

		public void refresh() {
			assert false;
		}
		public boolean isPropertyModelForcedStateAssigned() {
			assert false;
			return false;
		}
		public boolean isPinRoutingDynamicConflictIgnored() {
			assert false;
			return true;
		}
	
		public boolean isAutomaticValueRequested() {
			assert false;
			return true;
		}
	
		public boolean isOwnerRelated(@NonNull IReqOwner owner) {
			assert false;
			return false;
		}
	
		public boolean isOwnerRelated(@NonNull Collection<IReqOwner> owners) {
			assert false;
			return false;
		}
	
		public int getPinsModelInitType() {
			assert false;
			return 1;
		}
		public @NonNull String getText() {
			assert false;
			return "";
		}
		// toString is the only member that may be called, so the marker can be shown as text.
		@Override public String toString() {
			return CommonStrings.AUTOMATIC_ITEM_VALUE;
		}
		public @Nullable IComponent getComponent() {
			assert false;
			return null;
		}
		public @NonNull String getItemReferenceStr() {
			assert false;
			return "";
		}
		public @NonNull String getItemName() {
			assert false;
			return "";
		}
		public @NonNull String getItemNameReference(boolean preferTitle) {
			assert false;
			return "";
		}
		public @NonNull String getIdSymbol() {
			assert false;
			return "";
		}
		public @NonNull Messages getMessages() {
			assert false;
			return Messages.get();
		}
	};

}
