/*
 * Gives every ContentObserver callback an empty body, so subclasses override only the events they
 * need. It also turns the indexed metadata callback into one abstract hook. onMetadataIndexed does
 * not call onMetadataUpdate directly: it posts a Runnable through MainHandler with the key and
 * metadata captured as final values, so the hook runs later from that handler's queue and not in
 * the caller's stack.
 */
package com.talnovel.connect.control.content;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Image;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Show;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Stream;
import com.velrelor.aios.aci.Track;
import com.talnovel.connect.control.MainHandler;

public abstract class BaseContentObserver implements ContentObserver
{
	@Override
	public void onCountChanged(long count)
	{
	}

	@Override
	public void onRangeChanged(long a, long b)
	{
	}

	@Override
	public void onAlbum(Album album)
	{
	}

	@Override
	public void onArtist(Artist artist)
	{
	}

	@Override
	public void onGenre(Genre genre)
	{
	}

	@Override
	public void onImage(Image image)
	{
	}

	@Override
	public void onContainer(MediaContainer container)
	{
	}

	@Override
	public void onEntry(MediaEntry entry)
	{
	}

	@Override
	public void onMetadata(Metadata metadata)
	{
	}

	@Override
	public void onMetadataUpdated(Metadata metadata)
	{
	}

	@Override
	public void onPlaylist(Playlist playlist)
	{
	}

	@Override
	public void onShow(Show show)
	{
	}

	@Override
	public void onStation(Station station)
	{
	}

	@Override
	public void onStream(Stream stream)
	{
	}

	@Override
	public void onTrack(Track track)
	{
	}

	/**
	 * Only this callback is redirected; every other callback here stays a no-op unless a subclass
	 * overrides it.
	 */
	@Override
	public void onMetadataIndexed(final int key, final Metadata metadata)
	{
		MainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				onMetadataUpdate(key, metadata);
			}
		});
	}
	/**
	 * Called with the same key and metadata that onMetadataIndexed received, after the post
	 * through MainHandler.
	 */
	public abstract void onMetadataUpdate(int key, Metadata metadata);
}
