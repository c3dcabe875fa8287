/*
 * Groups integer codes for real-name checks of a user (query types, auth types and bind statuses),
 * plus listener interfaces that report a status code.
 */
package com.aldano.sdk.common;

public class AuthUser {

    public class Query
    {
        /**
         * Bit 20 marks query types, so phone is 1048577 and ID is 1048578.
         */
        public static final int QUERY_TYPE_PHONE = (1<<20)|(1<<0); //手机号
        public static final int QUERY_TYPE_ID    = (1<<20)|(1<<1); //身份证

    }

    public class Auth
    {
        public static final int AUTH_TYPE_PHONE   =   (1<<0);
        public static final int AUTH_TYPE_ID      =   (1<<1);
        public static final int AUTH_TYPE_PHONE_AND_ID   =    AUTH_TYPE_PHONE|AUTH_TYPE_ID;
    }

    public class Status
    {
        public static final int AUTH_STATUS_NOT_BIND = (1<<21)|(1<<0);
        public static final int AUTH_STATUS_BIND    = (1<<21)|(1<<1);

        /**
         * Equals 2097155, which holds the bits of both NOT_BIND and BIND, so a bitwise test for
         * either one also matches it.
         */
        public static final int AUTH_BIND_SUCCESS    = (1<<21)|(1<<1)|(1<<0);
        public static final int AUTH_BIND_FAIL     = (1<<21)|(1<<2);
    }
    public AuthUser()
    {

    }

    public interface IAuthQueryListener
    {
        public void onQuery(int status);
    }

    public interface IAuthBindListener
    {
        public void onBind(int status);
    }

}
