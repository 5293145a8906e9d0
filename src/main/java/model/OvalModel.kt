/*
 * Holds one oval's pointer id, position, colour, state, touch key and label. Position, colour and
 * state are mutable so that the session store and the tabs can update shared instances in place.
 * groupId simply returns the colour.
 */
package model

/**
 * One finger (or one player of a created game) on the oval container.
 *
 * id is the pointer id, so it can repeat across touches; key is a sequence number that tells two
 * touches with the same pointer id apart. text is drawn inside the oval (a player name, or null).
 * Models are compared by identity: the stores hand the same instances around and remove them with
 * list.remove(model).
 */
class OvalModel(
    val id: Int,
    var x: Float,
    var y: Float,
    var color: Int,
    var state: TouchState,
    val key: Int,
    val text: String?
) {
    /** After a group draw every member of a group has its group's colour, so the colour is the group. */
    val groupId: Int
        get() = color

    override fun toString(): String =
        "OvalModel(id=$id, key=$key, x=$x, y=$y, color=$color, state=$state, text=$text)"
}
