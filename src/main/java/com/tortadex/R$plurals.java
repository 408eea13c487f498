package com.tortadex;

/**
 * Empty resource holder; the private constructor blocks instances.
 */
public final class R$plurals 
{
  private R$plurals()
  {
  }
}
