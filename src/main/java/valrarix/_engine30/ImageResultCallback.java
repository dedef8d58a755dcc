/*
 * Action commitImage runs after clearing old images, before storing the key.
 */
package valrarix._engine30;

interface ImageResultCallback {
	void onImageReady();
}
