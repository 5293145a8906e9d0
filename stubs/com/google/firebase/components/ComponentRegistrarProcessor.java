// Stand-in for com.google.firebase.components.ComponentRegistrarProcessor (Firebase components, not served here).
package com.google.firebase.components;

import java.util.List;

/** Turns a registrar into the list of components to register. */
public interface ComponentRegistrarProcessor {
    List<Component<?>> processRegistrar(ComponentRegistrar registrar);
}
