/*
 * Holds a video's ID, file path, duration, title and size in public fields, with no accessors.
 */
package info.jalnoria.aries.bean;

public class VideoEntity {
	public int ID;
	public String filePath;
	public int duration;
	public String title;
	public int size;

}
