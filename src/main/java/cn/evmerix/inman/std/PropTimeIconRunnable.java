/*
 * Posted task that refreshes the time-prop button icon. Once the used count reaches the allowed
 * count it shows the exhausted image, so 2 used of 2 shows exhausted and 1 of 2 shows normal.
 */
package cn.evmerix.inman.std;

import cn.evmerix.inman.R;

class PropTimeIconRunnable implements  Runnable {
    final StdGameActivity.TimePropListener owner;

    PropTimeIconRunnable(StdGameActivity.TimePropListener owner) {this.owner = owner;}

    @Override
    public void run() {
        if (owner.activity.gameData.getPlay_prop_time() >= owner.activity.gameData.getProp_time_nums()) {
            owner.activity.timePropButton.setImageResource(R.drawable.std_prop_time_over);
        } else {
            owner.activity.timePropButton.setImageResource(R.drawable.std_prop_time_normal);
        }

    }
}
