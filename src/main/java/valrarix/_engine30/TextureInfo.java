package valrarix._engine30;

/**
 * What a texture loader uploaded: the GL texture, the size of the image it came from and the size
 * of the texture that holds it (larger when the image was padded).
 */
public class TextureInfo
{
	public int textureId;
	public final int sourceWidth;
	public final int sourceHeight;
	public final int targetWidth;
	public final int targetHeight;

	public TextureInfo(int textureId, int target, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, boolean hasAlpha)
	{
		this.textureId = textureId;
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
	}
}
