/*
 * Wraps one media Player for a named sound resource. The content type is picked from the path
 * suffix, and any other name gets a two-note tone sequence instead. probeSupport must run before
 * open, because the MIDI, WAV and tone branches test its flags. The volume comes from the game's
 * progress settings, applied on open and again before each play. getOrCreate shares players
 * through a static cache keyed by path.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.ToneControl;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
  public Player player;

  public VolumeControl volume;

  public String name;

  public boolean isMidi;

  public static Vector cache = new Vector();

  public static boolean midiSupported;

  public static boolean wavSupported;

  public static boolean toneSupported;

  /**
   * Searches the cache in order and adds any new player, so later calls with the same path return
   * that player.
   */
  public static SoundPlayer getOrCreate(String path) {
    for (int i = 0; i < cache.size(); i++) {
      SoundPlayer soundPlayer = (SoundPlayer)cache.elementAt(i);
      if (soundPlayer.name.equals(path))
        return soundPlayer;
    } 
    SoundPlayer created = new SoundPlayer();
    created.open(path);
    cache.addElement(created);
    return created;
  }

  /**
   * Reuses a cached player but never caches a new one, so each call with an uncached path opens
   * another player.
   */
  public static SoundPlayer create(String path) {
    for (int i = 0; i < cache.size(); i++) {
      SoundPlayer soundPlayer = (SoundPlayer)cache.elementAt(i);
      if (soundPlayer.name.equals(path))
        return soundPlayer;
    } 
    SoundPlayer created = new SoundPlayer();
    created.open(path);
    return created;
  }

  public static void probeSupport() {
    midiSupported = false;
    wavSupported = false;
    toneSupported = false;
    // A content type counts as supported when the device lists at least one protocol for it.
    if (0 != Manager.getSupportedProtocols("audio/midi").length) {
      midiSupported = true;
    } 
    if (0 != Manager.getSupportedProtocols("audio/x-wav").length) {
      wavSupported = true;
    } 
    if (0 != Manager.getSupportedProtocols("audio/x-tone-seq").length) {
      toneSupported = true;
    } 
  }

  public static boolean isMidiSupported() {
    return midiSupported;
  }

  public final boolean open(String path) {
    try {
      this.name = "" + path;
      // Only the path's ending is tested. For example, "x.mid" with MIDI unsupported matches no
      // file branch and becomes a default tone if tones are supported.
      if (path.endsWith("mid") && midiSupported) {
        this.isMidi = true;
        this.player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
        this.player.realize();
        this.player.prefetch();
      } else if (path.endsWith("wav") && wavSupported) {
        this.isMidi = false;
        this.player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/x-wav");
        this.player.realize();
        this.player.prefetch();
      } else if (path.endsWith("au")) {
        this.isMidi = false;
        this.player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/basic");
        this.player.realize();
        this.player.prefetch();
      } else if (path.endsWith("mp3")) {
        this.isMidi = false;
        this.player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/mpeg");
        this.player.realize();
        this.player.prefetch();
      } else if (toneSupported) {
        byte[] notes;
        this.isMidi = false;
        if (path.equals("1")) {
          notes = new byte[] { 64, 1, 67, 1 };
        } else if (path.equals("2")) {
          notes = new byte[] { 67, 1, 70, 1 };
        } else if (path.equals("3")) {
          notes = new byte[] { 62, 1, 67, 1 };
        } else if (path.equals("4")) {
          notes = new byte[] { 64, 1, 67, 1 };
        } else {
          notes = new byte[] { 60, 1, 64, 1 };
        } 
        // Tone sequence: version, tempo, volume, then the two notes
        byte[] sequence = { ToneControl.VERSION, 1, ToneControl.TEMPO, 30, ToneControl.SET_VOLUME, (byte)computeVolume(), notes[0], notes[1], notes[2], notes[3] };
        // The sequence is set after realize and before prefetch, since ToneControl.setSequence is
        // not allowed once the player is prefetched or started.
        this.player = Manager.createPlayer("device://tone");
        this.player.realize();
        ToneControl toneControl = (ToneControl)this.player.getControl("ToneControl");
        toneControl.setSequence(sequence);
        this.player.prefetch();
      } 
    } catch (MediaException e) {
    
    } catch (IOException e) {
      // An IOException returns false at once. A MediaException instead falls through to the null
      // check, so a player created before the failure is still kept and counted as opened.
      return false;
    } 
    if (null != this.player) {
      // getControl yields null when the player has no volume control, and applyVolume then does
      // nothing.
      this.volume = (VolumeControl)this.player.getControl("VolumeControl");
      applyVolume();
      return true;
    } 
    return false;
  }

  private void applyVolume() {
    if (null == this.volume)
      return; 
    this.volume.setLevel(computeVolume());
  }

  private int computeVolume() {
    // Scales a setting of 7 to 100 and truncates the float result, so 3 gives 42. MIDI uses
    // musicState, and every other sound uses soundLevel.
    return (int)(100.0F * (this.isMidi ? GameApp.getInstance().progress.musicState : GameApp.getInstance().progress.soundLevel) / 7.0F);
  }

  /**
   * A computed volume of zero stops the player and reports it as not played.
   */
  public final boolean play(boolean once) {
    if (null == this.player)
      return false; 
    applyVolume();
    if (0 == computeVolume()) {
      stop();
      return false;
    } 
    // A started player is stopped first, because setLoopCount is not allowed while the player is
    // started.
    if (isPlaying())
      stop(); 
    try {
      // A loop count of -1 repeats until stopped.
      this.player.setLoopCount(once ? 1 : -1);
      this.player.start();
      return true;
    } catch (MediaException e) {
      // The player is dropped after a failed start, so later play, stop and isPlaying calls all
      // return false.
      this.player = null;
      return false;
    } 
  }

  public final boolean stop() {
    if (null == this.player)
      return false; 
    try {
      this.player.stop();
      return true;
    } catch (MediaException e) {
      // A failed stop is passed to ErrorHandler and reported as false.
      ErrorHandler.handleError("Media Exception!", e);
      return false;
    } 
  }

  public final boolean isPlaying() {
    if (null == this.player) {
      return false;
    } 
    return Player.STARTED == this.player.getState();
  }
}
