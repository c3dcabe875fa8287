/*
 * Share message kinds; IMAGE is the only one defined.
 */
package com.aldano.sdk.model;

public enum NJShareInfoType {
    IMAGE;

}
