/*
 * Singleton Factory for RegisterDeviceMapper. getInstance always returns the one INSTANCE, while
 * get and create build a new mapper on every call, so no mapper is shared.
 */
package co.britenia.android.data.authentication.factory;

import dagger.internal.Factory;

public final class RegisterDeviceMapperFactory implements Factory<RegisterDeviceMapper> {
  private static final RegisterDeviceMapperFactory INSTANCE = new RegisterDeviceMapperFactory();

  @Override
  public RegisterDeviceMapper get() {
    return create();
  }

  public RegisterDeviceMapper create() {
    return new RegisterDeviceMapper();
  }

  public static Factory<RegisterDeviceMapper> getInstance() {
    return INSTANCE;
  }
}
