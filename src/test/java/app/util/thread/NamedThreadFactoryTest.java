/*
 * Checks that NamedThreadFactory gives each thread exactly the given name and runs its work at
 * default priority. This holds even after a background priority was set before start. A null name
 * is refused with a NullPointerException.
 */
package app.util.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Process;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NamedThreadFactoryTest {

    @Test
    public void threadsCarryTheNameAndRunAtDefaultPriority() throws Exception {
        NamedThreadFactory factory = new NamedThreadFactory("gotcha-io");
        String[] seen = new String[2];
        for (int i = 0; i < 2; i++) {
            // The lambda needs an effectively final copy of the loop index.
            int slot = i;
            Thread thread = factory.newThread(() ->
                    seen[slot] = Thread.currentThread().getName() + "@" + Process.getThreadPriority(Process.myTid()));
            // A priority given to the thread before it runs is reset by the factory's wrapper.
            Process.setThreadPriority((int) thread.getId(), Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            thread.join();
        }
        // Both threads carry the plain name with no counter suffix, and their priority reads 0.
        assertEquals("gotcha-io@0", seen[0]);
        assertEquals("gotcha-io@0", seen[1]);

        try {
            new NamedThreadFactory(null);
            fail("a null name is refused");
        } catch (NullPointerException expected) {
            assertEquals("Name must not be null", expected.getMessage());
        }
    }
}
