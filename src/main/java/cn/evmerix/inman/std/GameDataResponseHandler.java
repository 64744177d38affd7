/*
 * Subclassing TypeToken with StdGameData lets getType() return that full type for Gson parsing.
 */
package cn.evmerix.inman.std;

import cn.evmerix.inman.bean.StdGameData;

import com.google.gson.reflect.TypeToken;

class GameDataResponseHandler extends TypeToken<StdGameData> {
    final StdGameActivity activity;
    GameDataResponseHandler(StdGameActivity activity) {this.activity = activity;}
}
