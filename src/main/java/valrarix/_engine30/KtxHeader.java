package valrarix._engine30;

import java.nio.ByteBuffer;

/**
 * The header of a .ktx file (KTX 1.1): thirteen words after the 12-byte signature, then the
 * key/value data, then each mip level as its size word and its image, padded to four bytes.
 * The buffer's byte order must already match the file's.
 */
public class KtxHeader
{
	public final int glType;
	public final int glTypeSize;
	public final int glFormat;
	public final int glInternalFormat;
	public final int pixelWidth;
	public final int pixelHeight;
	public final int pixelDepth;
	public final int numberOfArrayElements;
	public final int numberOfFaces;
	public final KtxMipLevel[] mipLevels;

	public KtxHeader(ByteBuffer data)
	{
		glType = data.getInt(16);
		glTypeSize = data.getInt(20);
		glFormat = data.getInt(24);
		glInternalFormat = data.getInt(28);
		pixelWidth = data.getInt(36);
		pixelHeight = data.getInt(40);
		pixelDepth = data.getInt(44);
		numberOfArrayElements = data.getInt(48);
		numberOfFaces = data.getInt(52);
		// A count of 0 asks GL to make the mips; the file then holds one level.
		mipLevels = new KtxMipLevel[Math.max(1, data.getInt(56))];

		int offset = 64 + data.getInt(60);
		for (int level = 0; level < mipLevels.length; level++) {
			int imageSize = data.getInt(offset);
			mipLevels[level] = new KtxMipLevel(level, offset + 4, imageSize);
			offset += 4 + ((imageSize + 3) & ~3);
		}
	}

	@Override
	public String toString()
	{
		return String.format("KtxHeader(%dx%dx%d, faces %d, elements %d, mips %d, type 0x%x, format 0x%x, internal 0x%x)",
				pixelWidth, pixelHeight, pixelDepth, numberOfFaces, numberOfArrayElements, mipLevels.length, glType, glFormat, glInternalFormat);
	}
}
