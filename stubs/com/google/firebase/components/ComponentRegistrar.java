// Stand-in for com.google.firebase.components.ComponentRegistrar (Firebase components, not served here).
package com.google.firebase.components;

import java.util.List;

/** Supplies the components of one SDK. */
public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
