// Stand-in for liyi ImageViewer (indi.liyi.viewer): one page of the ImageViewer, a frame holding
// the PhotoView the picture is loaded into.
package indi.liyi.viewer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import indi.liyi.viewer.scimgv.PhotoView;

public class ImageDrawee extends FrameLayout {

    private final PhotoView mImageView;

    public ImageDrawee(Context context) {
        super(context);
        mImageView = new PhotoView(context);
        addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    PhotoView getImageView() {
        return mImageView;
    }
}
