/*
 * The standard HTTP request verbs as enum constants.
 */
package app.net.method;

public enum HttpMethod {

    GET,
    POST,
    OPTIONS,
    HEAD,
    PUT,
    DELETE,
    TRACE

}
