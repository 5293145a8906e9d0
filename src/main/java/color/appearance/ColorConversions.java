/*
 * Converts between packed sRGB colors, XYZ with white near Y = 100, and L*. argbToXyz linearizes
 * each 8-bit channel to 0..100 and applies srgbToXyz, and lstarFromArgb keeps only Y.
 * argbFromLstar goes the other way for grays through XyzConverter. ViewingConditions reads the
 * cone matrix.
 */
package color.appearance;

import color.conversion.XyzConverter;

/**
 * sRGB, CIE XYZ (D65, white Y = 100) and CIE L* conversions, and the CAM16 cone matrices.
 */
final class ColorConversions {
    // Linear sRGB -> XYZ, built from the sRGB primaries and the D65 white point.
    static final float[][] srgbToXyz = {
            {0.4123908f, 0.35758434f, 0.18048079f},
            {0.21263901f, 0.71516868f, 0.07219232f},
            {0.01933082f, 0.11919478f, 0.95053215f},
    };

    // CAM16 chromatic adaptation matrix (M16): XYZ -> cone responses.
    static final float[][] xyzToCone = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f},
    };

    // The inverse of xyzToCone.
    static final float[][] coneToXyz = {
            {1.86206786f, -1.01125463f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897399f},
            {-0.0158415f, -0.03412294f, 1.04996444f},
    };

    // L* = 116 * cbrt(Y / Yn) - 16 above this Y / Yn, (29 / 3)^3 * Y / Yn below it.
    private static final double EPSILON = 216.0 / 24389.0;
    /**
     * EPSILON times KAPPA is 8, so lstarFromY and yFromLstar switch branches at the same point: Y
     * / Yn = 216 / 24389 maps to L* 8.
     */
    private static final double KAPPA = 24389.0 / 27.0;

    private ColorConversions() {}

    /**
     * Alpha is ignored and only the low 24 bits are read. White gives Y = (0.21263901 + 0.71516868
     * + 0.07219232) * 100, about 100.
     */
    static void argbToXyz(int argb, float[] xyz) {
        float r = linearized((argb >> 16) & 0xFF);
        float g = linearized((argb >> 8) & 0xFF);
        float b = linearized(argb & 0xFF);
        for (int i = 0; i < 3; i++) {
            xyz[i] = srgbToXyz[i][0] * r + srgbToXyz[i][1] * g + srgbToXyz[i][2] * b;
        }
    }

    static float lstarFromArgb(int argb) {
        float[] xyz = new float[3];
        argbToXyz(argb, xyz);
        return lstarFromY(xyz[1]);
    }

    // The gray whose L* is the one given.
    static int argbFromLstar(float lstar) {
        float y = yFromLstar(lstar);
        float[] white = new float[3];
        argbToXyz(0xFFFFFFFF, white);
        // Scaling white's X and Z by y / 100 keeps white's chromaticity, so the result is a gray;
        // L* 50 gives Y of about 18.42.
        return XyzConverter.xyzToArgb(white[0] * y / 100.0f, y, white[2] * y / 100.0f);
    }

    static float lstarFromY(float y) {
        double ratio = y / 100.0;
        return (float) (ratio > EPSILON ? 116.0 * Math.cbrt(ratio) - 16.0 : KAPPA * ratio);
    }

    static float yFromLstar(float lstar) {
        double ratio = lstar > KAPPA * EPSILON ? Math.pow((lstar + 16.0) / 116.0, 3.0) : lstar / KAPPA;
        return (float) (ratio * 100.0);
    }

    // sRGB transfer function inverse: an 8-bit channel to linear light 0..100.
    private static float linearized(int channel) {
        double c = channel / 255.0;
        double linear = c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
        // Example: channel 128 is 0.502, above the linear segment, so ((0.502 + 0.055) /
        // 1.055)^2.4 is about 0.216, returned as about 21.6.
        return (float) (linear * 100.0);
    }
}
