package com.wm.common;

/**
 * A cheat sheet for how identifier-to-field mappings occur.
 * <p>
 * It will be used for the applications R file mapping, so that the
 * corresponding field will be set during the inflation phase.
 * Given the desire to have the field mappings be as dense as possible,
 * the mapping here is arbitrary and not stable.
 * Class attribute names are used here simply as a cheat sheet.
 */
public class BR {
  /**
   * These ids must stay equal to the keys in DataBinderMapperImpl.InnerBrLookup; 0 is reserved for
   * _all.
   */
  public static final int _all = 0;

  public static final int info = 1;

  public static final int isSelect = 2;

  public static final int model = 3;
}
