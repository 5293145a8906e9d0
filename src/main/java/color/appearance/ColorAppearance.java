/*
 * Converts between ARGB colors and appearance values (hue, chroma, J, Q, M, s and the J*, a*, b*
 * coordinates) under given viewing conditions. computeAppearance runs the forward path from ARGB
 * through XYZ, a matrix, adapted and compressed channels and opponent signals. toArgbWithEnv runs
 * those steps backwards from hue, chroma and J. solveArgb combines both: an outer bisection on
 * chroma calls solveForLightness, whose inner bisection on J turns each guess into ARGB and
 * compares its L* with the target. Instances are immutable.
 */
package color.appearance;

import color.conversion.XyzConverter;

public class ColorAppearance {
    private final float aStar;
    private final float bStar;
    private final float chroma;
    private final float hue;
    private final float jStar;
    /**
     * lightness holds J, brightness Q and colorfulness M, as filled by fromArgb and
     * fromJchWithEnv, so getLightness returns J, not L*.
     */
    private final float lightness;
    private final float brightness;
    private final float colorfulness;
    private final float saturation;

    /**
     * Argument order differs from field order: hue and chroma come first, and the three star
     * values come last.
     */
    ColorAppearance(float hue, float chroma, float lightness, float brightness, float colorfulness, float saturation, float jStar, float aStar, float bStar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.colorfulness = colorfulness;
        this.saturation = saturation;
        this.jStar = jStar;
        this.aStar = aStar;
        this.bStar = bStar;
    }

    // Binary search over J for a color of the given hue and chroma whose L* is close to the target
    private static ColorAppearance solveForLightness(float targetHue, float targetChroma, float lightness) {
        ColorAppearance bestAppearance = null;
        // Both best values start at 1000 and change only when a guess is accepted. The loop stops
        // early only when an accepted guess has zero error in both L* and deltaE.
        float bestDldelta = 1000.0f;
        float bestDeltaE = 1000.0f;
        float minJGuess = 0.0f;
        float maxJGuess = 100.0f;
        while (Math.abs(minJGuess - maxJGuess) > 0.01f) {
            // This is the midpoint of the J range, so the first guess is 50. The range halves each
            // pass until it is at most 0.01 wide, which takes 14 passes without an early stop.
            float jGuess = ((maxJGuess - minJGuess) / 2.0f) + minJGuess;
            int argb = fromJch(jGuess, targetChroma, targetHue).toArgb();
            float guessLightness = ColorConversions.lstarFromArgb(argb);
            float lDelta = Math.abs(lightness - guessLightness);
            // Guesses within 0.2 of the target L* become candidates. A later accepted guess
            // overwrites an earlier one, so the result is the last acceptable guess, not the
            // closest.
            if (lDelta < 0.2f) {
                ColorAppearance candidate = fromArgb(argb);
                // The candidate is compared with a color rebuilt from its own J and chroma at the
                // target hue, so deltaE grows as the ARGB round trip moves the hue. Values above
                // 1.0 are rejected.
                float deltaE = candidate.distance(fromJch(candidate.getLightness(), candidate.getChroma(), targetHue));
                if (deltaE <= 1.0f) {
                    bestAppearance = candidate;
                    bestDldelta = lDelta;
                    bestDeltaE = deltaE;
                }
            }
            if (bestDldelta == 0.0f && bestDeltaE == 0.0f) {
                break;
            }
            // The search treats L* as rising with J, so a guess darker than the target raises the
            // lower bound and any other guess lowers the upper bound.
            if (guessLightness < lightness) {
                minJGuess = jGuess;
            } else {
                maxJGuess = jGuess;
            }
        }
        // Null when no guess passed both checks.
        return bestAppearance;
    }

    static ColorAppearance fromArgb(int argb) {
        float[] appearance = new float[7];
        float[] scratch = new float[3];
        // After this call scratch holds hue in slot 0 and chroma in slot 1, and appearance holds
        // J, Q, M, s, J*, a*, b* in order.
        computeAppearance(argb, ViewingConditions.DEFAULT, appearance, scratch);
        return new ColorAppearance(scratch[0], scratch[1], appearance[0], appearance[1], appearance[2], appearance[3], appearance[4], appearance[5], appearance[6]);
    }

    // scratch receives XYZ first and then hue and chroma; appearance (if given) receives J, Q, M, s, J*, a*, b*
    static void computeAppearance(int argb, ViewingConditions viewingConditions, float[] appearance, float[] scratch) {
        // scratch needs at least three slots and is overwritten twice: first with X, Y, Z and
        // later with hue and chroma. appearance needs seven slots when it is not null.
        ColorConversions.argbToXyz(argb, scratch);
        float x = scratch[0];
        float y = scratch[1];
        float z = scratch[2];
        float[][] matrix = ColorConversions.xyzToCone;
        float r = (matrix[0][0] * x) + (matrix[0][1] * y) + (matrix[0][2] * z);
        float g = (matrix[1][0] * x) + (matrix[1][1] * y) + (matrix[1][2] * z);
        float b = (x * matrix[2][0]) + (y * matrix[2][1]) + (z * matrix[2][2]);
        float rD = viewingConditions.getRgbD()[0] * r;
        float gD = viewingConditions.getRgbD()[1] * g;
        float bD = viewingConditions.getRgbD()[2] * b;
        // The power is taken of the absolute value, and signum puts the sign back below, so
        // negative channels stay negative instead of giving NaN.
        float rAF = (float) Math.pow((viewingConditions.getFl() * Math.abs(rD)) / 100.0d, 0.42d);
        float gAF = (float) Math.pow((viewingConditions.getFl() * Math.abs(gD)) / 100.0d, 0.42d);
        float bAF = (float) Math.pow((viewingConditions.getFl() * Math.abs(bD)) / 100.0d, 0.42d);
        float rA = (400.0f * Math.signum(rD) * rAF) / (rAF + 27.13f);
        float gA = (400.0f * Math.signum(gD) * gAF) / (gAF + 27.13f);
        float bA = (400.0f * Math.signum(bD) * bAF) / (bAF + 27.13f);
        float a = (float) ((rA * 11.0d) + (gA * -12.0d) + bA) / 11.0f;
        float opponentB = (float) ((rA + gA) - (bA * 2.0d)) / 9.0f;
        float u = (((20.0f * rA) + (20.0f * gA)) + (21.0f * bA)) / 20.0f;
        float p2 = ((40.0f * rA) + (20.0f * gA) + bA) / 20.0f;
        float atanDegrees = ((float) Math.atan2(opponentB, a) * 180.0f) / (float) Math.PI;
        // atan2 gives degrees from -180 to 180, so negative results move up by 360 (-90 becomes
        // 270), keeping h in 0..360.
        float h = atanDegrees < 0.0f ? 360.0f + atanDegrees : atanDegrees >= 360.0f ? atanDegrees - 360.0f : atanDegrees;
        float hueRadians = (h * (float) Math.PI) / 180.0f;
        float ac = p2 * viewingConditions.getNbb();
        float j = 100.0f * ((float) Math.pow(ac / viewingConditions.getAw(), viewingConditions.getC() * viewingConditions.getZ()));
        float q = (4.0f / viewingConditions.getC()) * ((float) Math.sqrt(j / 100.0f)) * (viewingConditions.getAw() + 4.0f) * viewingConditions.getFlRoot();
        float hueSidx = h < 20.14d ? h + 360.0f : h;
        float et = (1.0f / 4.0f) * ((float) (Math.cos(((Math.PI * hueSidx) / 180.0d) + 2.0d) + 3.8d));
        float t = ((((50000.0f / 13.0f) * et) * viewingConditions.getNc()) * viewingConditions.getNcb()) * ((float) Math.sqrt((a * a) + (opponentB * opponentB))) / (u + 0.305f);
        float alpha = ((float) Math.pow(t, 0.9d)) * ((float) Math.pow(1.64d - Math.pow(0.29d, viewingConditions.getN()), 0.73d));
        float c = alpha * ((float) Math.sqrt(j / 100.0d));
        float m = viewingConditions.getFlRoot() * c;
        float s = 50.0f * ((float) Math.sqrt((alpha * viewingConditions.getC()) / (viewingConditions.getAw() + 4.0f)));
        float jStar = (1.7f * j) / ((0.007f * j) + 1.0f);
        float mStar = 43.85965f * ((float) Math.log((m * 0.0228f) + 1.0f));
        // a* and b* place M* on the hue angle, so hue 0 puts all of M* into a* and hue 90 puts all
        // of it into b*.
        float aStar = ((float) Math.cos(hueRadians)) * mStar;
        float bStar = mStar * ((float) Math.sin(hueRadians));
        scratch[0] = h;
        scratch[1] = c;
        // Passing null for appearance lets a caller get only hue and chroma.
        if (appearance != null) {
            appearance[0] = j;
            appearance[1] = q;
            appearance[2] = m;
            appearance[3] = s;
            appearance[4] = jStar;
            appearance[5] = aStar;
            appearance[6] = bStar;
        }
    }

    private static ColorAppearance fromJch(float j, float c, float h) {
        return fromJchWithEnv(j, c, h, ViewingConditions.DEFAULT);
    }

    /**
     * Builds an appearance from J, chroma and hue without going through ARGB. Q, M, s and J* use
     * the same formulas as computeAppearance.
     */
    private static ColorAppearance fromJchWithEnv(float j, float c, float h, ViewingConditions viewingConditions) {
        float q = (4.0f / viewingConditions.getC()) * ((float) Math.sqrt(j / 100.0d)) * (viewingConditions.getAw() + 4.0f) * viewingConditions.getFlRoot();
        float m = viewingConditions.getFlRoot() * c;
        float s = 50.0f * ((float) Math.sqrt((viewingConditions.getC() * (c / ((float) Math.sqrt(j / 100.0d)))) / (viewingConditions.getAw() + 4.0f)));
        float jStar = (1.7f * j) / ((0.007f * j) + 1.0f);
        float mStar = 43.85965f * ((float) Math.log((m * 0.0228d) + 1.0d));
        return new ColorAppearance(h, c, j, q, m, s, jStar, mStar * ((float) Math.cos((h * (float) Math.PI) / 180.0f)), mStar * ((float) Math.sin((h * (float) Math.PI) / 180.0f)));
    }

    public static int solveArgb(float hue, float chroma, float lightness) {
        return solveArgbWithEnv(hue, chroma, lightness, ViewingConditions.DEFAULT);
    }

    // Searches for the highest chroma that still reaches the requested lightness; falls back to a gray of that lightness
    static int solveArgbWithEnv(float hue, float chroma, float lightness, ViewingConditions viewingConditions) {
        // Chroma below 1, or a lightness that rounds to 0 or 100 (0.4 rounds to 0, 99.6 to 100),
        // returns a gray of that L* without searching.
        if (chroma < 1.0d || Math.round(lightness) <= 0.0d || Math.round(lightness) >= 100.0d) {
            return ColorConversions.argbFromLstar(lightness);
        }
        // Hue is clamped, not wrapped: -5 becomes 0 and 400 becomes 360.
        float clampedHue = hue < 0.0f ? 0.0f : Math.min(360.0f, hue);
        float high = chroma;
        float currentchroma = chroma;
        float low = 0.0f;
        boolean firstTry = true;
        ColorAppearance possibleAnswer = null;
        while (Math.abs(low - high) >= 0.4f) {
            ColorAppearance candidate = solveForLightness(clampedHue, currentchroma, lightness);
            // The full chroma is tried first and returned at once if it works. Take chroma 40 as
            // an example: if 40 fails, 20 is tried next. Success at 20 raises low to 20 and tries
            // 30, while failure lowers high to 20 and tries 10. This continues until the bounds
            // are under 0.4 apart.
            if (firstTry) {
                if (candidate == null) {
                    currentchroma = ((high - low) / 2.0f) + low;
                    firstTry = false;
                } else {
                    return candidate.toArgbWithEnv(viewingConditions);
                }
            } else {
                if (candidate == null) {
                    high = currentchroma;
                } else {
                    low = currentchroma;
                    // Because low only rises, the kept candidate always has the highest chroma
                    // that has worked so far.
                    possibleAnswer = candidate;
                }
                currentchroma = ((high - low) / 2.0f) + low;
            }
        }
        // No tried chroma gave a match, so a gray of the requested L* is returned.
        if (possibleAnswer == null) {
            return ColorConversions.argbFromLstar(lightness);
        }
        // The search ran under the default conditions, and only this final conversion uses
        // viewingConditions.
        return possibleAnswer.toArgbWithEnv(viewingConditions);
    }

    /**
     * Takes the Euclidean distance in J*, a*, b*, raises it to 0.63 and scales it by 1.41.
     * Differences of 3, 4 and 0 give 5, which becomes about 3.89.
     */
    float distance(ColorAppearance other) {
        float dJ = getJStar() - other.getJStar();
        float dA = getAStar() - other.getAStar();
        float dB = getBStar() - other.getBStar();
        return (float) (Math.pow(Math.sqrt((dJ * dJ) + (dA * dA) + (dB * dB)), 0.63d) * 1.41d);
    }

    float getAStar() {
        return this.aStar;
    }

    float getBStar() {
        return this.bStar;
    }

    float getChroma() {
        return this.chroma;
    }

    float getHue() {
        return this.hue;
    }

    float getLightness() {
        return this.lightness;
    }

    float getJStar() {
        return this.jStar;
    }

    int toArgbWithEnv(ViewingConditions viewingConditions) {
        // t is forced to 0 when chroma or J is 0, which avoids dividing by the square root of a
        // zero J.
        float t = ((double) getChroma()) == 0.0d || ((double) getLightness()) == 0.0d ? 0.0f : getChroma() / ((float) Math.sqrt(getLightness() / 100.0d));
        float alpha = ((float) Math.pow(t / Math.pow(1.64d - Math.pow(0.29d, viewingConditions.getN()), 0.73d), 1.1111111111111112d));
        float hRad = (getHue() * (float) Math.PI) / 180.0f;
        float eHue = 0.25f * ((float) (Math.cos(hRad + 2.0d) + 3.8d));
        // Each step from here undoes one step of computeAppearance in reverse order: J back to the
        // achromatic signal, then opponent signals, compressed channels, adapted channels and
        // finally XYZ.
        float ac = viewingConditions.getAw() * ((float) Math.pow(getLightness() / 100.0d, (1.0d / viewingConditions.getC()) / viewingConditions.getZ()));
        float p1 = ((((50000.0f / 13.0f) * eHue) * viewingConditions.getNc()) * viewingConditions.getNcb());
        float p2 = ac / viewingConditions.getNbb();
        float hSin = (float) Math.sin(hRad);
        float hCos = (float) Math.cos(hRad);
        float gamma = (((23.0f * (p2 + 0.305f)) * alpha) / ((23.0f * p1) + ((11.0f * alpha) * hCos) + ((108.0f * alpha) * hSin)));
        float a = hCos * gamma;
        float b = gamma * hSin;
        float rA = (((460.0f * p2) + (451.0f * a)) + (288.0f * b)) / 1403.0f;
        float gA = (((460.0f * p2) - (891.0f * a)) - (261.0f * b)) / 1403.0f;
        float bA = (((460.0f * p2) - (220.0f * a)) - (b * 6300.0f)) / 1403.0f;
        // When |rA| is above 400 the quotient turns negative, and max clamps it to 0 so that
        // channel becomes 0. The g and b channels below work the same way.
        float rCScaled = (float) Math.max(0.0d, ((27.13d * Math.abs(rA)) / (400.0d - Math.abs(rA))));
        float rC = Math.signum(rA) * (100.0f / viewingConditions.getFl()) * ((float) Math.pow(rCScaled, 2.380952380952381d));
        float gCScaled = (float) Math.max(0.0d, ((27.13d * Math.abs(gA)) / (400.0d - Math.abs(gA))));
        float gC = Math.signum(gA) * (100.0f / viewingConditions.getFl()) * ((float) Math.pow(gCScaled, 2.380952380952381d));
        float bCScaled = (float) Math.max(0.0d, ((27.13d * Math.abs(bA)) / (400.0d - Math.abs(bA))));
        float bC = Math.signum(bA) * (100.0f / viewingConditions.getFl()) * ((float) Math.pow(bCScaled, 2.380952380952381d));
        float rF = rC / viewingConditions.getRgbD()[0];
        float gF = gC / viewingConditions.getRgbD()[1];
        float bF = bC / viewingConditions.getRgbD()[2];
        float[][] matrix = ColorConversions.coneToXyz;
        float x = (matrix[0][0] * rF) + (matrix[0][1] * gF) + (matrix[0][2] * bF);
        float y = (matrix[1][0] * rF) + (matrix[1][1] * gF) + (matrix[1][2] * bF);
        float z = (rF * matrix[2][0]) + (gF * matrix[2][1]) + (bF * matrix[2][2]);
        return XyzConverter.xyzToArgb(x, y, z);
    }

    int toArgb() {
        return toArgbWithEnv(ViewingConditions.DEFAULT);
    }
}
