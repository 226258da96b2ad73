package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Represents header connection on a storage board module.<br>
 * The {@link StorageBoardHeaderConnection#headerId} defines connection to a header
 * definition in the AIF for a {@link StorageBoardConnector}.
 */
@NonNullByDefault
@Root(strict = false, name = "header_connection")
public class StorageBoardHeaderConnection {

	/**
	 * Id of the header for which the {@link StorageBoardConnector}s are configured.<br>
	 * It defines connection to a header definition of the STORAGE board module AIF.
	 */
	@Attribute(name = "ref", required = true)
	protected String headerId;

	/**
	 * List of the connectors available on the header.
	 */
	@ElementList(name = "connectors", entry = "connector", required = false)
	protected ArrayList<StorageBoardConnector> connectors;

	/**
	 * Default constructor. Inits the header connection with an empty header ID.
	 */
	StorageBoardHeaderConnection() {
		// The header ID is empty and the connector list is empty but non-null, so the non-null
		// fields hold before deserialization fills them.
		this("");
	}

	/**
	 * Complex constructor.
	 *
	 * @param headerId id of the header for which the connectors are defined by this object.
	 */
	public StorageBoardHeaderConnection(String headerId) {
		this.headerId = headerId;
		this.connectors = new ArrayList<>();
	}

	/**
	 * Complex constructor.
	 *
	 * @param headerId   id of the header for which are connectors defined by this object.
	 * @param connectors list of the connectors for the header defined by this object.
	 */
	public StorageBoardHeaderConnection(String headerId, ArrayList<StorageBoardConnector> connectors) {
		this.headerId = headerId;
		// The list is stored by reference. The caller's later changes to it affect this header
		// connection.
		this.connectors = connectors;
	}

	/**
	 * @return the headerId
	 */
	public String getHeaderId() {
		return headerId;
	}

	/**
	 * @param headerId the header id to set
	 */
	public void setHeaderId(String headerId) {
		this.headerId = headerId;
	}

	/**
	 * @return the connectors
	 */
	public List<StorageBoardConnector> getConnectors() {
		// Returns the live list. Changes to it change this object's equality and hash.
		return connectors;
	}

	/**
	 * @param connectors the connectors to set
	 */
	public void setConnectors(ArrayList<StorageBoardConnector> connectors) {
		this.connectors = connectors;
	}

	@Override
	public String toString() {
		return new StringBuilder("StorageBoardHeaderConnection [ref=").append(headerId).append("]").toString();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageBoardHeaderConnection other = (StorageBoardHeaderConnection) obj;
		// Equal only if the refs match and the connectors are equal in the same order.
		if (!headerId.equals(other.headerId)) {
			return false;
		}
		if (!Objects.equals(connectors, other.connectors)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same fields as equals. Changing headerId or connectors while the object sits in
		// a hash collection breaks lookups.
		result = prime * result + headerId.hashCode();
		result = prime * result + Objects.hashCode(connectors);
		return result;
	}

}
