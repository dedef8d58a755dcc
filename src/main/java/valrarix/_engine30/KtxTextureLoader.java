package valrarix._engine30;

import android.annotation.SuppressLint;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@SuppressLint("DefaultLocale")
public class KtxTextureLoader extends TextureLoader
{
	/* These allow the app to override the texture dimensions (e.g. 
	 * NPOT textures are occasionally padded out to save memory).
	 */
	
	protected final int forcedWidth;
	protected final int forcedHeight;

	public KtxTextureLoader() 
	{
		super("ktx");
		
		// -1 means no override
		this.forcedWidth = -1;
		this.forcedHeight = -1;
	}
	
	/**
	 * Check for the .ktx signature in the first 12 bytes of the header.
	 * @param data
	 * @return whether the signature matches
	 */
	private static boolean hasKtxMagic( ByteBuffer data ) {
		// .ktx file signature, '0xAB', 'K', 'T', 'X', ' ', '1', '1', 0xBB, '\r', '\n', 0x1A, '\n'
		final byte[] IDENTIFIER = new byte [] {(byte)0xAB, 0x4b, 0x54, 0x58, 0x20, 0x31, 0x31, (byte)0xBB, 0x0D, 0x0A, 0x1A, 0x0A};
		if (data.limit() < IDENTIFIER.length)
			return false;

		// This reads from absolute position 0 and leaves the position at 12, just past the
		// signature.
		byte[] bytes = new byte[IDENTIFIER.length];
		((Buffer) data).position(0);
		data.get(bytes);
		return Arrays.equals(IDENTIFIER, bytes);
	}
	
	private static void fixEndianness(ByteBuffer data)
	{
		// This is the endianness marker... if it reads reversed, we need the other byte order.
		if ( 0x01020304 == data.getInt(12) ) 
		{
			data.order(data.order() == ByteOrder.LITTLE_ENDIAN ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
		}
	}
	
	/**
	 * Parse a .ktx-formatted texture and upload it to OpenGL.
	 * 
	 * @param data
	 * @param targetId
	 * @param mipmap
	 * @return the texture info
	 */
	@Override
	protected TextureInfo decodeTexture(ByteBuffer data, int targetId, boolean mipmap)
	{
		if (!hasKtxMagic(data))
			throw new RuntimeException("Invalid .ktx format");
		
		// Fix up the endianness based on a flag in the header
		fixEndianness(data);
		
		// Parse the header
		KtxHeader header = new KtxHeader(data);
		
		// Only process 2D textures
		if(header.numberOfFaces > 1 || header.numberOfArrayElements > 0 || header.pixelDepth > 0 || header.pixelHeight == 0) {
			Log2.log(" - Error: skipping non-2D texture in .ktx file:\n" + header);
			throw new RuntimeException();
		}
		
		// Only process ETC1 compressed textures
		if(header.glType != 0 || header.glTypeSize != 1 || header.glFormat != 0 
				|| header.glInternalFormat != GLES11Ext.GL_ETC1_RGB8_OES) {
			Log2.log(" - Error: skipping non-ETC1 texture in .ktx file:\n" + header);
			throw new RuntimeException();
		}
		
		// Report any OpenGL error left over from before the upload
		int err = GlApi.gl.getError();
		if(err != GLES20.GL_NO_ERROR) {
			Log2.error(String.format(" - TextureLoader detected error before uploading mips: 0x%x", err));
		}
		
		// Upload each mip level with the provided OpenGL target ID
	    int numMipLevels = mipmap ? header.mipLevels.length : Math.min(1, header.mipLevels.length);
	    for(int mipLevel = 0; mipLevel < numMipLevels; mipLevel++)
	    {
	    	final KtxMipLevel mip = header.mipLevels[mipLevel];
	    	
	    	((Buffer) data).position(mip.offset);
	    	
	    	// Each level halves the size but never goes below 1. For example, a width of 256 at
	    	// level 3 gives 32, and a width of 2 at level 4 gives 1.
	    	final int mipWidth = Math.max(1, header.pixelWidth >> mip.level);
	    	final int mipHeight = Math.max(1, header.pixelHeight >> mip.level);
	    	
	    	GlApi.gl.compressedTexImage2D(targetId, mip.level, header.glInternalFormat, mipWidth, 
	    			mipHeight, 0, mip.imageSize, data);
	    	
	    	// Check for OpenGL errors
	    	err = GlApi.gl.getError();
	    	if( err != GLES20.GL_NO_ERROR ) {
	    		Log2.error( String.format(" - Error %d uploading mip level 0x%x to OpenGL!", err, mip.level));
	    		throw new RuntimeException();
	    	}
	    	else {
	    		GlApi.gl.flush();
	    	}
	    }
		
		return new TextureInfo( 0, targetId, header.pixelWidth, header.pixelHeight, 
				forcedWidth > -1 ? forcedWidth : header.pixelWidth, forcedHeight > -1 ? forcedHeight : header.pixelHeight, false);
	}
}
