package com.cyvivel.finger.print.blood.pressure.prank;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
