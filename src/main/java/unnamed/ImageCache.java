package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

// image cache: an image requested again by name is handed out from the cache
// instead of being loaded again; clearImages drops all cached images
public final class ImageCache {

    // list of all images that have been previously loaded
    public Vector images = new Vector();

    /**
     * refCount counts the loads of one name. clearImages drops entries whatever their count.
     */
    private static class ImageEntry {

        public int refCount;
        public Image image;
        public String name;
    };
    
    public final Image loadImage(String name) {
        Image image = null;

        ImageEntry result = null;
        for(int i = 0; i < images.size(); i++) {
            result = (ImageEntry) images.elementAt(i);
            // Names are matched exactly, so the same file under different spelling is loaded
            // twice.
            if(result.name.equals(name)) {
                result.refCount++;
                return result.image;
            }
        }
        
        ImageEntry entry = new ImageEntry();
        entry.refCount++;
        entry.name = "" + name;
        
        try {
            entry.image = Image.createImage(
                    "/Data/Png/" + name);
        } catch (Exception exc) {
            // If handleError returns, the entry is still cached with a null image, and later
            // requests for that name return null.
            ErrorHandler.handleError("!File \"" + name + "\"" + "(Cannot find under /Data/Png/ dir)", exc);
        }

        images.addElement(entry);
        return entry.image;
    }

    public final void clearImages() {
        images.removeAllElements();

        // let the released images be collected
        System.gc();
    }

}
