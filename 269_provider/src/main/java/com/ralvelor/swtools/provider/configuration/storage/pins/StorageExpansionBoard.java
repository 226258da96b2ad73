package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Expansion board definition: the header the board connects to, the identifiers used in the
 * generated code and the adapter headers the board provides.
 */
@NonNullByDefault
@Root(strict = false, name = "expansion_board")
public class StorageExpansionBoard {

	/**
	 * Id of the expansion board.
	 */
	@Attribute(name = "id", required = true)
	protected String id;

	/**
	 * Name of the expansion board.
	 */
	@Attribute(name = "name", required = true)
	protected String name;

	/**
	 * true when the board is a compatibility adapter between two kinds of headers.
	 */
	@Attribute(name = "compatibility_adapter", required = false)
	protected boolean compatibilityAdapter = false;

	/**
	 * Connection of the board to the header.
	 */
	@Element(name = "header_connection", required = true)
	protected StorageBoardHeaderConnection headerConnection;

	/**
	 * Identifiers used in the generated code.
	 */
	@Element(name = "code_identifiers", required = true)
	protected StorageBoardCodeIdentifiers codeIdentifiers;

	/**
	 * Adapter headers provided by the board, null when the board provides none.
	 */
	@ElementList(name = "expansion_headers", entry = "expansion_header", required = false)
	protected @Nullable ArrayList<StorageExpansionHeader> expansionHeaders;

	/**
	 * Default constructor
	 */
	StorageExpansionBoard() {
		// Used for XML deserialization.
		this("", "", new StorageBoardHeaderConnection(""), new StorageBoardCodeIdentifiers(""), null);
	}

	/**
	 * Complex constructor
	 *
	 * @param id               id of the board
	 * @param name             name of the board
	 * @param headerConnection connection of the board to the header
	 * @param codeIdentifiers  identifiers for the generated code
	 * @param expansionHeaders adapter headers of the board or null
	 */
	public StorageExpansionBoard(String id, String name, StorageBoardHeaderConnection headerConnection,
			StorageBoardCodeIdentifiers codeIdentifiers, @Nullable List<StorageExpansionHeader> expansionHeaders) {
		this.id = id;
		this.name = name;
		this.headerConnection = headerConnection;
		this.codeIdentifiers = codeIdentifiers;
		this.expansionHeaders = expansionHeaders == null ? null : new ArrayList<>(expansionHeaders);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return true when the board is a compatibility adapter
	 */
	public boolean isCompatibilityAdapter() {
		return compatibilityAdapter;
	}

	public StorageBoardHeaderConnection getHeaderConnection() {
		return headerConnection;
	}

	public StorageBoardCodeIdentifiers getCodeIdentifiers() {
		return codeIdentifiers;
	}

	/**
	 * @return adapter headers of the board, an empty list when there are none
	 */
	public List<StorageExpansionHeader> getExpansionHeaders() {
		final ArrayList<StorageExpansionHeader> expansionHeadersLoc = expansionHeaders;
		return expansionHeadersLoc == null ? Collections.emptyList() : expansionHeadersLoc;
	}

	@Override
	public String toString() {
		return new StringBuilder("StorageExpansionBoard [id=").append(id).append(", name=").append(name).append("]").toString();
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
		StorageExpansionBoard other = (StorageExpansionBoard) obj;
		return id.equals(other.id) && name.equals(other.name) && compatibilityAdapter == other.compatibilityAdapter
				&& headerConnection.equals(other.headerConnection)
				&& codeIdentifiers.equals(other.codeIdentifiers) && getExpansionHeaders().equals(other.getExpansionHeaders());
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name, compatibilityAdapter, headerConnection, codeIdentifiers, getExpansionHeaders());
	}

}
