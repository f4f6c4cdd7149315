package com.dorrinex.newtrunk.bean;

/**
 * Type parameter of the register request callback; the reply itself is read as RegisterNewInfo.
 */
public class RegisterInfo {
}
