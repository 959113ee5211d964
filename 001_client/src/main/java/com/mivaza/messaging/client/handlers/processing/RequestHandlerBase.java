/*
 * Declares an empty public class with no fields, methods or explicit constructors.
 */
package com.mivaza.messaging.client.handlers.processing;

public class RequestHandlerBase {

}
