/*
 * The returned path is appended to the configured server URL.
 */
package com.hjq.http.config;

/** Stand-in for the HTTP library's request type: its fields are posted to the server's path. */
public interface IRequestApi {
    String getApi();
}
