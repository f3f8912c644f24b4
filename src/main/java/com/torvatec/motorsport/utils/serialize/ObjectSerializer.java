package com.torvatec.motorsport.utils.serialize;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object into a String that can be stored in the SharedPreferences, and back.
 * The String is the Base64 text of the Java serialization of the object.
 */
public class ObjectSerializer {
    private static final String TAG = "ObjectSerializer";

    /**
     * Returns null when the object can't be serialized, for example when it holds an element that
     * is not Serializable.
     */
    public static String serialize(Serializable obj) {
        if (obj == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            Log.e(TAG, "Error serializing object: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns null for a null or empty String, and for a String that does not hold an object of a
     * known class, for example one stored by an older version with other classes.
     */
    public static Object deserialize(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            Object obj = in.readObject();
            in.close();
            return obj;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            Log.e(TAG, "Error deserializing object: " + e.getMessage());
            return null;
        }
    }
}
