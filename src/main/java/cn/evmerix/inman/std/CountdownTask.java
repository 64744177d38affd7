/*
 * Timer step that reposts itself every 50 ms on the activity's handler, advancing play time and
 * updating the progress bar and seconds label until the current level's total time is reached.
 * Levels are 1-based, so play_level - 1 indexes game_datas. At the limit it adds the level time to
 * elapsedTime and shows result state 3 when lives are used up, or state 2 to continue.
 */
package cn.evmerix.inman.std;

class CountdownTask implements Runnable {
    final StdGameActivity activity;

    CountdownTask(StdGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // whether game over or not
        // 判断游戏结束还是进行
        if (activity.gameData.getPlay_time() >= activity.gameData.getGame_datas().get(activity.gameData.getPlay_level() - 1).getTotal_time()) {
            activity.timeText.setText("0");
            // 累积时间
            activity.elapsedTime += activity.gameData.getGame_datas().get(activity.gameData.getPlay_level() - 1).getTotal_time();
            // Out of lives gives state 3 (final result); otherwise state 2 (next level).
            if (activity.gameData.getPlay_life() >= activity.gameData.getLife_nums()) {
                // game totally over, show score
                // 游戏结束，显示游戏结果
                activity.currentState = 3;
                activity.showResultDialog(3);
            } else {
                // 游戏一关结束，继续下一关
                activity.currentState = 2;
                activity.showResultDialog(2);
            }
        } else {
            // The progress bar shows the time before this step's 50 ms is added.
            activity.timeProgress.setProgress(activity.gameData.getPlay_time());
            activity.gameData.setPlay_time(activity.gameData.getPlay_time() + 50);
            activity.handler.postDelayed(activity.timerRunnable, 50);

            int i = activity.gameData.getGame_datas().get(activity.gameData.getPlay_level() - 1).getTotal_time() - activity.gameData.getPlay_time();
            // Integer division plus one rounds up: 1500 ms left shows 2, 999 ms shows 1, and
            // exactly 1000 ms shows 2.
            activity.timeText.setText(String.valueOf(i / 1000 + 1));
        }

    }
}
