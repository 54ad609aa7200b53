// Stand-in for liyi ImageViewer (indi.liyi.viewer): told of a tap on the shown picture. Returning
// true keeps the viewer open; false lets the tap close it.
package indi.liyi.viewer.listener;

import android.widget.ImageView;

public interface OnItemClickListener {
    boolean onItemClick(int position, ImageView imageView);
}
