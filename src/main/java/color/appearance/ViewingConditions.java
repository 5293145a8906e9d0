/*
 * DEFAULT is built once through create, and the getters hand its cached values to CAM16
 * calculations. create takes the sRGB white from ColorConversions and turns it into cone responses
 * with xyzToCone. From those, the adapting luminance and the background L*, it derives the gains
 * rgbD, F_L and its fourth root, the background factors n, z, Nbb and Ncb, and the white's
 * achromatic response Aw.
 */
package color.appearance;

/**
 * CAM16 viewing conditions: the values that depend only on the surround, the white point, the
 * adapting luminance and the background, computed once per set of conditions.
 */
final class ViewingConditions {
    /**
     * sRGB white as the white point, an average surround, a mid-gray background (L* 50) and an
     * adapting luminance of 200 / pi cd/m^2 times the background's relative luminance.
     */
    static final ViewingConditions DEFAULT = create(
            (float) (200.0 / Math.PI * ColorConversions.yFromLstar(50.0f) / 100.0), 50.0f);

    private final float aw;
    private final float nbb;
    private final float ncb;
    private final float c;
    private final float nc;
    private final float n;
    private final float[] rgbD;
    private final float fl;
    private final float flRoot;
    private final float z;

    private ViewingConditions(float n, float aw, float nbb, float ncb, float c, float nc, float[] rgbD, float fl, float flRoot, float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }

    /**
     * For DEFAULT, adaptingLuminance is 200 / pi * 18.42 / 100, about 11.73, and backgroundLstar
     * is 50.
     */
    static ViewingConditions create(float adaptingLuminance, float backgroundLstar) {
        float[] white = new float[3];
        ColorConversions.argbToXyz(0xFFFFFFFF, white);
        // Average surround: F = 1.0, c = 0.69, Nc = 1.0.
        float f = 1.0f;
        float c = 0.69f;
        float nc = 1.0f;
        float[][] m = ColorConversions.xyzToCone;
        float[] rgbW = new float[3];
        for (int i = 0; i < 3; i++) {
            rgbW[i] = m[i][0] * white[0] + m[i][1] * white[1] + m[i][2] * white[2];
        }
        // Degree of adaptation D, kept within 0..1.
        double d = f * (1.0 - (1.0 / 3.6) * Math.exp((-adaptingLuminance - 42.0) / 92.0));
        // For DEFAULT, D = 1 - exp((-11.73 - 42) / 92) / 3.6, about 0.845. With F at 1, the clamp
        // only acts when the luminance is below about -160, where D would drop under 0.
        d = Math.max(0.0, Math.min(1.0, d));
        float[] rgbD = new float[3];
        for (int i = 0; i < 3; i++) {
            // Each channel's gain blends full adaptation (white Y over that channel's white
            // response) with no adaptation (1), weighted by D.
            rgbD[i] = (float) (d * white[1] / rgbW[i] + 1.0 - d);
        }
        // Luminance-level adaptation factor F_L.
        double k = 1.0 / (5.0 * adaptingLuminance + 1.0);
        double k4 = k * k * k * k;
        // For DEFAULT, k = 1 / 59.63, so k4 is near 0 and F_L is about 0.1 * cbrt(58.6), roughly
        // 0.39.
        double fl = k4 * adaptingLuminance + 0.1 * (1.0 - k4) * (1.0 - k4) * Math.cbrt(5.0 * adaptingLuminance);
        // Background induction factors.
        double n = ColorConversions.yFromLstar(backgroundLstar) / white[1];
        double z = 1.48 + Math.sqrt(n);
        double nbb = 0.725 / Math.pow(n, 0.2);
        // Achromatic response of the white, computed the way ColorAppearance computes it for a color.
        double[] rgbA = new double[3];
        for (int i = 0; i < 3; i++) {
            double compressed = Math.pow(fl * rgbD[i] * rgbW[i] / 100.0, 0.42);
            rgbA[i] = 400.0 * compressed / (compressed + 27.13);
        }
        double aw = (2.0 * rgbA[0] + rgbA[1] + 0.05 * rgbA[2]) * nbb;
        // The same Nbb value fills both nbb and ncb, and flRoot is stored as F_L^0.25.
        return new ViewingConditions((float) n, (float) aw, (float) nbb, (float) nbb, c, nc, rgbD,
                (float) fl, (float) Math.pow(fl, 0.25), (float) z);
    }

    float getAw() {
        return aw;
    }

    float getN() {
        return n;
    }

    float getNbb() {
        return nbb;
    }

    float getNcb() {
        return ncb;
    }

    float getC() {
        return c;
    }

    float getNc() {
        return nc;
    }

    float[] getRgbD() {
        return rgbD;
    }

    float getFl() {
        return fl;
    }

    float getFlRoot() {
        return flRoot;
    }

    float getZ() {
        return z;
    }
}
