package de.torvatec.connected.lib.alexa_in_car.car

/**
 * The context of a connected car that the streaming facade is started with.
 */
interface ICarContext
