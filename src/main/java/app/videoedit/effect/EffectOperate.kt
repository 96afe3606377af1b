package app.videoedit.effect

/**
 * One entry of the edit view's undo/redo history.
 */
interface EffectOperate
