package co.britenia.android.data.authentication.factory;

import dagger.internal.Factory;

public final class AuthRepositoryFactory implements Factory<RegisterDeviceMapper> {
  private static final AuthRepositoryFactory INSTANCE = new AuthRepositoryFactory();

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
