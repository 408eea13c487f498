/*
 * Holds the BubbleCloud attribute id array. The class cannot be instantiated.
 */
package com.welrovan.controlcenter;

public final class R$styleable {
  public static final int[] BubbleCloud = {
    2130968702, 2130969122, 2130969126, 2130969504,
    2130969505, 2130969506, 2130969507, 2130969570
  };

  private R$styleable() {}
}
