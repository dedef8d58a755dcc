package valrarix._engine30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import airborne.nhlwp.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorDialogTest {

	@Test
	public void rotatedSaveCropsTheTurnedImageAtTheAspectRatioAndDismissLeavesNoCrop() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// 400x200: the left half red, the right half blue.
		Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.BLUE);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				source.setPixel(x, y, Color.RED);
			}
		}
		ImageEditorDialog editor = new ImageEditorDialog(activity, R.layout.dialog_image_editor, null, true, 0);
		editor.setAspectRatio(2.0f);
		editor.setImage(source);
		editor.findViewById(R.id.image_editor_rotate).performClick();
		assertEquals(90, editor.rotation);
		editor.findViewById(R.id.image_editor_save).performClick();

		// Turned a quarter, the image is 200 wide and 400 high; the centred 2:1 frame takes its
		// middle 200x100, which is red above (the old left half) and blue below.
		Bitmap cropped = editor.getEditedImage();
		assertEquals(200, cropped.getWidth());
		assertEquals(100, cropped.getHeight());
		assertEquals(Color.RED, cropped.getPixel(100, 10));
		assertEquals(Color.BLUE, cropped.getPixel(100, 90));

		// Four turns come back upright; dismissing does not crop.
		editor.setImage(source);
		for (int i = 0; i < 4; i++) {
			editor.findViewById(R.id.image_editor_rotate).performClick();
		}
		assertEquals(0, editor.rotation);
		editor.findViewById(R.id.image_editor_dismiss).performClick();
		assertNull(editor.getEditedImage());
	}
}
