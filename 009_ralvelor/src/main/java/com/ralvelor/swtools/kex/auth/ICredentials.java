package com.ralvelor.swtools.kex.auth;

/**
 * Credentials of the user passed to the KEx clients together with the proxy configuration. The
 * clients keep them; a client created without credentials gets null.
 */
public interface ICredentials {
}
