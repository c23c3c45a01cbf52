/*
 * Plays sound resources through MMAPI players, caching one player per sound key. loadPlayer builds
 * a player from the file named for a key, taking its MIME type from the file extension.
 * startPlayer realizes, prefetches and starts a player, rebuilding it if it has been closed. play
 * records the last sound and its loop count so resume can restart it, while stopPlayer, stopAll
 * and releaseAll stop or free players. preparePlayer and playerUpdate form a second path under a
 * device flag, where every call rebuilds the player and end of media closes it.
 */
package Core;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import unnamed.SoundFiles;

public final class SoundManager implements PlayerListener
{
	public static SoundManager instance = null;
	// data
	private boolean enabled = false;
	/**
	 * Indexed by sound key and sized by SoundFiles.soundCount; a null slot means nothing is loaded
	 * or the player was released.
	 */
	public Player[] players = null;
	private int volume = 100; // valid values between 0 and 100
	/**
	 * Stays at -1 until play first runs; resume ignores keys outside the players range.
	 */
	private int lastSound = -1;
	private int lastLoops = 1;
	
	// constructor
	public SoundManager()
	{
		players = new Player[SoundFiles.soundCount];
	}
	
	// get/set methods
	public final boolean isEnabled()
	{
		return this.enabled;
	}
	
	public final void setEnabled(boolean on)
	{
		this.enabled = on;
	}
	
	// private methods
	private void loadPlayer(int soundKey, int loopCount)
	{
		try
		{
			// Tears an existing player down one state at a time (stop, deallocate, close), each
			// step guarded by the state the previous one leaves. Errors are printed, and the slot
			// is cleared anyway.
			if (players[soundKey] != null)
			{
				try
				{
					if (players[soundKey].getState() == Player.STARTED)
						players[soundKey].stop();
					if (players[soundKey].getState() == Player.PREFETCHED)
						players[soundKey].deallocate();
					if ( (players[soundKey].getState() == Player.REALIZED) || (players[soundKey].getState() == Player.UNREALIZED) )
						players[soundKey].close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				players[soundKey] = null;
				// Asks the VM to reclaim the old player before a new one is allocated.
				System.gc();
			}
			
			final String filePath = SoundFiles.soundFiles[soundKey];
			String fileType = "audio/x-wav";
			// The MIME type comes from the last three characters of the file name, lower-cased;
			// unknown extensions fall back to WAV.
			final String ext = filePath.substring(filePath.length() - 3).toLowerCase();
			if (ext.equals("mid"))
				fileType = "audio/midi";
			else if (ext.equals("mmf"))
				fileType = "audio/x-smaf";
			else if (ext.equals("wav"))
				fileType = "audio/x-wav";
			else if (ext.equals("mp3"))
				fileType = "audio/mpeg";
				
			InputStream is = getClass().getResourceAsStream("/sound/" + filePath);
			// A missing resource returns with the slot left null, so callers must check the slot
			// before using it.
			if (is == null) return;
			players[soundKey] = Manager.createPlayer(is, fileType);
			if (players[soundKey].getState() != Player.REALIZED)
				players[soundKey].realize();
			if (players[soundKey].getState() != Player.PREFETCHED)
				players[soundKey].prefetch();
			
			// Volume and loop count are set once, at load; in MMAPI a loop count of -1 repeats
			// forever. An exception here is printed, and the slot may then hold a player without
			// these settings.
			VolumeControl volControl = (VolumeControl)players[soundKey].getControl("VolumeControl");
			volControl.setLevel(volume);
			players[soundKey].setLoopCount(loopCount);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// public methods
	public final void play(int soundKey, int loopCount)
	{
		// The global flag on GameCanvas2.instance stops even the recording below, but a disabled
		// manager still records the sound so resume can play it later.
		if (GameCanvas2.instance.soundDisabled) return;
		this.lastSound = soundKey;
		this.lastLoops = loopCount;
		if (!enabled) return;
		// A sound that is already started is not restarted.
		if (isPlaying(soundKey)) return;
		if (players[soundKey] == null)
			loadPlayer(soundKey, loopCount);
		startPlayer(soundKey);
	}
	
	
	public final void resume()
	{
		if (!enabled) return;
		if ((lastSound < 0) || (lastSound >= SoundFiles.soundCount)) return;
		// A released slot goes back through play, so it reloads with the recorded loop count; an
		// existing player is simply started again.
		if (players[lastSound] == null) play(lastSound, lastLoops);
		else startPlayer(lastSound);
	}
	
	public final void startPlayer(int soundKey)
	{
		if (!enabled) return;
		// Every exception is swallowed, including one from a slot that loadPlayer left null.
		try
		{
			if (players[soundKey] != null)
			{
				// A player closed by playerUpdate at end of media is rebuilt here, keeping the
				// recorded loop count when it is the last sound played.
				if (players[soundKey].getState() == Player.CLOSED)
					loadPlayer(soundKey, soundKey == lastSound ? lastLoops : 1);
				if (players[soundKey].getState() != Player.REALIZED)
					players[soundKey].realize();
				if (players[soundKey].getState() != Player.PREFETCHED)
					players[soundKey].prefetch();
				players[soundKey].start();
			}
			else
			{
				// With nothing loaded for the key, the player is built with a loop count of 1; a
				// failed load starts nothing.
				loadPlayer(soundKey, 1);
				if (players[soundKey] != null)
				{
					if (players[soundKey].getState() != Player.REALIZED)
						players[soundKey].realize();
					if (players[soundKey].getState() != Player.PREFETCHED)
						players[soundKey].prefetch();
					players[soundKey].start();
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Only stops a started player; its resources stay allocated, so startPlayer can restart it
	 * without reloading.
	 */
	public final void stopPlayer(int soundKey)
	{
		try
		{
			if (players[soundKey] != null)
			{
				if (players[soundKey].getState() == Player.STARTED)
					players[soundKey].stop();
			}
		} catch (MediaException e) {
				e.printStackTrace();
		}
	}
	
	public final void stopAll()
	{
		for (int i = 0; i < SoundFiles.soundCount; i++)
			stopPlayer(i);
	}
	
	public final boolean isPlaying(int soundKey)
	{
		if (players[soundKey] != null)
		{
			if (players[soundKey].getState() == Player.STARTED)
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	/**
	 * Stops, deallocates and closes each player, then clears its slot. A MediaException from one
	 * player ends the loop and leaves the later slots untouched.
	 */
	public final void releaseAll()
	{
		try
		{
			for (int i = 0; i < SoundFiles.soundCount; i++)
			{
				if (players[i] != null)
				{
					if (players[i].getState() == Player.STARTED)
						players[i].stop();
					if (players[i].getState() == Player.PREFETCHED)
						players[i].deallocate();
					if ( (players[i].getState() == Player.REALIZED) || (players[i].getState() == Player.UNREALIZED) )
						players[i].close();
					players[i] = null;
				}
			}
			System.gc();
		}
		catch (MediaException e) { }
	}
	
	
	/**
	 * Key 5 never plays here, and keys 6 and 2 are skipped when the first device flag is set. With
	 * that same flag set, a sound that is already playing goes on to startPlayer instead of being
	 * left alone.
	 */
	public final void preparePlayer(int soundKey)
	{
		if (soundKey == 5) return;
		if ((soundKey == 6) || (soundKey == 2))
			if (GameCanvas2.instance.nokia5230) return;
		
		if (isPlaying(soundKey))
			if (!GameCanvas2.instance.nokia5230) return;
		
		if (!enabled) return;
			
		// Under this device flag the player is rebuilt on every call, as in loadPlayer but with no
		// loop count set and with this manager registered as listener, so playerUpdate closes it
		// at end of media.
		if (GameCanvas2.instance.nokia3230) {
			try
			{
				if (players[soundKey]!=null)
				{
					try
					{
    					if (players[soundKey].getState() == Player.STARTED)
    						players[soundKey].stop();
    					if (players[soundKey].getState() == Player.PREFETCHED)
    						players[soundKey].deallocate();
    					if ( (players[soundKey].getState() == Player.REALIZED) || (players[soundKey].getState() == Player.UNREALIZED) )
    						players[soundKey].close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					players[soundKey] = null;
					System.gc();
				}	
				
				final String filePath = SoundFiles.soundFiles[soundKey];
				String fileType = "audio/x-wav";
				final String ext = filePath.substring(filePath.length() - 3).toLowerCase();
				if (ext.equals("mid"))
					fileType = "audio/midi";
				else if (ext.equals("mmf"))
					fileType = "audio/x-smaf";
				else if (ext.equals("wav"))
					fileType = "audio/x-wav";
				else if (ext.equals("mp3"))
					fileType = "audio/mpeg";
					
				InputStream is = getClass().getResourceAsStream("/sound/" + filePath);
				if (is == null) return;
				players[soundKey] = Manager.createPlayer(is, fileType);
				if (players[soundKey].getState() != Player.REALIZED)
					players[soundKey].realize();
				if (players[soundKey].getState() != Player.PREFETCHED)
					players[soundKey].prefetch();
				
				VolumeControl volControl = (VolumeControl)players[soundKey].getControl("VolumeControl");
				volControl.setLevel(volume);
				players[soundKey].addPlayerListener(this);
			}
			catch (MediaException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
			}
		}
		// Reached on every path that gets this far; startPlayer rebuilds the player if it is
		// closed.
		startPlayer(soundKey);
	}

	/**
	 * MMAPI calls this for events of players registered in preparePlayer. Only endOfMedia is
	 * handled: the player is stopped and closed so its memory can be freed. The slot keeps the
	 * closed player, which startPlayer rebuilds the next time it runs for that key.
	 */
	public final void playerUpdate(Player player, String event, Object eventData)
	{
		//"started", "stopped", "endOfMedia"
		if ("endOfMedia".equals(event))
		{
			//run only for nokia 3230
			try
			{
				if (player != null )
				{
					player.stop();
					player.close();
					System.gc();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
