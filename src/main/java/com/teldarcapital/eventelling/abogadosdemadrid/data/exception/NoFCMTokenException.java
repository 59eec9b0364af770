package com.teldarcapital.eventelling.abogadosdemadrid.data.exception;

/**
 * No FCM token has been saved yet.
 */
public class NoFCMTokenException extends Exception {
}
