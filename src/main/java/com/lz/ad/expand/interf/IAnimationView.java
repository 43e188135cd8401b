/*
 * Lets callers set how fast a view's animation plays.
 */
package com.lz.ad.expand.interf;

/**
 * 可调节动画速度的 view
 */
public interface IAnimationView {
    void setAnimationSpeed(float speed);
}
