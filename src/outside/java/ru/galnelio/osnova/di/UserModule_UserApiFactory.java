/*
 * Gets UserServiceImpl.UserApi from the given Retrofit via the static UserModule.instance,
 * returning it through Preconditions.c.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.galnelio.osnova.user.UserServiceImpl;

public final class UserModule_UserApiFactory implements Provider {
  public static UserServiceImpl.UserApi provideUserApi(Retrofit retrofit) {
    return Preconditions.c(UserModule.instance.provideUserApi(retrofit));
  }
}
