/*
 * Starts the app the way the launcher would, with Group stored as the current tab and the first
 * run done. It checks that Group is shown with its title, then renders the whole window into a
 * PNG. Native graphics mode and a fixed 411×891 dp xxhdpi screen make the drawing real pixels at a
 * fixed size.
 */
package kr.com.zalvonix.gotcha;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import kr.com.zalvonix.gotcha.view.GnbItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: launches the app as Android does and saves a picture of the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartTest {
    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    @Test
    public void startsSplashThenMainWithTheRestoredTab() throws Exception {
        GotchaArchive archive = GotchaArchive.Companion.getInstance(ApplicationProvider.getApplicationContext());
        archive.setCurrent(GnbItem.Group);
        archive.setFirstRun(false);
        MainActivity main = TestApp.start().get();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.driverContentContainer);
        assertEquals("GroupFragment", tab.getClass().getSimpleName());
        TextView title = main.findViewById(R.id.toolbarTitle);
        assertEquals(main.getString(R.string.title_group_game), title.getText().toString());

        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which needs the activity already
        // visible, as TestApp.start leaves it.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The picture is written under target/screens relative to the working directory; PNG
        // compression ignores the quality value 100.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/main.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
