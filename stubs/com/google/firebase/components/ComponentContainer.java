// Stand-in for com.google.firebase.components.ComponentContainer (Firebase components, not served here).
package com.google.firebase.components;

/** The container handed to component factories. */
public interface ComponentContainer {}
