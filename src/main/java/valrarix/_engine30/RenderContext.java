package valrarix._engine30;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.io.InputStream;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Everything a frame draws with: the camera, the model matrix that the transform calls build,
 * the render state in use, and the meshes, render states (shaders) and textures, each loaded by
 * name on first use from the app's raw resources ("name_mesh", "name_shader", "name_ktx") or
 * assets ("name.mesh", "name.shader", "name.ktx").
 */
public class RenderContext
{
	public final Meshes meshes = new Meshes();
	public final RenderStates renderStates = new RenderStates();
	public final Textures textures = new Textures();

	private final Camera camera = new Camera();
	private final float[] model = new float[16];
	private final float[] scratch = new float[16];
	private final float[] scratch2 = new float[16];
	private final float[] vector = new float[4];
	private RenderState state;

	public RenderContext()
	{
		Matrix.setIdentityM(model, 0);
	}

	/**
	 * Reads a text file by name: the raw resource "name_type", else the asset "name.type".
	 */
	static String readText(String name, String type)
	{
		InputStream in;
		try {
			in = AndroidResources.openRawByName(name + "_" + type);
		}
		catch (Exception e) {
			try {
				in = AndroidResources.openAsset(name + "." + type);
			}
			catch (Exception e1) {
				throw new RuntimeException("No " + type + " named " + name);
			}
		}
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String text = scanner.next();
		scanner.close();
		return text;
	}

	/**
	 * Sets the drawing area's size; the camera's aspect follows it.
	 */
	public void setViewport(int width, int height)
	{
		GlApi.gl.viewport(0, 0, width, height);
		camera.setAspect(width / (float) Math.max(1, height));
	}

	public Camera getCamera()
	{
		return camera;
	}

	public RenderState getState()
	{
		return state;
	}

	public void setRenderState(RenderState state)
	{
		this.state = state;
		GlApi.gl.useProgram(state.program);
	}

	public void loadIdentity()
	{
		Matrix.setIdentityM(model, 0);
	}

	/**
	 * Starts the model matrix afresh as a rotation of angle degrees about the axis.
	 */
	public void rotate(float angle, float x, float y, float z)
	{
		Matrix.setRotateM(model, 0, angle, x, y, z);
	}

	/**
	 * Scales what the model matrix has placed so far.
	 */
	public void scale(float x, float y, float z)
	{
		Matrix.setIdentityM(scratch, 0);
		Matrix.scaleM(scratch, 0, x, y, z);
		applyAfter();
	}

	/**
	 * Moves what the model matrix has placed so far.
	 */
	public void translate(float x, float y, float z)
	{
		Matrix.setIdentityM(scratch, 0);
		Matrix.translateM(scratch, 0, x, y, z);
		applyAfter();
	}

	private void applyAfter()
	{
		Matrix.multiplyMM(scratch2, 0, scratch, 0, model, 0);
		System.arraycopy(scratch2, 0, model, 0, 16);
	}

	/**
	 * Replaces the model matrix with a whole transform.
	 */
	public void applyMatrix(Matrix4 matrix)
	{
		System.arraycopy(matrix.values, 0, model, 0, 16);
	}

	/**
	 * Hands the state in use the camera's matrix times the model matrix (slot 30).
	 */
	public void commitMatrices()
	{
		Matrix.multiplyMM(scratch2, 0, camera.getMatrix().values, 0, model, 0);
		state.setParameter(30, scratch2);
	}

	/**
	 * Readies a draw of data that is already placed in the scene: no model transform.
	 */
	public void prepareDraw()
	{
		loadIdentity();
		commitMatrices();
	}

	/**
	 * Projects a point (w 1) from model space into clip space, where x / w and y / w run from -1 to
	 * 1 across the screen.
	 */
	public void project(Quaternion in, Quaternion out)
	{
		Matrix.multiplyMM(scratch2, 0, camera.getMatrix().values, 0, model, 0);
		vector[0] = in.x;
		vector[1] = in.y;
		vector[2] = in.z;
		vector[3] = in.w;
		Matrix.multiplyMV(vector, 0, scratch2, 0, vector, 0);
		out.set(vector[0], vector[1], vector[2], vector[3]);
	}

	/**
	 * Draws one frame of a mesh with the state in use and the matrices as they stand.
	 */
	public void drawMesh(Renderer mesh, int frame)
	{
		commitMatrices();
		mesh.draw(state, frame, -1, 0);
		mesh.end();
	}

	public class Meshes
	{
		private final HashMap<String, Renderer> loaded = new HashMap<String, Renderer>();

		public Renderer get(String name)
		{
			Renderer mesh = loaded.get(name);
			if (mesh == null) {
				mesh = new Renderer(readText(name, "mesh"));
				loaded.put(name, mesh);
			}
			return mesh;
		}

		public void release(String name)
		{
			loaded.remove(name);
		}
	}

	public class RenderStates
	{
		private final HashMap<String, RenderState> loaded = new HashMap<String, RenderState>();

		/**
		 * The state named, its program built from the "// fragment" split of its shader file.
		 */
		public RenderState get(String name)
		{
			RenderState state = loaded.get(name);
			if (state == null) {
				String[] sources = readText(name, "shader").split("// fragment");
				state = new RenderState(GlApi.gl.createProgram(sources[0], sources[1]));
				loaded.put(name, state);
			}
			return state;
		}
	}

	public class Textures
	{
		private final HashMap<String, TextureInfo> loaded = new HashMap<String, TextureInfo>();
		private final KtxTextureLoader loader = new KtxTextureLoader();

		/**
		 * Binds the named texture to unit 0, loading it with all its mip levels the first time; a
		 * texture that fails to load is logged and stays empty.
		 */
		public TextureInfo bind(String name)
		{
			TextureInfo info = loaded.get(name);
			if (info != null) {
				GlApi.gl.bindTexture(GLES20.GL_TEXTURE_2D, info.textureId);
				return info;
			}
			IntBuffer id = BufferUtil.newIntBuffer(1);
			GlApi.gl.genTextures(1, id);
			GlApi.gl.bindTexture(GLES20.GL_TEXTURE_2D, id.get(0));
			GlApi.gl.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
			GlApi.gl.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GlApi.gl.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GlApi.gl.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			info = loader.loadTexture(name, GLES20.GL_TEXTURE_2D, true);
			if (info == null) {
				Log2.error("Texture failed to load: " + name);
				info = new TextureInfo(0, 0, 0, 0, 0, 0, false);
			}
			info.textureId = id.get(0);
			loaded.put(name, info);
			return info;
		}

		public void release(String name)
		{
			TextureInfo info = loaded.remove(name);
			if (info != null) {
				IntBuffer id = BufferUtil.newIntBuffer(1);
				id.put(0, info.textureId);
				GlApi.gl.deleteTextures(1, id);
			}
		}
	}
}
