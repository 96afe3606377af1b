package app.carconnection

/**
 * A head unit to use instead of the car's MGU while debugging: a mock or a VM.
 */
interface DebugConfig
