/*
 * Lets a view take a progress value and the maximum it is measured against.
 */
package com.lz.ad.expand.interf;

/**
 * 可显示进度的 view
 */
public interface IProgressView {
    void setProgress(int progress);

    void setMax(int max);
}
