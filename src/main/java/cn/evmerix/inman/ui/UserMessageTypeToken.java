/*
 * Gson type token for List<UserMessageBean>, so the generic list can be deserialized; it holds the
 * callback that created it.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.UserMessageBean;

import java.util.List;

class UserMessageTypeToken extends com.google.gson.reflect.TypeToken<List<UserMessageBean>> {
    final UserMessageActivity.MessageListCallback owner;

    UserMessageTypeToken(UserMessageActivity.MessageListCallback owner) {
        this.owner = owner;
    }
}
