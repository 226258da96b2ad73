package com.ralvelor.swtools.kex.exceptions;

import com.ralvelor.annotation.Nullable;

/**
 * Thrown when the server answers a request with a status other than 200. It carries the HTTP status
 * code and the server's own response message next to the text message.
 */
public class MfactServerError extends Exception {

	private static final long serialVersionUID = 1L;

	/** HTTP status code of the response */
	private final int responseCode;
	/** Response message sent by the server with the status code, null when it sent none */
	private final @Nullable String responseMessage;

	public MfactServerError(String message, int responseCode, @Nullable String responseMessage) {
		super(message);
		this.responseCode = responseCode;
		this.responseMessage = responseMessage;
	}

	/** Returns the HTTP status code of the response */
	public int getResponseCode() {
		return responseCode;
	}

	/** Returns the server's response message, or null when it sent none */
	public @Nullable String getResponseMessage() {
		return responseMessage;
	}
}
