/*
 * Lets a fragment consume the back press before the activity's default handling.
 */
package navigation;

/**
 * Implemented by an overlay that wants the back press first. MainActivity asks the top back-stack
 * fragment; true means it handled the press and nothing else happens.
 */
public interface BackKeyHandler {
  boolean handleBackKey();
}
