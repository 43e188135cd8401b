/*
 * Renders views into bitmaps with native graphics, so real pixel colours can be checked. A level
 * view built with attribute-set colours and radii must show its horizontal colour at the centre
 * when flat. When pitched, its bubble must move in proportion to the angle. A pie view at full
 * progress must fill its centre white.
 */
package com.lz.ad.expand.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.lz.ad.expand.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsDrawTest {

    /**
     * Exact measure specs force both sides to size, then the view is laid out at the origin so
     * drawing has bounds.
     */
    private static void layout(View view, int size) {
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its measured size, so getPixel returns full
     * colour values.
     */
    private static Bitmap draw(View view, int size) {
        layout(view, size);
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void levelBubbleTurnsHorizontalColorAtCentreAndProgressViewsDraw() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Colours and radii are given as an attribute set: a red bubble, a green horizontal
        // colour, a 20px bubble and a 300px limit circle.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bubbleColor, "#FF0000")
                .addAttribute(R.attr.horizontalColor, "#00FF00")
                .addAttribute(R.attr.bubbleRadius, "20px")
                .addAttribute(R.attr.limitRadius, "300px")
                .build();
        LevelView level = new LevelView(activity, attrs);
        layout(level, 400);
        level.setAngle(0, 0);
        // With both angles at 0, the bubble rests at the centre of the 400px view, (200,200),
        // which is drawn green.
        assertEquals(Color.GREEN, draw(level, 400).getPixel(200, 200));
        // angles in degrees: 90 reaches the limit circle (300px), so 12 moves the bubble 40px right
        level.setAngle(12, 0);
        Bitmap tilted = draw(level, 400);
        // The bubble's centre at 200 + 40 = 240 on the centre row must be red.
        assertEquals(Color.RED, tilted.getPixel(240, 200));
        assertEquals(12, level.getPitchAngle(), 0);
        // Once the view is tilted, the centre is no longer drawn in the horizontal colour.
        assertNotEquals(Color.GREEN, tilted.getPixel(200, 200));

        PieView pie = new PieView(activity);
        pie.setProgress(100);
        Bitmap full = draw(pie, 100);
        // At progress 100, the pie covers the centre pixel in white.
        assertEquals(Color.WHITE, full.getPixel(full.getWidth() / 2, full.getHeight() / 2));
    }
}
