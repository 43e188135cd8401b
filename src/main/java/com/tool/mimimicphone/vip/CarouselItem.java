package com.tool.mimimicphone.vip;

import androidx.annotation.DrawableRes;

/**
 * One page of the paywall banner: a title, a description and a picture.
 */
public class CarouselItem {
    private final String title;
    private final String description;
    @DrawableRes
    private final int image;

    public CarouselItem(String title, String description, @DrawableRes int image) {
        this.title = title;
        this.description = description;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImage() {
        return image;
    }
}
