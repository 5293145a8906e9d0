/*
 * The states an OvalModel passes through, set by GameSessionStore and the tabs.
 */
package model

/**
 * Life of one oval: finger down, finger moving, grow finished (the oval is held until the round
 * is drawn), finger lifted (the oval is removed), drawn as a result.
 */
enum class TouchState {
    StartTouch,
    KeepTouch,
    KeepTouchToTheEnd,
    StopTouch,
    Finish
}
