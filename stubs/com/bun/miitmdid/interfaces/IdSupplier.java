// Stand-in for the MSA OAID SDK's IdSupplier: hands out the device's OAID.
package com.bun.miitmdid.interfaces;

/**
 * The MSA interface also has isSupported, getVAID and getAAID.
 */
public interface IdSupplier {

    String getOAID();
}
