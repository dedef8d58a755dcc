package valrarix._engine30;

/**
 * Where one mip level's image lies in a .ktx file.
 */
public class KtxMipLevel
{
	public final int level;
	public final int offset;
	public final int imageSize;

	public KtxMipLevel(int level, int offset, int imageSize)
	{
		this.level = level;
		this.offset = offset;
		this.imageSize = imageSize;
	}
}
