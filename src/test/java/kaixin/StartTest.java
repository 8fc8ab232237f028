/*
 * Finds the launcher activity through the package manager, starts it, and checks that its content
 * is the single Cocos2d-x GL view, that the view has the expected EGL config and that music is on.
 */
package kaixin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import cn.zaltelor.interaction.interaction;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Starts the game as Android's launcher does: the manifest's MAIN/LAUNCHER activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherStartsPopStar() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> main = (Class<? extends Activity>) Class
				.forName(launch.getComponent().getClassName());
		Activity game = Robolectric.buildActivity(main, launch).setup().get();

		ViewGroup content = game.findViewById(android.R.id.content);
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		// GLSurfaceView keeps the chooser built by setEGLConfigChooser(red, green, blue, alpha,
		// depth, stencil) in this private field; its six size fields are read by reflection.
		Object chooser = ReflectionHelpers.getField(content.getChildAt(0), "mEGLConfigChooser");
		int[] sizes = new int[6];
		String[] names = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize",
				"mStencilSize"};
		for (int i = 0; i < 6; i++) {
			sizes[i] = ReflectionHelpers.<Integer>getField(chooser, names[i]);
		}
		// 5-6-5 colour bits, no alpha, 16 depth bits and 8 stencil bits.
		assertArrayEquals(new int[] {5, 6, 5, 0, 16, 8}, sizes);
		assertTrue(interaction.isMusicPlay());
	}
}
