package com.ralvelor.swtools.utils.httpserver;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.concurrent.Semaphore;

public class HttpRequest {

	private String location;

	private String method;

	private @Nullable String body;

	@Nullable
	private Response response = null;

	/**
	 * Starts with zero permits, so acquire blocks until setResponse releases one. Each setResponse
	 * adds exactly one permit.
	 */
	private Semaphore semaphore = new Semaphore(0);

	public HttpRequest(final String location, final String method, final String body) {
		super();
		this.location = location;
		this.method = method;
		this.body = body;
	}

	/**
	 * The body stays null.
	 */
	public HttpRequest(final String location, final String method) {
		super();
		this.location = location;
		this.method = method;
	}

	public String getLocation() {
		return location;
	}

	public String getMethod() {
		return method;
	}

	/**
	 * The HTTP body.
	 *
	 * @return If the HTTP body is not empty, it returns it. Otherwise,
	 *         {@code null} is returned.
	 */
	public @Nullable String getBody() {
		return body;
	}

	/**
	 * Sets the response and wakes up the thread waiting on this request.
	 *
	 * @param response Response that has been computed by a treatment with the
	 *                 same handler.
	 */
	public void setResponse(final Response response) {
		// The response is assigned before the release, so a thread that acquires the semaphore
		// sees it.
		this.response = response;
		this.semaphore.release();
	}

	/**
	 * Thread that wants an answer can call this method to get the
	 * {@link Response}.
	 *
	 * @return Response that was computed.
	 */
	public @Nullable Response getResponse() {
		return this.response;
	}

	public Semaphore getSemaphore() {
		return semaphore;
	}

}
