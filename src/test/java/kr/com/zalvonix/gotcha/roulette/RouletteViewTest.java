/*
 * Checks that RouletteView.getLabelAt maps a clockwise turn r to the slice drawn at canvas angle
 * 270 - r, wrapped into 0..360, which sits under the top pointer. Four labels give 90-degree
 * slices, and one label covers the whole circle.
 */
package kr.com.zalvonix.gotcha.roulette;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rule the roulette result rests on: the label reported is the drawn slice under the top pointer. */
@RunWith(RobolectricTestRunner.class)
public class RouletteViewTest {
    @Test
    public void labelAtIsTheDrawnSliceUnderThePointer() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RouletteView wheel = new RouletteView(a, null);
        // Canvas degrees: A 0..90 (bottom right), B 90..180, C 180..270, D 270..360 (top right).
        wheel.setStringList(Arrays.asList("A", "B", "C", "D"));
        // The labels are set but nothing has been drawn, so getLabelAt gives the empty string;
        // after the draw on a 1x1 bitmap it answers.
        assertEquals("nothing drawn yet", "", wheel.getLabelAt(45));
        wheel.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));

        // The wheel turned clockwise by r shows its canvas angle (270 - r) under the top pointer.
        assertEquals("C", wheel.getLabelAt(1440 + 10));   // 260
        // 1790: 270 - 1790 = -1520, plus 5 × 360 = 280, which is inside D's 270..360.
        assertEquals("D", wheel.getLabelAt(1440 + 350));  // 280
        assertEquals("A", wheel.getLabelAt(2000));        // 70
        assertEquals("B", wheel.getLabelAt(855));         // 135
        assertEquals("A", wheel.getLabelAt(-100));        // 10
        // Slice boundaries: on a shared edge the later slice wins; 0 belongs to the first.
        assertEquals("D", wheel.getLabelAt(1800));        // 270
        assertEquals("B", wheel.getLabelAt(180));         // 90
        assertEquals("A", wheel.getLabelAt(270));         // 0

        wheel.setStringList(Arrays.asList("solo"));
        wheel.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertEquals("solo", wheel.getLabelAt(1234.5f));
    }
}
