package com.wm.common.user;

/**
 * Result of UserManager.consumeUseNum.
 */
public interface ConsumeUseNumCallback {
}
