// Stand-in for liyi ImageViewer (indi.liyi.viewer): the load-progress display a viewer can be
// given (ImageViewer.loadProgressUI). The app passes none, and this stand-in shows no progress.
package indi.liyi.viewer;

public abstract class ProgressUI {
}
