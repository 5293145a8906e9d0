/*
 * Checks ColorAppearance.solveArgb against its own sRGB-to-L* computation. Each solved colour must
 * be opaque, hit the asked L* within 0.5, not be grey, and give back its hue within 5 through
 * fromArgb. Chroma under 1, or an L* near 0 or 100, must give a grey of the asked L*.
 */
package color.appearance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ColorAppearanceTest {
    // CIE L* of an sRGB colour, computed here from the sRGB definition.
    private static double lstar(int argb) {
        // Relative luminance comes from the linearised channels. The shifts leave the higher bytes
        // in place, which linear then drops with its 0xFF mask.
        double y = 0.2126 * linear(argb >> 16) + 0.7152 * linear(argb >> 8) + 0.0722 * linear(argb);
        // Above the CIE threshold, L* = 116·cbrt(Y) − 16, so white (Y = 1) gives 100; below the
        // threshold the linear segment applies instead.
        return y > 216.0 / 24389.0 ? 116.0 * Math.cbrt(y) - 16.0 : y * 24389.0 / 27.0;
    }

    private static double linear(int channel) {
        double c = (channel & 0xFF) / 255.0;
        return c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    private static boolean grey(int argb) {
        return ((argb >> 16) & 0xFF) == (argb & 0xFF) && ((argb >> 8) & 0xFF) == (argb & 0xFF);
    }

    @Test
    public void solvedColourHasTheAskedLightnessAndHue() {
        float[][] asks = {{25, 48, 50}, {140, 30, 70}, {265, 40, 30}, {90, 20, 90}};
        for (float[] ask : asks) {
            int argb = ColorAppearance.solveArgb(ask[0], ask[1], ask[2]);
            String what = "hue " + ask[0] + " chroma " + ask[1] + " L* " + ask[2];
            assertEquals(0xFF, argb >>> 24);
            assertEquals(what, ask[2], lstar(argb), 0.5);
            assertEquals(what, false, grey(argb));
            assertEquals(what, ask[0], ColorAppearance.fromArgb(argb).getHue(), 5.0);
        }
    }

    @Test
    public void greyWhenChromaIsBelowOneOrLightnessRoundsToTheEnds() {
        int low = ColorAppearance.solveArgb(200, 0.9f, 60);
        assertEquals(true, grey(low));
        assertEquals(60, lstar(low), 0.5);
        assertNotEquals(true, grey(ColorAppearance.solveArgb(200, 1f, 60)));
        for (float lightness : new float[] {0.4f, 99.6f}) {
            int end = ColorAppearance.solveArgb(100, 40, lightness);
            assertEquals(true, grey(end));
            assertEquals(lightness, lstar(end), 0.5);
        }
    }
}
