/*
 * Gson TypeToken that captures the StdGameData type so Gson can deserialize JSON into it; the
 * handler reference is only stored.
 */
package cn.evmerix.inman.std;

import cn.evmerix.inman.bean.StdGameData;

/**
 * 转换为StdGameData的token
 */
class GameDataTypeToken extends com.google.gson.reflect.TypeToken<StdGameData> {
    final StdLoadingActivity.LoadingDataHandler owner;
    GameDataTypeToken(StdLoadingActivity.LoadingDataHandler owner){
        this.owner = owner;
    }
}
