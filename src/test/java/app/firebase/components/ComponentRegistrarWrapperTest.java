/*
 * Checks ComponentRegistrarWrapper.processRegistrar on a registrar of three components. Named
 * components come back in order with factories that run inside a trace section named after the
 * component and receive the same container. The unnamed component is returned as the very same
 * instance. A factory's exception still reaches the caller, and its section is closed anyway, so
 * no section stays open afterwards.
 */
package app.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class ComponentRegistrarWrapperTest {

    @Test
    public void namedFactoriesRunInTraceSectionsAndUnnamedPassThrough() {
        ComponentContainer container = new ComponentContainer() {};
        List<String> seen = new ArrayList<>();
        ComponentFactory<Object> unnamedFactory = c -> "plain";
        Component<?> unnamed = new Component<>(null, unnamedFactory);
        List<Component<?>> components = new ArrayList<>();
        components.add(new Component<Object>("fire-a", c -> {
            // Records the innermost open section plus whether the container passed through
            // unchanged, so "fire-atrue" means both held.
            seen.add(ShadowTrace.getCurrentSections().peekLast() + (c == container));
            return "a";
        }));
        components.add(unnamed);
        components.add(new Component<Object>("fire-b", c -> {
            throw new IllegalStateException("broken");
        }));

        // The registrar is a lambda returning the list; only the factories of named components are
        // expected to be wrapped.
        List<Component<?>> out = new ComponentRegistrarWrapper().processRegistrar(() -> components);

        assertEquals(3, out.size());
        assertEquals("fire-a", out.get(0).getName());
        assertSame(unnamed, out.get(1));
        assertEquals("fire-b", out.get(2).getName());
        assertEquals("a", out.get(0).getFactory().create(container));
        assertEquals(List.of("fire-atrue"), seen);
        try {
            out.get(2).getFactory().create(container);
            fail("the factory's exception is passed on");
        } catch (IllegalStateException expected) {
            assertEquals("broken", expected.getMessage());
        }
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        // Each named factory's call left one closed section, in call order, even the one that
        // threw.
        assertEquals(List.of("fire-a", "fire-b"), new ArrayList<>(ShadowTrace.getPreviousSections()));
    }
}
