/*
 * Defines a non-public package visibility that ranks above private visibilities only and
 * normalizes to protected.
 */
package app.visibility

import model.Visibilities
import model.Visibility

internal object PackageVisibility : Visibility(
    name = "package",
    isPublicApi = false
) {
    /**
     * Returns 1 only against private visibilities. Every other visibility, including protected,
     * returns -1.
     */
    override fun compareTo(visibility: Visibility): Int? =
        when {
            this === visibility -> 0
            Visibilities.isPrivate(visibility) -> 1
            else -> (-1)
        }

    override fun displayName(): String = "public/*package*/"

    override fun normalize(): Visibility = Visibilities.Protected
}
