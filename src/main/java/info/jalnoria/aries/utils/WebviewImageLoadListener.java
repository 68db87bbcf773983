/*
 * Abstract callbacks for a file load: before start, progress as max and current value, completion
 * with the file, and onloadField.
 */
package info.jalnoria.aries.utils;

import java.io.File;

public abstract class WebviewImageLoadListener {

	public abstract void onPreExecute();

	public abstract void onloadField();

	public abstract void onloadComplete(File file);

	public abstract void onLoading(int max, int progress);
}
