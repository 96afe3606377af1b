/*
 * Defines a public-API protected-and-package visibility. It is ordered against every visibility
 * except internal and normalizes to protected.
 */
package app.visibility

import model.Visibilities
import model.Visibility

internal object ProtectedAndPackageVisibility : Visibility(
    name = "protected_and_package",
    isPublicApi = true
) {
    // Not comparable with the internal visibility, hence null.
    override fun compareTo(visibility: Visibility): Int? =
        when {
            // This check uses equals, whereas PackageVisibility uses identity.
            this == visibility -> 0
            // Internal is checked before isPrivate, so it gives null even if it also counts as
            // private.
            visibility === Visibilities.Internal -> null
            // Wider only than private visibilities. Anything else, including protected and
            // package, returns -1.
            Visibilities.isPrivate(visibility) -> 1
            else -> (-1)
        }

    override fun displayName(): String = "protected/*protected and package*/"

    override fun normalize(): Visibility = Visibilities.Protected
}
