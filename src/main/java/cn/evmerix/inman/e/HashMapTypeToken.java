/*
 * Captures HashMap<String, Boolean> as a Gson type so the cart selection JSON deserializes into
 * that map.
 */
package cn.evmerix.inman.e;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class HashMapTypeToken extends TypeToken<HashMap<String, Boolean>> {
}
