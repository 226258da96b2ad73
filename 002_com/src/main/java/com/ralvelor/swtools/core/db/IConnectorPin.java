package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;

import java.util.List;

/**
 * The connector pin is connector pin which can be connected to processor pin on one side and external signal on the
 * other side.
 * 
 */
@NonNullByDefault
public interface IConnectorPin extends ICpuPin
{
	/**
	 * The expansion board pin is used to connect pin from adapter header to the pin on expansion board, which is finally
	 * connected to processor signal
	 * 
	 * @return true if this pin is expansion adapter pin
	 */
	public boolean isExpansionBoardPin();

	/**
	 * @return the header full name (including it's package) to which this connector pin belongs
	 */
	public String getHeaderFullName();

	/**
	 * @return the full name of the connector in the connectable header to which this pin can be connected
	 */
	public String getConnectableConnectorName();
	
	/**
	 * @return pin ID of the connectable pin in the connectable header to which this pin can be connected
	 */
	public int getConnectableConnectorPinId();
	
	/**
	 * @return the header name to which this connector can be connected
	 */
	public String getConnectableHeaderName();
	
	/**
	 * @return <code>true</code> when this connector pin can be connected to another connector;
	 * Some connector pins like power supply or GND cannot be connected
	 */
	public boolean isConnectable();

	/**
	 * @return the full name of the expansion board pin connector (e.g. H15 ) to which
	 *         this pin belongs
	 */
	public String getConnectorName();

	/**
	 * @return the expansion board pin number within the pin connector
	 */
	public int getConnectorPinId();

	/**
	 * @return the expansion connector board pin name ( e.g. '5V', 'Ground' )
	 */
	public String getConnectorPinName();
	
	/**
	 * @return the header pin name ( e.g. '5V', 'Ground')
	 */
	public String getConnectorHeaderPinName();

	/** 
	 * @return
	 * 		name of pin this connector connector is connected to; this applies only for header connector pins which are not fake.  
	 */
	public String getConnectorBoardPinName();
	
	/**
	 * @return the description of the connector pin, can be null if the description is
	 *         not available
	 */
	default @Nullable String getConectorPinDescription()
	{
		// Callers through this interface must handle null. ExternalSignalConnectorPin overrides
		// this and never returns null or an empty string.
		return null;
	}

	/**
	 * @return the processor pin to which expansion board connector pin is connected to;
	 *         can return null if the pin is connected to the board or not attached to
	 *         the processor pin ( e.g. Power supply, Ground )
	 */
	@Nullable
	ICpuPin getProcessorPin();

	/**
	 * @return
	 * 		the external signal type requested for the header connector pin, or
	 * 		<code>null</code> in case anything can be connected to the pin
	 */
	@Nullable
	List<String> getExternalSignalTypes();

	/**
	 * @return
	 * 		the signal type provided / expected by current connector pin; this may be
	 * 		<code>null</code> in case information is not available or not applicable
	 */
	@Nullable
	String getSignalType();

	/**
	 * Returns a String identifying the expansion board this pin is associated with;
	 * only applies for expansion board pins
	 * 
	 * @return
	 * 		a String identifying the expansion board this pin is associated with, or an
	 * 		empty String 
	 */
	default String getExpansionBoardIdentifier(@SuppressWarnings("unused") PeripheralsPinsConfiguration.ExpansionBoardIdentifierMode mode)
	{
		// The mode is ignored here. Only expansion board pins return a non-empty identifier.
		return ""; //$NON-NLS-1$
	}

}
