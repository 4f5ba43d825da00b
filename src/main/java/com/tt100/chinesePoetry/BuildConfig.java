package com.tt100.chinesePoetry;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
