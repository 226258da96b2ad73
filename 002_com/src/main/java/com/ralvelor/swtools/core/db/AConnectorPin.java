package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeaderPin;

import java.util.logging.Logger;

/**
 * Class representing a pin on an external connector
 */
@NonNullByDefault
public abstract class AConnectorPin<T extends AConnectorPin<T>> extends DummyCpuPin implements IConnectorPin {
	
	public static final Logger LOGGER = LogManager.getLogger(AConnectorPin.class);	

	ExpansionHeader header;

	String connectorId;

	int pinId;
	
	/**
	 * The connector pin that will be used for routing
	 * <ul>
	 * <li> <code>null</code> if the connector pin can't be routed or no lookup was requested
	 * <li> the connector pin reached after following the adapter header (if any) otherwise
	 * </ul>
	 */
	@Nullable
	protected T connectablePin;	
	
	/**
	 * <p>Constructs an object based on the parameters. If desired the pin can be marked as "non-connectable"
	 * even if the internal CPU pin {@code irpin} is valid.</p>
	 * 
	 * @param header the expansion header object
	 * @param connectorId The external connector id
	 * @param pinId The external connector pin id
	 * @param irpin The internal CPU pin corresponding the external one or {@code null} if non-existent.
	 * @param findRoutablePin If <code>true</code> a lookup for a routable (non-adapter) connector pin will be performed
	 */
	public AConnectorPin(ExpansionHeader header, String connectorId, int pinId, @Nullable ICpuPin irpin, boolean findRoutablePin) {
		// The first two arguments are empty. The pin id is passed both as a number and as text,
		// e.g. 7 and "7".
		super("", "",pinId, String.valueOf(pinId));
		this.header = header;
		this.connectorId = connectorId;
		this.pinId = pinId;
		// This runs while a subclass constructor is still inside its super call, so the subclass's
		// own fields are not yet assigned. createRoutableConnectorPin implementations must rely
		// only on their parameters. header, connectorId and pinId are assigned just above, so they
		// are already set here.
		this.connectablePin = findRoutablePin ? getRoutableConnectorPin(header, connectorId, pinId, irpin) : null;
	}

	/**
	 * <p>Attempts to find the routable connector pin for the parameters passed 
	 * 
	 * <p>The lookup is done as follows: 
	 * <ul>
	 *  <li> If an adapter header is detected, the pin referenced by the adapter is used.
	 *  <li> The input is used if a routable header is already provided
	 *  <li> A null value is returned if the adapter reference cannot be followed
	 * </ul>
	 * @param headerIn the expansion header object 
	 * @param connectorIdIn The external connector id
	 * @param pinIn The external connector pin id
	 * @param irpinIn The internal CPU pin corresponding the external one or {@code null} if non-existent.
	 * 
	 * @return the instance created by {@code createRoutableConnectorPin()} or {@code null} if the adapter reference
	 *         cannot be followed
	 */
	private @Nullable T getRoutableConnectorPin(ExpansionHeader headerIn, String connectorIdIn, int pinIn, @Nullable ICpuPin irpinIn) {
		//pin could be an adapter pin thus if that's the case we need to find out to which connector is the pin linked
		  
		ExpansionHeader headerLoc = headerIn;
		String connectorIdLoc = connectorIdIn;
		int pinIdLoc = pinIn;
		//the pin will be remapped if the header is an adapter
		if (headerLoc.isAdapterHeader())
		{
			// Only one hop is followed. If the referenced header is itself an adapter, the result
			// lies on that adapter and isConnectable reports false.
			ExpansionHeaderPin referencedPin = headerLoc.getReferencedConnectorAndPin(connectorIdIn, pinIn);
			// When the reference cannot be resolved, connectablePin stays null and the
			// getConnectable methods fall back to this pin's own values.
			if (referencedPin == null)
			{
				//signal could not be followed through
				return null;
			}
			headerLoc = referencedPin.getExpansionHeader();
			connectorIdLoc = referencedPin.getConnector().getId();
			pinIdLoc = referencedPin.getPinId(); 
		}
		// For a non-adapter header the input passes through unchanged, so the routable pin names
		// the same connector and pin as this one. The subclass may still return null.
		return createRoutableConnectorPin(connectorIdLoc, pinIdLoc, irpinIn, headerLoc);
	}
	
	/**
	 * <p>Creates and initializes a new {@link AConnectorPin} instance using the input parameters.
	 * This will be used to initialize the connectablePin value </p>
	 * @param connectorIdLoc the adjusted connector id
	 * @param pinIdLoc the adjusted pin id
	 * @param irpinIn the original CPU pin
	 * @param headerLoc the adjusted expansion header
	 * 
	 * @return the created connector pin or {@code null} if it cannot be created
	 */
	protected abstract @Nullable T createRoutableConnectorPin(String connectorIdLoc, int pinIdLoc, @Nullable ICpuPin irpinIn, ExpansionHeader headerLoc);

	/**
	 * <p>Obtains the connectable connector pin id in the case the current pin cannot be routed.</p>
	 * 
	 * <p>If no connectable pin is known this will be equivalent to
	 * calling {@code getConnectorPinId()}. </p>
	 *  
	 * @return the pin id of the connectable pin or of this pin
	 */
	@Override
	public int getConnectableConnectorPinId() {
		if (connectablePin != null)
			return connectablePin.getConnectorPinId();
		else
			return getConnectorPinId();
	}
	
	/**
	 * <p>Obtains the connectable connector name in the case the current pin cannot be routed.</p>
	 * 
	 * <p>If no connectable pin is known this will be equivalent to
	 * calling {@code getConnectorName()}. </p>
	 *  
	 * @return the connector name of the connectable pin or of this pin
	 */
	@Override
	public String getConnectableConnectorName() {
		if (connectablePin != null)
			return connectablePin.getConnectorName();
		else
			return getConnectorName();
	}
		
	/**
	 * <p>Obtains the connectable header full name in the case the current pin cannot be routed.</p>
	 * 
	 * <p>If no connectable pin is known this will be equivalent to
	 * calling {@code getHeaderFullName()}. </p>
	 *  
	 * @return the header name of the connectable pin or of this pin
	 */
	@Override
	public String getConnectableHeaderName() {
		if (connectablePin != null)
			return connectablePin.getHeaderFullName();
		else
			return getHeaderFullName();
	}
	
	/**
	 * <p>Returns {@code true} if the connector pin can currently be routed and {@code false} otherwise. 
	 * A pin is deemed non-connectable if one of the following conditions are met:</p>
	 * <ul>
	 * 	<li> No connectable pin is known
	 * 	<li> The connectable pin lies on an adapter header
	 * </ul>
	 * 
	 * @return true if connectable, false otherwise
	 */
	@Override
	public boolean isConnectable() {
		if (connectablePin != null && !connectablePin.isAdapterPin())
			return true;
		else
			return false;
	}
	
	/**
	 * <p>Tells if the pin corresponds to an adapter header. </p>
	 * 
	 * @return {@code true} if the header of this pin is an adapter or {@code false} otherwise
	 */
	protected boolean isAdapterPin() {
		// This checks this object's own header. When called on connectablePin, it tells whether
		// the header reached after remapping is still an adapter.
		return header.isAdapterHeader();
	}

}
