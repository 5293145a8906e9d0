/*
 * Tests ThemeUtils.createThemedContext with hand-built attribute sets. A materialThemeOverlay
 * wraps the context in a ContextThemeWrapper of that overlay, and an android:theme is applied on
 * top of it. background() resolves colorBackground through the resulting theme to tell dark from
 * light.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {
    private static final int DARK = androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dark;
    private final Context context = ApplicationProvider.getApplicationContext();

    private static AttributeSet attrs(String overlay, String theme) {
        org.robolectric.android.AttributeSetBuilder b = Robolectric.buildAttributeSet();
        if (overlay != null) b.addAttribute(com.google.android.material.R.attr.materialThemeOverlay, overlay);
        if (theme != null) b.addAttribute(android.R.attr.theme, theme);
        return b.build();
    }

    private int background(Context themed) {
        TypedValue value = new TypedValue();
        themed.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }

    @Test
    public void wrapsInTheOverlayAndAppliesTheViewTheme() {
        int dark = ContextCompat.getColor(context, androidx.appcompat.R.color.background_material_dark);
        int light = ContextCompat.getColor(context, androidx.appcompat.R.color.background_material_light);

        Context overlaid = ThemeUtils.createThemedContext(context, attrs("@style/ThemeOverlay.AppCompat.Dark", null), 0, 0);
        assertEquals(DARK, ((ContextThemeWrapper) overlaid).getThemeResId());
        // An overlay alone gives a wrapper of the Dark overlay, which resolves the dark
        // background.
        assertEquals(dark, background(overlaid));

        Context both = ThemeUtils.createThemedContext(context,
                attrs("@style/ThemeOverlay.AppCompat.Dark", "@style/ThemeOverlay.AppCompat.Light"), 0, 0);
        assertEquals(DARK, ((ContextThemeWrapper) both).getThemeResId());
        // With both attributes, the wrapper still reports the Dark overlay's id, but the Light
        // view theme applied on top wins the background.
        assertEquals(light, background(both));

        // A view theme without an overlay returns the same context, unwrapped.
        assertSame(context, ThemeUtils.createThemedContext(context, attrs(null, "@style/ThemeOverlay.AppCompat.Light"), 0, 0));
        // A context already wrapped in the same overlay is returned as is, not wrapped twice.
        assertSame(overlaid, ThemeUtils.createThemedContext(overlaid, attrs("@style/ThemeOverlay.AppCompat.Dark", null), 0, 0));
    }
}
