/*
 * On the start click, serializes the activity's game data to JSON and saves it with its version in
 * the app preferences. It then opens StdGameActivity with the same JSON and closes the loading
 * activity.
 */
package cn.evmerix.inman.std;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import cn.evmerix.inman.InManApplication;

/**
 * 点击开始按钮事件处理器
 */
class StartClickListener implements View.OnClickListener {
    final StdLoadingActivity activity;
    StartClickListener(StdLoadingActivity a){
        this.activity = a;
    }
    @Override
    public void onClick(View view) {
        String data = new com.google.gson.Gson().toJson(activity.gameData);
        SharedPreferences.Editor editor = InManApplication.getPreferences().edit();
        editor.putString("game_std_data",data);
        editor.putInt("game_std_version", activity.gameData.getVersion());
        // commit writes synchronously, so the data is stored before the game activity is started.
        editor.commit();
        Intent i = new Intent(activity.context,StdGameActivity.class);
        i.putExtra("extras_data",data);
        // The guide extra is added only when the activity marked this as a first load; otherwise
        // the key is absent.
        if(activity.needsFirstLoad){
            i.putExtra("extras_is_guid",true);
        }
        activity.startActivity(i);
        activity.finish();
    }
}
