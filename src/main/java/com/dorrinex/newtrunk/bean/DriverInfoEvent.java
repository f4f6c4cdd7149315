/*
 * Declares no fields or methods, so instances carry nothing but their type.
 */
package com.dorrinex.newtrunk.bean;

public class DriverInfoEvent {
}
