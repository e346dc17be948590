/*
 * Turns a proxy id into the most specific media proxy type. A temporary instance built with false
 * is asked what kind of item the id is, and then a new object of the matching subclass is built
 * for the same id with the caller's bUseAsParent flag. createMedia sends containers to
 * createContainer, image items to createImage and everything else to createMediaEntry.
 */
package com.velrelor.bridge;

class MediaFactory2 {
	public static CMediaContainer createContainer(int proId, boolean bUseAsParent) {
			CMediaContainer cont = new CMediaContainer(proId, false);
			if (cont!=null) {
				// The checks run in order, so an id that reports both a person type and an album
				// type becomes a CArtist.
				if (cont.isPerson() || cont.isMusicArtist()) {
					cont = new CArtist(proId, bUseAsParent);
				}
				else if (cont.isAlbum() || cont.isMusicAlbum() || cont.isPhotoAlbum()) {
					cont = new CAlbum(proId, bUseAsParent);
				}
				else if (cont.isGenre()) {
					cont = new CGenre(proId, bUseAsParent);
				}
				else if (cont.isPlaylist()) {
					cont = new CPlaylist(proId, bUseAsParent);
				}
				else {
					cont = new CMediaContainer(proId, bUseAsParent);
				}
		        return cont;
			}
		return null;
	}

	public static CMediaEntry createMediaEntry(int proId, boolean bUseAsParent) {
			CMediaEntry mediaEntry = new CMediaEntry(proId, false);
			if (mediaEntry!=null) {
				// Only audio items get a more specific type; the station check comes before the
				// stream checks, and any other audio item becomes a CTrack.
				if (mediaEntry.isAudioItem()) {
					if(mediaEntry.isStation()) {
						mediaEntry = new CStation(proId, bUseAsParent);
					}
					else if (mediaEntry.isStream() || mediaEntry.isLineInStream() || mediaEntry.isInternetStream()) {
						mediaEntry = new CStream(proId, bUseAsParent);
					}
					else {
						mediaEntry = new CTrack(proId, bUseAsParent);				
				    }
				}
				else {
					mediaEntry = new CMediaEntry(proId, bUseAsParent);
				}

				return mediaEntry;
			}
		return null;
	}


	public static CImage createImage(int proId, boolean bUseAsParent) {
		CImage imageProxy = null;
		CMedia media = new CMedia(proId,false);
		// createImage returns null when the id is not an image item.
		if (media!=null && media.isImageItem()) {
			int proxyId = proId;
			imageProxy = new CImage(proxyId, bUseAsParent);
		}
		return imageProxy;
	}

	public static CMedia createMedia(int proId, boolean bUseAsParent) {
		CMedia aMedia = null;
		CMedia tmpMedia = new CMedia(proId, false);
		if (tmpMedia!=null) {
			if (tmpMedia.isContainer()) {
				aMedia = createContainer(proId, bUseAsParent);
			}
			else {
				if (tmpMedia.isImageItem()) {
					aMedia = createImage(proId, bUseAsParent);
				}
				else {
					aMedia = createMediaEntry(proId, bUseAsParent);
				}
			}
		}

		return aMedia;
	}

}
