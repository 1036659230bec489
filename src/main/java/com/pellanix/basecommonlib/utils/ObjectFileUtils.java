/*
 * A Java serialization round trip: write replaces the file's contents with one serialized object,
 * and read returns it untyped for the caller to cast. Both close their stream even on failure.
 */
package com.pellanix.basecommonlib.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Writes a serializable object to a file and reads it back.
 */
public class ObjectFileUtils {

    /**
     * obj must implement Serializable; otherwise a NotSerializableException, which is an
     * IOException, is thrown.
     */
    public static void write(Object obj, String path) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(obj);
        }
    }

    public static Object read(String path) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        }
    }
}
