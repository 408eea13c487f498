/*
 * An empty holder class. The private constructor blocks instantiation.
 */
package com.welrovan.controlcenter;

public final class R$animator {
  private R$animator() {}
}
