/*
 * Holds one mutable ProviderState value, which starts as Flag(false) until it is reassigned.
 */
package provider

import providerstate.ProviderState

class StateHolderImpl : ValueHolder {
    override var value: ProviderState = ProviderState.Flag(false)
}
