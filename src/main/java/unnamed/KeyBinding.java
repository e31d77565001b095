/*
 * Holds the game action of one pressed key as a small code, or -1 when nothing is held. setKey
 * translates a Canvas game action through mapKeyCode, and releaseKey clears the binding only when
 * the released key maps to the held code.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class KeyBinding {
  public int value;

  public final boolean isSet() {
    if (this.value != -1)
      return true;
    return false;
  }

  public final void clear() {
    this.value = -1;
  }

  public final void setKey(int key) {
    this.value = mapKeyCode(key);
  }

  public final void releaseKey(int key) {
    if (this.value == mapKeyCode(key))
      clear();
  }

  /**
   * Any unlisted action maps to -1, so setKey with it leaves the binding unset.
   */
  private static int mapKeyCode(int key) {
    switch (key) {
      case Canvas.UP:
        return 7;
      case Canvas.LEFT:
        return 9;
      case Canvas.RIGHT:
        return 10;
      case Canvas.DOWN:
        return 8;
      case Canvas.FIRE:
        return 0;
      case Canvas.GAME_A:
        return 1;
      case Canvas.GAME_B:
        return 2;
      case Canvas.GAME_C:
        return 3;
      case Canvas.GAME_D:
        return 4;
    }
    return -1;
  }

  public KeyBinding() {
    clear();
  }
}
