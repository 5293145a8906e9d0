/*
 * clear() only forwards to onDestroyView(), whose default does nothing. A subclass that overrides
 * clear() without calling super therefore skips onDestroyView().
 */
package app.creategame2;

/**
 * Base of the created-game result controllers. CreateGameResultFragment calls clear() when its
 * view is destroyed; a controller drops its view references there, by overriding either clear()
 * or onDestroyView().
 */
public abstract class ResultControllerBase {
    public void clear() {
        onDestroyView();
    }

    public void onDestroyView() {
    }
}
