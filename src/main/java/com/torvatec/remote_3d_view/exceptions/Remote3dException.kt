package com.torvatec.remote_3d_view.exceptions

/** A 3D view's configuration that cannot be used: a missing argument, file or directory. */
class Remote3dException(message: String?) : Exception(message)
