// Stand-in for com.google.firebase.components.ComponentFactory (Firebase components, not served here).
package com.google.firebase.components;

/** Creates a component's instance from the container it lives in. */
public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
