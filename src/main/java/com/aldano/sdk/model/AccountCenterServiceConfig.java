/*
 * Gson-filled holder; the field must stay named name to match the JSON key.
 */
package com.aldano.sdk.model;

/**
 * One customer service entry, read by Gson from serviceCenter; name holds the QQ number.
 */
public class AccountCenterServiceConfig {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
