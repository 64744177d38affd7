/*
 * Posted task that refreshes the zoom-prop button icon. It shows the exhausted image once uses
 * reach the allowed number, so 3 of 3 shows exhausted and anything less shows normal.
 */
package cn.evmerix.inman.std;

import cn.evmerix.inman.R;

class PropZoomIconRunnable implements Runnable {
    final StdGameActivity.ZoomPropListener owner;

    PropZoomIconRunnable(StdGameActivity.ZoomPropListener owner) {this.owner = owner;}

    @Override
    public void run() {
        if (owner.activity.gameData.getPlay_prop_zoom() >= owner.activity.gameData.getProp_zoom_nums()) {
            owner.activity.zoomPropButton.setImageResource(R.drawable.std_prop_zoom_over);
        } else {
            owner.activity.zoomPropButton.setImageResource(R.drawable.std_prop_zoom_normal);
        }
    }
}
