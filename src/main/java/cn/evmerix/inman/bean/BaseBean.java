package cn.evmerix.inman.bean;

import com.a.b.k;

/**
 * Base class whose toString builds a new k instance on every call and returns the result of its b
 * method on this object.
 */
public class BaseBean {
    @Override
    public String toString() {
        k gson = new k();
        return gson.b(this);
    }
}
