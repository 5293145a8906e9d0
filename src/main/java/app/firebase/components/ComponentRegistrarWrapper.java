package app.firebase.components;

import Q2.c_2;
import Q2.e_2;
import Q2.j_2;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class ComponentRegistrarWrapper implements j_2 {
    private static Object runTraced(String name, c_2 component, e_2 container) {
        try {
            ComponentTrace.push(name);
            return component.h().a(container);
        } finally {
            // Popping in finally keeps the trace stack balanced even when the factory throws.
            ComponentTrace.pop();
        }
    }

    // Wraps every named component so that its factory runs inside a trace section.
    @Override
    public List a(ComponentRegistrar componentRegistrar) {
        List arrayList = new ArrayList<>();
        for (c_2 component : (List<c_2>) componentRegistrar.getComponents()) {
            String name = component.i();
            if (name != null) {
                // Kept because component is reassigned below, and the lambda needs the unwrapped
                // one.
                c_2 original = component;
                component = component.t((e_2 container) -> {
                    return runTraced(name, original, container);
                });
            }
            // Unnamed components pass through unchanged, in registrar order.
            arrayList.add(component);
        }
        return arrayList;
    }
}
