/*
 * Loads KTX textures by resource name through KtxTextureLoader and RenderContext. GlApi.gl is a
 * GlRecorder, so each GL call is kept as a line of text that the tests compare. The tests check
 * the reported source and target sizes, and that every mip level is uploaded with mipmaps on while
 * only the first is uploaded with them off. They also check that a missing name, a file with no
 * KTX content and a truncated file each fail without any upload.
 */
package valrarix._engine30;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.opengl.GLES20;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TextureLoaderTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final GlRecorder gl = new GlRecorder();

	@Before
	public void setUp() {
		// Runs before each test. JUnit builds a new test instance per method, so each test
		// installs its own empty recorder and find() sees only that test's calls.
		AndroidResources.init(context);
		GlApi.gl = gl;
	}

	@Test
	public void texturesLoadByNameWithTheirSizesAndEveryMipLevel() {
		// Each array receives width then height.
		int[] source = new int[2], target = new int[2];
		assertTrue(new KtxTextureLoader().loadTextureInfo("white_dot", GLES20.GL_TEXTURE_2D, source, target, true));
		assertArrayEquals(new int[] { 16, 16 }, source);
		assertArrayEquals(new int[] { 16, 16 }, target);
		// 128 bytes for 16x16 and 32 for 8x8 is half a byte per pixel. From 4x4 down, each level
		// takes 8 bytes.
		assertEquals(Arrays.asList("compressedTexImage2D level 0 16x16 128 bytes", "compressedTexImage2D level 1 8x8 32 bytes",
				"compressedTexImage2D level 2 4x4 8 bytes", "compressedTexImage2D level 3 2x2 8 bytes",
				"compressedTexImage2D level 4 1x1 8 bytes"), gl.find("compressedTexImage2D"));

		// streak is not square: 8 wide and 16 high. A texture id above 0 shows that GL handed out
		// a real name, because 0 is never one.
		TextureInfo streak = new RenderContext().textures.bind("streak");
		assertEquals(8, streak.sourceWidth);
		assertEquals(16, streak.sourceHeight);
		assertTrue(streak.textureId > 0);
	}

	@Test
	public void withoutMipmapsOnlyTheFirstLevelIsUploaded() {
		assertEquals(8, new KtxTextureLoader().loadTexture("white", GLES20.GL_TEXTURE_2D, false).targetWidth);
		assertEquals(1, gl.find("compressedTexImage2D").size());
	}

	@Test
	public void missingNotKtxAndCutFilesFail() throws Exception {
		KtxTextureLoader loader = new KtxTextureLoader();
		assertNull(loader.loadTexture("nothing_by_this_name", GLES20.GL_TEXTURE_2D, true));

		// The file gets the name the loader is asked for next, plus .ktx, in the app's private
		// files.
		FileOutputStream out = context.openFileOutput("notktx.ktx", Context.MODE_PRIVATE);
		out.write("a texture in no format".getBytes());
		out.close();
		assertFalse(loader.loadTextureInfo("notktx", GLES20.GL_TEXTURE_2D, new int[2], new int[2], true));

		// A real file cut short inside its mip levels.
		byte[] whole = new byte[136];
		InputStream in = AndroidResources.openRawByName("white_ktx");
		in.read(whole);
		in.close();
		out = context.openFileOutput("cut.ktx", Context.MODE_PRIVATE);
		out.write(whole, 0, 80);
		out.close();
		assertNull(loader.loadTexture("cut", GLES20.GL_TEXTURE_2D, true));
		// All three failures in this test leave the upload list empty, so the truncated file fails
		// before any level reaches GL.
		assertTrue(gl.find("compressedTexImage2D").isEmpty());
	}
}
