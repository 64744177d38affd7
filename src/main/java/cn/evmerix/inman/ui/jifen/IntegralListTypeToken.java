package cn.evmerix.inman.ui.jifen;

import cn.evmerix.inman.bean.Integral;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// Captures the List<Integral> type for parsing the integral list
class IntegralListTypeToken extends TypeToken<List<Integral>> {
    /**
     * Kept only for construction by the callback; the token itself reads nothing from it.
     */
    final UserIntegralActivity.IntegralListCallback callback;

    IntegralListTypeToken(UserIntegralActivity.IntegralListCallback integrallistcallback){
        callback=integrallistcallback;
    }
}
