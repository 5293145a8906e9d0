/*
 * Scales XYZ to 0..1, applies XYZ_TO_SRGB to get linear red, green and blue, gamma-encodes each
 * with toChannel, and packs them into bits 16, 8 and 0 under a fixed 0xFF alpha.
 */
package color.conversion;

/**
 * Converts CIE XYZ (D65, white Y = 100) to an opaque sRGB color.
 */
public final class XyzConverter {
    // Inverse of the linear sRGB -> XYZ matrix built from the sRGB primaries and D65 white.
    private static final double[][] XYZ_TO_SRGB = {
            {3.2409699419, -1.5373831776, -0.4986107603},
            {-0.9692436363, 1.8759675015, 0.0415550574},
            {0.0556300797, -0.2039769589, 1.0569715142},
    };

    private XyzConverter() {}

    public static int xyzToArgb(float x, float y, float z) {
        double[] xyz = {x / 100.0, y / 100.0, z / 100.0};
        int argb = 0xFF000000;
        for (int i = 0; i < 3; i++) {
            double linear = XYZ_TO_SRGB[i][0] * xyz[0] + XYZ_TO_SRGB[i][1] * xyz[1] + XYZ_TO_SRGB[i][2] * xyz[2];
            argb |= toChannel(linear) << (16 - 8 * i);
        }
        return argb;
    }

    // sRGB transfer function: linear light 0..1 to an 8-bit channel, out-of-gamut values clipped.
    private static int toChannel(double linear) {
        double encoded = linear <= 0.0031308 ? 12.92 * linear : 1.055 * Math.pow(linear, 1.0 / 2.4) - 0.055;
        // Clipping after encoding turns any negative linear value into 0 and anything above 1 into
        // 255; linear 1.0 encodes to 1.055 - 0.055 = 1, so 255.
        return (int) Math.round(Math.max(0.0, Math.min(1.0, encoded)) * 255.0);
    }
}
