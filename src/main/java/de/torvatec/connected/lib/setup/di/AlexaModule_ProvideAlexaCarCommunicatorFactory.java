/*
 * Supplies an IAlexaCarCommunicator on request by delegating to
 * AlexaModule.provideAlexaCarCommunicator, which takes no dependencies. The instance get() and the
 * static provideAlexaCarCommunicator share one path, so both throw rather than return a null
 * result.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.alexa_in_car.car.IAlexaCarCommunicator;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AlexaModule_ProvideAlexaCarCommunicatorFactory implements Provider<IAlexaCarCommunicator> {
  private final AlexaModule module;

  public AlexaModule_ProvideAlexaCarCommunicatorFactory(AlexaModule module) {
    this.module = module;
  }

  @Override
  public IAlexaCarCommunicator get() {
    // Calls the module again on every get(), so reusing one communicator is up to the module.
    return provideAlexaCarCommunicator(module);
  }

  public static AlexaModule_ProvideAlexaCarCommunicatorFactory create(AlexaModule module) {
    return new AlexaModule_ProvideAlexaCarCommunicatorFactory(module);
  }

  /**
   * Static form that needs only the module; the result goes through Preconditions.checkNotNull
   * before it is returned.
   */
  public static IAlexaCarCommunicator provideAlexaCarCommunicator(AlexaModule instance) {
    return Preconditions.checkNotNull(instance.provideAlexaCarCommunicator());
  }
}
