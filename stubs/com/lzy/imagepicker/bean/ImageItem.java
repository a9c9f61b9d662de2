/*
 * Stand-in for ImagePicker's ImageItem (com.lzy.imagepicker.bean): one image of the device's
 * MediaStore (file name, absolute path, mime type). Serializable: the app keeps it in
 * intents and in its own serializable beans.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String name;
    public String path;
    public String mimeType;
}
