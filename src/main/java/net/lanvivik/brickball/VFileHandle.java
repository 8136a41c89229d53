package net.lanvivik.brickball;

import com.badlogic.gdx.files.FileHandle;

/**
 * An internal file cannot be written, so the editor wraps it in this handle on the same path,
 * which can.
 */
public class VFileHandle extends FileHandle {

	public VFileHandle(FileHandle internal) {
		super(internal.file().getAbsoluteFile());
	}
}
