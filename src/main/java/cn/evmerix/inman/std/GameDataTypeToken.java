package cn.evmerix.inman.std;

import cn.evmerix.inman.bean.StdGameData;

/**
 * 转换为StdGameData的token
 */
class GameDataTypeToken extends com.a.b.c.a_2<StdGameData> {
    final StdLoadingActivity.LoadingDataHandler owner;
    /**
     * Binds the token to the handler that creates it.
     */
    GameDataTypeToken(StdLoadingActivity.LoadingDataHandler owner){
        this.owner = owner;
    }
}
