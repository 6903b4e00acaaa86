package eltanor;

import java.awt.Canvas;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;

import eltanor.layout.Metrics;

/**
 * Image widget. Hit testing never returns it.
 */
public class Picture extends Widget implements ImageObserver {
    private Image image;

    public Picture() {
    }

    public Picture(String path) {
        setSource(path);
    }

    public Picture(Class<?> clazz, String path) {
        setSource(clazz, path);
    }

    public void setSource(String path) {
        setSource(null, path);
    }

    private void setSource(Class<?> clazz, String path) {
        if (clazz != null) {
            String name = clazz.getName();
            // Makes the path relative to the class's package. Class a.b.C with "x.png" gives
            // "a/b/x.png".
            path = name.substring(0, name.lastIndexOf('.')).replace('.', '/') + '/' + path;
        }
        // A missing resource, or one that does not load as an image, throws
        // IllegalArgumentException carrying the path.
        URL url = getClass().getClassLoader().getResource(path);
        if (url == null) {
            throw new IllegalArgumentException(path);
        }
        image = Toolkit.getDefaultToolkit().getImage(url);
        // getImage loads asynchronously and reports -1 until the size is known. The tracker blocks
        // until the image has loaded or failed, because the preferred size needs its size.
        MediaTracker tracker = new MediaTracker(new Canvas());
        tracker.addImage(image, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) { // ignore
        }
        if (tracker.isErrorID(0)) {
            throw new IllegalArgumentException(path);
        }
    }

    @Override
    public Metrics getPreferredSize(int preferredWidth) {
        return new Metrics(image.getWidth(this), image.getHeight(this));
    }

    @Override
    protected Widget getWidgetAt(int mx, int my) {
        return null;
    }

    @Override
    protected void paint(Graphics2D g) {
        g.drawImage(image, 0, 0, this);
    }

    public boolean imageUpdate(Image image, int info, int x, int y, int width, int height) {
        // Repaints once the full image or an animation frame is ready. Returning true keeps the
        // updates coming.
        if ((info & ImageObserver.ALLBITS) > 0 || (info & ImageObserver.FRAMEBITS) > 0) {
            repaint();
        }
        return true;
    }
}
