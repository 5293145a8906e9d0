/*
 * Implements Firebase's ComponentRegistrarProcessor. For each registrar it returns a new list with
 * the components in their original order, replacing each named one with a copy whose factory
 * delegates to the original through runTraced.
 */
package app.firebase.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class ComponentRegistrarWrapper implements ComponentRegistrarProcessor {
    private static Object runTraced(String name, Component component, ComponentContainer container) {
        // pop() sits in finally, so the push is undone even when the factory throws.
        try {
            ComponentTrace.push(name);
            return component.getFactory().create(container);
        } finally {
            ComponentTrace.pop();
        }
    }

    // Wraps every named component so that its factory runs inside a trace section.
    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        List components = new ArrayList<>();
        for (Component component : componentRegistrar.getComponents()) {
            String name = component.getName();
            if (name != null) {
                // original keeps the unwrapped component because component is reassigned to the
                // wrapper next; the lambda calls original's factory.
                Component original = component;
                component = component.withFactory((ComponentContainer container) -> {
                    return runTraced(name, original, container);
                });
            }
            components.add(component);
        }
        return components;
    }
}
