package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

/**
 * The IDC head unit has no DeviceManager login over Wi-Fi: the process binding is updated here, as
 * the MGU path does after its login, and the pairing connection is opened at once. The vehicle id
 * then comes from the vehicle information.
 */
class StateConnectToPairingServiceIdc extends StateConnectToPairingService
{
    public StateConnectToPairingServiceIdc(final CarConnectionStateMachine stateMachine,
                                           final CarConnectionContext context)
    {
        super(stateMachine, context);
    }

    @Override
    public void onEntry()
    {
        getConnectionContext().updateProcessBinding();
        super.onEntry();
    }
}
