package valrarix._engine30;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class TextureLoader
{
	protected final String extension;
	
	public TextureLoader(String extension) 
	{
		this.extension = extension;
	}
	
	/**
	 * Looks in four places and returns the first hit: a mapped raw resource "name_ext", a raw
	 * resource stream, the asset "name.ext", then the app's private file "name.ext".
	 */
	private ByteBuffer loadBytes(String name) throws IOException {
		
		// Try to map a raw resource matching this file name
		ByteBuffer data = AndroidResources.mapRawByName(name + "_" + extension);
		
		// Not mapped -- open it as a stream and copy it into a direct buffer
		if(data == null) {
			InputStream inStream = null;
			try {
				inStream = AndroidResources.openRawByName(name + "_" + extension);
			}
			catch ( Exception e ) {
				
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
			
			// Copies the stream's bytes into a direct buffer rewound to 0, so the result looks the
			// same as a mapped resource. It reads to the end, as one read may return less.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			for (int n; (n = inStream.read(chunk)) != -1;) {
				bytes.write(chunk, 0, n);
			}
			byte[] buffer = bytes.toByteArray();
			data = ByteBuffer.allocateDirect(buffer.length);
			data.put(buffer);
			((Buffer) data).position(0);
			
			try {
				inStream.close();
			} 
			catch (Exception e) {}
		}
		
		return data;
	}
	
	/**
	 * Load a texture by name and upload it to the given OpenGL target.
	 * 
	 * @param name
	 * @param targetId
	 * @param mipmap
	 * @return the texture info, or null on failure
	 */
	public TextureInfo loadTexture(String name, int targetId, boolean mipmap)
	{
		TextureInfo texInfo = null;
		try 
		{
			texInfo = decodeTexture(loadBytes(name), targetId, mipmap);
		}
		catch (Exception ex) {}
		
		return texInfo;
	}
	
	protected abstract TextureInfo decodeTexture(ByteBuffer data, int targetId, boolean mipmap);
	

	
	/**
	 * Load a texture by name and upload it to the given OpenGL target.
	 * 
	 * If the load succeeds, sourceSize and targetSize are filled in
	 * and the return value is true. 
	 * 
	 * If the load fails, the return value is false.
	 * 
	 * 
	 * @see #loadTexture(String, int, boolean) 
	 * @param name
	 * @param targetId
	 * @param sourceSize is filled with the original texture size
	 * @param targetSize is filled with the texture buffer size
	 * @param mipmap
	 * @return whether or not the load was successful
	 */
	public boolean loadTextureInfo( String name, int targetId, int[] sourceSize, int[] targetSize, boolean mipmap)
	{
		// Both arrays need at least two slots, for width and height. They are left untouched when
		// the load fails.
		boolean success = false;
		
		TextureInfo texInfo = loadTexture(name, targetId, mipmap);
		if(texInfo != null)
		{
			sourceSize[0] = texInfo.sourceWidth;
			sourceSize[1] = texInfo.sourceHeight;
			
			targetSize[0] = texInfo.targetWidth;
			targetSize[1] = texInfo.targetHeight;
		}
		
		if(texInfo != null)
			success = true;
		
		return success;
	}
}
