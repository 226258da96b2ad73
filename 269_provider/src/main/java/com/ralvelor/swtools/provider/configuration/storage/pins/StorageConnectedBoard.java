package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Contains information related to connected board/header for the board.
 * The {@link #boardId} and {@link #headerName} defines connection to a specific
 * board and its header name. All headers have a hierarchy defined using "/" character.<br>
 * This means that for example header connection of "module1 / SOMx board / J2" is deeper
 * than connection of "module1 / SOMx board" and also deeper than connection of "module1".
 */
@NonNullByDefault
@Root(strict = false, name = "connected_board")
public class StorageConnectedBoard implements Comparable<StorageConnectedBoard> {

	/**
	 * compareTo counts this character in the header name to find the hierarchy depth.
	 */
	public static final char HEADERS_DELIMITER = '/';

	/**
	 * Id of the board to which the connection is made to.<br>
	 * It defines connection to the connector definition header in the STORAGE board AIF.
	 */
	@Attribute(name = "board", required = true)
	protected String boardId;

	/**
	 * Name of the board header into which the STORAGE board is connected to.<br>
	 * It defines connection to a header definition in a STORAGE board module AIF for a
	 * {@link #boardId}.
	 */
	@Attribute(name = "header", required = true)
	protected String headerName;

	/**
	 * Function from the STORAGE board module description XML used. <br>
	 * Some of the header connections can have multiple pin configuration, so it is needed
	 * to select particular one.<br>
	 * When this value is specified, and also {@link #identifierModeId}, then it
	 * selects the right pins configuration for the STORAGE board.
	 */
	@Attribute(name = "function", required = false)
	protected @Nullable String functionName = null;

	/**
	 * Connected description XML identifier mode for the header on the storage board.
	 */
	@Attribute(name = "identifier_mode", required = false)
	protected @Nullable String identifierModeId = null;

	/**
	 * Default constructor. Inits the header connection with empty board ID and header name.
	 */
	StorageConnectedBoard() {
		// Passing null for the function and identifier mode means none is selected. toString then
		// leaves both parts out.
		this("", "", null, null);
	}

	/**
	 * Complex constructor.
	 *
	 * @param boardId    id of the connected board.
	 * @param headerName header name of the connected board.
	 */
	public StorageConnectedBoard(String boardId, String headerName) {
		// The function and identifier mode keep their null initial values, meaning none is
		// selected.
		this.boardId = boardId;
		this.headerName = headerName;
	}

	/**
	 * Complex constructor.
	 *
	 * @param boardId          id of the connected board.
	 * @param headerName       header name of the connected board.
	 * @param functionName     name of the function in the connected board.
	 * @param identifierModeId identifier mode of the connected header.
	 */
	public StorageConnectedBoard(String boardId, String headerName, @Nullable String functionName,
								 @Nullable String identifierModeId) {
		this.boardId = boardId;
		this.headerName = headerName;
		this.functionName = functionName;
		this.identifierModeId = identifierModeId;
	}

	/**
	 * Gets connected board id to which this object are connected
	 *
	 * @return id of the connected board
	 */
	public String getBoardId() {
		return boardId;
	}

	/**
	 * Sets the board id into which this storage module are connected.<br>
	 * This change the configuration of this storage board connection!
	 *
	 * @param boardId the board id connected to
	 */
	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	/**
	 * Gets the connected header name for {@code #getBoardId()}
	 *
	 * @return name of the connected header.
	 */
	public String getHeaderName() {
		return headerName;
	}

	/**
	 * Sets name of the connected header for {@code #getBoardId()}.<br>
	 * This change the configuration of this storage board connection!
	 *
	 * @param headerName the name of the header to set
	 */
	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}

	/**
	 * Gets name of the functionality within the {@code #getHeaderName()} of the
	 * {@link #getBoardId()}. If no functionality selected, empty string is returned.
	 *
	 * @return name of the functionality, or empty string if no set.
	 */
	public String getFunctionName() {
		// A null function is returned as an empty string, so an unset function and one set to ""
		// look the same to callers.
		return UtilsText.safeString(functionName);
	}

	public String getIdentiferModeId() {
		return UtilsText.safeString(identifierModeId);
	}

	public void setIdentiferModeId(String identifierModeId) {
		// Unlike setFunctionName, an empty string is stored as given and not turned into null, so
		// toString still prints it.
		this.identifierModeId = identifierModeId;
	}

	/**
	 * Sets functionality name for the {@code #getHeaderName()} of the {@link #getBoardId()}<br>
	 * When the function name is null or empty, then we considered as no function set.
	 *
	 * @param functionName of the selected functionality, if {@code null}, or empty then no functionality selected.
	 */
	public void setFunctionName(@Nullable String functionName) {
		// An empty name is turned into null so that "" and null give the same equals, hashCode and
		// toString results.
		this.functionName = UtilsText.isEmpty(functionName) ? null : functionName;
	}

	@Override
	public String toString() {
		String functionNameStr = (functionName != null) ? new StringBuilder(", function=").append(functionName).toString() : "";
		String identifierModeIdStr =
				(identifierModeId != null) ? new StringBuilder(", identifierModeId=").append(identifierModeId).toString() :
						"";
		return new StringBuilder("StorageConnectedBoard [board=").append(boardId).append(", header=").append(headerName)
				.append(functionNameStr).append(identifierModeIdStr).append("]").toString();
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
		StorageConnectedBoard other = (StorageConnectedBoard) obj;
		// identifierModeId is not compared here or hashed. Boards that differ only in identifier
		// mode are equal.
		if (!boardId.equals(other.boardId)) {
			return false;
		}
		if (!headerName.equals(other.headerName)) {
			return false;
		}
		if (!Objects.equals(functionName, other.functionName)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + boardId.hashCode();
		result = prime * result + headerName.hashCode();
		result = prime * result + Objects.hashCode(functionName);
		return result;
	}

	@Override
	public int compareTo(StorageConnectedBoard connectedBoard) {
		// Depth is the number of '/' characters in the header name. "module1 / SOMx board / J2"
		// has depth 2, while "module1" has depth 0.
		long headersDepth = headerName.chars().filter(x -> x == HEADERS_DELIMITER).count();
		long connectedBoardHeadersDepth = connectedBoard.getHeaderName().chars().filter(x -> x == HEADERS_DELIMITER).count();

		// At equal depth, header names are compared with String.compareTo. This comparison is
		// case-sensitive and counts spaces.
		if (headersDepth == connectedBoardHeadersDepth) {
			return headerName.compareTo(connectedBoard.getHeaderName());
		}
		// Shallower headers sort first. boardId and the function are ignored here, so boards with
		// the same header name compare as 0 even when equals is false.
		return headersDepth < connectedBoardHeadersDepth ? -1 : 1;
	}
}
