// Stand-in for com.google.firebase.components.Component (Firebase components, not served here).
package com.google.firebase.components;

/** A named (or unnamed) component and the factory that makes its instance. */
public final class Component<T> {
    private final String name;
    private final ComponentFactory<T> factory;

    /**
     * This stub has a public constructor, unlike Firebase, which builds components with
     * Component.builder().
     */
    public Component(String name, ComponentFactory<T> factory) {
        this.name = name;
        this.factory = factory;
    }

    public String getName() {
        return name;
    }

    public ComponentFactory<T> getFactory() {
        return factory;
    }

    /** The same component with another factory. */
    public Component<T> withFactory(ComponentFactory<T> factory) {
        return new Component<>(name, factory);
    }
}
