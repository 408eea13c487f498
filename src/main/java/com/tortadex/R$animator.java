package com.tortadex;

/**
 * Empty resource holder; the private constructor blocks instances.
 */
public final class R$animator 
{
  private R$animator()
  {
  }
}
