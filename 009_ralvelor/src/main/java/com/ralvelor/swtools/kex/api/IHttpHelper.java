/*
 * Default HTTP timeouts in milliseconds: 7 s to connect, 30 s to read.
 */
package com.ralvelor.swtools.kex.api;

public interface IHttpHelper {

    int DEFAULT_CONNECTION_TIMEOUT = 7000; // 7 sec
    int DEFAULT_READ_TIMEOUT = 30000; // 30 sec
}
