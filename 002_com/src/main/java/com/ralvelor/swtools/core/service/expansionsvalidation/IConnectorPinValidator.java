package com.ralvelor.swtools.core.service.expansionsvalidation;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.core.expansionheaders.definition.ConnectorDefinition;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectorPin;

/**
 * Implementations log problems and may modify the pin. ExpansionHeaderValidator keeps a pin only
 * when validate returns true.
 */
@NonNullByDefault
public interface IConnectorPinValidator {
    
    /**
     * Validates the connector pin.
     * 
     * @param pin          connector pin as retrieved from the config file.
     * @param pinTag       label of the pin used in log messages
     * @param connectorDef connector definition
     * 
     * @return true if the pin is valid, false otherwise
     */
    boolean validate(StorageConnectorPin pin, final String pinTag, ConnectorDefinition connectorDef);

}
