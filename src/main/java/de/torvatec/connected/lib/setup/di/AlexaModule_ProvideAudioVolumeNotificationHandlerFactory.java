/*
 * Assembles an IAudioVolumeNotificationHandler from six dependencies, each held as its own
 * Provider, by passing them to AlexaModule.provideAudioVolumeNotificationHandler. The constructor
 * only stores the Providers, and nothing is resolved until get(). Each get() pulls a fresh value
 * from every Provider and forwards them in a fixed order. A null result from the module becomes
 * NullPointerException, so callers never receive null.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.alexa_in_car.car.IAlexaCarCommunicator;
import de.torvatec.connected.lib.audio.services.IAudioPlayerServiceHandler;
import de.torvatec.connected.lib.audio.source.IBluetoothDeviceInfoProvider;
import de.torvatec.connected.lib.audio.volume.IAudioManagerService;
import de.torvatec.connected.lib.audio.volume.IAudioVolumeChangeHandler;
import de.torvatec.connected.lib.audio.volume.IAudioVolumeNotificationHandler;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class AlexaModule_ProvideAudioVolumeNotificationHandlerFactory implements Provider {
  private final Provider alexaCarCommunicatorProvider;
  
  private final Provider audioManagerServiceProvider;
  
  private final Provider audioPlayerServiceHandlerProvider;
  
  private final Provider audioVolumeChangeHandlerProvider;
  
  private final Provider disposablesProvider;
  
  /**
   * The field name differs from the parameter it feeds: its value is cast to
   * IBluetoothDeviceInfoProvider and passed as the module's second argument.
   */
  private final Provider bluetoothInformationProvider;
  
  private final AlexaModule module;
  
  /**
   * Parameter order matters and differs from the field declaration order; create mirrors it. All
   * parameters are raw Provider, so the compiler cannot catch a swap, and callers must pass the
   * Providers in exactly this sequence.
   */
  public AlexaModule_ProvideAudioVolumeNotificationHandlerFactory(AlexaModule module, Provider audioVolumeChangeHandlerProvider, Provider bluetoothInformationProvider, Provider audioPlayerServiceHandlerProvider, Provider alexaCarCommunicatorProvider, Provider audioManagerServiceProvider, Provider disposablesProvider) {
    this.module = module;
    this.audioVolumeChangeHandlerProvider = audioVolumeChangeHandlerProvider;
    this.bluetoothInformationProvider = bluetoothInformationProvider;
    this.audioPlayerServiceHandlerProvider = audioPlayerServiceHandlerProvider;
    this.alexaCarCommunicatorProvider = alexaCarCommunicatorProvider;
    this.audioManagerServiceProvider = audioManagerServiceProvider;
    this.disposablesProvider = disposablesProvider;
  }
  
  public static AlexaModule_ProvideAudioVolumeNotificationHandlerFactory create(AlexaModule module, Provider audioVolumeChangeHandlerProvider, Provider bluetoothInformationProvider, Provider audioPlayerServiceHandlerProvider, Provider alexaCarCommunicatorProvider, Provider audioManagerServiceProvider, Provider disposablesProvider) {
    return new AlexaModule_ProvideAudioVolumeNotificationHandlerFactory(module, audioVolumeChangeHandlerProvider, bluetoothInformationProvider, audioPlayerServiceHandlerProvider, alexaCarCommunicatorProvider, audioManagerServiceProvider, disposablesProvider);
  }
  
  /**
   * Usable without a factory instance when the dependencies are already at hand; it applies the
   * same null check as get().
   */
  public static IAudioVolumeNotificationHandler provideAudioVolumeNotificationHandler(AlexaModule module, IAudioVolumeChangeHandler audioVolumeChangeHandler, IBluetoothDeviceInfoProvider bluetoothDeviceInfoProvider, IAudioPlayerServiceHandler audioPlayerServiceHandler, IAlexaCarCommunicator alexaCarCommunicator, IAudioManagerService audioManagerService, CompositeDisposable disposables) {
    return (IAudioVolumeNotificationHandler)Preconditions.checkNotNull(module.provideAudioVolumeNotificationHandler(audioVolumeChangeHandler, bluetoothDeviceInfoProvider, audioPlayerServiceHandler, alexaCarCommunicator, audioManagerService, disposables));
  }
  
  @Override
  public IAudioVolumeNotificationHandler get() {
    // Arguments are evaluated left to right, so the change handler Provider is queried first and
    // the disposables Provider last. A Provider of the wrong type fails with ClassCastException at
    // its cast.
    return provideAudioVolumeNotificationHandler(this.module, (IAudioVolumeChangeHandler)this.audioVolumeChangeHandlerProvider.get(), (IBluetoothDeviceInfoProvider)this.bluetoothInformationProvider.get(), (IAudioPlayerServiceHandler)this.audioPlayerServiceHandlerProvider.get(), (IAlexaCarCommunicator)this.alexaCarCommunicatorProvider.get(), (IAudioManagerService)this.audioManagerServiceProvider.get(), (CompositeDisposable)this.disposablesProvider.get());
  }
}
