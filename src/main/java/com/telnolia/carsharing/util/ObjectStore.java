/*
 * Saves an object to a private app file by Java serialization and reads it back by file name. save
 * writes on a new thread for each call, while load reads on the caller's thread. A load right
 * after a save may therefore see the older file or no file at all.
 */
package com.telnolia.carsharing.util;

import android.content.Context;

import com.telnolia.carsharing.CarApplication;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectStore {
    public static void save(final String name, final Object object) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // MODE_PRIVATE replaces any existing file with the same name rather than
                // appending to it. Both streams are closed, which flushes the object to the file.
                try (FileOutputStream outputStream = CarApplication.instance.openFileOutput(
                            name, Context.MODE_PRIVATE);
                     ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream)) {
                    // The object, and everything it references, must be Serializable. Otherwise
                    // writeObject throws an IOException that is only printed, and the file may not
                    // hold the object.
                    objectOutputStream.writeObject(object);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Returns null when the file is missing or unreadable, or holds a class that cannot be found.
     * Callers cast the result themselves.
     */
    public static Object load(String name) {
        Object object = null;
        try (FileInputStream fileInputStream = CarApplication.instance.openFileInput(name);
             ObjectInputStream inputStream = new ObjectInputStream(fileInputStream)) {
            object = inputStream.readObject();
        } catch (ClassNotFoundException | IOException e) {
            e.printStackTrace();
        }
        return object;
    }
}
