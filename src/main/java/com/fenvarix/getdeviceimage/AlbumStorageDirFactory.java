/*
 * Abstract contract whose subclasses return the storage directory File for a named album.
 */
package com.fenvarix.getdeviceimage;

import java.io.File;

abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
