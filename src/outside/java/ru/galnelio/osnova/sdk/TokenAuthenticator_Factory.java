/*
 * Provider that builds a fresh TokenAuthenticator on each get call through the no-argument
 * newInstance.
 */
package ru.galnelio.osnova.sdk;

import javax.inject.Provider;

public final class TokenAuthenticator_Factory implements Provider {
  @Override
  public TokenAuthenticator get() {
    return newInstance();
  }

  public static TokenAuthenticator newInstance() {
    return new TokenAuthenticator();
  }
}
