/*
 * Exception wrapping an H265Error reported by the native H265 library.
 */
package com.torvatec.sde_mybmw_extensions.h265

class H265NativeException(error: H265Error) :
    Exception("A $error occured in the native H265 library")
