/*
 * A selectable widget that reads its record from the shared bit reader. It hands drawing,
 * per-frame advance and timed updates to an Animation, which also receives the container and
 * frame. When the label is non-empty and the name has no BTN_, IMG_ or MOV_ prefix, it loads label
 * + ".png" into a Sprite2, which animates alongside the Animation.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Sprite extends Widget {
  public ChunkHeader header;

  public Animation animation;

  public Sprite2 image;

  public Sprite(GameCanvas2 entry) {
    this.header = new ChunkHeader();
    this.animation = new Animation(entry);
  }

  /**
   * A copy shares the header and image with the original but gets its own Animation, so each keeps
   * its own playback state.
   */
  public Sprite(Sprite other) {
    super(other);
    this.image = other.image;
    this.header = other.header;
    this.animation = new Animation(other.animation);
  }

  public final void update() {
    this.animation.advance();
  }

  public final boolean isSelectable() {
    return true;
  }

  public final void setContainer(Event scene) {
    super.setContainer(scene);
    this.animation.scene = scene;
  }

  public final void paint(Graphics g) {
    this.animation.paint(g);
  }

  public final void animate(float dt) {
    this.animation.update(dt);
    if (null != this.image)
      this.image.animate(dt);
  }

  /**
   * The record is laid out as a chunk header, a 16-bit state, a skipped 16-bit field and the
   * animation data, then padding up to the next byte.
   */
  public final void load() {
    this.header.readNext();
    this.state = GameScale.reader.readBits(16, false, true);
    GameScale.reader.readBits(16, false, true);
    this.animation.load();
    GameScale.reader.alignToByte();
  }

  public final void setFrame(Listener viewState) {
    super.setFrame(viewState);
    this.animation.viewState = viewState;
  }

  public final void setLabel(String name) {
    super.setLabel(name);
    if (null == this.image && 0 != this.label.compareTo("") && !name.startsWith("BTN_") && !name.startsWith("IMG_") && !name.startsWith("MOV_")) {
      this.image = new Sprite2();
      this.image.unloadImage();
      this.image.loadImage(this.label + ".png");
    }
  }
}
