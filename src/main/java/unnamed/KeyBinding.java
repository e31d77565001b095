package unnamed;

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

  private static int mapKeyCode(int key) {
    switch (key) {
      case 1:
        return 7;
      case 2:
        return 9;
      case 5:
        return 10;
      case 6:
        return 8;
      case 8:
        return 0;
      case 9:
        return 1;
      case 10:
        return 2;
      case 11:
        return 3;
      case 12:
        return 4;
    }
    return -1;
  }

  public KeyBinding() {
    clear();
  }
}
