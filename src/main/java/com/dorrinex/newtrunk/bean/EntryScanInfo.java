package com.dorrinex.newtrunk.bean;

/**
 * Reply of the coal-station entry scan poll. It is kept but no field is read.
 */
public class EntryScanInfo {
}
