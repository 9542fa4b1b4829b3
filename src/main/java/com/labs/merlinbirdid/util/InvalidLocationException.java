package com.labs.merlinbirdid.util;

/**
 * Exception class defining the Invalid Location
 */
public class InvalidLocationException extends Exception {

}
