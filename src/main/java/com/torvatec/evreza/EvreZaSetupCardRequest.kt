/*
 * Describes a command sent to an identified card, with optional string data. fromList reads
 * positions 0 to 2 in order and fails on a cast if a non-null field holds null.
 */
package com.torvatec.evreza

data class EvreZaSetupCardRequest (
    val cardIdentifier: String,
    val command: EvreZaSetupCardCommand,
    val data: String?
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): EvreZaSetupCardRequest {
      val cardIdentifier = pigeonVar_list[0] as String
      val command = pigeonVar_list[1] as EvreZaSetupCardCommand
      val data = pigeonVar_list[2] as String?
      return EvreZaSetupCardRequest(cardIdentifier, command, data)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      cardIdentifier,
      command,
      data,
    )
  }
}
