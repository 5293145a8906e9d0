// Stand-in for com.google.firebase.ktx.Firebase (Firebase common ktx, not served here): the receiver of
// the Firebase.* extension helpers.
package com.google.firebase.ktx

object Firebase
