/*
 * Converts 16-bit sample buffers between mono and stereo; the factory picks a mixer from the input
 * and output channel counts.
 */
package mixer

import java.nio.ShortBuffer

/**
 * Mixes the channels of the input buffer according to the specific strategy.
 */
interface ChannelMixer {

    fun getOutputChannels(inputChannels: Int): Int
    fun mix(input: ShortBuffer, output: ShortBuffer)

    companion object MixerFactory {
        fun create(inputChannels: Int, outputChannels: Int): ChannelMixer {
            check(inputChannels in listOf(1, 2)) { "Input channel count not supported: $inputChannels" }
            check(outputChannels in listOf(1, 2)) { "Input channel count not supported: $inputChannels" }

            // Both counts are limited to 1 or 2, so fewer inputs means 1 to 2 (mono to stereo),
            // more means 2 to 1, and equal counts pass through.
            return when {
                inputChannels < outputChannels -> MonoToStereoMixer()
                inputChannels > outputChannels -> StereoToMonoMixer()
                else -> PassThroughMixer()
            }
        }
    }
}
