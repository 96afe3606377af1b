/*
 * Supplies the BLE scan filter and two scan setting profiles by delegating to the filter and
 * settings providers. Each property is a getter, so every read builds a new object rather than
 * returning a cached one.
 */
package bluetooth.scan

import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import app.dependency.DependencyResolver

class BluetoothScanConfig(
    private val scanFilterProvider: ScanFilterProvider,
    private val scanSettingsProvider: ScanSettingsProvider
) : ScanConfig {

    /**
     * Resolves both providers from the dependency container.
     */
    constructor(dependencyContainer: DependencyResolver):
            this(
                dependencyContainer.resolve(ScanFilterProvider::class.java),
                dependencyContainer.resolve(ScanSettingsProvider::class.java)
            )

    override val scanFilter: ScanFilter
        get() = scanFilterProvider.createScanFilter()

    override val balancedSettings: ScanSettings
        get() = scanSettingsProvider.createBalancedSettings()

    override val lowPowerSettings: ScanSettings
        get() = scanSettingsProvider.createLowPowerSettings()
}
