// Stand-in for liyi ImageViewer (indi.liyi.viewer): loads one entry of the viewer's image data into
// a page's ImageView. LoadCallback is the viewer's side of the load; this stand-in shows no load
// progress, so it asks nothing of the loader.
package indi.liyi.viewer;

import android.widget.ImageView;

public abstract class ImageLoader {

    public interface LoadCallback {
    }

    public abstract void displayImage(Object src, ImageView imageView, LoadCallback callback);
}
