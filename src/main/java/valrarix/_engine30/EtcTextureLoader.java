/*
 * Finds an ETC1 texture by name in three places and uploads it to the given OpenGL target through
 * ETC1Util. It tries the raw resources first, then the assets, then the app's private files. It
 * returns a TextureInfo on success, or null if the file is missing or the upload fails.
 */
package valrarix._engine30;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.opengl.GLES30;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Texture loader that uploads ETC1 textures through ETC1Util.
 */
@SuppressLint("NewApi")
public class EtcTextureLoader extends TextureLoader
{
	@Override
	public TextureInfo loadTexture(String name, int targetId, boolean mipmap) 
	{		
		// Try to load an ETC1 texture matching this file name
		InputStream inStream = null;
		try {
			// Each lookup that throws falls through to the next source. If all three fail,
			// inStream stays null and the method returns null.
			inStream = AndroidResources.openRawByName(name + "_" + extension);
		}
		catch (Exception e) {

			String fileName = name + "." + extension;
			try {
				inStream = AndroidResources.openAsset(fileName);
			}
			catch (Exception e1) {

				// We don't have it in assets, so try the app's private files
				Context context = AndroidResources.getAppContext();
				try {
					inStream = context.openFileInput(fileName);
				}
				catch (Exception e2) {
				}
			}
		}
		
		TextureInfo texInfo = null;
		if ( inStream != null ) {
			
			ETC1Util.ETC1Texture texture = null;
			try {
				texture = ETC1Util.createTexture(inStream);
				
				// Only mip level 0 is uploaded, with border 0, and the mipmap flag is never read.
				ETC1Util.loadTexture(targetId, 0, 0, GLES30.GL_RGB, GLES30.GL_UNSIGNED_BYTE, texture);
				int err = GlApi.gl.getError();
				if(err != GLES20.GL_NO_ERROR) {
					Log2.log("Error loading etc1 texture 0x%x", err);
				}
				else {
					// The source and target sizes are both the texture's own width and height,
					// because no padding is applied here.
					texInfo = new TextureInfo( 0, targetId, texture.getWidth(), texture.getHeight(), texture.getWidth(), texture.getHeight(), false);
				}
			} catch (Exception e) {
				Log2.log("Error loading etc1 texture %s", e);
			}
			// The stream is closed whether the upload worked or not, and errors from close are
			// ignored.
			try {
				inStream.close();
			}
			catch (Exception e) {}
		}
	
		return texInfo;
	}

	@Override
	protected TextureInfo decodeTexture(ByteBuffer data, int targetId, boolean mipmap) {
		return null;
	}

	protected EtcTextureLoader()
	{
		super(null);
	}
}
