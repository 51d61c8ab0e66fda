package com.app.coocall.service;

/**
 * The SIP stack could not do what it was asked.
 */
public class RemoteServiceException extends Exception {
}
