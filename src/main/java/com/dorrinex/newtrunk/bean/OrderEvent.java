package com.dorrinex.newtrunk.bean;

/**
 * Posted after a waybill changes (taken, loaded, unloaded, cancelled, rated) so order lists reload.
 */
public class OrderEvent {
}
