package lifecycle

/**
 * Told when the host activity is resumed or paused.
 */
interface ActivityStateListener
