package JaldeNo;

/**
 * The recitation player. No recitation is shipped, so it only keeps the volume (0..100) the
 * sound screen sets and the settings save.
 */
public class CSoundPlayer
{
  public int volume = 50;

  public int GetPlayVolume()
  {
    return volume;
  }

  /**
   * No range check: the level is kept as given, even outside 0..100.
   */
  public void SetPlayVolume(int level)
  {
    volume = level;
  }
}
