package cn.evmerix.inman.bean;

import com.google.gson.Gson;

/**
 * Base class whose toString builds a new Gson instance on every call and returns the result of its
 * toJson method on this object.
 */
public class BaseBean {
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
