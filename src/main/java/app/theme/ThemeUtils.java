/*
 * Builds the context a view should inflate with, applying a materialThemeOverlay found in the
 * view's attributes or default style. The view's own theme attribute is then reapplied on top. The
 * original context is returned unchanged when no overlay is set, or when the context is a wrapper
 * already carrying that overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public abstract class ThemeUtils {
  private static final int[] THEME_ATTRS =
      new int[] {
          android.R.attr.theme,
          R.attr.theme
      };

  private static final int[] OVERLAY_ATTRS =
      new int[] {
          R.attr.materialThemeOverlay
      };

  private static int resolveThemeStyle(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, THEME_ATTRS);
    int themeId = a.getResourceId(0, 0);
    int appThemeId = a.getResourceId(1, 0);
    a.recycle();
    // android:theme takes precedence over the app-namespace theme; the result is 0 when neither is
    // set.
    return themeId != 0 ? themeId : appThemeId;
  }

  private static int resolveOverlayId(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TypedArray a =
        context.obtainStyledAttributes(
            attrs,
            OVERLAY_ATTRS,
            defStyleAttr,
            defStyleRes
        );
    int themeId = a.getResourceId(0, 0);
    a.recycle();
    return themeId;
  }

  public static Context createThemedContext(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    int overlayId = resolveOverlayId(context, attrs, defStyleAttr, defStyleRes);
    // Skips wrapping again when the context is already a ContextThemeWrapper built on the same
    // overlay id.
    boolean contextManuallyThemed = context instanceof ContextThemeWrapper &&
        ((ContextThemeWrapper) context).getThemeResId() == overlayId;
    if (overlayId != 0 && !contextManuallyThemed) {
      Context themedContext = new ContextThemeWrapper(context, overlayId);
      // The theme attribute is resolved against the caller's context, not the wrapper.
      int themeId = resolveThemeStyle(context, attrs);
      if (themeId != 0) {
        // applyStyle with force true lets the view's theme values override those from the overlay.
        themedContext.getTheme().applyStyle(themeId, true);
      }
      return themedContext;
    }
    return context;
  }
}
