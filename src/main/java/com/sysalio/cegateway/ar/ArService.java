/*
 * Defines the shared pieces of the AR service contract: a major and minor version number for each
 * interface group, an error code enum, a checked exception that carries a code and a message, and
 * a serializable timestamp made of seconds plus nanoseconds. The exception and the timestamp are
 * plain mutable holders whose fields are public and also reachable through getters and setters, so
 * either can be built empty and filled in later. The client stub casts incoming timeStamp message
 * fields to the timestamp type.
 */
package com.sysalio.cegateway.ar;

import java.io.Serializable;

public interface ArService
{
    /**
     * Fields declared in an interface are implicitly static and final, so each version number is a
     * constant; every group has its own major and minor pair, all set to 1.
     */
    public static int AR_NaaS_interfaceMajorVersion = 1;

    public static int AR_NaaS_interfaceMinorVersion = 1;

    public static int AR_Subscription_interfaceMajorVersion = 1;

    public static int AR_Subscription_interfaceMinorVersion = 1;

    public static int AR_TimeSync_interfaceMajorVersion = 1;

    public static int AR_TimeSync_interfaceMinorVersion = 1;

    public static int AR_interfaceMajorVersion = 1;

    public static int AR_interfaceMinorVersion = 1;

    public static enum ARError
    {
        /**
         * Internal error
         */
        INTERNAL_ERROR,

        /**
         * Not implemented
         */
        NOT_IMPLEMENTED,

        /**
         * Permission denied
         */
        PERMISSION_DENIED,

        /**
         * invalid argument
         */
        INVALID_ARGUMENT,

        /**
         * invalid param
         */
        INVALID_PARAM,

        /**
         * invalid subscription id
         */
        INVALID_SUBSCRIPTION_ID;
    }

    /**
     * Neither constructor passes text to the Exception superclass, so getMessage is overridden to
     * build its text from the two fields instead.
     */
    public static class ARException extends Exception
    {
        public ArService.ARError error;

        public String errorMsg;

        /**
         * Default constructor.
         */
        public ARException()
        {
        }

        public ARException( ArService.ARError error, String errorMsg )
        {
            this.error = error;
            this.errorMsg = errorMsg;
        }

        /**
         * @return error.
         */
        public ArService.ARError getError()
        {
            return error;
        }

        /**
         * @return errorMsg.
         */
        public String getErrorMsg()
        {
            return errorMsg;
        }

        @Override
        public String getMessage()
        {
            // With the default constructor both fields are null, giving "error=null;
            // errorMsg=null"; with INVALID_PARAM and "bad id" this gives "error=INVALID_PARAM;
            // errorMsg=bad id".
            return String.format(
                    "error=%s; errorMsg=%s", error, errorMsg );
        }

        public void setError( ArService.ARError error )
        {
            this.error = error;
        }

        public void setErrorMsg( String errorMsg )
        {
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Both parts are boxed Long, so either can be null, as after the default constructor; the
     * constructor and setters store values exactly as given.
     */
    public static class ARTimespec implements Serializable
    {
        public Long tvSec;

        public Long tvNsec;

        /**
         * Default constructor.
         */
        public ARTimespec()
        {
        }

        public ARTimespec( Long tvSec, Long tvNsec )
        {
            this.tvSec = tvSec;
            this.tvNsec = tvNsec;
        }

        /**
         * @return tvNsec.
         */
        public Long getTvNsec()
        {
            return tvNsec;
        }

        /**
         * @return tvSec.
         */
        public Long getTvSec()
        {
            return tvSec;
        }

        public void setTvNsec( Long tvNsec )
        {
            this.tvNsec = tvNsec;
        }

        public void setTvSec( Long tvSec )
        {
            this.tvSec = tvSec;
        }

        @Override
        public String toString()
        {
            // For example, new ARTimespec(5L, 250L) prints "ARTimespec(tvSec=5; tvNsec=250)".
            return String.format(
                    "ARTimespec(tvSec=%s; tvNsec=%s)", tvSec, tvNsec );
        }
    }
}
