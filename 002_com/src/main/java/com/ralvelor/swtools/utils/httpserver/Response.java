/*
 * Carries a handler's answer as a status code, with constants for 200, 404 and 500, plus a body
 * that stays the empty string when only a status is passed.
 */
package com.ralvelor.swtools.utils.httpserver;

public class Response {

	public static final int STATUS_CODE_OK = 200;
	public static final int STATUS_CODE_NOT_FOUND = 404;
	public static final int STATUS_CODE_INTERNAL_ERROR = 500;

	private int statusCode;
	private String body = "";

	public Response(final int statusCode) {
		super();
		this.setStatusCode(statusCode);
	}

	public Response(final int statusCode, final String body) {
		super();
		this.setStatusCode(statusCode);
		this.setBody(body);
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Protected, so only subclasses and this package can change a Response after construction.
	 */
	protected void setStatusCode(final int statusCode) {
		this.statusCode = statusCode;
	}

	public String getBody() {
		return body;
	}

	protected void setBody(final String body) {
		this.body = body;
	}
}
