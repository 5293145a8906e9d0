package base

/** A fragment shown as a GNB tab; the same thing as BaseFragment. */
typealias GnbFragment = BaseFragment
